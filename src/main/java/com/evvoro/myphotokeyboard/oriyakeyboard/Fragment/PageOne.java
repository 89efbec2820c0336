/*
 * A home-page fragment that shows six image buttons, gives each a fixed size through
 * MyUtils.setsize and makes each one open a different activity. Every button shares one gate on an
 * interstitial ad. The first tap on any button after the fragment is created opens the target
 * screen at once. Later taps show the preloaded ad if it is ready and start the screen only when
 * the ad closes, then load a replacement ad; otherwise they open the screen directly. The
 * loadfirst flag and the interstitialAd field are the state all six handlers share.
 */
package com.evvoro.myphotokeyboard.oriyakeyboard.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Utility.MyUtils;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.evvoro.myphotokeyboard.oriyakeyboard.ChoosePhotoActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.LangActivity;
import com.evvoro.myphotokeyboard.oriyakeyboard.R;
import com.evvoro.myphotokeyboard.oriyakeyboard.SpeechToText_Activity;
import com.evvoro.myphotokeyboard.oriyakeyboard.TextToSpeech_Activity;
import com.evvoro.myphotokeyboard.oriyakeyboard.Utils;
import com.online.ListOnlineThemeActivity;

public class PageOne extends Fragment {
    /**
     * Position of this page in HomePage's pager, where it is added first and selected by the home
     * button's setCurrentItem(0).
     */
    public static final int INDEX = 0;
    ImageView btnchangeimage;
    ImageView btnthemme;
    ImageView btnchangelanguage;
    ImageView btnchangefont;
    ImageView btnspeechtotext;
    ImageView btntexttospeech;
    /**
     * Host activity captured in onCreateView; it is null until then and is the context for every
     * Intent built in the click handlers.
     */
    Context cn;
    /**
     * Replaced by each loadInterstitial call, so a handler always reads the newest ad object at
     * tap time, not the one that existed when the listener was attached.
     */
    InterstitialAd interstitialAd;
    /**
     * Shared by all six buttons: it stays false until the first tap on any of them, so no ad is
     * ever shown on that first tap.
     */
    public boolean loadfirst=false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cn=getActivity();
        View view=inflater.inflate(R.layout.page_one, container, false);
        // Starts loading the ad as soon as the view is built, giving it the time the user spends
        // on the page before a second tap needs it.
        loadInterstitial();
        // Must run before resize and click, which both dereference the button fields that init
        // fills in.
        init(view);
        resize();
        click();
        return view;
    }

    /**
     * The first two buttons get 900 by 150 and the other four get 424 by 300, all passed to
     * MyUtils.setsize with this fragment's context.
     */
    private void resize(){
        MyUtils.setsize(cn,btnchangeimage,900,150);
        MyUtils.setsize(cn,btnthemme,900,150);
        MyUtils.setsize(cn,btnchangelanguage,424,300);
        MyUtils.setsize(cn,btnchangefont,424,300);
        MyUtils.setsize(cn,btntexttospeech,424,300);
        MyUtils.setsize(cn,btnspeechtotext,424,300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because HomePage's adapter uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this runs only
        // while this page is the visible one, including on return from any screen it opened.
        Utils.setStaticVariables(getActivity());
    }

    /**
     * Each handler picks one of three branches. Example: first tap on any button goes to the else
     * branch, sets loadfirst and opens the screen. A later tap with the ad loaded shows it and
     * opens the screen on close. A later tap before the ad has loaded opens the screen directly.
     */
    private void click(){
        btnchangeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadfirst){
                    if (interstitialAd.isLoaded()){

                        // The listener is attached right before show so that closing the ad opens
                        // this button's own screen; starting the activity here rather than before
                        // show keeps it from being covered by the ad.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent in=new Intent(cn, ChoosePhotoActivity.class);
                                in.putExtra("NotificationFlg",false);
                                startActivity(in);
                                // A fresh InterstitialAd is built after one is shown, because the
                                // shown one is spent; the next gated tap then waits on this new
                                // load.
                                loadInterstitial();
                            }
                        });


                        interstitialAd.show();
                    }else {
                        Intent in = new Intent(cn, ChoosePhotoActivity.class);
                        in.putExtra("NotificationFlg", false);
                        startActivity(in);
                    }
                }else {
                    // Set here, so the ad gate applies only from the second tap onward, whichever
                    // button that tap is on.
                    loadfirst=true;
                    Intent in = new Intent(cn, ChoosePhotoActivity.class);
                    in.putExtra("NotificationFlg", false);
                    startActivity(in);
                }
            }
        });
        // The theme button follows the same gate and opens ListOnlineThemeActivity without extras.
        btnthemme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadfirst){
                    if (interstitialAd.isLoaded()){

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent in1=new Intent(cn, ListOnlineThemeActivity.class);
                                startActivity(in1);
                                loadInterstitial();
                            }
                        });


                        interstitialAd.show();
                    }else {
                        Intent in1 = new Intent(cn, ListOnlineThemeActivity.class);
                        startActivity(in1);
                    }
                }else {
                    loadfirst=true;
                    Intent in1 = new Intent(cn, ListOnlineThemeActivity.class);
                    startActivity(in1);
                }
            }
        });
        // The language button follows the same gate and opens LangActivity.
        btnchangelanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadfirst){
                    if (interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(cn, LangActivity.class));
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        startActivity(new Intent(cn, LangActivity.class));
                    }
                }else {
                    loadfirst=true;
                    startActivity(new Intent(cn, LangActivity.class));
                }
            }
        });
        // The font button follows the same gate; every path passes fontflg as false to
        // FontSetActivity, just as the photo button always passes NotificationFlg as false.
        btnchangefont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadfirst){
                    if (interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent fontIntent = new Intent(cn, FontSetActivity.class);
                                fontIntent.putExtra("fontflg", false);
                                startActivity(fontIntent);
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        Intent fontIntent = new Intent(cn, FontSetActivity.class);
                        fontIntent.putExtra("fontflg", false);
                        startActivity(fontIntent);
                    }
                }else {
                    loadfirst=true;
                    Intent fontIntent = new Intent(cn, FontSetActivity.class);
                    fontIntent.putExtra("fontflg", false);
                    startActivity(fontIntent);
                }
            }
        });
        // The speech-to-text button follows the same gate and opens SpeechToText_Activity.
        btnspeechtotext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadfirst){
                    if (interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent speechToTextIntent = new Intent(cn, SpeechToText_Activity.class);
                                startActivity(speechToTextIntent);
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        Intent speechToTextIntent = new Intent(cn, SpeechToText_Activity.class);
                        startActivity(speechToTextIntent);
                    }
                }else {
                    loadfirst=true;
                    Intent speechToTextIntent = new Intent(cn, SpeechToText_Activity.class);
                    startActivity(speechToTextIntent);
                }
            }
        });
        // The text-to-speech button follows the same gate and opens TextToSpeech_Activity.
        btntexttospeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadfirst){
                    if (interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent textToSpeechIntent = new Intent(cn, TextToSpeech_Activity.class);
                                startActivity(textToSpeechIntent);
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        Intent textToSpeechIntent = new Intent(cn, TextToSpeech_Activity.class);
                        startActivity(textToSpeechIntent);
                    }
                }else {
                    loadfirst=true;
                    Intent textToSpeechIntent = new Intent(cn, TextToSpeech_Activity.class);
                    startActivity(textToSpeechIntent);
                }
            }
        });
    }

    /**
     * The view IDs differ in spelling from the field names (btnTheme, btnSpeechtoText,
     * btnTextToSpeech), so match them against the page_one layout when renaming.
     */
    private void init(View view){
        btnchangeimage=view.findViewById(R.id.btnchangeimage);
        btnthemme=view.findViewById(R.id.btnTheme);
        btnchangelanguage=view.findViewById(R.id.btnchangelanguage);
        btnchangefont=view.findViewById(R.id.btnchangefont);
        btnspeechtotext=view.findViewById(R.id.btnSpeechtoText);
        btntexttospeech=view.findViewById(R.id.btnTextToSpeech);
    }
    /**
     * Uses the same ad unit string as HomePage's own interstitial. The request comes from
     * ConsentSDK.getAdRequest, and getActivity() must be non-null, which holds while the view is
     * being created or clicked.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.keyboard_home_intertial));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));
    }

}
