/*
 * Shows a search screen that fetches results from the server on the first typed character and then
 * narrows them on the device. onCreate loads the merchant data and the language from preferences,
 * and both are sent with every request. The language is also applied to the app's resources. A
 * TextWatcher on the search box either starts getSearchResults, filters searchList into
 * filteredList, or clears both. The Retrofit callback refills both lists, and the adapter built in
 * onViewCreated displays filteredList. Tapping a row opens SearchResultFragment on top, passing
 * the row's id and a key derived from its group label.
 */
package com.lanvilor.browz.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.SearchAdapter;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.HelperModels.LocalSearchProduct;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.ProductSearch;
import com.lanvilor.browz.model.ResponseModels.SearchProduct;
import com.lanvilor.browz.module.RestaurantModule;
import com.lanvilor.browz.utils.HideShow;
import com.lanvilor.browz.widgets.ProgressWheel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the latest server request so the next first-letter search can cancel it. It is not
     * cleared when the call completes.
     */
    Call<ProductSearch> productSearch = null;
    private ListView listViewSearch;
    private RelativeLayout laytNotFound;
    private ProgressWheel progressWheel;
    private CustomFontTextView header_title;
    private EditText searchView;
    private SearchAdapter adapter;
    /**
     * Every result of the last successful response, each tagged with its group label. Text longer
     * than one character is filtered from this list.
     */
    List<LocalSearchProduct> searchList = new ArrayList<>();
    /**
     * The subset of searchList the adapter shows. It is cleared and refilled in place, never
     * reassigned, because the adapter was given this exact list object.
     */
    List<LocalSearchProduct> filteredList = new ArrayList<>();
    AboutMerchant aboutMerchantData;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Language code sent with each request and passed to the adapter. onCreate replaces it with
     * the stored or derived value.
     */
    String language = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPreferences must run first, because setLanguage uses the sharedPrefs and prefsEditor
        // fields it sets.
        setPreferences();
        setLanguage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Views must be found before initListeners and setLetterSpacing use them.
        initViews(view);
        initListeners(view);
        setLetterSpacing();
        // Focuses the search box and forces the soft keyboard open so the user can type at once.
        searchView.requestFocus();
        InputMethodManager manager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Any exception from this setup is printed and ignored, so the adapter below is still
            // attached.
            new HideShow().setupUI(view.findViewById(R.id.layt_main), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The TextWatcher attached in onCreateView reads this field. It is set here, after that
        // watcher exists but before the user can type.
        adapter = new SearchAdapter(getActivity(), filteredList, R.layout.menu_adapter, language);
        listViewSearch.setAdapter(adapter);
    }

    private void setPreferences() {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        Gson gson = new Gson();
        // Parses the merchant data stored as JSON under "AboutMerchant". Its private key is sent
        // with every search request.
        aboutMerchantData = gson.fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
    }

    private void setLanguage(){
        // Uses the stored language when there is one. Otherwise it picks "ar" only for an Arabic
        // device locale and "en" for every other locale, and stores the choice so the result
        // screen reads the same value.
        language = sharedPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            }else{
                language = "en";
                prefsEditor.putString("language", "en");
            }
            prefsEditor.apply();
        }
        // Runs even when the value was already stored, so this screen's resources always match the
        // stored language.
        loadLanguage(language);
    }
    private void loadLanguage(String language) {
        Log.d("talk to us", "load language called");
        Locale locale = new Locale(language);
        // Changes the process-wide default locale and the shared Resources configuration. Strings
        // looked up afterwards, including the group labels given to rows, therefore come from that
        // language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    private void initListeners(View view) {
        ((ImageButton)view.findViewById(R.id.ibBack)).setOnClickListener(this);
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String newText = s.toString().trim();

                    // The first character fetches results from the server; longer text filters them locally.
                    if (newText.length() > 1) {
                        // Rebuilds filteredList from searchList by case-insensitive substring
                        // match on the name. For example, with "ch" a name "Chicken Wrap" is kept
                        // and "Beef" is dropped. The adapter is notified inside the loop, once per
                        // item of searchList.
                        filteredList.clear();
                        for (int i = 0; i < searchList.size(); i++) {
                            LocalSearchProduct searchedItem = searchList.get(i);
                            if (searchList.get(i).getSearchProduct().getName().toLowerCase().contains(newText.toLowerCase())) {
                                filteredList.add(searchedItem);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Exactly one character after trimming, so " a " counts. This branch also
                        // runs when backspacing from two characters to one: going from "ab" to "a"
                        // fetches again for "a".
                        if (newText.length() > 0 && !newText.equalsIgnoreCase("")) {
                            if (progressWheel.getVisibility() == View.GONE) {
                                progressWheel.setVisibility(View.VISIBLE);
                            }

                            // Only this one-character text is handed to the adapter as its
                            // keyword.
                            adapter.setKeyword(newText);
                            getSearchResults(newText);
                        } else {
                            if (progressWheel.getVisibility() == View.VISIBLE) {
                                progressWheel.setVisibility(View.GONE);
                            }
                            // Empty or all-space text clears both lists. A request still in flight
                            // is not cancelled, which is why the 200 handler re-checks the box
                            // before showing results.
                            searchList.clear();
                            filteredList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap adds a new result screen over content_frame rather than replacing this
                // one, and pushes it to the back stack, so Back returns here.
                Fragment frag = new SearchResultFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
                Bundle bun = new Bundle();
                // The row's server id is sent as categoryId whatever its group. The key chosen
                // below travels with it into the result screen's request.
                bun.putString("categoryId", filteredList.get(position).getSearchProduct().getId());
                bun.putBoolean("isSearch", true);
                // Maps the group label, made from the same localized strings, to the request key.
                // Any label other than the three listed, products included, becomes "product".
                if(filteredList.get(position).getMainDependent().equalsIgnoreCase(getString(R.string.categories))){
                    bun.putString("key", "category");
                }else if(filteredList.get(position).getMainDependent().equalsIgnoreCase(getString(R.string.features))){
                    bun.putString("key", "feature");
                }
                else if(filteredList.get(position).getMainDependent().equalsIgnoreCase(getString(R.string.ingredients))){
                    bun.putString("key", "ingredient");
                }else{
                    bun.putString("key", "product");
                }
                frag.setArguments(bun);
                ft.add(R.id.content_frame, frag, "SearchFragment");
                ft.addToBackStack("SearchFragment");
                ft.commit();

            }
        });

    }


    private void setLetterSpacing() {
        header_title.setText(getString(R.string.search_text));
        header_title.setSpacing(8.8f);

    }

    private void initViews(View view) {
        header_title = view.findViewById(R.id.header_title);
        searchView = view.findViewById(R.id.searchView);
        progressWheel = view.findViewById(R.id.progress_wheel);
        listViewSearch = view.findViewById(R.id.listViewSearch);
        laytNotFound = view.findViewById(R.id.laytNotFound);
    }

    private void getSearchResults(String text) {

        // Keeps one search request live at a time: a call still running for an earlier first
        // letter is cancelled before the new one starts.
        if (productSearch != null) {
            productSearch.cancel();
        }

        // Sends the merchant private key, the one-character text and the language.
        productSearch = RestaurantModule.createService(IBackendAPI.class).getSearchResults(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), text, language);

        productSearch.enqueue(new Callback<ProductSearch>() {
            @Override
            public void onResponse(Call<ProductSearch> call, final Response<ProductSearch> response) {
                // A response without a body, as with an HTTP error status, is passed to onFailure.
                // It is not cancelled, so it gets the not-found display.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The status inside the response header, not the HTTP code, picks the branch. 200
                // fills the lists, while 403 and any other value hide the list and show the
                // not-found layout.
                int valueCode = response.body().getHeader().getStatus();
                switch (valueCode) {

                    case 200:

                        try {
                            searchList.clear();
                            filteredList.clear();

                            // A success undoes any earlier not-found state by showing the list
                            // again.
                            listViewSearch.setVisibility(View.VISIBLE);
                            laytNotFound.setVisibility(View.GONE);

                            // Categories are listed before products. Each match goes into both
                            // lists as separate LocalSearchProduct objects sharing the same
                            // SearchProduct; filteredList keeps only those matching the letters
                            // typed while the request was in flight.
                            String typed = searchView.getText().toString().trim().toLowerCase();
                            // Categories are read before products, so the list shows them first.
                            for(SearchProduct p: response.body().getBody().getData().getCategories()){
                                searchList.add(new LocalSearchProduct(getString(R.string.categories), p));
                                if (p.getName().toLowerCase().contains(typed))
                                    filteredList.add(new LocalSearchProduct(getString(R.string.categories), p));
                            }

                            for(SearchProduct p: response.body().getBody().getData().getProducts()){
                                searchList.add(new LocalSearchProduct(getString(R.string.products), p));
                                if (p.getName().toLowerCase().contains(typed))
                                    filteredList.add(new LocalSearchProduct(getString(R.string.products), p));
                            }



                            // If the box was emptied while the request ran, the fresh results are
                            // discarded so an empty box shows an empty list.
                            if (searchView.getText().toString().trim().length() != 0) {
                            populateList();
                            } else {
                                searchList.clear();
                                filteredList.clear();
                                populateList();
                            }

                        } catch (Exception ex) {
                            // An exception while building the lists is only printed, and the
                            // spinner below is still hidden.
                            ex.printStackTrace();
                        }
                        if (progressWheel.getVisibility() == View.VISIBLE) {
                            progressWheel.setVisibility(View.GONE);
                        }
                        break;

                    case 403:

                        if (progressWheel.getVisibility() == View.VISIBLE) {
                            progressWheel.setVisibility(View.GONE);
                        }
                        // The 403 case and the default case behave the same.
                        listViewSearch.setVisibility(View.GONE);
                        laytNotFound.setVisibility(View.VISIBLE);
                        break;

                    default:

                        if (progressWheel.getVisibility() == View.VISIBLE) {
                            progressWheel.setVisibility(View.GONE);
                        }
                        listViewSearch.setVisibility(View.GONE);
                        laytNotFound.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ProductSearch> call, final Throwable t) {
                // A call cancelled for a newer first letter leaves the screen to that letter's request.
                if (call.isCanceled()) return;
                // A real failure hides the spinner and swaps the list for the not-found layout, as
                // an error status does.
                if (progressWheel.getVisibility() == View.VISIBLE) {
                    progressWheel.setVisibility(View.GONE);
                }
                listViewSearch.setVisibility(View.GONE);
                laytNotFound.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Refreshes the list view from filteredList, which callers fill before calling it.
     */
    protected void populateList() {


        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it pops the top back-stack
        // entry.
        switch (v.getId()) {
            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
