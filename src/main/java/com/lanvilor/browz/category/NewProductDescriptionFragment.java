/*
 * Shows the detail screen for one treatment. It reads the treatments JSON saved in the default
 * shared preferences and takes the first entry whose section matches the "section" argument. From
 * that entry it fills the title, a price line, an HTML description and an image slider of up to
 * four URLs. onCreateView runs every step in a fixed order: language, views, listeners, parsing,
 * matching, then spacing. imageUrls is shared by the matching step, the slider adapter and the
 * page listener that shows or hides the arrows. The share button adds a sharing fragment built
 * from the matched entry, and the back button pops the back stack.
 */
package com.lanvilor.browz.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.SharingFragment;
import com.lanvilor.browz.adapter.TreatmentDescriptionAdapter;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatments;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatmentsData;
import com.lanvilor.browz.utils.CircleIndicator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that the back and share buttons both go through the single
 * onClick switch.
 */
public class NewProductDescriptionFragment extends Fragment implements View.OnClickListener {

    /**
     * Each URL is the entry's media prefix joined to a slider file name, for example "m/" +
     * "a.jpg" gives "m/a.jpg". The same list is given to the adapter, and the page listener reads
     * its size.
     */
    List<String> imageUrls = new ArrayList<>();
    FrameLayout mainFrame;
    /**
     * Stays null until getCategoriesProducts finds a matching section; moveToShare returns early
     * while it is null.
     */
    MerchantTreatmentsData merchantLocal;
    /**
     * Replaced by setLanguage during onCreateView, before setSpacing reads it.
     */
    String language = "en";
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    private ViewPager mPager;
    private LinearLayout main_view;
    private ScrollView scroll_view;
    private TreatmentDescriptionAdapter slideAdapter;
    private CircleIndicator indicator_default;
    private CustomFontTextView titleText;
    private CustomFontTextView description_text;
    private CustomFontTextView description_text_title;
    private ImageButton back_button;
    private ImageView share_button;

    private ImageView leftArrow;
    private ImageView rightArrow;

    MerchantTreatments merchanttreatments;

    /**
     * Compared case-insensitively with each entry's section; if the argument is missing it is "",
     * so only an entry with an empty section would match.
     */
    private String section;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A stored "language" value always takes precedence. Without one, the code picks "ar" when the
     * device locale's language is Arabic and "en" otherwise, then commits that choice so later
     * screens reuse it. For example, a French device gets "en".
     */
    private void setLanguage() {
        this.language = sharedPrefs.getString("language", null);
        if (this.language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                this.language = "ar";
                this.prefsEditor.putString("language", "ar");
            } else {
                this.language = "en";
                this.prefsEditor.putString("language", "en");
            }
            this.prefsEditor.commit();
        }
        loadLanguage(this.language);
    }

    /**
     * Sets the JVM default locale and pushes it into the resources configuration. This must run
     * before getCategoriesProducts so that getString(R.string.starting_aed) resolves in the chosen
     * language.
     */
    private void loadLanguage(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_product_description, container, false);

        // The preferences and editor must exist before setLanguage and setTreatments read or write
        // them.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        this.prefsEditor = this.sharedPrefs.edit();

        setLanguage();

        // Assumes the fragment was created with an arguments bundle; getArguments() returning null
        // here would throw.
        this.section = getArguments().getString("section", "");
        // A view created again, e.g. on return from the back stack, fills the slider afresh.
        imageUrls.clear();

        // initViews must come before initListeners, which uses the views. setTreatments must come
        // before getCategoriesProducts, which reads the parsed data. initListeners runs while
        // imageUrls is still empty, so the arrows and indicator start hidden.
        initViews(view);
        initListeners(view);
        setTreatments();
        getCategoriesProducts();
        setSpacing();

        return view;
    }

    /**
     * Extra letter spacing on the header applies only to English; Arabic keeps the default
     * spacing.
     */
    private void setSpacing() {
        if (language.equalsIgnoreCase("en")) {
            titleText.setSpacing(8.8f);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListeners(View view) {
        back_button.setOnClickListener(this);
        share_button.setOnClickListener(this);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // With more than one image, the first page shows only the right arrow and the last
                // page shows only the left arrow. Position 3 is treated as last because at most
                // four images are ever added, so index 3 can only occur when it is the last index.
                if (imageUrls.size() > 1) {
                    indicator_default.setVisibility(View.VISIBLE);

                    if (position == 0) {
                        leftArrow.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } else {
                        if (position == 3) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.GONE);
                        } else {
                            if (position == (imageUrls.size() - 1)) {
                                leftArrow.setVisibility(View.VISIBLE);
                                rightArrow.setVisibility(View.GONE);
                            } else {
                                leftArrow.setVisibility(View.VISIBLE);
                                rightArrow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    indicator_default.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The list is always empty at this point in onCreateView, so this branch hides both arrows
        // and the indicator until the user scrolls.
        if (imageUrls.size() <= 1) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            indicator_default.setVisibility(View.INVISIBLE);

        } else {
            indicator_default.setVisibility(View.VISIBLE);
        }
    }


    private void initViews(View view) {

        mPager = (ViewPager) view.findViewById(R.id.pager);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        back_button = (ImageButton) view.findViewById(R.id.back_button);
        share_button = (ImageView) view.findViewById(R.id.share_button);
        indicator_default = (CircleIndicator) view.findViewById(R.id.indicator_default);
        titleText = (CustomFontTextView) view.findViewById(R.id.header_title);
        description_text_title = (CustomFontTextView) view.findViewById(R.id.description_text_title);
        description_text = (CustomFontTextView) view.findViewById(R.id.description_text);
        leftArrow = (ImageView) view.findViewById(R.id.left_arrow);
        rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        mainFrame = (FrameLayout) view.findViewById(R.id.main_frame);

        // Sets the slider frame to two thirds of the screen height, for example 1920 px gives 1280
        // px.
        DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
        int displayHeight = metrics.heightPixels;
        mainFrame.getLayoutParams().height = (int) (displayHeight / 1.5f);

        // Tints the share icon white; any exception is only printed, so the icon keeps its
        // original colour.
        try {
            share_button.setColorFilter(share_button.getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes both arrows blink. Each fade from full to zero opacity takes 1000 ms and reverses
     * endlessly until the delayed task stops it and hides the arrows.
     */
    private void animationStuff() {

        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        leftArrow.startAnimation(anim);
        rightArrow.startAnimation(anim);
        // The Handler posts to the calling thread's looper, so the stop runs 3200 ms later on that
        // thread, after about three fades.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                leftArrow.clearAnimation();
                rightArrow.clearAnimation();
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);

            }
        }, 3200);
    }


    /**
     * The adapter must be set before the indicator is bound, because the indicator reads its page
     * count from the pager.
     */
    protected void populateList() {
        mPager.setAdapter(slideAdapter);
        indicator_default.setViewPager(mPager);
    }

    private void setTreatments() {
        Gson gson = new Gson();
        // Expects "Treatments" to hold MerchantTreatments JSON written elsewhere. With the empty
        // default, Gson yields null and getCategoriesProducts finds no treatment.
        String json = sharedPrefs.getString("Treatments", "");
        merchanttreatments = gson.fromJson(json, MerchantTreatments.class);
    }

    public void getCategoriesProducts() {
        // When nothing was parsed, the loop is skipped but the code below still builds an adapter
        // over the empty list.
        if (merchanttreatments != null)
        for (MerchantTreatmentsData merchant : merchanttreatments.getBody().getData()) {
            if (merchant.getSection().equalsIgnoreCase(section)) {

                titleText.setText(merchant.getName().toUpperCase());
                // Formats the starting_aed string resource with the entry's price.
                description_text_title.setText(getString(R.string.starting_aed, merchant.getPrice()));
                description_text.setText(Html.fromHtml(merchant.getDescription()));
                merchantLocal = merchant;
                // Slider slots 1 to 4 are checked in order, and only non-empty file names are
                // added, so the slider can hold zero to four images without gaps.
                if (!merchant.getImages().getServicesSlider().getSliderImg1().isEmpty())
                    imageUrls.add(merchant.getMedia() + merchant.getImages().getServicesSlider().getSliderImg1());
                if (!merchant.getImages().getServicesSlider().getSliderImg2().isEmpty())
                    imageUrls.add(merchant.getMedia() + merchant.getImages().getServicesSlider().getSliderImg2());
                if (!merchant.getImages().getServicesSlider().getSliderImg3().isEmpty())
                    imageUrls.add(merchant.getMedia() + merchant.getImages().getServicesSlider().getSliderImg3());
                if (!merchant.getImages().getServicesSlider().getSliderImg4().isEmpty())
                    imageUrls.add(merchant.getMedia() + merchant.getImages().getServicesSlider().getSliderImg4());
                // Stops at the first match, so later entries with the same section are ignored.
                break;
            }
        }

        // The adapter is built even when no entry matched, leaving the slider empty.
        slideAdapter = new TreatmentDescriptionAdapter(getActivity(), imageUrls);

        populateList();


    }

    /**
     * Uses add rather than replace, so this fragment stays underneath. The "Sharing" back stack
     * entry lets back close the share panel. Does nothing without merchantLocal, which is set only
     * when a section matched.
     */
    private void moveToShare() {
        if (merchantLocal == null)
            return;
        // The sharing fragment receives the treatment flag, the name and the social media URL of
        // the matched entry.
        Fragment frag = new SharingFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle b = new Bundle();
        b.putBoolean("isTreatment", true);
        b.putString("name", merchantLocal.getName());
        b.putString("productOrTreatmentUrl", merchantLocal.getSocialMediaUrl());
        frag.setArguments(b);
        ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
        ft.add(R.id.content_frame, frag, "Sharing");
        ft.addToBackStack("Sharing");
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                Log.d("description", "on back button clicked from desc");
                // Popping returns to the previous back stack entry; this fragment's own view is
                // then removed if it was added with addToBackStack.
                getFragmentManager().popBackStack();
                break;

            case R.id.share_button:
                moveToShare();

                break;
            default:
                break;
        }

    }

    /**
     * Builds a one-button message dialog; the button dismisses it, and a touch outside it cancels
     * it.
     */
    private void showDialog(String message, String buttonTitle) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(buttonTitle,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }
}
