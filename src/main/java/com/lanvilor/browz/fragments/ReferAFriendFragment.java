/*
 * onCreateView runs a fixed order: it finds the views, attaches the click listeners, parses the
 * cached user and merchant JSON from the default shared preferences, then fills the texts and the
 * logo from those objects. No backend request is made here. The texts reflect only what was stored
 * under "UserData" and "AboutMerchant", and ImageLoader loads the logo from the cached URL parts.
 * The check-in button pushes SharingFragment with fixed share texts, and the menu button opens the
 * HomeActivity drawer.
 */
package com.lanvilor.browz.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.R;
import com.lanvilor.browz.SharingFragment;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Refer-a-friend screen. It shows referral-point texts and the user's code from cached prefs, plus
 * a merchant logo chosen by screen density; what is not cached yet is left empty. Its button opens
 * SharingFragment.
 */
public class ReferAFriendFragment extends Fragment implements View.OnClickListener {
    private Button checkInButton;
    private ImageView merchantImage;
    private TextView firstText, secondText, thirdText, userCode;
    /**
     * The data section of the cached AboutMerchant response, or null when none is stored.
     */
    AboutMerchantData aboutMerchant;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences sharedPrefs;
    /**
     * Parsed from "UserData"; supplies the code shown in userCode.
     */
    private UserModel user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_refer_afriend, container, false);
        // initViews must run first, because initListeners uses checkInButton and the fill steps
        // write into the text and image views. setPreferences must precede both fill steps.
        initViews(view);
        initListeners(view);
        setPreferences();
        setValuesAndCode();
        displayMerchantLogo();
        return view;
    }

    private void setPreferences() {
        Gson gson = new Gson();
        // Gson gives null for the empty default, so user and aboutMerchant stay null until that
        // JSON has been stored.
        user = gson.fromJson(sharedPrefs.getString("UserData", ""), UserModel.class);
        AboutMerchant merchant = gson.fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
        // Unwraps the body and data once, so the other methods read the merchant fields directly.
        aboutMerchant = merchant == null ? null : merchant.getAboutMerchantBody().getData();
    }

    private void setValuesAndCode() {
        if (aboutMerchant != null) {
            // Each string resource takes the referral points as its format argument; for example,
            // 50 points is substituted into all three texts.
            firstText.setText(getString(R.string.invite_a_friend_text_extra, aboutMerchant.getReferralCodePoints()));
            secondText.setText(getString(R.string.invite_a_friend_text_friend, aboutMerchant.getReferralCodePoints()));
            thirdText.setText(getString(R.string.invite_a_friend_text_friend_enjoy, aboutMerchant.getReferralCodePoints()));
        }
        // Without stored user data, the code field keeps its layout text.
        if (user != null)
            userCode.setText(user.getCode());
    }

    private void displayMerchantLogo() {
        // Without merchant data, the image view keeps whatever the layout sets.
        if (aboutMerchant == null)
            return;
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        String merchantLogoUrl = null;
        // Picks the logo variant matching the screen's density bucket: hdpi, xhdpi or xxhdpi. Any
        // other density, such as mdpi or xxxhdpi, falls back to the xhdpi logo.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                // The logo URL is the media base followed by the density-specific path.
                merchantLogoUrl = aboutMerchant.getMedia() + aboutMerchant.getImages().getSideBarLogos().getSidebarLogoHdpi();
                if (merchantLogoUrl != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, merchantImage);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                merchantLogoUrl = aboutMerchant.getMedia() + aboutMerchant.getImages().getSideBarLogos().getSidebarLogoXhdpi();
                if (merchantLogoUrl != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, merchantImage);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                merchantLogoUrl = aboutMerchant.getMedia() + aboutMerchant.getImages().getSideBarLogos().getSideBarLogoXxhdpi();
                if (merchantLogoUrl != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, merchantImage);
                break;

            default:
                merchantLogoUrl = aboutMerchant.getMedia() + aboutMerchant.getImages().getSideBarLogos().getSidebarLogoXhdpi();
                if (merchantLogoUrl != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, merchantImage);
                break;

        }
    }

    private void initListeners(View view) {
        // Both buttons route to onClick, which dispatches on the view id.
        checkInButton.setOnClickListener(this);
        ((ImageButton) view.findViewById(R.id.ibMenu)).setOnClickListener(this);
    }

    private void initViews(View view) {
        firstText = (TextView) view.findViewById(R.id.first_text);
        secondText = (TextView) view.findViewById(R.id.second_text);
        thirdText = (TextView) view.findViewById(R.id.third_text);
        userCode = (TextView) view.findViewById(R.id.user_code);
        checkInButton = (Button) view.findViewById(R.id.check_in_button);
        merchantImage = (ImageView) view.findViewById(R.id.imgView);
    }

    private void moveToShare() {
        Fragment frag = new SharingFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // The share title and description are fixed texts, and the online URL is empty, whatever
        // the merchant.
        bundle.putString("SHARETITLE", "Beachside Restaurant");
        bundle.putString("SHAREDESCRIPTION", "Nice Restaurant");
        bundle.putString("SHAREONLINEURL", "");
        frag.setArguments(bundle);
        // Slide-from-bottom animations run on enter and exit and when Back pops the entry.
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        // Added over this screen with a back-stack entry, so Back closes the share screen and
        // returns here.
        ft.add(R.id.content_frame, frag, "Sharing");
        ft.addToBackStack("Sharing");
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_in_button:
                moveToShare();
                break;
            case R.id.ibMenu:
                // The drawer opens only when the host is HomeActivity; any other host ignores the
                // tap.
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    HomeActivity fca = (HomeActivity) getActivity();
                    fca.openDrawer();
                }
                break;
        }
    }
}
