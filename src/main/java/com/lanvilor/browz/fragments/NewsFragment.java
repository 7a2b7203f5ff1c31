/*
 * Shows the merchant's news items in a swipeable pager, with a title and a back button that opens
 * the home drawer. On creation it reads saved preferences and applies the saved or device
 * language. When the view is built it loads cached news, merchant and update-service JSON. If the
 * cached news header date matches the update-service entry it shows the cache; otherwise it
 * fetches news from the backend. A successful fetch is saved back to preferences and shown in the
 * pager. The left and right arrows blink for seven seconds to hint at swiping.
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanvilor.browz.HomeActivity;
import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.NewsSliderAdapter;
import com.lanvilor.browz.backend.IBackendAPI;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.MerchantNews;
import com.lanvilor.browz.model.ResponseModels.UpdateService;
import com.lanvilor.browz.module.RestaurantModule;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewsFragment extends Fragment implements View.OnClickListener {

    private ViewPager mPager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private ImageView shareButton;
    private CustomFontTextView title_text;

    private NewsSliderAdapter slideAdapter;
    private ProgressDialog progressDialog;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    AboutMerchant aboutMerchantData;
    UpdateService updateServiceBody;
    /**
     * Last news reply saved under the "News" preference key, or null when none has been saved yet.
     */
    private MerchantNews merchantNews;
    /**
     * Starts as "en", but setLanguage replaces it in onCreate before any view or request uses it.
     */
    String language = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preferences and editor must exist before setLanguage, which reads and writes them.
        // The locale is applied here, before onCreateView inflates the layout, so the strings
        // loaded there come in the chosen language.
        super.onCreate(savedInstanceState);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        setLanguage();
        progressDialog = new ProgressDialog(getContext());
    }

    private void setPreferences() {
        Gson gson = new Gson();
        // A missing key yields "", and Gson returns null for empty input. Each of these three
        // fields stays null until its JSON has been saved by some earlier call.
        aboutMerchantData = gson.fromJson(sharedPrefs.getString("AboutMerchant", ""), AboutMerchant.class);
        updateServiceBody = gson.fromJson(sharedPrefs.getString("UpdateServices", ""), UpdateService.class);
        merchantNews = gson.fromJson(sharedPrefs.getString("News", ""), MerchantNews.class);
    }

    private void setLanguage() {
        // A saved choice always wins. Without one, a device language of "fa" selects Persian, and
        // anything else falls back to English. For example, a device set to "de" gives "en".
        language = sharedPrefs.getString("language", null);
        if (language == null) {
            if (getResources().getConfiguration()
                    .locale.getLanguage().equalsIgnoreCase("fa")) {
                language = "fa";
                // The editor only stages this value. It reaches storage when prefsEditor is
                // committed, which in this class happens in the news success branch.
                prefsEditor.putString("language", "fa");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }
        loadLanguage(language);
    }

    private void loadLanguage(String language) {
        Log.d("talk to us", "load language called");
        Locale myLocale = new Locale(language);
        // Setting both the default Locale and the resources configuration makes later getString
        // calls return text in the chosen language. Those calls include the title, the loading
        // message and the dialog messages.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Must run before the freshness check below and before getNews, which reads the private
        // key from aboutMerchantData.
        setPreferences();
        initViews(view);
        initListeners(view);
        if (merchantNews != null && updateServiceBody != null) {
            // The cache is shown only when its header modification date equals that of the third
            // entry in the update-service data. For example, a cached date "A" and an update date
            // "B" trigger a new request, while "A" and "A" reuse the cache without any network
            // call.
            if (!merchantNews.getHeader().getModificationDate().equals(updateServiceBody.getBody().getData().get(2).getModificationDate())) {
                Log.d("test", "eeeeeeeee xxx2");
                getNews();
            } else {
                slideAdapter = new NewsSliderAdapter(getActivity(), merchantNews.getBody().getData());
                populateList();
                animationStuff();
            }
        } else {
            Log.d("test", "eeeeeeeee xxx");
            getNews();
        }

        // Also reached while a request is still running, so the arrows blink even before the pager
        // has data.
        animationStuff();

        return view;
    }

    private void initListeners(View view) {
        ImageButton back = (ImageButton) view.findViewById(R.id.ibBack);
        back.setOnClickListener(this);
    }

    private void setLetterSpacing() {
        title_text.setText(getString(R.string.news_title));
        // Applies the custom letter spacing to the title text that was set just before.
        title_text.setSpacing(8.8f);
    }

    private void initViews(View view) {
        mPager = (ViewPager) view.findViewById(R.id.pager);
        title_text = (CustomFontTextView) view.findViewById(R.id.title_text);
        leftArrow = (ImageView) view.findViewById(R.id.left_arrow);
        rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        setLetterSpacing();
    }


    private void animationStuff(){
        //animation stuff
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        // Each fade lasts 1 s. With REVERSE and INFINITE repeats, one full blink takes 2 s. This
        // runs until the delayed task below stops it.
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        leftArrow.startAnimation(anim);
        rightArrow.startAnimation(anim);

        //Now add the visibility gone after few secs from here..
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the task also runs there. After 7000 ms it
        // stops both arrows and hides them for the rest of this view's life.
        handler.postDelayed(new Runnable() {
            public void run() {
                leftArrow.clearAnimation();
                rightArrow.clearAnimation();
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            }
        }, 7000);   //7 seconds
    }

    protected void populateList() {
        // The pager shows nothing until an adapter is set, either from the cache or from a
        // successful reply.
        mPager.setAdapter(slideAdapter);
    }

    private void showProgressDialog() {
        // The checks keep a repeated call from showing the dialog twice, and keep dismiss from
        // acting on a dialog that is not shown.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.loading_general));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void getNews() {
        Log.d("serverCall", "news service start");
        showProgressDialog();
        // The request is keyed by the merchant private key from the cached AboutMerchant data,
        // together with the current language.
        Call<MerchantNews> getNews = RestaurantModule.createService(IBackendAPI.class)
                .getNews(aboutMerchantData.getAboutMerchantBody().getData().getPrivateKey(), language);
        getNews.enqueue(new Callback<MerchantNews>() {
            @Override
            public void onResponse(Call<MerchantNews> call, Response<MerchantNews> response) {
                Log.d("serverCall", "news service response");
                if (response.body() == null) {
                    // A missing body is passed to onFailure, so the progress dialog is closed and
                    // an error may be shown there.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!isAdded() && response.body().getHeader().getStatus() != 200) {
                    dismissProgressDialog();
                    return;
                }
                // An HTTP error has no body and is handled as a failure. Otherwise the outcome
                // depends on the status in the response header. A 403 shows the server's own
                // message. Any other non-200 status shows the generic error. Once the screen is
                // left, a news reply is only stored.
                switch (response.body().getHeader().getStatus()) {
                    case 200:
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        // Saving the reply lets the next onCreateView reuse it while the
                        // update-service modification date stays the same.
                        prefsEditor.putString("News", json);
                        // commit writes synchronously. It also stores any language value staged
                        // earlier by setLanguage.
                        prefsEditor.commit();
                        if (!isAdded())
                            break;
                        slideAdapter = new NewsSliderAdapter(getActivity(), response.body().getBody().getData());
                        populateList();
                        animationStuff();
                        break;
                    case 403:
                        showDialog(response.body().getHeader().getMessage(), getString(R.string.ok));
                        break;
                    default:
                        showDialog(getString(R.string.general_error), getString(R.string.ok));
                        break;
                }
                // Runs after every branch of the switch, so the loading dialog always closes once
                // a body arrives.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<MerchantNews> call, Throwable t) {
                Log.d("serverCall", "news service failure");
                dismissProgressDialog();
                // A fragment that is no longer added has no screen for an alert, so the failure is
                // only logged.
                if (!isAdded()) return;
                showDialog(getString(R.string.general_error), getString(R.string.ok));
            }
        });
    }

    private void showDialog(String message, String buttonText) {
        AlertDialog.Builder builder;
        // Needs a live activity, which is why each caller checks isAdded or runs while the screen
        // is shown.
        builder = new AlertDialog.Builder(getActivity());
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                // The back button opens the navigation drawer only when the host is a
                // HomeActivity. In any other host it does nothing.
                if (getActivity() != null) {
                    if (getActivity() instanceof HomeActivity) {
                        HomeActivity fca = (HomeActivity) getActivity();
                        fca.openDrawer();
                    }
                }
                break;
        }
    }
}
