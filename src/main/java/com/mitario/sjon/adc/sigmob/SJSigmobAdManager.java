/*
 * Cordova plugin that turns JavaScript actions into calls on the Sigmob WindAds SDK. `init` starts
 * the SDK and returns its status once. `showSplashAd` passes its callback and half-screen flag to
 * the splash activity through static fields, then launches that activity. The rewarded-video and
 * interstitial actions each store their callback in a field, build a new ad object, and load it.
 * Each ad's listener shows the ad as soon as loading succeeds and reports every event through
 * `callbackMsg`. Each ad type keeps only one callback field and one ad field, so a new request of
 * that type replaces the previous ones.
 */
package com.mitario.sjon.adc.sigmob;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SJSigmobAdManager extends CordovaPlugin {

    /**
     * Replaced on each rewarded request. The listener reads this field when loading succeeds, so
     * it always checks and shows the newest ad object.
     */
    private WindRewardedVideoAd windRewardedVideoAd;
    /**
     * The listeners read this field when an event fires, not when the ad was created. Events from
     * an earlier load that is still running therefore go to the newest caller's callback.
     */
    private CallbackContext RewardedVideoAdCallbackContext;
    private CallbackContext InterstitialAdCallbackContext;
    private WindInterstitialAd windInterstitialAd;

    public SJSigmobAdManager() {
    }

    /**
     * Returns true for the four known actions and false for any other action, which Cordova
     * reports as an invalid action. Every action needs a JSON object as the first argument; a
     * missing or non-object argument makes `getJSONObject` throw `JSONException` back to Cordova.
     */
    public boolean execute(String action, JSONArray inputs, CallbackContext callbackContext) throws JSONException {
        if (inputs.length() < 0) {
            Toast.makeText(cordova.getActivity(), "ssss", Toast.LENGTH_LONG).show();
            return true;
        }
        JSONObject obj = inputs.getJSONObject(0);
        Activity mActivity = this.cordova.getActivity();
        String appId;

        if ("init".equals(action)) {
            appId = obj.getString("appId");
            String appKey = obj.getString("appKey");
            // `startWithOptions` reports success synchronously as a boolean. That boolean is the
            // only result this action returns.
            boolean initOk = WindAds.sharedAds().startWithOptions(mActivity, new WindAdOptions(appId, appKey, false));

            JSONObject initResult = new JSONObject();
            // The result holds `status` (the boolean) and `msg` (a short success or failure text).
            initResult.put("status", initOk);
            if (initOk) {
                initResult.put("msg", "成功");
            } else {
                initResult.put("msg", "失败");
            }

            // Unlike ad events, `init` finishes its callback with a single `success` call and does
            // not keep it open.
            callbackContext.success(initResult);
            return true;

        } else if ("showSplashAd".equals(action)) {
            // The slot id arrives under the key `setCodeId` for all three ad actions.
            String slotId = obj.getString("setCodeId");
            boolean halfScreen = false;
            // `halfScreen` is optional. If it is missing or not a boolean, it stays false.
            try{
                halfScreen = obj.getBoolean("halfScreen");
            }catch (JSONException e){ }
            // These static fields must be set before `startActivity`, because the activity reads
            // them in `onCreate` and in its listener. A later splash request overwrites them.
            SJSigmobSplashActivity.mCallbackContext = callbackContext;
            SJSigmobSplashActivity.halfScreen = halfScreen;
            Intent splashIntent = new Intent();
            splashIntent.setClass(mActivity, SJSigmobSplashActivity.class);

            // The activity reads this `slotId` extra and finishes itself if it is empty.
            splashIntent.putExtra("slotId", slotId);
            mActivity.startActivity(splashIntent);

            return true;

        } else if ("showRewardVideoAd".equals(action)) {
            String slotId = obj.getString("setCodeId");
            String userId = null;
            String extra = null;
            // Both values are optional. A missing one stays null.
            try{
                userId = obj.getString("userId");
            }catch (JSONException e){}
            try{
                extra = obj.getString("extra");
            }catch (JSONException e){}
            RewardedVideoAdCallbackContext  = callbackContext;

            // Nothing is sent here; the stored callback receives all later events from the
            // listener.
            loadRewardAd(slotId,userId,extra);

            return true;
        } else if ("showInteractionAd".equals(action)) {
            String slotId = obj.getString("setCodeId");
            InterstitialAdCallbackContext = callbackContext;
            loadInterstitialAd(slotId);

            return true;
        }

        return false;
    }

    private void  loadInterstitialAd(String slotId){
        // No user id or options are passed for interstitial ads.
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(slotId, null, null);
        windInterstitialAd  = new WindInterstitialAd(this.cordova.getActivity(), request);

        windInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                // A preload success is reported as `onAdLoaded1` so it can be told apart from the
                // full load's `onAdLoaded`.
                callbackMsg("onAdLoaded1","",true,InterstitialAdCallbackContext);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                callbackMsg("onAdLoaded","",true,InterstitialAdCallbackContext);
                try {
                    // The ad is shown immediately after loading, only if the object exists and
                    // reports ready. An exception from `show` is printed and never reaches
                    // JavaScript.
                    if (windInterstitialAd != null && windInterstitialAd.isReady()) {
                        windInterstitialAd.show(SJSigmobAdManager.this.cordova.getActivity(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                callbackMsg("onAdShow","",true,InterstitialAdCallbackContext);
            }

            // The end of interstitial playback sends no event.
            @Override
            public void onInterstitialAdPlayEnd(String placementId) {

            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                callbackMsg("onAdClicked","",true,InterstitialAdCallbackContext);
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                callbackMsg("close","",true,InterstitialAdCallbackContext);
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                // Load errors, preload failure and play errors all report `onAdFailedToLoad` with
                // status false. The `message` field carries the error text.
                callbackMsg("onAdFailedToLoad",windAdError.toString(),false,InterstitialAdCallbackContext);
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                callbackMsg("onAdFailedToLoad","插屏广告数据返回失败",false,InterstitialAdCallbackContext);
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                callbackMsg("onAdFailedToLoad",windAdError.toString(),false,InterstitialAdCallbackContext);
            }
        });
        windInterstitialAd.loadAd();
    }

    private void loadRewardAd(String slotId,String userId,String extra){
        // The options map always holds an `extra` key; its value is null when the caller gave
        // none.
        Map<String, Object> options = new HashMap<>();
        options.put("extra", extra);
        WindRewardAdRequest request = new WindRewardAdRequest(slotId,userId, options);

        windRewardedVideoAd = new WindRewardedVideoAd(cordova.getActivity(),request);

        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                callbackMsg("onRewardVideoAdLoad","",true,RewardedVideoAdCallbackContext);
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                callbackMsg("onRewardVideoCached","",true,RewardedVideoAdCallbackContext);
                try {
                    // Shown as soon as the video is cached. Any exception from `show` is
                    // swallowed, so JavaScript gets no event for it.
                    if(windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
                        windRewardedVideoAd.show(SJSigmobAdManager.this.cordova.getActivity(), null);
                    }
                }catch (Exception e){ }
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                callbackMsg("onRewardedAdShow","",true,RewardedVideoAdCallbackContext);
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                callbackMsg("onVideoComplete","",true,RewardedVideoAdCallbackContext);
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                callbackMsg("onRewardClick","",true,RewardedVideoAdCallbackContext);
            }

            // For example, closing a video halfway sends `close` with status false, and watching
            // it to the end sends `close` with status true.
            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                //回传关闭 close; status is windRewardInfo.isComplete(), true when watched fully (完整观看)
                callbackMsg("close","",windRewardInfo.isComplete(),RewardedVideoAdCallbackContext);
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                callbackMsg("onRewardVideoLoadFail",windAdError.toString(),false,RewardedVideoAdCallbackContext);
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                callbackMsg("onRewardVideoLoadFail","激励视频广告数据返回失败",false,RewardedVideoAdCallbackContext);
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                // Playback errors use their own event name, unlike interstitial ads, which fold
                // them into `onAdFailedToLoad`.
                callbackMsg("onVideoError",windAdError.toString(),false,RewardedVideoAdCallbackContext);
            }
        });
        windRewardedVideoAd.loadAd();
    }

    /**
     * Every event is sent as OK with keepCallback set, so the same JS callback receives all later
     * events. Failure, or a rewarded video closed before its end, is signalled only by status false.
     */
    private void callbackMsg(String msg,String message, Boolean status,CallbackContext callback) {
        // A `JSONException` from `put` is ignored, so the JSON is sent with whatever fields were
        // added.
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
