/*
 * Robolectric tests that drive the talk-to-us screen through its UI: booking an appointment with
 * the date and time pickers and the treatment list, paying through a replaced FortSdk.gateway,
 * sending feedback, viewing branch details and social links, and reading the terms. Results are
 * read from view texts, shadowed dialogs and toasts, and from the bookings and feedbacks that the
 * backend object records, fetched by reflection. The field talk holds the form fragment each test
 * opens. Helpers compare the current screen to it by identity to know the user is back, so
 * openTalkToUs (or the product path) must run before openTerms or chooseTreatments.
 * FortSdk.gateway is static and shared, so each replacement is undone after every test.
 */
package com.lanvilor.browz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.lanvilor.browz.fragments.PpAndTermsandConditionFragment;
import com.lanvilor.browz.fragments.ProdDescription;
import com.lanvilor.browz.fragments.ProductListingFraagment;
import com.lanvilor.browz.fragments.SelectTreatmentsFragment;
import com.lanvilor.browz.fragments.SocialFragment;
import com.lanvilor.browz.fragments.TalkToUsFragment;
import com.lanvilor.browz.fragments.ThankyouPage;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class TalkToUsTest extends AppTestBase {

    /**
     * This account is signed up with signUpByApi before each login through the app, both in logIn
     * and in the validation test.
     */
    private static final String EMAIL = "layla@example.com";
    /**
     * This is read when JUnit builds the test instance, before any test body swaps the gateway.
     * JUnit builds a fresh instance for each test, so the gateway in place at start is captured
     * each time. With this gateway left in place, a payment ends in "Transaction declined".
     */
    private final FortSdk.Gateway unpaid = FortSdk.gateway;
    /**
     * The talk-to-us fragment opened in the current test, kept so later steps can tell when the
     * form is on top again.
     */
    private TalkToUsFragment talk;

    @After
    public void restoreGateway() {
        // The gateway is static, so without this a test's recording gateway would still be in
        // place for the next test.
        FortSdk.gateway = unpaid;
    }

    @Test
    public void booksAnAppointmentAndReportsThePaymentToTheServer() throws Exception {
        logIn();
        openTalkToUs();
        assertEquals("LAYLA HADDAD", text(R.id.name));
        assertEquals("+971501234567", text(R.id.contact_number));
        // The returned yyyy-MM-dd string is compared later with the booking_date the server
        // stored.
        String day = pickDate(1);
        pickTime(14, 30);
        assertEquals("2:30 PM", text(R.id.preferred_time));
        // Rows 0 and 1 reach the server as services "1" and "2", and their prices make up the
        // amount checked below.
        chooseTreatments(0, 1);
        assertEquals("2 " + activity.getString(R.string.treatments_selected), text(R.id.subject));
        type(R.id.message, "First visit");
        List<Map<String, String>> paid = new ArrayList<>();
        // This gateway records each payment request and returns a fixed id. That id must come back
        // from the server as the booking's fort_id.
        FortSdk.gateway = request -> {
            paid.add(request);
            return "FORT-123";
        };
        click(R.id.check_in_button);
        // Creating, paying and reporting the booking happen asynchronously, so the test waits for
        // the thank-you page.
        waitUntil(() -> screen() instanceof ThankyouPage);

        // The server keys bookings by merchant reference, so the reference sent with the payment
        // finds the booking the app created.
        JsonObject booking = bookings().get(paid.get(0).get("merchant_reference"));
        // 250 + 180 AED, in fils.
        assertEquals("43000", paid.get(0).get("amount"));
        assertEquals("FORT-123", booking.get("fort_id").getAsString());
        // Status "1" marks a paid booking. The declined-payment test expects "0".
        assertEquals("1", booking.get("booking_status").getAsString());
        assertEquals(day, booking.get("booking_date").getAsString());
        // The time is stored in 24-hour form, while the field shows "2:30 PM".
        assertEquals("14:30", booking.get("booking_time").getAsString());
        assertEquals("[\"1\",\"2\"]", booking.get("services").toString());
        assertEquals("First visit", booking.get("message").getAsString());
        // The sdk_token sent with the payment must be the one the server issued for this booking.
        assertEquals(booking.get("sdk_token").getAsString(), paid.get(0).get("sdk_token"));
        assertEquals("THANK YOU, YOUR BOOKING IS PAID AND CONFIRMED.",
                ((TextView) view(R.id.dynamic_text)).getText().toString());
        // Leaving the thank-you page returns to the same form instance, with its subject and date
        // cleared.
        click(R.id.move_to_menu_button);
        assertTrue(screen() == talk);
        assertEquals("", text(R.id.subject));
        assertEquals("", text(R.id.preferred_date));
    }

    @Test
    public void uncheckingOneOfAllTreatmentsKeepsTheOthers() {
        startHome();
        openTalkToUs();
        // Four rows are ticked, then row 0 is clicked again and unticked, which should leave three
        // selected.
        chooseTreatments(0, 1, 2, 3, 0);
        assertEquals("3 " + activity.getString(R.string.treatments_selected), text(R.id.subject));
    }

    @Test
    public void showsTheBranchMapSocialLinksAndTermsFromAProduct() {
        startHome();
        // The twitter address in the cached AboutMerchant data becomes null, so the twitter button
        // further down has nowhere to go.
        prefs().edit().putString("AboutMerchant", prefs().getString("AboutMerchant", "")
                .replace("\"https://twitter.com/browz_example\"", "null")).commit();
        openRow(2);
        // The grid of the all-products tab appears only after its listing loads, so the test waits
        // for a non-null grid with items.
        waitUntil(() -> productGrid() != null && productGrid().getCount() > 0);
        GridView grid = productGrid();
        // populateItems lays out the grid's children so getChildAt(0) exists to be clicked.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertTrue(screen() instanceof ProdDescription);
        click(R.id.check_in_button);
        talk = (TalkToUsFragment) screen();

        // The second tab shows the branch details and the map.
        click(R.id.second_program);
        assertEquals("Lower Ground, The Dubai Mall, Dubai", text(R.id.location));
        assertEquals("Phone: +97143001234", text(R.id.phone));
        assertEquals("Sunday to Thursday: 10:00 AM - 10:00 PM", text(R.id.weekday_timings));
        assertEquals("Friday and Saturday: 02:00 PM - 11:00 PM", text(R.id.weekend_timings));
        GoogleMap map = ((SupportMapFragment) talk.getChildFragmentManager().findFragmentById(R.id.mapView)).getMap();
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Browz Dubai Mall", marker.getTitle());
        assertEquals(25.1972, marker.getPosition().latitude, 1e-9);
        assertEquals(55.2796, marker.getPosition().longitude, 1e-9);
        // The camera zoom is checked exactly, with zero tolerance.
        assertEquals(14f, map.getCameraPosition().zoom, 0f);

        click(R.id.instagram_button);
        // The instagram button opens SocialFragment and passes the link in its "url" argument.
        assertTrue(screen() instanceof SocialFragment);
        assertEquals("Instagram", ((TextView) view(R.id.title_text)).getText().toString());
        assertEquals("https://www.instagram.com/browz.example", screen().getArguments().getString("url"));
        click(R.id.back_button);
        assertTrue(screen() == talk);
        click(R.id.twitter_button);
        // With the twitter address nulled above, the click leaves the form on screen.
        assertTrue(screen() == talk);

        openTerms();
        waitUntil(() -> ((TextView) view(R.id.pp_or_terms)).length() > 0);
        assertEquals("TERMS AND CONDITIONS", ((TextView) view(R.id.header_title)).getText().toString());
        assertTrue(((TextView) view(R.id.pp_or_terms)).getText().toString().contains("Bookings are confirmed once paid."));
        click(R.id.back_button);
        // The form was opened from the product page, so ibMenu goes back to ProdDescription.
        click(R.id.ibMenu);
        assertTrue(screen() instanceof ProdDescription);
    }

    @Test
    public void sendsFeedbackAndShowsTheServersMessage() throws Exception {
        startHome();
        openTalkToUs();
        // The third tab holds the feedback form. No one is logged in here, so customer_id is
        // expected as "0".
        click(R.id.third_program);
        type(R.id.feedback_name, "Sara");
        type(R.id.feedback_email, "sara@example.com");
        type(R.id.feedback_number, "+971509876543");
        type(R.id.feedback_message, "Lovely staff");
        click(R.id.feedback_button);
        waitUntil(() -> feedbacks().size() == 1);
        // The message field is emptied only after a successful send, so this wait also covers the
        // reply being handled.
        waitUntil(() -> text(R.id.feedback_message).isEmpty());
        assertEquals("Thank you for your feedback.", dialogMessage());
        JsonObject sent = feedbacks().get(0);
        assertEquals("0", sent.get("customer_id").getAsString());
        assertEquals("sara@example.com", sent.get("email").getAsString());
        assertEquals("+971509876543", sent.get("phone").getAsString());
        assertEquals("Lovely staff", sent.get("message").getAsString());
        // After sending, the number field goes back to the bare "+971" prefix.
        assertEquals("+971", text(R.id.feedback_number));
    }

    @Test
    public void termsAreFetchedCachedAndReusedWhileTheirDateHolds() throws Exception {
        startHome();
        openTalkToUs();
        openTerms();
        waitUntil(() -> ((TextView) view(R.id.pp_or_terms)).length() > 0);
        String terms = ((TextView) view(R.id.pp_or_terms)).getText().toString();
        // The stored Terms preference carries the date stamp of the fetched copy.
        assertTrue(prefs().getString("Terms", "").contains("2018-01-15 12:00:00"));
        click(R.id.back_button);

        // With the server stopped, the same text must still appear, so it comes from the cached
        // preference.
        backend.stop();
        openTerms();
        waitUntil(() -> ((TextView) view(R.id.pp_or_terms)).length() > 0);
        assertEquals(terms, ((TextView) view(R.id.pp_or_terms)).getText().toString());
        click(R.id.back_button);

        // The new server is assigned back to backend so that later helpers read its recorded
        // state.
        backend = BackendServer.start(8089);
        // The cached copy gets an older date and different text. The screen should fetch again,
        // store the newer date, and show the original text rather than "Old terms.".
        prefs().edit().putString("Terms", prefs().getString("Terms", "")
                .replace("2018-01-15 12:00:00", "2017-12-01 08:00:00")
                .replace("Bookings are confirmed once paid.", "Old terms.")).commit();
        openTerms();
        waitUntil(() -> prefs().getString("Terms", "").contains("2018-01-15 12:00:00"));
        idle();
        assertEquals(terms, ((TextView) view(R.id.pp_or_terms)).getText().toString());
    }

    /** Shows the terms or the privacy policy (title tou_about or pp_about) as the link to the terms does; no screen opens the policy yet. */
    private void showText(int title) {
        // The fragment reads its heading from the "title" argument.
        Bundle args = new Bundle();
        args.putString("title", activity.getString(title));
        Fragment text = new PpAndTermsandConditionFragment();
        text.setArguments(args);
        // It is put on the back stack so that onBackPressed pops it and the form shows again.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, text).addToBackStack(null).commit();
        idle();
    }

    /**
     * This is true when no shown ProgressDialog is still showing, including when none was ever
     * shown.
     */
    private boolean progressGone() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Until unregistered, presses back that long after each terms or policy screen makes its view (it asks for its text after 300 ms). */
    private FragmentManager.FragmentLifecycleCallbacks backAfter(long millis) {
        FragmentManager.FragmentLifecycleCallbacks back = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Only text screens are handled; any other fragment created meanwhile is ignored.
                if (f instanceof PpAndTermsandConditionFragment)
                    new Handler(Looper.getMainLooper()).postDelayed(activity::onBackPressed, millis);
            }
        };
        // false means only fragments of the activity's own manager are reported, not child
        // fragments.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(back, false);
        return back;
    }

    /** Shows the text screen and waits until it is left and its reply, if any, handled. */
    private void showTextAndLeave(int title) {
        showText(title);
        // Waiting for both conditions means any late reply has been handled with the screen gone.
        waitUntil(() -> screen() == talk && progressGone());
    }

    @Test
    public void termsAndPolicyShowAnHttpErrorAndNothingOnceLeft() {
        startHome();
        openTalkToUs();
        // Every request now fails with HTTP 500, so both the terms and the policy show the general
        // error.
        backend.failWith(500);
        openTerms();
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        // The progress dialog must be closed by the time the error dialog shows.
        assertTrue(progressGone());
        activity.onBackPressed();
        showText(R.string.pp_about);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        activity.onBackPressed();

        // Back is pressed before the error comes, then before the text is even asked for, then before the refusal comes.
        FragmentManager.FragmentLifecycleCallbacks back = backAfter(300);
        showTextAndLeave(R.string.tou_about);
        showTextAndLeave(R.string.pp_about);
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(back);
        // A delay of 0 presses back before the 300 ms request is made.
        back = backAfter(0);
        showTextAndLeave(R.string.tou_about);
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(back);
        // failWith(0) lets requests succeed again; the changed key then makes the server refuse
        // instead.
        backend.failWith(0);
        prefs().edit().putString("AboutMerchant", prefs().getString("AboutMerchant", "").replace(KEY, "revoked-key")).commit();
        // This callback stays registered for both remaining screens, so each is left 300 ms after
        // it opens.
        backAfter(300);
        showTextAndLeave(R.string.tou_about);
        showTextAndLeave(R.string.pp_about);
    }

    @Test
    public void bookingChecksItsInputBeforeAskingTheServer() throws Exception {
        signUpByApi(EMAIL, "Layla", "1");
        startHome();
        openTalkToUs();
        click(R.id.check_in_button);
        // With no one logged in, booking stops at the login message.
        assertEquals(activity.getString(R.string.login_message), dialogMessage());

        logInThroughTheApp();
        openTalkToUs();
        // A number this short fails the number check before the date is looked at.
        type(R.id.contact_number, "+97150");
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.number_not_correct), dialogMessage());
        type(R.id.contact_number, "+971501234567");
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.select_booking_date), dialogMessage());

        // Opening the time picker before any date is chosen gives only a toast.
        click(R.id.preferred_time);
        assertEquals(activity.getString(R.string.select_date_first), ShadowToast.getTextOfLatestToast());
        // A past day is refused with a toast and leaves the date field empty.
        pickDate(-1);
        assertEquals("Invalid date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.preferred_date));
        pickDate(0);
        click(R.id.preferred_time);
        // On today's date, confirming the picker's opening time is refused with the
        // reservation_prior toast, and the time stays empty.
        timePicker().getView().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(activity.getString(R.string.reservation_prior), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.preferred_time));
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.select_booking_time), dialogMessage());

        // Once the date and time are valid, the missing treatment is the last check. No booking
        // reaches the server.
        pickDate(2);
        pickTime(9, 5);
        assertEquals("9:05 AM", text(R.id.preferred_time));
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.enter_treatment), dialogMessage());
        assertTrue(bookings().isEmpty());
    }

    @Test
    public void aDeclinedPaymentKeepsTheFormAndLeavesTheBookingUnpaid() throws Exception {
        logIn();
        openTalkToUs();
        String day = pickDate(3);
        pickTime(11, 0);
        chooseTreatments(2);
        type(R.id.message, "Evening please");
        click(R.id.check_in_button);
        // The booking is recorded before the payment is tried, so it exists even though payment is
        // declined.
        waitUntil(() -> bookings().size() == 1);
        waitUntil(() -> "Transaction declined".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen() == talk);
        assertEquals(day, text(R.id.preferred_date));
        assertEquals("11:00 AM", text(R.id.preferred_time));
        assertEquals("Express Facial", text(R.id.subject));
        assertEquals("Evening please", text(R.id.message));
        JsonObject booking = bookings().values().iterator().next();
        // The declined booking stays at status "0" and never gets a fort_id.
        assertEquals("0", booking.get("booking_status").getAsString());
        assertTrue(!booking.has("fort_id"));
    }

    @Test
    public void feedbackChecksItsInputAndNamesAMissingMessage() {
        startHome();
        openTalkToUs();
        click(R.id.third_program);
        // The checks run in order: name, email, number, then message. Each step below fixes the
        // previous field.
        click(R.id.feedback_button);
        assertEquals(activity.getString(R.string.please_enter_name), dialogMessage());
        type(R.id.feedback_name, "Sara");
        type(R.id.feedback_email, "sara@example");
        click(R.id.feedback_button);
        assertEquals(activity.getString(R.string.email_not_correct_login), dialogMessage());
        type(R.id.feedback_email, "sara@example.com");
        // This number is too long and is refused like a short one.
        type(R.id.feedback_number, "+9715098765431234");
        click(R.id.feedback_button);
        assertEquals(activity.getString(R.string.number_not_correct), dialogMessage());
        type(R.id.feedback_number, "+971509876543");
        click(R.id.feedback_button);
        assertEquals("Please enter your message.", dialogMessage());
        assertTrue(feedbacks().isEmpty());
    }

    @Test
    public void serverErrorsShowTheGeneralErrorAndCloseTheProgress() throws Exception {
        logIn();
        openTalkToUs();
        pickDate(1);
        pickTime(10, 0);
        chooseTreatments(0);
        // The first server call fails, so the booking never reaches the payment step.
        backend.failWith(500);
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        assertTrue(!progressShowing());

        // The booking is made and paid, then reporting the payment fails.
        backend.failWith(0);
        // The gateway succeeds, but it switches the server to failing first, so only the later
        // payment report fails.
        FortSdk.gateway = request -> {
            backend.failWith(500);
            return "FORT-7";
        };
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        assertTrue(!progressShowing() && screen() == talk);

        click(R.id.third_program);
        type(R.id.feedback_message, "Hello");
        click(R.id.feedback_button);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        assertTrue(!progressShowing());
        // A failed send keeps the typed message, unlike a successful one.
        assertEquals("Hello", text(R.id.feedback_message));
    }

    @Test
    public void serverRefusalsShowTheServersMessage() throws Exception {
        logIn();
        prefs().edit().putString("AboutMerchant", prefs().getString("AboutMerchant", "")
                .replace("browz-pk-5f3a9c21", "revoked-key")).commit();
        List<Map<String, String>> payments = new ArrayList<>();
        FortSdk.gateway = request -> {
            payments.add(request);
            return "FORT-9";
        };
        openTalkToUs();
        pickDate(1);
        pickTime(16, 45);
        chooseTreatments(3);
        click(R.id.check_in_button);
        waitUntil(() -> "Invalid API key.".equals(dialogMessage()));
        // The refusal comes before payment, so the gateway is never called.
        assertTrue(payments.isEmpty());
        assertTrue(screen() == talk);

        click(R.id.third_program);
        type(R.id.feedback_message, "Hello");
        // The latest alert dialog stays recorded, so it is reset to keep the previous identical
        // message from passing the wait.
        ShadowAlertDialog.reset();
        click(R.id.feedback_button);
        waitUntil(() -> "Invalid API key.".equals(dialogMessage()));
        assertEquals("Hello", text(R.id.feedback_message));

        ShadowAlertDialog.reset();
        openTerms();
        waitUntil(() -> "Invalid API key.".equals(dialogMessage()));
        // Neither refused call left anything on the server.
        assertTrue(bookings().isEmpty() && feedbacks().isEmpty());
    }

    // --- steps a user takes ---

    private void logIn() throws Exception {
        signUpByApi(EMAIL, "Layla", "1");
        startHome();
        logInThroughTheApp();
    }

    private void logInThroughTheApp() {
        openRow(7);
        type(R.id.user_name, EMAIL);
        click(R.id.log_in_button);
        // The user name is sent first, and the password field becomes visible only after that
        // round trip.
        waitUntil(() -> view(R.id.password).getVisibility() == View.VISIBLE);
        type(R.id.password, "secret1");
        click(R.id.log_in_button);
        // The isLogin preference signals that login finished. idle then lets the screen change
        // settle.
        waitUntil(() -> prefs().getBoolean("isLogin", false));
        idle();
    }

    private void openTalkToUs() {
        openRow(5);
        talk = (TalkToUsFragment) screen();
    }

    /**
     * The first tab's description holds the terms link as a ClickableSpan. The test calls the
     * span's onClick directly rather than clicking the view.
     */
    private void openTerms() {
        click(R.id.first_program);
        TextView desc = (TextView) talk.getView().findViewById(R.id.tvDescText);
        Spanned text = (Spanned) desc.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(desc);
        idle();
        assertTrue(screen() instanceof PpAndTermsandConditionFragment);
    }

    /** Picks the day that many days after the one the date picker opens on, then OK; returns it as yyyy-MM-dd. */
    private String pickDate(int days) {
        click(R.id.preferred_date);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(TalkToUsFragment.DATEPICKER_TAG);
        MonthAdapter.CalendarDay start = picker.getSelectedDay();
        Calendar day = new GregorianCalendar(start.getYear(), start.getMonth(), start.getDay());
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(R.id.ok).performClick();
        idle();
        return String.format("%tF", day);
    }

    private void pickTime(int hour, int minute) {
        click(R.id.preferred_time);
        TimePickerDialog picker = timePicker();
        ((RadialPickerLayout) picker.getView().findViewById(R.id.time_picker)).setTime(new Timepoint(hour, minute));
        picker.getView().findViewById(R.id.ok).performClick();
        idle();
    }

    private TimePickerDialog timePicker() {
        return (TimePickerDialog) activity.getFragmentManager().findFragmentByTag(TalkToUsFragment.TIMEPICKER_TAG);
    }

    /** Ticks the given rows of the treatment list, then confirms. */
    private void chooseTreatments(int... rows) {
        click(R.id.subject);
        assertTrue(screen() instanceof SelectTreatmentsFragment);
        ListView list = (ListView) view(R.id.list_view);
        shadowOf(list).populateItems();
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.treatment_check_box).performClick();
        }
        // This is the confirm button of the treatment screen; the form's own button has the same
        // id.
        view(R.id.check_in_button).performClick();
        waitUntil(() -> screen() == talk && !text(R.id.subject).isEmpty());
    }

    /** The grid of the "all products" tab. */
    private GridView productGrid() {
        for (Fragment f : screen().getChildFragmentManager().getFragments()) {
            if (f instanceof ProductListingFraagment && f.getView() != null && f.getArguments().getInt("category_id") == 0)
                return (GridView) f.getView().findViewById(R.id.browzProducts);
        }
        return null;
    }

    private static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    // --- what the backend replacement recorded ---

    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> bookings() {
        return (Map<String, JsonObject>) serverState("bookings");
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> feedbacks() {
        return (List<JsonObject>) serverState("feedbacks");
    }

    /**
     * Reads a private field of the running backend by reflection. A missing field fails the test
     * with an AssertionError.
     */
    private Object serverState(String name) {
        try {
            Field field = BackendServer.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(backend);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
