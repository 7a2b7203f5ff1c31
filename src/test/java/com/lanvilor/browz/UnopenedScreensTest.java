/*
 * Drives screens that no menu opens by hosting each fragment directly in HomeActivity's
 * content_frame, after signing up through the API and starting the app. The tests click, type and
 * pick in those screens, then check the texts, dialogs, toasts and stored preferences the screens
 * leave behind. Where the server's own state matters, post() talks to the local server on port
 * 8089 directly, bypassing the app. The shared backend field is replaced in two tests by a freshly
 * started server, which knows no users, so the signed-in customer id becomes unknown to it. Each
 * test calls loggedIn() or startHome() before host(), because hosting needs the activity.
 */
package com.lanvilor.browz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvilor.browz.fragments.AddressBookFragment;
import com.lanvilor.browz.fragments.BookTableFragment;
import com.lanvilor.browz.fragments.BookingHistoryFragment;
import com.lanvilor.browz.fragments.ImageMap2;
import com.lanvilor.browz.fragments.ImageMapFragment;
import com.lanvilor.browz.fragments.PaymentFragment;
import com.lanvilor.browz.fragments.ReferAFriendFragment;
import com.lanvilor.browz.fragments.ThankyouPage;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import backend.BackendServer;

/** The screens nothing opens, hosted in HomeActivity's content_frame. */
public class UnopenedScreensTest extends AppTestBase {

    /** Posts a form to the backend replacement as Retrofit would and returns the reply. */
    private JsonObject post(String endpoint, String... fields) throws Exception {
        // Fields alternate name and value, so the array needs an even length; an odd one makes
        // fields[i + 1] throw. For example, ("a", "1", "b", "c d") gives "a=1&b=c+d", because
        // URLEncoder writes a space as a plus sign.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        // The port is the same one the tests pass to BackendServer.start(8089) when they restart
        // the server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection.getInputStream throws for HTTP status 400 and above, so only
        // HTTP-level successes parse. Refusals from the server arrive with HTTP 200, and their
        // status is in the JSON header instead.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs up through the API, stores the user as LoginFragment does, and starts the app. */
    private JsonObject loggedIn() throws Exception {
        // The sign-up happens before startHome so that the screens hosted afterwards find the
        // stored user. referAFriendOpensBeforeTheUserOrTheMerchantIsStored shows what a screen
        // shows without it.
        JsonObject user = JsonParser.parseString(logInByApi("lina@example.com", "Lina", "1")).getAsJsonObject();
        startHome();
        return user;
    }

    /**
     * A null Bundle is accepted and gives the fragment no arguments. The fragment is returned with
     * its own type, so callers such as bookTable can call its methods directly.
     */
    private <F extends Fragment> F host(F fragment, Bundle args) {
        fragment.setArguments(args);
        // The transaction goes on the back stack, so a screen such as the map can return to this
        // exact instance.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        // The commit only queues the transaction; idle() lets it run before the identity check.
        idle();
        assertTrue(screen() == fragment);
        return fragment;
    }

    private boolean shown(int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE views both give false.
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** Picks item i of the city or district list the last tap opened. */
    private void pick(int i) {
        // The index is zero-based in the list the dialog shows. In the address book tests, city 1
        // is ABU DHABI and district 0 is then AL REEM ISLAND.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        idle();
    }

    /** Presses YES on the confirmation dialog showing. */
    private void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int addressCount() {
        // The count comes from the user JSON stored under UserData, not from the server. It
        // therefore proves the app saved the server's updated user. With nothing stored, "" parses
        // to JsonNull and getAsJsonObject throws.
        return JsonParser.parseString(prefs().getString("UserData", "")).getAsJsonObject()
                .getAsJsonArray("customer_addresses").size();
    }

    @Test
    public void addressBookAddsEditsSetsDefaultAndDeletes() throws Exception {
        loggedIn();
        host(new AddressBookFragment(), null);
        // The signed-up user starts with one address, and the cards show their texts in upper
        // case.
        assertEquals("LINA HADDAD", text(R.id.first_address_name));
        assertEquals("DUBAI MARINA, DUBAI, DUBAI MARINA", text(R.id.first_address_street_district));
        assertEquals("DUBAI, UNITED ARAB EMIRATES", text(R.id.first_address_city_country));
        // With a single address, only the first card is shown, and it carries the default tick.
        assertTrue(shown(R.id.first_tick_address) && !shown(R.id.second_address));

        click(R.id.first_address_add);
        type(R.id.first_name_add_address, "Omar");
        type(R.id.last_name_add_address, "Saleh");
        type(R.id.phone_add_address, "+971529876543");
        type(R.id.address_add_address, "12 Palm Street");
        click(R.id.city_add_address);
        pick(1);
        click(R.id.district_add_address);
        pick(0);
        assertEquals("ABU DHABI", text(R.id.city_add_address));
        assertEquals("AL REEM ISLAND", text(R.id.district_add_address));
        // check_in_button submits the add form here; later it submits the edit form.
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.address_added), takeDialogMessage());
        assertEquals(2, addressCount());
        assertEquals("OMAR SALEH", text(R.id.second_address_name));
        assertEquals("12 PALM STREET, AL REEM ISLAND", text(R.id.second_address_street_district));
        // Once a second address exists, the add button is hidden.
        assertTrue(shown(R.id.second_address) && !shown(R.id.add_address));

        click(R.id.second_edit_address);
        // The edit form is prefilled with the stored street, upper-cased as the card shows it.
        assertEquals("12 PALM STREET", text(R.id.address_second_edit_address));
        type(R.id.address_second_edit_address, "14 Palm Street");
        click(R.id.check_in_button);
        assertEquals(activity.getString(R.string.address_update), takeDialogMessage());
        assertEquals("14 PALM STREET, AL REEM ISLAND", text(R.id.second_address_street_district));
        assertTrue(shown(R.id.second_address) && !shown(R.id.second_edit_address_layout));

        // Tapping a card that is not the default asks for confirmation before making it the
        // default.
        click(R.id.second_address);
        yes();
        // This message is compared as a literal rather than a string resource, because the
        // server's own text is what gets shown.
        assertEquals("Address set as default successfully.", takeDialogMessage());
        assertTrue(shown(R.id.second_tick_address) && !shown(R.id.first_tick_address));

        // The first address is no longer the default, so it may be deleted. The remaining address
        // then moves up into the first card.
        click(R.id.first_delete_address);
        yes();
        assertEquals(activity.getString(R.string.address_deleted), takeDialogMessage());
        assertEquals(1, addressCount());
        assertEquals("OMAR SALEH", text(R.id.first_address_name));
        assertTrue(!shown(R.id.second_address));
    }

    @Test
    public void addressBookChecksItsFormAndShowsRefusals() throws Exception {
        loggedIn();
        host(new AddressBookFragment(), null);
        click(R.id.first_address_add);
        // Tapping district before any city is chosen is refused at once.
        click(R.id.district_add_address);
        assertEquals("Please enter city.", takeDialogMessage());
        type(R.id.first_name_add_address, "Omar");
        type(R.id.last_name_add_address, "Saleh");
        // Clearing the phone leaves the "+971" prefix in place, which alone fails the phone check
        // below.
        type(R.id.phone_add_address, "");
        assertEquals("+971", text(R.id.phone_add_address));
        click(R.id.check_in_button);
        assertEquals("Phone number is not correct", takeDialogMessage());
        type(R.id.phone_add_address, "+971529876543");
        type(R.id.address_add_address, "12 Palm Street");
        click(R.id.city_add_address);
        pick(0);
        click(R.id.check_in_button);
        assertEquals("Please enter district.", takeDialogMessage());
        // None of the refused submits reached the server, so the stored user still has one
        // address.
        assertEquals(1, addressCount());

        // A new city drops the district; Sharjah has districts too, so it is asked again.
        click(R.id.district_add_address);
        pick(1);
        click(R.id.city_add_address);
        // City index 2 is Sharjah, as the comment above says; choosing it clears the district
        // picked a moment before.
        pick(2);
        assertEquals("", text(R.id.district_add_address));

        // The default address may not be deleted: the server's refusal is shown as it is.
        click(R.id.first_delete_address);
        yes();
        assertEquals("The default address cannot be deleted.", takeDialogMessage());
        assertEquals(1, addressCount());
        assertEquals("LINA HADDAD", text(R.id.first_address_name));
    }

    @Test
    public void addressBookShowsTheGeneralErrorWhenTheServerFails() throws Exception {
        loggedIn();
        host(new AddressBookFragment(), null);
        // From here on, every API request gets HTTP 500 with no body, so both the set-default
        // request and the delete request fail.
        backend.failWith(500);
        click(R.id.first_address);
        yes();
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        click(R.id.first_delete_address);
        yes();
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        // After the failures, no dialog of any kind is left showing, including progress dialogs.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // The card keeps the old data, because no reply replaced the stored user.
        assertEquals("LINA HADDAD", text(R.id.first_address_name));
    }

    private BookTableFragment bookTable() throws Exception {
        loggedIn();
        Bundle args = new Bundle();
        // Both arguments are strings, not numbers.
        args.putString("branchId", "1");
        args.putString("timeInterval", "30");
        BookTableFragment book = host(new BookTableFragment(), args);
        // The contact fields are filled in from the stored user before anything is typed.
        assertEquals("Lina", text(R.id.first_name_area));
        assertEquals("+971501234567", text(R.id.phone_table));
        return book;
    }

    private void chooseTomorrowAt(BookTableFragment book, int hour, int minute) {
        // Tomorrow avoids the "Invalid date" toast that a past day gets. Calendar.add rolls over
        // into the next month or year when needed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(R.id.arrival_date_table);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("datepicker");
        // The date is set by calling the listener directly with the picker found by its tag, not
        // by tapping inside the dialog. Calendar.MONTH is zero-based and is passed on unchanged.
        book.onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(R.id.start_time_table);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("timepicker"));
        // The time picker is only checked to exist; the listener is then called with a null picker
        // view.
        book.onTimeSet(null, hour, minute, 0);
    }

    /** Opens the floor map from "select table" and waits for its floor image. */
    private void openMap() {
        click(R.id.select_table);
        // The map screen opens first, and its floor image loads later, so both waits are needed
        // before a tap can hit a table.
        waitUntil(() -> screen() instanceof ImageMapFragment);
        waitUntil(() -> ((ImageView) view(R.id.map)).getDrawable() != null);
    }

    private void mapDone(BookTableFragment book) {
        click(R.id.move_to_menu_button);
        // The button returns to the very fragment that opened the map, which the back stack entry
        // from host() allows.
        assertTrue(screen() == book);
    }

    /** Taps the map at a point in floor pixels, as a finger would on the view. */
    private void tapMap(float floorX, float floorY) {
        ImageMap2 map = (ImageMap2) view(R.id.map);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Floor pixels become view pixels by dividing by the map's scaling; with an xScaling
            // of 2.5, floor x 600 becomes view x 240. DOWN and UP at the same point make a tap.
            MotionEvent event = MotionEvent.obtain(0, 0, action, floorX / map.xScaling, floorY / map.yScaling, 0);
            map.dispatchTouchEvent(event);
            // The event is recycled after dispatch, returning it to MotionEvent's pool.
            event.recycle();
        }
        idle();
    }

    /** The colour the map draws at a point in floor pixels. */
    private int mapColourAt(float floorX, float floorY) {
        ImageMap2 map = (ImageMap2) view(R.id.map);
        // The whole view is drawn into an ARGB bitmap and one pixel is read back. This needs the
        // NATIVE graphics mode that the booking test declares; the (int) cast truncates the scaled
        // coordinates.
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        return drawn.getPixel((int) (floorX / map.xScaling), (int) (floorY / map.yScaling));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookTableReservesTheTappedTableAndRefusesItTwice() throws Exception {
        BookTableFragment book = bookTable();
        chooseTomorrowAt(book, 14, 30);
        // The 14:30 set on the picker shows in 12-hour form as "2:30 PM".
        assertEquals("2:30 PM", text(R.id.start_time_table));
        openMap();
        // Opening the map stores the branch's four tables under tableDetails.
        assertEquals(4, JsonParser.parseString(prefs().getString("tableDetails", "")).getAsJsonArray().size());
        // A tap between the tables chooses nothing.
        tapMap(400, 300);
        mapDone(book);
        // A tap that hits no table leaves the table field empty, so booking is then refused.
        assertEquals("", text(R.id.select_table));
        click(R.id.sign_up_button);
        assertEquals("Please select table", takeDialogMessage());
        // Table 2 lies at 500,100 to 700,250 on the floor (1000 x 700).
        openMap();
        // The centre of table 2 is ((500 + 700) / 2, (100 + 250) / 2) = (600, 175).
        tapMap(600, 175);
        assertEquals(ContextCompat.getColor(activity, R.color.contact_table_chosen), mapColourAt(600, 175));
        mapDone(book);
        assertEquals("T2", text(R.id.select_table));
        click(R.id.sign_up_button);
        assertEquals("Table reservation is successful", takeDialogMessage());
        // A successful reservation clears the arrival date, which is why the same date and time
        // are chosen again below.
        assertEquals("", text(R.id.arrival_date_table));

        chooseTomorrowAt(book, 14, 30);
        // The same table at the same date and time overlaps the reservation just made, so the
        // server refuses it.
        click(R.id.sign_up_button);
        assertEquals("This table is already reserved for that time.", takeDialogMessage());
        // On the map table 2 is now drawn booked, and a tap on it chooses nothing.
        openMap();
        // Table 2 now comes back from the server as booked and is drawn in the booked colour. A
        // tap on it gives a toast instead of choosing it.
        assertEquals(ContextCompat.getColor(activity, R.color.contact_table_booked), mapColourAt(600, 175));
        tapMap(600, 175);
        assertEquals("This table is already reserved. Please select another one", ShadowToast.getTextOfLatestToast());
        mapDone(book);
        assertEquals("", text(R.id.select_table));
    }

    @Test
    public void bookTableChecksDateTimeAndContact() throws Exception {
        BookTableFragment book = bookTable();
        // Asking for a time before any date only gives a toast, while opening the table map
        // without a date gives a dialog.
        click(R.id.start_time_table);
        assertEquals("Kindly select your date first", ShadowToast.getTextOfLatestToast());
        click(R.id.select_table);
        assertEquals("Please select date.", takeDialogMessage());
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        // A past day is refused with a toast, and the date field stays empty.
        book.onDateSet(null, past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        assertEquals("Invalid date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.arrival_date_table));

        chooseTomorrowAt(book, 9, 0);
        assertEquals("9:00 AM", text(R.id.start_time_table));
        type(R.id.email_table, "lina@");
        click(R.id.sign_up_button);
        assertEquals("Email is not correct.", takeDialogMessage());
        type(R.id.email_table, "lina@example.com");
        type(R.id.phone_table, "050123");
        // A number typed without the country code leaves only "+971" in the field.
        assertEquals("+971", text(R.id.phone_table));
        click(R.id.sign_up_button);
        assertEquals("Phone number is not correct.", takeDialogMessage());
    }

    @Test
    public void bookTableAndItsMapMayBeClosedWhileTheyLoad() throws Exception {
        BookTableFragment book = bookTable();
        chooseTomorrowAt(book, 14, 30);
        // The map is closed before its floor image arrives; the image then finds it closed.
        click(R.id.select_table);
        waitUntil(() -> screen() instanceof ImageMapFragment);
        // The map is closed while its floor image is still loading.
        click(R.id.cross_button);
        assertTrue(screen() == book);
        long end = System.currentTimeMillis() + 2000;
        // Waiting two seconds of wall time lets the image reply arrive after the map is gone. The
        // test passes if nothing throws.
        waitUntil(() -> System.currentTimeMillis() > end);
        // The booking screen is closed before the reservation's reply.
        book.onActivityResult(110, Activity.RESULT_OK, new Intent().putExtra("id", 2).putExtra("table_No", "T2"));
        // performClick sends the reservation, and cross_icon then closes the screen before the
        // reply arrives.
        view(R.id.sign_up_button).performClick();
        click(R.id.cross_icon);
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private String book(String customerId, String date, String services) throws Exception {
        // Posts the booking straight to the server, bypassing the app. The booking_time "10:0:00"
        // comes back in the history as "10:00".
        JsonObject reply = post("booking", "device_id", "dev", "api_key", KEY, "lang", "en", "customer_id", customerId,
                "name", "Lina Haddad", "email", "lina@example.com", "message", "", "phone", "+971501234567",
                "booking_date", date, "booking_time", "10:0:00", "booking_services", services);
        // Refusals also come back as HTTP 200, so the header status is what shows the booking was
        // accepted.
        assertEquals(200, reply.getAsJsonObject("header").get("status").getAsInt());
        return reply.getAsJsonObject("body").getAsJsonObject("data").get("booking_id").getAsString();
    }

    private RecyclerView history() {
        host(new BookingHistoryFragment(), null);
        RecyclerView list = (RecyclerView) view(R.id.rvBookingHistory);
        // The adapter is only set once the history reply is handled, so waiting for it waits for
        // the reply.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void bookingHistoryListsTheCustomersBookingsWithTheirTreatments() throws Exception {
        JsonObject user = loggedIn();
        // Service ids 1 and 3 are the treatments shown below as "Brow Shaping, Lash Lift".
        String id = book(user.get("id").getAsString(), "2030-05-02", "[{\"service_id\":1},{\"service_id\":3}]");
        RecyclerView list = history();
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView only creates its row views during layout; without this measure and layout,
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Booking no. " + id, ((TextView) row.findViewById(R.id.tvOrderNo)).getText().toString());
        assertEquals("2030-05-02 @ 10:00", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("Brow Shaping, Lash Lift", ((TextView) row.findViewById(R.id.tvServices)).getText().toString());
        // A booking made through the booking endpoint has not been paid, so it shows as pending.
        assertEquals(activity.getString(R.string.pending_text), ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        // The server returns an empty stylist, and the row hides the stylist part.
        assertTrue(row.findViewById(R.id.stylistLayout).getVisibility() == View.GONE);
    }

    @Test
    public void bookingHistoryFetchesMissingTreatmentsAndShowsRefusal() throws Exception {
        loggedIn();
        prefs().edit().remove("Treatments").commit();
        // With no bookings the list is empty, yet the removed Treatments are fetched and stored
        // again.
        assertEquals(0, history().getAdapter().getItemCount());
        assertNotNull(prefs().getString("Treatments", null));

        // A customer the service no longer knows gets its refusal.
        backend.stop();
        backend = BackendServer.start(8089);
        host(new BookingHistoryFragment(), null);
        assertEquals("Customer not found.", takeDialogMessage());
    }

    private boolean progressGone() {
        // Also true when no dialog was ever shown.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Opens the booking history and leaves it before the main looper runs, so before its reply. */
    private void openAndLeaveHistory() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The commit and the pop are both only queued, and idle() runs them together. The fragment
        // is therefore gone before its request's reply is handled on the main looper.
        fm.beginTransaction().replace(R.id.content_frame, new BookingHistoryFragment()).addToBackStack(null).commit();
        fm.popBackStack();
        idle();
        waitUntil(this::progressGone);
    }

    @Test
    public void bookingHistoryShowsAnHttpErrorAndNothingOnceLeft() throws Exception {
        loggedIn();
        backend.failWith(500);
        host(new BookingHistoryFragment(), null);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        assertTrue(progressGone());
        // Leaving the screen while the HTTP 500 is still pending must not crash.
        openAndLeaveHistory();
        // The refusal for a customer the service no longer knows, after the screen is left.
        backend.stop();
        backend = BackendServer.start(8089);
        // The test only checks that no crash happens when a refusal arrives after the screen is
        // left.
        openAndLeaveHistory();
    }

    private void fillCard(String name, String card, String expiry, String cvc) {
        type(R.id.etName, name);
        type(R.id.etCreditCard, card);
        type(R.id.etExpiryDate, expiry);
        type(R.id.etCVC, cvc);
    }

    private void hostPayment(JsonObject user) {
        Bundle args = new Bundle();
        // Every argument is a string; the price "430" is shown as "Price: AED 430".
        args.putString("price", "430");
        args.putString("title", "Brow Shaping");
        args.putString("private_key", KEY);
        args.putString("language", "en");
        args.putString("customer_id", user.get("id").getAsString());
        args.putString("name", "Lina Haddad");
        args.putString("email", "lina@example.com");
        args.putString("contact_number", "+971501234567");
        args.putString("preferred_date", "2030-05-02");
        args.putString("start_time_to_send", "10:0:00");
        args.putString("service_json_string", "[{\"service_id\":1}]");
        host(new PaymentFragment(), args);
    }

    private JsonArray bookingsOf(JsonObject user) throws Exception {
        // Reads the customer's bookings from the server directly, to check what the payment form
        // actually sent.
        return post("bookingHistory", "api_key", KEY, "customer_id", user.get("id").getAsString(), "lang", "en")
                .getAsJsonObject("body").getAsJsonArray("data");
    }

    @Test
    public void paymentFormSendsTheBookingAndThanks() throws Exception {
        JsonObject user = loggedIn();
        hostPayment(user);
        assertEquals("Price: AED 430", text(R.id.price));
        assertEquals("Brow Shaping", text(R.id.title));
        fillCard("Lina Haddad", "4111111111111111", "1230", "123");
        // The card number is shown in groups of four, and the expiry "1230" as "12/30".
        assertEquals("4111 1111 1111 1111", text(R.id.etCreditCard));
        assertEquals("12/30", text(R.id.etExpiryDate));
        click(R.id.btPay);
        waitUntil(() -> screen() instanceof ThankyouPage);
        assertEquals("YOUR BOOKING HAS BEEN RECEIVED.", text(R.id.dynamic_text));
        JsonArray bookings = bookingsOf(user);
        // The payment sent exactly one booking, with the date taken from the arguments.
        assertEquals(1, bookings.size());
        assertEquals("2030-05-02", bookings.get(0).getAsJsonObject().get("booking_date").getAsString());
    }

    @Test
    public void paymentFormReportsTheFirstFailingCheckAndSendsNothing() throws Exception {
        JsonObject user = loggedIn();
        hostPayment(user);
        // Each row gives the holder name, card number, expiry, CVC and the name of the string
        // resource expected. Each row breaks exactly one field, with every earlier field valid, so
        // the expected message must come from the first failing check. The breaks are an empty
        // name, an empty card, a 12-digit card, an empty expiry, a 3-digit expiry, an empty CVC
        // and a 2-digit CVC.
        String[][] cases = {
                {"", "4111111111111111", "1230", "123", "please_enter_holder_name"},
                {"Lina", "", "1230", "123", "enter_credit_card"},
                {"Lina", "411111111111", "1230", "123", "enter_valid_credit_card_number"},
                {"Lina", "4111111111111111", "", "123", "enter_expiry_date"},
                {"Lina", "4111111111111111", "123", "123", "valid_expiry_date"},
                {"Lina", "4111111111111111", "1230", "", "enter_cvc"},
                {"Lina", "4111111111111111", "1230", "12", "enter_valid_cvc"}};
        for (String[] c : cases) {
            fillCard(c[0], c[1], c[2], c[3]);
            click(R.id.btPay);
            // The resource name is resolved at run time; a missing name gives 0, and getString
            // would then throw.
            int id = activity.getResources().getIdentifier(c[4], "string", activity.getPackageName());
            assertEquals(activity.getString(id), takeDialogMessage());
        }
        // None of the refused submits reached the server.
        assertEquals(0, bookingsOf(user).size());
    }

    @Test
    public void paymentFormShowsAServerError() throws Exception {
        hostPayment(loggedIn());
        fillCard("Lina Haddad", "4111111111111111", "1230", "123");
        // The failure is set after the card is filled, so only the pay request gets the HTTP 500.
        backend.failWith(500);
        click(R.id.btPay);
        assertEquals(activity.getString(R.string.general_error), takeDialogMessage());
        // The screen stays on the payment form, and its progress dialog is dismissed.
        assertTrue(screen() instanceof PaymentFragment && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void referAFriendShowsPointsCodeAndLogoAndShares() throws Exception {
        JsonObject user = loggedIn();
        host(new ReferAFriendFragment(), null);
        // All three texts are filled in with the value "50".
        assertEquals(activity.getString(R.string.invite_a_friend_text_extra, "50"), text(R.id.first_text));
        assertEquals(activity.getString(R.string.invite_a_friend_text_friend, "50"), text(R.id.second_text));
        assertEquals(activity.getString(R.string.invite_a_friend_text_friend_enjoy, "50"), text(R.id.third_text));
        // The code shown is the one the sign-up reply gave the user.
        assertEquals(user.get("code").getAsString(), text(R.id.user_code));
        waitUntil(() -> ((ImageView) view(R.id.imgView)).getDrawable() != null);

        Fragment refer = screen();
        click(R.id.check_in_button);
        // The tap starts a chooser, and the share intent travels inside it as EXTRA_INTENT, as
        // Intent.createChooser sets it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Beachside Restaurant", share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the refer screen in place.
        assertTrue(screen() == refer);
    }

    @Test
    public void referAFriendOpensBeforeTheUserOrTheMerchantIsStored() {
        // The app starts without any stored user, yet the merchant texts still show and the code
        // stays empty.
        startHome();
        host(new ReferAFriendFragment(), null);
        assertEquals(activity.getString(R.string.invite_a_friend_text_extra, "50"), text(R.id.first_text));
        assertEquals("", text(R.id.user_code));
        prefs().edit().remove("AboutMerchant").commit();
        host(new ReferAFriendFragment(), null);
        // Once AboutMerchant is removed, a newly hosted screen shows its first text empty.
        assertEquals("", text(R.id.first_text));
    }
}
