/*
 * ArrayAdapter over ingredients whose cells use the platform single-line text layout.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvilor.browz.model.ResponseModels.ProductIngredients;

import java.util.List;

/**
 * Grid cells showing each ingredient's name. The int argument (1 from its caller) is not used.
 */
public class IngredientAdapter extends ArrayAdapter<ProductIngredients> {

    public IngredientAdapter(Activity context, List<ProductIngredients> objects, int type) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass fills the TextView with each item's toString, so the text is then
        // replaced with the ingredient's name. A recycled view is reused as given.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
