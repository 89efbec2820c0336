/*
 * Holds at most one loaded AppOpenAd plus a flag for a request in flight. Constructing the manager
 * registers it for the application's activity callbacks, and only onActivityStarted acts on them.
 * That callback hands the held ad to the screen being started and asks for a replacement right
 * away, so the ad shown at one start was loaded after an earlier start. The first start after
 * launch shows nothing and only begins loading.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.MyApplication;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** The app-open ad: asked for, and shown once held, each time one of the app's screens comes to the front. */
public class Open_AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd;
    private boolean isLoading;

    public Open_AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        // fetchAd returns early here if a request is already loading or a loaded ad has not been
        // shown yet.
        if (appOpenAd != null || isLoading) {
            return;
        }
        isLoading = true;
        // The ad request comes from ConsentSDK, and the unit id comes from the keyboard_app_open
        // string resource.
        AppOpenAd.load(myApplication, myApplication.getString(R.string.keyboard_app_open), ConsentSDK.getAdRequest(myApplication),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        isLoading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the flag on failure lets the next started screen request again.
                        isLoading = false;
                    }
                });
    }

    /** Shows a held ad once on the screen that came to the front, then asks for the next one. */
    @Override
    public void onActivityStarted(Activity activity) {
        if (appOpenAd != null) {
            // The field is cleared before show, so the same ad is never shown twice and the
            // fetchAd call below can request a new one.
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.show(activity);
        }
        fetchAd();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
