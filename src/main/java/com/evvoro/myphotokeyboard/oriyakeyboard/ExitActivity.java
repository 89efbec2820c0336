/*
 * Builds its ad view only from the native ad that HomePage holds in a static field. When that
 * field is empty, the ad frame keeps the visibility its layout gives it.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.evvoro.myphotokeyboard.oriyakeyboard.ui.HomePage;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** Asks whether to leave: yes closes the app, no goes back. Shows the exit native ad if one loaded. */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        FrameLayout adFrame = findViewById(R.id.flNativeAds);
        if (HomePage.unifiedNativeAdbackup != null) {
            // A new UnifiedNativeAdView wraps the ad that is already held, so nothing is loaded
            // here.
            UnifiedNativeAdView adView = new UnifiedNativeAdView(this);
            adView.setNativeAd(HomePage.unifiedNativeAdbackup);
            adFrame.addView(adView);
            adFrame.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this screen together with every screen below it in the
                // task that shares its affinity, which closes the app.
                finishAffinity();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
