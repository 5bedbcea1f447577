// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad;

import java.util.Map;

/** What an ad is asked for: its placement, for a user, with options. */
public class WindAdRequest {
    private final String placementId;
    private final Map<String, Object> options;

    protected WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.options = options;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getPlacementId() {
        return placementId;
    }
}
