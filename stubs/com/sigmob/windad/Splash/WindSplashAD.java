// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.sigmob.windad.WindAds;

/** A splash ad: loads, then shows in the given container until it closes. */
public class WindSplashAD {
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private boolean ready;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        String id = request.getPlacementId();
        WindAds.sharedAds().load(request, error -> listener.onSplashAdFailToLoad(error, id), () -> {
            ready = true;
            listener.onSplashAdSuccessLoad();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(ViewGroup container) {
        ready = false;
        WindAds.present(container, Color.rgb(255, 140, 0), listener::onSplashAdClicked, complete -> listener.onSplashClosed());
        listener.onSplashAdSuccessPresent();
    }
}
