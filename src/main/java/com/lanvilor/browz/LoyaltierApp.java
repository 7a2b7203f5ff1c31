/*
 * Application subclass whose onCreate sets up shared process state: it initialises Preferences,
 * stores static references to itself and its application context, loads a reusable rotation
 * animation, and configures the global ImageLoader with a disk cache in the app cache directory.
 * The static helpers read that state afterwards, so they give correct results only once onCreate
 * has run: getSessionId and isAuthorized go through Preferences, while the connectivity check and
 * toasts go through the stored context. isAuthorized needs a non-empty session id and a cleared
 * expiry flag.
 */
package com.lanvilor.browz;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lanvilor.browz.data.Preferences;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class LoyaltierApp extends Application {
    /**
     * Handler bound to the looper of the thread that first loads this class.
     */
    public static final Handler mHandler = new Handler();
    private static final String TAG = LoyaltierApp.class.getSimpleName();
    /**
     * Set in onCreate and null before it; the ImageLoader disk cache writes into this directory.
     */
    public static File cacheDir;
    private static LoyaltierApp loyaltierAppInstance;
    private static Context mAppContext;
    /**
     * Loaded once in onCreate from R.anim.rotate and shared statically so screens need not load
     * their own copy.
     */
    public static Animation rotation;
    private DisplayImageOptions imageOptions;

    public static LoyaltierApp getLoyaltierAppInstance() {
        return loyaltierAppInstance;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static String getSessionId() {
        return Preferences.getStringByKey("SessionId");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences is initialised first because getSessionId, isAuthorized and the other static
        // getters read through it.
        Preferences.init(this);
        mAppContext = getApplicationContext();
        loyaltierAppInstance = this;
        rotation =
                AnimationUtils.loadAnimation(this, R.anim.rotate);


        // Images are cached on disk but not in memory, downsampled by powers of two and decoded as
        // RGB_565 (2 bytes per pixel instead of 4). Views are reset before each load and show
        // loading_progress while waiting; empty-uri and failure images are null.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(null)
                .showImageOnFail(null).showImageOnLoading(R.drawable.loading_progress).resetViewBeforeLoading(true)
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();


        try {
            cacheDir = getCacheDir();
            // The directory is created when missing so the disk cache has somewhere to write.
            if (!cacheDir.exists())
                cacheDir.mkdirs();

            // Three worker threads run below normal priority and take tasks in FIFO order. Memory
            // caching uses weak references, and the disk cache in cacheDir has no size limit.
            // Images written to disk are bounded to 400 by 400 pixels, with no extra processor.
            ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().imageDownloader(new BaseImageDownloader(getApplicationContext())).defaultDisplayImageOptions(imageOptions).imageDecoder(new BaseImageDecoder(false)).memoryCache(new WeakMemoryCache()).diskCache(new UnlimitedDiskCache(cacheDir)).tasksProcessingOrder(QueueProcessingType.FIFO).diskCacheExtraOptions(400, 400, null).build();

            // init must come before the other calls on the singleton, which use the configuration
            // set here.
            ImageLoader.getInstance().init(conf);
            ImageLoader.getInstance().denyNetworkDownloads(false);
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().handleSlowNetwork(true);
        } catch (
                Exception e) {

        }
    }


    private static boolean isLoggedIn() {
        // Any stored session id other than the empty string counts as logged in.
        return !"".equals(getSessionId());
    }

    public static boolean isAuthorized() {

        // Both conditions must hold: a non-empty id whose expiredSessionId flag is true still
        // gives false.
        return isLoggedIn() && !expiredSessionId();
    }

    private static boolean expiredSessionId() {
        return Preferences.getBooleanByKey("expiredSessionId");
    }

    /**
     * Wi-Fi and mobile are checked separately. A null NetworkInfo, meaning the device has no such
     * transport, counts as disconnected, and true is returned if either is connected. Other
     * transport types are not considered.
     */
    public static boolean hasWifiOrMobileConnection() {
        ConnectivityManager conMan = (ConnectivityManager) getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiConn = networkInfo != null && networkInfo.isConnected();
        networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileConn = false;
        if (networkInfo != null) {
            isMobileConn = networkInfo.isConnected();
        }
        return isWifiConn || isMobileConn;
    }

    public static void showToast(String e) {
        showToast(e, Toast.LENGTH_SHORT);
    }

    /**
     * The application context is used, so this works without an activity; the toast is centred
     * with zero x and y offsets.
     */
    public static void showToast(String e, int duration) {
        Toast toast = Toast.makeText(getAppContext(), e, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


}
