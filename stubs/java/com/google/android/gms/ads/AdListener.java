/* Stand-in for Google Mobile Ads (not served by any registry here): no ad is ever served; every load fails through the listener that the app set. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onAdFailedToLoad(loadAdError.getCode());
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Tells the listener, on the main thread, that no ad was served. */
    static void noFill(final AdListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL));
                }
            });
        }
    }
}
