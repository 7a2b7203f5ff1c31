/*
 * Shows a grid of products for the id and key passed in by the search screen, and opens a product
 * detail screen for a tapped item. onCreate reads preferences and fixes the language. onCreateView
 * then loads the merchant data, wires the views, reads the arguments and starts one request, with
 * a progress dialog shown until the callback ends. A response without a body is passed to
 * onFailure, which dismisses the dialog and shows an alert only while the fragment is attached.
 */
package com.lanvilor.browz.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.ProductsListingAdapter;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.dialog.DialogBuilder;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.BrowzProducts;
import com.lanvilor.browz.model.ResponseModels.BrowzProductsData;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchResultFragment extends Fragment  implements View.OnClickListener{
    String language = "en";
    AboutMerchant aboutMerchantData;
    ProductsListingAdapter adapter;
    private CustomFontTextView title_text;
    private ImageButton back_button;
    private GridView browzProductsGridView;
    /**
     * Defaults used when the arguments lack "categoryId" or "key". They are sent to the server as
     * they stand.
     */
    private String categoryId = "0";
    private String key = "";
    ProgressDialog progressDialog;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        setLanguage();
        // Created once per fragment and reused by every request this fragment starts.
        progressDialog = new ProgressDialog(getContext());
    }

    private void setLanguage(){
        // Same rule as the search screen except that the locale check ignores case. Both screens
        // read and write the same "language" preference.
        language = sharedPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            }else{
                language = "en";
                prefsEditor.putString("language", "en");
            }
            prefsEditor.apply();
        }
        loadLanguage(language);
    }

    private void loadLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        // Must run before getSearchedProduct, which reads the merchant private key from
        // aboutMerchantData.
        setPreferences();
        initViews(view);
        initListeners();
        setLetterSpacing();
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle. SearchFragment always supplies one with both keys.
        if(getArguments().containsKey("categoryId")) {
            categoryId = getArguments().getString("categoryId");
        }
        if(getArguments().containsKey("key")) {
            key = getArguments().getString("key");
        }
        // A request is issued each time the view is created.
        getSearchedProduct(key, categoryId);

        return view;
    }

    private void showProgressDialog() {

        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.show();

    }

    private void dismissProgressDialog() {

        progressDialog.dismiss();
    }

    private void setPreferences() {
        Gson gson = new Gson();
        aboutMerchantData = gson.fromJson(sharedPrefs.getString( "AboutMerchant", ""), AboutMerchant.class);

    }



    private void initViews(View view) {
        browzProductsGridView = (GridView) view.findViewById(R.id.browzProducts);
        title_text = (CustomFontTextView) view.findViewById(R.id.title_text);
        back_button = (ImageButton) view.findViewById(R.id.back_button);
    }

    private void setLetterSpacing() {
        // The title is a literal rather than a string resource, so it does not follow the loaded
        // language.
        title_text.setText("PRODUCTS");
        title_text.setSpacing(8.8f);

    }

    private void initListeners() {

        back_button.setOnClickListener(this);
        browzProductsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the grid's adapter and cast, so the adapter must hold
                // BrowzProductsData objects.
                BrowzProductsData browzData = (BrowzProductsData) browzProductsGridView.getItemAtPosition(position);

                Fragment frag = new ProdDescription();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
                Bundle bun = new Bundle();
                // Both title and subTitle carry the product name.
                bun.putString("title", browzData.getProductName());
                bun.putString("subTitle", browzData.getProductName());
                bun.putString("price", browzData.getPrice());
                bun.putString("description", browzData.getProductDesc());
                // The image URL is the media base joined directly to the xxhdpi image path, so
                // base "m/" and path "p.png" give "m/p.png".
                bun.putString("imageUrl", browzData.getMedia()+browzData.getImages().getProductimageXxhdpi());
                bun.putBoolean("isSearch", false);
                frag.setArguments(bun);
                // Added over content_frame and pushed to the back stack, so Back returns to this
                // grid.
                ft.add(R.id.content_frame, frag, "ProductListingFraagment");
                ft.addToBackStack("ProductListingFraagment");
                ft.commit();
            }
        });
    }

    private void getSearchedProduct(String key, String id) {
        // The dialog stays up until the callback dismisses it.
        showProgressDialog();
        final Call<BrowzProducts> prod = RestaurantModule.createService(IBackendAPI.class).getSearchProducts(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), key, id, language);

        prod.enqueue(new Callback<BrowzProducts>() {
            @Override
            public void onResponse(Call<BrowzProducts> call, Response<BrowzProducts> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dismissProgressDialog();
                // Once the fragment is detached the result is dropped, because building the
                // adapter needs getActivity().
                if (!isAdded()) return;
                int valueCode = response.body().getHeader().getStatus();
                // Only status 200 fills the grid. Any other status leaves the grid as it was and
                // shows no message, while a network failure or an HTTP error shows an alert.
                switch (valueCode) {

                    case 200:

                                // A fresh adapter over the response's data list replaces any
                                // earlier one.
                                adapter = new ProductsListingAdapter(getActivity(), response.body().getBody().getData(), 1);
                                browzProductsGridView.setAdapter(adapter);

                        break;

                    default:
                        break;
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BrowzProducts> call, Throwable t) {
                dismissProgressDialog();
                // Skips the alert after detachment, because getActivity() and getString need an
                // attached fragment.
                if (!isAdded()) return;
                Dialog dialog = DialogBuilder.createAlertDialog(getActivity(), getString(R.string.general_error));
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, and it pops this screen.
        switch (v.getId()) {
            case R.id.back_button:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
