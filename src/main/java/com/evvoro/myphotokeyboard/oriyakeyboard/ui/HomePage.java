/*
 * A home activity that holds a two-page ViewPager (PageOne, then PageTwo) under a bottom tab of
 * home and settings image buttons, keeping the tab images in step with the current page. On
 * creation it preloads an interstitial ad, which back navigation shows before opening
 * ExitActivity. It also preloads a native ad into a static field, but only while that field is
 * still empty. resize sizes the tab and the "type here" panel and wires the button that hides that
 * panel.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Utility.MyUtils;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.evvoro.myphotokeyboard.oriyakeyboard.ExitActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.Fragment.PageOne;
import com.evvoro.myphotokeyboard.oriyakeyboard.Fragment.PageTwo;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.SimpleIME;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends AppCompatActivity {
    /**
     * Field initialisers run after the activity object exists, so this reference is valid for
     * every later lifecycle call.
     */
    Context cn = this;
    ViewPager viewPager;
    ImageView btnhome;
    ImageView btnsettong;
    /**
     * List order fixes page positions: index 0 is PageOne and index 1 is PageTwo, which click and
     * manageTab rely on.
     */
    ArrayList<Fragment> allfragment = new ArrayList<>();
    MyPagerAdapter myPagerAdapter;
    boolean isKeyboardEnabled;
    boolean isKeyboardSet;
    /**
     * Request code matched in onActivityResult.
     */
    private int REQ_ENABLE_KEYBOARD = 123;
    private FrameLayout flNativeAds;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    private UnifiedNativeAdView nativeAdView;
    InterstitialAd interstitialAd;
    /**
     * Static, so a loaded native ad outlives this activity instance; onCreate requests another
     * only while it is null.
     */
    public static UnifiedNativeAd unifiedNativeAdbackup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);

        loadInterstitial();
        // Skips the native-ad request when a previous HomePage instance already stored one.
        if (unifiedNativeAdbackup==null){
            loadNativeAds();
        }
        // Must precede resize, click and manageTab, which all dereference the views found here.
        init();
        resize();
        click();
        allfragment.add(new PageOne());
        allfragment.add(new PageTwo());

        // With this behaviour only the visible fragment is moved to resumed, so PageOne.onResume
        // runs only while page 0 is shown.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, cn, allfragment);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                manageTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called once directly because onPageSelected does not fire for the page shown at start,
        // which would leave both tab buttons unpressed.
        manageTab();
    }

    /**
     * Resets both tab images and then marks one pressed. For example, at page 1 home shows
     * unpressed and settings pressed; any index other than 0 highlights settings.
     */
    private void manageTab() {
        btnhome.setImageResource(R.drawable.home_unpressed4);
        btnsettong.setImageResource(R.drawable.settings_unpressed4);

        if (viewPager.getCurrentItem() == 0) {
            btnhome.setImageResource(R.drawable.home_pressed4);
        } else {
            btnsettong.setImageResource(R.drawable.settings_pressed4);
        }
    }

    /**
     * Holds the list it is given, so getItem returns the fragment instances built in onCreate, and
     * getCount tracks that list's size.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        Context context;
        ArrayList<Fragment> allfragment = new ArrayList<>();

        public MyPagerAdapter(@NonNull FragmentManager fm, int behavior, Context context, ArrayList<Fragment> allfragment) {
            super(fm, behavior);
            this.context = context;
            this.allfragment = allfragment;

        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return allfragment.get(position);
        }

        @Override
        public int getCount() {
            return allfragment.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Besides sizing, it attaches the listener for btngotit, which sets laytypehere to GONE so the
     * panel also stops taking layout space.
     */
    private void resize() {
        MyUtils.setsize(cn, btnhome, 300, 90);
        MyUtils.setsize(cn, btnsettong, 300, 90);
        LinearLayout laytab = findViewById(R.id.laytab);
        MyUtils.setsize(cn, laytab, 1080, 148);
        final LinearLayout laytypehere = findViewById(R.id.laytypehere);
        MyUtils.setsize(cn, laytypehere, 950, 438);
        EditText editText = findViewById(R.id.editText);
        MyUtils.setsize(cn, editText, 840, 120);

        ImageView t1 = findViewById(R.id.t1);
        ImageView t2 = findViewById(R.id.t2);
        ImageView btngotit = findViewById(R.id.btngotit);
        MyUtils.setsize(cn, t1, 171, 38);
        MyUtils.setsize(cn, t2, 472, 41);
        MyUtils.setsize(cn, btngotit, 208, 82);

        btngotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                laytypehere.setVisibility(View.GONE);
            }
        });
    }

    private void click() {
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        btnsettong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Matches the package name against the string form of the whole enabled input-method list, so
     * any enabled entry whose text contains the package name counts as a match.
     */
    private boolean KeyboardIsEnabled() {
        String pkgName = getApplicationContext().getPackageName();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = inputMethodManager.getEnabledInputMethodList();

        if (list.toString().contains(pkgName))
            return true;

        return false;

    }

    /**
     * DEFAULT_INPUT_METHOD holds a flattened component name. If it cannot be parsed,
     * unflattenFromString yields null, and equals then returns false.
     */
    private boolean KeyboardIsSet() {

        ComponentName cName1 = ComponentName.unflattenFromString(
                Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD));
        ComponentName cName2 = new ComponentName(getApplicationContext(), SimpleIME.class);
        return (cName2.equals(cName1));

    }

    private void init() {
        viewPager = findViewById(R.id.viewPager);
        btnhome = findViewById(R.id.btnhome);
        btnsettong = findViewById(R.id.btnSetting);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for this request closes the home page.
        if (requestCode == REQ_ENABLE_KEYBOARD) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * super is never called, so the back key does not finish this activity itself. It opens
     * ExitActivity, after the interstitial closes if one has loaded.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(cn, ExitActivity.class));
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(cn, ExitActivity.class));
        }
    }
    /**
     * Video ads start with sound. A loaded ad is stored in the static backup only if
     * adLoader.isLoading() is false when the callback runs.
     */
    private void loadNativeAds() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(this, getString(R.string.keyboard_exit_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (!adLoader.isLoading()) {
                            unifiedNativeAdbackup = unifiedNativeAd;
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(adOptions).build();

        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * Loaded once in onCreate and not reloaded after onBackPressed shows it; it uses the same ad
     * unit as PageOne's interstitial.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.keyboard_home_intertial));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(HomePage.this));
    }

}
