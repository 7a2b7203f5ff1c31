/*
 * A fragment showing the merchant's contact details, logo and branches from a reply cached as JSON
 * in default shared preferences. onCreateView inflates the layout, binds the views, then calls
 * setValues, which parses the cache with Gson, fills email and phone, loads the logo through the
 * image loader and gives the branches to a LocationListinAdapter.
 */
package com.lanvilor.browz.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.LocationListinAdapter;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * About us: the merchant's logo and contact, and its branches, from the cached "AboutMerchant".
 */
public class AboutUsActivity extends Fragment implements View.OnClickListener {

    /**
     * Bound in onCreateView before setValues writes to them, so setValues must not run earlier.
     */
    private ImageView merchantLogo;
    private TextView email;
    private TextView phone;
    private ListView branchList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(this);
        merchantLogo = (ImageView) view.findViewById(R.id.merchant_logo);
        email = (TextView) view.findViewById(R.id.email);
        phone = (TextView) view.findViewById(R.id.phone);
        branchList = (ListView) view.findViewById(R.id.branch_list);
        setValues();
        return view;
    }

    private void setValues() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Parsed with a plain new Gson(), which reads every field whether marked @Expose or not.
        AboutMerchant aboutMerchant = new Gson().fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
        // Nothing is cached before the home screen has fetched the merchant once.
        if (aboutMerchant == null)
            return;
        // Needs body, data, images and logos all present in the cached JSON, since each is
        // dereferenced in turn.
        AboutMerchantData merchant = aboutMerchant.getAboutMerchantBody().getData();
        email.setText(merchant.getEmail());
        phone.setText(merchant.getPhone());
        // The logo path is the media prefix joined to the hdpi logo name, so "img/" and "logo.png"
        // give "img/logo.png".
        ImageLoader.getInstance().displayImage(merchant.getMedia() + merchant.getImages().getLogos().getLogoHdpi(), merchantLogo);
        branchList.setAdapter(new LocationListinAdapter(getActivity(), merchant.getBranches(), R.layout.location_listing_view));
    }

    @Override
    public void onClick(View v) {
        // Outside HomeActivity the back button tap does nothing.
        if (v.getId() == R.id.back_button && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).openDrawer();
        }
    }
}
