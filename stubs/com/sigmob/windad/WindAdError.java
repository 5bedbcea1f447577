// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad;

/** Why an ad failed to load or play. */
public class WindAdError {
    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "WindAdError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
