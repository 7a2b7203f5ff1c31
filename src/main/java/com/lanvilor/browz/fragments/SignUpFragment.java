/*
 * Collects a new customer's registration details, checks them in a fixed order, and posts them to
 * the backend sign-up call. The cached "AboutMerchant" JSON in default shared preferences supplies
 * the first region's cities and districts, the region id and the private key sent with the
 * request. City and district are picked in an AreaSelectionFragment opened over this screen. The
 * picker returns its choice through onActivityResult, with request code 10 for a city and 12 for a
 * district. onCreate must set the language before onCreateView inflates the layout and loads the
 * merchant data that setCity reads. On a 200 status the user data is stored and a ThankyouPage
 * replaces this screen.
 */
package com.lanvilor.browz.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.dialog.DialogBuilder;
import com.lanvilor.browz.dialog.ISetDateValue;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.City;
import com.lanvilor.browz.model.ResponseModels.CustomerCouponsData;
import com.lanvilor.browz.model.ResponseModels.District;
import com.lanvilor.browz.model.ResponseModels.Regions;
import com.lanvilor.browz.model.ResponseModels.SignUp;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as the click listener for its own views and as the target fragment of the pickers it opens,
 * so results arrive in its own onActivityResult.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {
    ImageView crossIcon;
    TextView cityEditText, dateOfBirthTextView, emailTextView, passwordTextView, reTypeTextView, districtEditText, firstNameTextView, lastNameTextView;
    EditText phoneTextView;
    Button signUpButton;
    private CustomFontTextView login_signup_text, extra_text;
    private Button loginButton;

    /**
     * Last date from the date picker, set only by updateDateDisplay and still null on the first
     * open of the picker.
     */
    private Integer year,month,day;
    private EditText userNameEditText;

    private EditText passwordEditText;
    private ProgressDialog progressDialog;
    private DatePickerDialog datePickerDialog;
    private Boolean isEmailVerified = false;
    /**
     * Set only through updateCityDisplay; it selects the district list in getDistrictByCity and is
     * sent with the sign-up request.
     */
    private String cityId;
    /**
     * Reset to "" whenever the city changes, so a city without districts is submitted with an
     * empty district id.
     */
    private String districtId;
    /**
     * Stays "0" unless the fragment arguments carry a "socialType" value.
     */
    private String socialType="0";
    private DisplayMetrics dm;
    private static final String TAG="TAGTAG";
    /**
     * Both are parsed from the same "AboutMerchant" preference. aboutMerchantData is filled in
     * setPreferences and supplies the private key; aboutMerchant is filled in initViews and
     * supplies regions, cities and districts.
     */
    AboutMerchant aboutMerchantData,aboutMerchant;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Replaced in onCreate by setLanguage and sent as the language of the sign-up request.
     */
    String language="en";


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10: city picked, 12: district picked
        if (requestCode == 10 && data != null) {
            try {
                // The picker hands back the chosen label under "value". Labels were uppercased
                // when listed, so they are matched with equalsIgnoreCase: "DUBAI" matches a city
                // named "Dubai".
                final String cityName = data.getStringExtra("value");

                for (final City c : aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities()) {
                    if (c.getName().equalsIgnoreCase(cityName)) {
                        // The update is posted with a 10 ms delay on a Handler for the current
                        // thread, so it runs after result delivery returns. Each matching city
                        // posts its own update, and the last one to run wins.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateCityDisplay(cityName, c.getId());
                            }
                        },10);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 12 && data != null) {
            try {
                final String districtName = data.getStringExtra("value");
                // Districts are resolved against the city currently held in cityId, which is the
                // one whose list the picker showed.
                List<District> dist = getDistrictByCity(cityId);
                for (final District c : dist) {
                    if (c.getName().equalsIgnoreCase(districtName)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateDistrictDisplay(districtName, c.getId());
                            }
                        },10);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences and editor must exist before setLanguage, which reads "language" and may
        // write it.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor= mPrefs.edit();
        // Runs before onCreateView inflates the layout, so the layout's strings resolve in the
        // chosen locale.
        setLanguage();

        // Created once and reused for every sign-up attempt.
        progressDialog = new ProgressDialog(getContext());
    }

    private boolean isValidNumber(String target){
        // The whole string must be a plus sign followed by 10 to 13 digits. "+971500000000" has 12
        // digits and passes. "+97150" has 5 and fails. Any space or dash also fails.
        String regexStr = "^\\+[0-9]{10,13}$";
        return target.matches(regexStr);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // The order matters. setPreferences fills aboutMerchantData, initViews parses
        // aboutMerchant, and setCity reads aboutMerchant, so setCity must follow initViews.
        setPreferences();
        initViews(view);
        setCity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Preselects Dubai, otherwise the first city of the first region
    private void setCity(){
        boolean iscityset =false;
        for (final City c : aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities()) {
            if (c.getName().equalsIgnoreCase("Dubai")) {
                iscityset=true;
                // A "Dubai" match is applied through a 10 ms delayed post, and the flag stops the
                // synchronous fallback below from also running.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCityDisplay(c.getName(), c.getId());
                    }
                },10);
            }
        }
        // The fallback is applied at once and uses index 0 of the first region's city list.
        if(!iscityset) {
            updateCityDisplay(aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities().get(0).getName(), aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities().get(0).getId());
        }
    }


    /**
     * Returns false for null. Otherwise the whole string must match the platform EMAIL_ADDRESS
     * pattern. signUp passes trimmed text, so surrounding spaces do not fail it.
     */
    public static final boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * A single-button alert. Both the button and a touch outside close it. Every validation error
     * and server failure is shown this way.
     */
    private void showDialog(String message, String buttonText) {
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

    /**
     * Fills the two heading views from string resources and sets their spacing through
     * CustomFontTextView.setSpacing.
     */
    private void settextAndSpacing() {
        login_signup_text.setText(getString(R.string.create_account_signup));
        login_signup_text.setSpacing(8.8f);

        extra_text.setText(getString(R.string.tell_details_signup));
        extra_text.setSpacing(8.8f);
    }


    private void initViews(View view) {

        this.crossIcon = (ImageView) view.findViewById(R.id.cross_icon);
        this.districtEditText = (TextView) view.findViewById(R.id.district_signup);
        this.cityEditText = (TextView) view.findViewById(R.id.city_signup);
        this.dateOfBirthTextView = (TextView) view.findViewById(R.id.date_of_bith_signup);
        this.firstNameTextView = (TextView) view.findViewById(R.id.first_name_signup);
        this.lastNameTextView = (TextView) view.findViewById(R.id.last_name_signup);
        this.emailTextView = (TextView) view.findViewById(R.id.email_signup);
        this.passwordTextView = (TextView) view.findViewById(R.id.password_signup);
        this.reTypeTextView = (TextView) view.findViewById(R.id.retype_password_signup);
        this.phoneTextView = (EditText) view.findViewById(R.id.phone_signup);
        this.login_signup_text = (CustomFontTextView) view.findViewById(R.id.login_signup_text);
        this.extra_text = (CustomFontTextView) view.findViewById(R.id.extra_text);
        this.signUpButton = (Button) view.findViewById(R.id.sign_up_button);
        // Optional arguments prefill the form. Each key is checked on its own, so any missing key
        // leaves its field as inflated.
        if (getArguments() != null) {
            if (getArguments().containsKey("emailId")) {
                emailTextView.setText(getArguments().getString("emailId"));
            }
            if (getArguments().containsKey("socialType")) {
                socialType = getArguments().getString("socialType");
            }
            if (getArguments().containsKey("f_name")) {
                firstNameTextView.setText(getArguments().getString("f_name"));
            }
            if (getArguments().containsKey("l_name")) {
                lastNameTextView.setText(getArguments().getString("l_name"));
            }
            if(getArguments().containsKey("dob")){
                dateOfBirthTextView.setText(getArguments().getString("dob"));
            }
        }
        // The prefix is set before the watcher is attached, so this setText does not trigger it.
        // The selection moves the cursor to the end.
        this.phoneTextView.setText("+971");
        Selection.setSelection(phoneTextView.getText(), phoneTextView.getText().length());
        // Keeps the +971 prefix in the phone field
        phoneTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The check uses contains, not startsWith, so "+971" anywhere keeps the text.
                // Deleting the "9" from "+971501" gives "+71501", which resets the field to "+971"
                // and drops the typed digits. The setText here re-enters the watcher, but "+971"
                // passes the check, so it stops there.
                if (!s.toString().contains("+971")) {
                    phoneTextView.setText("+971");
                    Selection.setSelection(phoneTextView.getText(), phoneTextView.getText().length());

                }

            }
        });

        // Parses the cached merchant JSON into aboutMerchant. Any exception is ignored, which
        // leaves aboutMerchant as it was.
        try {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            Gson gson = new Gson();
            String json = mPrefs.getString("AboutMerchant", "");
            aboutMerchant = gson.fromJson(json, AboutMerchant.class);
        } catch (Exception e) {

        }
        // All five views share this fragment as listener; onClick tells them apart by view id.
        cityEditText.setOnClickListener(this);
        districtEditText.setOnClickListener(this);
        dateOfBirthTextView.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        crossIcon.setOnClickListener(this);

        settextAndSpacing();

    }

    /**
     * The name is shown uppercased. The district is cleared because districts belong to a city,
     * and a district left from another city would not match the new cityId.
     */
    private void updateCityDisplay(String value, String id) {

        cityEditText.setText(value.toUpperCase());
        cityId = id;
        districtEditText.setText("");
        districtId = "";
    }

    private void updateDistrictDisplay(String value, String id) {

        districtEditText.setText(value.toUpperCase());
        districtId = id;
    }

    /**
     * Opens the city picker over this screen. Cities of the first region are passed under "test"
     * as uppercase names in list order. The choice comes back under request code 10.
     */
    private void cityViewClicked() {
        Fragment frag = new AreaSelectionFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ArrayList<String> stringx = new ArrayList<>();
        for (int i = 0; i < aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities().size(); i++) {
            stringx.add(aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities().get(i).getName().toUpperCase());
        }
        Bundle bun = new Bundle();
        bun.putStringArrayList("test", stringx);
        frag.setArguments(bun);
        // Making this fragment the target is what routes the picker's result into onActivityResult
        // with code 10.
        frag.setTargetFragment(this, 10);
        ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top,
                R.anim.slide_out_top);
        // The picker is added rather than replaced, so this form stays underneath with its
        // entries. The back-stack entry lets back remove only the picker.
        ft.add(R.id.content_frame, frag, "AreaSelection");
        ft.addToBackStack("AreaSelection");
        ft.commit();
    }

    private void switchFragment(Fragment fragment, String title) {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            if(getActivity()!=null) {
                HomeActivity fca = (HomeActivity) getActivity();
                fca.openDrawer();
            }

        }
    }

    /**
     * Same flow as the city picker, but it lists region names and tags the result with request
     * code 11.
     */
    private void countryViewClicked() {
        Fragment frag = new AreaSelectionFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ArrayList<String> stringx = new ArrayList<>();
        for (int i = 0; i < aboutMerchant.getAboutMerchantBody().getData().getRegions().size(); i++) {
            stringx.add(aboutMerchant.getAboutMerchantBody().getData().getRegions().get(i).getName().toUpperCase());
        }
        Bundle bun = new Bundle();
        bun.putStringArrayList("test", stringx);
        frag.setArguments(bun);
        frag.setTargetFragment(this, 11);
        ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top,
                R.anim.slide_out_top);
        ft.add(R.id.content_frame, frag, "AreaSelection");
        ft.addToBackStack("AreaSelection");
        ft.commit();
    }

    private void districtViewClicked() {
        if (cityEditText.getText().equals("")) {
            showDialog("Please enter city.","OK");
        } else {
            // Lists the districts of the city in cityId as uppercase names, with request code 12
            // for the result.
            Fragment frag = new AreaSelectionFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ArrayList<String> stringx = new ArrayList<>();
            List<District> dist = getDistrictByCity(cityId);
            for (int i = 0; i < dist.size(); i++) {
                stringx.add(dist.get(i).getName().toUpperCase());
            }
            Bundle bun = new Bundle();
            bun.putStringArrayList("test", stringx);
            frag.setArguments(bun);
            frag.setTargetFragment(this, 12);
            ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top,
                    R.anim.slide_out_top);
            ft.add(R.id.content_frame, frag, "AreaSelection");
            ft.addToBackStack("AreaSelection");
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_signup:
                cityViewClicked();
                break;
            case R.id.district_signup:
                districtViewClicked();
                break;
            case R.id.cross_icon:
                Log.d("this is tag", "execting cross");
                // Pops the top back-stack entry synchronously.
                getFragmentManager().popBackStackImmediate();
                break;

            case R.id.date_of_bith_signup:
                // The date dialog is built on the first tap and reused afterwards. At creation
                // day, month and year are still null. Its callback routes the chosen date to
                // updateDateDisplay.
                if (datePickerDialog == null) {
                    datePickerDialog = DialogBuilder.createDatePickerDialog(getActivity(), day, month, year, new ISetDateValue() {
                        @Override
                        public void setValue(String value, int day1, int month1, int year1) {
                            updateDateDisplay(value, day1, month1, year1);
                        }
                    });
                }
                datePickerDialog.show();
                break;
            case R.id.sign_up_button:
                signUp();
                break;
            default:
                break;
        }

    }

    private boolean isValidEditText(EditText editText) {
        return !editText.getText().equals("");
    }

    private boolean isValidTextView(TextView textView) {
        return !textView.getText().equals("");
    }
    private void setPreferences()
    {
        Gson gson=new Gson();
        // Parses the same preference as initViews, but into aboutMerchantData, which signUp uses
        // only for the private key.
        aboutMerchantData=gson.fromJson(mPrefs.getString("AboutMerchant",""),AboutMerchant.class);
    }



    private void setLanguage()
    {
        // A stored "language" preference wins. Only when none exists is the device locale checked.
        // "ar" maps to "ar" and any other language, for example French, maps to "en". The result
        // is committed synchronously.
        language=mPrefs.getString("language",null);
        if(language==null)
        {
            if(getResources().getConfiguration().locale.getLanguage().equals("ar"))
            {
                language="ar";
                prefsEditor.putString("language","ar");
            }
            else {
                language="en";
                prefsEditor.putString("language","en");
            }
            prefsEditor.commit();
        }
        loadLanguage(language);

    }
    private void loadLanguage(String language)
    {
        Log.d("talk to us", "load language called");
        // Sets the default Locale and pushes a fresh Configuration carrying only this locale into
        // the resources. Later getString calls resolve in that language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

    }

    private void signUp() {
        // The connectivity check comes first. Without a connection only a toast is shown and no
        // field is checked.
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
        }
        else {
            Log.d("this is tag","first name"+firstNameTextView.getText());
            // Checks stop at the first failure, so only one dialog appears. Each check trims the
            // text, so a field holding only spaces counts as empty.
            if (firstNameTextView.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.enter_first_name), getString(R.string.ok_message));
            } else if (lastNameTextView.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.enter_last_name), getString(R.string.ok_message));
            } else if (emailTextView.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.enter_email_pl), getString(R.string.ok_message));
            } else if (!isValidEmail(emailTextView.getText().toString().trim())) {
                showDialog(getString(R.string.email_not_correct), getString(R.string.ok_message));
            } else if (passwordTextView.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.enter_password), getString(R.string.ok_message));
            } else if (reTypeTextView.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.re_enter_password), getString(R.string.ok_message));
            } else if (dateOfBirthTextView.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.enter_dob), getString(R.string.ok_message));
            } else if (phoneTextView.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.enter_phone_number), getString(R.string.ok_message));
            } else if (!isValidNumber(phoneTextView.getText().toString().trim())) {
                showDialog(getString(R.string.number_not_correct), getString(R.string.ok_message));
            } else if (cityEditText.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.enter_city), getString(R.string.ok_message));
            } else if (districtEditText.getText().toString().trim().equals("")) {
                // A district is only required when the city has any
                List<District> dis = getDistrictByCity(cityId);
                // A district is demanded only when the city has some. Otherwise submission
                // continues with the "" that updateCityDisplay stored in districtId.
                if (dis.size() > 0) {
                    showDialog(getString(R.string.enter_district), getString(R.string.ok_message));
                }
                else {
                    // The two passwords are compared trimmed, but the password is sent untrimmed.
                    // "abc " and "abc" count as matching, yet "abc " is what gets submitted.
                    if (!passwordTextView.getText().toString().trim().equals(reTypeTextView.getText().toString().trim())) {
                        showDialog(getString(R.string.passeord_not_match), getString(R.string.ok_message));
                    } else {
                        String deviceToken = "";
                        try {
                            // The device's ANDROID_ID is sent as the device token. It stays "" if
                            // the lookup throws.
                            deviceToken = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        String reformattedDate;
                        try {
                            // Rewrites a dd-MM-yyyy date as yyyy-MM-dd: "05-03-1990" becomes
                            // "1990-03-05". Text that does not parse is sent exactly as shown.
                            reformattedDate = fromUser.format(myFormat.parse(dateOfBirthTextView.getText().toString()));
                        } catch (ParseException e) {
                            reformattedDate = dateOfBirthTextView.getText().toString();
                            e.printStackTrace();
                        }
                        // Shown before the call is queued and dismissed on every response and
                        // failure path.
                        showProgressDialog();
                        // Arguments in order: private key from aboutMerchantData, language,
                        // trimmed email, untrimmed password, cityId, districtId, first region id,
                        // first and last name, phone, reformatted date, socialType, device id, and
                        // "1".
                        Call<SignUp> signUpCall = RestaurantModule.createService(IBackendAPI.class).signUp(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language, emailTextView.getText().toString().trim(), passwordTextView.getText().toString(), cityId, districtId, aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getId(), firstNameTextView.getText().toString(), lastNameTextView.getText().toString(), phoneTextView.getText().toString(), reformattedDate, socialType, deviceToken, "1");
                        // The call runs asynchronously, and the Retrofit callbacks below arrive on
                        // the main thread, where the dialogs and fragment changes are made.
                        signUpCall.enqueue(new Callback<SignUp>() {
                            @Override
                            public void onResponse(Call<SignUp> call, Response<SignUp> response) {
                                // A null body is routed into onFailure, which dismisses the
                                // progress dialog and shows the failure. The return skips the
                                // switch and the second dismiss below.
                                if (response.body() == null) {
                                    onFailure(call, new HttpException(response));
                                    return;
                                }
                                // Branches on the status inside the body's header, not on the HTTP
                                // status code.
                                switch (response.body().getHeader().getStatus()) {
                                    case 200:

                                        // On success it stores the returned user data as JSON, an
                                        // empty CustomerCouponsData, and isLogin true. commit
                                        // writes them synchronously before the next screen can
                                        // read them.
                                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                                        android.content.SharedPreferences.Editor prefsEditor = mPrefs.edit();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(response.body().getBody().getData());
                                        prefsEditor.putString("UserData", json);
                                        prefsEditor.putString("CustomerCoupon", gson.toJson(new CustomerCouponsData()));
                                        prefsEditor.putBoolean("isLogin", true);
                                        prefsEditor.commit();
                                        Boolean v = mPrefs.getBoolean("isMenu", false);

                                        // The drawer is set up again only when the host is a
                                        // HomeActivity.
                                        if (getActivity() != null && getActivity() instanceof HomeActivity) {
                                            HomeActivity fca = (HomeActivity) getActivity();
                                            fca.setUpDrawer();
                                        }

                                        // ThankyouPage replaces the content frame under the tag
                                        // "HomeFragment". It receives the server's message plus
                                        // the isFromMenu and isSignUp flags.
                                        Fragment homeFragment = new ThankyouPage();
                                        Bundle bun = new Bundle();
                                        bun.putBoolean("isFromMenu", true);
                                        bun.putString("text", response.body().getHeader().getMessage());
                                        bun.putBoolean("isSignUp", true);
                                        homeFragment.setArguments(bun);
                                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                                R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.content_frame, homeFragment, "HomeFragment").commit();
                                        break;
                                    // A 403 shows the server's own message. Any other status shows
                                    // the generic sign-up failure.
                                    case 403:
                                        showDialog(response.body().getHeader().getMessage(), getString(R.string.try_again_su));
                                        break;
                                    default:
                                        showDialog(getString(R.string.sign_up_failed), getString(R.string.try_again_su));
                                        break;
                                }
                                // Runs after every status branch, so the progress dialog never
                                // stays up after a response with a body.
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFailure(Call<SignUp> call, Throwable t) {
                                // Reached on network errors and, through the null-body path above,
                                // on responses without a body.
                                dismissProgressDialog();
                                showDialog(getString(R.string.sign_up_failed), getString(R.string.try_again_su));
                            }
                        });
                    }
                }
            } else {
                // A district was chosen. From here the steps match the no-district branch:
                // password match, device id, date rewrite and the same request, now with the
                // picked districtId.
                if (!passwordTextView.getText().toString().trim().equals(reTypeTextView.getText().toString().trim())) {
                    showDialog(getString(R.string.passeord_not_match), getString(R.string.ok_message));
                } else {
                    String deviceToken = "";
                    try {
                        deviceToken = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    String reformattedDate;
                    try {
                        reformattedDate = fromUser.format(myFormat.parse(dateOfBirthTextView.getText().toString()));
                    } catch (ParseException e) {
                        reformattedDate = dateOfBirthTextView.getText().toString();
                        e.printStackTrace();
                    }
                    showProgressDialog();
                    Call<SignUp> signUpCall = RestaurantModule.createService(IBackendAPI.class).signUp(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language, emailTextView.getText().toString().trim(), passwordTextView.getText().toString(), cityId, districtId, aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getId(), firstNameTextView.getText().toString(), lastNameTextView.getText().toString(), phoneTextView.getText().toString(), reformattedDate, socialType, deviceToken, "1");
                    signUpCall.enqueue(new Callback<SignUp>() {
                        @Override
                        public void onResponse(Call<SignUp> call, Response<SignUp> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // Statuses are handled exactly as in the no-district branch: 200
                            // stores the session and opens ThankyouPage, 403 shows the server
                            // message, and anything else shows the generic failure.
                            switch (response.body().getHeader().getStatus()) {
                                case 200:

                                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    android.content.SharedPreferences.Editor prefsEditor = mPrefs.edit();
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response.body().getBody().getData());
                                    prefsEditor.putString("UserData", json);
                                    prefsEditor.putString("CustomerCoupon",gson.toJson(new CustomerCouponsData()));
                                    prefsEditor.putBoolean("isLogin", true);
                                    prefsEditor.commit();
                                    Boolean v = mPrefs.getBoolean("isMenu", false);

                                    if (getActivity() != null && getActivity() instanceof HomeActivity) {
                                        HomeActivity fca = (HomeActivity) getActivity();
                                        fca.setUpDrawer();
                                    }

                                    Fragment homeFragment = new ThankyouPage();
                                    Bundle bun = new Bundle();
                                    bun.putBoolean("isFromMenu", true);
                                    bun.putString("text", response.body().getHeader().getMessage());
                                    bun.putBoolean("isSignUp", true);
                                    homeFragment.setArguments(bun);
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                                            R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(R.id.content_frame, homeFragment, "HomeFragment").commit();
                                    break;
                                case 403:
                                    showDialog(response.body().getHeader().getMessage(), getString(R.string.try_again_su));
                                    break;
                                default:
                                    showDialog(getString(R.string.sign_up_failed), getString(R.string.try_again_su));
                                    break;
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<SignUp> call, Throwable t) {
                            dismissProgressDialog();
                            showDialog(getString(R.string.sign_up_failed), getString(R.string.try_again_su));
                        }
                    });
                }
            }
        }
    }


    private void updateDateDisplay(final String value, Integer day1, Integer month1, Integer year1) {

        day=day1;
        month=month1;
        year=year1;
        dateOfBirthTextView.setText(value);
    }
    /**
     * Searches only the first region's cities and takes the first whose id equals cityId. It
     * returns that city's districts, or null when no city matches, including when cityId is null.
     */
    private List<District> getDistrictByCity(String cityId){
        City city = null;
        for (City c:aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities()) {
            if(c.getId().equals(cityId)){
                city= c;
                break;
            }
        }
        if(city!=null){
            return city.getDistricts();
        }
        return  null;
    }

    private void showProgressDialog() {
        // Not cancelable, so the user cannot close it while a request is in flight; only
        // dismissProgressDialog closes it.
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Called from both the response and failure callbacks, so it closes the dialog opened by
        // showProgressDialog.
        progressDialog.dismiss();
    }

}
