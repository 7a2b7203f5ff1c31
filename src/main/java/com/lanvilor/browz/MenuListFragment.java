/*
 * Navigation drawer list that builds its rows from one of two string arrays, chosen by the
 * "isLogin" flag in the default SharedPreferences. When logged in, it also shows the user's name
 * from the stored "UserData" JSON and offers shortcuts to edit the profile. A row tap first
 * empties the fragment back stack, then maps the row position to a new content fragment. Row 7
 * instead handles logout (with confirmation) or opens login. switchFragment then calls
 * HomeActivity.openDrawer and replaces content_frame. Views are looked up in onCreateView, so
 * onActivityCreated can rely on them being set.
 */
package com.lanvilor.browz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.browz.category.NewCategoryFragment;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.fragments.AfterCareFragment;
import com.lanvilor.browz.fragments.LoginFragment;
import com.lanvilor.browz.fragments.NewEditProfile;
import com.lanvilor.browz.fragments.NewsFragment;
import com.lanvilor.browz.fragments.ProductsFragment;
import com.lanvilor.browz.fragments.SettingsFragment;
import com.lanvilor.browz.fragments.TalkToUsFragment;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.more.AboutUsActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

public class MenuListFragment extends ListFragment {

    /**
     * Fragment picked by the latest menu action; onListItemClick hands it to switchFragment after
     * its switch.
     */
    Fragment newContent = null;
    private UserModel user;
    private TextView userName;
    private TextView mainTitle;
    private ImageView edit_icon;
    private ImageView cross_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu, container, false);

        edit_icon = (ImageView) view.findViewById(R.id.edit_icon);
        // The edit pencil starts a fade animation as soon as the view is built, even while it may
        // still be hidden.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeee);
        edit_icon.startAnimation(myFadeInAnimation);
        cross_button = (ImageView) view.findViewById(R.id.cross_button);
        mainTitle = (TextView) view.findViewById(R.id.main_title);
        // The shimmer sweep over the title container lasts 2500 ms and starts immediately.
        ShimmerFrameLayout containerX = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        containerX.setDuration(2500);
        containerX.startShimmerAnimation();
        userName = (TextView) view.findViewById(R.id.user_name);


        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The default SharedPreferences is the same store the logout and login rows write to.
        // "isLogin" defaults to false, so a device with no stored flag gets the guest menu.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mPrefs.edit();
        Boolean isLogin = mPrefs.getBoolean("isLogin", false);
        // The cross button acts only when the host is a HomeActivity; any other host makes the tap
        // do nothing.
        cross_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && (getActivity() instanceof HomeActivity)) {
                    HomeActivity fca = (HomeActivity) getActivity();
                    fca.openDrawer();
                }
            }
        });

        if (isLogin) {
            // The logged-in and guest arrays must keep the same row order, because onListItemClick
            // switches on position.
            String[] menu = getResources().getStringArray(R.array.nav_drawer_items_login);
            Gson gson = new Gson();
            String json = mPrefs.getString("UserData", "");
            // The stored UserData JSON is parsed with Gson; first and last names are uppercased
            // and joined by a space, so "Ann" and "Lee" become "ANN LEE".
            user = gson.fromJson(json, UserModel.class);
            userName.setVisibility(View.VISIBLE);
            edit_icon.setVisibility(View.VISIBLE);
            userName.setText(user.getFirstName().toUpperCase() + " " + user.getLastName().toUpperCase());

            // One SampleItem per string, added in array order, so list position n is array index
            // n.
            SampleAdapter adapter = new SampleAdapter(getActivity());
            for (int i = 0; i < menu.length; i++) {
                adapter.add(new SampleItem(menu[i]));
            }
            setListAdapter(adapter);
            // The name and the pencil both open NewEditProfile under the tag "NewEditProfile".
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newContent = new NewEditProfile();
                    if (newContent != null)
                        switchFragment(newContent, "NewEditProfile");
                }
            });
            edit_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newContent = new NewEditProfile();
                    if (newContent != null)
                        switchFragment(newContent, "NewEditProfile");
                }
            });


        } else {
            // Guests get neither the name nor the pencil, and no click listeners are attached to
            // them.
            userName.setVisibility(View.GONE);
            edit_icon.setVisibility(View.GONE);

            String[] menu = getResources().getStringArray(R.array.nav_drawer_items);
            SampleAdapter adapter = new SampleAdapter(getActivity());
            for (int i = 0; i < menu.length; i++) {
                adapter.add(new SampleItem(menu[i]));
            }
            setListAdapter(adapter);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Any exception from reading or parsing the stored AboutMerchant JSON is printed and
        // swallowed, so onStart still returns normally.
        try {
            AboutMerchantData aboutMerchantData = null;

            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

            Gson gson = new Gson();
            String json = mPrefs.getString("AboutMerchant", "");

            aboutMerchantData = gson.fromJson(json, AboutMerchantData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The empty title becomes the fragment tag for menu switches made below.
        String title = "";
        // The count is read once before the loop. Each entry is popped inclusively by its id, and
        // because these pops are queued rather than run at once, the indexes stay valid during the
        // loop. The new screen therefore starts from an empty back stack.
        int count = getFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            int entryId = getFragmentManager().getBackStackEntryAt(i).getId();
            getFragmentManager().popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        final SharedPreferences.Editor prefsEditor = mPrefs.edit();

        // Positions 0 to 6 map to the same fragments in both branches; only position 7 differs,
        // giving logout when logged in and login otherwise.
        Boolean isLogin = mPrefs.getBoolean("isLogin", false);
        if (isLogin) {
            switch (position) {
                case 0:
                    newContent = new AboutUsActivity();

                    break;
                case 1:
                    // NewCategoryFragment receives isFromMenu=true in its arguments bundle.
                    newContent = new NewCategoryFragment();
                    Bundle bun = new Bundle();
                    bun.putBoolean("isFromMenu", true);
                    newContent.setArguments(bun);


                    break;
                case 2:
                    newContent = new ProductsFragment();

                    break;
                case 3:
                    newContent = new AfterCareFragment();

                    break;
                case 4:
                    newContent = new NewsFragment();

                    break;
                case 5:
                    newContent = new TalkToUsFragment();

                    break;
                case 6:
                    newContent = new SettingsFragment();

                    break;
                case 7:
                    // Logout is confirmed first; the dialog can be cancelled by the No button or
                    // by touching outside it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.logout_sure));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Three flags are staged on prefsEditor, while UserData and
                                // CustomerCoupon are removed through separate editors committed at
                                // once. prefsEditor is then committed. commit writes
                                // synchronously, so everything is stored before HomeActivity is
                                // called.
                                prefsEditor.putBoolean("isLogin", false);
                                prefsEditor.putBoolean("isLocation", false);
                                prefsEditor.putBoolean("isMenu", false);
                                mPrefs.edit().remove("UserData").commit();
                                mPrefs.edit().remove("CustomerCoupon").commit();
                                prefsEditor.commit();
                                // After logout the drawer is toggled and rebuilt through
                                // HomeActivity, so it shows the logged-out rows.
                                if (getActivity() != null && (getActivity() instanceof HomeActivity)) {
                                    HomeActivity fca = (HomeActivity) getActivity();
                                    fca.openDrawer();
                                    fca.setUpDrawer();
                                }
                                dialog.dismiss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                    // No only dismisses the dialog; preferences are left untouched.
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;

            }
        } else {
            switch (position) {
                case 0:
                    newContent = new AboutUsActivity();

                    break;
                case 1:
                    newContent = new NewCategoryFragment();
                    Bundle bun = new Bundle();
                    bun.putBoolean("isFromMenu", true);
                    newContent.setArguments(bun);


                    break;
                case 2:
                    newContent = new ProductsFragment();

                    break;
                case 3:
                    newContent = new AfterCareFragment();

                    break;
                case 4:
                    newContent = new NewsFragment();

                    break;
                case 5:
                    newContent = new TalkToUsFragment();

                    break;
                case 6:
                    newContent = new SettingsFragment();

                    break;
                case 7:
                    // Before LoginFragment is created, isMenu is set true and isLocation false,
                    // and both are committed.
                    prefsEditor.putBoolean("isMenu", true);
                    prefsEditor.putBoolean("isLocation", false);
                    prefsEditor.commit();
                    newContent = new LoginFragment();

                    break;

            }
        }

        // A null newContent means no fragment was picked, so the screen is left as it is.
        if (newContent != null)
            switchFragment(newContent, title);
    }

    /**
     * Shows a one-button message dialog that closes on its button or on a touch outside it.
     */
    private void showDialog(String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns at once when the fragment is detached. Otherwise only a HomeActivity host gets
     * openDrawer; the fragment is shown in content_frame.
     */
    private void switchFragment(Fragment fragment, String title) {
        if (getActivity() == null)
            return;
        if (getActivity() != null && (getActivity() instanceof HomeActivity)) {
            HomeActivity fca = (HomeActivity) getActivity();
            fca.openDrawer();
        }
        // replace removes whatever is in content_frame and adds the fragment under the given tag.
        // It is not added to the back stack, and commit runs the transaction later rather than at
        // once.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, title).commit();
        Runtime.getRuntime().gc();
    }

    /**
     * A row holds only its label text, shown by SampleAdapter.getView.
     */
    private class SampleItem {
        public String tag;

        public SampleItem(String tag) {
            this.tag = tag;
        }

    }

    /**
     * The resource id 0 is never used to inflate rows, because getView inflates left_menu_row
     * itself.
     */
    public class SampleAdapter extends ArrayAdapter<SampleItem> {

        public SampleAdapter(Context context) {
            super(context, 0);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; only a missing one is inflated, attached to nothing.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.left_menu_row, parent, false);

            }


            CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.row_title);

            title.setText(getItem(position).tag);
            // Each row label gets a spacing value of 8.8 through CustomFontTextView.setSpacing.
            title.setSpacing((float) 8.8);
            return convertView;
        }

    }

}
