/*
 * Lists treatments as rows with a title and a check box that mirrors each item's isSelected flag.
 * Toggling a box only reports the item and its new state to the ICheckBoxClicked caller, and the
 * adapter does not change the item itself. The caller must therefore update the flag for the box
 * to stay checked after the row is rebound.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.model.HelperModels.TreatmentsSelection;

import java.util.List;

public class SelectTreatmentAdapter extends ArrayAdapter<TreatmentsSelection> {
    LayoutInflater inflator;
    ICheckBoxClicked iCheckBoxClicked;
    private List<TreatmentsSelection> treatmentSelectionData = null;
    private Context context;

    public SelectTreatmentAdapter(Activity ctx, List<TreatmentsSelection> list,
                                  int layoutId, ICheckBoxClicked caller) {
        super(ctx, layoutId, list);
        inflator = ctx.getLayoutInflater();
        context = ctx;
        treatmentSelectionData = list;
        iCheckBoxClicked = caller;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SelectTreatmentAdapter.ViewHolder holder = null;
        if (convertView == null) {
            view = inflator.inflate(R.layout.select_treatment_row, parent, false);
            holder = new SelectTreatmentAdapter.ViewHolder();
            holder.treatment_title = (TextView) view
                    .findViewById(R.id.treatment_title);
            holder.treatment_check_box = (CheckBox) view
                    .findViewById(R.id.treatment_check_box);
            view.setTag(holder);
        } else
            holder = (SelectTreatmentAdapter.ViewHolder) view.getTag();

        // a recycled row still holds the listener of its previous position
        holder.treatment_check_box.setOnCheckedChangeListener(null);

        // If reading the item or setting the view fails, the error is printed and the row is
        // returned as it stands.
        try {


            holder.treatment_title.setText(getItem(position)
                    .getName());
            // setChecked runs with no listener attached, so restoring the state here never reports
            // a change.
            if (getItem(position)
                    .isSelected()) {
                holder.treatment_check_box.setChecked(true);
            } else {
                holder.treatment_check_box.setChecked(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached only after the state is restored; position is captured as final, so the
        // callback reports the item this row shows now.
        holder.treatment_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                iCheckBoxClicked.cartChanged(getItem(position), isChecked);

            }
        });

        return view;
    }

    /************* Elements holder Classs ************/

    public static class ViewHolder {
        TextView treatment_title;
        CheckBox treatment_check_box;

    }

    public interface ICheckBoxClicked {
        void cartChanged(TreatmentsSelection treatment, Boolean isChecked);
    }
}
