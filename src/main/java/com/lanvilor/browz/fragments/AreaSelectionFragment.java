/*
 * Lists strings from its arguments. A tap sends the chosen string to the target fragment by
 * calling its onActivityResult directly, then pops this screen. The caller must set a target
 * fragment and request code before showing it.
 */
package com.lanvilor.browz.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvilor.browz.R;

import java.util.ArrayList;

/**
 * List of names passed under "test". The tapped name goes back to the target fragment as extra
 * "value" with the caller's request code, then this screen pops itself.
 */
public class AreaSelectionFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Kept so that onItemClick can map a position back to its string. The adapter shows this same
     * list, so positions match one to one.
     */
    private ArrayList<String> names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_selection, container, false);
        names = getArguments().getStringArrayList("test");
        ListView listView = (ListView) view.findViewById(R.id.area_list);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("value", names.get(position));
        // The result is delivered synchronously, before the pop, with the caller's own request
        // code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
