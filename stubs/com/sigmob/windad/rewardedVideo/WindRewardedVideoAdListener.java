// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    void onVideoAdPreLoadSuccess(String placementId);

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdClicked(String placementId);

    void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId);

    void onVideoAdLoadError(WindAdError windAdError, String placementId);

    void onVideoAdPreLoadFail(String placementId);

    void onVideoAdPlayError(WindAdError windAdError, String placementId);
}
