/*
 * Hosts the products screen: a tab strip over a ViewPager whose first page lists all products
 * (category 0) and whose following pages each list one merchant category. Each page is a
 * ProductListingFraagment given its category_id argument. The language is resolved and applied in
 * onCreate before inflation, and the cached AboutMerchant JSON is parsed in onCreateView before
 * setupViewPager reads its categories. The menu button hides the keyboard and opens the
 * HomeActivity drawer, while the search button pushes SearchFragment onto the back stack.
 */
package com.lanvilor.browz.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.R;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.MerchantCategory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductsFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;

    private TabLayout tabLayout;
    private ImageButton search_icon;

    private CustomFontTextView title_text;
    ProgressDialog progressDialog;
    AboutMerchant aboutMerchantData;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Overwritten by setLanguage in onCreate; setLetterSpacing checks it.
     */
    String language = "en";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        setLanguage();
        progressDialog = new ProgressDialog(getContext());
    }

    private void setPreferences() {
        Gson gson = new Gson();
        // setupViewPager reads the categories from this object, so the "AboutMerchant" entry must
        // already be stored when this screen is shown.
        aboutMerchantData = gson.fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        // Must precede setupViewPager, which reads aboutMerchantData.
        setPreferences();
        title_text = (CustomFontTextView) view.findViewById(R.id.title_text);
        search_icon = (ImageButton) view.findViewById(R.id.search_icon);
        // Runs after onCreate has resolved the language, so the title text and the spacing check
        // agree.
        setLetterSpacing();

        initListeners(view);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Called after the pager has its adapter, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    private void setLetterSpacing() {
        title_text.setText(getString(R.string.prod_title));
        // Extra letter spacing is applied only for English; Arabic titles keep the default
        // spacing.
        if (language.equalsIgnoreCase("en")) {
            title_text.setSpacing(8.8f);
        }
    }

    //Reads the saved language, falling back to the device locale, and applies it
    private void setLanguage() {
        // A stored choice wins. Otherwise an Arabic device locale gives "ar" and every other
        // locale gives "en".
        language = sharedPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
            // apply persists the fallback, so later screens read the same choice without checking
            // the locale again.
            prefsEditor.apply();
        }
        loadLanguage(language);
    }


    private void loadLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Fragment fragmentAll = new ProductListingFraagment();
        Bundle bundleAll = new Bundle();
        bundleAll.putInt("category_id", 0);
        fragmentAll.setArguments(bundleAll);
        adapter.addFrag(fragmentAll, getString(R.string.all_products));
        // For example, categories with ids 3 and 7 give three tabs: all products (0), then 3 and
        // 7, in list order.
        List<MerchantCategory> categories = aboutMerchantData.getAboutMerchantBody().getData().getCategories();
        for (int i = 0; i < categories.size(); i++) {
            Fragment fragment = new ProductListingFraagment();
            Bundle bundle = new Bundle();
            bundle.putInt("category_id", Integer.valueOf(categories.get(i).getId()));
            fragment.setArguments(bundle);
            adapter.addFrag(fragment, categories.get(i).getCategoryName());
        }
        viewPager.setAdapter(adapter);
    }

    private void initListeners(View view) {
        ((ImageButton) view.findViewById(R.id.ibMenu)).setOnClickListener(this);
        search_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibMenu:
                // Hides the keyboard using the title's window token before the drawer opens.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(title_text.getWindowToken(), 0);
                // The drawer opens only when the host is HomeActivity; any other host ignores the
                // tap.
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    HomeActivity fca = (HomeActivity) getActivity();
                    fca.openDrawer();
                }
                break;
            case R.id.search_icon:
                moveToSearch();
                break;
        }
    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Pages and titles are parallel lists. addFrag appends to both, so index i of each refers
         * to the same tab.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager, so each tab keeps the category_id set
            // there.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void moveToSearch() {
        Fragment frag = new SearchFragment();
        // Uses the parent fragment manager, so SearchFragment is added to the same content_frame
        // container as this screen and Back returns here.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out,
                R.anim.trans_left_in, R.anim.trans_right_out);
        ft.add(R.id.content_frame, frag, "ProductsFragment");
        ft.addToBackStack("ProductsFragment");
        ft.commit();
    }
}
