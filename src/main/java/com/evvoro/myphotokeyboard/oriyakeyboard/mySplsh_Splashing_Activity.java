/*
 * Splash entry screen that checks the keyboard setup, asks for runtime permissions, handles ad
 * consent and an interstitial ad, then moves on. onCreate records whether this app's input method
 * is enabled and is the default, sizes the views, and requests permissions. A full grant leads to
 * onSuccess, and any denial closes the task through closeNow. onSuccess either shows the consent
 * flow before loading the ad, loads the ad directly when online, or waits 3000 ms offline. Every
 * path ends in the same choice: HomePage when the keyboard is both enabled and set, otherwise
 * StartActivity for result. The ad callbacks and onDestroy cancel the pending splashTimer
 * runnable.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.evvoro.myphotokeyboard.oriyakeyboard.ui.HomePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class mySplsh_Splashing_Activity extends Activity {
    ImageView img1, img2, gif;
    InterstitialAd interstitialAd, interstitialAd1;
    public static boolean packageisLoad2;
    public static ArrayList<String> packArr2;
    boolean isKeyboardEnabled, isKeyboardSet;
    private ConsentSDK consentSDK;
    Context context;
    /**
     * Request code for StartActivity. It shares the value 123 with the permission request, but
     * results for the two arrive in different callbacks.
     */
    private int REQ_ENABLE_KEYBOARD = 123;
    // Runs the splash's 3000 ms timer; the ad's answer and leaving the splash cancel it.
    private final Handler splashTimer = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.activity_splash );
        // Both keyboard checks run once here; every later navigation branch reads these stored
        // values, not fresh ones.
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();
        context = this;
        My_Helper.getHeightAndWidth( context );
        // Overwrites the width and height on My_Helper with the display's pixel size right after
        // getHeightAndWidth.
        My_Helper.width = getResources().getDisplayMetrics().widthPixels;
        My_Helper.height = getResources().getDisplayMetrics().heightPixels;
        img1 = findViewById( R.id.image );
        img2 = findViewById( R.id.image1 );
        gif = findViewById( R.id.gif );
        Glide.with( this ).load( R.drawable.splashgif ).into( gif );
        My_Helper.setSize( gif, 300, 300, false );
        My_Helper.setSize( img1, 1080, 1240, false );
        My_Helper.setSize( img2, 383, 55, false );
        permission();

    }

    private void grantOverlayPermission() {
        // Before Android M there is no overlay permission to request, so nothing happens. On M and
        // later, the system settings page for this package opens only if drawing overlays is still
        // not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays( this )) {
                Intent intent = new Intent( Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse( "package:" + getPackageName() ) );
                startActivityForResult( intent, 0 );
            }
        }
    }

    private void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
            };

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Request code 123 must match the check in onRequestPermissionsResult, or the
                // result is ignored.
                requestPermissions( PERMISSIONS, 123 );
            } else {
                onSuccess();
            }
        } else {
            onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        if (requestCode == 123) {
            // The system returns an empty result array when the request is interrupted, which is
            // treated the same as a denial.
            if (grantResults.length > 0) {
                // One denied permission out of the four is enough to show the toast and close, and
                // the return stops onSuccess from running.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText( context, " First   You Didn't allow the Important permission !", Toast.LENGTH_SHORT ).show();
                        closeNow();
                        return;
                    }
                }
                onSuccess();
            } else {
                Toast.makeText( context, " First   You Didn't allow the Important permission !", Toast.LENGTH_SHORT ).show();
                closeNow();
            }
        }
    }

    private void closeNow() {
        // finishAffinity closes every activity of this task, so the app leaves entirely instead of
        // just this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
    }

    public void onSuccess() {
        initConsentSDK( this );
        // The stored consent flag is checked first. After a completed consent the dialog is
        // skipped and, when online, the code falls through to loadInterstitial.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea( this )) {
            consentSDK.checkConsent( new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean userPrefersAdFree) {
                    // The flag is saved whatever the user chose, so the consent dialog runs at
                    // most once per install unless the preferences are cleared.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    loadInterstitial();
                }
            } );
        } else if (isNetworkAvailable()) {
            loadInterstitial();
        } else {
            // Offline there is no ad, so this timer alone decides when to leave the splash.
            splashTimer.postDelayed( new Runnable() {
                @Override
                public void run() {
                    if (isKeyboardEnabled && isKeyboardSet) {
                        Intent intent = new Intent( mySplsh_Splashing_Activity.this, HomePage.class );
                        startActivity( intent );
                        finish();
                    } else {
                        startActivityForResult( new Intent( getApplicationContext(), StartActivity.class ), REQ_ENABLE_KEYBOARD );
                    }

                }
            }, 3000 );
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder( this )
                .addCustomLogTag( "CUSTOM_TAG" )
                .addPrivacyPolicy( getString( R.string.privacy_link ) ) // Add your privacy policy url
                .addPublisherId( getString( R.string.publisher_id ) ) // Add your admob publisher id
                .build();
    }

    void setPref() {
        // Consent state lives in the private preferences file "consentpreff" under the key
        // "isDone", which is shared with isConsentDone.
        SharedPreferences preferences = getSharedPreferences( "consentpreff", MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( "isDone", true );
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences( "consentpreff", MODE_PRIVATE );
        return preferences.getBoolean( "isDone", false );
    }

    /**
     * Returns true only when the installer package name is non-empty and is one of the two listed
     * names. A missing installer or any exception yields false.
     */
    public static boolean isStoreVersion(final Context context) {
        List<String> validInstallers = new ArrayList<>( Arrays.asList( "com.android.vending", "com.google.android.feedback" ) );
        try {
            final String installer = context.getPackageManager().getInstallerPackageName( context.getPackageName() );
            return !TextUtils.isEmpty( installer ) && validInstallers.contains( installer );
        } catch (Exception e) {
            return false;
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd( this );
        interstitialAd.setAdUnitId( getString( R.string.keyboard_splash_intertial ) );
        interstitialAd.setAdListener( new AdListener() {
            @Override
            public void onAdClosed() {
                if (isKeyboardEnabled && isKeyboardSet) {
                    Intent intent = new Intent( mySplsh_Splashing_Activity.this, HomePage.class );
                    startActivity( intent );
                    finish();
                } else {
                    // Opens the keyboard setup screen for result and leaves this activity open,
                    // unlike the HomePage branch, which finishes it.
                    startActivityForResult( new Intent( getApplicationContext(), StartActivity.class ), REQ_ENABLE_KEYBOARD );

                }
            }

            @Override
            public void onAdLoaded() {
                // Cancels the pending 3000 ms timer so it does not navigate again after this
                // callback has done so.
                splashTimer.removeCallbacksAndMessages( null );
                if (isKeyboardEnabled && isKeyboardSet) {
                    Intent intent = new Intent( mySplsh_Splashing_Activity.this, HomePage.class );
                    startActivity( intent );
                    finish();
                } else {
                    startActivityForResult( new Intent( getApplicationContext(), StartActivity.class ), REQ_ENABLE_KEYBOARD );

                }
                // The ad is shown after the navigation intent has already been started.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                splashTimer.removeCallbacksAndMessages( null );
                if (isKeyboardEnabled && isKeyboardSet) {
                    Intent intent = new Intent( mySplsh_Splashing_Activity.this, HomePage.class );
                    startActivity( intent );
                    finish();
                } else {
                    startActivityForResult( new Intent( getApplicationContext(), StartActivity.class ), REQ_ENABLE_KEYBOARD );

                }
            }
        } );
        // ConsentSDK.getAdRequest builds the request, so the ad request follows the consent
        // result.
        interstitialAd.loadAd( ConsentSDK.getAdRequest( this ) );

        // This 3000 ms timer navigates if the ad has not answered by then; an answer cancels it.
        splashTimer.postDelayed( new Runnable() {
            @Override
            public void run() {
                if (isKeyboardEnabled && isKeyboardSet) {
                    Intent intent = new Intent( mySplsh_Splashing_Activity.this, HomePage.class );
                    startActivity( intent );
                    finish();
                } else {
                    startActivityForResult( new Intent( getApplicationContext(), StartActivity.class ), REQ_ENABLE_KEYBOARD );

                }
            }
        }, 3000 );

    }

    @Override
    protected void onDestroy() {
        splashTimer.removeCallbacksAndMessages( null );
        super.onDestroy();
    }

    private boolean KeyboardIsEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
        String s = imm.getEnabledInputMethodList().toString();
        // Matches by searching the text of the whole enabled-IME list for this package name, not
        // by comparing components one by one.
        if (s.contains( getApplicationContext().getPackageName() )) {
            return true;
        } else {
            return false;
        }
    }

    private boolean KeyboardIsSet() {
        // The setting holds the default IME as a flattened component name. unflattenFromString
        // returns null for null or unparsable text, and equals then gives false.
        ComponentName set = ComponentName.unflattenFromString( Settings.Secure.getString( getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD ) );
        // Only SimpleIME counts as set; any other IME from this package does not match.
        ComponentName mine = new ComponentName( getApplicationContext(), SimpleIME.class );
        if (mine.equals( set )) {
            return true;
        } else {
            return false;
        }
    }

    private void loadInterstitial1() {
        // Loads a second interstitial with the same ad unit but no listener, so nothing reacts
        // when it loads or fails.
        interstitialAd1 = new InterstitialAd( this );
        interstitialAd1.setAdUnitId( getString( R.string.keyboard_splash_intertial ) );
        interstitialAd1.loadAd( ConsentSDK.getAdRequest( this ) );
    }
}
