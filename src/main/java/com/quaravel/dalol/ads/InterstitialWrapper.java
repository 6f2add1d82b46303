package com.quaravel.dalol.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.quaravel.dalol.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * This class takes care of creating interstitial ads for the application.
 *
 * This is singleton class. Creating a new instance of this class would
 * create a new instance of AdMob ad object.
 */
public class InterstitialWrapper {

    /**
     * Created lazily by getInstance and never cleared, so every caller shares one pair of ad
     * objects.
     */
    private static InterstitialWrapper sInstance;
    private InterstitialAd googleAd = null;
    private com.facebook.ads.InterstitialAd fbAd = null;
    private boolean googlesTurn = true;
    private SharedPreferences mPrefs;
    private final String AD_VARIABLE_KEY;

    /**
     * Listener interface for listening to InterstitialWrapper related events.
     */
    public interface DalolAdListener{

        /**
         * Called when an ad is supposed to be closed.
         */
        void onAdClosed();
    }

    private InterstitialWrapper(Context context) {

        AD_VARIABLE_KEY = context.getString(R.string.config_google_ad_frequency);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        googleAd = new InterstitialAd(context);
        googleAd.setAdUnitId(context.getString(R.string.ad_unit_interstitial));

        fbAd = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_ad_unit_roaming_interstitial));

        loadAd();
    }

    /**
     * A method to get the instance of this class.
     * @param context context to use to fetch some resources needed to create ads.
     * @return A singleton of this class.
     */
    public static InterstitialWrapper getInstance(Context context){
        if(sInstance == null){
            sInstance = new InterstitialWrapper(context.getApplicationContext());
        }
        // The network is redrawn on every getInstance call, so a listener set, a load check and a
        // show must follow the same call or they may address different networks.
        sInstance.assignAdNetwork();
        return sInstance;
    }

    /**
     * A method to load a new ad.
     */
    public void loadAd() {
        // Both checks avoid a second request while one is in flight or an unshown ad is already
        // waiting.
        if(!googleAd.isLoading() && !googleAd.isLoaded()) {
            loadNewGoogleAd(googleAd);
        }
        // The Facebook ad is loaded alongside the Google one whichever network is chosen, so
        // switching networks does not have to wait for a load.
        if(!fbAd.isAdLoaded()){
            fbAd.loadAd();
        }
    }

    // The stored Google frequency (percent, 100 when unset) picks the network for this turn
    private void assignAdNetwork(){
        // nextInt(100) returns 0 to 99, so a threshold of 100 always selects Google and a lower
        // one hands the remaining turns to the Facebook network.
        int i = new Random().nextInt(100);
        googlesTurn = (i < mPrefs.getInt(AD_VARIABLE_KEY, 100));
    }

    /**
     * A method to set an AdListener to this ad.
     * @param adListener The Adlistener that should listen for events on this ad.
     */
    public void setAdListener(DalolAdListener adListener){
        // Only the network chosen for this turn gets the listener; the other keeps whatever
        // listener it had before.
        if(googlesTurn) {
            googleAd.setAdListener(getGoogleAdListener(adListener));
        }else {
            fbAd.setAdListener(getFbAdListener(adListener));
        }
    }

    public boolean isLoaded(){

        return googlesTurn ? googleAd.isLoaded() : fbAd.isAdLoaded();
    }

    public void show(){
        if(googlesTurn) {
            googleAd.show();
        }else {
            fbAd.show();
        }
    }

    private AdListener getGoogleAdListener(final DalolAdListener adListener){
        return new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adListener.onAdClosed();
                // The next ad is requested right after closing, so a later isLoaded check has a
                // chance to be true.
                loadNewGoogleAd(googleAd);
            }
        };
    }

    private InterstitialAdListener getFbAdListener(final DalolAdListener adListener){

        return new InterstitialAdListener(){

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adListener.onAdClosed();
                // The Facebook ad is reloaded after dismissal for the same reason the Google ad is
                // reloaded on close.
                fbAd.loadAd();
            }
        };
    }

    /**
     * Static and given the ad as a parameter, so it touches no instance state and any Google
     * interstitial can be passed in.
     */
    private static void loadNewGoogleAd(InterstitialAd ad){
        AdRequest adReq = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("80CEDB1FACDE4EBE8FFE170C31354B7B")
                .build();

        ad.loadAd(adReq);
    }

    /**
     * Only the Facebook ad is released here; the Google ad object stays in the singleton.
     */
    public void destroy() {

        if(fbAd != null){
            fbAd.destroy();
        }
    }
}
