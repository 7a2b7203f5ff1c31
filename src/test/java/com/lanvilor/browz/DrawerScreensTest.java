/*
 * Robolectric tests of the drawer and the screens its rows open: about us, after care, news,
 * settings with language and password changes. Each test starts HomeActivity on the per-test
 * backend, opens rows through the menu list, and checks the views, the cached preferences and the
 * dialogs shown. Refusals are produced by swapping the key inside the cached merchant data, and
 * HTTP errors by backend.failWith. Password tests store a signed-up user with logInByApi before
 * the start, so settings opens as logged in. Rows tapped in a burst check that a screen left
 * before its reply shows nothing.
 */
package com.lanvilor.browz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.category.NewCategoryFragment;
import com.lanvilor.browz.fragments.AfterCareFragment;
import com.lanvilor.browz.fragments.LoginFragment;
import com.lanvilor.browz.fragments.NewsFragment;
import com.lanvilor.browz.fragments.ProductsFragment;
import com.lanvilor.browz.fragments.SettingsFragment;
import com.lanvilor.browz.fragments.TalkToUsFragment;
import com.lanvilor.browz.module.RestaurantModule;
import com.lanvilor.browz.more.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class DrawerScreensTest extends AppTestBase {


    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private boolean drawerOpen() {
        // Fifty steps of 20 ms move the clock one second in all; computeScroll advances the
        // drawer's slide at each step, so its open state can be read afterwards.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private String menuRow(int row) {
        ListView list = ((MenuListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
        // Builds the row view straight from the adapter with no recycled view, so the title can be
        // read without a layout pass.
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(R.id.row_title)).getText().toString();
    }

    private void answer(int button) {
        // Clicks that button of the newest alert dialog, then runs the main looper so its handler
        // takes effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void eachDrawerRowShowsItsScreenAndTheButtonsToggleTheDrawer() {
        startHome();
        // The menu button opens the drawer and the cross button inside it closes it again.
        view(R.id.ibMenu).performClick();
        assertTrue(drawerOpen());
        activity.findViewById(R.id.cross_button).performClick();
        assertFalse(drawerOpen());
        // Indexed by drawer row, so this array fixes the order of the rows.
        Class<?>[] screens = {AboutUsActivity.class, NewCategoryFragment.class, ProductsFragment.class,
                AfterCareFragment.class, NewsFragment.class, TalkToUsFragment.class, SettingsFragment.class,
                LoginFragment.class};
        for (int row = 0; row < screens.length; row++) {
            openRow(row);
            assertEquals(screens[row], screen().getClass());
        }
    }

    @Test
    public void aboutUsShowsTheMerchantAndItsBranches() {
        startHome();
        openRow(0);
        // Row 0 shows the merchant's contact details and one list row for each branch from the
        // cached merchant data.
        assertEquals("hello@browz.example", text(R.id.email));
        assertEquals("+97143001234", text(R.id.phone));
        ListView branches = (ListView) view(R.id.branch_list);
        assertEquals(2, branches.getAdapter().getCount());
        View first = branches.getAdapter().getView(0, null, branches);
        assertEquals("Browz Dubai Mall", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Lower Ground, The Dubai Mall, Dubai", ((TextView) first.findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void afterCareShowsTheTextInTheStoredLanguage() {
        startHome();
        openRow(3);
        // Row 3 loads its text after opening, hence the wait.
        waitUntil(() -> text(R.id.pp_or_terms).contains("Avoid makeup on the area for 24 hours."));
        // The language is read when the screen opens, so reopening the row shows the Arabic text.
        prefs().edit().putString("language", "ar").commit();
        openRow(3);
        waitUntil(() -> text(R.id.pp_or_terms).contains("تجنبي المكياج"));
    }

    private TextView newsTitle(ViewPager pager, int page) {
        // Reads the title from the pager's child at that index, which these tests treat as the
        // page of that number.
        return (TextView) pager.getChildAt(page).findViewById(R.id.tvTitle1);
    }

    @Test
    public void newsShowsTheNewestFirstAndReusesTheCacheWhileItsDateHolds() {
        startHome();
        openRow(4);
        waitUntil(() -> prefs().getString("News", null) != null);
        ViewPager pager = (ViewPager) view(R.id.pager);
        idle();
        // Two news items; the newer one is shown on the first page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("SPRING LASH OFFER", newsTitle(pager, 0).getText().toString());
        assertEquals("Mar 5, 2018", ((TextView) pager.getChildAt(0).findViewById(R.id.date)).getText().toString());
        assertEquals("YAS MALL BRANCH NOW OPEN", newsTitle(pager, 1).getText().toString());

        // The cached reply is shown again while its date equals the one from updatedServices.
        String cached = prefs().getString("News", null);
        // The date inside the cached reply still equals the stored date, so reopening shows the
        // edited cache without fetching.
        prefs().edit().putString("News", cached.replace("Spring lash offer", "Cached offer")).commit();
        openRow(4);
        idle();
        assertEquals("CACHED OFFER", newsTitle((ViewPager) view(R.id.pager), 0).getText().toString());

        // Another date makes it fetch the news again.
        prefs().edit().putString("News", cached.replace("Spring lash offer", "Cached offer")
                .replace("2018-03-06 08:15:00", "2018-01-01 00:00:00")).commit();
        openRow(4);
        // The refetched reply replaces the edited cache with the backend's copy.
        waitUntil(() -> cached.equals(prefs().getString("News", null)));
        idle();
        assertEquals("SPRING LASH OFFER", newsTitle((ViewPager) view(R.id.pager), 0).getText().toString());
    }

    @Test
    public void afterCareAndNewsShowTheServersRefusal() {
        startHome();
        // The app takes its key from the cached merchant data, so its requests now carry another
        // key and are refused.
        prefs().edit().putString("AboutMerchant", prefs().getString("AboutMerchant", null).replace(KEY, "old-key")).commit();
        openRow(3);
        assertEquals("Invalid API key.", takeDialogMessage());
        // Clears the latest dialog, so the next wait finds only a dialog opened after this point.
        ShadowAlertDialog.reset();
        openRow(4);
        assertEquals("Invalid API key.", takeDialogMessage());
        // A refused reply is not cached.
        assertNull(prefs().getString("News", null));
    }

    /** Taps the menu rows one after another before the main looper runs, so each screen but the last is left at once. */
    private void openRowsAtOnce(int... rows) {
        // Every tap is made before the looper runs; the single idle afterwards runs the
        // transactions, and the replies follow.
        ListView menu = ((MenuListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
        for (int row : rows)
            shadowOf(menu).performItemClick(row);
        idle();
    }

    private boolean progressGone() {
        // Holds when no shown dialog is a ProgressDialog that is still showing.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    @Test
    public void afterCareAndNewsShowAnHttpErrorAndNothingOnceLeft() {
        startHome();
        backend.failWith(500);
        openRow(3);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        openRow(4);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        // Each failed request closed its progress dialog.
        assertTrue(progressGone());
        // After care and the news are left before their error, then their refusal, comes: only the last screen shows it.
        openRowsAtOnce(3, 4, 3);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        waitUntil(this::progressGone);
        backend.failWith(0);
        // The same burst with refused replies also yields a single dialog.
        prefs().edit().putString("AboutMerchant", prefs().getString("AboutMerchant", null).replace(KEY, "old-key")).commit();
        openRowsAtOnce(3, 4, 3);
        assertEquals("Invalid API key.", takeDialogMessage());
        waitUntil(this::progressGone);
    }

    @Test
    public void settingsSwitchesTheLanguageToArabicAndBack() {
        startHome();
        assertNotNull(prefs().getString("Treatments", null));
        openRow(6);
        assertEquals("English", text(R.id.lang_selection));
        view(R.id.lang_selection).performClick();
        // Cancelling keeps the language and the cached treatments.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("English", text(R.id.lang_selection));
        assertNotNull(prefs().getString("Treatments", null));
        view(R.id.lang_selection).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming stores Arabic, refetches the merchant data in Arabic and clears the cached
        // treatments.
        waitUntil(() -> "ar".equals(prefs().getString("language", null)));
        idle();
        assertTrue(prefs().getString("AboutMerchant", null).contains("براوز دبي مول"));
        assertNull(prefs().getString("Treatments", null));
        assertEquals("العربية", text(R.id.lang_selection));
        // The drawer rows and the settings title are redrawn in the new language.
        assertEquals("من نحن", menuRow(0));
        openRow(6);
        assertEquals("الإعدادات", text(R.id.login_signup_text));

        view(R.id.lang_selection).performClick();
        // Switching back refetches the English merchant data and relabels the drawer.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "en".equals(prefs().getString("language", null)));
        idle();
        assertTrue(prefs().getString("AboutMerchant", null).contains("Browz Dubai Mall"));
        assertEquals("About us", menuRow(0));
        openRow(6);
        assertEquals("Settings", text(R.id.login_signup_text));
        assertEquals("English", text(R.id.lang_selection));
    }

    private void changePassword(String current, String fresh, String confirm) {
        ((EditText) view(R.id.current_password)).setText(current);
        ((EditText) view(R.id.new_password)).setText(fresh);
        ((EditText) view(R.id.confirm_password)).setText(confirm);
        // Submits the three password fields and runs the looper for the reply.
        view(R.id.check_in_button).performClick();
        idle();
    }

    @Test
    public void settingsChangesThePasswordWhenLoggedIn() throws Exception {
        // The user is stored before the start, so settings offers the password form.
        logInByApi("mona@example.com", "Mona", "1");
        startHome();
        openRow(6);
        assertEquals(View.VISIBLE, view(R.id.changePasswordView).getVisibility());
        view(R.id.laytPass).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.laytCredential).getVisibility());
        changePassword("secret1", "secret2", "secret2");
        assertEquals("Your password has been changed.", takeDialogMessage());
        assertEquals("", text(R.id.current_password));
        // A successful change clears the fields and folds the form away.
        assertEquals(View.GONE, view(R.id.laytCredential).getVisibility());
        // The backend now accepts the new password in a login.
        assertEquals(200, RestaurantModule.createService(IBackendAPI.class).login(KEY, "mona@example.com", "secret2", "en")
                .execute().body().getHeader().getStatus());
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheCurrentPassword() throws Exception {
        logInByApi("mona@example.com", "Mona", "1");
        startHome();
        openRow(6);
        view(R.id.laytPass).performClick();
        // A field holding only a space counts as empty; each later call fixes one field, so the
        // local checks run in this order.
        changePassword(" ", "secret2", "secret2");
        assertEquals("Please enter your current password.", takeDialogMessage());
        changePassword("secret1", "", "secret2");
        assertEquals("Please enter a new password.", takeDialogMessage());
        changePassword("secret1", "secret2", "");
        assertEquals("Please confirm your new password.", takeDialogMessage());
        changePassword("secret1", "secret2", "secret3");
        assertEquals("The new passwords do not match.", takeDialogMessage());
        // Clears the latest dialog so that only the server's answer is awaited.
        ShadowAlertDialog.reset();
        changePassword("wrong", "secret2", "secret2");
        assertEquals("Your current password is not correct.", takeDialogMessage());
        // A refused current password is kept in its field.
        assertEquals("wrong", text(R.id.current_password));
    }

    @Test
    public void settingsShowsTheGeneralErrorAndKeepsTheMerchantWhenTheServerFails() throws Exception {
        logInByApi("mona@example.com", "Mona", "1");
        startHome();
        openRow(6);
        view(R.id.laytPass).performClick();
        backend.failWith(500);
        changePassword("secret1", "secret2", "secret2");
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        // Once the error is dismissed, no dialog is left showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        String merchant = prefs().getString("AboutMerchant", null);
        view(R.id.lang_selection).performClick();
        // Switching the language while the server fails keeps the cached merchant data and
        // English.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(merchant, prefs().getString("AboutMerchant", null));
        assertEquals("English", text(R.id.lang_selection));
    }
}
