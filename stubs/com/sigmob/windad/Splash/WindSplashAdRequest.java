// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    /** Seconds the splash waits for its ad; the stand-in loads at once. */
    public void setFetchDelay(int seconds) {
    }
}
