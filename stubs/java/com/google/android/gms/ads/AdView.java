/* Stand-in for Google Mobile Ads (not served by any registry here): no ad is ever served; every load fails through the listener that the app set. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: it takes no room, since nothing is ever loaded into it. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdListener.noFill(adListener);
    }

    /** Lets go of the listener, so no later answer reaches the screen. */
    public void destroy() {
        adListener = null;
    }
}
