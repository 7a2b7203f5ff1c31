/*
 * Shows the settings screen: it lets a logged-in user change the password and switches the app
 * between Arabic and English. onCreateView reads the stored user, merchant data, login flag and
 * language from the default SharedPreferences, then binds the views and sets the label and section
 * visibility from that state. A password change is checked locally and then sent to the backend. A
 * language change first fetches merchant data in the new language; only then does it save the
 * language, apply the locale and rebuild the host's drawer. The language field and the single
 * prefsEditor are shared by these steps.
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.ForgotPassword;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.module.RestaurantModule;
import com.lanvilor.browz.utils.ExpandCollapseAnimation;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A single onClick serves every registered view and picks its action from the view id.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener{

    private ImageButton ibMenu;
    private CustomFontTextView login_signup_text;
    private Button changePasswordButton;
    private EditText confirmPassword;
    private EditText newPassword;
    private EditText currentPassword;
    private RelativeLayout changePasswordView;
    private LinearLayout laytCredential;
    private RelativeLayout laytPass;
    /**
     * Built once in onCreate and reused by showProgressDialog and dismissProgressDialog.
     */
    ProgressDialog progressDialog;
    SharedPreferences mPrefs;
    private UserModel user;
    Boolean isLogin = false;
    /**
     * One editor is shared by setPreferences and getMerchantDetails, so any pending put goes out
     * with the next commit made through it.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds "ar" or "en": setPreferences sets it, and changeLanguage flips it before the merchant
     * request.
     */
    String language;
    private TextView lang_selection;
    private ImageView arrow;

    private Boolean isEnglishSwitchCalled = false;
    private Boolean isArabicSwitchCalled = false;

    Boolean isPromotion = true;
    Boolean isHelp = true;
    /**
     * Its private key is passed with every change-password request.
     */
    AboutMerchant aboutMerchantData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the dialog here, before any view exists, lets the show and dismiss helpers work
        // on the same instance.
        progressDialog     = new ProgressDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // The prefs and editor must exist before setPreferences, which reads one and writes
        // through the other.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mPrefs.edit();

        // Preferences load before setSwitchButtons and setChangePasswordVisibility, which read
        // language and isLogin; initViews must also run first because both touch views.
        setPreferences();

        initViews(view);

        initListeners(view);

        setSwitchButtons();

        setChangePasswordVisibility();

        return view;
    }

    /**
     * Guests never see the change-password section, so only a logged-in user can reach the button
     * that calls changePassword.
     */
    private void setChangePasswordVisibility() {
        if (isLogin){
            changePasswordView.setVisibility(View.VISIBLE);
        }else{
            changePasswordView.setVisibility(View.GONE);
        }
    }

    private void setSwitchButtons() {
        // The check ignores case, so "AR" also shows the Arabic label; any other value shows the
        // English one.
        if (language.equalsIgnoreCase("ar")){
            lang_selection.setText(getString(R.string.arabic_text));
        }else{
            lang_selection.setText(getString(R.string.english_text));
        }
    }

    private void initListeners(View view) {
        changePasswordButton.setOnClickListener(this);
        laytPass.setOnClickListener(this);
        lang_selection.setOnClickListener(this);
        ibMenu.setOnClickListener(this);
    }

    private void setLetterSpacing() {
        login_signup_text.setText(getString(R.string.settings_text_setting));
        // Applies 8.8f through the custom view's own spacing setter after the title text is set.
        login_signup_text.setSpacing(8.8f);
    }

    private void initViews(View view) {
        login_signup_text = (CustomFontTextView) view.findViewById(R.id.login_signup_text);
        currentPassword = (EditText) view.findViewById(R.id.current_password);
        newPassword = (EditText) view.findViewById(R.id.new_password);
        confirmPassword = (EditText) view.findViewById(R.id.confirm_password);

        // The change-password button has the id check_in_button, and onClick matches it under that
        // id.
        changePasswordButton = (Button) view.findViewById(R.id.check_in_button);
        changePasswordView = (RelativeLayout) view.findViewById(R.id.changePasswordView);
        laytCredential=(LinearLayout)view.findViewById(R.id.laytCredential);
        laytPass=(RelativeLayout)view.findViewById(R.id.laytPass);

        lang_selection = (TextView) view.findViewById(R.id.lang_selection);
        arrow = (ImageView)view.findViewById(R.id.ivArrow2);
        ibMenu = (ImageButton) view.findViewById(R.id.ibMenu);
        setLetterSpacing();
    }

    private void setPreferences() {
        Gson gson = new Gson();
        user = gson.fromJson(mPrefs.getString("UserData", ""),
                UserModel.class);
        aboutMerchantData=gson.fromJson(mPrefs.getString("AboutMerchant",""),
                AboutMerchant.class);
        isLogin = mPrefs.getBoolean("isLogin", false);
        isPromotion = mPrefs.getBoolean("isPromotion", true);
        isHelp = mPrefs.getBoolean("isHelp", true);

        // A null default tells "never stored" apart from a stored value. For example, a device
        // language of "ar" gives "ar", while "fr" falls back to "en".
        language = mPrefs.getString("language",null);
        if (language == null){
            String defaultLang = getResources().getConfiguration().locale.getLanguage();
            if (defaultLang.equals("ar")){
                language = "ar";
                // Only put, not committed: it is written when getMerchantDetails later commits
                // through the same editor.
                prefsEditor.putString("language", "ar");
            }else{
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }
    }

    /**
     * Sets the default locale and updates the resource configuration, so later getString calls
     * return text in that language. The host then rebuilds its drawer so its labels reload.
     */
    private void loadLanguage(String language) {
        Log.d("talk to us","load language called");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        ((HomeActivity)getActivity()).setUpDrawer();
    }

    private void showProgressDialog(){
        progressDialog.setMessage(getString(R.string.loading_general));
        // The dialog can't be cancelled, so it stays up until a callback dismisses it when the
        // request ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog(){
        progressDialog.dismiss();
    }

    /**
     * A dialog with one button that only closes it; a tap outside closes it too.
     */
    private void showDialog(String message, String buttonText){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Checks run in order: connectivity, then each field must be non-empty after trimming, then
     * new must equal confirm. The first failure shows its message and sends nothing. For example,
     * a current password of "  " trims to "" and gets the first message.
     */
    private void changePassword(String emailId){
        if(!LoyaltierApp.hasWifiOrMobileConnection()){
            LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
        } else if (currentPassword.getText().toString().trim().equals("")){
            showDialog(getString(R.string.plz_enter_current_password_text_setting), getString(R.string.ok));
        }else if (newPassword.getText().toString().trim().equals("")){
            showDialog(getString(R.string.plz_enter_new_password_text_setting), getString(R.string.ok));
        }else if (confirmPassword.getText().toString().trim().equals("")){
            showDialog(getString(R.string.plz_confirm_password_text_setting), getString(R.string.ok));
        }else if (!newPassword.getText().toString().trim().equals(confirmPassword.getText().toString().trim())){
            showDialog(getString(R.string.not_match_password_text_setting), getString(R.string.ok));
        }else{

            showProgressDialog();

            // The trimmed passwords are sent, so spaces at either end never reach the server.
            Call<ForgotPassword> changePassword = RestaurantModule
                    .createService(IBackendAPI.class)
                    .changePassword(
                            aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(),
                            emailId,
                            currentPassword.getText().toString().trim(),
                            newPassword.getText().toString().trim(),
                            language);

            changePassword.enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call,
                                       Response<ForgotPassword> response) {
                    // Retrofit gives a null body for unsuccessful HTTP responses. Sending that to
                    // onFailure wrapped in HttpException makes it share the error path.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The branch depends on the status in the body's header, not on the HTTP code.
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            // On success the keyboard is hidden, all three fields are cleared, and
                            // the panel is hidden at once without the animation. The arrow is
                            // reset to match.
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                            confirmPassword.setText("");
                            newPassword.setText("");
                            currentPassword.setText("");
                            arrow.setRotation(360);
                            laytCredential.setVisibility(View.GONE);
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;
                        // For 403 the server's message is shown. Any other status gets the generic
                        // error text.
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.ok));
                            break;
                    }
                    // Runs after each of the three branches, so the progress dialog closes
                    // whatever the status.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            });



        }
    }

    /**
     * Uses the language field, which changeLanguage has already set, so the merchant data comes
     * back in the language being switched to.
     */
    private void getMerchantDetails() {
        showProgressDialog();

        Call<AboutMerchant> aboutMerchangt = RestaurantModule
                .createService(IBackendAPI.class)
                .getAboutMerchant("YOUR_MERCHANT_KEY",
                        language);

        // The language field is already switched when this is called, but it is saved and applied
        // only after a response arrives; a failure switches it back.
        aboutMerchangt.enqueue(new Callback<AboutMerchant>() {
            @Override
            public void onResponse(Call<AboutMerchant> call, Response<AboutMerchant> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Dismissed only on a non-null body; the null-body route gets its dismissal inside
                // onFailure.
                dismissProgressDialog();

                Gson gson = new Gson();
                String json = gson.toJson(response.body());
                // The new merchant JSON replaces the cached copy that setPreferences reads on the
                // next onCreateView.
                prefsEditor.putString("AboutMerchant", json);
                // A null value given to a SharedPreferences editor's putString removes that key.
                // These cached entries are dropped in the same commit as the new merchant data.
                prefsEditor.putString("Treatments",null);
                prefsEditor.putString("Terms",null);
                prefsEditor.putString("Privacy",null);
                prefsEditor.putString("Products",null);
                prefsEditor.putString("News",null);
                prefsEditor.commit();
                // The menu is refreshed only when the host is a HomeActivity; other hosts skip it.
                if (getActivity()!=null&& getActivity() instanceof HomeActivity) {
                    HomeActivity fca = (HomeActivity) getActivity();
                    fca.refreshMenu();
                }
                // The label changes only after a successful response, so it always shows the
                // language that has been applied.
                if (language.equalsIgnoreCase("ar")){
                    lang_selection.setText(getString(R.string.arabic_text));
                }else{
                    lang_selection.setText(getString(R.string.english_text));
                }
                // The language is saved before loadLanguage, so the stored value and the active
                // resources match when the drawer is rebuilt.
                prefsEditor.putString("language",language);
                prefsEditor.commit();
                loadLanguage(language);
            }

            @Override
            public void onFailure(Call<AboutMerchant> call, Throwable t) {
                dismissProgressDialog();
                t.toString();
                // changeLanguage flipped it; the label, preference and resources keep the old one.
                language = language.equalsIgnoreCase("ar") ? "en" : "ar";
            }
        });
    }

    /**
     * The direction comes from the label, not the field: a label equal to the Arabic text means
     * Arabic is active, so "en" is chosen, and any other label gives "ar".
     */
    private void changeLanguage(){
        if (lang_selection.getText().toString().equalsIgnoreCase(getString(R.string.arabic_text))){
            //change to english
            language = "en";
            getMerchantDetails();
        }else{
            //change to arabic
            language = "ar";
            getMerchantDetails();
        }
    }

    @Override
    public void onClick(View v) {
        // Every case starts from the id of the view that was tapped.
        switch (v.getId()) {
            // Hides the keyboard, pops this fragment off the back stack, then opens the host's
            // drawer when it is a HomeActivity.
            case R.id.cross_button:
                InputMethodManager immm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                immm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                getFragmentManager().popBackStack();
                if (getActivity()!=null&& getActivity() instanceof HomeActivity) {
                    HomeActivity fca = (HomeActivity) getActivity();
                    fca.openDrawer();
                }
                break;
            // Hides the keyboard before opening the drawer, so it doesn't cover the menu.
            case R.id.ibMenu:
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                if (getActivity()!=null&& getActivity() instanceof HomeActivity) {
                    HomeActivity fca = (HomeActivity) getActivity();
                    fca.openDrawer();
                }
                break;
            case R.id.lang_selection:

                // Asks for confirmation first; only the positive button calls changeLanguage, and
                // "no" or a tap outside leaves the language as it is.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.change_language));
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                changeLanguage();
                            }
                        });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                break;
            case R.id.laytPass:


                // Toggles the credential panel by its current visibility. The arrow turns to 180
                // when open and back to 360 when closed.
                if(laytCredential.getVisibility()== View.VISIBLE){
                    InputMethodManager imm2 = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before collapsing, so it isn't left open for fields
                    // that are about to disappear.
                    imm2.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    // mode 1 collapses the credential panel
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(laytCredential,100,ExpandCollapseAnimation.COLLAPSE, getActivity());
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Visibility becomes GONE only when the animation ends, so the panel
                            // stays drawn while it shrinks.
                            arrow.setRotation(360);
                            laytCredential.setVisibility(View.GONE);
                        }
                    });
                    laytCredential.startAnimation(animation);

                }
                else{

                    // The panel is made visible before the expand animation starts, so the
                    // animation has something to grow.
                    arrow.setRotation(180);
                    laytCredential.setVisibility(View.VISIBLE);
                    // mode 0 expands the credential panel
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(laytCredential,100,ExpandCollapseAnimation.EXPAND, getActivity());


                    laytCredential.startAnimation(animation);
                }

                break;
            case R.id.check_in_button:
                // Sends the email saved in the stored user data, not one typed on this screen.
                changePassword(user.getEmail());
                break;
        }
    }
}
