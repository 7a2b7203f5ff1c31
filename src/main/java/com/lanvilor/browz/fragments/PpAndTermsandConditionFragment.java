/*
 * Shows either the privacy policy or the terms and conditions as HTML, chosen by the "title"
 * argument. onCreate restores the language and raises a blocking progress dialog. onCreateView
 * parses cached JSON replies from the default shared preferences. 300 ms after the view exists,
 * getAndShowData renders the cached HTML if its modification date matches the right entry in the
 * cached update-service list, and otherwise fetches fresh text with Retrofit. A successful fetch
 * is stored back under "Terms" or "Privacy" for the next visit.
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.UlTagHandler;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.PrivacyPolicy;
import com.lanvilor.browz.model.ResponseModels.TermsAndConditions;
import com.lanvilor.browz.model.ResponseModels.UpdateService;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PpAndTermsandConditionFragment extends Fragment implements View.OnClickListener {

    /**
     * Editor shared by setLanguage and the fetch callbacks; a value staged by setLanguage is
     * written by the next commit on it, such as the one after a successful fetch.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences sharedPrefs;
    AboutMerchant aboutMerchantData;
    private TextView ppOrTerms;
    private ProgressDialog progressDialog;
    private String textToShow;
    private TextView title;
    /**
     * Language code sent with each fetch; setLanguage replaces it in onCreate, so the "en" default
     * only stands until then.
     */
    String language = "en";

    /**
     * Sets the default locale and pushes it into the resources' configuration, so later string
     * lookups on these resources resolve in that language.
     */
    private void loadLanguage(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * A stored choice wins; with none, the device locale decides: an Arabic device yields "ar" and
     * any other yields "en". For example, a French device with nothing stored loads "en".
     */
    private void setLanguage() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The prefs must exist before setLanguage runs and before onCreateView reads the cached
        // replies.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();

        setLanguage();
        // The dialog is created and shown before any view exists, so the user is blocked from the
        // first frame until loading ends.
        progressDialog = new ProgressDialog(getContext());

        showProgressDialog();
    }

    /**
     * Gson returns null for an empty string, so each missing key leaves its field null, which
     * getAndShowData treats as not cached and answers with a fetch.
     */
    private void setPreferences() {
        Gson gson = new Gson();
        String json = sharedPrefs.getString("AboutMerchant", "");

        aboutMerchantData = gson.fromJson(json, AboutMerchant.class);

        json = sharedPrefs.getString("UpdateServices", "");
        updateServiceBody = gson.fromJson(json, UpdateService.class);

        json = sharedPrefs.getString("Terms", "");
        termsAndCondition = gson.fromJson(json, TermsAndConditions.class);

        json = sharedPrefs.getString("Privacy", "");
        provacyPolicy = gson.fromJson(json, PrivacyPolicy.class);

    }

    void initViews(View view) {
        title = (TextView) view.findViewById(R.id.header_title);
        ppOrTerms = (TextView) view.findViewById(R.id.pp_or_terms);
    }

    /**
     * Cached replies parsed in setPreferences and checked by getAndShowData; null means nothing
     * usable was stored.
     */
    TermsAndConditions termsAndCondition;
    PrivacyPolicy provacyPolicy;
    UpdateService updateServiceBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pp_and_termsand_condition, container, false);

        setPreferences();
        initViews(view);
        initializeListeners(view);
        // The title argument is required: it is shown upper-cased here and later decides which
        // text is loaded.
        title.setText(getArguments().getString("title").toUpperCase());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts 300 ms later on the main thread. The dialog shown in onCreate stays up
        // until the cached text is shown or the fetch's reply is handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    dismissProgressDialog();
                    return;
                }
                getAndShowData();
            }
        }, 300);

    }

    private void getAndShowData() {
        // A title equal to the pp_about string selects the privacy policy; any other title selects
        // the terms.
        if (getArguments().getString("title").equalsIgnoreCase(getString(R.string.pp_about))) {
            if (provacyPolicy == null || updateServiceBody == null) {
                privacyPolicy();
            } else {
                // The cached policy counts as current only when its header date equals the date of
                // entry index 5 in the cached update-service data; any difference forces a
                // refetch. The terms branch does the same with index 4.
                if (!(provacyPolicy.getHeader().getModificationDate().equals(updateServiceBody.getBody().getData().get(5).getModificationDate()))) {
                    Log.d("test", "eeeeeeeee xxx2");
                    privacyPolicy();
                } else {
                    // Rendering errors are printed and dropped so the dialog below is still
                    // dismissed.
                    try {
                        ppOrTerms.setText(Html.fromHtml(provacyPolicy.getBody().getData().getPrivacyPolicy(), null, new UlTagHandler()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgressDialog();
                }
            }
        } else {
            if (termsAndCondition == null || updateServiceBody == null) {
                termsAndConditions();
            } else {
                if (!(termsAndCondition.getHeader().getModificationDate().equals(updateServiceBody.getBody().getData().get(4).getModificationDate()))) {
                    Log.d("test", "eeeeeeeee xxx2");
                    termsAndConditions();

                } else {
                    try {
                        ppOrTerms.setText(Html.fromHtml(termsAndCondition.getBody().getData().getTermsAndConditions(), null, new UlTagHandler()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgressDialog();
                }
            }
        }
    }

    void initializeListeners(View view) {
        ImageView backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
    }

    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Needs the cached AboutMerchant reply, because its private key is sent along with the
     * language.
     */
    private void termsAndConditions() {
        showProgressDialog();

        IBackendAPI service = RestaurantModule.createService(IBackendAPI.class);
        Call<TermsAndConditions> call = service.termsAndConditions(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language);
        call.enqueue(new Callback<TermsAndConditions>() {
            @Override
            public void onResponse(Call<TermsAndConditions> call, Response<TermsAndConditions> response) {
                // A missing body, as on an HTTP error, goes through onFailure so both paths share
                // one error handling.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Once detached, a non-200 reply only closes the dialog, since showDialog needs an
                // attached activity; a 200 reply still goes on and is cached.
                if (!isAdded() && response.body().getHeader().getStatus() != 200) {
                    dismissProgressDialog();
                    return;
                }

                // Retrofit delivers this on the main thread, so views are updated directly. An HTTP
                // error has no body and is handled as a failure; otherwise the status comes from
                // the body header. Once the screen is left, a text reply is only stored.
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        Gson gson = new Gson();
                        // The whole reply, header included, is saved so getAndShowData can compare
                        // its modification date on the next visit.
                        String json = gson.toJson(response.body());
                        prefsEditor.putString("Terms", json);
                        // commit writes synchronously and also saves any language staged earlier
                        // on this editor.
                        prefsEditor.commit();
                        try {
                            ppOrTerms.setText(Html.fromHtml(response.body().getBody().getData().getTermsAndConditions(), null, new UlTagHandler()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // A 403 shows the message the server put in the header; every other status
                    // shows the generic error.
                    case 403:
                        showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                        break;
                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.ok));
                }

                // Reached for every status, so the dialog never outlives the reply.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<TermsAndConditions> call, Throwable t) {
                // Dismissing before the isAdded check ensures the dialog is closed even when no
                // error can be shown.
                dismissProgressDialog();
                if (!isAdded()) return;
                showDialog(getString(R.string.general_error), getString(R.string.ok));
            }
        });
    }

    /**
     * Callers reach this only while attached, because of the isAdded guards, so getActivity is not
     * null here.
     */
    private void showDialog(String message, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing, but close the dialog
                dialog.dismiss();
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        // allow dismiss by tapping outside of the dialog
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Mirrors termsAndConditions for the privacy text: the same key and language, the same status
     * handling, cached under "Privacy".
     */
    private void privacyPolicy() {

        showProgressDialog();

        IBackendAPI service = RestaurantModule.createService(IBackendAPI.class);
        Call<PrivacyPolicy> call = service.privacyPolicy(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language);
        call.enqueue(new Callback<PrivacyPolicy>() {
            @Override
            public void onResponse(Call<PrivacyPolicy> call, Response<PrivacyPolicy> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!isAdded() && response.body().getHeader().getStatus() != 200) {
                    dismissProgressDialog();
                    return;
                }

                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        prefsEditor.putString("Privacy", json);
                        prefsEditor.commit();
                        try {
                            ppOrTerms.setText(Html.fromHtml(response.body().getBody().getData().getPrivacyPolicy(), null, new UlTagHandler()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 403:
                        showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                        break;
                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.ok));
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<PrivacyPolicy> call, Throwable t) {
                dismissProgressDialog();
                if (!isAdded()) return;
                showDialog(getString(R.string.general_error), getString(R.string.ok));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Pops the top back-stack entry, returning to the screen that added this one.
                getFragmentManager().popBackStack();
                break;
        }
    }
}
