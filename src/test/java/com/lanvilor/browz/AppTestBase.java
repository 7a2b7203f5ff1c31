package com.lanvilor.browz;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.Gson;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.module.RestaurantModule;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs HomeActivity under Robolectric against the backend replacement, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The merchant's private key in the backend replacement's seed. */
    protected static final String KEY = "browz-pk-5f3a9c21";

    protected BackendServer backend;
    protected HomeActivity activity;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(8089);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the app and waits for the treatments home to be filled. */
    protected HomeActivity startHome() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> prefs().getString("Treatments", null) != null);
        return activity;
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds; Retrofit answers on it. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a message dialog (not a progress dialog), returns its text and closes it. */
    protected String takeDialogMessage() {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(d).getMessage().toString();
        d.dismiss();
        return message;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown last in content_frame. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected void openRow(int position) {
        MenuListFragment menu = (MenuListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        shadowOf(menu.getListView()).performItemClick(position);
        idle();
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String value) {
        ((TextView) view(id)).setText(value);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Signs up through the API (password secret1, last name Haddad, Dubai, born 1990-07-15); returns the user's JSON. */
    protected String signUpByApi(String email, String firstName, String districtId) throws IOException {
        UserModel user = RestaurantModule.createService(IBackendAPI.class).signUp(KEY, "en", email, "secret1", "1", districtId, "1",
                firstName, "Haddad", "+971501234567", "1990-07-15", "0", "", "1").execute().body().getBody().getData();
        return new Gson().toJson(user);
    }

    /** Signs up through the API and stores the user as LoginFragment does after a login. */
    protected String logInByApi(String email, String firstName, String districtId) throws IOException {
        String user = signUpByApi(email, firstName, districtId);
        prefs().edit().putString("UserData", user).putBoolean("isLogin", true).commit();
        return user;
    }
}
