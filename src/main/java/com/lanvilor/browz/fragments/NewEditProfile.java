/*
 * Shows and submits an editable form for the signed-in customer's profile, filled from the user
 * and merchant JSON held in the default SharedPreferences. onCreateView must load those
 * preferences first, then pick the default address, then fill the views, because each later step
 * reads what the earlier one set. City and district are picked in an AreaSelectionFragment opened
 * with request codes 10 and 12; onActivityResult maps the returned name back to an id in
 * firstEditCityId or firstEditDistrictId, and those ids are the ones sent. Submitting validates
 * the fields, Base64-encodes an optional photo with the static image helpers and sends a Retrofit
 * editProfile call whose status-200 reply replaces the stored "UserData".
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilor.browz.CameraActivity;
import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.ICitySetValue;
import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.ProfileDialog;
import com.lanvilor.browz.R;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.dialog.DialogBuilder;
import com.lanvilor.browz.dialog.ISetDateValue;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.City;
import com.lanvilor.browz.model.ResponseModels.CustomerAddress;
import com.lanvilor.browz.model.ResponseModels.District;
import com.lanvilor.browz.model.ResponseModels.Regions;
import com.lanvilor.browz.model.ResponseModels.SignUp;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.lanvilor.browz.module.RestaurantModule;
import com.lanvilor.browz.utils.BrowzUtils;
import com.lanvilor.browz.utils.Const;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewEditProfile extends Fragment implements View.OnClickListener, ProfileDialog.onProfileDialogResponse {

	/**
	 * Holds the customer's default address, chosen by setAddress; its city, district and id feed
	 * both the form and the submit call.
	 */
	CustomerAddress customerAddress = null;
	private ImageView edit_icon;
	private ImageView crossImage;
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private EditText phoneEditText;
	private EditText countryEditText;
	private DatePickerDialog datePickerDialog;
	/**
	 * Day, month and year of birth used to seed the date picker; month is zero-based, so May is
	 * stored as 4.
	 */
	private Integer day;
	private Integer month;
	private Integer year;
	/**
	 * The city and district ids that editProfile submits, set from the saved address and then by
	 * the area-selection results.
	 */
	private String firstEditCityId;
	private String firstEditDistrictId;
	private TextView cityEditText;
	private TextView districtEditText;
	/**
	 * Set only through updateCityDisplay and updateDistrictDisplay, separately from the firstEdit
	 * ids that are submitted.
	 */
	private String cityId;
	private String districtId;
	private int countryId;
	private LinearLayout submitButton;
	private TextView dobEditText;
	private TextView genderEditText;
	private String cityIdMain;
	private String districtIdMain;
	/**
	 * Created once in onCreate and reused by every showProgressDialog and dismissProgressDialog
	 * call.
	 */
	private ProgressDialog progressDialog;
	private UserModel user;
	private AboutMerchant aboutMerchant;
	private Button maleButton;
	private Button femaleButton;
	private Bitmap bmUserImage;
	private Uri userImageUrl;
	/**
	 * Starts as MALE; the gender actually sent is read from the text of genderEditText.
	 */
	private Const.Gateway.Gender currentGender = Const.Gateway.Gender.MALE;
	private CustomFontTextView login_signup_text;
	SharedPreferences mPrefs;
	SharedPreferences.Editor prefsEditor;
	
	
	/**
	 * Compresses the bitmap to JPEG at quality 100 and Base64-encodes the bytes with the DEFAULT
	 * flag, which breaks the output into lines; a null bitmap or any exception gives null. The
	 * caller keeps the bitmap, which is not recycled here.
	 */
	public static String getEncodedBitmapString(Bitmap bmOriginal) {
		String encodedImage = null;
		try {
			if (bmOriginal != null) {
				Runtime.getRuntime().gc();
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmOriginal.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
					Runtime.getRuntime().gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodedImage;
	}
	
	
	/**
	 * Finds a power-of-two sample factor from the bounds in options, which must already hold
	 * outWidth and outHeight. First it doubles while both half-dimensions still exceed the
	 * request, then it keeps doubling while a pixel estimate is over twice the requested area.
	 * Example for a 4000x3000 image and 500x500: the first loop stops at 4, since 1500/4 is not
	 * above 500; the estimate 3,000,000 then halves against a cap of 500,000 through 1,500,000 and
	 * 750,000 to 375,000, ending at 32. An image already within both limits returns 1.
	 */
	public  static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while (halfHeight / inSampleSize > reqHeight
					&& halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}

			long totalPixels = width * height / inSampleSize;

			final long totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels > totalReqPixelsCap) {
				inSampleSize *= 2;
				totalPixels /= 2;
			}
		}
		return inSampleSize;
	}
	
	
	
	/**
	 * Reads the EXIF orientation tag, defaulting to ORIENTATION_NORMAL when the tag is absent; an
	 * IOException leaves 0, which no case in decodeFile matches, so no transform is applied.
	 */
	public static int getImageOrientation(File imageFile) {
		int orientation = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(imageFile.toString());
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
		}
		return orientation;
	}

	
	/**
	 * Decodes the file twice, first for bounds only and then with the sample factor for a 500x500
	 * target, and applies the EXIF orientation. An IOException returns whatever bitmap was decoded
	 * so far, null when the file can't be opened, and an OutOfMemoryError while transforming
	 * returns null.
	 */
	public static Bitmap decodeFile(File f) throws OutOfMemoryError {
	    Bitmap b = null;
	    //Decode image size
	    try {
	        
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight, so
	        // calculateInSampleSize can work without loading pixels.
	        o.inJustDecodeBounds = true;
	        
	        FileInputStream fis = new FileInputStream(f);
		    BitmapFactory.decodeStream(fis, null, o);
		    fis.close();

		    int IMAGE_MAX_SIZE=500;
		    int scale=1;
		    scale = calculateInSampleSize(o, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE);
		    
		    //Decode with inSampleSize
		    
		    o.inSampleSize = scale;
		    // The stream from the bounds pass has been consumed and closed, so a fresh stream is
		    // opened for the real decode.
		    o.inJustDecodeBounds = false;
		    
		    fis = new FileInputStream(f);
		    b = BitmapFactory.decodeStream(fis, null, o);
		    fis.close();
		    
		    
		    Matrix m = new Matrix();
		    int orientation = getImageOrientation(f);
		    // Each EXIF case maps to a matrix. The flip and transpose cases combine a rotation
		    // with a horizontal mirror; a 180-degree turn plus a mirror gives the vertical flip.
		    switch(orientation) {
		        case ExifInterface.ORIENTATION_NORMAL:
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_90:
		            m.postRotate(90);
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_180:
		            m.postRotate(180);
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_270:
		            m.postRotate(270);
		            break;
		        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
		            m.postScale(-1, 1);
		            break;
		        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
		            m.postRotate(180);
		            m.postScale(-1, 1);
		            break;

		        case ExifInterface.ORIENTATION_TRANSPOSE:
		            m.postRotate(90);
		            m.postScale(-1, 1);
		            break;
		        case ExifInterface.ORIENTATION_TRANSVERSE:
		            m.postRotate(270);
		            m.postScale(-1, 1);
		            break;
		        default:
		            break;
		    }
		    try {
		    	// After a full decode outWidth and outHeight hold the sampled size, so this copies
		    	// the whole decoded bitmap through the matrix.
		    	b = Bitmap.createBitmap(b ,0, 0,o.outWidth, o.outHeight, m, true);
		    }catch (OutOfMemoryError e) {
		    	e.printStackTrace();
		    	b = null;
		    }
	        
	    } catch (IOException e) {
	    }
	    return b;
	}
	
	public static String getEncodedBitmapString(Uri imageUri) {
		String encodedImage = null;
		Bitmap bmOriginal;
		try {
			if (imageUri != null) {
				Runtime.getRuntime().gc();
				bmOriginal = decodeFile(new File(imageUri.toString().replace("file://", "")));
				if (bmOriginal != null) {
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bmOriginal.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
						bmOriginal.recycle();
						Runtime.getRuntime().gc();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodedImage;
	}
    

	/**
	 * Picture-source constants; onProfileResponse instead uses chooseCamera and chooseGallery as
	 * its request codes.
	 */
	public static final int REQUEST_CHOOSE_PHOTO_FROM_LIBRARY = 0;
	public static final int REQUEST_CHOOSE_PHOTO_FROM_CAMERA = 1;

	public static Uri cameraUri;
	private Uri photoUri;
	
	/**
	 * Request codes passed to startActivityForResult for the gallery and camera picks.
	 */
	private int chooseGallery = 6716;
	
	private int chooseCamera = 6715;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(getContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setPreferences must run before setAddress and initViews, which dereference user and
		// aboutMerchant.
		View view = inflater.inflate(R.layout.fragment_new_edit_profile, container, false);
		setPreferences();
		setAddress();
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Shows the city list of the first region in a dialog, using the field hint as the prompt; the
	 * choice goes to updateCityDisplay.
	 */
	private void cityViewClicked() {

		DialogBuilder.showCityRegion(getActivity(), new ICitySetValue() {

			@Override
			public void setValue(String value, String id) {
				updateCityDisplay(value, id);
			}
		}, aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities(), cityEditText.getHint());

	}

	private void updateCityDisplay(String value, String id) {
		cityEditText.setText(value.toUpperCase());
		cityId = id;
		// A district belongs to a city, so changing the city clears the shown district and its id.
		districtEditText.setText("");
		districtId = "";
	}

	/**
	 * Reads the "UserData" and "AboutMerchant" JSON into model objects. Both must have been stored
	 * before this screen opens, since later methods dereference them without a null check.
	 */
	private void setPreferences() {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		prefsEditor = mPrefs.edit();
		Gson gson = new Gson();
		String json = mPrefs.getString("UserData", "");
		user = gson.fromJson(json, UserModel.class);
		json = mPrefs.getString("AboutMerchant", "");
		aboutMerchant = gson.fromJson(json, AboutMerchant.class);
	}

	private void setAddress() {
		// When several addresses are marked default "1", the last one wins. With none,
		// customerAddress stays null and initViews fails on it.
		for (CustomerAddress customerAddresss : user.getCustomerAddresses()) {
			if (customerAddresss.getDefault().equals("1")) {
				customerAddress = customerAddresss;
			}
		}

	}

	/**
	 * Returns the name of the first region's city with this id, or an empty string when none
	 * matches.
	 */
	private String getCityById(String cityId) {
		String city = "";
		for (City cities : aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities()) {
			if (cities.getId().equals(cityId)) {
				city = cities.getCityName();
			}
		}
		return city;
	}

	private String getDistrictById(String cityId, String districtId) {
		String district = "";
		for (City cities : aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities()) {
			// Cities without districts are skipped; an unmatched city or district gives an empty
			// string.
			if (cities.getId().equals(cityId) && cities.getDistricts().size() > 0) {
				for (District districts : cities.getDistricts()) {
					if (districts.getId().equals(districtId)) {
						district = districts.getName();
					}
				}
			}
		}
		return district;
	}

	private void showMenu() {
		try {
			// The dialog reports the picked source back through onProfileResponse, passing this
			// fragment as its listener.
			ProfileDialog dialog = new ProfileDialog(getActivity(), this);
			dialog.setTitle("Select Picture");
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Toggles between MALE and FEMALE whatever the case of the text; empty text becomes MALE and
	 * any other text is left unchanged.
	 */
	private void switchGender() {
		if (genderEditText.getText().toString().equalsIgnoreCase("male")) {
			genderEditText.setText("FEMALE");
		} else if (genderEditText.getText().toString().equalsIgnoreCase("female")) {
			genderEditText.setText("MALE");
		} else if (genderEditText.getText().toString().equals("")) {
			genderEditText.setText("MALE");
		}

	}

	private void settextAndSpacing() {
		login_signup_text.setText(getString(R.string.edit_profile));
		login_signup_text.setSpacing(8.8f);
		
	}
	
	
	private void initViews(View view) {
		crossImage = (ImageView) view.findViewById(R.id.cross);
		firstNameEditText = (EditText) view.findViewById(R.id.first_name);
		lastNameEditText = (EditText) view.findViewById(R.id.last_name);
		phoneEditText = (EditText) view.findViewById(R.id.phone);
		cityEditText = (TextView) view.findViewById(R.id.city);
		districtEditText = (TextView) view.findViewById(R.id.district);
		submitButton = (LinearLayout) view.findViewById(R.id.submit_button);
		dobEditText = (TextView) view.findViewById(R.id.dob);
		genderEditText = (TextView) view.findViewById(R.id.gender_value);
		login_signup_text = (CustomFontTextView) view.findViewById(R.id.login_signup_text);
		edit_icon = (ImageView) view.findViewById(R.id.edit_icon);
		// Tints the edit icon black, drawing the color over the image's own pixels.
		edit_icon.setColorFilter(edit_icon.getContext().getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

		crossImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		genderEditText.setOnClickListener(this);
		lastNameEditText.setText(user.getLastName().toUpperCase());
		firstNameEditText.setText(user.getFirstName().toUpperCase());
		cityEditText.setText(getCityById(customerAddress.getCityId()).toUpperCase());
		// A district id of null, "0" or empty means the address has no district, so the field is
		// left blank.
		if (customerAddress.getDistrictId() != null && !customerAddress.getDistrictId().equals("0") && !customerAddress.getDistrictId().equals("")) {
			districtEditText.setText(getDistrictById(customerAddress.getCityId(), customerAddress.getDistrictId()).toUpperCase());
		}
		firstEditCityId = customerAddress.getCityId();
		firstEditDistrictId = customerAddress.getDistrictId();

		if (user.getGender() != null && !user.getGender().equals("")) {
			genderEditText.setText(user.getGender().toUpperCase());
		}


		// Keep the +971 country prefix in the phone field
		phoneEditText.setText("+971");
		Selection.setSelection(phoneEditText.getText(), phoneEditText.getText().length());
		// Whenever the text stops containing "+971", the watcher resets it to just the prefix with
		// the cursor at the end. Its own setText fires the watcher again, but the prefix is then
		// present, so the loop ends.
		phoneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!s.toString().contains("+971")) {
					phoneEditText.setText("+971");
					Selection.setSelection(phoneEditText.getText(), phoneEditText.getText().length());
				}
			}
		});

		// The stored phone runs through the watcher above, so a number without "+971" is replaced
		// by the bare prefix.
		phoneEditText.setText(user.getPhone());
		
		
		// The stored date is yyyy-MM-dd; the field shows it as dd-MM-yyyy, the format editProfile
		// parses back.
		dobEditText.setText(BrowzUtils.changeDateFormat(user.getBirthDate(), "yyyy-MM-dd", "dd-MM-yyyy"));

		String dob = user.getBirthDate();
		// Splits the stored date for the picker. For example, "1990-05-17" gives year 1990, month
		// 4 (zero-based) and day 17. Without a dash, the three fields stay null.
		if (dob.contains("-")) {
			year = Integer.parseInt(dob.split("-")[0]);
			month = Integer.parseInt(dob.split("-")[1]) - 1;
			day = Integer.parseInt(dob.split("-")[2]);
		}
		cityEditText.setOnClickListener(this);
		districtEditText.setOnClickListener(this);
		dobEditText.setOnClickListener(this);
		settextAndSpacing();
	}

	/**
	 * Shows a message with a single button that only dismisses it.
	 */
	private void showDialog(String msg, String bName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setPositiveButton(bName, new DialogInterface.OnClickListener() {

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
	 * Needs a city first. It lists that city's district names in upper case under the "test" key
	 * and opens the selector with target request code 12, so the choice returns to
	 * onActivityResult. firstEditCityId must match a city, or getDistrictByCity returns null.
	 */
	private void districtViewClickedFromAdd() {
		if (cityEditText.getText().toString().equals("")) {
			showDialog(getString(R.string.enter_city), getString(R.string.ok));
		} else {
			Fragment frag = new AreaSelectionFragment();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ArrayList<String> stringx = new ArrayList<String>();
			List<District> dist = getDistrictByCity(firstEditCityId);
			for (int i = 0; i < dist.size(); i++) {
				stringx.add(dist.get(i).getName().toUpperCase());
			}
			Bundle bun = new Bundle();
			bun.putStringArrayList("test", stringx);
			frag.setArguments(bun);
			frag.setTargetFragment(this, 12);
			ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
			ft.add(R.id.content_frame, frag, "AreaSelection");
			ft.addToBackStack("AreaSelection");
			ft.commit();
		}
	}

	/**
	 * Stores the chosen district id in the field that editProfile submits.
	 */
	private void updateFirstDistrictDisplay(String value, String id) {

		districtEditText.setText(value.toUpperCase());
		firstEditDistrictId = (id);

	}

	/**
	 * Returns the district list of the first city with this id, or null when no city matches.
	 */
	private List<District> getDistrictByCity(String cityId) {
		List<District> districts = null;
		for (City city : aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities()) {
			if (city.getId().equals(cityId)) {
				districts = city.getDistricts();
				break;
			}
		}
		return districts;
	}

	/**
	 * Lists every city of the first region in upper case and opens the selector with request code
	 * 10; the chosen name comes back in onActivityResult.
	 */
	private void cityViewClickedFromAdd() {
		

		Fragment frag = new AreaSelectionFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ArrayList<String> stringx = new ArrayList<String>();
		for (int i = 0; i < aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities().size(); i++) {
			stringx.add(aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities().get(i).getName().toUpperCase());
		}
		Bundle bun = new Bundle();
		bun.putStringArrayList("test", stringx);
		frag.setArguments(bun);
		frag.setTargetFragment(this, 10);
		ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
		ft.add(R.id.content_frame, frag, "AreaSelection");
		ft.addToBackStack("AreaSelection");
		ft.commit();
	}

	private void updateFirstCityDisplay(String value, String id) {

		cityEditText.setText(value.toUpperCase());
		// Sets the submitted city id and clears the district, so submitting is blocked until a
		// district of the new city is picked.
		firstEditCityId = id;
		districtEditText.setText("");
		firstEditDistrictId = "";
	}

	private void updateDistrictDisplay(String value, String id) {

		districtEditText.setText(value.toUpperCase());
		districtId = id;
	}

	
	

	/**
	 * Matches the returned "value" name to a city (code 10) or to a district of the current city
	 * (code 12), ignoring case, because the list held upper-cased names. The update is posted 10
	 * ms later through a Handler instead of running inside this callback; if several names match,
	 * each posts and the last one applied wins. Exceptions are printed and the form keeps its
	 * previous values.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && data != null) {
			try {
				final String cityName = data.getStringExtra("value");
				for (final City c : aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getCities()) {
					if (c.getName().equalsIgnoreCase(cityName)) {
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								updateFirstCityDisplay(cityName, c.getId());
								
							}
						}, 10);
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 12 && data != null) {
			try {
				final String districtName = data.getStringExtra("value");
				List<District> dist = getDistrictByCity(firstEditCityId);
				for (final District c : dist) {
					if (c.getName().equalsIgnoreCase(districtName)) {
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								updateFirstDistrictDisplay(districtName, c.getId());
								
							}
						}, 10);
						}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the fragment over content_frame, using its class name both as the tag and as the
	 * back-stack entry, so Back removes it.
	 */
	private void loadFragment(Fragment fragment) {
		try {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.content_frame, fragment, fragment.getClass().getName());
			ft.addToBackStack(fragment.getClass().getName());
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the picked day, month and year along with the displayed text.
	 */
	private void updateDateDisplay(String value, Integer d, Integer m, Integer y) {
		day = d;
		month = m;
		year = y;
		dobEditText.setText(value);
	}

	/**
	 * Accepts "+" followed by 10 to 13 digits and nothing else. For example, "+971501234567" has
	 * 12 digits and passes, while "+97150" fails.
	 */
	private boolean isValidNumber(String phoneNumber) {
		String regexStr = "^\\+[0-9]{10,13}$";
		return phoneNumber.matches(regexStr);
	}

	/**
	 * Encodes the photo before validating, from bmUserImage when set and otherwise from
	 * userImageUrl, using an empty string when encoding gives null or throws. The checks then run
	 * in order: connectivity, names, city, district, gender, phone presence and format, birth
	 * date. Only the first failure is shown; when all pass, the request is sent.
	 */
	private void editProfile() {

		String imageString = "";
		try {

			if (bmUserImage != null) {
				imageString = getEncodedBitmapString(bmUserImage);
				if (imageString == null) {
					imageString = "";
				}
			} else {
				imageString = getEncodedBitmapString(userImageUrl);
				if (imageString == null) {
					imageString = "";
				}
			}
		} catch (Exception e) {
			imageString = "";
		}
		Log.d("this is edit profile", "check this edit:" + imageString);

		if (!LoyaltierApp.hasWifiOrMobileConnection()) {
			LoyaltierApp.showToast(getResources().getString(R.string.check_internet_connection));
		} else if (firstNameEditText.getText().toString().trim().equals("")) {
			showDialog(getString(R.string.enter_first_name), getString(R.string.ok));
		} else if (lastNameEditText.getText().toString().trim().equals("")) {
			showDialog(getString(R.string.enter_last_name), getString(R.string.ok));
		} else if (cityEditText.getText().toString().trim().equals("")) {
			showDialog(getString(R.string.enter_city), getString(R.string.ok));
		} else if (districtEditText.getText().toString().trim().equals("")) {
			showDialog(getString(R.string.enter_district), getString(R.string.ok));
		} else if (genderEditText.getText().toString().trim().equals("")) {
			showDialog(getString(R.string.enter_gender), getString(R.string.ok));
		} else if (phoneEditText.getText().toString().trim().equals("")) {
			showDialog(getString(R.string.enter_phone_number), getString(R.string.ok));
		} else if (!isValidNumber(phoneEditText.getText().toString().trim())) {
			showDialog(getString(R.string.number_not_correct), getString(R.string.ok));
		} else if (dobEditText.getText().toString().trim().equals("")) {
			showDialog(getString(R.string.enter_dob), getString(R.string.ok));
		} else {
			// Converts the shown dd-MM-yyyy back to yyyy-MM-dd; "17-05-1990" becomes "1990-05-17".
			// If parsing fails, the raw text is sent unchanged.
			SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			String reformattedDate;
			try {
				reformattedDate = fromUser.format(myFormat.parse(dobEditText.getText().toString()));
			} catch (ParseException e) {
				reformattedDate = dobEditText.getText().toString();
				e.printStackTrace();
			}
			Log.d("this is date", "dateformat" + reformattedDate);

			showProgressDialog();
			// Sends the merchant private key, the first region id and the firstEdit city and
			// district ids with the form values, with "en" as the language.
			Call<SignUp> editProfileCall = RestaurantModule.createService(IBackendAPI.class).editProfile(aboutMerchant.getAboutMerchantBody().getData().getPrivateKey(), user.getEmail(),
					aboutMerchant.getAboutMerchantBody().getData().getRegions().get(0).getId(), firstEditCityId, firstEditDistrictId, firstNameEditText.getText().toString().trim(),
					lastNameEditText.getText().toString().trim(), genderEditText.getText().toString().trim(), phoneEditText.getText().toString().trim(), reformattedDate, user.getId(),
					customerAddress.getId(), imageString, "en");
			editProfileCall.enqueue(new Callback<SignUp>() {

				@Override
				public void onResponse(Call<SignUp> call, Response<SignUp> response) {
					// An HTTP error status has no body and takes the failure path. Otherwise the
					// outcome is read from the status in the body header.
					if (response.body() == null) {
						onFailure(call, new HttpException(response));
						return;
					}
					switch (response.body().getHeader().getStatus()) {
					case 200:
						Gson gson = new Gson();
						String json = gson.toJson(response.body().getBody().getData());
						// Stores the returned user data as "UserData", so the next setPreferences
						// call loads the updated profile.
						prefsEditor.putString("UserData", json);
						prefsEditor.commit();
						Toast.makeText(getContext(), getString(R.string.profile_update_successfull), Toast.LENGTH_SHORT).show();
						break;
					case 403:
						// For 403 the server's own message is shown; any other status gets the
						// generic error.
						showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
						break;
					default:
						showDialog(getString(R.string.general_error), getString(R.string.ok));
						break;

					}

					dismissProgressDialog();
				}

				@Override
				public void onFailure(Call<SignUp> call, Throwable t) {
					// Also reached from onResponse when the body is null, so the progress dialog
					// is dismissed on every path.
					dismissProgressDialog();
					showDialog(getString(R.string.general_error), getString(R.string.ok));
				}
			});
		}

	}

	private void showProgressDialog() {
		progressDialog.setMessage(getString(R.string.loading_general));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cross:
			// Opens the drawer only when the host activity is a HomeActivity; otherwise the tap
			// does nothing.
			if (getActivity() != null && getActivity() instanceof HomeActivity) {
				HomeActivity fca = (HomeActivity) getActivity();
				fca.openDrawer();
			}
			break;
		case R.id.submit_button:
			editProfile();
			break;
		case R.id.gender_value:
			switchGender();
			break;
		case R.id.city:
			cityViewClickedFromAdd();
			break;
		case R.id.district:
			districtViewClickedFromAdd();
			break;	
		case R.id.dob:
			// The date picker is built on the first tap from the current day, month and year, and
			// later taps reuse that same dialog.
			if (datePickerDialog == null) {
				datePickerDialog = DialogBuilder.createDatePickerDialog(getActivity(), day, month, year, new ISetDateValue() {

					@Override
					public void setValue(String v, int d, int m, int y) {
						updateDateDisplay(v, d, m, y);
					}
				});
			}
			datePickerDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onProfileResponse(int from) {
		try {
			Runtime.getRuntime().gc();
			if (from == 0) {
				Intent startCustomCameraIntent = new Intent(getActivity(), CameraActivity.class);
		        startActivityForResult(startCustomCameraIntent, chooseCamera);
			} else if (from == 1) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, chooseGallery);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
