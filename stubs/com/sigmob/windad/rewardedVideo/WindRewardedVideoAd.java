// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.graphics.Color;

import com.sigmob.windad.WindAds;

import java.util.Map;

/** A rewarded video: loads, then plays over the activity's content to its end and closes. */
public class WindRewardedVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        WindAds.sharedAds().load(request, error -> listener.onVideoAdLoadError(error, id), () -> {
            ready = true;
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        String id = request.getPlacementId();
        ready = false;
        WindAds.present(activity.findViewById(android.R.id.content), Color.rgb(0, 128, 0),
                () -> listener.onVideoAdClicked(id), complete -> {
                    if (complete) {
                        listener.onVideoAdPlayEnd(id);
                    }
                    listener.onVideoAdClosed(new WindRewardInfo(complete), id);
                });
        listener.onVideoAdPlayStart(id);
    }
}
