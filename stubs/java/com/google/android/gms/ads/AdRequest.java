/* Stand-in for Google Mobile Ads (not served by any registry here): no ad is ever served; every load fails through the listener that the app set. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
