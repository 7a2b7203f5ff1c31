/*
 * Fills search suggestion rows from LocalSearchProduct items, with each row showing the product
 * name re-cased word by word and a bracketed label for the section it belongs to. The label
 * depends on the language code passed at construction. keyword is only stored and returned by its
 * accessors.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.HelperModels.LocalSearchProduct;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<LocalSearchProduct> {

    LayoutInflater inflator;
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
    /**
     * Held for callers through getKeyword and setKeyword; nothing in this adapter reads it when
     * binding rows.
     */
    String keyword = "";
    /**
     * Language code; only "ar", compared ignoring case, switches the section labels to resource
     * strings.
     */
    String lan;
    private List<LocalSearchProduct> searchProducts = null;
    private Context contsxt;

    public SearchAdapter(Activity ctx, List<LocalSearchProduct> list, int layoutId, String lan) {
        super(ctx, layoutId, list);
        inflator = ctx.getLayoutInflater();
        searchProducts = list;
        this.lan = lan;
        contsxt = ctx;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // Row views are looked up once when a row is inflated and kept in the tag for recycled
        // rows.
        if (convertView == null) {
            view = inflator.inflate(R.layout.search_list_item, parent,
                    false);
            holder = new ViewHolder();

            // init holder layout elements
            holder.searchResult = (TextView) view.findViewById(R.id.search_result);
            holder.searchResultCat = (TextView) view.findViewById(R.id.search_result_cat);
// store created holder in ViewHolder class

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();


        // update holder element

        String name = capitalizeFirstLetter(getItem(position).getSearchProduct().getName());

        holder.searchResult.setText(name);
        // For Arabic, the three known sections (named by the same strings) get translated labels and
        // anything else is labelled as products. Other languages print the raw section name after "In".
        if (lan.equalsIgnoreCase("ar")) {
            if (getItem(position).getMainDependent().equalsIgnoreCase(contsxt.getString(R.string.categories))) {
                holder.searchResultCat.setText("( " + contsxt.getString(R.string.categories) + " )");
            } else if (getItem(position).getMainDependent().equalsIgnoreCase(contsxt.getString(R.string.features))) {
                holder.searchResultCat.setText("( " + contsxt.getString(R.string.features) + " )");
            } else if (getItem(position).getMainDependent().equalsIgnoreCase(contsxt.getString(R.string.ingredients))) {
                holder.searchResultCat.setText("( " + contsxt.getString(R.string.ingredients) + " )");
            } else {
                holder.searchResultCat.setText("( " + contsxt.getString(R.string.products) + " )");
            }
        } else {
            // For example, a section named Categories yields "( In Categories )".
            holder.searchResultCat.setText("( In " + getItem(position).getMainDependent() + " )");
        }

        return view;
    }

    /**
     * Lowercases the trimmed line, splits it on single whitespace characters and upper-cases the
     * first letter of each word, so "  red LIP balm " becomes "Red Lip Balm". A one-letter word is
     * simply upper-cased. Runs of whitespace leave empty tokens that still add a space, so inner
     * double spaces survive, and only the ends are trimmed.
     */
    private String capitalizeFirstLetter(String line) {
        String str = "";
        String data[] = line.trim().toLowerCase().split("\\s");
        for (int i = 0; i < data.length; i++) {
            if (data[i].length() > 1) {
                str += data[i].substring(0, 1).toUpperCase()
                        + data[i].substring(1) + " ";
            } else {
                str += data[i].toUpperCase() + " ";
            }
        }
        Log.d("fragment", "str" + str.trim());
        return str.trim();
    }

    /************* Elements holder Classs ************/
    public static class ViewHolder {
        TextView searchResult, searchResultCat;
    }


}
