/*
 * Binds a list of customer orders to an animated expandable list, where each group row is one
 * order and its children are that order's detail lines. getGroupView shows the order code, the
 * created date split into a date and a time, a status label with icons, and a cancel button. That
 * button is visible only for pending orders and hands the order to the ICancelClicked caller.
 * getRealChildView shows quantity, product name and price for each line, plus the order total
 * under the last line. The formatters and the two reformatted strings are shared by every group
 * bind and overwritten each time.
 */
package com.lanvilor.browz.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.CustomerOrderHistoryData;
import com.lanvilor.browz.model.ResponseModels.OrderDetail;
import com.lanvilor.browz.widgets.AnimatedExpandableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderHistoryAdapter extends
        AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Orders in display order; group positions index it directly, and each order's getOrderDetails
     * list supplies its children.
     */
    List<CustomerOrderHistoryData> deptList;
    /**
     * Parses the created date string, and the two formatters below re-render the parsed value, so
     * a value in yyyy-MM-dd HH:mm:ss form becomes dd-MM-yyyy for the date view and HH:mm for the
     * time view.
     */
    SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat myDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat myTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Scratch results of the last group bind; each getGroupView overwrites both before setting
     * them on its row.
     */
    String reformattedDate = "";
    String reformattedTime = "";
    /**
     * Receives the order whose cancel button was tapped.
     */
    ICancelClicked iCancelClicked;
    private Context context;

    public OrderHistoryAdapter(Context context,
                               List<CustomerOrderHistoryData> gropuList, ICancelClicked caller) {
        this.context = context;
        this.deptList = gropuList;
        iCancelClicked = caller;

    }

    @Override
    public int getGroupCount() {
        return deptList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return deptList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<OrderDetail> productList = deptList.get(groupPosition)
                .getOrderDetails();
        return productList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is simply its position in deptList.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Fetched before the row is bound so the click listener below can capture the order at
        // this position.
        final CustomerOrderHistoryData headerInfo = (CustomerOrderHistoryData) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.order_history_parent_row, null);

        }

        TextView orderNumber = (TextView) convertView
                .findViewById(R.id.main_heading);
        TextView orderDate = (TextView) convertView
                .findViewById(R.id.order_date);
        TextView orderTime = (TextView) convertView
                .findViewById(R.id.order_time);
        TextView orderStatus = (TextView) convertView
                .findViewById(R.id.order_status);
        TextView cancelButton = (TextView) convertView
                .findViewById(R.id.cancel_button);

        // The listener is replaced on every bind, so a recycled row reports the order it currently
        // shows and not the one it showed before.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    iCancelClicked.orderCancelled(headerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both parses read the same string with the same formatter, so they fail together; the
        // date then falls back to the raw created date text and the time to 00:00.
        try {
            reformattedDate = myDateFormat.format(fromUser.parse(headerInfo
                    .getCreatedDate()));
        } catch (ParseException e) {
            reformattedDate = headerInfo.getCreatedDate();
            e.printStackTrace();
        }
        try {
            reformattedTime = myTimeFormat.format(fromUser.parse(headerInfo
                    .getCreatedDate()));

        } catch (ParseException e) {
            Log.d("order history adapter", "in time man");
            reformattedTime = "00:00";
            e.printStackTrace();
        }


        orderNumber.setText(context.getString(R.string.order_no_text_order) + " " + headerInfo.getCode());
        orderDate.setText(reformattedDate);
        orderTime.setText(reformattedTime);


        // Status matching ignores case. DELIVERED and PENDING each get their own label and
        // right-hand icon, and any other status string is labelled and iconed as cancelled. All
        // three keep the delivery icon on the left.
        if (headerInfo.getStatus().equalsIgnoreCase("DELIVERED")) {
            orderStatus.setText(context.getString(R.string.status_text_order) + " : " + context.getString(R.string.delivered));
            orderStatus
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.delivery,
                            0, R.drawable.delivery_done_new, 0);
        } else if (headerInfo.getStatus().equalsIgnoreCase("PENDING")) {
            orderStatus.setText(context.getString(R.string.status_text_order) + " : " + context.getString(R.string.pending));
            orderStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.delivery, 0, R.drawable.pending, 0);
        } else {
            orderStatus.setText(context.getString(R.string.status_text_order) + " : " + context.getString(R.string.cancelled));
            orderStatus
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.delivery, 0,
                            R.drawable.delivery_canceled, 0);

        }
        // Only a pending order shows the cancel button. Visibility is set on every bind because a
        // recycled row otherwise keeps the visibility of the order it showed last.
        if (headerInfo.getStatus().equalsIgnoreCase("PENDING")) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        // Looks up the detail line through getChild, which indexes the order's getOrderDetails
        // list with childPosition.
        OrderDetail detailInfo = (OrderDetail) getChild(groupPosition,
                childPosition);


        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.order_history_child_row, null);
        }

        TextView titleDish = (TextView) convertView
                .findViewById(R.id.title_dish);

        // The quantity is compared as a string: exactly "1" shows as "1 - Name", while "3" shows
        // as "3X - Name", and "01" also takes the X form.
        if (detailInfo.getQuantity().equals("1")) {
            titleDish.setText(detailInfo.getQuantity() + " - " + detailInfo.getProductName());
        } else {
            titleDish.setText(detailInfo.getQuantity() + "X - " + detailInfo.getProductName());
        }

        TextView price = (TextView) convertView
                .findViewById(R.id.price);
        // The price is turned into text and passed as the argument of the aed_text_dyn format
        // string.
        price.setText(context.getString(R.string.aed_text_dyn, String.valueOf(detailInfo.getPrice())));

        LinearLayout totalView = (LinearLayout) convertView
                .findViewById(R.id.total_view);

        // the order total is shown only below the last item of the order
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            totalView.setVisibility(View.VISIBLE);
            TextView totalPrice = (TextView) convertView
                    .findViewById(R.id.toral_price);
            // The total is read from the order itself and not summed from the lines shown above
            // it.
            totalPrice.setText(context.getString(R.string.aed_text_dyn, String.valueOf(deptList
                    .get(groupPosition).getTotalAmount())));

        } else {
            totalView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A group's child count is the size of that order's detail list, the same list getChild
        // indexes.
        List<OrderDetail> productList = deptList.get(groupPosition)
                .getOrderDetails();
        return productList.size();
    }

    public interface ICancelClicked {
        void orderCancelled(CustomerOrderHistoryData order);
    }
}
