/*
 * Collects card details for a booking and submits the booking to the backend. The price, title,
 * private key, language and customer booking fields all come from the fragment arguments. Pressing
 * Pay first checks the name, card number, expiry date and CVC in order, and shows the first
 * problem in a dialog. When all pass, it sends the booking request. A 200 reply opens a thank-you
 * page on top, and any other outcome shows an error dialog.
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.model.ResponseModels.Booking;
import com.lanvilor.browz.module.RestaurantModule;
import com.lanvilor.browz.utils.CreditCardEditText;
import com.lanvilor.browz.utils.OtherCardTextWatcher;
import com.lanvilor.browz.utils.TwoDigitsCardTextWatcher;
import com.payfort.fort.android.sdk.base.FortSdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PaymentFragment extends Fragment implements View.OnClickListener {

    private String price = "";
    private String language = "";
    private String title;
    /**
     * Each value comes from an optional argument. An absent key leaves "", so the booking request
     * then sends an empty string for that field.
     */
    private String customerId = "", name = "", email = "", message = "", contactNumber = "", privateKey = "";
    private String prefferedDate = "", startTime = "", serviceJson = "";
    private ProgressDialog progressDialog;

    private ImageButton back;
    private CreditCardEditText etCreditCard;
    private EditText etExpiryDate, etName, etCVC;
    private TextView tvPrice, tvTitle;
    private View view;
    private Button btPay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Created only here, so the progress helpers below need onCreateView to have run first.
        progressDialog = new ProgressDialog(getContext());

        back = (ImageButton) view.findViewById(R.id.back_button);

        etCreditCard = (CreditCardEditText) view.findViewById(R.id.etCreditCard);

        etExpiryDate = (EditText) view.findViewById(R.id.etExpiryDate);
        etName = (EditText) view.findViewById(R.id.etName);
        etCVC = (EditText) view.findViewById(R.id.etCVC);

        tvPrice = (TextView) view.findViewById(R.id.price);

        tvTitle = (TextView) view.findViewById(R.id.title);

        btPay = (Button) view.findViewById(R.id.btPay);

        back.setOnClickListener(this);
        btPay.setOnClickListener(this);

        // The watchers shape what the user types. valid() then checks the resulting text lengths.
        etCreditCard.addTextChangedListener(new OtherCardTextWatcher(etCreditCard));
        etExpiryDate.addTextChangedListener(new TwoDigitsCardTextWatcher(etExpiryDate));

        // Each key is read only if present, so a caller may pass any subset of them.
        if (getArguments() != null) {
            if (getArguments().containsKey("price")) {
                price = getArguments().getString("price");
                // The currency prefix is fixed text, not a string resource, so it does not change
                // with the language.
                tvPrice.setText("Price: AED " + price);
            }

            if (getArguments().containsKey("title")) {
                title = getArguments().getString("title");
                tvTitle.setText(title);
            }

            if (getArguments().containsKey("private_key")) {
                privateKey = getArguments().getString("private_key");
            }

            if (getArguments().containsKey("language")) {
                language = getArguments().getString("language");
            }

            if (getArguments().containsKey("customer_id")) {
                customerId = getArguments().getString("customer_id");
            }

            if (getArguments().containsKey("name")) {
                name = getArguments().getString("name");
            }

            if (getArguments().containsKey("email")) {
                email = getArguments().getString("email");
            }

            if (getArguments().containsKey("message")) {
                message = getArguments().getString("message");
            }

            if (getArguments().containsKey("contact_number")) {
                contactNumber = getArguments().getString("contact_number");
            }

            if (getArguments().containsKey("preferred_date")) {
                prefferedDate = getArguments().getString("preferred_date");
            }

            if (getArguments().containsKey("start_time_to_send")) {
                startTime = getArguments().getString("start_time_to_send");
            }

            if (getArguments().containsKey("service_json_string")) {
                serviceJson = getArguments().getString("service_json_string");
            }
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Returns to whatever screen opened this fragment.
                getFragmentManager().popBackStack();
                break;

            case R.id.btPay:
                if (valid()) {
                    submit();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one sets the message. For example, an
     * empty name reports the holder-name error even when every other field is also empty. Lengths
     * are compared on the raw field text: 19 for the card, 5 for the expiry date and 3 for the
     * CVC.
     */
    private boolean valid() {
        String error = "";

        if (!etName.getText().toString().isEmpty()) {

            if (!etCreditCard.getText().toString().isEmpty()) {

                if (etCreditCard.getText().length() == 19) {

                    if (!etExpiryDate.getText().toString().isEmpty()) {

                        if (etExpiryDate.getText().toString().length() == 5) {

                            if (!etCVC.getText().toString().isEmpty()) {

                                if (etCVC.getText().toString().length() == 3) {

                                    return true;
                                } else {
                                    error = getString(R.string.enter_valid_cvc);
                                }
                            } else {
                                error = getString(R.string.enter_cvc);
                            }
                        } else {
                            error = getString(R.string.valid_expiry_date);
                        }
                    } else {
                        error = getString(R.string.enter_expiry_date);
                    }
                } else {
                    error = getString(R.string.enter_valid_credit_card_number);
                }
            } else {
                error = getString(R.string.enter_credit_card);
            }
        } else {
            error = getString(R.string.please_enter_holder_name);
        }


        // Reached only when a check failed, so error always holds that check's message here.
        showDialog(error, getString(R.string.ok));
        return false;
    }

    public void submit() {
        showProgressDialog();

        // The card fields are only validated, not sent. The call carries the device id from
        // FortSdk plus the booking fields taken from the arguments.
        Call<Booking> bookingCall = RestaurantModule.createService(IBackendAPI.class)
                .bookAppointment(FortSdk.getDeviceId(getActivity()), privateKey, language, customerId, name, email, message, contactNumber, prefferedDate, startTime, serviceJson);

        bookingCall.enqueue(new Callback<Booking>() {
            @Override
            public void onResponse(Call<Booking> call, Response<Booking> response) {
                if (response.body() == null) {
                    // A missing body is handled by onFailure, which closes the loading dialog and
                    // shows the generic error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The status in the body header decides the result. A 200 moves to the thank-you
                // page using the server's message text.
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        moveToThanks(response.body().getHeader().getMessage());
                        break;

                    case 403:
                        // A 403 shows the server's own message, and every other status shows the
                        // generic error.
                        showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                        break;
                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.ok));
                        break;
                }
                // Runs after every branch of the switch, including after the thank-you page is
                // added.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<Booking> call, Throwable t) {
                dismissProgressDialog();
                showDialog(getString(R.string.general_error), getString(R.string.ok));
            }
        });
    }

    private void showProgressDialog() {
        // Unlike the news screen, this shows the dialog without checking whether it is already
        // visible.
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    private void moveToThanks(String text) {
        Fragment frag = new ThankyouPage();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bun = new Bundle();
        // ThankyouPage receives the server message as its text. It also receives isSignUp false,
        // which marks the page as reached from a booking rather than a sign-up.
        bun.putString("text", text);
        bun.putBoolean("isSignUp", false);
        frag.setArguments(bun);
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        // add keeps this payment screen underneath, and the back-stack entry lets back pop the
        // thank-you page to return here. The same slide animations play on both enter and pop.
        ft.add(R.id.content_frame, frag, "Thankyou");
        ft.addToBackStack("Thankyou");
        ft.commit();
    }

    private void showDialog(String message, String buttonText) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        // Tapping outside the alert closes it, just as the button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
