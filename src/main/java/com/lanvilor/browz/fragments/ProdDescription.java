/*
 * Shows one product's details, all taken from the fragment arguments: an upper-cased title and
 * subtitle, the price formatted into a details heading, an HTML description, and an image loaded
 * by Universal Image Loader while a rotating loader icon spins. The check-in and share buttons
 * each add another fragment over this one in content_frame, passing the title plus either the
 * price or the share link. The back button pops the stack. The language is restored from shared
 * preferences in onCreate before the view is inflated.
 */
package com.lanvilor.browz.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.SharingFragment;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Locale;

public class ProdDescription extends Fragment implements View.OnClickListener {

    SharedPreferences.Editor prefsEditor;
    SharedPreferences sharedPrefs;
    String language = "en";
    AboutMerchantData aboutMerchantData;
    ProgressDialog progressDialog;
    private ImageView descImage, loaderImage;
    /**
     * Stays empty unless a "shareUrl" argument is given; it is passed as-is to the sharing screen.
     */
    private String shareUrl = "";

    private CustomFontTextView titleText, description_text;
    private CustomFontTextView description_text_title;
    private CustomFontTextView main_title;
    private Button check_in_button;
    private ImageView share_button;
    private String subTitle;
    private String title;
    private String price;
    private String description;
    private String imageUrl;
    private DisplayImageOptions imageOptions;
    private boolean isSearch = false;
    private String categoryId = "0";
    private String key = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The prefs and language are set up before super.onCreate and inflation, so the locale is
        // in place before any layout text is resolved.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();

        setLanguage();

        progressDialog = new ProgressDialog(getContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prod_description, container, false);

        // An absent "AboutMerchant" key gives an empty string, for which Gson yields null.
        setPreferences();

        // Each value is copied only if its key is present, and missing keys keep the field
        // defaults: null, or empty for shareUrl. setDataLoc upper-cases title and subTitle, so
        // those two must be supplied.
        if (getArguments() != null) {
            if (getArguments().containsKey("title")) {
                title = getArguments().getString("title");
            }
            if (getArguments().containsKey("subTitle")) {
                subTitle = getArguments().getString("subTitle");
            }
            if (getArguments().containsKey("price")) {
                price = getArguments().getString("price");
            }
            if (getArguments().containsKey("description")) {
                description = getArguments().getString("description");
            }
            if (getArguments().containsKey("imageUrl")) {
                imageUrl = getArguments().getString("imageUrl");
            }
            if (getArguments().containsKey("shareUrl")) {
                shareUrl = getArguments().getString("shareUrl");
            }
        }

        // One placeholder is used for an empty URI, for a failure and while loading. The view is
        // cleared before each load, and results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_img_details)
                .showImageOnFail(R.drawable.bg_img_details)
                .showImageOnLoading(R.drawable.bg_img_details)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        initViews(rootView);
        initListeners(rootView);
        setDataLoc();
        setSpacing();

        displayImage(imageUrl);


        return rootView;
    }

    private void initViews(View view) {
        titleText = (CustomFontTextView) view.findViewById(R.id.header_title);
        description_text_title = (CustomFontTextView) view.findViewById(R.id.description_text_title);
        description_text = (CustomFontTextView) view.findViewById(R.id.description_text);
        main_title = (CustomFontTextView) view.findViewById(R.id.main_title);
        descImage = (ImageView) view.findViewById(R.id.descImage);
        loaderImage = (ImageView) view.findViewById(R.id.loaderImage);
        share_button = (ImageView) view.findViewById(R.id.share_button);
        check_in_button = (Button) view.findViewById(R.id.check_in_button);

        // Tints the share icon white; SRC_ATOP keeps the icon's shape and replaces its colour.
        // Errors are printed so view setup still finishes.
        try {
            share_button.setColorFilter(share_button.getContext().getResources()
                            .getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showProgressDialog() {

        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    private void setPreferences() {
        Gson gson = new Gson();
        String json = sharedPrefs.getString("AboutMerchant", "");

        aboutMerchantData = gson.fromJson(json, AboutMerchantData.class);

    }

    /**
     * A stored choice wins; with none, a Persian device locale yields "fa" and any other yields
     * "en". The choice is staged on the editor.
     */
    private void setLanguage() {
        language = sharedPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("fa")) {
                language = "fa";
                prefsEditor.putString("language", "fa");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }

        loadLanguage(language);
    }

    /**
     * Sets the default locale and updates the resources' configuration so later string lookups use
     * it.
     */
    private void loadLanguage(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * The listener keeps the loader icon in step with the load: it is shown and rotating from the
     * start, and hidden on failure, completion or cancellation.
     */
    private void displayImage(String imageeUrl) {
        ImageLoader.getInstance().displayImage(
                imageeUrl,
                descImage,
                imageOptions,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(
                            String imageUri, View view) {

                        if (view != null) {
                            loaderImage.setVisibility(View.VISIBLE);
                            loaderImage
                                    .startAnimation(LoyaltierApp.rotation);
                        }

                    }

                    @Override
                    public void onLoadingFailed(
                            String imageUri, View view,
                            FailReason failReason) {

                        if (view != null) {
                            loaderImage.clearAnimation();
                            loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(
                            String imageUri, View view,
                            Bitmap loadedImage) {
                        if (view != null) {
                            loaderImage.clearAnimation();
                            loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(
                            String imageUri, View view) {
                        if (view != null) {
                            loaderImage.clearAnimation();
                            loaderImage.setVisibility(View.GONE);
                        }
                    }
                }

        );
    }

    /**
     * share_button and check_in_button are found in initViews, so this must run after it.
     */
    private void initListeners(View rootView) {
        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        share_button.setOnClickListener(this);
        check_in_button.setOnClickListener(this);
    }

    private void setDataLoc() {

        // toUpperCase uses the default locale set by setLanguage. The price is filled into the
        // prod_details format string.
        titleText.setText(title.toUpperCase());
        main_title.setText(subTitle.toUpperCase());
        description_text_title.setText(getString(R.string.prod_details, price));
        description_text.setText(Html.fromHtml(description));
    }

    /**
     * Uses add rather than replace, so this fragment stays underneath and shows again once
     * "ContactUs" is popped. The arguments pass isDesc as true along with the price and title.
     */
    private void moveToContactUs() {
        Fragment frag = new TalkToUsFragment();
        android.support.v4.app.FragmentManager fm = getFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        Bundle b = new Bundle();
        b.putBoolean("isDesc", true);
        b.putString("price", price);
        b.putString("title", title);
        frag.setArguments(b);
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        ft.add(R.id.content_frame, frag, "ContactUs");

        ft.addToBackStack("ContactUs");
        ft.commit();
    }

    /**
     * Follows the same pattern as moveToContactUs but slides from the top. It passes isTreatment
     * as false with the title and shareUrl, which may be empty.
     */
    private void moveToShare() {

        Fragment frag = new SharingFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle b = new Bundle();
        b.putBoolean("isTreatment", false);
        b.putString("name", title);
        b.putString("productOrTreatmentUrl", shareUrl);
        frag.setArguments(b);
        ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
        ft.add(R.id.content_frame, frag, "Sharing");

        ft.addToBackStack("Sharing");
        ft.commit();
    }

    private void setSpacing() {
        titleText.setSpacing(8.8f);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                getFragmentManager().popBackStack();
            }
            break;

            // The one-second disable stops a quick second tap from adding a second contact
            // fragment. The setEnabled(false) that follows does not outlast it, because the posted
            // runnable re-enables the button after 1000 ms.
            case R.id.check_in_button: {
                disableFor1s(check_in_button);
                check_in_button.setEnabled(false);
                moveToContactUs();
            }
            break;

            case R.id.share_button: {
                moveToShare();

            }
            break;
        }

    }

    /**
     * The Handler is bound to the calling thread's looper, here the main thread, so the re-enable
     * runs on the UI thread one second later, even if the screen has been left.
     */
    private void disableFor1s(final View view) {
        view.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000l);
    }
}
