/*
 * Lists cart entries as invoice lines, each with quantity, upper-cased product name and line
 * total. getView inflates invoice_item_list once per row and caches the two text views in a
 * ViewHolder. It refills them from getItem(position) on every call.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.CartItems;

import java.util.List;

public class InvoiceItemsAdapter extends ArrayAdapter<CartItems> {

    private List<CartItems> cartItems = null;
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
    LayoutInflater inflator;
    private Context context;

    public InvoiceItemsAdapter(Activity context, List<CartItems> objects, int resource) {
        super(context, resource, objects);
        inflator = context.getLayoutInflater();
        this.context = context;
        cartItems = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        if (convertView == null) {
            rowView = inflator.inflate(R.layout.invoice_item_list, parent, false);

            holder = new ViewHolder();

            holder.dishName = (TextView) rowView.findViewById(R.id.title_dish);
            holder.dishPrice = (TextView) rowView.findViewById(R.id.price);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Quantities above one get an X marker, for example "3X - NAME". A quantity of one, or of
        // zero, shows as "1 - NAME" or "0 - NAME". Names are upper-cased using the default locale.
        if (getItem(position).getQuantity()>1) {
            holder.dishName.setText(String.valueOf(getItem(position).getQuantity()) + "X - " + getItem(position).getMerchantProduct().getProductName().toUpperCase());
        } else {
            holder.dishName.setText(String.valueOf(getItem(position).getQuantity()) + " - " + getItem(position).getMerchantProduct().getProductName().toUpperCase());
        }

        // The line total is the unit price times the quantity; for example, price "12" with
        // quantity 2 gives 24. The price must be a whole-number string, or parseInt throws
        // NumberFormatException. The total is passed to the format as a String.
        int price = Integer.parseInt(getItem(position).getMerchantProduct().getPrice()) * getItem(position).getQuantity();
        holder.dishPrice.setText(context.getString(R.string.aed_text_dyn, String.valueOf(price)));
        return rowView;
    }

    public static class ViewHolder {
        TextView dishName, dishPrice;
    }
}
