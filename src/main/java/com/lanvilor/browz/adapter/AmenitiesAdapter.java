/*
 * Renders a list of amenities as single-line text rows. getView inflates the amenities_list_branch
 * row once and caches its title view in a ViewHolder stored as the row's tag. On every call it
 * writes the name of the amenity at that position, read from the list passed to the constructor.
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
import com.lanvilor.browz.model.ResponseModels.Amenities;

import java.util.List;

public class AmenitiesAdapter extends ArrayAdapter<Amenities> {

    LayoutInflater inflator;

    List<Amenities> amenitiesList;

    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();

    public AmenitiesAdapter(Activity context, List<Amenities> objects, int resource) {
        super(context, resource, objects);
        this.inflator = context.getLayoutInflater();
        this.amenitiesList = objects;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        if (convertView == null) {
            rowView = inflator.inflate(R.layout.amenities_list_branch, parent, false);

            holder = new ViewHolder();

            holder.amenity = (TextView) rowView.findViewById(R.id.amenity_title);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Runs for fresh and recycled rows alike, so a reused row is always overwritten with the
        // current item's name.
        holder.amenity.setText(amenitiesList.get(position).getName());

        return rowView;
    }

    public static class ViewHolder {
        TextView amenity;
    }

}
