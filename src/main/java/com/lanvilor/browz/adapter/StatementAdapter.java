/*
 * Binds loyalty statement entries to list rows, and each row shows credits, status, an expiry date
 * and a program. getView inflates the row layout only when no recycled view is passed in. It keeps
 * the four TextViews in a ViewHolder stored as the view's tag, so later calls skip the lookups.
 * The expiry string is rewritten from year-month-day to day-month-year order before it is shown,
 * and when it cannot be parsed the raw string is shown instead.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.CustomerStatementData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StatementAdapter extends ArrayAdapter<CustomerStatementData> {
    DisplayMetrics metrics;
    LayoutInflater inflator;
    /**
     * Input pattern for the expiry; the output pattern below keeps the same digits but puts the
     * day first and the year last.
     */
    SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Holds the expiry text for the row being bound; every getView call overwrites it before it is
     * read, so no earlier row's value reaches the next one.
     */
    String reformattedDate = "";

    public StatementAdapter(Activity context, List<CustomerStatementData> statements, int resource) {
        super(context, resource, statements);
        inflator = context.getLayoutInflater();
        metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.statement_list_adapter, parent, false);
            holder = new ViewHolder();
            holder.credits = (TextView) convertView.findViewById(R.id.credits_view_text);
            holder.status = (TextView) convertView.findViewById(R.id.status_view_text);
            holder.expiry = (TextView) convertView.findViewById(R.id.expiry_view_text);
            holder.program = (TextView) convertView.findViewById(R.id.program_view_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When parse throws ParseException, the unformatted expiry string is displayed, so a value
        // in any other format still appears as sent.
        try {
            Date date = fromUser.parse(getItem(position).getExpiry());
             reformattedDate = myFormat.format(date);
        } catch (ParseException e) {
             reformattedDate = getItem(position).getExpiry();
            e.printStackTrace();
        }
        // A missing status or program shows empty, so a recycled row keeps none of its earlier
        // entry's text.
        try {
            // Any exception while binding is caught and printed, so one bad entry does not stop
            // the rest of the list from drawing.
            holder.credits.setText(getItem(position).getCredits());
            holder.status.setText(getItem(position).getStatus() == null ? "" : getItem(position).getStatus().toUpperCase());
            holder.expiry.setText(reformattedDate);
            holder.program.setText(getItem(position).getProgram() == null ? "" : getItem(position).getProgram().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the four row TextViews so that recycled rows avoid repeated findViewById calls.
     */
    public static class ViewHolder {
        TextView credits;
        TextView status;
        TextView expiry;
        TextView program;

    }
}
