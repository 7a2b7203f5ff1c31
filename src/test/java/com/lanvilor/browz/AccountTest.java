/*
 * Robolectric tests of the account flows reached from the home activity's drawer: two-step email
 * and password login, sign-up for emails the server doesn't know, forgot password, Facebook and
 * Google sign-in, profile editing and logout. Tests seed accounts through the base class, click
 * real views, and wait for server replies with waitUntil or idle before asserting on the current
 * screen, the isLogin and UserData preferences, the drawer and the last alert.
 * backend.failWith(500) makes the following requests fail until failWith(0) lets them through
 * again.
 */
package com.lanvilor.browz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.Gson;
import com.lanvilor.browz.category.NewCategoryFragment;
import com.lanvilor.browz.fragments.ForgotPasswordFragment;
import com.lanvilor.browz.fragments.LoginFragment;
import com.lanvilor.browz.fragments.NewEditProfile;
import com.lanvilor.browz.fragments.SignUpFragment;
import com.lanvilor.browz.fragments.ThankyouPage;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Drawer row 7 is the login and logout entry; its label and what it opens depend on whether a user
 * is logged in.
 */
public class AccountTest extends AppTestBase {


    /**
     * The first press with an empty field only raises the enter-email alert. The password field
     * stays GONE until the server has accepted the email, and the final press opens the category
     * screen with the drawer showing the name in capitals and the edit icon.
     */
    @Test
    public void logsInWithEmailThenPassword() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        assertTrue(screen() instanceof LoginFragment);
        assertEquals(View.GONE, view(R.id.password).getVisibility());
        view(R.id.log_in_button).performClick();
        assertEquals(activity.getString(R.string.enter_email_text_login), alert());
        type(R.id.user_name, "mona@example.com");
        view(R.id.log_in_button).performClick();
        waitUntil(() -> view(R.id.password).getVisibility() == View.VISIBLE);
        type(R.id.password, "secret1");
        view(R.id.log_in_button).performClick();
        waitUntil(() -> screen() instanceof NewCategoryFragment);
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("MONA HADDAD", text(menu(R.id.user_name)));
        assertEquals(View.VISIBLE, menu(R.id.edit_icon).getVisibility());
        assertEquals("Log out", text(row(7)));
    }

    /**
     * An unknown email opens sign-up with the email filled in and the first city preselected.
     * Picking a city reloads its districts, so each pick is followed by a wait on the field's
     * text. The stored IDs belong to the picked city and district, not to the defaults.
     */
    @Test
    public void signsUpAnUnknownEmailThenThankYouLeadsHome() {
        startHome();
        openSignUpForNewEmail();
        assertEquals("new@example.com", text(view(R.id.email_signup)));
        waitUntil(() -> text(view(R.id.city_signup)).equals("DUBAI"));
        pickArea(R.id.city_signup, 1);
        waitUntil(() -> text(view(R.id.city_signup)).equals("ABU DHABI"));
        pickArea(R.id.district_signup, 0);
        waitUntil(() -> text(view(R.id.district_signup)).equals("AL REEM ISLAND"));
        // Month 6 is July because pickDate months start at 0; the field shows dd-MM-yyyy while
        // UserData keeps yyyy-MM-dd.
        pickDate(R.id.date_of_bith_signup, 1990, 6, 15);
        assertEquals("15-07-1990", text(view(R.id.date_of_bith_signup)));
        typeNamePasswordAndPhone();
        view(R.id.sign_up_button).performClick();
        waitUntil(() -> screen() instanceof ThankyouPage);
        assertEquals("WELCOME TO BROWZ, YOUR ACCOUNT HAS BEEN CREATED.", text(view(R.id.dynamic_text)));
        UserModel user = storedUser();
        assertEquals("1990-07-15", user.getBirthDate());
        assertEquals("2", user.getCustomerAddresses().get(0).getCityId());
        assertEquals("3", user.getCustomerAddresses().get(0).getDistrictId());
        assertEquals("SARA NASSER", text(menu(R.id.user_name)));
        view(R.id.move_to_menu_button).performClick();
        idle();
        assertTrue(screen() instanceof NewCategoryFragment);
    }

    /**
     * With the ar language preference set before the activity starts, the birth date sent and
     * stored after both sign-up and a profile edit stays in yyyy-MM-dd with Latin digits.
     */
    @Test
    public void signUpAndProfileSendTheBirthDateInLatinDigitsInArabic() {
        prefs().edit().putString("language", "ar").commit();
        startHome();
        openSignUpForNewEmail();
        // City names follow the language, so this waits for any city text rather than an English
        // name.
        waitUntil(() -> !text(view(R.id.city_signup)).isEmpty());
        pickArea(R.id.district_signup, 0);
        waitUntil(() -> !text(view(R.id.district_signup)).isEmpty());
        pickDate(R.id.date_of_bith_signup, 1990, 6, 15);
        typeNamePasswordAndPhone();
        view(R.id.sign_up_button).performClick();
        waitUntil(() -> screen() instanceof ThankyouPage);
        assertEquals("1990-07-15", storedUser().getBirthDate());
        menu(R.id.edit_icon).performClick();
        idle();
        // Clicking the gender value changes the gender, as editsTheProfileFromTheDrawer shows with
        // the stored MALE.
        view(R.id.gender_value).performClick();
        pickDate(R.id.dob, 1991, 0, 2);
        view(R.id.submit_button).performClick();
        waitUntil(() -> activity.getString(R.string.profile_update_successfull).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1991-01-02", storedUser().getBirthDate());
    }

    /**
     * An email without a dot in its domain is refused locally with email_not_correct; a
     * well-formed one is sent, and the server's own message is shown as the alert.
     */
    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        view(R.id.forgot_password).performClick();
        idle();
        assertTrue(screen() instanceof ForgotPasswordFragment);
        type(R.id.user_name, "mona@example");
        view(R.id.log_in_button).performClick();
        assertEquals(activity.getString(R.string.email_not_correct), alert());
        type(R.id.user_name, "mona@example.com");
        view(R.id.log_in_button).performClick();
        waitUntil(() -> alert().equals("Password reset instructions have been sent to your email."));
    }

    /**
     * A failed request shows general_error, and dismissing it leaves no dialog at all showing, so
     * the progress dialog was closed too.
     */
    @Test
    public void forgotPasswordShowsTheGeneralErrorAndOutlivesItsScreen() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        view(R.id.forgot_password).performClick();
        idle();
        type(R.id.user_name, "mona@example.com");
        backend.failWith(500);
        view(R.id.log_in_button).performClick();
        waitUntil(() -> alert().equals(activity.getString(R.string.general_error)));
        alertDialog().dismiss();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        // The screen is closed before the reply comes.
        backend.failWith(0);
        view(R.id.log_in_button).performClick();
        view(R.id.close_button).performClick();
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(screen() instanceof LoginFragment);
    }

    /**
     * answer completes the Facebook login activity with the account extras. An id and email the
     * server doesn't know open sign-up with capitalized names and the birthday turned from
     * MM/dd/yyyy, 03/21/1988, into 21-03-1988. After cross_icon closes it, the seeded email logs
     * straight in.
     */
    @Test
    public void facebookLogsInAKnownAccountAndOpensSignUpForAnUnknownOne() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        view(R.id.btnFbLogin).performClick();
        answer(LoginManager.ACTION_LOGIN, new Intent().putExtra(LoginManager.EXTRA_ID, "fb-2")
                .putExtra(LoginManager.EXTRA_EMAIL, "omar@example.com").putExtra(LoginManager.EXTRA_FIRST_NAME, "omar")
                .putExtra(LoginManager.EXTRA_LAST_NAME, "saleh").putExtra(LoginManager.EXTRA_BIRTHDAY, "03/21/1988"));
        waitUntil(() -> screen() instanceof SignUpFragment);
        assertSignUpPrefilled("Omar", "Saleh", "omar@example.com", "21-03-1988");
        view(R.id.cross_icon).performClick();
        idle();
        view(R.id.btnFbLogin).performClick();
        // Only id and email are given, yet the drawer shows the full name, so the name comes from
        // the server's account rather than the extras.
        answer(LoginManager.ACTION_LOGIN, new Intent().putExtra(LoginManager.EXTRA_ID, "fb-1")
                .putExtra(LoginManager.EXTRA_EMAIL, "mona@example.com"));
        waitUntil(() -> screen() instanceof NewCategoryFragment);
        assertEquals("mona@example.com", storedUser().getEmail());
        assertEquals("MONA HADDAD", text(menu(R.id.user_name)));
    }

    /**
     * The first press asks in a support AlertDialog, and its positive button starts the system
     * permission request, answered here with all permissions granted. An empty sign-in result then
     * gives sign_up_failed_text, an unknown account opens prefilled sign-up, and the seeded email
     * logs in even with no birthday.
     */
    @Test
    public void googleLogsInAKnownAccountAndOpensSignUpForAnUnknownOne() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        view(R.id.google_plus_view).performClick();
        idle();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity.getApplication()).grantPermissions(names);
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission
        // reads as granted.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        answer(GoogleSignInApi.ACTION_SIGN_IN, new Intent());
        assertEquals(activity.getString(R.string.sign_up_failed_text), alert());
        // With the permissions granted, the press goes straight to Google sign-in, as answer
        // checks the started action.
        view(R.id.google_plus_view).performClick();
        answer(GoogleSignInApi.ACTION_SIGN_IN, google("g-2", "omar@example.com", "omar", "saleh", "03/21/1988"));
        waitUntil(() -> screen() instanceof SignUpFragment);
        assertSignUpPrefilled("Omar", "Saleh", "omar@example.com", "21-03-1988");
        view(R.id.cross_icon).performClick();
        idle();
        view(R.id.google_plus_view).performClick();
        answer(GoogleSignInApi.ACTION_SIGN_IN, google("g-1", "mona@example.com", "mona", "haddad", null));
        waitUntil(() -> screen() instanceof NewCategoryFragment);
        assertEquals("MONA HADDAD", text(menu(R.id.user_name)));
    }

    /**
     * With a rationale wanted for all three permissions, a press shows the support AlertDialog,
     * and its positive button requests the three together.
     */
    @Test
    public void googleSignInAsksAgainWhenTheSystemWantsARationale() {
        startHome();
        openRow(7);
        for (String name : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS})
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, true);
        view(R.id.google_plus_view).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(3, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).length);
    }

    /**
     * The edit form is filled from UserData in capitals, with the birth date as dd-MM-yyyy. A new
     * city empties the district, and submitting then stops at the enter_district alert before any
     * request.
     */
    @Test
    public void editsTheProfileFromTheDrawer() throws Exception {
        logInByApi("mona@example.com", "Mona", "2");
        startHome();
        menu(R.id.edit_icon).performClick();
        idle();
        assertTrue(screen() instanceof NewEditProfile);
        assertEquals("MONA", text(view(R.id.first_name)));
        assertEquals("DUBAI", text(view(R.id.city)));
        assertEquals("JUMEIRAH", text(view(R.id.district)));
        assertEquals("+971501234567", text(view(R.id.phone)));
        assertEquals("15-07-1990", text(view(R.id.dob)));
        pickArea(R.id.city, 2);
        waitUntil(() -> text(view(R.id.city)).equals("SHARJAH"));
        assertEquals("", text(view(R.id.district)));
        view(R.id.submit_button).performClick();
        assertEquals(activity.getString(R.string.enter_district), alert());
        pickArea(R.id.district, 0);
        waitUntil(() -> text(view(R.id.district)).equals("AL MAJAZ"));
        view(R.id.gender_value).performClick();
        // Month 0 is January, so the stored date is 1991-01-02.
        pickDate(R.id.dob, 1991, 0, 2);
        view(R.id.submit_button).performClick();
        waitUntil(() -> activity.getString(R.string.profile_update_successfull).equals(ShadowToast.getTextOfLatestToast()));
        UserModel user = storedUser();
        assertEquals("MALE", user.getGender());
        assertEquals("1991-01-02", user.getBirthDate());
        assertEquals("3", user.getCustomerAddresses().get(0).getCityId());
        assertEquals("5", user.getCustomerAddresses().get(0).getDistrictId());
    }

    /**
     * Row 7 asks logout_sure when logged in. The negative button keeps the session; the positive
     * one clears isLogin and UserData, hides the drawer name and turns row 7 back into the login
     * entry.
     */
    @Test
    public void logsOutAfterConfirmingThenRowSevenLeadsToLogin() throws Exception {
        logInByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        alertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(prefs().getBoolean("isLogin", false));
        openRow(7);
        assertEquals(activity.getString(R.string.logout_sure), alert());
        alertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean("isLogin", true));
        assertNull(prefs().getString("UserData", null));
        assertEquals(View.GONE, menu(R.id.user_name).getVisibility());
        assertEquals("Log in", text(row(7)));
        openRow(7);
        assertTrue(screen() instanceof LoginFragment);
    }

    /**
     * Each refusal here is local and comes before any request: a malformed email, a missing
     * password once the field shows, a blank email even with a password, and an empty email on the
     * forgot-password screen; no login results.
     */
    @Test
    public void loginAndForgotPasswordCheckTheEmailBeforeAsking() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        type(R.id.user_name, "mona@");
        view(R.id.log_in_button).performClick();
        assertEquals(activity.getString(R.string.email_not_correct_login), alert());
        type(R.id.user_name, "mona@example.com");
        view(R.id.log_in_button).performClick();
        waitUntil(() -> view(R.id.password).getVisibility() == View.VISIBLE);
        view(R.id.log_in_button).performClick();
        assertEquals(activity.getString(R.string.enter_password_text_login), alert());
        // A single space counts as no email.
        type(R.id.user_name, " ");
        type(R.id.password, "secret1");
        view(R.id.log_in_button).performClick();
        assertEquals(activity.getString(R.string.enter_email_text_login), alert());
        assertTrue(screen() instanceof LoginFragment);
        view(R.id.forgot_password).performClick();
        idle();
        view(R.id.log_in_button).performClick();
        assertEquals(activity.getString(R.string.enter_email_pl), alert());
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    /**
     * Sign-up reports one problem per press, in order: first name, email format, birth date,
     * phone, district, then matching passwords. The passwords differ from the start but are
     * reported last, which pins the order.
     */
    @Test
    public void signUpChecksItsFieldsInOrder() {
        startHome();
        openSignUpForNewEmail();
        waitUntil(() -> text(view(R.id.city_signup)).equals("DUBAI"));
        view(R.id.sign_up_button).performClick();
        assertEquals(activity.getString(R.string.enter_first_name), alert());
        type(R.id.first_name_signup, "Sara");
        type(R.id.last_name_signup, "Nasser");
        type(R.id.email_signup, "new@example");
        view(R.id.sign_up_button).performClick();
        assertEquals(activity.getString(R.string.email_not_correct), alert());
        type(R.id.email_signup, "new@example.com");
        type(R.id.password_signup, "secret1");
        type(R.id.retype_password_signup, "secret2");
        view(R.id.sign_up_button).performClick();
        assertEquals(activity.getString(R.string.enter_dob), alert());
        pickDate(R.id.date_of_bith_signup, 1990, 6, 15);
        view(R.id.sign_up_button).performClick();
        assertEquals(activity.getString(R.string.number_not_correct), alert());
        type(R.id.phone_signup, "+971501234567");
        view(R.id.sign_up_button).performClick();
        // The preselected city still needs a district picked.
        assertEquals(activity.getString(R.string.enter_district), alert());
        pickArea(R.id.district_signup, 1);
        waitUntil(() -> text(view(R.id.district_signup)).equals("JUMEIRAH"));
        view(R.id.sign_up_button).performClick();
        assertEquals(activity.getString(R.string.passeord_not_match), alert());
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    /**
     * Server refusals are shown with the server's message: a wrong password, an unregistered email
     * on forgot password, and an already registered email on sign-up, which stays open.
     */
    @Test
    public void serverRefusalsAreShownWithTheirMessage() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        openRow(7);
        type(R.id.user_name, "mona@example.com");
        view(R.id.log_in_button).performClick();
        waitUntil(() -> view(R.id.password).getVisibility() == View.VISIBLE);
        type(R.id.password, "wrong");
        view(R.id.log_in_button).performClick();
        waitUntil(() -> alert().equals("Invalid email or password."));
        assertFalse(prefs().getBoolean("isLogin", false));
        view(R.id.forgot_password).performClick();
        idle();
        type(R.id.user_name, "nobody@example.com");
        view(R.id.log_in_button).performClick();
        waitUntil(() -> alert().equals("This email is not registered."));
        openSignUpForNewEmail();
        waitUntil(() -> text(view(R.id.city_signup)).equals("DUBAI"));
        typeNamePasswordAndPhone();
        // Replaces the unknown email that sign-up was opened with by the seeded one, so the server
        // refuses it.
        type(R.id.email_signup, "mona@example.com");
        pickDate(R.id.date_of_bith_signup, 1990, 6, 15);
        pickArea(R.id.district_signup, 0);
        waitUntil(() -> !text(view(R.id.district_signup)).isEmpty());
        view(R.id.sign_up_button).performClick();
        waitUntil(() -> alert().equals("This email is already registered."));
        assertTrue(screen() instanceof SignUpFragment);
    }

    /**
     * Each failing request must show its error and leave no progress dialog showing: the email
     * check, the password, sign-up without and then with a district, and a profile update after a
     * successful sign-up. Sign-up failures use sign_up_failed rather than general_error.
     */
    @Test
    public void httpErrorsShowTheErrorAndCloseTheProgress() throws Exception {
        signUpByApi("mona@example.com", "Mona", "2");
        startHome();
        // Dubai without districts, so its sign-up is sent without one.
        AboutMerchant merchant = new Gson().fromJson(prefs().getString("AboutMerchant", ""), AboutMerchant.class);
        // Clears the districts of the first city of the first region and saves the merchant back
        // before sign-up opens.
        merchant.getAboutMerchantBody().getData().getRegions().get(0).getCities().get(0).getDistricts().clear();
        prefs().edit().putString("AboutMerchant", new Gson().toJson(merchant)).commit();
        openRow(7);
        type(R.id.user_name, "mona@example.com");
        backend.failWith(500);
        view(R.id.log_in_button).performClick();
        assertFailed(R.string.general_error);
        backend.failWith(0);
        view(R.id.log_in_button).performClick();
        waitUntil(() -> view(R.id.password).getVisibility() == View.VISIBLE);
        type(R.id.password, "secret1");
        backend.failWith(500);
        view(R.id.log_in_button).performClick();
        assertFailed(R.string.general_error);
        backend.failWith(0);
        openSignUpForNewEmail();
        waitUntil(() -> text(view(R.id.city_signup)).equals("DUBAI"));
        typeNamePasswordAndPhone();
        pickDate(R.id.date_of_bith_signup, 1990, 6, 15);
        backend.failWith(500);
        view(R.id.sign_up_button).performClick();
        assertFailed(R.string.sign_up_failed);
        pickArea(R.id.city_signup, 1);
        waitUntil(() -> text(view(R.id.city_signup)).equals("ABU DHABI"));
        pickArea(R.id.district_signup, 0);
        waitUntil(() -> !text(view(R.id.district_signup)).isEmpty());
        view(R.id.sign_up_button).performClick();
        assertFailed(R.string.sign_up_failed);
        backend.failWith(0);
        view(R.id.sign_up_button).performClick();
        waitUntil(() -> screen() instanceof ThankyouPage);
        menu(R.id.edit_icon).performClick();
        idle();
        view(R.id.gender_value).performClick();
        backend.failWith(500);
        view(R.id.submit_button).performClick();
        assertFailed(R.string.general_error);
    }

    /**
     * Replacing the backend with a freshly started one leaves the logged-in account unknown to the
     * server. The profile update is therefore refused with its message, and UserData keeps its
     * empty gender.
     */
    @Test
    public void editProfileShowsTheRefusalForAnAccountTheServerLost() throws Exception {
        logInByApi("mona@example.com", "Mona", "2");
        startHome();
        backend.stop();
        backend = BackendServer.start(8089);
        // The drawer name also opens the profile form.
        menu(R.id.user_name).performClick();
        idle();
        view(R.id.gender_value).performClick();
        view(R.id.submit_button).performClick();
        waitUntil(() -> alert().equals("Customer not found."));
        assertEquals("", storedUser().getGender());
    }

    /** Opens sign-up from the login screen with an email the server does not know. */
    private void openSignUpForNewEmail() {
        openRow(7);
        type(R.id.user_name, "new@example.com");
        view(R.id.log_in_button).performClick();
        // The email check is a server round trip, so this waits for the sign-up screen to replace
        // login.
        waitUntil(() -> screen() instanceof SignUpFragment);
    }

    /** Types Sara Nasser, password secret1 twice and a valid phone into the sign-up form. */
    private void typeNamePasswordAndPhone() {
        type(R.id.first_name_signup, "Sara");
        type(R.id.last_name_signup, "Nasser");
        type(R.id.password_signup, "secret1");
        type(R.id.retype_password_signup, "secret1");
        type(R.id.phone_signup, "+971501234567");
    }

    /**
     * Reads the JSON the app saved under UserData into a UserModel.
     */
    private UserModel storedUser() {
        return new Gson().fromJson(prefs().getString("UserData", ""), UserModel.class);
    }

    /**
     * The view must be a TextView or a subclass, such as an EditText or Button, or the cast fails.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Looks only inside the fragment held by menu_frame, so ids shared with the main screen, like
     * user_name, resolve to the drawer's view.
     */
    private View menu(int id) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter, so it works whichever rows the list has laid out
     * and reflects the adapter's current state.
     */
    private View row(int position) {
        ListView list = (ListView) menu(android.R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /** The error dialog shows the message, and no progress dialog is left showing. */
    private void assertFailed(int message) {
        assertEquals(activity.getString(message), takeDialogMessage());
        // Only ProgressDialog instances count here; the error dialog itself may still be showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Opens the area picker from the field and taps one of its rows. */
    private void pickArea(int field, int position) {
        view(field).performClick();
        // idle lets the picker appear before its list is looked up.
        idle();
        shadowOf((ListView) view(R.id.area_list)).performItemClick(position);
        idle();
    }

    /** Opens the date picker from the field and picks the date (month from 0). */
    private void pickDate(int field, int year, int month, int day) {
        view(field).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calls the set listener directly instead of turning the picker's wheels.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, month, day);
    }

    private static Intent google(String id, String email, String given, String family, String birthday) {
        // The display name joins the given and family names with a space; a null birthday is put
        // as a null extra.
        return new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, id).putExtra(GoogleSignInAccount.EXTRA_EMAIL, email)
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, given + " " + family)
                .putExtra(GoogleSignInAccount.EXTRA_GIVEN_NAME, given).putExtra(GoogleSignInAccount.EXTRA_FAMILY_NAME, family)
                .putExtra(GoogleSignInAccount.EXTRA_BIRTHDAY, birthday);
    }

    /** The provider's screen, started for a result, answers with the account. */
    private void answer(String action, Intent account) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fails if the next activity started for a result is not the expected provider, which also
        // catches a missing or extra request.
        assertEquals(action, started.intent.getAction());
        // Returns RESULT_OK with the account extras, then idles the main looper so the result is
        // handled before the test goes on.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, account);
        idle();
    }

    private void assertSignUpPrefilled(String first, String last, String email, String dob) {
        assertEquals(first, text(view(R.id.first_name_signup)));
        assertEquals(last, text(view(R.id.last_name_signup)));
        assertEquals(email, text(view(R.id.email_signup)));
        assertEquals(dob, text(view(R.id.date_of_bith_signup)));
    }

    private AlertDialog alertDialog() {
        // Only android.app.AlertDialog is tracked here; the support AlertDialogs of the Google
        // flow are read through ShadowDialog instead.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the alert dialog shown last, "" when none is showing. */
    private String alert() {
        AlertDialog dialog = alertDialog();
        // Returning "" for no dialog or a dismissed one lets waitUntil poll with equals without a
        // null check.
        return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
