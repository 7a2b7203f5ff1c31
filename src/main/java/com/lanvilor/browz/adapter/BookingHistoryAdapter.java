/*
 * Shows a customer's booking history in a RecyclerView. onCreateViewHolder inflates
 * item_booking_history, and the ViewHolder looks up its fields once. onBindViewHolder fills them
 * from the DataBean at the position, turns the status code into a localized label through
 * getstatus, and hides the stylist row when no stylist is set. The list and the context are fixed
 * at construction.
 */
package com.lanvilor.browz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.BookingHistory;

import java.util.List;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.ViewHolder> {

    private final List<BookingHistory.BodyBean.DataBean> data;
    private final Context context;
    private LayoutInflater layoutInflater;
    private View view;

    public BookingHistoryAdapter(List<BookingHistory.BodyBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created lazily from the first parent's context and reused for later
        // rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        view = layoutInflater.inflate(R.layout.item_booking_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookingHistory.BodyBean.DataBean d = data.get(position);
        // The order number is the localized prefix text followed directly by the booking id, with
        // no separator added here.
        holder.tvOrderNo.setText(context.getString(R.string.orderno) + d.getId());
        holder.tvDate.setText(d.getBooking_date() + " @ " + d.getBooking_time());
        // Price and duration are printed as received, each followed by a space and the currency or
        // minutes label; for example, a price of 120 becomes "120 " plus the currency text.
        holder.tvPrice.setText(d.getPrice() + " " + context.getString(R.string.aed_text));
        holder.tvDuration.setText(d.getDuration() + " " + context.getString(R.string.minutes));
        holder.tvStatus.setText(getstatus(d.getBooking_status()));
        String services = d.getBookingServices();
        holder.tvServices.setText(services);
        // The stylist value must be non-null. An empty string hides both the stylist row and its
        // divider line. Both branches set visibility, so a recycled holder does not keep the
        // previous booking's stylist state.
        if (!d.getStylist().isEmpty()) {
            holder.stylistLayout.setVisibility(View.VISIBLE);
            holder.stylistLine.setVisibility(View.VISIBLE);
            holder.tvStylist.setText(d.getStylist());
        } else {
            holder.stylistLayout.setVisibility(View.GONE);
            holder.stylistLine.setVisibility(View.GONE);
        }
    }

    /**
     * Maps status codes "0" to "4" to the pending_text, confirmed, not_show, cancelled_text and
     * served labels, in that order. Any other code yields an empty label.
     */
    private String getstatus(String booking_status) {
        if (booking_status.equals("0")) {
            return context.getString(R.string.pending_text);
        } else if (booking_status.equals("1")) {
            return context.getString(R.string.confirmed);
        } else if (booking_status.equals("2")) {
            return context.getString(R.string.not_show);
        } else if (booking_status.equals("3")) {
            return context.getString(R.string.cancelled_text);
        } else if (booking_status.equals("4")) {
            return context.getString(R.string.served);
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderNo, tvDate, tvPrice, tvDuration, tvStatus, tvStylist, tvServices;
        View stylistLine;
        LinearLayout stylistLayout;

        ViewHolder(View itemView) {
            super(itemView);
            tvOrderNo = (TextView) itemView.findViewById(R.id.tvOrderNo);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvStylist = (TextView) itemView.findViewById(R.id.tvStylist);
            tvServices = (TextView) itemView.findViewById(R.id.tvServices);
            stylistLine = itemView.findViewById(R.id.stylistLine);
            stylistLayout = (LinearLayout) itemView.findViewById(R.id.stylistLayout);
        }
    }
}
