// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad;

/** The app's id and key that the SDK starts with. */
public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
