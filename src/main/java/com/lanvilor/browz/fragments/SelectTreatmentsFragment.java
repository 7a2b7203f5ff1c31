/*
 * Lets the user tick treatments from a list passed in its arguments, and returns the edited list
 * to the fragment that opened it. Each item checkbox change arrives from the adapter through
 * cartChanged, which keeps the master checkbox in step. Ticking the master box sets every item,
 * and the isAdapter flag stops these two paths from triggering each other. The check-in button
 * hands the list to the target fragment's onActivityResult and closes the screen. The cross closes
 * it without calling the target.
 */
package com.lanvilor.browz.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.SelectTreatmentAdapter;
import com.lanvilor.browz.model.HelperModels.TreatmentsSelection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectTreatmentsFragment extends Fragment implements SelectTreatmentAdapter.ICheckBoxClicked, View.OnClickListener {
    private ListView list_view;
    private SelectTreatmentAdapter selectTreatmentAdapter;
    private Button check_in_button;
    /**
     * The same list object is shown by the adapter and sent back on check-in, so the edits made to
     * its items are what the caller receives.
     */
    private List<TreatmentsSelection> treatmentSelections = new ArrayList<>();
    private CheckBox all_treatment_check_box;
    private ImageButton cross;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_treatments, container, false);
        // The caller must supply a serializable List of TreatmentsSelection under
        // "treatmentSelections".
        treatmentSelections = (List<TreatmentsSelection>) getArguments().getSerializable("treatmentSelections");
        Log.d("sizing", "sizing"+treatmentSelections.size());
        initViews(view);
        // Passing this as the callback routes each item checkbox change to cartChanged.
        selectTreatmentAdapter = new SelectTreatmentAdapter(getActivity(), treatmentSelections, R.layout.menu_adapter, this);

        // The master box is set before initListeners attaches its listener, so this initial state
        // does not rewrite the items.
        if(checikIfAllTrue()){
            all_treatment_check_box.setChecked(true);
        }
        else {
            all_treatment_check_box.setChecked(false);
        }

        populateList();
        initListeners();
        return view;
    }

    /**
     * Returns true when no item is unselected, including for an empty list, so an empty list
     * starts with the master box checked.
     */
    private boolean checikIfAllTrue() {
        for(int i = 0 ; i < treatmentSelections.size(); i++){
            if(!treatmentSelections.get(i).isSelected()){
                return false;
            }
        }
        return true;
    }

    private void initListeners() {

        check_in_button.setOnClickListener(this);
        cross.setOnClickListener(this);

        // Checking or clearing the master box applies the same state to every item. When
        // cartChanged sets the box to follow a single item, the items are left as they are.
        all_treatment_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("tag", "checkk");
                if (isAdapter)
                    return;
                if(isChecked){
                    for(int i = 0 ; i < treatmentSelections.size(); i++){
                        treatmentSelections.get(i).setSelected(true);
                    }
                }
                else{
                    Log.d("tag", "checkkx");
                    for(int i = 0 ; i < treatmentSelections.size(); i++){
                        treatmentSelections.get(i).setSelected(false);
                    }
                }
                selectTreatmentAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews(View view) {
        list_view = (ListView)view.findViewById(R.id.list_view);
        check_in_button = (Button)view.findViewById(R.id.check_in_button);
        cross = (ImageButton)view.findViewById(R.id.cross);
        all_treatment_check_box = (CheckBox)view.findViewById(R.id.all_treatment_check_box);
    }



    protected void populateList() {
        list_view.setAdapter(selectTreatmentAdapter);
    }

    /**
     * True only while cartChanged runs. It marks master-box changes made by code rather than by
     * the user.
     */
    boolean isAdapter = false;
    @Override
    public void cartChanged(TreatmentsSelection treatmentSelection, Boolean isChecked) {
        Log.d("debuggg", "debuggg"+treatmentSelection.getName());
        // Set before setChecked below, because CompoundButton calls its listener at once when the
        // state changes.
        isAdapter = true;
        boolean isAlltrue = true;
        // One pass updates every item whose id matches and also checks whether all items are now
        // selected. For example, with three items all ticked, unticking one makes isAlltrue false
        // and clears the master box, while the other two stay ticked.
        for(int i = 0; i < treatmentSelections.size(); i++){
            if(treatmentSelections.get(i).getId() == treatmentSelection.getId()) {
                if(isChecked) {
                    treatmentSelections.get(i).setSelected(true);
                }
                else{
                    treatmentSelections.get(i).setSelected(false);
                }
            }
            if(!treatmentSelections.get(i).isSelected()){
                isAlltrue = false;
            }
        }
        if(isAlltrue){
            all_treatment_check_box.setChecked(true);
        }
        else{
            all_treatment_check_box.setChecked(false);
        }
        isAdapter = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_in_button:
                Intent intent = new Intent();
                Bundle bun = new Bundle();
                bun.putSerializable("treatmentSelections", (Serializable) treatmentSelections);
                intent.putExtras(bun);
                // Delivers the result by calling the target fragment directly, so the opener must
                // have set itself as target with a request code. The list goes back under the same
                // key it came in with.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                getFragmentManager().popBackStack();
                break;
            case R.id.cross:
                // Closes without calling the target fragment, so no result is delivered.
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }
    }
}
