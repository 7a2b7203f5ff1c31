/*
 * Confirmation screen that shows an uppercased message from its arguments and has a single button.
 * The isSignUp argument picks what the button does: when true, which is the default, it swaps in a
 * NewCategoryFragment flagged isFromMenu; when false, it pops the back stack. setValues runs after
 * initViews because it writes to dynamic_text.
 */
package com.lanvilor.browz.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.R;
import com.lanvilor.browz.category.NewCategoryFragment;

public class ThankyouPage extends Fragment implements View.OnClickListener {

    private Button moveToMeuButton;
    private TextView dynamic_text;
    /**
     * Defaults to "" so setValues can uppercase it when no "text" argument is given.
     */
    private String text = "";
    Fragment newContent = null;
    /**
     * Defaults to true, so a missing "isSignUp" argument leads the button to the categories
     * screen.
     */
    private boolean isSignUp = true;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thankyou_page, container, false);
        mPrefs = PreferenceManager.getDefaultSharedPreferences((getContext()));
        prefsEditor = mPrefs.edit();

        initViews(view);
        initListeners(view);
        setValues();

        return view;
    }

    private void setValues() {
        // Each key is read only if present, so absent keys keep the field defaults above.
        if (getArguments() != null) {
            if (getArguments().containsKey("text")) {
                text = getArguments().getString("text");
            }
            if (getArguments().containsKey("isSignUp")) {
                isSignUp = getArguments().getBoolean("isSignUp");
            }
        }
        dynamic_text.setText(text.toUpperCase());
    }

    private void initListeners(View view) {
        moveToMeuButton.setOnClickListener(this);
    }

    private void initViews(View view) {
        moveToMeuButton = (Button) view.findViewById(R.id.move_to_menu_button);
        dynamic_text = (TextView) view.findViewById(R.id.dynamic_text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.move_to_menu_button:
                if (isSignUp) {
                    moveToCategories();
                } else {

                    // Not a sign up flow, so go back to the previous back stack entry.
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }

    private void moveToCategories() {
        newContent = new NewCategoryFragment();
        Bundle bun = new Bundle();
        // Tells NewCategoryFragment it was opened with "isFromMenu" set to true.
        bun.putBoolean("isFromMenu", true);
        newContent.setArguments(bun);

        if (newContent != null)
            switchFragment(newContent, "");


    }

    private void switchFragment(Fragment fragment, String title) {
        // Does nothing when detached from an activity. It opens the drawer only when the host is
        // HomeActivity, and shows the fragment in content_frame.
        if (getActivity() == null)
            return;

        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            HomeActivity fca = (HomeActivity) getActivity();

            fca.openDrawer();
        }
        // replace without addToBackStack swaps what content_frame shows, and this transaction adds
        // no entry for back to undo.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, title).commit();
    }
}
