/*
 * Shows the products of one category tab in a grid, or the unfiltered list when the category_id
 * argument is 0 or absent. onCreateView reads the cached merchant, product and update-service JSON
 * from the default shared preferences. When the cached product header's modification date matches
 * the update-service entry at index 1, it shows the cached list, filtered by category where
 * needed. Otherwise, or when either cache is missing, getBrowzProducts fetches the list from the
 * backend with Retrofit. Only the category-0 response is written back to the "Products" cache,
 * which the per-category tabs then filter, and tapping a cell opens ProdDescription with that
 * product's fields.
 */
package com.lanvilor.browz.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.ProductsListingAdapter;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.BrowzProducts;
import com.lanvilor.browz.model.ResponseModels.BrowzProductsData;
import com.lanvilor.browz.model.ResponseModels.UpdateService;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProductListingFraagment extends Fragment {

    private GridView browzProductsGridView;
    private TextView not_available;
    /**
     * Set from the "category_id" argument. It stays 0 when no arguments are passed, which selects
     * the unfiltered branch and the cache-writing branch.
     */
    private int category_id;
    ProductsListingAdapter adapter;
    /**
     * Parsed from the "Products" pref; null until that JSON has been stored.
     */
    BrowzProducts merchantProducts;
    AboutMerchant aboutMerchantData;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    ProgressDialog progressDialog;
    /**
     * Replaced in setLanguage and sent as the language of each product request.
     */
    String language = "en";
    /**
     * Parsed from the "UpdateServices" pref. Its data entry at index 1 carries the modification
     * date that is compared with merchantProducts' header.
     */
    UpdateService updateServiceBody;

    //Reads the saved language, falling back to the device locale, and applies it
    private void setLanguage() {
        // A stored choice wins. Only when none is stored is the device locale checked: an Arabic
        // device gives "ar" and every other locale gives "en".
        language = sharedPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }
        loadLanguage(language);
    }


    private void loadLanguage(String language) {
        // Sets both the JVM default locale and the resources configuration, so strings loaded
        // afterwards, such as the loading message, use the chosen language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        // Runs before the view is inflated, so layouts and strings in onCreateView resolve in the
        // chosen language.
        setLanguage();
        progressDialog = new ProgressDialog(getContext());
    }

    private void setPreferences() {
        Gson gson = new Gson();
        // Gson returns null for the empty default, which is how a missing cache reaches the null
        // checks in onCreateView.
        aboutMerchantData = gson.fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
        merchantProducts = gson.fromJson(sharedPrefs.getString("Products", ""), BrowzProducts.class);
        updateServiceBody = gson.fromJson(sharedPrefs.getString("UpdateServices", ""), UpdateService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_listing_fraagment, container, false);
        if (getArguments() != null) {
            category_id = getArguments().getInt("category_id");
        }

        // initViews must run before initListeners and the branches below, which all use the grid
        // and the message view. setPreferences must run before the cache check.
        initViews(view);
        setPreferences();
        initListeners();

        // Local data is used only when both caches exist; otherwise the products are fetched from
        // the server.
        if (merchantProducts != null && updateServiceBody != null) {
            // A changed modification date marks the cache as stale, so the list is reloaded from
            // the backend instead of being shown.
            if (!merchantProducts.getHeader().getModificationDate().equals(updateServiceBody.getBody().getData().get(1).getModificationDate())) {
                Log.d("test", "eeeeeeeee xxx2");
                getBrowzProducts();
            } else if (category_id == 0) {
                if (merchantProducts.getBody().getData().size() == 0) {
                    browzProductsGridView.setVisibility(View.GONE);
                    not_available.setVisibility(View.VISIBLE);
                } else {
                    browzProductsGridView.setVisibility(View.VISIBLE);
                    not_available.setVisibility(View.GONE);
                }
                adapter = new ProductsListingAdapter(getActivity(), merchantProducts.getBody().getData(), 1);
                browzProductsGridView.setAdapter(adapter);
            } else {
                // Keeps the products whose category id equals this tab's. For example, with
                // category_id 7, items with ids 7, 3 and 7 give a two-item list, and an empty
                // result shows the not-available text instead of the grid.
                List<BrowzProductsData> toLoad = new ArrayList<>();
                for (BrowzProductsData browz : merchantProducts.getBody().getData()) {
                    if (Integer.valueOf(browz.getCategoryId()).equals(category_id))
                        toLoad.add(browz);
                }
                if (toLoad.size() == 0) {
                    browzProductsGridView.setVisibility(View.GONE);
                    not_available.setVisibility(View.VISIBLE);
                } else {
                    browzProductsGridView.setVisibility(View.VISIBLE);
                    not_available.setVisibility(View.GONE);
                }
                adapter = new ProductsListingAdapter(getActivity(), toLoad, 1);
                browzProductsGridView.setAdapter(adapter);
            }

        } else {
            Log.d("test", "eeeeeeeee xxx");
            getBrowzProducts();
        }
        return view;
    }

    private void initViews(View view) {
        browzProductsGridView = (GridView) view.findViewById(R.id.browzProducts);
        not_available = (TextView) view.findViewById(R.id.not_available);
    }

    private void initListeners() {
        browzProductsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from BrowzProductsData lists, so the item at a tapped
                // position is cast to that type.
                BrowzProductsData browzData = (BrowzProductsData) browzProductsGridView.getItemAtPosition(position);
                Fragment frag = new ProdDescription();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out,
                        R.anim.trans_left_in, R.anim.trans_right_out);
                Bundle bun = new Bundle();
                bun.putString("title", browzData.getProductName());
                bun.putString("subTitle", browzData.getProductName());
                bun.putString("price", browzData.getPrice());
                bun.putString("description", browzData.getProductDesc());
                // The full image URL is the media base concatenated with the xxhdpi image path.
                bun.putString("imageUrl", browzData.getMedia() + browzData.getImages().getProductimageXxhdpi());
                bun.putString("shareUrl", browzData.getSocialMediaUrl());
                bun.putBoolean("isSearch", false);
                frag.setArguments(bun);
                // add (not replace) keeps this listing beneath the detail screen, and the
                // back-stack entry lets Back pop the detail and return here.
                ft.add(R.id.content_frame, frag, "ProductListingFraagment");
                ft.addToBackStack("ProductListingFraagment");
                ft.commit();
            }
        });
    }

    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        // Not cancelable, so the dialog stays up until onResponse or onFailure dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }


    private void getBrowzProducts() {
        showProgressDialog();
        Log.d("serverCall", "products service start" + category_id);
        // Sends the merchant private key from the AboutMerchant cache, the current language and
        // this tab's category id, so setPreferences must have loaded aboutMerchantData first.
        Call<BrowzProducts> browzProducts = RestaurantModule.createService(IBackendAPI.class).browzProducts(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language, String.valueOf(category_id),"1","100");
        browzProducts.enqueue(new Callback<BrowzProducts>() {
            @Override
            public void onResponse(Call<BrowzProducts> call, Response<BrowzProducts> response) {
                // A response without a body is routed to onFailure, which dismisses the dialog and
                // shows the not-available text.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("serverCall", "products service response" + category_id);
                dismissProgressDialog();

                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        // Only the category-0 response is cached. The stored list is therefore the
                        // one requested for category 0, which the filtering branch in onCreateView
                        // narrows per tab.
                        if (category_id == 0) {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            prefsEditor.putString("Products", json);
                            prefsEditor.commit();
                        }

                        adapter = new ProductsListingAdapter(getActivity(), response.body().getBody().getData(), 1);
                        browzProductsGridView.setAdapter(adapter);
                        // An empty list shows the not-available message, as the cached path does.
                        boolean empty = response.body().getBody().getData().size() == 0;
                        browzProductsGridView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        not_available.setVisibility(empty ? View.VISIBLE : View.GONE);
                        break;
                    // A 403 status and any other non-200 status both hide the grid and show the
                    // not-available text.
                    case 403:
                        browzProductsGridView.setVisibility(View.GONE);
                        not_available.setVisibility(View.VISIBLE);
                        break;
                    default:
                        browzProductsGridView.setVisibility(View.GONE);
                        not_available.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<BrowzProducts> call, Throwable t) {
                Log.d("serverCall", "products service failure" + category_id);
                // The dialog must be dismissed here too, since it was made non-cancelable in
                // showProgressDialog.
                dismissProgressDialog();
                browzProductsGridView.setVisibility(View.GONE);
                not_available.setVisibility(View.VISIBLE);
            }
        });
    }

}
