// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessPresent();

    void onSplashAdSuccessLoad();

    void onSplashAdFailToLoad(WindAdError windAdError, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}
