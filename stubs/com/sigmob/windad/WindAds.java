// Stand-in for the Sigmob ad SDK: the app brings the real SDK, which takes this one's place.
package com.sigmob.windad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

/** The SDK itself: started once with the app's id and key, then it loads and shows ads. */
public class WindAds {
    /** How long a shown ad stays before it ends and closes. */
    public static final long SHOW_MILLIS = 3000;

    private static final WindAds sharedAds = new WindAds();
    private boolean started;
    /** The last request that reached the ad server. */
    public WindAdRequest lastRequest;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        started = !TextUtils.isEmpty(options.appId) && !TextUtils.isEmpty(options.appKey);
        return started;
    }

    /**
     * Sends the request to the ad server, which loads an ad of its placement and reports on the
     * main looper: onError before a successful start or for an empty placement id, else onLoad.
     */
    public void load(WindAdRequest request, Consumer<WindAdError> onError, Runnable onLoad) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                onError.accept(new WindAdError(600100, "SDK not started"));
            } else if (TextUtils.isEmpty(request.getPlacementId())) {
                onError.accept(new WindAdError(600101, "placement id is empty"));
            } else {
                onLoad.run();
            }
        });
    }

    /**
     * Shows the ad as a solid view over the parent: a tap on it runs onClick; after SHOW_MILLIS the
     * view is removed and onEnd gets true. A long press skips it: the view is removed at once and
     * onEnd gets false.
     */
    public static void present(ViewGroup parent, int color, Runnable onClick, Consumer<Boolean> onEnd) {
        View ad = new View(parent.getContext());
        ad.setBackgroundColor(color);
        ad.setOnClickListener(v -> onClick.run());
        Handler handler = new Handler(Looper.getMainLooper());
        Consumer<Boolean> end = complete -> {
            handler.removeCallbacksAndMessages(null);
            parent.removeView(ad);
            onEnd.accept(complete);
        };
        ad.setOnLongClickListener(v -> {
            end.accept(false);
            return true;
        });
        parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.postDelayed(() -> end.accept(true), SHOW_MILLIS);
    }
}
