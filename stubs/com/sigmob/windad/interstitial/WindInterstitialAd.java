// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.sigmob.windad.WindAds;

import java.util.Map;

/** An interstitial ad: loads, then shows over the activity's content until it closes. */
public class WindInterstitialAd {
    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        WindAds.sharedAds().load(request, error -> listener.onInterstitialAdLoadError(error, id), () -> {
            ready = true;
            listener.onInterstitialAdPreLoadSuccess(id);
            listener.onInterstitialAdLoadSuccess(id);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        String id = request.getPlacementId();
        ready = false;
        WindAds.present(activity.findViewById(android.R.id.content), Color.BLUE,
                () -> listener.onInterstitialAdClicked(id), complete -> {
                    listener.onInterstitialAdPlayEnd(id);
                    listener.onInterstitialAdClosed(id);
                });
        listener.onInterstitialAdPlayStart(id);
    }
}
