/*
 * Runs a two-step login screen that first checks an email with the backend and asks for a password
 * only after that check succeeds. A click on the login button goes to verifyEmailAction while
 * isEmailVerified is false and to loginAction once a reply with status 200 has set it true.
 * Facebook and Google sign-in read the user's profile into bundleToSignUp, then call the same
 * verify method with social type "1" or "2". If the backend does not know the account, that bundle
 * is passed to SignUpFragment; on success the user data is saved to default shared preferences and
 * NewCategoryFragment replaces this screen. The lifecycle order matters: onCreate sets up
 * preferences, language and the Facebook callback manager, onCreateView binds views, and
 * onActivityCreated wires the Facebook button and builds the Google client, which needs the views
 * bound earlier.
 */
package com.lanvilor.browz.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.category.NewCategoryFragment;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.CustomerCouponsData;
import com.lanvilor.browz.model.ResponseModels.LogIn;
import com.lanvilor.browz.model.ResponseModels.VerifyEmail;
import com.lanvilor.browz.module.RestaurantModule;
import com.lanvilor.browz.utils.HideShow;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Login screen that handles clicks on its own views and receives Google client connection failures
 * through onConnectionFailed.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private EditText userNameEditText, passwordEditText;
    private TextView emailPasswordTitle;
    private Button loginButton;
    private CallbackManager callbackManager;
    private LoginButton btnFbLogin;
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog progressDialog;
    private SignInButton googleSignInButton;
    /**
     * Collects f_name, l_name, dob and emailId across asynchronous profile callbacks. It is
     * created once in onCreate, so values from an earlier attempt stay until they are overwritten,
     * and moveToSignUpFragment passes this same instance as the sign-up arguments.
     */
    Bundle bundleToSignUp;
    /**
     * Parsed from preferences in onCreateView; its private key is sent with every backend call in
     * loginAction and verifyEmailAction.
     */
    AboutMerchant aboutMerchantData;
    /**
     * False makes the login button run the email check, true makes it submit email and password;
     * it is set only by a 200 reply to a manual email check and is never reset to false in this
     * class.
     */
    private Boolean isEmailVerified = false;
    SharedPreferences mPrefs;
    CustomFontTextView facebook_login, google_sign_in_button, welcome_text;
    SharedPreferences.Editor prefsEditor;
    LinearLayout password_layt;
    RelativeLayout google_plus_view;
    /**
     * Starts as "en" and is replaced in setLanguage by the stored choice or the device language;
     * loginAction sends it with the credentials.
     */
    String language = "en";
    ImageView closeButton;

    /**
     * Connects the Google client when it exists; onActivityCreated builds it, and in the support
     * fragment lifecycle that runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            // Runtime.gc only suggests a collection to the VM; it does not force one.
            Runtime.getRuntime().gc();
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the connect in onStart, so the Google client is connected only while the
        // fragment is started.
        stopAutoManage();
    }

    /**
     * Releases the client's auto-manage binding to the host activity and then disconnects; any
     * exception is logged and ignored so onStop always finishes.
     */
    private void stopAutoManage() {
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // 1010 is the request code googleSignIn passes to startActivityForResult; every other
            // result goes to the Facebook callback manager, which forwards it to the callback
            // registered in onActivityCreated.
            if (requestCode == 1010) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, takes the email and display name from the account, then loads the full profile
     * asynchronously and starts the verify call with social type "2" from inside that callback. A
     * failed or cancelled sign-in only shows a dialog.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {

                GoogleSignInAccount acct = result.getSignInAccount();
                String email = "";
                if (acct.getEmail() != null) {
                    Log.d("testing", "googletesting:" + acct.getEmail());
                    email = acct.getEmail();
                }
                if (acct.getDisplayName() != null) {
                    // The display name is a provisional first name; the profile callback
                    // overwrites it with the given name when the profile has a name.
                    bundleToSignUp.putString("f_name", acct.getDisplayName());
                }
                try {
                    // The email is copied into a final local so the anonymous callback can capture
                    // it.
                    final String s = email;
                    Plus.PeopleApi.load(mGoogleApiClient, acct.getId()).setResultCallback(new ResultCallback<People.LoadPeopleResult>() {

                        @Override
                        public void onResult(@NonNull final People.LoadPeopleResult loadPeopleResult) {
                            Log.d("testing", "googletesting:" + "xxx");
                            try {
                                // Profile fields are added only when the load reports success;
                                // verifyEmailAction below runs in either case.
                                if (loadPeopleResult.getStatus().isSuccess()) {
                                    // Reads the first person in the returned buffer; any exception
                                    // inside this block is caught by the outer handler, so the
                                    // verify call still runs.
                                    Person person = loadPeopleResult.getPersonBuffer().get(0);
                                    if (person.hasName()) {
                                        String fName = "";
                                        if (person.getName().getGivenName() != null) {
                                            // Capitalises the first letter, so "john" becomes
                                            // "John". An empty name makes substring throw, and the
                                            // outer catch then skips the birthday as well.
                                            fName = person.getName().getGivenName().substring(0, 1).toUpperCase() + person.getName().getGivenName().substring(1);
                                        }
                                        String lName = "";
                                        if (person.getName().getFamilyName() != null) {
                                            lName = person.getName().getFamilyName().substring(0, 1).toUpperCase() + person.getName().getFamilyName().substring(1);
                                        }
                                        bundleToSignUp.putString("f_name", fName);
                                        bundleToSignUp.putString("l_name", lName);
                                        Log.d("testing", "googletesting:" + fName);
                                    }
                                    if (person.hasBirthday()) {
                                        try {
                                            String date = person.getBirthday();
                                            Log.d("testing", "googletesting:" + person.getBirthday());

                                            // Only a ten-character value in the form
                                            // month/day/year is converted; for example
                                            // "03/07/1990" is stored as dob "07-03-1990". Any
                                            // other length leaves dob unset.
                                            if (date.length() == 10) {
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                                                SimpleDateFormat n = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                                Date newDate = new Date();
                                                try {
                                                    newDate = dateFormat.parse(date);
                                                    String inString = n.format(newDate);
                                                    bundleToSignUp.putString("dob", inString);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after profile handling whether or not the load succeeded, so
                            // verification may go ahead with only the email and display name.
                            verifyEmailAction(s, "2");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                showDialog(getString(R.string.sign_up_failed_text), getString(R.string.ok));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before super.onCreate and before the callback manager is
        // created.
        FacebookSdk.sdkInitialize(getActivity());
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // One editor is kept as a field so setLanguage can write through it during onCreate.
        prefsEditor = mPrefs.edit();
        // The locale must be set here, before onCreateView inflates the layout and reads strings.
        setLanguage();
        // A single progress dialog is created once and reused by showProgressDialog and
        // dismissProgressDialog.
        progressDialog = new ProgressDialog(getContext());
        bundleToSignUp = new Bundle();
    }

    /**
     * Rebuilds the merchant data from the JSON stored under "AboutMerchant"; it runs on every view
     * creation, so the data is read fresh each time.
     */
    private void setPreferences() {
        Gson gson = new Gson();
        aboutMerchantData = gson.fromJson(mPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // btnFbLogin is assigned in onCreateView, which runs before this method, so it is already
        // bound here.
        btnFbLogin.setReadPermissions(Arrays.asList(
                "public_profile", "email", "user_birthday", "user_hometown", "user_location"));

        // Ties the Facebook login to this fragment, so the result comes back to this fragment's
        // onActivityResult and is then passed to callbackManager.
        btnFbLogin.setFragment(this);

        btnFbLogin.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        try {
                            // Sends an asynchronous Graph "me" request; its callback fills
                            // bundleToSignUp and then calls verifyEmailAction with social type
                            // "1".
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            Log.i("LoginActivity", response.toString());
                                            String email = "";
                                            try {
                                                // The first name is capitalised the same way as in
                                                // the Google path, so "anna" becomes "Anna".
                                                if (object.has("first_name") && object.getString("first_name") != null) {
                                                    String f_name = "";
                                                    if (object.getString("first_name") != null)
                                                        f_name = object.getString("first_name").substring(0, 1).toUpperCase() + object.getString("first_name").substring(1);
                                                    bundleToSignUp.putString("f_name", f_name);
                                                }
                                                if (object.has("last_name") && object.getString("last_name") != null) {
                                                    String l_name = "";
                                                    if (object.getString("last_name") != null)
                                                        l_name = object.getString("last_name").substring(0, 1).toUpperCase() + object.getString("last_name").substring(1);
                                                    bundleToSignUp.putString("l_name", l_name);
                                                }
                                                // The email is kept both in a local for the verify
                                                // call and in the bundle; moveToSignUpFragment later
                                                // overwrites emailId with the same value.
                                                if (object.has("email") && object.getString("email") != null) {
                                                    email = object.getString("email");
                                                    bundleToSignUp.putString("emailId", object.getString("email"));
                                                }
                                                // Uses the same month/day/year to day-month-year
                                                // conversion as the Google path, applied only to
                                                // ten-character values.
                                                if (object.has("birthday")) {
                                                    String date = object.getString("birthday");
                                                    if (date.length() == 10) {
                                                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                                                        SimpleDateFormat n = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                                        Date newDate = new Date();
                                                        try {
                                                            newDate = dateFormat.parse(date);
                                                            String inString = n.format(newDate);
                                                            bundleToSignUp.putString("dob", inString);
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Runs at the end of every callback, even when no
                                            // profile fields were read.
                                            verifyEmailAction(email, "1");
                                        }
                                    });
                            Bundle parameters = new Bundle();
                            // The fields parameter chooses which profile fields the response
                            // contains; the callback reads only first_name, last_name, email and
                            // birthday from it.
                            parameters.putString("fields", "id,email,gender,name,picture.width(400).height(400),first_name,last_name,birthday,location,hometown");

                            request.setParameters(parameters);
                            request.executeAsync();
                        } catch (final Exception e) {
                            // Only an exception thrown while building or sending the request shows
                            // this dialog; errors in the response are handled in the callback.
                            showDialog(getString(R.string.connot_connect_to_facebook), getString(R.string.ok));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });


        try {
            // Built here, after initViews, because buildGoogleApiClient sets scopes on
            // googleSignInButton.
            buildGoogleApiClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sign-in options ask for email, profile and Plus scopes. The client adds both the sign-in
     * API and the Plus API, which PeopleApi.load in handleSignInResult needs. enableAutoManage
     * ties the connection to the activity's lifecycle and sends failures to onConnectionFailed.
     */
    synchronized void buildGoogleApiClient() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(new Scope(Scopes.PLUS_ME), new Scope(Scopes.PLUS_LOGIN), new Scope(Scopes.PROFILE), new Scope(Scopes.EMAIL))
                    .requestProfile()
                    .build();
            // Gives the visible sign-in button the same scopes the client requests.
            googleSignInButton.setScopes(gso.getScopeArray());
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addApi(Plus.API)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Runs before view binding so the merchant private key is ready before any click can start
        // a request.
        setPreferences();
        initViews(view);
        // Found after initViews; onViewCreated and onActivityCreated both depend on this field
        // being set.
        btnFbLogin = (LoginButton) view.findViewById(R.id.btnFbLogin);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clicks from both Google controls go to onClick, but its switch starts sign-in only for
        // the google_plus_view id.
        if (googleSignInButton != null) {
            googleSignInButton.setOnClickListener(this);
        }

        google_plus_view.setOnClickListener(this);

        try {
            // Removes the Facebook button's icon, padding and label so the layout's own styling
            // shows instead; the visible Facebook text is set in settextAndSpacing.
            btnFbLogin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            btnFbLogin.setCompoundDrawablePadding(0);
            btnFbLogin.setPadding(0, 0, 0, 0);
            btnFbLogin.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new HideShow().setupUI(view.findViewById(R.id.layt_main), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Logs out of Facebook on every resume, which clears the saved access token, so each
            // Facebook tap starts a new login.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the localised labels and gives all three the same 8.8f letter spacing.
     */
    private void settextAndSpacing() {
        welcome_text.setText(getString(R.string.welcome));
        welcome_text.setSpacing(8.8f);

        facebook_login.setText(getString(R.string.facebook_text));
        facebook_login.setSpacing(8.8f);

        google_sign_in_button.setText(getString(R.string.google_plus_text));
        google_sign_in_button.setSpacing(8.8f);

    }

    /**
     * Shows the soft keyboard for whichever view in the activity has focus; if no view has focus,
     * it does nothing.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            imm.showSoftInput(v, 0);
        }
    }

    private void initViews(View view) {
        userNameEditText = (EditText) view.findViewById(R.id.user_name);
        // Gives the email field focus so that showKeyboard has a focused view to target.
        userNameEditText.requestFocus();
        showKeyboard();
        passwordEditText = (EditText) view.findViewById(R.id.password);
        welcome_text = (CustomFontTextView) view.findViewById(R.id.welcome_text);
        facebook_login = (CustomFontTextView) view.findViewById(R.id.facebook_login);
        google_sign_in_button = (CustomFontTextView) view.findViewById(R.id.google_sign_in_button);
        google_plus_view = (RelativeLayout) view.findViewById(R.id.google_plus_view);
        googleSignInButton = (SignInButton) view.findViewById(R.id.sign_in_button);
        // Uses the standard button size.
        googleSignInButton.setSize(SignInButton.SIZE_STANDARD);
        password_layt = (LinearLayout) view.findViewById(R.id.password_layt);
        emailPasswordTitle = (TextView) view.findViewById(R.id.email_password_title);
        // The password field stays hidden until the email has been verified; a view rebuilt after
        // verification keeps the layout's default visibility and shows the email-and-password
        // title.
        if (!isEmailVerified) {
            passwordEditText.setVisibility(View.GONE);
            password_layt.setVisibility(View.GONE);
            emailPasswordTitle.setText(getString(R.string.enter_email));
        } else {
            emailPasswordTitle.setText(getString(R.string.eyp_text_login));
        }
        loginButton = (Button) view.findViewById(R.id.log_in_button);
        loginButton.setOnClickListener(this);
        closeButton = (ImageView) view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        TextView forgotPasswordText = (TextView) view.findViewById(R.id.forgot_password);
        forgotPasswordText.setOnClickListener(this);
        settextAndSpacing();
    }

    /**
     * Runs from onCreate and saves the chosen language with commit, so the value is written before
     * loadLanguage applies it.
     */
    private void setLanguage() {
        //Initially sets the language based on the current phone language
        language = mPrefs.getString("language", null);
        //If previously a language is not selected, get the current language and select accordingly
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equals("fa")) {
                language = "fa";
                prefsEditor.putString("language", "fa");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
            prefsEditor.commit();
        }
        loadLanguage(language);
    }

    //    Load the language
    private void loadLanguage(String language) {
        Log.d("talk to us", "load language called");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    @Override
    public void onClick(View v) {
        // The view id chooses the action; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.google_plus_view:
                // From API 23 on, GET_ACCOUNTS must be granted at runtime; if it is missing, the
                // permission flow calls googleSignIn only after all requested permissions are
                // granted. Older versions go straight to sign-in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        requestForPermissions();
                    } else {
                        googleSignIn();
                    }
                } else {
                    googleSignIn();
                }
                break;
            case R.id.forgot_password:
                moveToForgotPassword();
                break;
            case R.id.log_in_button:
                if (isEmailVerified) {
                    // The email is trimmed and the password is passed exactly as typed.
                    loginAction(userNameEditText.getText().toString().trim(),
                            passwordEditText.getText().toString());
                } else {
                    // The raw field text is passed here; verifyEmailAction trims it before
                    // sending.
                    verifyEmailAction(userNameEditText.getText().toString(), "0");
                }
                break;
            case R.id.close_button:
                // Opens the drawer only when the host is a HomeActivity; any other host does
                // nothing.
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    final HomeActivity fca = (HomeActivity) getActivity();
                    fca.openDrawer();
                }
                break;
        }
    }

    /**
     * Starts the Google sign-in activity only when there is a network connection; the result
     * returns to onActivityResult with request code 1010.
     */
    private void googleSignIn() {
        try {
            if (!LoyaltierApp.hasWifiOrMobileConnection()) {
                LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
            } else if (LoyaltierApp.hasWifiOrMobileConnection()) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, 1010);
            } else {
                LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every permission in the set that is not yet granted and asks with a yes/no dialog
     * before requesting them. When called from onClick, GET_ACCOUNTS is already missing, so the
     * list is never empty there. Yes requests the permissions with code 155; No shows a dialog
     * about the missing permission.
     */
    private void requestForPermissions() {
        try {
            List<String> permissionsNeeded = new ArrayList<>();
            final List<String> permissionsList = new ArrayList<>();
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Write Storage");
            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addPermission(permissionsList, Manifest.permission.GET_ACCOUNTS))
                permissionsNeeded.add("Get Accounts");

            if (permissionsList.size() > 0) {
                String message = getString(R.string.needs_access);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The request is sent only on API 23 and above, matching the
                                    // code 155 case in onRequestPermissionsResult.
                                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 155);
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog(getString(R.string.sign_up_no_gallery_permission),
                                        getString(R.string.ok));
                                return;
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener,
                                     DialogInterface.OnClickListener cancel) {
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(getString(R.string.yes), okListener)
                .setNegativeButton(getString(R.string.no), cancel)
                .create().show();
    }

    /**
     * Adds a missing permission to the list on API 23 and above. It returns false only when the
     * permission is missing and no rationale is due; it returns true when the permission is
     * granted, when running below API 23, or when a rationale should be shown.
     */
    private boolean addPermission(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permission) !=
                    (PackageManager.PERMISSION_GRANTED)) {
                permissionList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 155: {
                // Every permission is first marked granted, then overwritten with the actual
                // results for the ones that were requested. Permissions not requested were already
                // granted, so only real denials count. For example, requesting GET_ACCOUNTS with a
                // DENIED result leads to the denial dialog.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                }
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.GET_ACCOUNTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Sign-in resumes only when all three permissions are granted.
                    googleSignIn();
                } else {
                    showDialog(getString(R.string.permission_denied), getString(R.string.ok));
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Replaces the content frame and adds the change to the back stack, so Back returns to this
     * login screen.
     */
    private void moveToForgotPassword() {

        Fragment newContent = new ForgotPasswordFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack("ForgotPasswordFragment")
                .replace(R.id.content_frame, newContent, "ForgotPasswordFragment")
                .commit();
    }

    private void moveToSignUpFragment(String socialType, String emailID) {
        Fragment newContent = new SignUpFragment();
        // A manual sign-up clears the name and birthday so values left by an earlier social
        // attempt do not prefill the form; emailId and socialType are set on every path.
        if (socialType.equalsIgnoreCase("0")){
            bundleToSignUp.putString("f_name", "");
            bundleToSignUp.putString("l_name", "");
            bundleToSignUp.putString("dob", "");
        }
        bundleToSignUp.putString("emailId", emailID);
        bundleToSignUp.putString("socialType", socialType);
        // The shared bundle itself becomes the new fragment's arguments.
        newContent.setArguments(bundleToSignUp);
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack("SignUpFragment")
                .replace(R.id.content_frame, newContent, "SignUpFragment")
                .commit();
    }

    /**
     * Tells HomeActivity to rebuild its drawer, then replaces the content without a back-stack
     * entry, so Back does not return to the login screen; isFromMenu is set to true.
     */
    private void moveToHomeFragment() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            final HomeActivity fca = (HomeActivity) getActivity();
            fca.setUpDrawer();
        }

        Fragment newContent = new NewCategoryFragment();
        Bundle bun = new Bundle();
        bun.putBoolean("isFromMenu", true);
        newContent.setArguments(bun);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, newContent, "HomeFragment")
                .commit();
    }

    /**
     * Shows a message with one button that dismisses it; tapping outside the dialog also cancels
     * it.
     */
    private void showDialog(String message, String buttonText) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Checks are made in order: connection, empty email, email format, empty password, and the
     * first failure shows its message. Only then does it show the progress dialog and send the
     * merchant key, trimmed email, password and language.
     */
    private void loginAction(String emailId, String password) {
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
        } else if (userNameEditText.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_email_text_login),
                    getString(R.string.ok_general));
        } else if (!isValidEmail(userNameEditText.getText().toString().trim())) {
            showDialog(getString(R.string.email_not_correct_login),
                    getString(R.string.ok_general));
        } else if (passwordEditText.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_password_text_login),
                    getString(R.string.ok_general));
        } else {
            showProgressDialog();
            Call<LogIn> login = RestaurantModule.createService(IBackendAPI.class).login(
                    aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(),
                    emailId.trim(),
                    password, language);
            login.enqueue(new Callback<LogIn>() {
                @Override
                public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                    // A null body is sent to onFailure, so there is one error path that dismisses
                    // the progress dialog and shows the general error.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The branch depends on the status in the response header, not the HTTP status
                    // code.
                    switch (response.body().getHeader().getStatus()) {
                        // Saves the user data JSON, an empty coupon object and isLogin=true;
                        // commit writes synchronously, so the next screen reads the new values.
                        case 200:
                            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor prefsEditor = mPrefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getBody().getData());
                            prefsEditor.putString("UserData", json);
                            String couponJson = gson.toJson(new CustomerCouponsData());
                            prefsEditor.putString("CustomerCoupon", couponJson);
                            prefsEditor.putBoolean("isLogin", true);
                            prefsEditor.commit();
                            moveToHomeFragment();
                            break;
                        case 403:
                            // A 403 status shows the server's own message.
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.ok));
                    }
                    // Dismissed after every branch, including after the home screen has replaced
                    // this one.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<LogIn> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            });
        }
    }

    public static final boolean isValidEmail(String target) {
        return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @SuppressWarnings("unused")
    private void showAlertDialog(String title, String message) {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    /**
     * Social type "0" is the manual email entry, "1" comes from Facebook and "2" from Google. Only
     * "0" checks the field for empty or badly formed input, so social paths may send an empty
     * email.
     */
    private void verifyEmailAction(String emailID, final String socialType) {
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
        } else {
            if (socialType.equalsIgnoreCase("0")) {
                if (userNameEditText.getText().toString().trim().equals("")) {
                    showDialog(getString(R.string.enter_email_text_login),
                            getString(R.string.ok_general));
                    return;
                }
                if (!isValidEmail(userNameEditText.getText().toString().trim())) {
                    showDialog(getString(R.string.email_not_correct_login),
                            getString(R.string.ok_general));
                    return;
                }
            }
            showProgressDialog();
            Call<VerifyEmail> verifyEmail = RestaurantModule.createService(IBackendAPI.class).verifyEmail(
                    aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(),
                    emailID.trim(), socialType
                    );
            verifyEmail.enqueue(new Callback<VerifyEmail>() {
                @Override
                public void onResponse(Call<VerifyEmail> call, Response<VerifyEmail> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // A manual check never signs the user in directly; it either reveals the
                    // password field or moves to sign-up.
                    if (socialType.equalsIgnoreCase("0")) {
                        switch (response.body().getHeader().getStatus()) {
                            case 200:
                                // Switches to login mode: the password field appears, the button
                                // label changes, and the next click runs loginAction.
                                isEmailVerified = true;
                                passwordEditText.setVisibility(View.VISIBLE);
                                password_layt.setVisibility(View.VISIBLE);
                                emailPasswordTitle.setText(getString(R.string.eyp_text_login));
                                loginButton.setText(getString(R.string.login_login));
                                break;
                            // For a manual email, status 202 and status 403 both open sign-up with
                            // the untrimmed field text.
                            case 202:
                                moveToSignUpFragment("0", userNameEditText.getText().toString());
                                break;
                            case 403:
                                moveToSignUpFragment("0", userNameEditText.getText().toString());
                                break;
                            default:
                                showDialog(getString(R.string.general_error), getString(R.string.ok));
                        }
                    } else if (socialType.equalsIgnoreCase("1")) {
                        switch (response.body().getHeader().getStatus()) {
                            // A known Facebook account signs in at once, with the same preference
                            // writes as loginAction.
                            case 200:
                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                                SharedPreferences.Editor prefsEditor = mPrefs.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getBody().getData());
                                prefsEditor.putString("UserData", json);
                                String couponJson = gson.toJson(new CustomerCouponsData());
                                prefsEditor.putString("CustomerCoupon", couponJson);
                                prefsEditor.putBoolean("isLogin", true);
                                prefsEditor.commit();
                                moveToHomeFragment();
                                break;
                            // An unknown social account opens sign-up with the profile fields
                            // already gathered in bundleToSignUp.
                            case 202:
                                moveToSignUpFragment("1", emailID);
                                break;
                            case 403:
                                // Social 403 replies show the server message with a literal "OK"
                                // button instead of the string resource.
                                showDialog(response.body().getHeader().getMessage(), "OK");
                                break;
                            default:
                                showDialog(getString(R.string.general_error), getString(R.string.ok));
                        }
                    } else if (socialType.equalsIgnoreCase("2")) {
                        switch (response.body().getHeader().getStatus()) {
                            // A known Google account signs in at once, with the same preference
                            // writes as loginAction.
                            case 200:
                                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                                SharedPreferences.Editor prefsEditor = mPrefs.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getBody().getData());
                                prefsEditor.putString("UserData", json);
                                String couponJson = gson.toJson(new CustomerCouponsData());
                                prefsEditor.putString("CustomerCoupon", couponJson);
                                prefsEditor.putBoolean("isLogin", true);
                                prefsEditor.commit();
                                moveToHomeFragment();
                                break;
                            case 202:
                                moveToSignUpFragment("2", emailID);
                                break;
                            case 403:
                                showDialog(response.body().getHeader().getMessage(), "OK");
                                break;
                            default:
                                showDialog(getString(R.string.general_error), getString(R.string.ok));
                        }
                    }
                    // Runs after every status branch; the early null-body return dismisses the
                    // dialog through onFailure instead.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<VerifyEmail> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until a response or failure callback dismisses
     * it.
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
     * Called when the auto-managed Google client fails to connect; it shows the error message from
     * the result.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult != null) {
            showDialog(connectionResult.getErrorMessage(), getString(R.string.ok));
        }
    }

}
