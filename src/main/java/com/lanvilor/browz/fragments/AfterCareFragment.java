/*
 * Screen that shows after-care text loaded from the backend as HTML. onCreate reads the saved
 * language (or derives "ar" or "en" from the device locale), applies it to the resources and
 * prepares a reusable progress dialog. onCreateView then parses cached merchant JSON from shared
 * preferences, binds views, and starts an asynchronous request keyed by the merchant's private key
 * and the language. The request needs the parsed merchant data and the bound text view, so
 * setPreferences and initViews must run first. The back button opens the drawer of a hosting
 * HomeActivity.
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.AfterCare;
import com.lanvilor.browz.model.ResponseModels.UpdateService;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AfterCareFragment extends Fragment implements View.OnClickListener {

    /**
     * Created once in onCreate and reused; it stays up, non-cancelable, from request start until
     * the response or failure callback.
     */
    private ProgressDialog progressDialog;
    private TextView ppOrTerms;
    /**
     * Starts as "en", is replaced in setLanguage, and is sent with the request.
     */
    String language = "en";
    private CustomFontTextView   title;
    UpdateService updateServiceBody;
    /**
     * Supplies the private key for the request; getAfterCare needs it non-null, so the
     * AboutMerchant preference must already hold JSON.
     */
    AboutMerchant aboutMerchantData;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;


    /**
     * Sets the default Locale and pushes a fresh Configuration carrying it into the resources, so
     * later getString calls resolve in that language.
     */
    private void loadLanguage(String languageToLoad) {
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * The stored choice wins; if none is saved, an Arabic device locale gives "ar" and anything
     * else "en" (e.g. French gives "en"), and commit saves it synchronously so later calls reuse
     * it.
     */
    private void setLanguage()
    {
        language = sharedPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
            prefsEditor.commit();
        }
        loadLanguage(language);
    }

    /**
     * sharedPrefs and prefsEditor must exist before setLanguage, which uses both, and the language
     * is applied before onCreateView inflates any strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        setLanguage();
        progressDialog = new ProgressDialog(getContext());
    }

    /**
     * Non-cancelable so the user cannot close it while the request is running.
     */
    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Order matters: prefs are parsed and views bound before getAfterCare, which reads
     * aboutMerchantData and later writes to ppOrTerms.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_after_care, container, false);
        setPreferences();
        initViews(v);
        initializeListeners(v);
        getAfterCare();
        setLetterSpacing();
        return v;
    }

    void initializeListeners(View v) {
        ImageView back_button= (ImageView) v.findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
    }

    private void getAfterCare() {
        showProgressDialog();
        final IBackendAPI api = RestaurantModule.createService(IBackendAPI.class);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // or onFailure back on the main thread.
        Call<AfterCare> afterCareCall = api.afterCare(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(),language);
        afterCareCall.enqueue(new Callback<AfterCare>() {
            @Override
            public void onResponse(Call<AfterCare> call, Response<AfterCare> response) {
                // Calls this callback's own onFailure, so dismissal and the generic error dialog
                // happen in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A detached fragment cannot resolve strings or show dialogs, so only the progress
                // dialog is closed.
                if (!isAdded()) {
                    dismissProgressDialog();
                    return;
                }
                // An HTTP error has no body and is handled as a failure. Otherwise the branch follows
                // the status inside the response header: 200 renders HTML, 403 shows the server's
                // message, and anything else shows a generic error.
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        try {
                            // Exceptions while reading the nested data or rendering it are caught
                            // and printed, so the progress dialog is still dismissed below.
                            Spanned sp = Html.fromHtml(response.body().getBody().getData().getAferCare());
                            ppOrTerms.setText(sp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 403:
                        showDialog(response.body().getHeader().getMessage(), AfterCareFragment.this.getString(R.string.ok));
                        break;
                    default:
                        showDialog(AfterCareFragment.this.getString(R.string.general_error), AfterCareFragment.this.getString(R.string.ok));
                        break;
                }
                // Reached after every status branch, so the progress dialog closes whether the
                // text loaded or an error dialog was shown.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<AfterCare> call, Throwable t) {
                dismissProgressDialog();
                // Dismissal comes first so the spinner never stays up; the error dialog is skipped
                // when the fragment is detached.
                if (!isAdded()) return;
                showDialog(AfterCareFragment.this.getString(R.string.general_error), AfterCareFragment.this.getString(R.string.ok));
            }
        });
    }

    /**
     * One-button message dialog; tapping outside also closes it.
     */
    private void showDialog(String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(message);

        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    void initViews(View v) {
        title = (CustomFontTextView) v.findViewById(R.id.header_title);
        ppOrTerms = (TextView) v.findViewById(R.id.pp_or_terms);
    }

    /**
     * Sets the header text in code and applies a spacing value through the custom view.
     */
    private void setLetterSpacing() {
        title.setText(getString(R.string.after_care_title));
        title.setSpacing(8.8f);
    }

    /**
     * Parses the cached merchant and service JSON that getAfterCare relies on.
     */
    private void setPreferences() {
        Gson gson =new Gson();
        aboutMerchantData = gson.fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
        updateServiceBody = gson.fromJson(sharedPrefs.getString("UpdateServices", ""), UpdateService.class);
    }

    /**
     * The back button opens the drawer only when the host is a HomeActivity; clicks from other
     * views are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    HomeActivity fca = ((HomeActivity) getActivity());
                    fca.openDrawer();
                }
                break;
            default:
                break;
        }
    }
}
