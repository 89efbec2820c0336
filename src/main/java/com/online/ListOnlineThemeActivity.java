/*
 * Hosts the theme picker: a two-page ViewPager with a photo-theme page and a color page, two image
 * buttons that switch pages and highlight the active one, a border on/off toggle stored through
 * MyPrefrence, and an adaptive banner ad. Fragments reach into this activity for its THEME_PREFS
 * editor, EditText, progress overlay and result receiver. showProgress raises the overlay, and
 * myResult hides it when the input method answers a show-keyboard request. The screen stays on
 * from onCreate until onDestroy, and back navigation reopens StartActivity when the activity was
 * opened from the keyboard.
 */
package com.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Utility.MyPrefrence;
import com.Utility.MyUtils;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.StartActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ListOnlineThemeActivity extends FragmentActivity implements MaterialTabListener {

    private FrameLayout adContainerView;
    boolean isAvailable;
    /**
     * Shared editor on THEME_PREFS, created in onCreate and used by the fragments to store their
     * choices; each writer calls apply or commit itself.
     */
    SharedPreferences.Editor edit;
    /**
     * Focus target the fragments use to bring up the soft keyboard after applying a theme.
     */
    public EditText editText;

    ViewPager pager;
    MyPagerAdapter adapter;
    ArrayList<Fragment> allfragment=new ArrayList<>();
    DisplayImageOptions optsThumb;
    private AdView adView1;
    ImageView btncolor, btnphoto, btnshowborder;
    public LinearLayout layprogress;
    /**
     * Passed with show-keyboard requests so that the overlay is hidden when the input method
     * answers.
     */
    public myResult resultReceiver;
    private SharedPreferences prefs;
    String mainPack;
    boolean fromKbd;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static ListOnlineThemeActivity act;

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // adView1 is set only in loadAdaptiveBanner, so this relies on onCreate having run it;
        // destroying the AdView releases its resources along with the activity.
        adView1.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A field initializer runs at construction, so cn is already the activity itself for every
     * method called from onCreate.
     */
    private Context cn=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.list_online_theme_activity);

        // prefs and edit exist before any fragment is created, so the fragments can read edit when
        // their views are built.
        prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();
        resultReceiver=new myResult();
        editText = findViewById(R.id.editText);

        // Order matters: init must find the views before resize, click and manageBorderView use
        // them, and the fragment list must be filled before the adapter is built from it.
        loadAdaptiveBanner();
        act = ListOnlineThemeActivity.this;
        initImageLoader();
        init();
        resize();
        click();
        manageBorderView();
        allfragment.add(new OfflineThemeFragment());
        allfragment.add(new ColorThemeFragment());

        fromKbd = getIntent().getBooleanExtra("fromKbd",false);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the other
        // page may be created but is held at STARTED.
        adapter=new MyPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,allfragment);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change redraws the pressed state of the two page buttons.
                manageIcon();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Resets both buttons to unpressed, then marks the current page: page 0 highlights the photo
     * button and any other page highlights the color button.
     */
    private void manageIcon() {
        btnphoto.setImageResource(R.drawable.photos_unpressed);
        btncolor.setImageResource(R.drawable.color_unpressed);

        if (pager.getCurrentItem()==0){
            btnphoto.setImageResource(R.drawable.photos_pressed);
        }else {
            btncolor.setImageResource(R.drawable.color_pressed);
        }
    }

    private void manageBorderView(){
        if (MyPrefrence.getInstance(cn).isShowBorder()){
            btnshowborder.setImageResource(R.drawable.togglebtn_on_12);
        }else {
            btnshowborder.setImageResource(R.drawable.togglebtn_off_12);
        }
    }

    private void resize(){
        MyUtils.setback(cn);
        MyUtils.setsize(cn,btnshowborder,110,58);
        MyUtils.setsize(cn,btnphoto,300,92);
        MyUtils.setsize(cn,btncolor,300,92);
    }

    private void click(){
        btnshowborder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored border flag, then redraws the toggle from the stored value so
                // the icon matches preferences.
                MyPrefrence.getInstance(cn).setshowborder(!MyPrefrence.getInstance(cn).isShowBorder());
                manageBorderView();
            }
        });
        findViewById(R.id.layshowborder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the surrounding row is forwarded to the toggle, so the row
                // and the button share one handler.
                btnshowborder.performClick();
            }
        });
        btnphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        btncolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
    }

    private void init() {

        pager=findViewById(R.id.viewPager);
        btnphoto=findViewById(R.id.btnphoto);
        btncolor=findViewById(R.id.btncolor);
        layprogress=findViewById(R.id.layprogress);
        btnshowborder = findViewById(R.id.btnshowborder);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Prefixing "" turns a null name into the text "null" instead of passing null on.
     */
    public void showToast(String pckName) {
        Toast.makeText(this,""+pckName, Toast.LENGTH_LONG).show();
    }

    /**
     * Serves fragments straight from the list built in onCreate, where position 0 holds
     * OfflineThemeFragment and position 1 holds ColorThemeFragment; the count follows the list
     * size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> afragment;

        public MyPagerAdapter(@NonNull FragmentManager fm, int behavior,ArrayList<Fragment> f) {
            super(fm, behavior);
            afragment=f;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return afragment.get(position);
        }

        @Override
        public int getCount() {
            return afragment.size();
        }

    }

    /**
     * Called by a fragment when it starts applying a theme; the overlay stays visible until
     * myResult receives the input method's reply.
     */
    public void showProgress() {
        Log.e("AAA","Progress Visible");
        layprogress.setVisibility(View.VISIBLE);
    }

    public class myResult extends ResultReceiver {
        public myResult() {
            // The input method answers on a binder thread; the main thread's handler brings the
            // result to the views' thread.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Hides the overlay for every result code, including one saying the keyboard was not
            // shown.
            layprogress.setVisibility(View.GONE);
            Log.e("AAA","Progress Gone");
            Log.e("AAA","result code  :"+resultCode);
        }
    }

    /**
     * Does nothing; a public void method taking a View has the form that an android:onClick layout
     * attribute requires.
     */
    public void onNothing(View v) {

    }


    private void initImageLoader() {
        // Configures Universal Image Loader's singleton with disk and memory caching, exact
        // scaling and RGB_565 bitmaps, which use 2 bytes per pixel instead of ARGB_8888's 4; the
        // weak memory cache lets the garbage collector reclaim cached bitmaps.
        optsThumb = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache()).build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, the start screen is reopened first; finish runs in either
        // case, and since super is not called this replaces the default back handling.
        if(fromKbd){
            StartActivity.reopenFrom(this);
        }
        finish();
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Tab positions map one-to-one onto pager pages.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * Builds the ad view in code and sets its unit id and anchored adaptive size before loadAd, as
     * the Mobile Ads SDK requires; the request passed to loadAd comes from
     * ConsentSDK.getAdRequest.
     */
    private void loadAdaptiveBanner() {
        adContainerView =  findViewById(R.id.ad_view_container);
        adView1 = new AdView(this);
        adView1.setAdUnitId(getString(R.string.keyboard_onlinetheme_banner));
        adContainerView.addView(adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView1.setAdSize(adSize);
        adView1.loadAd(ConsentSDK.getAdRequest(ListOnlineThemeActivity.this));

    }

    /**
     * Converts the screen width to dp for the adaptive banner, so 1080 px at density 3.0 gives 360
     * dp, and the SDK returns the banner size for that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ListOnlineThemeActivity.this, adWidth);
    }
}
