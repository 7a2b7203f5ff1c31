/*
 * Runs a table-reservation form that fills the guest's name, email and phone from a user object
 * and also loads merchant data, both parsed with Gson from shared preferences. The picker
 * callbacks turn the chosen date and time into state the later steps read: the isSameDay flag, the
 * start and end time strings, and the date field's text. The date must be picked before the time,
 * and both before a table. Tapping the table field fetches free tables, stores them in preferences
 * and opens a seat map whose result comes back through onActivityResult with request code 110. The
 * book button checks each field in turn and then posts the reservation.
 */
package com.lanvilor.browz.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.lanvilor.browz.model.ResponseModels.CancelOrder;
import com.lanvilor.browz.model.ResponseModels.TableDetails;
import com.lanvilor.browz.model.ResponseModels.TableLocationDetail;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookTableFragment extends Fragment implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener, View.OnClickListener {
    private TextView arrivalDateTable, startTimeTable, selectTable;
    private EditText firstNameArea, lastNameArea, emailTable,
            phoneTable;
    private Button signUpButton;
    private AboutMerchantData aboutMerchantData;
    private TimePickerDialog timePickerDialog;
    SharedPreferences.Editor prefsEditor;
    private DatePickerDialog datePickerDialog;
    SharedPreferences mPrefs;
    SimpleDateFormat dayFormat;
    SimpleDateFormat dateFormat;
    SimpleDateFormat hrFormat;
    private Calendar calendar;
    public static final String TIMEPICKER_TAG = "timepicker";
    public static final String DATEPICKER_TAG = "datepicker";
    ProgressDialog progressDialog;
    private UserModel user;
    private ImageView crossIcon;
    /**
     * Set by onDateSet and read by onTimeSet, so the one-hour rule applies only when the chosen
     * date is today.
     */
    private boolean isSameDay = false;
    /**
     * Kept as hour:minute:00 with no zero padding, e.g. 9:5:00; it stays empty until a time is
     * accepted, and getTableDetails checks for that.
     */
    private String startTimeToSend = "";
    /**
     * Reset to this default whenever the date or time is cleared; setEndTime replaces it once a
     * start time is accepted.
     */
    private String endTimeToSend = "12:00:00";
    /**
     * Set from the seat map's result and passed back to it on the next open so a chosen table can
     * be edited.
     */
    private int tableId = 0;
    private String tableNumber = "";
    String branchId = "1";
    /**
     * Minutes between selectable times in the time picker, and also the length of the booking that
     * setEndTime adds to the start.
     */
    private int interval = 15;
    private Boolean isInEditMode = false;
    private String sysDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mPrefs.edit();

        // Both values come in as strings; for example, a missing or non-numeric timeInterval
        // throws in Integer.valueOf and falls back to 15.
        if (getArguments() != null) {
            try {
                branchId = getArguments().getString("branchId");
            } catch (Exception e) {
                e.printStackTrace();
                branchId = "1";
            }

            try {
                interval = Integer.valueOf(getArguments().getString("timeInterval"));

            } catch (Exception e) {
                e.printStackTrace();
                interval = 15;

            }
        }

        progressDialog = new ProgressDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_table, container, false);
        // setPreferences must run before initViews, because initViews reads the user's phone
        // number.
        setPreferences();
        initViews(view);
        initListeners(view);
        // The formatters and calendar are created after the views. They exist before any click,
        // since onDateSet needs dateFormat and calendar.
        dayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        hrFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calendar = Calendar.getInstance();
        // Today's date as yyyy-MM-dd; onDateSet recomputes it, so this value only matters until a
        // date is picked.
        sysDate = dateFormat.format(calendar.getTime());
        firstNameArea.setText(user.getFirstName());
        lastNameArea.setText(user.getLastName());
        emailTable.setText(user.getEmail());
        emailTable.setText(user.getEmail());
        return view;
    }

    private void initListeners(View view) {
        arrivalDateTable.setOnClickListener(this);
        startTimeTable.setOnClickListener(this);
        selectTable.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        crossIcon.setOnClickListener(this);
    }

    private void initViews(View view) {
        arrivalDateTable = view.findViewById(R.id.arrival_date_table);
        startTimeTable = view.findViewById(R.id.start_time_table);
        selectTable = view.findViewById(R.id.select_table);
        firstNameArea = view.findViewById(R.id.first_name_area);
        lastNameArea = view.findViewById(R.id.last_name_area);
        emailTable = view.findViewById(R.id.email_table);
        phoneTable = view.findViewById(R.id.phone_table);
        signUpButton = view.findViewById(R.id.sign_up_button);
        crossIcon = view.findViewById(R.id.cross_icon);

        // Prefix the phone field with the +971 dialling code and put the cursor after it.
        phoneTable.setText("+971");

        Selection.setSelection(phoneTable.getText(), phoneTable.getText()
                .length());

        phoneTable.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // If an edit removes the prefix, the field is reset to just the prefix. The setText
            // call fires this watcher again, but the new text holds the prefix, so it stops there.
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().contains("+971")) {
                    phoneTable.setText("+971");
                    Selection.setSelection(phoneTable.getText(), phoneTable.getText()
                            .length());
                }
            }
        });

        // If the stored phone lacks the prefix, the watcher above replaces it with just +971.
        phoneTable.setText(user.getPhone());


    }

    private void setPreferences() {
        Gson gson = new Gson();
        // Both values are JSON strings saved under these keys, and the merchant record is
        // unwrapped through its body to the data object.
        user = gson.fromJson(mPrefs.getString("UserData", null), UserModel.class);
        aboutMerchantData = gson.fromJson(mPrefs.getString("AboutMerchant", ""), AboutMerchant.class).getAboutMerchantBody().getData();


    }

    /**
     * Month is zero-based from the picker, so index 2 with day 5 becomes "03" and "05". Both are
     * padded to the yyyy-MM-dd form that Joda's LocalDate parses.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        try {
            // Any new date clears the chosen time, because whether a time is allowed depends on
            // whether the date is today.
            startTimeTable.setText("");
            startTimeToSend = "";
            endTimeToSend = "12:00:00";

            String mon = "";
            if (month + 1 <= 9) mon = "0" + String.valueOf(month + 1);
            else mon = String.valueOf(month + 1);

            String date = "";
            if (day <= 9) date = "0" + day;
            else date = String.valueOf(day);


            String selectedDate = year + "-" + mon + "-" + date;

            // The calendar was refreshed when the picker opened, so today means the moment the
            // dialog was shown.
            sysDate = dateFormat.format(calendar.getTime());
            LocalDate localDate = new LocalDate(sysDate);
            LocalDate selDate = new LocalDate(selectedDate);

            if (selDate.isAfter(localDate)) {
                isSameDay = false;
                arrivalDateTable.setText(selectedDate);
                arrivalDateTable.setError(null);
            } else if (selDate.isBefore(localDate)) {
                isSameDay = false;
                LoyaltierApp.showToast("Invalid date");
                arrivalDateTable.setText("");
            } else if (selDate.isEqual(localDate)) {
                isSameDay = true;
                arrivalDateTable.setText(selectedDate);
                arrivalDateTable.setError(null);
            } else {
                isSameDay = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the chosen time against the clock when the date is today, then stores the start time,
     * derives the end time and shows a 12-hour label.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        try {
            // Converts to a 12-hour display: hourOfDay 0 gives 12, 12 stays 12, and 13 gives 1.
            int hr = hourOfDay % 12;
            if (hr == 0) {
                hr = 12;
            }
            int interval = 30;
            int unroundedMinutes = minute;
            int mod = unroundedMinutes % interval;
            int roundedMinutes = minute + (mod < 8 ? -mod : (interval - mod));
            int min = minute;
            //Getting current time and comparing with user set time

            // For today, a time less than an hour ahead is refused, and an earlier time is invalid.
            if (isSameDay) {
                // With the picker opened at 14:20: 14:45 is refused as the same hour, 15:10 is
                // refused as under an hour ahead, and 15:30 passes. 13:00 fails the next check
                // instead.
                if (hourOfDay == calendar.get(Calendar.HOUR_OF_DAY) || (hourOfDay == calendar.get(Calendar.HOUR_OF_DAY) + 1 && min < calendar.get(Calendar.MINUTE))) {
                    startTimeTable.setText("");
                    startTimeToSend = "";
                    endTimeToSend = "12:00:00";
                    LoyaltierApp.showToast("Reservation time should be atleast 1 hour prior to the current time");
                } else if (compareTime(hourOfDay + ":" + ((min == 0 || min == 60) ? "00" : min), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))) {
                    startTimeTable.setText("");
                    startTimeToSend = "";
                    endTimeToSend = "12:00:00";
                    LoyaltierApp.showToast("Invalid time");
                } else {
                    if (min == 60) {
                        if (hr == 12)
                            hr = 1;
                        else
                            hr = hr + 1;
                    }

                    // The time is sent in 24-hour form, while the field shows 12-hour form. For
                    // example, hourOfDay 13 with minute 30 sends 13:30:00 and shows 1:30 PM.
                    startTimeToSend = hourOfDay + ":" + min + ":" + "00";
                    setEndTime(hourOfDay, min);

                    startTimeTable.setText((hr) + ":" + ((min == 0 || min == 60) ? "00" : min) + " " + ((hourOfDay >= 12) ? "PM" : "AM"));
                    startTimeTable.setError(null);
                }

            } else {
                // For future dates any time is accepted without comparing against the clock.
                if (min == 60) {
                    if (hr == 12)
                        hr = 1;
                    else
                        hr = hr + 1;
                }
                Log.d("time check", "this is time check" + hr + ":" + min + ":" + second);
                startTimeToSend = hourOfDay + ":" + min + ":" + "00";
                setEndTime(hourOfDay, min);

                startTimeTable.setText((hr) + ":" + ((min == 0 || min == 60) ? "00" : min) + " " + ((hourOfDay >= 12) ? "PM" : "AM"));
                startTimeTable.setError(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Parses time2 as a Joda LocalTime and returns true only when it lies before hr:min; an equal
     * time returns false.
     */
    public boolean compareTime(String time2, int hr, int min) {
        LocalTime timeTo = new LocalTime(time2);
        LocalTime time = new LocalTime(hr, min);
        Log.d("Time", timeTo + " " + time);
        if (timeTo.isBefore(time))
            return true;

        return false;
    }

    private void showCal() {
        // Refreshing the calendar here also moves the reference for "today" used in onDateSet.
        calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getActivity().getFragmentManager(), DATEPICKER_TAG);
    }

    private void showTime() {
        calendar = Calendar.getInstance();
        // Opens at the current time in 12-hour mode. The calendar snapshot taken here is what
        // onTimeSet compares against.
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), false);
        Log.d("intervallll", "timeeeeee" + String.valueOf(interval));
        // Hours step by 1 and minutes by the configured interval.
        timePickerDialog.setTimeInterval(1, interval);
        timePickerDialog.show(getActivity().getFragmentManager(), TIMEPICKER_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrival_date_table:
                showCal();
                break;
            case R.id.start_time_table:
                if (arrivalDateTable.getText().length() != 0)
                    showTime();
                else
                    LoyaltierApp.showToast("Kindly select your date first");

                break;
            case R.id.select_table:
                getTableDetails();
                break;
            case R.id.cross_icon:
                // Closes this screen by popping the fragment back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.sign_up_button:
                bookTable();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dismissible message with one button labelled textToDisplay; a touch outside also
     * closes it.
     */
    private void showDialog(String text, String textToDisplay) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(text);
        builder.setPositiveButton(textToDisplay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 matches the target set on the seat-map fragment in loadSeatPreview.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            if (data != null) {
                try {
                    tableId = data.getIntExtra("id", 0);
                    tableNumber = data.getStringExtra("table_No");
                    Log.d("this is tag", "tabble id man:" + data.getIntExtra("id", 0));
                    // The field ends up showing the table number; the id is kept in tableId for
                    // the booking request.
                    selectTable.setText(String.valueOf(data.getIntExtra("id", 0)));
                    selectTable.setText(data.getStringExtra("table_No"));
                    selectTable.setError(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isValidNumber(String phoneNumber) {
        // A plus sign followed by 10 to 13 digits and nothing else; for example, +971 with nine
        // more digits has 12 digits and passes.
        String regexStr = "^\\+[0-9]{10,13}$";
        return phoneNumber.matches(regexStr);

    }

    public static final boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            // Uses Android's built-in email pattern and requires the whole string to match.
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Adds the interval to the start time. For example, with interval 15, 14:50 gives min 65,
     * which becomes 15:5:00. An interval over 60 adds one hour instead and keeps the minutes, so
     * 23:10 becomes 0:10:00. The hour wraps past 23 without changing the date.
     */
    private void setEndTime(int hr, int min) {
        if (interval <= 60) {
            min = min + interval;
            if (min >= 60) {
                min = min - 60;
                hr = hr + 1;
                if (hr > 23) {
                    hr = 0;
                }
            }
        } else {
            hr = hr + 1;
            if (hr > 23) {
                hr = 0;
            }
        }
        endTimeToSend = hr + ":" + min + ":" + "00";
    }

    /**
     * Checks the fields in a fixed order and shows only the first problem found; the request is
     * sent only when every check passes.
     */
    private void bookTable() {
        if (firstNameArea.getText().toString().trim().equals("")) {
            showDialog("Please enter first name.", "OK");
        } else if (lastNameArea.getText().toString().trim().equals("")) {
            showDialog("Please enter last name.", "OK");
        } else if (emailTable.getText().toString().trim().equals("")) {
            showDialog("Please enter email.", "OK");
        } else if (!isValidEmail(emailTable.getText().toString().trim())) {
            showDialog("Email is not correct.", "OK");
        } else if (phoneTable.getText().toString().trim().equals("")) {
            showDialog("Please enter phone number.", "OK");
        } else if (!isValidNumber(phoneTable.getText().toString().trim())) {
            showDialog("Phone number is not correct.", "OK");
        } else if (arrivalDateTable.getText().toString().trim().equals("")) {
            showDialog("Please select booking date.", "OK");
        } else if (startTimeTable.getText().toString().trim().equals("")) {
            showDialog("Please select booking time.", "OK");
        } else if (selectTable.getText().toString().trim().equals("")) {
            showDialog("Please select table", "OK");
        } else {
            Log.d("send times:", "start time:" + startTimeToSend);
            Log.d("send times:", "end time:" + endTimeToSend);
            showProgressDialog();
            // The full name is sent as first and last name joined by one space. The date goes as
            // yyyy-MM-dd text and the times as the stored strings.
            Call<CancelOrder> bookTableCall = RestaurantModule.createService(IBackendAPI.class).bookTable(
                    aboutMerchantData.getPrivateKey(),
                    branchId,
                    String.valueOf(tableId),
                    user.getId(),
                    firstNameArea.getText().toString() + " " + lastNameArea.getText().toString(),
                    emailTable.getText().toString(),
                    phoneTable.getText().toString(),
                    arrivalDateTable.getText().toString(),
                    startTimeToSend,
                    endTimeToSend
            );

            bookTableCall.enqueue(new Callback<CancelOrder>() {
                @Override
                public void onResponse(Call<CancelOrder> call, Response<CancelOrder> response) {
                    // The progress dialog is closed before the isAdded check so it does not stay
                    // up if the screen has gone.
                    dismissProgressDialog();
                    // The screen may have been closed while the request was in flight.
                    if (!isAdded())
                        return;
                    // Unsuccessful HTTP responses carry no body
                    if (response.body() == null) {
                        showDialog("Processing was not successful, Please try again.", "TRY AGAIN");
                        return;
                    }
                    // Success is decided by the status in the response body's header, not the HTTP
                    // code. A 403 shows the server's own message.
                    switch (response.body().getHeader().getStatus()) {

                        case 200:
                            // Clearing the date and time makes the validation above block another
                            // submission until new ones are picked.
                            clearFields();
                            showDialog("Table reservation is successful", "OK");
                            break;
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), "OK");
                            break;
                        default:
                            showDialog("Processing was not successful, Please try again.", "TRY AGAIN");
                            break;
                    }
                }

                @Override
                public void onFailure(Call<CancelOrder> call, Throwable t) {
                    dismissProgressDialog();
                    if (!isAdded())
                        return;
                    showDialog("Processing was not successful, Please try again.", "TRY AGAIN");

                }
            });
        }
    }

    /**
     * Resets only the date, the time label and the end time; the other fields keep their values.
     */
    private void clearFields() {

        arrivalDateTable.setText("");
        startTimeTable.setText("");
        endTimeToSend = "12:00:00";
    }

    /**
     * Needs a date and an accepted start time, because the request asks for tables free in that
     * window.
     */
    private void getTableDetails() {
        if (arrivalDateTable.getText().toString().trim().equals("")) {
            showDialog("Please select date.", "OK");
        } else if (startTimeToSend.trim().equals("")) {
            showDialog("Please select time.", "OK");
        } else {
            // Disabled while the request runs so repeated taps cannot start parallel requests.
            // Both callbacks enable it again.
            selectTable.setEnabled(false);
            showProgressDialog();
            Log.d("this is branchid", "branchesss:" + branchId);
            Log.d("send times:", "start time:" + startTimeToSend);
            Log.d("send times:", "end time:" + endTimeToSend);

            Call<TableDetails> tableDetails = RestaurantModule.createService(IBackendAPI.class).getTableDetails(
                    aboutMerchantData.getPrivateKey(),
                    branchId,
                    arrivalDateTable.getText().toString(),
                    startTimeToSend,
                    endTimeToSend
            );

            tableDetails.enqueue(new Callback<TableDetails>() {
                @Override
                public void onResponse(Call<TableDetails> call, Response<TableDetails> response) {
                    dismissProgressDialog();
                    selectTable.setEnabled(true);
                    // The screen may have been closed while the request was in flight.
                    if (!isAdded())
                        return;
                    // Unsuccessful HTTP responses carry no body
                    if (response.body() == null) {
                        showDialog("Processing was not successful, Please try again.", "TRY AGAIN");
                        return;
                    }
                    switch (response.body().getHeader().getStatus()) {

                        case 200:
                            Gson gson = new Gson();

                            List<TableLocationDetail> tableLocationDetail = response.body().getBody().getData().getTableLocationDetail();

                            String json = gson.toJson(tableLocationDetail);

                            // Stores the first branch entry and the table list as JSON. commit
                            // writes them synchronously, before the seat map is opened.
                            prefsEditor.putString("branchX", gson.toJson(response.body().getBody().getData().getBranch().get(0)));
                            prefsEditor.putString("tableDetails", json);
                            prefsEditor.commit();
                            loadSeatPreview();
                            break;


                        case 403:
                            showDialog(response.body().getHeader().getMessage(), "OK");
                            break;
                        default:
                            showDialog("Processing was not successful, Please try again.", "TRY AGAIN");
                            break;
                    }
                }

                @Override
                public void onFailure(Call<TableDetails> call, Throwable t) {
                    selectTable.setEnabled(true);
                    dismissProgressDialog();
                    if (!isAdded())
                        return;
                    showDialog("Processing was not successful, Please try again.", "TRY AGAIN");

                }
            });
        }

    }

    /**
     * Opens the seat map on top of this screen with this fragment as its target for request 110,
     * so the chosen table returns to onActivityResult.
     */
    private void loadSeatPreview() {
        try {
            Fragment frag = new ImageMapFragment();

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            frag.setTargetFragment(this, 110);
            Bundle bundle = new Bundle();

            // Edit mode is on when a table is already shown, and then the current table id and
            // number go along.
            if (selectTable.getText().toString().trim().equals("")) {
                isInEditMode = false;
            } else {
                isInEditMode = true;
            }


            bundle.putBoolean("isInEditMode", isInEditMode);
            bundle.putInt("tableId", tableId);
            bundle.putString("tableNumber", tableNumber);
            frag.setArguments(bundle);

            ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);

            // Added rather than replaced and put on the back stack, so going back returns to this
            // form with its fields intact.
            ft.add(R.id.content_frame, frag, "RestListFrag");
            ft.addToBackStack("RestListFrag");
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
