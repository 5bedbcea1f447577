/*
 * Hosts a splash ad in a full-screen activity and finishes once the ad closes or fails. `onCreate`
 * hides the system bars and picks the full or half-screen layout from the static `halfScreen`
 * flag. It then reads the slot id from the intent and loads the ad without showing it. The
 * listener shows the ad when loading succeeds and reports each event to the static
 * `mCallbackContext` as a kept-open OK result. `onStop` sets `forceDestroy`, so the activity
 * closes instead of resuming after the user leaves it.
 */
package com.mitario.sjon.adc.sigmob;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SJSigmobSplashActivity extends Activity {
    private WindSplashAD mWindSplashAD;
    private String slotId;
    private String appId;
    private FrameLayout mSplashContainer;
    private boolean forceDestroy;
    private String adnType;
    private static final int AD_TIME_OUT = 4000;
    private boolean isonAdSkip = false;

    /**
     * Set by the plugin before each launch. Because it is static, it belongs to the most recent
     * splash request.
     */
    public static CallbackContext mCallbackContext;
    public static boolean halfScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        String packageName = getApplicationContext().getPackageName();

        // Layouts and ids are found by name at runtime; `getIdentifier` returns 0 when a name does
        // not exist in the app's resources.
        int mainViewId = getResources().getIdentifier("sigmob_activity_splash", "layout", packageName);
        int mainSplashContainerId = getResources().getIdentifier("sigmob_splash_container", "id", packageName);
        // Half-screen mode swaps only the layout. The container id name is the same in both
        // layouts.
        if(halfScreen){
            mainViewId = getResources().getIdentifier("sigmob_activity_halfsplash", "layout", packageName);
            mainSplashContainerId = getResources().getIdentifier("sigmob_splash_container", "id", packageName);
        }
        setContentView(mainViewId);
        mSplashContainer = findViewById(mainSplashContainerId);

        // `finish()` inside `getExtraInfo` does not end `onCreate`, so `loadSplashAd` still runs
        // after it.
        getExtraInfo();
        loadSplashAd();
    }


    protected void hideBottomUIMenu() {
        // From API 12 to 18 only the navigation bar is hidden. From API 19 the immersive sticky
        // flags also hide the status bar and keep both hidden after a swipe.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            slotId = intent.getStringExtra("slotId");
            adnType = intent.getStringExtra("adnType");
            appId = intent.getStringExtra("appId");
            if (TextUtils.isEmpty(slotId)) {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        // `forceDestroy` becomes true in `onStop`. If the user comes back, for example after an ad
        // click opened another screen, the splash finishes instead of showing again.
        if (forceDestroy) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        forceDestroy = true;
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    private void goToMainActivity() {
        if (mSplashContainer != null) {

            // In half-screen mode, the background of the view named `sigmob_splash_backgroundr` is
            // cleared before the activity finishes.
            if(halfScreen) {
                String packageName = getApplicationContext().getPackageName();
                int backgroundId = getResources().getIdentifier("sigmob_splash_backgroundr", "id", packageName);
                FrameLayout background = findViewById(backgroundId);
                background.setBackground(null);
            }

            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * 加载开屏广告,拉去广告并展示
     */
    private void loadSplashAd() {
        WindSplashAdRequest request = new WindSplashAdRequest(slotId, null, null);
        request.setFetchDelay(5);
        mWindSplashAD= new WindSplashAD(this,request,adListener);
        // `loadAdOnly` fetches the ad without displaying it. `showAd` is called later from
        // `onSplashAdSuccessLoad` once the ad reports ready.
        mWindSplashAD.loadAdOnly();
    }


    WindSplashADListener adListener = new WindSplashADListener() {
        @Override
        public void onSplashAdSuccessPresent() {
            callbackMsg("onAdShow","",true,mCallbackContext);
        }

        @Override
        public void onSplashAdSuccessLoad() {
            callbackMsg("onAdLoaded","",true,mCallbackContext);
            if(mWindSplashAD.isReady()){
                mWindSplashAD.showAd(mSplashContainer);
            }
        }

        @Override
        public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
            // A load failure is reported with status false and then closes the activity, returning
            // the user to the previous screen.
            callbackMsg("onAdFailedToLoad",windAdError.toString(),false,mCallbackContext);
            goToMainActivity();
        }

        @Override
        public void onSplashAdClicked() { //回调点击
            callbackMsg("onAdClicked","",true,mCallbackContext);
        }

        @Override
        public void onSplashClosed() { //回调close
            callbackMsg("close","",true,mCallbackContext);
            goToMainActivity();
        }
    };

    /**
     * Builds the same `status`/`msg`/`message` result as the plugin's own helper, kept open so
     * every splash event reaches the one JavaScript callback.
     */
    private void callbackMsg(String msg,String message, Boolean status,CallbackContext callback) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("status", status);
            resultJson.put("msg", msg);
            resultJson.put("message", message);
        } catch (JSONException e) {
        }
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, resultJson);
        pluginResult.setKeepCallback(true);
        callback.sendPluginResult(pluginResult);
    }
}
