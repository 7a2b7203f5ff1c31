/*
 * Shows a password-reset form that checks an email address, sends it with the merchant's private
 * key and the chosen language to the backend, and reports the server's answer in an alert.
 * onCreate reads shared preferences and applies the resolved language to the app resources before
 * the view is built, and onCreateView parses the stored merchant JSON and wires the close and send
 * controls. The send path checks connectivity, then emptiness, then email format, and only then
 * shows a non-cancelable progress dialog that each response and failure branch dismisses.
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
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.ForgotPassword;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {
    AboutMerchant aboutMerchantData;
    private ImageView closeButton;
    private EditText emailNameEditText;
    private Button sendButton;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    private ProgressDialog progressDialog;
    /**
     * Starts as "en" but is overwritten by setLanguage in onCreate, and it is the value sent with
     * the request.
     */
    String language = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mPrefs.edit();
        progressDialog = new ProgressDialog(getContext());
        // Running here, before onCreateView, means strings fetched later through getString already
        // use the resolved locale.
        setLanguage();
    }

    private void setLanguage() {
        // With no stored choice, the device language decides: a device whose language code is "ar"
        // gives "ar", and any other language gives "en". The choice is only put into the editor
        // here.
        language = mPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }
        // For example, "ar" makes an Arabic Locale the JVM default and pushes it into the
        // resources configuration.
        loadLanguage(language);
    }

    private void loadLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Only the locale field is set on this new Configuration before it replaces the resources
        // configuration.
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void setPreferences() {
        Gson gson = new Gson();
        // Gson returns null for an empty string, so the send path needs the "AboutMerchant"
        // preference to be present.
        aboutMerchantData = gson.fromJson(mPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
    }

    /**
     * Builds a one-button alert that closes on its button or on a touch outside it.
     */
    private void showDialog(String message, String posButtonText) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(posButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = alertDialog.create();
        alert11.setCanceledOnTouchOutside(true);
        alert11.show();
    }

    public static final boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // The merchant data is parsed again on every view creation, so a fresh view always reads
        // the latest stored JSON.
        setPreferences();
        initViews(view);
        initListeners(view);
        return view;
    }

    private void initListeners(View view) {
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void initViews(View view) {
        emailNameEditText = (EditText) view.findViewById(R.id.user_name);
        sendButton = (Button) view.findViewById(R.id.log_in_button);
        closeButton = (ImageView) view.findViewById(R.id.close_button);
    }

    @Override
    public void onClick(View v) {
        // The close button pops this fragment without a request, and the send button passes the
        // untrimmed field text on.
        switch (v.getId()) {
            case R.id.close_button:
                getFragmentManager().popBackStack();
                break;
            case R.id.log_in_button:
                forgotPassword(emailNameEditText.getText().toString());
                break;
            default:
                break;
        }
    }

    private void showAlertDialog(String title, String text) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(text)
                .show();
    }

    private void forgotPassword(String emailId) {
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
        } else if (emailNameEditText.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_email_pl), getString(R.string.ok));
        } else if (!isValidEmail(emailNameEditText.getText().toString().trim())) {
            showDialog(getString(R.string.email_not_correct), getString(R.string.ok));
        } else {
            showProgressDialog();
            // The merchant's private key from the "AboutMerchant" JSON preference, the trimmed
            // email and the current language are sent with the request.
            Call<ForgotPassword> forgotPasswordCall = RestaurantModule.createService(IBackendAPI.class).forgotPassword(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), emailId.trim(), language);
            forgotPasswordCall.enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                    // Retrofit leaves the body null for non-2xx HTTP codes. Such a reply is routed
                    // to onFailure wrapped in an HttpException, so it is handled like a network
                    // failure.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Once the screen is closed only the progress dialog is ended.
                    if (!isAdded()) {
                        dismissProgressDialog();
                        return;
                    }
                    // This switch reads the status from the body's header, not the HTTP code.
                    // Statuses 200 and 403 show the server's own message, and any other status,
                    // such as 500, shows the generic error.
                    switch(response.body().getHeader().getStatus())
                    {
                        case 200 :
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;

                        case 403 :
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;

                        default :
                            showDialog(getString(R.string.general_error), getString(R.string.ok));
                            break;
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    dismissProgressDialog();
                    // The dialog is dismissed before this check so it closes even after the
                    // fragment is detached.
                    if (!isAdded()) return;
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            });
        }
    }

    /**
     * Making it non-cancelable keeps the back key from hiding it while the request is running.
     */
    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

}
