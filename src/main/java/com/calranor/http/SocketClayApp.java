/*
 * Sets up the process at start: core and protection helpers, the saved night mode, ad
 * initialization, and an app open ad shown whenever the app comes to the foreground. Activity
 * callbacks keep currentActivity pointing at the latest started activity, and the process
 * lifecycle observer hands that activity to AppOpenAdManager on ON_START. The manager holds a
 * single ad at a time: showing consumes it and starts loading the next, so an ad appears on a
 * foreground visit only if an earlier visit already loaded one.
 */
package com.calranor.http;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.calranor.sshservice.SocketClayCore;
import com.calranor.sshservice.config.Settings;
import com.calranor.sshservice.util.SkProtect;

import java.util.Date;

import x1.g_2;
import x1.l_2;
import x1.m_2;

public class SocketClayApp extends Application implements ActivityLifecycleCallbacks, LifecycleObserver {

    public static SocketClayApp getInstance() {
        return instance;
    }

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static SocketClayApp instance;
    private static final String TAG = SocketClayApp.class.getSimpleName();
    /**
     * Activity that the next foreground ad is shown on; it is not updated while an ad is on
     * screen.
     */
    private Activity currentActivity;
    private AppOpenAdManager adManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The helpers are initialized before night mode is applied and before any activity can
        // start.
        SocketClayCore.init(this);
        SkProtect.init(this);

        applyNightMode(this);

        // Registration comes before adManager is created, which works because activity callbacks
        // only arrive after onCreate returns.
        registerActivityLifecycleCallbacks(this);
        // The initialization status is passed to onAdsInitialized, which does nothing with it.
        MobileAds.a(this, initializationStatus -> onAdsInitialized(initializationStatus));
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        adManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Track the current activity unless an app open ad is showing.
        if (!adManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public interface AdCallback {
        void onFinished();
    }

    private static void onAdsInitialized(d2.b_2 initializationStatus) {
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private static class AppOpenAdManager {

        /**
         * Ad unit id used to load the app open ad.
         */
        private static final String adUnitId = new Object() {
            // The string is computed once, when AppOpenAdManager is initialized: 38 bytes, each
            // the low 8 bits of a shifted int, decoded with the platform default charset.
            int value;

            @Override
            public String toString() {
                byte[] bs = new byte[38];
                bs[0] = (byte) (1666503904 >>> 24);
                bs[1] = (byte) (610381884 >>> 16);
                bs[2] = (byte) (1467528530 >>> 10);
                bs[3] = (byte) (-1620044412 >>> 2);
                bs[4] = (byte) (-161739933 >>> 14);
                bs[5] = (byte) (-873610840 >>> 10);
                bs[6] = (byte) (-1442093896 >>> 14);
                bs[7] = (byte) (1894002316 >>> 24);
                bs[8] = (byte) (-1507149180 >>> 7);
                bs[9] = (byte) (-700247449 >>> 11);
                bs[10] = (byte) (878414693 >>> 17);
                bs[11] = (byte) (-1030109695 >>> 11);
                bs[12] = (byte) (1566800285 >>> 3);
                bs[13] = (byte) (-395213153 >>> 5);
                bs[14] = (byte) (-787715547 >>> 14);
                bs[15] = (byte) (-1286035195 >>> 20);
                bs[16] = (byte) (22253549 >>> 12);
                bs[17] = (byte) (-1542637253 >>> 8);
                bs[18] = (byte) (-1495450841 >>> 21);
                bs[19] = (byte) (-1576759916 >>> 6);
                bs[20] = (byte) (2035846517 >>> 6);
                bs[21] = (byte) (-1718447253 >>> 4);
                bs[22] = (byte) (209633921 >>> 22);
                bs[23] = (byte) (-708765392 >>> 7);
                bs[24] = (byte) (1749060956 >>> 6);
                bs[25] = (byte) (-1089891038 >>> 11);
                bs[26] = (byte) (-1658427735 >>> 13);
                bs[27] = (byte) (-1177828771 >>> 14);
                bs[28] = (byte) (-244962436 >>> 13);
                bs[29] = (byte) (444433011 >>> 1);
                bs[30] = (byte) (235559165 >>> 22);
                bs[31] = (byte) (1696490374 >>> 4);
                bs[32] = (byte) (-1908866222 >>> 4);
                bs[33] = (byte) (1177844933 >>> 21);
                bs[34] = (byte) (794008508 >>> 7);
                bs[35] = (byte) (2006238806 >>> 5);
                bs[36] = (byte) (1279170625 >>> 7);
                value = -1708058262;
                bs[37] = (byte) (-1708058262 >>> 7);
                return new String(bs);
            }
        }.toString();

        /**
         * The single ready ad; it is cleared after it is dismissed or fails to show, so each ad is
         * shown at most once.
         */
        private z1.a_2 loadedAd = null;
        /**
         * True from request until either load callback, so overlapping requests are refused.
         */
        private boolean isLoading = false;
        /**
         * Also read by the outer class to freeze currentActivity while an ad is on screen.
         */
        private boolean isShowing = false;
        /**
         * Set on load success and used only by wasLoadedRecently.
         */
        private long loadedTimeMillis = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {

        }

        /**
         * Check if an ad was loaded recently and ready to show.
         */
        private boolean isAdAvailable() {
            return loadedAd != null && wasLoadedRecently();
        }

        /**
         * Request an ad if one is not already loading and there is no unused ad.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }

            // Set before the request so any call arriving during the load returns early; both
            // callbacks clear it.
            isLoading = true;
            g_2 request = new g_2.a_2().g();
            z1.a_2.b(context, adUnitId, request, 1, new z1.a_2.a_3() {
                @Override
                public void b(@NonNull z1.a_2 ad) {
                    loadedAd = ad;
                    isLoading = false;
                    // Stamping the time here starts the four-hour freshness window.
                    loadedTimeMillis = (new Date()).getTime();
                }

                @Override
                public void a(@NonNull m_2 loadAdError) {
                    // On failure only the flag is cleared, so the next show attempt asks for a new
                    // ad.
                    isLoading = false;
                }
            });
        }

        /**
         * Check if an ad exists and can be shown, otherwise attempts to load a new ad.
         */
        private void showAdIfAvailable(Activity activity) {

            // The callback is empty because a foreground show needs no follow-up.
            showAd(activity, new SocketClayApp.AdCallback() {
                @Override
                public void onFinished() {

                }
            });
        }

        /**
         * Check if an ad was loaded recently.
         */
        private boolean wasLoadedRecently() {
            // 4 × 60 × 60 × 1000 = 14,400,000 ms. An ad loaded at time t is still usable at t +
            // 3h59m; at t + 4h the check fails and showAd requests a fresh one.
            final long numMilliSecondsPerFourHours = 14400000L;
            return (new Date()).getTime() - loadedTimeMillis < numMilliSecondsPerFourHours;
        }

        /**
         * Show the ad if one isn't already showing.
         */
        public void showAd(Activity activity, final SocketClayApp.AdCallback callback) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowing) {
                return;
            }

            // If the app open ad is not available yet, show the ad as finished and load the next ad.
            if (!isAdAvailable()) {
                // The callback fires at once and a load starts for later, so this visit shows
                // nothing.
                callback.onFinished();
                loadAd(activity);
                return;
            }
            // Dismissal and failure to show both drop the ad, clear isShowing, notify the caller
            // and start loading a replacement.
            loadedAd.c(new l_2() {
                @Override
                public void b() {
                    loadedAd = null;
                    isShowing = false;
                    callback.onFinished();
                    loadAd(activity);
                }

                @Override
                public void c(@NonNull x1.b_2 adError) {
                    loadedAd = null;
                    isShowing = false;
                    callback.onFinished();
                    loadAd(activity);
                }

                @Override
                public void e() {
                }
            });
            // Set before d is called so any activity started while the ad is up leaves
            // currentActivity unchanged.
            isShowing = true;
            loadedAd.d(activity);
        }
    }

    /**
     * Called from onCreate, so the mode is set before the first activity is created.
     */
    private void applyNightMode(Context context) {
        Settings settings = new Settings(context);
        // Only the exact value "on" selects night mode; any other value selects light mode.
        if (settings.getModoNoturno().equals("on"))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
