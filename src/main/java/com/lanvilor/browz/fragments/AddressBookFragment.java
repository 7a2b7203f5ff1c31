/*
 * Shows the customer's saved addresses in up to three fixed slots and lets the user add, edit or
 * delete an address, or mark one as default. At creation the fragment sets the chosen language. It
 * then parses the customer and merchant JSON from default shared preferences and draws each slot
 * from the customer's address list, looking up city, district and country names in the merchant's
 * region tree. Every change is a Retrofit call. On a success status the returned customer data is
 * written back under the same key, parsed again, and the slots are redrawn. One bottom button
 * serves the add form and all three edit forms, and isAddAddress and whichEdit decide which
 * request it sends.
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
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvilor.browz.ICitySetValue;
import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.dialog.DialogBuilder;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.lanvilor.browz.model.ResponseModels.City;
import com.lanvilor.browz.model.ResponseModels.CustomerAddress;
import com.lanvilor.browz.model.ResponseModels.District;
import com.lanvilor.browz.model.ResponseModels.LogIn;
import com.lanvilor.browz.model.ResponseModels.Regions;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Serves as the click listener for every tappable view, so a single onClick switch routes taps by
 * view id. The view fields are bound once in initViews and stay valid only while the inflated view
 * exists. The data fields are rebuilt from preferences after each successful request.
 */
public class AddressBookFragment extends Fragment implements View.OnClickListener {

    /**
     * Used only for its window token when the keyboard is hidden on leaving the screen.
     */
    private TextView titleText = null;
    /**
     * Each slot has four text views: name, phone, street with district, and city with country.
     * addAddressTitle heads the add form.
     */
    private TextView firstAddressName, secondAddressName, thirdAddressName,
            firstAddressNumber, secondAddressNumber, thirdAddressNumber,
            firstAddressStreetDistrict, secondAddressStreetDistrict, thirdAddressStreetDistrict,
            firstAddressCityCountry, secondAddressCityCountry, thirdAddressCityCountry, addAddressTitle;
    /**
     * At most one add icon is visible at a time, chosen by setAddIconVisibility from the address
     * count.
     */
    private ImageView firstAddressAdd, secondAddressAdd, thirdAddressAdd;
    private ImageView firstAddressEdit, secondAddressEdit, thirdAddressEdit;
    private ImageView firstAddressDelete, secondAddressDelete, thirdAddressDelete;
    /**
     * Marks the slot whose address carries the default flag.
     */
    private ImageView firstAddressTick, secondAddressTick, thirdAddressTick;
    /**
     * Sits in the bottom bar updatView, and its label switches between the add and update strings
     * depending on which form is open.
     */
    private Button addUpdateButton;
    private RelativeLayout updatView;
    /**
     * The read-only rows, the add form and the three edit forms. While an edit form is open it
     * takes the place of its row.
     */
    private LinearLayout firstAddress, secondAddress, thirdAddress, addAddress, firstEditAddressLayout, secondEditAddressLayout, thirdEditAddressLayout;
    private EditText firstNameAddAddress, lastNameAddAddress, phoneAddAddress, addressAddAddress;
    private EditText firstNameFirstEditAddress, firstNameSecondEditAddress, firstNameThirdEditAddress,
            lastNameFirstEditAddress, lastNameSecondEditAddress, lastNameThirdEditAddress,
            phoneFirstEditAddress, phoneSecondEditAddress, phoneThirdEditAddress,
            addressFirstEditAddress, addressSecondEditAddress, addressThirdEditAddress;
    /**
     * City and district are filled through pickers rather than typed, so their text always pairs
     * with an id kept in a field.
     */
    private TextView cityAddAddress, districtAaddAddress;
    private TextView cityFirstEditAddress, citySecondEditAddress, cityThirdEditAddress,
            districtFirstEditAddress, districtSecondEditAddress, districtThirdEditAddress;
    private ScrollView mainScroller;
    /**
     * Holds the "language", "UserData" and "AboutMerchant" entries. The shared editor is committed
     * after each successful server update.
     */
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Decides what the bottom button does: true sends addAddress, false sends performEdit.
     */
    private boolean isAddAddress = true;
    /**
     * Parsed from "UserData" and replaced each time setPreferences runs, so any list taken from an
     * older instance no longer matches the screen.
     */
    private UserModel user;
    /**
     * Supplies the private key sent with every request and the region tree used for every name
     * lookup.
     */
    AboutMerchantData aboutMerchant;
    /**
     * Region ids are matched against an address's country id, but only the first entry's cities
     * are searched for city and district names.
     */
    List<Regions> listRegions;
    /**
     * Indexes 0, 1 and 2 map to slots one, two and three. Any entries past index 2 are never
     * drawn.
     */
    List<CustomerAddress> addresses;
    /**
     * Replaced in setLanguage and sent with every request, so server messages can come back in the
     * screen's language.
     */
    String language = "en";
    /**
     * Ids picked in the add form. Choosing a city clears districtId.
     */
    private String cityId, districtId, cityName = "", districtName = "";
    /**
     * Per-slot ids for the edit forms. They are seeded from the address when its form opens and
     * replaced when the user picks a new city or district.
     */
    private String firstEditCityId, firstEditDistrictId, secondEditCityId, secondEditDistrictId, thirdEditCityId, thirdEditDistrictId;
    private int whichEdit = 0; //0 for first, 1 for second, 2 for third
    /**
     * Created once here and reused by every request, so show and dismiss always act on the same
     * dialog.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences and the progress dialog need a context, which getContext supplies once the
        // fragment is attached.
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mPrefs.edit();
        progressDialog = new ProgressDialog(getContext());
        // Runs before onCreateView inflates the layout, so the resource strings the views load
        // already follow the chosen language.
        setLanguage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_address_book, container, false);
        // The order matters. Data is parsed before any slot is filled, and views are bound before
        // anything reads them. The phone watchers and listeners go on before the slots are drawn,
        // and the tick comes last because it reads the list that setAddresses loads.
        setPreferences();
        initViews(view);
        setNumberViews();
        initListeners(view);
        setAddresses();
        setDefaultAddressTick();
        return view;

    }

    /**
     * Picks the language from the stored preference or, when none is stored, from the device
     * locale, and then applies it.
     */
    private void setLanguage() {
        // A stored value wins. The device locale is checked only when nothing is stored: "fa" is
        // kept, and any other language falls back to "en".
        language = mPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("fa")) {
                language = "fa";
                prefsEditor.putString("language", "fa");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }
        loadLanguage(language);
    }

    /**
     * Builds a Locale from the language code and pushes it both into the JVM default and into the
     * fragment's resources configuration.
     */
    private void loadLanguage(String language) {
        Log.d("talk to us", "load language called");
        Locale locale = new Locale(language);
        // Both steps are needed: the default locale affects locale-sensitive formatting, and
        // updateConfiguration makes getString return strings for the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Shows the tick on the slot whose address has default "1". If no address is marked, no tick
     * is shown. If several are marked, the one that comes last wins, and any index of 2 or more
     * maps to the third slot.
     */
    private void setDefaultAddressTick() {
        // All ticks are cleared first because this runs again after every default change and every
        // delete, and a tick from the previous list must not remain.
        firstAddressTick.setVisibility(View.GONE);
        secondAddressTick.setVisibility(View.GONE);
        thirdAddressTick.setVisibility(View.GONE);
        for (int i = 0; i < addresses.size(); i++) {
            // The flag is compared as the string "1", so any other value, such as "0", leaves that
            // slot without a tick.
            if (addresses.get(i).getDefault().equals("1")) {
                if (i == 0) {
                    firstAddressTick.setVisibility(View.VISIBLE);
                    secondAddressTick.setVisibility(View.GONE);
                    thirdAddressTick.setVisibility(View.GONE);
                } else if (i == 1) {
                    firstAddressTick.setVisibility(View.GONE);
                    secondAddressTick.setVisibility(View.VISIBLE);
                    thirdAddressTick.setVisibility(View.GONE);
                } else {
                    firstAddressTick.setVisibility(View.GONE);
                    secondAddressTick.setVisibility(View.GONE);
                    thirdAddressTick.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reloads the slot list from the current user and redraws both the add icons and the row
     * contents.
     */
    private void setAddresses() {
        // Takes the list from the freshly parsed user, so this must follow setPreferences. Every
        // success path below calls the two in that order.
        addresses = user.getCustomerAddresses();
        setAddIconVisibility(addresses.size());
        setAddressData();
    }

    /**
     * With zero addresses the three rows are hidden, as when the screen opens. With more than
     * three, only the first three are shown.
     */
    private void setAddressData() {
        int count = addresses.size();
        // A count of 4 or more takes this branch too, so extra addresses are simply not drawn.
        if (count >= 3) {
            firstAddress.setVisibility(View.VISIBLE);
            secondAddress.setVisibility(View.VISIBLE);
            thirdAddress.setVisibility(View.VISIBLE);
            // Names are upper-cased for display, and the first and last name are joined with a
            // single space.
            firstAddressName.setText(addresses.get(0).getFirstName().toUpperCase() + " " + addresses.get(0).getLastName().toUpperCase());
            secondAddressName.setText(addresses.get(1).getFirstName().toUpperCase() + " " + addresses.get(1).getLastName().toUpperCase());
            thirdAddressName.setText(addresses.get(2).getFirstName().toUpperCase() + " " + addresses.get(2).getLastName().toUpperCase());
            firstAddressNumber.setText(addresses.get(0).getPhone());
            secondAddressNumber.setText(addresses.get(1).getPhone());
            thirdAddressNumber.setText(addresses.get(2).getPhone());
            // The street is followed by ", DISTRICT" only when the district id is non-null and not
            // "0". Otherwise a single space is appended. Example: street "12 Main St" with
            // district id "0" shows "12 MAIN ST ", and an id that resolves to "Marina" shows "12
            // MAIN ST, MARINA". An id that resolves to nothing still adds ", " before an empty
            // name.
            firstAddressStreetDistrict.setText((addresses.get(0).getAddress().toUpperCase() + ((addresses.get(0).getDistrictId() != null && !addresses.get(0).getDistrictId().equals("0")) ? ", " + getDistrictById(addresses.get(0).getCityId(), addresses.get(0).getDistrictId()).toUpperCase() : " ")));
            secondAddressStreetDistrict.setText(addresses.get(1).getAddress().toUpperCase() + ((addresses.get(1).getDistrictId() != null && !addresses.get(1).getDistrictId().equals("0")) ? ", " + getDistrictById(addresses.get(1).getCityId(), addresses.get(1).getDistrictId()).toUpperCase() : " "));
            thirdAddressStreetDistrict.setText(addresses.get(2).getAddress().toUpperCase() + ((addresses.get(2).getDistrictId() != null && !addresses.get(2).getDistrictId().equals("0")) ? ", " + getDistrictById(addresses.get(2).getCityId(), addresses.get(2).getDistrictId()).toUpperCase() : " "));
            // City and country are each looked up by id and joined with ", ". When neither lookup
            // matches, the row shows just ", ", because both helpers return "" on a miss.
            firstAddressCityCountry.setText(getCityById(addresses.get(0).getCityId()).toUpperCase() + ", " + getCountryById(addresses.get(0).getCountryId()).toUpperCase());
            secondAddressCityCountry.setText(getCityById(addresses.get(1).getCityId()).toUpperCase() + ", " + getCountryById(addresses.get(1).getCountryId()).toUpperCase());
            thirdAddressCityCountry.setText(getCityById(addresses.get(2).getCityId()).toUpperCase() + ", " + getCountryById(addresses.get(2).getCountryId()).toUpperCase());
        } else if (count == 2) {
            firstAddress.setVisibility(View.VISIBLE);
            secondAddress.setVisibility(View.VISIBLE);
            thirdAddress.setVisibility(View.GONE);
            firstAddressName.setText(addresses.get(0).getFirstName().toUpperCase() + " " + addresses.get(0).getLastName().toUpperCase());
            secondAddressName.setText(addresses.get(1).getFirstName().toUpperCase() + " " + addresses.get(1).getLastName().toUpperCase());
            firstAddressNumber.setText(addresses.get(0).getPhone());
            secondAddressNumber.setText(addresses.get(1).getPhone());
            firstAddressStreetDistrict.setText((addresses.get(0).getAddress().toUpperCase() + ((addresses.get(0).getDistrictId() != null && !addresses.get(0).getDistrictId().equals("0")) ? ", " + getDistrictById(addresses.get(0).getCityId(), addresses.get(0).getDistrictId()).toUpperCase() : " ")));
            secondAddressStreetDistrict.setText(addresses.get(1).getAddress().toUpperCase() + ((addresses.get(1).getDistrictId() != null && !addresses.get(1).getDistrictId().equals("0")) ? ", " + getDistrictById(addresses.get(1).getCityId(), addresses.get(1).getDistrictId()).toUpperCase() : " "));
            firstAddressCityCountry.setText(getCityById(addresses.get(0).getCityId()).toUpperCase() + ", " + getCountryById(addresses.get(0).getCountryId()).toUpperCase());
            secondAddressCityCountry.setText(getCityById(addresses.get(1).getCityId()).toUpperCase() + ", " + getCountryById(addresses.get(1).getCountryId()).toUpperCase());
        } else if (count == 1) {
            firstAddress.setVisibility(View.VISIBLE);
            secondAddress.setVisibility(View.GONE);
            thirdAddress.setVisibility(View.GONE);
            firstAddressName.setText(addresses.get(0).getFirstName().toUpperCase() + " " + addresses.get(0).getLastName().toUpperCase());
            firstAddressNumber.setText(addresses.get(0).getPhone());
            firstAddressStreetDistrict.setText((addresses.get(0).getAddress().toUpperCase() + ((addresses.get(0).getDistrictId() != null && !addresses.get(0).getDistrictId().equals("0")) ? ", " + getDistrictById(addresses.get(0).getCityId(), addresses.get(0).getDistrictId()).toUpperCase() : " ")));
            firstAddressCityCountry.setText(getCityById(addresses.get(0).getCityId()).toUpperCase() + ", " + getCountryById(addresses.get(0).getCountryId()).toUpperCase());
        } else {
            firstAddress.setVisibility(View.GONE);
            secondAddress.setVisibility(View.GONE);
            thirdAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the add icon of the slot that holds the last address. One address shows the first
     * slot's icon, two show the second's, and three or more show none. A count of zero matches no
     * branch and leaves the icons as they were.
     */
    void setAddIconVisibility(int addressesCount) {
        if (addressesCount >= 3) {
            firstAddressAdd.setVisibility(View.GONE);
            secondAddressAdd.setVisibility(View.GONE);
            thirdAddressAdd.setVisibility(View.GONE);
        } else if (addressesCount == 2) {
            firstAddressAdd.setVisibility(View.GONE);
            secondAddressAdd.setVisibility(View.VISIBLE);
            thirdAddressAdd.setVisibility(View.GONE);
        } else if (addressesCount == 1) {
            firstAddressAdd.setVisibility(View.VISIBLE);
            secondAddressAdd.setVisibility(View.GONE);
            thirdAddressAdd.setVisibility(View.GONE);
        }
        // These closing lines fold away every edit form, the add form and the bottom bar. As a
        // result each redraw after a request returns the screen to the plain list.
        firstEditAddressLayout.setVisibility(View.GONE);
        secondEditAddressLayout.setVisibility(View.GONE);
        thirdEditAddressLayout.setVisibility(View.GONE);
        addAddress.setVisibility(View.GONE);
        updatView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds user, aboutMerchant and listRegions from the JSON stored under "UserData" and
     * "AboutMerchant". It runs at view creation and after each successful request, once the
     * response has been committed, so the fields match what was last written. Both keys must hold
     * JSON of the expected shape, because the merchant chain dereferences each nested object in
     * turn.
     */
    private void setPreferences() {
        Gson gson = new Gson();
        user = gson.fromJson(mPrefs.getString("UserData", ""), UserModel.class);
        // The stored merchant JSON is wrapped, and the part used here is the data object two
        // levels down.
        aboutMerchant = gson.fromJson(mPrefs.getString("AboutMerchant", ""), AboutMerchant.class).getAboutMerchantBody().getData();
        listRegions = aboutMerchant.getRegions();
    }

    /**
     * Scans every region and keeps the name of the last one whose id equals countryId, so
     * duplicate ids resolve to the later entry. It returns "" when nothing matches. A null
     * countryId matches nothing, because equals is called on the region's id.
     */
    private String getCountryById(String countryId) {
        String countryName = "";
        for (Regions region : listRegions) {
            if (region.getId().equals(countryId)) {
                countryName = region.getName();
            }
        }
        return countryName;
    }

    /**
     * Searches only the cities of the first region. Inside the city whose id matches it looks for
     * the district whose id matches, so a city under any other region gives "". Both loops run to
     * the end, so the last match wins. Example: cityId "4" and districtId "9" return the name of
     * district 9 in city 4 of region 0.
     */
    private String getDistrictById(String cityId, String districtId) {
        String districtName = "";
        for (City city : listRegions.get(0).getCities()) {
            if (city.getId().equals(cityId)) {
                for (District district : city.getDistricts()) {
                    if (district.getId().equals(districtId)) {
                        districtName = district.getName();
                    }
                }

            }
        }
        return districtName;
    }

    /**
     * Does the same first-region-only scan as getDistrictById, one level shallower. It returns ""
     * when no city matches, including when cityId is null.
     */
    private String getCityById(String cityId) {
        String cityName = "";
        for (City city : listRegions.get(0).getCities()) {
            if (city.getId().equals(cityId)) {
                cityName = city.getName();
            }
        }
        return cityName;
    }

    /**
     * Registers the fragment on every interactive view. A new tappable view therefore needs both a
     * line here and a case in onClick. This must run after initViews, which fills these fields.
     */
    private void initListeners(View view) {
        ((ImageButton) view.findViewById(R.id.ibMenu)).setOnClickListener(this);
        firstAddressEdit.setOnClickListener(this);
        secondAddressEdit.setOnClickListener(this);
        thirdAddressEdit.setOnClickListener(this);
        firstAddressAdd.setOnClickListener(this);
        secondAddressAdd.setOnClickListener(this);
        thirdAddressAdd.setOnClickListener(this);
        firstAddressDelete.setOnClickListener(this);
        secondAddressDelete.setOnClickListener(this);
        thirdAddressDelete.setOnClickListener(this);
        cityAddAddress.setOnClickListener(this);
        districtAaddAddress.setOnClickListener(this);
        updatView.setOnClickListener(this);
        addUpdateButton.setOnClickListener(this);
        cityFirstEditAddress.setOnClickListener(this);
        citySecondEditAddress.setOnClickListener(this);
        cityThirdEditAddress.setOnClickListener(this);
        districtFirstEditAddress.setOnClickListener(this);
        districtSecondEditAddress.setOnClickListener(this);
        districtThirdEditAddress.setOnClickListener(this);
        firstAddress.setOnClickListener(this);
        secondAddress.setOnClickListener(this);
        thirdAddress.setOnClickListener(this);
    }

    /**
     * Binds each field to its view in the inflated layout. It must run before setNumberViews,
     * initListeners and setAddresses, which all read these fields. Each cast must match the widget
     * type in the layout, or creation fails with a ClassCastException.
     */
    private void initViews(View rootView) {
        firstAddress = (LinearLayout) rootView.findViewById(R.id.first_address);
        secondAddress = (LinearLayout) rootView.findViewById(R.id.second_address);
        thirdAddress = (LinearLayout) rootView.findViewById(R.id.third_address);
        addAddress = (LinearLayout) rootView.findViewById(R.id.add_address);
        // The bottom bar holding the add/update button. It is shown while a form is open and
        // hidden again by setAddIconVisibility on each redraw.
        updatView = (RelativeLayout) rootView.findViewById(R.id.laytBottom);
        addUpdateButton = (Button) rootView.findViewById(R.id.check_in_button);
        firstNameAddAddress = (EditText) rootView.findViewById(R.id.first_name_add_address);
        lastNameAddAddress = (EditText) rootView.findViewById(R.id.last_name_add_address);
        phoneAddAddress = (EditText) rootView.findViewById(R.id.phone_add_address);
        addressAddAddress = (EditText) rootView.findViewById(R.id.address_add_address);
        cityAddAddress = (TextView) rootView.findViewById(R.id.city_add_address);
        districtAaddAddress = (TextView) rootView.findViewById(R.id.district_add_address);
        firstAddressName = (TextView) rootView.findViewById(R.id.first_address_name);
        secondAddressName = (TextView) rootView.findViewById(R.id.second_address_name);
        thirdAddressName = (TextView) rootView.findViewById(R.id.third_address_name);
        addAddressTitle = (TextView) rootView.findViewById(R.id.add_address_title);
        firstAddressNumber = (TextView) rootView.findViewById(R.id.first_address_number);
        secondAddressNumber = (TextView) rootView.findViewById(R.id.second_address_number);
        thirdAddressNumber = (TextView) rootView.findViewById(R.id.third_address_number);
        firstAddressStreetDistrict = (TextView) rootView.findViewById(R.id.first_address_street_district);
        secondAddressStreetDistrict = (TextView) rootView.findViewById(R.id.second_address_street_district);
        thirdAddressStreetDistrict = (TextView) rootView.findViewById(R.id.third_address_street_district);
        firstAddressCityCountry = (TextView) rootView.findViewById(R.id.first_address_city_country);
        secondAddressCityCountry = (TextView) rootView.findViewById(R.id.second_address_city_country);
        thirdAddressCityCountry = (TextView) rootView.findViewById(R.id.third_address_city_country);
        firstAddressAdd = (ImageView) rootView.findViewById(R.id.first_address_add);
        secondAddressAdd = (ImageView) rootView.findViewById(R.id.second_address_add);
        thirdAddressAdd = (ImageView) rootView.findViewById(R.id.third_address_add);
        firstAddressEdit = (ImageView) rootView.findViewById(R.id.first_edit_address);
        secondAddressEdit = (ImageView) rootView.findViewById(R.id.second_edit_address);
        thirdAddressEdit = (ImageView) rootView.findViewById(R.id.third_edit_address);
        firstAddressDelete = (ImageView) rootView.findViewById(R.id.first_delete_address);
        secondAddressDelete = (ImageView) rootView.findViewById(R.id.second_delete_address);
        thirdAddressDelete = (ImageView) rootView.findViewById(R.id.third_delete_address);
        firstAddressTick = (ImageView) rootView.findViewById(R.id.first_tick_address);
        secondAddressTick = (ImageView) rootView.findViewById(R.id.second_tick_address);
        thirdAddressTick = (ImageView) rootView.findViewById(R.id.third_tick_address);
        firstEditAddressLayout = (LinearLayout) rootView.findViewById(R.id.first_edit_address_layout);
        secondEditAddressLayout = (LinearLayout) rootView.findViewById(R.id.second_edit_address_layout);
        thirdEditAddressLayout = (LinearLayout) rootView.findViewById(R.id.third_edit_address_layout);
        firstNameFirstEditAddress = (EditText) rootView.findViewById(R.id.first_name_first_edit_address);
        firstNameSecondEditAddress = (EditText) rootView.findViewById(R.id.first_name_second_edit_address);
        firstNameThirdEditAddress = (EditText) rootView.findViewById(R.id.first_name_third_edit_address);
        lastNameFirstEditAddress = (EditText) rootView.findViewById(R.id.last_name_first_edit_address);
        lastNameSecondEditAddress = (EditText) rootView.findViewById(R.id.last_name_second_edit_address);
        lastNameThirdEditAddress = (EditText) rootView.findViewById(R.id.last_name_third_edit_address);
        phoneFirstEditAddress = (EditText) rootView.findViewById(R.id.phone_first_edit_address);
        phoneSecondEditAddress = (EditText) rootView.findViewById(R.id.phone_second_edit_address);
        phoneThirdEditAddress = (EditText) rootView.findViewById(R.id.phone_third_edit_address);
        addressFirstEditAddress = (EditText) rootView.findViewById(R.id.address_first_edit_address);
        addressSecondEditAddress = (EditText) rootView.findViewById(R.id.address_second_edit_address);
        addressThirdEditAddress = (EditText) rootView.findViewById(R.id.address_third_edit_address);
        cityFirstEditAddress = (TextView) rootView.findViewById(R.id.city_first_edit_address);
        citySecondEditAddress = (TextView) rootView.findViewById(R.id.city_second_edit_address);
        cityThirdEditAddress = (TextView) rootView.findViewById(R.id.city_third_edit_address);
        districtFirstEditAddress = (TextView) rootView.findViewById(R.id.district_first_edit_address);
        districtSecondEditAddress = (TextView) rootView.findViewById(R.id.district_second_edit_address);
        districtThirdEditAddress = (TextView) rootView.findViewById(R.id.district_third_edit_address);
        mainScroller = (ScrollView) rootView.findViewById(R.id.main_scroller);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
    }

    /**
     * Shows the single shared progress dialog. The user cannot cancel it, so every request path
     * must end in dismissProgressDialog. Each onResponse and onFailure below does so, and a null
     * body reaches it through onFailure.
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
     * Asks the server to mark addressId as the customer's default, sending the merchant's private
     * key, the customer id and the current language. Retrofit delivers callbacks on the Android
     * main thread, so the handlers can touch views directly. On success the stored customer data
     * is replaced by the server's copy, and the slots and tick are redrawn from it.
     */
    private void setDefaultAaddress(String addressId) {
        showProgressDialog();
        Call<LogIn> setDefaultAddress = RestaurantModule.createService(IBackendAPI.class).setDefaultAddress(aboutMerchant.getPrivateKey(), user.getId(), addressId, language);
        setDefaultAddress.enqueue(new Callback<LogIn>() {
            @Override
            public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                // Retrofit leaves body() null for an unsuccessful HTTP status. Such a response
                // goes to onFailure, which dismisses the dialog and shows the general error, and
                // the return keeps the switch from reading the null body.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dismissProgressDialog();
                // A 403 shows the server's own message, and any other status shows the general
                // error.
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        Gson gson = new Gson();
                        // The new customer data must be committed before setPreferences reads it
                        // back. Without the put and commit, the redraw would use the old list.
                        String json = gson.toJson(response.body().getBody().getData());
                        prefsEditor.putString("UserData", json);
                        prefsEditor.commit();
                        // The order matters: setPreferences replaces user, setAddresses takes its
                        // new list, and only then can setDefaultAddressTick read that list's
                        // default flags.
                        setPreferences();
                        setAddresses();
                        setDefaultAddressTick();
                        showDialog("Address set as default successfully.", "OK");
                        break;
                    case 403:
                        showDialog(response.body().getHeader().getMessage(), "OK");
                        break;
                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                        break;
                }
            }

            @Override
            public void onFailure(Call<LogIn> call, Throwable t) {
                // Reached for network and conversion errors, and through the null-body check for
                // unsuccessful HTTP responses. The throwable is not inspected, so every cause
                // shows the same general error.
                dismissProgressDialog();
                showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
            }
        });

    }

    /**
     * Deletes addressId on the server, sending the same key, customer id and language as the other
     * requests. On status 200 the returned customer data replaces the stored copy and everything
     * is redrawn from it.
     */
    private void deleteAddress(String addressId) {
        showProgressDialog();
        Call<LogIn> deleteAddress = RestaurantModule.createService(IBackendAPI.class).deleteAddress(aboutMerchant.getPrivateKey(), user.getId(), addressId, language);
        deleteAddress.enqueue(new Callback<LogIn>() {
            @Override
            public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                // A missing body counts as a failed request, and the return keeps the switch below
                // from reading it.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dismissProgressDialog();
                // The status comes from the header inside the body, not from the HTTP code. 200
                // applies the change, 403 shows the server's message with the localized OK label,
                // and any other value shows the general error.
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body().getBody().getData());
                        prefsEditor.putString("UserData", json);
                        prefsEditor.commit();
                        setPreferences();
                        // The slots may have shifted, so the tick is redrawn as after a default
                        // change.
                        setAddresses();
                        setDefaultAddressTick();
                        showDialog(getString(R.string.address_deleted), getString(R.string.ok_message));
                        break;
                    case 403:
                        showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                        break;
                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                        break;
                }
            }

            @Override
            public void onFailure(Call<LogIn> call, Throwable t) {
                dismissProgressDialog();
                showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
            }
        });
    }

    /**
     * Shows a one-button alert used for every validation message and every result. The button and
     * a touch outside both close it. It is built on getActivity(), so a callback that arrives late
     * needs the fragment still attached.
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
     * Asks whether to make slot one the default. YES sends the id at index 0 of user's current
     * address list, which is the list the slots are drawn from.
     */
    private void showDialogForFirstDefault() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.make_address_one_default));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request starts before this dialog closes, and the progress dialog it raises
                // then covers the screen until the response arrives.
                setDefaultAaddress(user.getCustomerAddresses().get(0).getId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Same confirmation for slot two, sending the id at index 1.
     */
    private void showDialogForSecondDefault() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.make_address_two_default));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDefaultAaddress(user.getCustomerAddresses().get(1).getId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Same confirmation for slot three, sending index 2. The third row is visible only with three
     * or more addresses, so that index exists whenever the row can be tapped.
     */
    private void showDialogForThirdDefault() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.make_address_three_default));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDefaultAaddress(user.getCustomerAddresses().get(2).getId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Confirms deleting the address in slot one. YES passes its id from user's list to
     * deleteAddress, which shows its own progress dialog.
     */
    private void showDialogForFirstDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.delete_address_one));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(user.getCustomerAddresses().get(0).getId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Same delete confirmation for slot two, using index 1.
     */
    private void showDialogForSecondDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.delete_address_two));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(user.getCustomerAddresses().get(1).getId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Same delete confirmation for slot three, using index 2.
     */
    private void showDialogForThirdDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.delete_address_three));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(user.getCustomerAddresses().get(2).getId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Resets the add form's text before the form is shown. The phone field goes back to the "+971"
     * prefix rather than to empty; an empty value would be replaced by the prefix watcher anyway.
     */
    private void clearAddFields() {
        firstNameAddAddress.setText("");
        lastNameAddAddress.setText("");
        phoneAddAddress.setText("+971");
        addressAddAddress.setText("");
        cityAddAddress.setText("");
        districtAaddAddress.setText("");
    }

    /**
     * Swaps slot one's row for its edit form and fills the form from address 0, with every field
     * upper-cased. The city and district ids are copied into firstEditCityId and
     * firstEditDistrictId. That way an unchanged form still sends the original ids, and the
     * district picker knows which city's list to offer.
     */
    private void setFirstAddressEdit() {
        firstEditAddressLayout.setVisibility(View.VISIBLE);
        firstAddress.setVisibility(View.GONE);
        firstNameFirstEditAddress.setText(addresses.get(0).getFirstName().toUpperCase());
        lastNameFirstEditAddress.setText(addresses.get(0).getLastName().toUpperCase());
        // Setting the phone fires the prefix watcher, so a stored number with no "+971" anywhere
        // in it is replaced by just "+971".
        phoneFirstEditAddress.setText(addresses.get(0).getPhone().toUpperCase());
        addressFirstEditAddress.setText(addresses.get(0).getAddress().toUpperCase());
        cityFirstEditAddress.setText(getCityById(addresses.get(0).getCityId()).toUpperCase());
        // When the address has no district, or an id that matches none, the lookup gives "" and
        // the field shows empty.
        districtFirstEditAddress.setText(getDistrictById(addresses.get(0).getCityId(), addresses.get(0).getDistrictId()).toUpperCase());
        firstEditCityId = addresses.get(0).getCityId();
        firstEditDistrictId = addresses.get(0).getDistrictId();
    }

    /**
     * Slot-two version of setFirstAddressEdit. It reads address 1 into the second form and sets
     * the secondEdit ids.
     */
    private void setSecondAddressEdit() {
        secondEditAddressLayout.setVisibility(View.VISIBLE);
        secondAddress.setVisibility(View.GONE);
        firstNameSecondEditAddress.setText(addresses.get(1).getFirstName().toUpperCase());
        lastNameSecondEditAddress.setText(addresses.get(1).getLastName().toUpperCase());
        phoneSecondEditAddress.setText(addresses.get(1).getPhone().toUpperCase());
        addressSecondEditAddress.setText(addresses.get(1).getAddress().toUpperCase());
        citySecondEditAddress.setText(getCityById(addresses.get(1).getCityId()).toUpperCase());
        districtSecondEditAddress.setText(getDistrictById(addresses.get(1).getCityId(), addresses.get(1).getDistrictId()).toUpperCase());
        secondEditCityId = addresses.get(1).getCityId();
        secondEditDistrictId = addresses.get(1).getDistrictId();
    }

    /**
     * Slot-three version. It reads address 2 into the third form and sets the thirdEdit ids.
     */
    private void setThirdAddressEdit() {
        thirdEditAddressLayout.setVisibility(View.VISIBLE);
        thirdAddress.setVisibility(View.GONE);
        firstNameThirdEditAddress.setText(addresses.get(2).getFirstName().toUpperCase());
        lastNameThirdEditAddress.setText(addresses.get(2).getLastName().toUpperCase());
        phoneThirdEditAddress.setText(addresses.get(2).getPhone().toUpperCase());
        addressThirdEditAddress.setText(addresses.get(2).getAddress().toUpperCase());
        cityThirdEditAddress.setText(getCityById(addresses.get(2).getCityId()).toUpperCase());
        districtThirdEditAddress.setText(getDistrictById(addresses.get(2).getCityId(), addresses.get(2).getDistrictId()).toUpperCase());
        thirdEditCityId = addresses.get(2).getCityId();
        thirdEditDistrictId = addresses.get(2).getDistrictId();
    }

    /**
     * Routes every tap by view id. Edit, add and row taps change what is on screen or open a
     * confirmation, and city and district taps open pickers. The bottom button sends the add or
     * edit request according to isAddAddress. An id with no case reaches default and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibMenu:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before leaving; any view attached to the window supplies
                // a usable token. It then pops the current transaction off the back stack.
                imm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
                getFragmentManager().popBackStack();
                break;
            // Opening an edit form takes three steps: fill and show slot one's form, show the
            // bottom bar with the update label, then restore the other rows and close the other
            // forms so only this form stays open.
            case R.id.first_edit_address:
                setFirstAddressEdit();
                setVisibilityAndButtonText();
                setFirstSpecificVisibility();
                // The flags are set after the form is shown. The bottom button reads them only
                // when tapped, so the last edit or add tap decides what it sends.
                isAddAddress = false;
                whichEdit = 0;
                break;
            case R.id.second_edit_address:
                setSecondAddressEdit();
                setVisibilityAndButtonText();
                setSecondSpecificVisibility();
                isAddAddress = false;
                whichEdit = 1;
                break;
            case R.id.third_edit_address:
                setThirdAddressEdit();
                setVisibilityAndButtonText();
                setThirdSpecificVisibility();
                isAddAddress = false;
                whichEdit = 2;
                break;
            // All three add icons open the same add form. The form's title comes from the current
            // count, and the button switches to add mode.
            case R.id.first_address_add:
                clearAddFields();
                setVisibilityAndTitle(addresses.size());
                isAddAddress = true;
                // The scroll is posted so it runs after the layout pass has measured the newly
                // visible form. Scrolling at once could stop short of it.
                mainScroller.post(new Runnable() {
                    public void run() {
                        mainScroller.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.second_address_add:
                clearAddFields();
                setVisibilityAndTitle(addresses.size());
                isAddAddress = true;
                mainScroller.post(new Runnable() {
                    public void run() {
                        mainScroller.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.third_address_add:
                clearAddFields();
                setVisibilityAndTitle(addresses.size());
                isAddAddress = true;
                mainScroller.post(new Runnable() {
                    public void run() {
                        mainScroller.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.first_delete_address:
                showDialogForFirstDelete();
                break;
            case R.id.second_delete_address:
                showDialogForSecondDelete();
                break;
            case R.id.third_delete_address:
                showDialogForThirdDelete();
                break;
            case R.id.city_add_address:
                cityViewClicked();
                break;
            case R.id.district_add_address:
                districtViewClicked();
                break;
            case R.id.city_first_edit_address:
                firstCityViewClicked();
                break;
            case R.id.city_second_edit_address:
                secondCityViewClicked();
                break;
            case R.id.city_third_edit_address:
                thirdCityViewClicked();
                break;
            case R.id.district_first_edit_address:
                firstDistrictViewClicked();
                break;
            case R.id.district_second_edit_address:
                secondDistrictViewClicked();
                break;
            case R.id.district_third_edit_address:
                thirdDistrictViewClicked();
                break;
            // The one bottom button serves every form, so the mode flags choose between adding and
            // editing.
            case R.id.check_in_button:
                if (isAddAddress) {
                    addAddress();
                } else {
                    performEdit();
                }
                break;
            // Tapping a row asks whether to make that address the default.
            case R.id.first_address:
                showDialogForFirstDefault();
                break;
            case R.id.second_address:
                showDialogForSecondDefault();
                break;
            case R.id.third_address:
                showDialogForThirdDefault();
                break;
            default:
                break;
        }
    }

    /**
     * Seeds each of the four phone fields with "+971", moves the cursor after it, and attaches a
     * watcher that keeps the prefix present. onCreateView calls this once. A second call would
     * stack another watcher on each field.
     */
    private void setNumberViews() {
        phoneFirstEditAddress.setText("+971");
        Selection.setSelection(phoneFirstEditAddress.getText(), phoneFirstEditAddress.getText()
                .length());
        phoneFirstEditAddress.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The check uses contains, not startsWith, so any text holding "+971" somewhere is
                // left alone. Example: deleting the "1" leaves "+97", which is reset to "+971".
                // The reset fires afterTextChanged again, but the new text holds the prefix, so
                // the recursion stops after one round.
                if (!s.toString().contains("+971")) {
                    phoneFirstEditAddress.setText("+971");
                    Selection.setSelection(phoneFirstEditAddress.getText(),
                            phoneFirstEditAddress.getText().length());

                }
            }
        });

        // Same prefix guard for slot two's phone field.
        phoneSecondEditAddress.setText("+971");
        Selection.setSelection(phoneSecondEditAddress.getText(), phoneSecondEditAddress.getText()
                .length());
        phoneSecondEditAddress.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!s.toString().contains("+971")) {
                    phoneSecondEditAddress.setText("+971");
                    Selection.setSelection(phoneSecondEditAddress.getText(),
                            phoneSecondEditAddress.getText().length());

                }
            }
        });

        // Same prefix guard for slot three's phone field.
        phoneThirdEditAddress.setText("+971");
        Selection.setSelection(phoneThirdEditAddress.getText(), phoneThirdEditAddress.getText()
                .length());
        phoneThirdEditAddress.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!s.toString().contains("+971")) {
                    phoneThirdEditAddress.setText("+971");
                    Selection.setSelection(phoneThirdEditAddress.getText(),
                            phoneThirdEditAddress.getText().length());

                }
            }
        });

        // Same prefix guard for the add form's phone field, which clearAddFields also resets to
        // the prefix.
        phoneAddAddress.setText("+971");
        Selection.setSelection(phoneAddAddress.getText(), phoneAddAddress.getText().length());
        phoneAddAddress.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!s.toString().contains("+971")) {
                    phoneAddAddress.setText("+971");
                    Selection.setSelection(phoneAddAddress.getText(),
                            phoneAddAddress.getText().length());

                }
            }
        });

    }

    /**
     * Opens the add form and the bottom bar with the add label, and titles the form after the slot
     * the new address will fill. With one address the title reads address two, and with two it
     * reads address three. With any other count the title keeps its current text.
     */
    private void setVisibilityAndTitle(int addressesCount) {
        addAddress.setVisibility(View.VISIBLE);
        updatView.setVisibility(View.VISIBLE);
        addUpdateButton.setText(getString(R.string.add_address_button));
        if (addressesCount >= 3) {

        } else if (addressesCount == 2) {
            addAddressTitle.setText(getString(R.string.address_three));
        } else if (addressesCount == 1) {
            addAddressTitle.setText(getString(R.string.address_two));
        }
    }

    /**
     * Runs when slot one's form opens. It hides the add form, then for each other slot that holds
     * an address it shows the row and closes that slot's edit form. With a single address only the
     * add form is hidden.
     */
    private void setFirstSpecificVisibility() {
        addAddress.setVisibility(View.GONE);
        if (addresses.size() >= 3) {
            secondAddress.setVisibility(View.VISIBLE);
            secondEditAddressLayout.setVisibility(View.GONE);
            thirdAddress.setVisibility(View.VISIBLE);
            thirdEditAddressLayout.setVisibility(View.GONE);
        } else if (addresses.size() == 2) {
            secondAddress.setVisibility(View.VISIBLE);
            secondEditAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Slot-two version: restores slot one, and slot three too when three or more addresses exist.
     */
    private void setSecondSpecificVisibility() {
        addAddress.setVisibility(View.GONE);
        if (addresses.size() >= 3) {
            firstAddress.setVisibility(View.VISIBLE);
            firstEditAddressLayout.setVisibility(View.GONE);
            thirdAddress.setVisibility(View.VISIBLE);
            thirdEditAddressLayout.setVisibility(View.GONE);
        } else if (addresses.size() == 2) {
            firstAddress.setVisibility(View.VISIBLE);
            firstEditAddressLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Slot-three version: restores slots one and two. The third edit icon can only be reached with
     * three or more addresses, so the two-address branch is left empty.
     */
    private void setThirdSpecificVisibility() {
        addAddress.setVisibility(View.GONE);
        if (addresses.size() >= 3) {
            firstAddress.setVisibility(View.VISIBLE);
            firstEditAddressLayout.setVisibility(View.GONE);
            secondAddress.setVisibility(View.VISIBLE);
            secondEditAddressLayout.setVisibility(View.GONE);
        } else if (addresses.size() == 2) {

        }
    }

    /**
     * Shared step of every edit tap. It shows the bottom bar and relabels its button for updating.
     */
    private void setVisibilityAndButtonText() {
        updatView.setVisibility(View.VISIBLE);
        addUpdateButton.setText(getString(R.string.update_address_button));
    }

    /**
     * Picker callback for the add form's district. It shows the chosen name upper-cased and keeps
     * the id for the request.
     */
    private void updateDistrictDisplay(String value, String id) {
        districtAaddAddress.setText((value.toUpperCase()));
        districtId = id;
    }

    /**
     * Picker callback for the add form's city. The district text and id are cleared because a
     * district belongs to one city, and keeping them would pair a district with the wrong city.
     */
    private void updateCityDisplay(String value, String id) {
        cityAddAddress.setText((value.toUpperCase()));
        cityId = id;
        districtAaddAddress.setText("");
        districtId = "";
    }

    /**
     * Returns the district list of the city with this id among the first region's cities, or null
     * when no city matches, as with a null id before any city is picked.
     */
    private List<District> getDistrictByCity(String cityId) {
        List<District> districts = null;
        // Reads the regions through aboutMerchant rather than listRegions. setPreferences sets
        // both from the same merchant data.
        for (City city : aboutMerchant.getRegions().get(0).getCities()) {
            if (city.getId().equals(cityId)) {
                return city.getDistricts();
            }
        }
        return districts;
    }

    /**
     * Opens the district picker for the add form only once a city is shown, because the list
     * offered is the districts of the city held in cityId. The picker receives a callback that
     * writes the choice back, the list, and the field's hint.
     */
    private void districtViewClicked() {
        if (cityAddAddress.getText().equals("")) {
            showDialog("Please enter city.", "OK");
        } else {
            DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
                @Override
                public void setValue(String value, String id) {
                    updateDistrictDisplay(value, id);
                }
            }, getDistrictByCity(cityId), districtAaddAddress.getHint());
        }
    }

    /**
     * Opens the city picker over the first region's cities for the add form. A selection goes
     * through updateCityDisplay, which also clears the district.
     */
    private void cityViewClicked() {
        DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
            @Override
            public void setValue(String value, String id) {
                updateCityDisplay(value, id);
            }
        }, listRegions.get(0).getCities(), cityAddAddress.getHint());
    }

    /**
     * District picker for slot one's form. The city check reads the form's text, while the list
     * comes from firstEditCityId, which setFirstAddressEdit seeded and updateFirstCityDisplay
     * replaces.
     */
    private void firstDistrictViewClicked() {
        if (cityFirstEditAddress.getText().equals("")) {
            showDialog("Please enter city.", "OK");
        } else {
            DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
                @Override
                public void setValue(String value, String id) {
                    updateFirstDistrictDisplay(value, id);
                }
            }, getDistrictByCity(firstEditCityId), districtFirstEditAddress.getHint());
        }
    }

    /**
     * City picker for slot one's form, over the first region's cities.
     */
    private void firstCityViewClicked() {
        DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
            @Override
            public void setValue(String value, String id) {
                updateFirstCityDisplay(value, id);
            }
        }, listRegions.get(0).getCities(), cityFirstEditAddress.getHint());
    }

    /**
     * Stores slot one's chosen district name, upper-cased, and its id for the edit request.
     */
    private void updateFirstDistrictDisplay(String value, String id) {
        districtFirstEditAddress.setText((value.toUpperCase()));
        firstEditDistrictId = id;
    }

    /**
     * Stores slot one's new city and clears its district, since the old district belongs to the
     * previous city.
     */
    private void updateFirstCityDisplay(String value, String id) {
        cityFirstEditAddress.setText((value.toUpperCase()));
        firstEditCityId = id;
        districtFirstEditAddress.setText("");
        firstEditDistrictId = "";
    }

    /**
     * District picker for slot two's form, offering the districts of secondEditCityId.
     */
    private void secondDistrictViewClicked() {
        if (citySecondEditAddress.getText().equals("")) {
            showDialog("Please enter city.", "OK");
        } else {
            DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
                @Override
                public void setValue(String value, String id) {
                    updateSecondDistrictDisplay(value, id);
                }
            }, getDistrictByCity(secondEditCityId), districtSecondEditAddress.getHint());
        }
    }

    /**
     * City picker for slot two's form.
     */
    private void secondCityViewClicked() {
        DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
            @Override
            public void setValue(String value, String id) {
                updateSecondCityDisplay(value, id);
            }
        }, listRegions.get(0).getCities(), citySecondEditAddress.getHint());
    }

    /**
     * Stores slot two's chosen district and its id.
     */
    private void updateSecondDistrictDisplay(String value, String id) {
        districtSecondEditAddress.setText((value.toUpperCase()));
        secondEditDistrictId = id;
    }

    /**
     * Stores slot two's new city and clears its district for the same reason as in slot one.
     */
    private void updateSecondCityDisplay(String value, String id) {
        citySecondEditAddress.setText((value.toUpperCase()));
        secondEditCityId = id;
        districtSecondEditAddress.setText("");
        secondEditDistrictId = "";
    }

    /**
     * District picker for slot three's form, offering the districts of thirdEditCityId.
     */
    private void thirdDistrictViewClicked() {
        if (cityThirdEditAddress.getText().equals("")) {
            showDialog("Please enter city.", "OK");
        } else {
            DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
                @Override
                public void setValue(String value, String id) {
                    updateThirdDistrictDisplay(value, id);
                }
            }, getDistrictByCity(thirdEditCityId), districtThirdEditAddress.getHint());
        }
    }

    /**
     * City picker for slot three's form.
     */
    private void thirdCityViewClicked() {
        DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {
            @Override
            public void setValue(String value, String id) {
                updateThirdCityDisplay(value, id);
            }
        }, listRegions.get(0).getCities(), cityThirdEditAddress.getHint());
    }

    /**
     * Stores slot three's chosen district and its id.
     */
    private void updateThirdDistrictDisplay(String value, String id) {
        districtThirdEditAddress.setText((value.toUpperCase()));
        thirdEditDistrictId = id;
    }

    /**
     * Stores slot three's new city and clears its district.
     */
    private void updateThirdCityDisplay(String value, String id) {
        cityThirdEditAddress.setText((value.toUpperCase()));
        thirdEditCityId = id;
        districtThirdEditAddress.setText("");
        thirdEditDistrictId = "";
    }

    /**
     * Accepts a plus sign followed by 10 to 13 digits and nothing else. Callers trim the text
     * first, so only leading and trailing spaces are forgiven.
     */
    private boolean isValidNumber(String phoneNumber) {
        // Example: "+971" followed by nine more digits is 12 digits and passes. The bare prefix
        // "+971" has 3 digits and fails, as does any number with an inner space or dash.
        String regexStr = "^\\+[0-9]{10,13}$";
        return phoneNumber.matches(regexStr);
    }

    /**
     * Validates the add form and sends it. The checks run in a fixed order, and the first failing
     * one shows its message and stops, so the user fixes one field at a time. Fields are trimmed
     * before checking and sending. City and district go out as the ids kept by the pickers, not as
     * the shown text.
     */
    private void addAddress() {
        // The connection check comes first, so while offline the user sees only a toast and no
        // field message.
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(
                    R.string.check_internet_connection));
        } else if (firstNameAddAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter first name.", "OK");
        } else if (lastNameAddAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter last name.", "OK");
        } else if (phoneAddAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter phone number.", "OK");
        } else if (!isValidNumber(phoneAddAddress.getText().toString().trim())) {
            showDialog("Phone number is not correct", "OK");
        } else if (addressAddAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter address.", "OK");
        } else if (cityAddAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter city.", "OK");
        } else if (districtAaddAddress.getText().toString().trim().equals("")) {
            // An empty district is accepted only when the chosen city has no districts; otherwise
            // the user must pick one. The request then carries whatever districtId holds, which is
            // "" once a city has been picked and no district chosen.
            List<District> dis = getDistrictByCity(cityId);
            if (dis.size() > 0) {
                showDialog("Please enter district.", "OK");
            } else {
                showProgressDialog();
                // Sends the merchant key, the customer id, the chosen ids, the trimmed names,
                // phone and street, and the language.
                Call<LogIn> addAddressx = RestaurantModule.createService(IBackendAPI.class).addAddress(aboutMerchant.getPrivateKey(), user.getId(), cityId, districtId, firstNameAddAddress.getText().toString().trim(), lastNameAddAddress.getText().toString().trim(), phoneAddAddress.getText().toString().trim(), addressAddAddress.getText().toString().trim(), language);
                addAddressx.enqueue(new Callback<LogIn>() {
                    @Override
                    public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                        // A null body is treated as a failed request.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        dismissProgressDialog();
                        // Same status handling as the other requests: 200 stores and redraws, 403
                        // shows the server message, and any other value shows the general error.
                        switch (response.body().getHeader().getStatus()) {
                            case 200:
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getBody().getData());
                                prefsEditor.putString("UserData", json);
                                prefsEditor.commit();
                                setPreferences();
                                // setAddresses also closes the add form and bottom bar through
                                // setAddIconVisibility, so a successful add returns to the list
                                // with the new slot filled.
                                setAddresses();
                                showDialog(getString(R.string.address_added), getString(R.string.ok_message));
                                break;
                            case 403:
                                showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                                break;
                            default:
                                showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<LogIn> call, Throwable t) {
                        dismissProgressDialog();
                        showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                    }
                });
            }
        } else {
            // A city was chosen and a district is shown, so the same request as in the branch
            // above is sent at once.
            showProgressDialog();
            Call<LogIn> addAddressx = RestaurantModule.createService(IBackendAPI.class).addAddress(aboutMerchant.getPrivateKey(), user.getId(), cityId, districtId, firstNameAddAddress.getText().toString().trim(), lastNameAddAddress.getText().toString().trim(), phoneAddAddress.getText().toString().trim(), addressAddAddress.getText().toString().trim(), language);
            addAddressx.enqueue(new Callback<LogIn>() {
                @Override
                public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    dismissProgressDialog();
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getBody().getData());
                            prefsEditor.putString("UserData", json);
                            prefsEditor.commit();
                            setPreferences();
                            setAddresses();
                            showDialog(getString(R.string.address_added), getString(R.string.ok_message));
                            break;
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                            break;
                    }
                }

                @Override
                public void onFailure(Call<LogIn> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                }
            });
        }
    }

    /**
     * Sends the edit for the slot whose edit icon was tapped most recently, as recorded in
     * whichEdit by onClick.
     */
    private void performEdit() {
        switch (whichEdit) {
            case 0:
                editFirstAddress();
                break;
            case 1:
                editSecondAddress();
                break;
            case 2:
                editThirdAddress();
                break;
            default:
                break;
        }
    }


    /**
     * Runs the same checks, in the same order, as addAddress, on slot one's form. The request
     * names the address by the id at index 0 of the current list. It uses firstEditCityId and
     * firstEditDistrictId, which hold the original ids unless a picker replaced them.
     */
    private void editFirstAddress() {
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(
                    R.string.check_internet_connection));
        } else if (firstNameFirstEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter first name.", "OK");
        } else if (lastNameFirstEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter last name.", "OK");
        } else if (phoneFirstEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter phone number.", "OK");
        } else if (!isValidNumber(phoneFirstEditAddress.getText().toString().trim())) {
            showDialog("Phone number is not correct", "OK");
        } else if (addressFirstEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter address.", "OK");
        } else if (cityFirstEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter city.", "OK");
        } else if (districtFirstEditAddress.getText().toString().trim().equals("")) {
            // Here a null district list, meaning the city id matched no city, is treated like an
            // empty one, and the edit is sent.
            List<District> dis = getDistrictByCity(firstEditCityId);
            if (dis != null && dis.size() > 0) {
                showDialog("Please enter district.", "OK");
            } else {
                showProgressDialog();
                // Index 0 is read from user at send time. user is replaced only after a successful
                // request, so it is the address that was drawn into slot one.
                Call<LogIn> editFirstAddress = RestaurantModule.createService(IBackendAPI.class).editAddress(aboutMerchant.getPrivateKey(), user.getId(), firstEditCityId, firstEditDistrictId, firstNameFirstEditAddress.getText().toString().trim(), lastNameFirstEditAddress.getText().toString().trim(), phoneFirstEditAddress.getText().toString().trim(), addressFirstEditAddress.getText().toString().trim(), user.getCustomerAddresses().get(0).getId(), language);
                editFirstAddress.enqueue(new Callback<LogIn>() {
                    @Override
                    public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        dismissProgressDialog();
                        switch (response.body().getHeader().getStatus()) {
                            case 200:
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getBody().getData());
                                prefsEditor.putString("UserData", json);
                                prefsEditor.commit();
                                setPreferences();
                                setAddresses();
                                addAddress.setVisibility(View.GONE);
                                updatView.setVisibility(View.GONE);
                                showDialog(getString(R.string.address_update), getString(R.string.ok_message));
                                break;
                            case 403:
                                showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                                break;
                            default:
                                showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<LogIn> call, Throwable t) {
                        dismissProgressDialog();
                        showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                    }
                });
            }
        } else {
            // City and district are both filled, so the edit is sent straight away.
            showProgressDialog();
            Call<LogIn> editFirstAddress = RestaurantModule.createService(IBackendAPI.class).editAddress(aboutMerchant.getPrivateKey(), user.getId(), firstEditCityId, firstEditDistrictId, firstNameFirstEditAddress.getText().toString().trim(), lastNameFirstEditAddress.getText().toString().trim(), phoneFirstEditAddress.getText().toString().trim(), addressFirstEditAddress.getText().toString().trim(), user.getCustomerAddresses().get(0).getId(), language);
            editFirstAddress.enqueue(new Callback<LogIn>() {
                @Override
                public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    dismissProgressDialog();
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getBody().getData());
                            prefsEditor.putString("UserData", json);
                            prefsEditor.commit();
                            setPreferences();
                            setAddresses();
                            addAddress.setVisibility(View.GONE);
                            updatView.setVisibility(View.GONE);
                            showDialog(getString(R.string.address_update), getString(R.string.ok_message));
                            break;
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                            break;
                    }
                }

                @Override
                public void onFailure(Call<LogIn> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                }
            });
        }
    }

    /**
     * Slot-three version of editFirstAddress. It reads the third form, sends thirdEditCityId and
     * thirdEditDistrictId, and names the address at index 2.
     */
    private void editThirdAddress() {
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(
                    R.string.check_internet_connection));
        } else if (firstNameThirdEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter first name.", "OK");
        } else if (lastNameThirdEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter last name.", "OK");
        } else if (phoneThirdEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter phone number.", "OK");
        } else if (!isValidNumber(phoneThirdEditAddress.getText().toString().trim())) {
            showDialog("Phone number is not correct", "OK");
        } else if (addressThirdEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter address.", "OK");
        } else if (cityThirdEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter city.", "OK");
        } else if (districtThirdEditAddress.getText().toString().trim().equals("")) {
            // As in slot one, a null list or an empty one lets the edit go out with no district.
            List<District> dis = getDistrictByCity(thirdEditCityId);
            if (dis != null && dis.size() > 0) {
                showDialog("Please enter district.", "OK");
            } else {
                showProgressDialog();
                // The address id comes from user's list at index 2, the entry drawn into the third
                // slot.
                Call<LogIn> editThirdAddress = RestaurantModule.createService(IBackendAPI.class).editAddress(aboutMerchant.getPrivateKey(), user.getId(), thirdEditCityId, thirdEditDistrictId, firstNameThirdEditAddress.getText().toString().trim(), lastNameThirdEditAddress.getText().toString().trim(), phoneThirdEditAddress.getText().toString().trim(), addressThirdEditAddress.getText().toString().trim(), user.getCustomerAddresses().get(2).getId(), language);
                editThirdAddress.enqueue(new Callback<LogIn>() {
                    @Override
                    public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        dismissProgressDialog();
                        switch (response.body().getHeader().getStatus()) {
                            case 200:
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getBody().getData());
                                prefsEditor.putString("UserData", json);
                                prefsEditor.commit();
                                setPreferences();
                                setAddresses();
                                addAddress.setVisibility(View.GONE);
                                updatView.setVisibility(View.GONE);
                                showDialog(getString(R.string.address_update), getString(R.string.ok_message));
                                break;
                            case 403:
                                showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                                break;
                            default:
                                showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<LogIn> call, Throwable t) {
                        dismissProgressDialog();
                        showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                    }
                });
            }
        } else {
            showProgressDialog();
            Call<LogIn> editThirdAddress = RestaurantModule.createService(IBackendAPI.class).editAddress(aboutMerchant.getPrivateKey(), user.getId(), thirdEditCityId, thirdEditDistrictId, firstNameThirdEditAddress.getText().toString().trim(), lastNameThirdEditAddress.getText().toString().trim(), phoneThirdEditAddress.getText().toString().trim(), addressThirdEditAddress.getText().toString().trim(), user.getCustomerAddresses().get(2).getId(), language);
            editThirdAddress.enqueue(new Callback<LogIn>() {
                @Override
                public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    dismissProgressDialog();
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getBody().getData());
                            prefsEditor.putString("UserData", json);
                            prefsEditor.commit();
                            setPreferences();
                            setAddresses();
                            addAddress.setVisibility(View.GONE);
                            updatView.setVisibility(View.GONE);
                            showDialog(getString(R.string.address_update), getString(R.string.ok_message));
                            break;
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                            break;
                    }
                }

                @Override
                public void onFailure(Call<LogIn> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                }
            });
        }
    }

    /**
     * Slot-two version of editFirstAddress. It reads the second form, sends the secondEdit ids,
     * and names the address at index 1.
     */
    private void editSecondAddress() {
        if (!LoyaltierApp.hasWifiOrMobileConnection()) {
            LoyaltierApp.showToast(getResources().getString(
                    R.string.check_internet_connection));
        } else if (firstNameSecondEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter first name.", "OK");
        } else if (lastNameSecondEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter last name.", "OK");
        } else if (phoneSecondEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter phone number.", "OK");
        } else if (!isValidNumber(phoneSecondEditAddress.getText().toString().trim())) {
            showDialog("Phone number is not correct", "OK");
        } else if (addressSecondEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter address.", "OK");
        } else if (citySecondEditAddress.getText().toString().trim().equals("")) {
            showDialog("Please enter city.", "OK");
        } else if (districtSecondEditAddress.getText().toString().trim().equals("")) {
            // As in the other slots, the district may stay empty only when the city's district
            // list is null or empty.
            List<District> dis = getDistrictByCity(secondEditCityId);
            if (dis != null && dis.size() > 0) {
                showDialog("Please enter district.", "OK");
            } else {
                showProgressDialog();
                Call<LogIn> editSecondAddress = RestaurantModule.createService(IBackendAPI.class).editAddress(aboutMerchant.getPrivateKey(), user.getId(), secondEditCityId, secondEditDistrictId, firstNameSecondEditAddress.getText().toString().trim(), lastNameSecondEditAddress.getText().toString().trim(), phoneSecondEditAddress.getText().toString().trim(), addressSecondEditAddress.getText().toString().trim(), user.getCustomerAddresses().get(1).getId(), language);
                editSecondAddress.enqueue(new Callback<LogIn>() {
                    @Override
                    public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        dismissProgressDialog();
                        switch (response.body().getHeader().getStatus()) {
                            case 200:
                                Gson gson = new Gson();
                                String json = gson.toJson(response.body().getBody().getData());
                                prefsEditor.putString("UserData", json);
                                prefsEditor.commit();
                                setPreferences();
                                // Redraws the slots. setAddIconVisibility, called inside
                                // setAddresses, folds away the edit form and the bottom bar.
                                setAddresses();
                                showDialog(getString(R.string.address_update), getString(R.string.ok_message));
                                break;
                            case 403:
                                showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                                break;
                            default:
                                showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<LogIn> call, Throwable t) {
                        dismissProgressDialog();
                        showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                    }
                });
            }
        } else {
            showProgressDialog();
            // City and district are both filled, so the slot-two edit is sent straight away with
            // the address id at index 1.
            Call<LogIn> editSecondAddress = RestaurantModule.createService(IBackendAPI.class).editAddress(aboutMerchant.getPrivateKey(), user.getId(), secondEditCityId, secondEditDistrictId, firstNameSecondEditAddress.getText().toString().trim(), lastNameSecondEditAddress.getText().toString().trim(), phoneSecondEditAddress.getText().toString().trim(), addressSecondEditAddress.getText().toString().trim(), user.getCustomerAddresses().get(1).getId(), language);
            editSecondAddress.enqueue(new Callback<LogIn>() {
                @Override
                public void onResponse(Call<LogIn> call, Response<LogIn> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    dismissProgressDialog();
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body().getBody().getData());
                            prefsEditor.putString("UserData", json);
                            prefsEditor.commit();
                            setPreferences();
                            setAddresses();
                            showDialog(getString(R.string.address_update), getString(R.string.ok_message));
                            break;
                        case 403:
                            showDialog(response.body().getHeader().getMessage(), getString(R.string.ok_message));
                            break;
                        default:
                            showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                            break;
                    }
                }

                @Override
                public void onFailure(Call<LogIn> call, Throwable t) {
                    dismissProgressDialog();
                    showDialog(getString(R.string.general_error), getString(R.string.try_again_su));
                }
            });
        }
    }

}
