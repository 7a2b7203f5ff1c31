/*
 * Shows the stored user's booking history in a list, in the app's chosen language. onCreate picks
 * the language from default shared preferences, or from the device, and applies it as the locale.
 * onCreateView then restores the merchant, user and treatment data from JSON in the same
 * preferences and starts the booking-history request. That request needs the merchant private key
 * and user id from the restored objects, so setPreferences has to run first. When no treatments
 * are cached they are fetched, cached and turned into a name-sorted selection list; a modal
 * progress dialog covers each request, and errors appear in a one-button alert.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.BookingHistoryAdapter;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.model.HelperModels.TreatmentsSelection;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.BookingHistory;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatments;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatmentsData;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BookingHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts as "en"; setLanguage replaces it with the stored or device-derived code, and the
     * value is sent with both server requests.
     */
    String language = "en";
    private MerchantTreatments merchanttreatments;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    private AboutMerchant aboutMerchantData;
    private UserModel user;
    private ProgressDialog progressDialog;
    private RecyclerView rvBookingHistory;
    private BookingHistoryAdapter bookingHistoryAdapter;

    /**
     * Unselected entries built from the treatments, sorted by name; filled from the cached
     * "Treatments" JSON or after a successful treatments request.
     */
    private List<TreatmentsSelection> treatmentSelections = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_booking_history, container, false);

        // Must come before getBookingHistory, which dereferences aboutMerchantData and user set
        // here; mPrefs is already available because onCreate runs before onCreateView.
        setPreferences();

        rvBookingHistory = (RecyclerView) view.findViewById(R.id.rvBookingHistory);

        view.findViewById(R.id.back_button).setOnClickListener(this);
        getBookingHistory();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mPrefs.edit();
        // One progress dialog is reused for every request; showProgressDialog sets its message and
        // makes it non-cancelable each time.
        progressDialog = new ProgressDialog(getContext());
        setLanguage();
    }

    /**
     * A stored "language" wins. Otherwise the device locale decides: Arabic gives "ar" and
     * anything else, e.g. French, gives "en". The choice is only staged in prefsEditor here and
     * reaches storage when that editor is next committed.
     */
    private void setLanguage() {
        language = mPrefs.getString("language", null);
        if (language == null) {
            if ((getResources().getConfiguration().locale.getLanguage()).equalsIgnoreCase("ar")) {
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
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        // The new Configuration carries only the locale; applying it to the resources makes later
        // getString calls in this fragment return text in that language.
        Configuration config = new Configuration();
        config.locale = locale;

        BookingHistoryFragment.this.getResources().updateConfiguration(config,
                BookingHistoryFragment.this.getResources().getDisplayMetrics());
    }

    private void getBookingHistory() {
        // The call is enqueued asynchronously, so the dialog stays up until one of the callbacks
        // below dismisses it.
        showProgressDialog();
        Call<BookingHistory> bookingHistoryCall = RestaurantModule.createService(IBackendAPI.class)
                .bookingHistory(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), user.getId(), language);
        bookingHistoryCall.enqueue(new Callback<BookingHistory>() {
            @Override
            public void onResponse(Call<BookingHistory> call, Response<BookingHistory> response) {
                // A response without a body is passed to onFailure, so dismissing and showing the
                // general error happen in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // If the fragment was detached while the request ran, getString and getActivity
                // can no longer be used, so only the progress dialog is closed.
                if (!isAdded()) {
                    dismissProgressDialog();
                    return;
                }
                // An HTTP error has no body and is handled as a failure. Otherwise the outcome comes
                // from the status in the body's header: 200 fills the list, 403 shows the server's
                // message, and any other value shows a general error.
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        setupRecyclerView(response.body().getBody().getData());
                        break;

                    case 403:
                        showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                        break;

                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.ok));
                        break;
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BookingHistory> call, Throwable t) {
                // Dismissed before the isAdded check, so the dialog is closed even when the
                // fragment is gone.
                dismissProgressDialog();
                if (!isAdded()) return;
                showDialog(getString(R.string.general_error), getString(R.string.ok));
            }
        });
    }

    /**
     * Restores the three JSON entries written by other screens. When the "Treatments" entry is
     * absent or parses to null, the treatments request runs with its dialogs shown; otherwise the
     * selection list is built from the cache.
     */
    private void setPreferences() {
        Gson gson = new Gson();
        String json = mPrefs.getString("AboutMerchant", "");
        aboutMerchantData = gson.fromJson(json, AboutMerchant.class);

        json = mPrefs.getString("UserData", null);
        user = gson.fromJson(json, UserModel.class);

        json = mPrefs.getString("Treatments", "");
        merchanttreatments = gson.fromJson(json, MerchantTreatments.class);

        if(merchanttreatments == null){
            getMerchantCategories(true);
        } else {
            for (MerchantTreatmentsData merchanttreatment : merchanttreatments.getBody().getData()) {
                // Each price string must parse as a whole number, and each id as an Integer, or
                // parsing throws.
                int price = Integer.parseInt(merchanttreatment.getPrice());
                treatmentSelections.add(new TreatmentsSelection(Integer.valueOf(merchanttreatment.getId()), merchanttreatment.getName(), price, false));
            }
            // Case-insensitive name order, e.g. "brow tint", "Lash lift", "threading".
            Collections.sort(treatmentSelections, new Comparator<TreatmentsSelection>() {
                @Override
                public int compare(TreatmentsSelection lhs, TreatmentsSelection rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());

                }
            });
        }
    }

    /**
     * isShowDialog decides whether the progress and error dialogs appear. A 200 response replaces
     * merchanttreatments, caches it and appends entries to treatmentSelections.
     */
    private void getMerchantCategories(final boolean isShowDialog) {
        Log.d("serverCall", "treatment service start");
        if (isShowDialog) {
            showProgressDialog();
        }
        Call<MerchantTreatments> merchantCategories = RestaurantModule.createService(IBackendAPI.class).
                treatments(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language);
        merchantCategories.enqueue(new Callback<MerchantTreatments>() {
            @Override
            public void onResponse(Call<MerchantTreatments> call, Response<MerchantTreatments> response) {
                Log.d("serverCall", "treatment service response");
                dismissProgressDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any exception while reading the response or showing a dialog is printed and
                // dropped, so this callback does not throw.
                try {
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            try {
                                merchanttreatments = response.body();
                                saveCategoriesToPreferences();
                                // Runs after the cache is saved; if the fragment has no arguments,
                                // the resulting exception is caught by the inner try.
                                getArguments().clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 403:
                            if (isShowDialog) {
                                showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            }
                            break;

                        default:
                            if (isShowDialog) {
                                showDialog(getString(R.string.general_error), getString(R.string.ok));
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MerchantTreatments> call, Throwable t) {
                Log.d("serverCall", "treatment service failure");
                if (isShowDialog) {
                    dismissProgressDialog();
                    if (!isAdded()) return;
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            }

            // commit writes synchronously and also flushes anything else staged in prefsEditor,
            // such as a language set by setLanguage. The entries are then added to the existing
            // list and the whole list is re-sorted.
            private void saveCategoriesToPreferences() {
                Gson gson = new Gson();
                String json = gson.toJson(merchanttreatments);
                prefsEditor.putString("Treatments", json);
                prefsEditor.commit();

                for (MerchantTreatmentsData merchanttreatment : merchanttreatments.getBody().getData()) {
                    int price = Integer.parseInt(merchanttreatment.getPrice());
                    treatmentSelections.add(new TreatmentsSelection(Integer.valueOf(merchanttreatment.getId()), merchanttreatment.getName(), price, false));
                }
                Collections.sort(treatmentSelections, new Comparator<TreatmentsSelection>() {
                    @Override
                    public int compare(TreatmentsSelection lhs, TreatmentsSelection rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());

                    }
                });
            }
        });
    }

    private void showDialog(String message, String buttonText) {
        // Needs a live activity; the callbacks check isAdded before reaching this.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Creates a fresh layout manager and adapter for each successful response; setHasFixedSize
     * tells the RecyclerView that adapter changes do not alter its own size.
     */
    private void setupRecyclerView(List<BookingHistory.BodyBean.DataBean> data) {
        rvBookingHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBookingHistory.setHasFixedSize(true);
        bookingHistoryAdapter = new BookingHistoryAdapter(data,getActivity());
        rvBookingHistory.setAdapter(bookingHistoryAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // With any host other than HomeActivity, the back button does nothing.
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    HomeActivity fca = (HomeActivity) getActivity();
                    fca.openDrawer();
                }
                break;
        }
    }
}
