/*
 * A contact screen with three tabs: a booking form that takes payment through the PayFort SDK, the
 * merchant's location and contact details with a map, and a feedback form. onCreateView reads the
 * cached merchant, user and treatment records from the default SharedPreferences, then binds the
 * views and fills the texts from the first branch. The map fragment is attached in
 * onActivityCreated, and its GoogleMap is fetched in onStart. Treatments are chosen in
 * SelectTreatmentsFragment, the updated list comes back in onActivityResult under request code
 * 12312, and the pickers fill preferred_date, preferred_time and startTimeToSend. A booking runs
 * bookService, then makePayment with the server's token and booking id, then updateBooking with
 * PayFort's fort_id, and ends on the thank-you page.
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.fonts.CustomFontEditTextView;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.HelperModels.TreatmentsSelection;
import com.lanvilor.browz.model.PostModels.TreatmentServices;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.Booking;
import com.lanvilor.browz.model.ResponseModels.CancelOrder;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatments;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatmentsData;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.model.Token;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Serves as the click listener for every tappable view wired in initListeners and as the callback
 * for the date and time pickers it opens. onClick, onDateSet and onTimeSet therefore all run on
 * this one instance and share its fields, above all calendar, isSameDay and startTimeToSend.
 */
public class TalkToUsFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private ImageButton ibMenu;
    private CustomFontTextView title_text;
    private CustomFontTextView location_title;
    private CustomFontTextView how_to_contact_title;
    private CustomFontTextView socialize_title;

    /**
     * The three scroll views are the tab bodies. After any tab click exactly one of them is
     * visible, and the tab methods set all three each time.
     */
    private ScrollView appointment_scroll;
    private CustomFontEditTextView name;
    private CustomFontEditTextView email;
    private CustomFontEditTextView message;
    /**
     * Booking phone field. initViews seeds it with +971, and a watcher puts that text back
     * whenever an edit leaves the field without the prefix.
     */
    private CustomFontEditTextView contact_number;
    /**
     * Holds the chosen date as yyyy-MM-dd. onDateSet writes it, and bookService sends its text as
     * it stands.
     */
    private CustomFontTextView preferred_date;
    /**
     * Shows only the 12-hour label such as 2:30 PM. The value sent to the server is
     * startTimeToSend.
     */
    private CustomFontTextView preferred_time;

    private Button send;
    private CustomFontEditTextView feedback_name;
    private CustomFontEditTextView feedback_email;
    private CustomFontEditTextView feedback_number;
    private CustomFontEditTextView feedback_message;
    private Button feedback_button;

    private ScrollView location_scroll;
    TextView location;
    TextView phone;
    TextView contact_email;
    TextView weekday_timings;
    TextView weekend_timings;


    private ImageView twitter_button;
    private ImageView facebook_button;
    private ImageView google_button;
    private ImageView instagram_button;

    private ScrollView feedback_scroll;

    /**
     * Tab headers for the appointment, location and feedback bodies. Only secondProgramBar is
     * animated, and it slides under whichever header was tapped.
     */
    RelativeLayout firstProgram;
    RelativeLayout secondProgram;
    RelativeLayout thirdProgram;
    TextView firstProgramName;
    TextView secondProgramName;
    TextView thirdProgramName;
    View firstProgramBar;
    View secondProgramBar;
    View thirdProgramBar;


    /**
     * Payment description whose terms phrase setUnderLineText turns into a tappable link.
     */
    TextView tvDescText;

    private CustomFontTextView subject;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Reset to the current moment each time a picker opens. onDateSet and onTimeSet compare
     * against this snapshot, not against the moment the user confirms the picker.
     */
    private Calendar calendar;
    /**
     * Tags under which the picker dialogs are shown through the activity's FragmentManager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    /**
     * Only dateFormat is assigned, with pattern yyyy-MM-dd and English digits. It must match the
     * string onDateSet builds so that both sides parse into comparable LocalDate values.
     */
    SimpleDateFormat dateFormat, dayFormat, hrFormat;
    private String sysDate;
    /**
     * Parsed from the UserData preference and read only when isLogin is true, for prefilling and
     * for the customer id.
     */
    private UserModel user;
    SharedPreferences mPrefs;
    /**
     * Parsed from the AboutMerchant preference. Its private key goes with every backend call, its
     * social links drive the icons, and its first branch feeds the location texts and the map
     * marker.
     */
    AboutMerchant aboutMerchantData;
    Boolean isLogin = false;
    MerchantTreatments merchanttreatments;
    public static final boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    List<String> subjects = new ArrayList<>();
    /**
     * Language code sent with every backend call and to PayFort. setLanguage replaces the default
     * en during onCreate.
     */
    String language = "en";
    /**
     * One entry per merchant treatment, sorted by name without regard to case, each with a
     * selected flag. setSubjectFields, bookService and clearFields read it, and onActivityResult
     * replaces it as a whole with the returned list.
     */
    private List<TreatmentsSelection> treatmentSelections = new ArrayList<>();
    /**
     * True only when the chosen date is today. onTimeSet then refuses times less than an hour
     * ahead.
     */
    private boolean isSameDay = false;
    /**
     * 24-hour H:mm:00 value sent with the booking. It is emptied whenever the date changes or a
     * same-day time is refused.
     */
    private String startTimeToSend = "";
    /**
     * One editor shared by setLanguage and saveCategoriesToPreferences. Values put through it
     * reach storage only when commit runs on it.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * A single non-cancellable dialog reused by every network call. Each call path shows it before
     * enqueueing and dismisses it in its callbacks.
     */
    private ProgressDialog progressDialog;
    private FrameLayout mapLayt;
    private SupportMapFragment mapfragment;
    private GoogleMap map;
    /**
     * Raised once loadMap has committed the map fragment. onStart fetches the GoogleMap only after
     * that.
     */
    private boolean isGooglePS = false;
    /**
     * Taken from the isDesc argument. It turns the menu button into a back button that pops the
     * back stack.
     */
    private boolean isFromDesc = false;
    /**
     * Index of the visible tab: 0 appointment, 1 location, 2 feedback. Each tab method reads it to
     * learn where the indicator bar starts, then overwrites it.
     */
    private int selected = 0;
    /**
     * Taken from the price argument when it is present and left empty otherwise, as is title
     * below.
     */
    private String price = "";
    private String title = "";
    /**
     * Created in onCreate and handed to the PayFort SDK in makePayment. onActivityResult forwards
     * every result to it so the SDK can complete its flow.
     */
    private FortCallBackManager fortCallback = null;
    /**
     * Builds the preference handles before setLanguage reads them, and applies the locale before
     * onCreateView loads any view strings.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mPrefs.edit();
        fortCallback = FortCallBackManager.Factory.create();
        setLanguage();
        progressDialog = new ProgressDialog(getContext());
    }

    private void populateSubjectList() {
        subjects.add("Fluffy Browz");
        subjects.add("Lip Blush");
        subjects.add("Eye Define");
        subjects.add("HD Browz");
    }

    /**
     * A stored language takes priority. Otherwise an Arabic device locale selects ar and every
     * other locale selects en, and the choice is put into the shared editor. Either way the value
     * is then applied through loadLanguage.
     */
    private void setLanguage() {
        language = mPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }
        loadLanguage(language);
    }

    /**
     * Replaces the process default locale and this fragment's resource configuration, so every
     * later getString call returns text in that language.
     */
    private void loadLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_to_us, container, false);
        setPreferences();
        // Optional arguments. isDesc chooses back or menu behaviour; price and title are stored as
        // given.
        if (getArguments() != null) {
            if (getArguments().containsKey("isDesc")) {
                isFromDesc = getArguments().getBoolean("isDesc", false);
            }
            if (getArguments().containsKey("price")) {
                price = getArguments().getString("price");
            }
            if (getArguments().containsKey("title")) {
                title = getArguments().getString("title");
            }
        }
        populateSubjectList();
        initViews(view);
        setViews();
        initListeners(view);
        // Prefill runs after initViews has seeded both phone fields with +971, so a logged-in
        // user's stored phone replaces that seed. A stored phone that lacks the prefix is turned
        // back into the bare prefix by the watcher.
        if (isLogin) {
            setPrefilledValues();
            setPrefilledValuesFeedback();
        }
        // The date format and calendar are built here, before any picker can fire, because
        // onDateSet uses both.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calendar = Calendar.getInstance();
        sysDate = dateFormat.format(calendar.getTime());
        mapLayt = (FrameLayout) view.findViewById(R.id.mapView);
        // Only created here. loadMap places it into the mapView container once the activity
        // exists.
        mapfragment = SupportMapFragment.newInstance();
        setTexts();
        setSubjectFields();
        if (isFromDesc) {
            ibMenu.setImageResource(R.drawable.back_new_white);
        } else
            ibMenu.setImageResource(R.drawable.menu);
        setValues();
        return view;
    }

    private void setViews() {


    }


    /**
     * Parses decimal degree strings. A null or non-numeric value makes Double.valueOf throw;
     * during map setup in onStart any such throw is caught and logged.
     */
    public LatLng getGeoPoint(String lat, String longi) {
        Double latitude = Double.valueOf(lat);
        Double longitude = Double.valueOf(longi);
        return new LatLng(latitude, longitude);
    }


    /**
     * Uses only the first branch. It places a red default marker titled with the branch name, then
     * moves the camera with animation to the same point at zoom 14. An empty branch list throws
     * here.
     */
    private void addMarkerAndAnimate() {
        map.addMarker(new MarkerOptions()
                .position(getGeoPoint(aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getLatitude(),
                        aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getLongitude()))
                .title(aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getBranchName())
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(getGeoPoint(aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getLatitude(),
                aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getLongitude()), 14));
    }


    private void fragmentSetUp() {
        loadMap();
    }

    /**
     * Does nothing until a GoogleMap exists. Zoom buttons are hidden before the marker is placed.
     */
    private void setupMap() {

        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            addMarkerAndAnimate();
        }
    }

    /**
     * Commits the child transaction, which runs asynchronously. isGooglePS is raised right after
     * the commit so that onStart knows the fragment was attached; if anything throws first, the
     * flag stays false and onStart skips the map.
     */
    private void loadMap() {

        try {
            if (mapfragment != null) {

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.mapView, mapfragment).commit();
                isGooglePS = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is attached here, once the host activity exists, which is before onStart reads it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentSetUp();
    }

    /**
     * Every result goes to the PayFort manager first. Only request code 12312 is handled here; it
     * is the code moveToTreatments sets on SelectTreatmentsFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fortCallback.onActivityResult(requestCode, resultCode, data);
        Log.d("exme", "taging" + requestCode);
        if (requestCode == 12312) {
            if (data != null) {
                // The returned list replaces treatmentSelections entirely. A null intent leaves
                // the current list and subject text unchanged.
                treatmentSelections = (List<TreatmentsSelection>) data.getExtras().getSerializable("treatmentSelections");
                // setSubjectFields is posted to the current thread's looper with a 10 ms delay
                // instead of being called inline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSubjectFields();
                    }
                }, 10);

            }
        }

    }

    /**
     * Fetches the GoogleMap at most once per instance, since the null check skips later starts,
     * then lets setupMap place the marker. Any exception is only logged, and the screen works
     * without a map.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (isGooglePS) {
                if (isGooglePS) {
                    if (map == null) {
                        map = (mapfragment).getMap();
                        setupMap();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gson returns null for a null or empty string, so a missing AboutMerchant, UserData or
     * Treatments entry leaves the matching field null. isLogin defaults to false when absent.
     */
    private void setPreferences() {
        isLogin = mPrefs.getBoolean("isLogin", false);
        Gson gson = new Gson();
        String json = mPrefs.getString("AboutMerchant", "");
        aboutMerchantData = gson.fromJson(json, AboutMerchant.class);
        json = mPrefs.getString("UserData", null);
        user = gson.fromJson(json, UserModel.class);
        String treatments = mPrefs.getString("Treatments", "");
        merchanttreatments = gson.fromJson(treatments, MerchantTreatments.class);
        // With no cached treatments the list is fetched from the server with a progress dialog.
        // Otherwise the cached list is used at once, unless a view created again finds the list
        // (and its selection) already filled. Each price must be an integer string, or parseInt
        // throws.
        if (merchanttreatments == null)
            getMerchantCategories(true);
        else if (treatmentSelections.isEmpty()) {
            // Ids go through Integer.valueOf and prices through Integer.parseInt, so both must be
            // plain integer strings. Every entry starts unselected, and the sort ignores case:
            // names b, A and c end up ordered A, b, c.
            for (MerchantTreatmentsData data : merchanttreatments.getBody().getData()) {
                int price = Integer.parseInt(data.getPrice());
                treatmentSelections.add(new TreatmentsSelection(Integer.valueOf(data.getId()), data.getName(), price, false));
            }
            Collections.sort(treatmentSelections, new Comparator<TreatmentsSelection>() {
                @Override
                public int compare(TreatmentsSelection lhs, TreatmentsSelection rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        }
    }

    /**
     * Fetches the merchant's treatments with the private key and language. Status 200 caches and
     * loads them. Status 403, other statuses and network failures show a dialog only when
     * isShowDialog is set, so a silent refresh never interrupts the user.
     */
    private void getMerchantCategories(boolean isShowDialog) {
        Log.d("serverCall", "treatment service start");
        if (isShowDialog)
            showProgressDialog();
        final IBackendAPI service = RestaurantModule.createService(IBackendAPI.class);
        Call<MerchantTreatments> callGetCategories = service.treatments(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language);
        callGetCategories.enqueue(new Callback<MerchantTreatments>() {
            @Override
            public void onResponse(Call<MerchantTreatments> call, Response<MerchantTreatments> response) {
                Log.d("serverCall", "treatment service response");
                dismissProgressDialog();
                // A null body throws inside this try and is only logged, so no dialog appears for
                // it.
                try {
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            try {
                                merchanttreatments = response.body();
                                saveCategoriesToPreferences();
                                // The arguments are cleared only after the cache and the list have
                                // been written. If clearing throws, the inner catch only logs it.
                                getArguments().clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 403:
                            if (isShowDialog)
                                showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;
                        default:
                            if (isShowDialog)
                                showDialog(getString(R.string.general_error), getString(R.string.ok));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MerchantTreatments> call, Throwable t) {
                Log.d("serverCall", "treatment service failure");
                if (isShowDialog) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            }

            // Writes the whole response as JSON under the Treatments key, the same key
            // setPreferences reads. commit writes synchronously and also stores anything
            // setLanguage put earlier. The list is then appended to and sorted exactly as in the
            // cached path of setPreferences.
            private void saveCategoriesToPreferences() {
                Gson gson = new Gson();
                String json = gson.toJson(merchanttreatments);
                prefsEditor.putString("Treatments", json);
                prefsEditor.commit();
                for (MerchantTreatmentsData data : merchanttreatments.getBody().getData()) {
                    int price = Integer.parseInt(data.getPrice());
                    treatmentSelections.add(new TreatmentsSelection(Integer.valueOf(data.getId()), data.getName(), price, false));
                }
                Collections.sort(treatmentSelections, new Comparator<TreatmentsSelection>() {
                    @Override
                    public int compare(TreatmentsSelection lhs, TreatmentsSelection rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                });
            }
        });
    }

    /**
     * Adds SelectTreatmentsFragment on top, using add rather than replace so this fragment and its
     * views stay in place underneath. It passes the current list in the arguments and sets this
     * fragment as target with request code 12312. The back stack entry lets back return here.
     */
    private void moveToTreatments() {
        Fragment frag = new SelectTreatmentsFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Log.d("sizing", "sizing" + treatmentSelections.size());
        Bundle bun = new Bundle();
        bun.putSerializable("treatmentSelections", (Serializable) treatmentSelections);
        frag.setArguments(bun);
        frag.setTargetFragment(this, 12312);
        ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
        ft.add(R.id.content_frame, frag, "TreatmentSelection");
        ft.addToBackStack("TreatmentSelection");
        ft.commit();

    }

    /**
     * Counts the selected entries. None leaves the subject empty, which bookService treats as no
     * treatment chosen. One shows that treatment's name. Two or more show the count, for example 3
     * followed by a space and the treatments_selected string. A null list counts as none.
     */
    private void setSubjectFields() {
        String toShow = "";
        int count = 0;
        if (treatmentSelections != null)
            for (TreatmentsSelection selection : treatmentSelections) {
                if (selection.isSelected()) {
                    toShow = selection.getName();
                    count++;
                }
            }
        if (count > 1) {
            subject.setText(count + " " + getString(R.string.treatments_selected));
        } else {
            subject.setText(toShow);
        }
    }

    /**
     * Every listener is this fragment, so a new tappable view also needs a case in onClick keyed
     * by its view id.
     */
    private void initListeners(View view) {
        ibMenu.setOnClickListener(this);
        send.setOnClickListener(this);
        subject.setOnClickListener(this);
        preferred_date.setOnClickListener(this);
        preferred_time.setOnClickListener(this);
        facebook_button.setOnClickListener(this);
        twitter_button.setOnClickListener(this);
        instagram_button.setOnClickListener(this);
        google_button.setOnClickListener(this);
        phone.setOnClickListener(this);
        contact_email.setOnClickListener(this);
        feedback_button.setOnClickListener(this);
        firstProgram.setOnClickListener(this);
        secondProgram.setOnClickListener(this);
        thirdProgram.setOnClickListener(this);

    }

    /**
     * A null or empty social link greys out its icon. The click handlers open a link only when it
     * is non-null and non-empty. Any exception while reading merchant data is only logged.
     */
    private void setValues() {
        try {
            if (aboutMerchantData.getAboutMerchantBody().getData().getFacebookLink() == null || aboutMerchantData.getAboutMerchantBody().getData().getFacebookLink().equals("")) {
                facebook_button.setImageResource(R.drawable.fb_deactivate);
            }
            if (aboutMerchantData.getAboutMerchantBody().getData().getTwitterLink() == null || aboutMerchantData.getAboutMerchantBody().getData().getTwitterLink().equals("")) {
                twitter_button.setImageResource(R.drawable.twitter_deactivate);
            }
            if (aboutMerchantData.getAboutMerchantBody().getData().getInstagramLink() == null || aboutMerchantData.getAboutMerchantBody().getData().getInstagramLink().equals("")) {
                instagram_button.setImageResource(R.drawable.insta_deactivate);
            }
            if (aboutMerchantData.getAboutMerchantBody().getData().getGoogleLink() == null || aboutMerchantData.getAboutMerchantBody().getData().getGoogleLink().equals("")) {
                google_button.setImageResource(R.drawable.google_deactivate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker at today's date and refreshes calendar, which onDateSet then uses as the
     * reference for today. It is shown through the activity's framework FragmentManager, not the
     * support one.
     */
    private void showCal() {
        calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getActivity().getFragmentManager(), DATEPICKER_TAG);
    }

    /**
     * Builds the name as first and last name upper-cased and joined by one space. Both must be
     * non-null, or toUpperCase throws.
     */
    private void setPrefilledValues() {
        name.setText(user.getFirstName().toUpperCase() + " " + user.getLastName().toUpperCase());
        email.setText(user.getEmail());
        contact_number.setText(user.getPhone());
    }

    /**
     * Fills the feedback form from the same user record, with the same name formatting as the
     * booking form.
     */
    private void setPrefilledValuesFeedback() {
        feedback_name.setText(user.getFirstName().toUpperCase() + " " + user.getLastName().toUpperCase());
        feedback_email.setText(user.getEmail());
        feedback_number.setText(user.getPhone());
    }

    /**
     * Binds every view the other methods use, so it must run before any of them.
     */
    private void initViews(View view) {
        name = (CustomFontEditTextView) view.findViewById(R.id.name);
        email = (CustomFontEditTextView) view.findViewById(R.id.email);
        message = (CustomFontEditTextView) view.findViewById(R.id.message);
        contact_number = (CustomFontEditTextView) view.findViewById(R.id.contact_number);
        preferred_date = (CustomFontTextView) view.findViewById(R.id.preferred_date);
        preferred_time = (CustomFontTextView) view.findViewById(R.id.preferred_time);
        subject = (CustomFontTextView) view.findViewById(R.id.subject);
        tvDescText = (TextView) view.findViewById(R.id.tvDescText);

        send = (Button) view.findViewById(R.id.check_in_button);
        ibMenu = (ImageButton) view.findViewById(R.id.ibMenu);


        // The booking phone starts as +971 with the cursor after it. The watcher restores that
        // text whenever an edit leaves the field without +971. Its own setText fires the watcher
        // once more, and that pass stops because the text now contains the prefix.
        contact_number.setText("+971");
        Selection.setSelection(contact_number.getText(), contact_number
                .getText().length());
        contact_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().contains("+971")) {
                    contact_number.setText("+971");
                    Selection.setSelection(contact_number.getText(), contact_number
                            .getText().length());
                }
            }
        });
        location_title = (CustomFontTextView) view.findViewById(R.id.location_title);
        how_to_contact_title = (CustomFontTextView) view.findViewById(R.id.how_to_contact_title);
        socialize_title = (CustomFontTextView) view.findViewById(R.id.socialize_title);
        location = (TextView) view.findViewById(R.id.location);
        phone = (TextView) view.findViewById(R.id.phone);
        contact_email = (TextView) view.findViewById(R.id.contact_email);
        weekday_timings = (TextView) view.findViewById(R.id.weekday_timings);
        weekend_timings = (TextView) view.findViewById(R.id.weekend_timings);

        facebook_button = (ImageView) view.findViewById(R.id.facebook_button);
        twitter_button = (ImageView) view.findViewById(R.id.twitter_button);
        instagram_button = (ImageView) view.findViewById(R.id.instagram_button);
        google_button = (ImageView) view.findViewById(R.id.google_button);

        feedback_name = (CustomFontEditTextView) view.findViewById(R.id.feedback_name);
        feedback_email = (CustomFontEditTextView) view.findViewById(R.id.feedback_email);
        feedback_number = (CustomFontEditTextView) view.findViewById(R.id.feedback_number);
        feedback_message = (CustomFontEditTextView) view.findViewById(R.id.feedback_message);
        feedback_button = (Button) view.findViewById(R.id.feedback_button);

        // Same prefix seeding and restoring as the booking phone field, applied to the feedback
        // phone.
        feedback_number.setText("+971");
        Selection.setSelection(feedback_number.getText(), feedback_number
                .getText().length());
        feedback_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().contains("+971")) {
                    feedback_number.setText("+971");
                    Selection.setSelection(feedback_number.getText(), feedback_number
                            .getText().length());
                }
            }
        });

        title_text = (CustomFontTextView) view.findViewById(R.id.title_text);

        firstProgram = (RelativeLayout) view.findViewById(R.id.first_program);
        secondProgram = (RelativeLayout) view.findViewById(R.id.second_program);
        thirdProgram = (RelativeLayout) view.findViewById(R.id.third_program);
        firstProgramName = (TextView) view.findViewById(R.id.first_program_name);
        secondProgramName = (TextView) view.findViewById(R.id.second_program_name);
        thirdProgramName = (TextView) view.findViewById(R.id.third_program_name);
        firstProgramBar = view.findViewById(R.id.first_program_bar);
        secondProgramBar = view.findViewById(R.id.second_program_bar);
        thirdProgramBar = view.findViewById(R.id.third_program_bar);

        appointment_scroll = (ScrollView) view.findViewById(R.id.appointment_scroll);
        location_scroll = (ScrollView) view.findViewById(R.id.location_scroll);
        feedback_scroll = (ScrollView) view.findViewById(R.id.feedback_scroll);
        // Needs tvDescText, so it runs only after that view has been bound above.
        setUnderLineText();
    }

    /**
     * Turns the terms_conditions phrase inside payment_desc into an underlined black link that
     * opens the terms screen. If payment_desc does not contain the phrase, the text is shown
     * without a link. LinkMovementMethod is what lets the span receive taps.
     */
    private void setUnderLineText() {
        String text = getString(R.string.payment_desc);
        String underLineText = getString(R.string.terms_conditions);

        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                moveToTerms();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
        };

        if (text.contains(underLineText)) {
            spannableString.setSpan(clickableSpanUser, text.indexOf(underLineText), text.indexOf(underLineText) + underLineText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvDescText.setText(spannableString);
        tvDescText.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescText.setHighlightColor(ContextCompat.getColor(getActivity(), R.color.black));
    }

    /**
     * Adds the terms fragment over this one with the tou_about title and a back stack entry, so
     * back returns to the form with its input intact.
     */
    private void moveToTerms() {
        Fragment frag = new PpAndTermsandConditionFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
        Bundle bun = new Bundle();
        bun.putString("title", getString(R.string.tou_about));
        frag.setArguments(bun);
        ft.add(R.id.content_frame, frag, "PpAndTermsandConditionFragment");
        ft.addToBackStack("PpAndTermsandConditionFragment");
        ft.commit();
    }

    /**
     * Fills the location tab from the first branch: the HTML address rendered as styled text,
     * phone and email inserted into their format strings, Sunday hours as the weekday line and
     * Friday hours as the weekend line. The four headings get letter spacing 8.8.
     */
    private void setTexts() {
        location_title.setText(getString(R.string.location_text));
        how_to_contact_title.setText(getString(R.string.how_to_contact));
        socialize_title.setText(getString(R.string.socialize_with_us));
        title_text.setText(getString(R.string.contact_us));
        location.setText(Html.fromHtml(aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getBranchAddress()));
        phone.setText(getString(R.string.phone_contact, aboutMerchantData.getAboutMerchantBody().getData().getPhone()));
        contact_email.setText(getString(R.string.email_contact, aboutMerchantData.getAboutMerchantBody().getData().getEmail()));
        weekday_timings.setText(getString(R.string.weekday_timings, aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getWorkingHours().getSunday()));
        weekend_timings.setText(getString(R.string.weekend_timings, aboutMerchantData.getAboutMerchantBody().getData().getBranches().get(0).getWorkingHours().getFriday()));
        location_title.setSpacing(8.8f);
        how_to_contact_title.setSpacing(8.8f);
        socialize_title.setSpacing(8.8f);
        title_text.setSpacing(8.8f);
    }

    /**
     * Tab offsets are thirds of the screen width w: tab 0 at 0, tab 1 at w/2 - w/6, tab 2 at w -
     * w/3. On a 1080 px screen that is 0, 360 and 720. The bar animates from the current tab's
     * offset to 0, and fillAfter keeps it there because a TranslateAnimation moves only the
     * drawing, not the view.
     */
    void setFirstProgramClicked() {
        firstProgramName.setTextColor(Color.parseColor("#000000"));
        secondProgramName.setTextColor(Color.parseColor("#AFB3BE"));
        thirdProgramName.setTextColor(Color.parseColor("#AFB3BE"));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPX = dm.widthPixels;
        // Coming from tab 0 there is no animation, since the bar already sits at offset 0.
        if (selected == 1) {
            int x = widthPX / 2 - widthPX / 6;
            Animation animation = new TranslateAnimation(x, 0, 0, 0);
            animation.setDuration(400);
            animation.setFillAfter(true);
            secondProgramBar.startAnimation(animation);
        } else if (selected == 2) {
            int x = widthPX - widthPX / 3;
            Animation animation = new TranslateAnimation(x, 0, 0, 0);
            animation.setDuration(400);
            animation.setFillAfter(true);
            secondProgramBar.startAnimation(animation);
        }
        appointment_scroll.setVisibility(View.VISIBLE);
        location_scroll.setVisibility(View.GONE);
        feedback_scroll.setVisibility(View.GONE);
        selected = 0;
    }

    /**
     * Hides the soft keyboard using the root view's window token. Then it slides the bar to w/2 -
     * w/6, starting from 0 or from w - w/3 depending on the previous tab.
     */
    void setSecondProgramClicked() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        firstProgramName.setTextColor(Color.parseColor("#AFB3BE"));
        secondProgramName.setTextColor(Color.parseColor("#000000"));
        thirdProgramName.setTextColor(Color.parseColor("#AFB3BE"));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPX = dm.widthPixels;
        int x = widthPX / 2 - widthPX / 6;
        if (selected == 0) {
            Animation animation = new TranslateAnimation(0, x, 0, 0);
            animation.setDuration(400);
            animation.setFillAfter(true);
            secondProgramBar.startAnimation(animation);
        } else if (selected == 2) {
            int x1 = widthPX - widthPX / 3;
            Animation animation = new TranslateAnimation(x1, x, 0, 0);
            animation.setDuration(400);
            animation.setFillAfter(true);
            secondProgramBar.startAnimation(animation);
        }
        appointment_scroll.setVisibility(View.GONE);
        location_scroll.setVisibility(View.VISIBLE);
        feedback_scroll.setVisibility(View.GONE);
        selected = 1;
    }

    /**
     * Slides the bar to w - w/3, starting from 0 or from w/2 - w/6. Picking the tab already shown
     * only reapplies the colours and visibility.
     */
    void setThirdProgramClicked() {
        firstProgramName.setTextColor(Color.parseColor("#AFB3BE"));
        secondProgramName.setTextColor(Color.parseColor("#AFB3BE"));
        thirdProgramName.setTextColor(Color.parseColor("#000000"));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPX = dm.widthPixels;
        int x = widthPX / 2 - widthPX / 6;
        if (selected == 0) {
            int del = widthPX - widthPX / 3;
            Animation animation = new TranslateAnimation(0, del, 0, 0);
            animation.setDuration(400);
            animation.setFillAfter(true);
            secondProgramBar.startAnimation(animation);
        } else if (selected == 1) {
            int del1 = widthPX / 2 - widthPX / 6;
            int del2 = widthPX - widthPX / 3;
            Animation animation = new TranslateAnimation(del1, del2, 0, 0);
            animation.setDuration(400);
            animation.setFillAfter(true);
            secondProgramBar.startAnimation(animation);
        }
        appointment_scroll.setVisibility(View.GONE);
        location_scroll.setVisibility(View.GONE);
        feedback_scroll.setVisibility(View.VISIBLE);
        selected = 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibMenu:
                // When opened from a description screen, the button pops the back stack. Otherwise
                // it hides the keyboard and opens the drawer, but only when the host is
                // HomeActivity.
                if (isFromDesc) {
                    getFragmentManager().popBackStack();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(title_text.getWindowToken(), 0);
                    if (getActivity() != null) {
                        if (getActivity() instanceof HomeActivity) {
                            HomeActivity fca = (HomeActivity) getActivity();
                            fca.openDrawer();
                        }
                    }
                }
                break;

            case R.id.subject:
                moveToTreatments();
                break;
            case R.id.preferred_date:
                showCal();
                break;
            case R.id.preferred_time:
                // A time can be picked only after a date, because onTimeSet's checks depend on the
                // isSameDay value that onDateSet sets.
                if (preferred_date.getText().length() != 0) {
                    showTime();
                } else
                    LoyaltierApp.showToast(getString(R.string.select_date_first));
                break;
            case R.id.contact_email:
                // Builds an email compose intent with the message/rfc822 type and a fixed subject.
                // If no app can handle it, a short toast is shown instead.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    i.putExtra(Intent.EXTRA_CC, "");
                    i.putExtra(Intent.EXTRA_BCC, "");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Contact Browz");
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.check_in_button:
                // Booking needs a logged-in user id. Guests get the login prompt, and nothing is
                // sent.
                if (isLogin)
                    bookService(user.getId());
                else
                    showDialog(getString(R.string.login_message), getString(R.string.ok));
                break;
            case R.id.facebook_button:
                // Opens the link inside SocialFragment only when it is non-null and non-empty. Such
                // links were greyed out by setValues.
                if (aboutMerchantData.getAboutMerchantBody().getData().getFacebookLink() != null && !aboutMerchantData.getAboutMerchantBody().getData().getFacebookLink().equals("")) {
                    Fragment frag = new SocialFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
                    Bundle bun = new Bundle();
                    bun.putString("title", "Facebook");
                    bun.putString("url", aboutMerchantData.getAboutMerchantBody().getData().getFacebookLink());
                    frag.setArguments(bun);
                    ft.add(R.id.content_frame, frag, "SocialFragment");
                    ft.addToBackStack("SocialFragment");
                    ft.commit();
                }
                break;
            case R.id.twitter_button:
                if (aboutMerchantData.getAboutMerchantBody().getData().getTwitterLink() != null && !aboutMerchantData.getAboutMerchantBody().getData().getTwitterLink().equals("")) {
                    Fragment frag = new SocialFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
                    Bundle bun = new Bundle();
                    bun.putString("title", "Twitter");
                    bun.putString("url", aboutMerchantData.getAboutMerchantBody().getData().getTwitterLink());
                    frag.setArguments(bun);
                    ft.add(R.id.content_frame, frag, "SocialFragment");
                    ft.addToBackStack("SocialFragment");
                    ft.commit();
                }
                break;
            case R.id.instagram_button:
                if (aboutMerchantData.getAboutMerchantBody().getData().getInstagramLink() != null && !aboutMerchantData.getAboutMerchantBody().getData().getInstagramLink().equals("")) {
                    Fragment frag = new SocialFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
                    Bundle bun = new Bundle();
                    bun.putString("title", "Instagram");
                    bun.putString("url", aboutMerchantData.getAboutMerchantBody().getData().getInstagramLink());
                    frag.setArguments(bun);
                    ft.add(R.id.content_frame, frag, "SocialFragment");
                    ft.addToBackStack("SocialFragment");
                    ft.commit();
                }
                break;
            case R.id.google_button:
                if (aboutMerchantData.getAboutMerchantBody().getData().getGoogleLink() != null && !aboutMerchantData.getAboutMerchantBody().getData().getGoogleLink().equals("")) {
                    Fragment frag = new SocialFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
                    Bundle bun = new Bundle();
                    bun.putString("title", "Google");
                    bun.putString("url", aboutMerchantData.getAboutMerchantBody().getData().getGoogleLink());
                    frag.setArguments(bun);
                    ft.add(R.id.content_frame, frag, "SocialFragment");
                    ft.addToBackStack("SocialFragment");
                    ft.commit();
                }
                break;
            case R.id.feedback_button:
                // Feedback is allowed for guests, who are sent with customer id 0.
                if (isLogin)
                    giveFeedback(user.getId());
                else
                    giveFeedback("0");
                break;
            case R.id.first_program:
                setFirstProgramClicked();
                break;
            case R.id.second_program:
                setSecondProgramClicked();
                break;
            case R.id.third_program:
                setThirdProgramClicked();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the picker at the current time in 12-hour mode (the final false) and refreshes
     * calendar. The same-day checks in onTimeSet therefore measure from the moment the picker
     * opened.
     */
    private void showTime() {
        calendar = Calendar.getInstance();
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), false);
        timePickerDialog.show(getActivity().getFragmentManager(), TIMEPICKER_TAG);
    }

    private void updateSubjectDisplay(String value) {
        subject.setText(value);
    }

    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Accepts a plus sign followed by 10 to 13 digits and nothing else. A plus sign with 12 digits
     * passes. A plus sign with 5 digits fails, as does any space or dash.
     */
    private boolean isValidNumber(String phoneNumber) {
        String regexStr = "^\\+[0-9]{10,13}$";
        return phoneNumber.matches(regexStr);
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, each with its own dialog:
     * name, email present, email format, phone present, phone format, message. Only when all pass
     * is the feedback posted, with the merchant key, customer id, a fixed 0 as the third value,
     * phone, trimmed email, message and language.
     */
    private void giveFeedback(String customerId) {
        if (feedback_name.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.please_enter_name), getString(R.string.ok));
        } else if (feedback_email.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_email_text_login), getString(R.string.ok));
        } else if (!isValidEmail(feedback_email.getText().toString().trim())) {
            showDialog(getString(R.string.email_not_correct_login), getString(R.string.ok));
        } else if (feedback_number.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_phone_signup), getString(R.string.ok));
        } else if (!isValidNumber(feedback_number.getText().toString().trim())) {
            showDialog(getString(R.string.number_not_correct), getString(R.string.ok));
        } else if (feedback_message.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_message), getString(R.string.ok));
        } else {
            showProgressDialog();
            final IBackendAPI service = RestaurantModule.createService(IBackendAPI.class);
            Call<CancelOrder> callSubmit = service.feedback(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), customerId,
                    "0", feedback_number.getText().toString(), feedback_email.getText().toString().trim(),
                    feedback_message.getText().toString(), language);
            callSubmit.enqueue(new Callback<CancelOrder>() {
                @Override
                public void onResponse(Call<CancelOrder> call, Response<CancelOrder> response) {
                    // A missing body is routed to onFailure, so the progress dialog is dismissed
                    // and the general error is shown.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            // On success both the booking inputs (through clearFields) and the
                            // feedback inputs are reset, and the server's message is shown.
                            clearFields();
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            clearFeedbackFields();
                            break;
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.ok));
                            break;
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<CancelOrder> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            });
        }

    }

    /**
     * The phone goes back to the bare prefix rather than to empty text, which matches what the
     * watcher enforces.
     */
    private void clearFeedbackFields() {
        feedback_name.setText("");
        feedback_email.setText("");
        feedback_number.setText("+971");
        feedback_message.setText("");
    }

    /**
     * Validation stops at the first failing field, in this order: name, email, email format,
     * phone, phone format, date, time, treatment. The subject check stands for at least one
     * selected treatment, because setSubjectFields leaves the subject empty otherwise.
     */
    private void bookService(final String customerId) {
        if (name.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.please_enter_name), getString(R.string.ok));
        } else if (email.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_email_pl), getString(R.string.ok));
        } else if (!isValidEmail(email.getText().toString().trim())) {
            showDialog(getString(R.string.email_not_correct), getString(R.string.ok));
        } else if (contact_number.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_phone_number), getString(R.string.ok));
        } else if (!isValidNumber(contact_number.getText().toString().trim())) {
            showDialog(getString(R.string.number_not_correct), getString(R.string.ok));
        } else if (preferred_date.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.select_booking_date), getString(R.string.ok));
        } else if (preferred_time.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.select_booking_time), getString(R.string.ok));
        } else if (subject.getText().toString().trim().equals("")) {
            showDialog(getString(R.string.enter_treatment), getString(R.string.ok));
        } else {
            showProgressDialog();
            List<TreatmentServices> treatmentServices = new ArrayList<>();
            TreatmentServices treatmentService;
            // Collects the ids of the selected treatments and sums their integer prices. For
            // example, two selections at 150 and 200 give totalPrice 350, and the amount below
            // becomes 35000.
            int totalPrice = 0;
            String treatments = "";
            for (TreatmentsSelection treatment : treatmentSelections) {
                if (treatment.isSelected()) {
                    treatmentService = new TreatmentServices();
                    treatmentService.setServiceId(treatment.getId());
                    treatmentServices.add(treatmentService);
                    totalPrice = totalPrice + treatment.getPrice();
                    treatments = treatments + treatment.getName() + ", ";
                }
            }
            treatments.replaceAll(", $", "");
            // PayFort takes the amount in the currency's smallest unit: fils, 100 to the dirham.
            final String amount = String.valueOf(totalPrice * 100);
            // HTML escaping is turned off, so characters such as < or = in the services JSON are
            // sent as they are rather than as Gson's unicode escapes.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String servicesJsonString = gson.toJson(treatmentServices);
            Log.d("exp", "exp" + servicesJsonString);
            final IBackendAPI service = RestaurantModule.createService(IBackendAPI.class);
            // Sends the PayFort SDK device id, merchant key, language, customer id, form values,
            // the date text, startTimeToSend, and the services JSON with one object per selected
            // treatment.
            Call<Booking> callSubmit = service.bookAppointment(FortSdk.getDeviceId(getActivity()), aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language, customerId,
                    name.getText().toString(), email.getText().toString().trim(), message.getText().toString(),
                    contact_number.getText().toString(), preferred_date.getText().toString(), startTimeToSend.toString(), servicesJsonString);
            callSubmit.enqueue(new Callback<Booking>() {
                @Override
                public void onResponse(Call<Booking> call, Response<Booking> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    switch (response.body().getHeader().getStatus()) {
                        // On success the server's SDK token and booking id start the payment. The
                        // amount is the value fixed before the call, so selection changes made
                        // while waiting do not alter it.
                        case 200:
                            String sdk_token = response.body().getBody().getData().getSdk_token();
                            String merchant_refeerence_id = response.body().getBody().getData().getBooking_id();
                            makePayment(sdk_token, merchant_refeerence_id, amount);
                            break;
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.ok));
                            break;
                    }
                    // The progress dialog is dismissed for every status, after makePayment has
                    // been started in the success case.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<Booking> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            });
        }

    }

    /**
     * Starts a PayFort AUTHORIZATION of amount, the selected treatments' total in fils, for the
     * booking. merchant_reference is the booking id returned by the server, which links the
     * payment to that booking. The request keys are the names the PayFort SDK expects.
     */
    private void makePayment(String token, String merchant_reference, String amount) {
        String device_id = FortSdk.getDeviceId(getActivity());
        Log.v("Device id", device_id);
        FortRequest fortRequest = new FortRequest();

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("command", "AUTHORIZATION");
        requestMap.put("language", language);
        requestMap.put("merchant_reference", merchant_reference);
        requestMap.put("amount", amount);
        requestMap.put("currency", "AED");
        requestMap.put("customer_email", email.getText().toString().trim());
        requestMap.put("sdk_token", token);
        requestMap.put("payment_option", "");
        fortRequest.setRequestMap(requestMap);
        fortRequest.setShowResponsePage(false);


        try {
            // Registers the request with the SDK through fortCallback, which is why
            // onActivityResult must forward results to it. On cancel or failure the SDK's
            // response_message appears as a toast and nothing more is sent. Any exception from
            // registration is only logged.
            FortSdk.getInstance().registerCallback(getActivity(), fortRequest, "https://checkout.payfort.com",
                    5, fortCallback, true, new FortInterfaces.OnTnxProcessed() {
                        @Override
                        public void onCancel(Map<String, String> requestParamsMap, Map<String, String> responseMap) {
                            Toast.makeText(getActivity(), responseMap.get("response_message"), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap) {
                            String orderId = fortResponseMap.get("fort_id");
                            // Reports the payment; updateBooking shows the thank-you screen on the
                            // server's reply.
                            updateBooking(merchant_reference, orderId);
                        }

                        @Override
                        public void onFailure(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap) {
                            Toast.makeText(getActivity(), fortResponseMap.get("response_message"), Toast.LENGTH_SHORT).show();
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reports the booking id and PayFort's fort_id to the server. On 200 the booking inputs are
     * cleared and the thank-you page opens with the server's message. A 403 shows the server's
     * message. Other statuses, a missing body and network failures show the general error.
     */
    private void updateBooking(String merchantRef, String fortId) {
        showProgressDialog();
        final IBackendAPI service = RestaurantModule.createService(IBackendAPI.class);
        Call<Token> callSubmit = service.updateBooking(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), merchantRef, fortId, language);
        callSubmit.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        clearFields();
                        moveToThanks(response.body().getHeader().getMessage());
                        break;
                    case 403:
                        showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                        break;
                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.ok));
                        break;
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                dismissProgressDialog();
                showDialog(getString(R.string.general_error), getString(R.string.ok));
            }
        });
    }

    /**
     * Adds ThankyouPage over this fragment with the message and isSignUp false, sliding in from
     * the bottom, and adds a back stack entry.
     */
    private void moveToThanks(String text) {
        Fragment frag = new ThankyouPage();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bun = new Bundle();
        bun.putString("text", text);
        bun.putBoolean("isSignUp", false);
        frag.setArguments(bun);
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        ft.add(R.id.content_frame, frag, "Thankyou");
        ft.addToBackStack("Thankyou");
        ft.commit();
    }

    /**
     * Resets only the booking inputs and unselects every treatment. Name, email and phone stay
     * filled for a later booking.
     */
    private void clearFields() {
        message.setText("");
        subject.setText("");
        preferred_time.setText("");
        preferred_date.setText("");
        for (TreatmentsSelection selection : treatmentSelections) {
            selection.setSelected(false);
        }
    }

    /**
     * Shows a single-button alert that closes on its button or on a touch outside it. It builds on
     * getActivity, so it needs the fragment to be attached.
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
     * Any new date first clears the chosen time and startTimeToSend, because whether a time is
     * valid depends on the date. The picker's month is zero-based: month 2 and day 7 become -03-07
     * after the year.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        try {
            preferred_time.setText("");
            startTimeToSend = "";
            String mon = "", date = "";
            if ((month + 1) <= 9) {
                mon = "0" + String.valueOf(month + 1);
            } else {
                mon = String.valueOf(month + 1);
            }
            if (day <= 9) {
                date = "0" + day;
            } else {
                date = String.valueOf(day);
            }


            // The picked date and today from calendar are compared as Joda LocalDate values. A
            // later date is accepted. An earlier one is refused with a toast and cleared. Today is
            // accepted and raises isSameDay for onTimeSet.
            String selectedDate = year + "-" + mon + "-" + date;
            sysDate = dateFormat.format(calendar.getTime());
            LocalDate localDate = new LocalDate(sysDate);
            LocalDate selDate = new LocalDate(selectedDate);
            if (selDate.isAfter(localDate)) {
                isSameDay = false;
                preferred_date.setText(selectedDate);
                preferred_date.setError(null);
            } else if (selDate.isBefore(localDate)) {
                isSameDay = false;
                LoyaltierApp.showToast("Invalid date");
                preferred_date.setText("");
            } else if (selDate.isEqual(localDate)) {
                isSameDay = true;
                preferred_date.setText(selectedDate);
                preferred_date.setError(null);
            } else {
                isSameDay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        try {
            // Converts the hour to a 12-hour label hour: 0 and 12 become 12, 13 becomes 1, and 9
            // stays 9. AM or PM is chosen from hourOfDay when the label is built.
            int hr = 0;
            if (hourOfDay % 12 == 0) {
                hr = 12;
            } else {
                hr = hourOfDay % 12;
            }

            int unroundedMinutes = minute;
            int mod = unroundedMinutes % 30;
            int roundedMinutes = minute + (mod < 8 ? -mod : 30 - mod);
            int min = minute;

            // A future date accepts every time without further checks.
            if (!isSameDay) {
                if (min == 60) {
                    if (hr == 12) {
                        hr = 1;
                    } else {
                        hr++;
                    }
                }
                Log.d("time check", "this is time check" + hr + ":" + min + ":" + second);
                // The label uses 12-hour time and the value sent uses hourOfDay, with two-digit
                // minutes. For example, 14:30 shows "2:30 PM" and sends "14:30:00", and 9:05
                // shows "9:05 AM" and sends "9:05:00".
                startTimeToSend = hourOfDay + ":" + (min < 10 ? "0" : "") + min + ":" + "00";
                preferred_time.setText(hr + ":" + (minute == 0 || minute == 60 ? "00" : (minute < 10 ? "0" : "") + minute) + " " + (hourOfDay >= 12 ? "PM" : "AM"));
                preferred_time.setError(null);
            } else {
                // For today, any time less than an hour ahead is refused. With the current time
                // 10:15, 10:50 and 11:00 are refused, 9:00 is refused as earlier than now, and
                // 11:15 is accepted.
                if (hourOfDay == calendar.get(Calendar.HOUR_OF_DAY) || (hourOfDay == calendar.get(Calendar.HOUR_OF_DAY) + 1 && minute < calendar.get(Calendar.MINUTE))) {
                    preferred_time.setText("");
                    startTimeToSend = "";
                    LoyaltierApp.showToast(getString(R.string.reservation_prior));
                } else if (compareTime(hourOfDay + ":" + (minute == 0 || minute == 60 ? "00" : minute), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))) {
                    preferred_time.setText("");
                    startTimeToSend = "";
                    LoyaltierApp.showToast(getString(R.string.invalid_time));
                } else {
                    if (min == 60) {
                        if (hr == 12) {
                            hr = 1;
                        } else {
                            hr++;
                        }
                    }
                    // An accepted same-day time is stored and labelled exactly as in the
                    // future-date branch.
                    startTimeToSend = hourOfDay + ":" + (min < 10 ? "0" : "") + min + ":" + "00";
                    preferred_time.setText(hr + ":" + (minute == 0 || minute == 60 ? "00" : (minute < 10 ? "0" : "") + minute) + " " + (hourOfDay >= 12 ? "PM" : "AM"));
                    preferred_time.setError(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when time2, parsed by Joda as a time of day, is strictly earlier than
     * hr:min; equal times return false. For example, 9:30 against hr 10 and min 15 returns true.
     */
    public boolean compareTime(String time2, int hr, int min) {
        LocalTime timeTo = new LocalTime(time2),
                time = new LocalTime(hr, min);
        Log.d("Time", timeTo + " " + time);
        if (timeTo.isBefore(time)) {
            return true;
        } else
            return false;
    }
}
