/*
 * Shows a four-section menu screen whose titles, descriptions and images come from merchant
 * treatments data, cached as JSON in the default SharedPreferences. onCreateView reads three
 * caches (merchant info, treatments and update dates) and draws from the cache when treatments are
 * stored. It also starts Retrofit calls to fill or refresh those caches. The merchant call must
 * succeed first, because the other two calls take the private key from its body. Replies are
 * written back through one shared editor and reloaded into fields by setPreferences. Tapping a
 * section adds a description fragment that carries that section's number.
 */
package com.lanvilor.browz.category;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.NewCategoriesAdapter;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.fragments.SearchFragment;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatments;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatmentsData;
import com.lanvilor.browz.model.ResponseModels.UpdateService;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as its own click listener, so the menu button and all four section layouts route to
 * onClick.
 */
public class NewCategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Each loaderImage n is the spinner shown over section n's image while that image downloads.
     */
    private ImageView third_image,second_image,loaderImage3,loaderImage2,first_image,loaderImage1,fourth_image,loaderImage4;
    private CustomFontTextView first_title_text,first_description_text,second_title_text,third_title_text,fourth_title_text,fourth_description_text,titleText;
    private RelativeLayout section_one,section_two,section_three,section_four;
    private NewCategoriesAdapter newCategoriesAdapter;
    /**
     * Built once in onCreate and reused by every show and dismiss call, so at most one loading
     * dialog exists.
     */
    ProgressDialog progressDialog;
    SharedPreferences sharedPrefs;
    /**
     * One editor is shared by every write, so a commit from any path also flushes values staged by
     * another path, such as the language staged in setLanguage.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * These three caches are overwritten by setPreferences before onCreateView tests them, so
     * their initial values never decide a branch there.
     */
    AboutMerchant aboutMerchantData=null;
    UpdateService updateServiceBody;
    MerchantTreatments merchanttreatments;
    /**
     * Language code sent with every request; setLanguage replaces this default before any call is
     * made.
     */
    String language="en";
    private boolean isFromMenu=true;
    private DisplayImageOptions imageOptions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        // Must follow the editor's creation, because it may stage a language value on it, and must
        // run before any getString call so resources follow the chosen locale.
        setLanguage();
        progressDialog = new ProgressDialog(getContext());


        // One option set serves all four images: the same placeholder while loading, on failure
        // and for an empty URI, with memory and disk caching so a reopened screen reuses
        // downloads.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_img_details)
                .showImageOnFail(R.drawable.bg_img_details)
                .showImageOnLoading(R.drawable.bg_img_details)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_category, container, false);

        // Re-applied each time the view is built, so the header text read later by getString
        // follows the stored language.
        setLanguage();
        // Drawer setup happens only when the host is HomeActivity; any other host skips it.
        if(getActivity()!=null && getActivity() instanceof HomeActivity){

            HomeActivity fca = (HomeActivity) getActivity();

            fca.setUpDrawer();
        }

        // Views must be bound before populateData writes to them, and setPreferences must run
        // before the checks below, since they read only what it loads.
        initViews(view);
        initListeners(view);
        setPreferences();


        try{
            // Nothing is cached yet, so the first call shows the dialog and, on reply, chains the
            // treatments and update calls when those caches are also empty.
            if(aboutMerchantData==null)
            {
                aboutMerchantCall(true,true);
            }
            else
            {
                // Entry 0 of the stored update list holds the date compared with the merchant
                // header, and a mismatch refetches merchant data silently with no chained calls.
                // These dates come from an earlier updateService reply, because the call at the
                // end of this block has not answered yet.
                if(updateServiceBody!=null && !aboutMerchantData.getHeader().getModificationDate().equals(updateServiceBody.getBody().getData().get(0).getModificationDate()))
                {
                    aboutMerchantCall(false,false);
                }

                if(merchanttreatments==null){
                    getMerchantCategories(true);
                }
                else
                {
                    if(updateServiceBody!=null)
                    {
                        Gson gsonx =  new Gson();
                        // Reparses the same stored JSON that setPreferences read moments earlier,
                        // so the drawn content equals the cached treatments.
                        merchanttreatments = gsonx.fromJson(sharedPrefs.getString("Treatments", ""), MerchantTreatments.class);
                        populateData();

                        // Entry 3 of the update list pairs with the treatments header. When the
                        // dates differ, the cached sections stay on screen until the silent
                        // refetch answers and redraws them.
                        if(!merchanttreatments.getHeader().getModificationDate().equals(updateServiceBody.getBody().getData().get(3).getModificationDate()))
                        {
                            getMerchantCategories(false);

                        }
                    }
                    else
                    {
                        // With no dates stored, the cached sections are drawn without the check.
                        populateData();
                    }
                }
                // Runs only when merchant data was already cached. On a first launch it is chained
                // from aboutMerchantCall instead, once the key is known.
                updateService();
            }

        }catch (Exception e){
            // Any throw above, such as a missing header or an update list with fewer than four
            // entries, is logged and the view is still returned, possibly with unfilled sections.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Replaces all three fields from storage at once. It is called here and after each merchant
     * reply, so updateServiceBody reflects newly saved dates only at those points.
     */
    private void setPreferences(){
        Gson gson =  new Gson();
        aboutMerchantData = gson.fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
        merchanttreatments = gson.fromJson(sharedPrefs.getString("Treatments", ""), MerchantTreatments.class);
        updateServiceBody = gson.fromJson(sharedPrefs.getString("UpdateServices", ""), UpdateService.class);

    }

    /**
     * Requires merchanttreatments to be non-null and the views bound by initViews; the first null
     * reference throws.
     */
    private void populateData() {
        loadTitles();
        setLetterSpacing();

    }

    /**
     * Picks one entry per section number from the treatments list. When two entries share a number
     * the later one wins, and a section with no entry keeps its layout's defaults.
     */
    private void loadTitles() {
        MerchantTreatmentsData section1=null;
        MerchantTreatmentsData section2=null;
        MerchantTreatmentsData section3=null;
        MerchantTreatmentsData section4=null;
        for(MerchantTreatmentsData merchantData :merchanttreatments.getBody().getData()){
            if(merchantData.getSection().equalsIgnoreCase("1"))
            {
                section1 = merchantData;
            }
            if(merchantData.getSection().equalsIgnoreCase("2"))
            {
                section2 = merchantData;
            }
            if(merchantData.getSection().equalsIgnoreCase("3"))
            {
                section3 = merchantData;
            }
            if(merchantData.getSection().equalsIgnoreCase("4"))
            {

                section4 = merchantData;
            }
        }
        // Sections 1 and 4 show a name and a short description, while sections 2 and 3 show only a
        // name. The text is uppercased before HTML parsing.
        if(section1!=null)
        {

            first_title_text.setText(Html.fromHtml(section1.getName().toUpperCase()));
            first_description_text.setText(Html.fromHtml(section1.getShortDescription().toUpperCase()));
            ImageLoader.getInstance()
                    .displayImage(section1.getMedia()+section1.getImages().getServices().getServicesXxhdpi(), first_image, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The spinner turns with the app's shared rotation animation while the
                            // download runs. Each end state (failed, complete or cancelled) stops
                            // it and hides it.
                            if (view != null) {
                                loaderImage1.setVisibility(View.VISIBLE);
                                loaderImage1.startAnimation(LoyaltierApp.rotation);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (view != null) {
                                loaderImage1.clearAnimation();
                                loaderImage1.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (view != null) {
                                loaderImage1.clearAnimation();
                                loaderImage1.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (view != null) {
                                loaderImage1.clearAnimation();
                                loaderImage1.setVisibility(View.GONE);
                            }
                        }
                    });

        }
        if(section2!=null)
        {
            second_title_text.setText(Html.fromHtml(section2.getName().toUpperCase()));

            // Follows section 1's loader pattern, driving loaderImage2.
            ImageLoader.getInstance()
                    .displayImage(section2.getMedia()+section2.getImages().getServices().getServicesXxhdpi(), second_image, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (view != null) {
                                loaderImage2.setVisibility(View.VISIBLE);
                                loaderImage2.startAnimation(LoyaltierApp.rotation);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (view != null) {
                                loaderImage2.clearAnimation();
                                loaderImage2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (view != null) {
                                loaderImage2.clearAnimation();
                                loaderImage2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (view != null) {
                                loaderImage2.clearAnimation();
                                loaderImage2.setVisibility(View.GONE);
                            }
                        }
                    });
        }
        if(section3!=null)
        {
            third_title_text.setText(Html.fromHtml(section3.getName().toUpperCase()));
            // Follows section 1's loader pattern, driving loaderImage3.
            ImageLoader.getInstance()
                    .displayImage(section3.getMedia()+section3.getImages().getServices().getServicesXxhdpi(), third_image, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (view != null) {
                                loaderImage3.setVisibility(View.VISIBLE);
                                loaderImage3.startAnimation(LoyaltierApp.rotation);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (view != null) {
                                loaderImage3.clearAnimation();
                                loaderImage3.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (view != null) {
                                loaderImage3.clearAnimation();
                                loaderImage3.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (view != null) {
                                loaderImage3.clearAnimation();
                                loaderImage3.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        if(section4!=null)
        {
            fourth_title_text.setText(Html.fromHtml(section4.getName().toUpperCase()));

            fourth_description_text.setText(Html.fromHtml(section4.getShortDescription().toUpperCase()));



            // Follows section 1's loader pattern, driving loaderImage4.
            ImageLoader.getInstance()
                    .displayImage(section4.getMedia()+section4.getImages().getServices().getServicesXxhdpi(), fourth_image, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (view != null) {
                                loaderImage4.setVisibility(View.VISIBLE);
                                loaderImage4.startAnimation(LoyaltierApp.rotation);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (view != null) {
                                loaderImage4.clearAnimation();
                                loaderImage4.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (view != null) {
                                loaderImage4.clearAnimation();
                                loaderImage4.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (view != null) {
                                loaderImage4.clearAnimation();
                                loaderImage4.setVisibility(View.GONE);
                            }
                        }
                    });

        }



    }


    /**
     * A stored choice always wins. With none stored, a device locale of Arabic picks "ar" and any
     * other picks "en". The new value is staged on the shared editor but not committed here, so it
     * reaches storage with the next commit on that editor, such as after a network reply.
     */
    private void setLanguage() {
        language = sharedPrefs.getString("language", null);
        if(language==null) {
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
     * Sets both the JVM default locale and the resource configuration. For example, "ar" makes
     * later getString calls resolve Arabic resources where they exist.
     */
    private void loadLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Only delegates, so nothing refreshes on resume; data changes only when the view is rebuilt
     * or a pending call answers.
     */
    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Must run after initViews, since it uses the section fields bound there.
     */
    private void initListeners(View view){

        ((ImageButton)view.findViewById(R.id.ibMenu)).setOnClickListener(this);
        section_one.setOnClickListener(this);
        section_two.setOnClickListener(this);
        section_three.setOnClickListener(this);
        section_four.setOnClickListener(this);
    }

    /**
     * Looks up every view once per inflated layout. An id absent from the layout leaves its field
     * null, and a later call on it throws.
     */
    private void initViews(View view){
        titleText = (CustomFontTextView)view.findViewById(R.id.title_text);

        first_title_text = (CustomFontTextView)view.findViewById(R.id.first_title_text);
        first_description_text = (CustomFontTextView)view.findViewById(R.id.first_description_text);
        second_title_text = (CustomFontTextView)view.findViewById(R.id.second_title_text);
        third_title_text = (CustomFontTextView)view.findViewById(R.id.third_title_text);
        fourth_title_text = (CustomFontTextView)view.findViewById(R.id.fourth_title_text);
        fourth_description_text = (CustomFontTextView)view.findViewById(R.id.fourth_description_text);

        first_image = (ImageView)view.findViewById(R.id.first_image);
        second_image = (ImageView)view.findViewById(R.id.second_image);
        third_image = (ImageView)view.findViewById(R.id.third_image);
        fourth_image = (ImageView)view.findViewById(R.id.fourth_image);

        section_one =(RelativeLayout) view.findViewById(R.id.section_one);
        section_two =(RelativeLayout) view.findViewById(R.id.section_two);
        section_three =(RelativeLayout) view.findViewById(R.id.section_three);
        section_four =(RelativeLayout) view.findViewById(R.id.section_four);

        loaderImage4 =(ImageView) view.findViewById(R.id.loaderImage4);
        loaderImage3 =(ImageView) view.findViewById(R.id.loaderImage3);
        loaderImage2 =(ImageView) view.findViewById(R.id.loaderImage2);
        loaderImage1 =(ImageView) view.findViewById(R.id.loaderImage1);




    }


    /**
     * Also sets the header text, so the menu title replaces the layout's own header text only once
     * populateData runs.
     */
    private void setLetterSpacing(){

        titleText.setText(getString(R.string.browz_menu));
        // The same 8.8f value is passed to every label, the header included.
        first_title_text.setSpacing(8.8f);
        first_description_text.setSpacing(8.8f);
        second_title_text.setSpacing(8.8f);
        third_title_text.setSpacing(8.8f);
        fourth_title_text.setSpacing(8.8f);
        fourth_description_text.setSpacing(8.8f);
        titleText.setSpacing(8.8f);


    }





    /**
     * Needs aboutMerchantData with body data, since the private key comes from it; a null there
     * throws before the request is queued.
     */
    private void updateService() {

        Log.d("serverCall","update service start");
        Call<UpdateService> updateServiceCall = RestaurantModule.createService(IBackendAPI.class).updateService(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(),language);
        updateServiceCall.enqueue(new Callback<UpdateService>() {
            @Override
            public void onResponse(Call<UpdateService> call, Response<UpdateService> response) {
                Log.d("serverCall","update service response");
                // A reply without a body is routed to onFailure as an HttpException, so one path
                // handles both outcomes.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                Gson gson = new Gson();

                // convert java object to JSON format,
                // and returned as JSON formatted string
                String json = gson.toJson(response.body());

                // write JSON string to preferences
                prefsEditor.putString("UpdateServices",json);
                // Only storage changes here, not the updateServiceBody field; the new dates are
                // read at the next setPreferences call.
                prefsEditor.commit();
            }

            @Override
            public void onFailure(Call<UpdateService> call, Throwable t) {
                // Failures are only logged, so the previously stored update dates remain in use.
                t.toString();
                Log.d("serverCall","update service failure");

            }
        });

    }

    /**
     * isShowDialog controls only the loading dialog, and toRunExtra lets a reply chain the
     * treatments and update calls when their caches are empty. onCreateView passes true for both
     * on first load and false for both in a silent refresh.
     */
    private void aboutMerchantCall(boolean isShowDialog,boolean toRunExtra) {
        Log.d("serverCall","about service start");
        if(isShowDialog)
        showProgressDialog();

        // This request uses a fixed key string, whereas the later calls use the private key
        // returned in this reply.
        Call<AboutMerchant> aboutMerchangt = RestaurantModule.createService(IBackendAPI.class).getAboutMerchant("YOUR_MERCHANT_KEY",language);
        aboutMerchangt.enqueue(new Callback<AboutMerchant>() {
            @Override
            public void onResponse(Call<AboutMerchant> call, Response<AboutMerchant> response) {
                Log.d("serverCall","about service response");
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                Gson gson = new Gson();

                // convert java object to JSON format,
                // and returned as JSON formatted string
                String json = gson.toJson(response.body());

                // write JSON string to preferences
                prefsEditor.putString("AboutMerchant",json);
                prefsEditor.commit();
                // Reloading all caches fills aboutMerchantData, which both chained calls need for
                // their key.
                setPreferences();
                // The treatments call reuses the dialog already open, since showProgressDialog
                // does nothing while it is showing.
                if(merchanttreatments==null && toRunExtra){
                    getMerchantCategories(true);
                }
                else
                {
                    dismissProgressDialog();
                }

                // With toRunExtra false, both else branches run and the dialog closes. When update
                // dates are already stored, this branch dismisses the dialog at once, even while
                // the treatments call above is still pending.
                if(updateServiceBody==null && toRunExtra){
                    updateService();
                }
                else
                {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<AboutMerchant> call, Throwable t) {
                Log.d("serverCall","about service failure");
                // Only the dialog closes; storage and fields stay as they were, so the next
                // onCreateView with no merchant cache tries again.
                dismissProgressDialog();

            }
        });
    }

    /**
     * Writes the current merchanttreatments under the key that setPreferences reads. commit writes
     * synchronously before returning.
     */
    private void saveCategoriesToPreferences() {
        Gson gson = new Gson();
        String json = gson.toJson(merchanttreatments);
        prefsEditor.putString("Treatments", json);
        prefsEditor.commit();
    }

    /**
     * Needs aboutMerchantData with body data for the private key. An HTTP error goes to onFailure;
     * a reply branches on the status in its header. Error dialogs appear only when isShowDialog is
     * set, so background refreshes fail silently.
     */
    private void getMerchantCategories(final boolean isShowDialog) {
        Log.d("serverCall","treatment service start");

        if(isShowDialog)
            showProgressDialog();

        // The private key comes from the merchant body, so aboutMerchantData must already be
        // loaded.
        Call<MerchantTreatments> merchantCategories = RestaurantModule.createService(IBackendAPI.class).treatments(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language);
        merchantCategories.enqueue(new Callback<MerchantTreatments>() {
            @Override
            public void onResponse(Call<MerchantTreatments> call, Response<MerchantTreatments> response) {
                Log.d("serverCall","treatment service response");
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The dialog closes for every reply that has a body, before its status is read.
                dismissProgressDialog();
                try {
                    // The status inside the body header, not the HTTP code, selects the branch.
                    switch (response.body().getHeader().getStatus()) {
                        case 200:
                            try {
                                // The data is stored, cached and drawn before the arguments are
                                // cleared. For a fragment created without arguments, that clear
                                // throws only after drawing, and the inner catch absorbs it.
                                merchanttreatments = response.body();
                                saveCategoriesToPreferences();
                                populateData();
                                getArguments().clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 403:

                            if (isShowDialog) {
                                // For status 403 the server's own message is shown, instead of the
                                // general error used for other statuses.
                                showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                            }

                            break;


                        default:
                            if (isShowDialog) {
                                showDialog(getString(R.string.general_error), getString(R.string.ok));
                            }
                            break;
                    }
                }
                catch (Exception e) {
                    // Catches a missing header, and also getString or dialog calls made after the
                    // fragment has left its activity.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MerchantTreatments> call, Throwable t) {
                Log.d("serverCall","treatment service failure");
                if(isShowDialog) {
                    dismissProgressDialog();
                    // getString needs an attached fragment, so the error dialog is skipped once
                    // the fragment is detached.
                    if (!isAdded()) return;
                    showDialog(getString(R.string.general_error), getString(R.string.ok));
                }
            }
        });
    }



    /**
     * Builds a one-button alert on the host activity. The button only dismisses it, and a touch
     * outside also cancels it.
     */
    private void showDialog(String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(buttonText,
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    private void showProgressDialog() {
        // Shows only when hidden, so chained calls do not restack it. It cannot be cancelled by
        // the user and stays until dismissProgressDialog runs.
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.loading_general));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }


    private void dismissProgressDialog() {
        // Does nothing when already hidden, so several callbacks can each call it in turn.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibMenu:
                // Hides the keyboard through the header view's window token before the drawer
                // opens.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
                if(getActivity()!=null&&  getActivity() instanceof HomeActivity){

                    HomeActivity fca = (HomeActivity)getActivity();
                    fca.openDrawer();
                }
                break;
            // These section strings match the numbers loadTitles reads, so a tap opens details for
            // the same data drawn in that slot.
            case R.id.section_one:
                moveToDescription("1");
                break;
            case R.id.section_two:
                moveToDescription("2");
                break;
            case R.id.section_three:
                moveToDescription("3");
                break;
            case R.id.section_four:
                moveToDescription("4");
                break;
            default: break;
        }
    }


    /**
     * Adds rather than replaces, so this fragment stays underneath and returns on back press. The
     * tapped number travels in the "section" argument.
     */
    private void moveToDescription(String section){
        Fragment  frag = new NewProductDescriptionFragment();
        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // Sets the enter, exit, pop-enter and pop-exit animations, using the same pair going
        // forward and coming back.
        ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out );


        Bundle bun = new Bundle();
        bun.putString("section", section);
        frag.setArguments(bun);
        ft.add(R.id.content_frame, frag, "NewCategoryFragment");
        ft.addToBackStack("NewCategoryFragment");
        ft.commit();
    }

    /**
     * Follows the add-and-back-stack pattern of moveToDescription, with no arguments and its own
     * tag and back-stack name.
     */
    private void moveToSearch(){
        Fragment  frag = new SearchFragment();
        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out );


        ft.add(R.id.content_frame, frag, "NewProductsActivity");
        ft.addToBackStack("NewProductsActivity");
        ft.commit();
    }

}
