/*
 * Tests the SJSigmobAdManager Cordova plugin under Robolectric. Each test registers the plugin
 * from plugin.xml, sends calls through PluginManager.exec, and captures every PluginResult the
 * plugin sends to a proxy web view. The helpers share the results list. exec idles the main looper
 * so that posted load callbacks have fired before any assertion. init discards its own reply, and
 * events checks that each captured result is OK and kept. Ads are driven through the views that
 * WindAds.present adds. Splash tests follow the started intent into SJSigmobSplashActivity and
 * drive its lifecycle.
 */
package com.mitario.sjon.adc.sigmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Xml;
import android.view.ViewGroup;

import com.sigmob.windad.WindAds;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drives the plugin as Cordova does: plugin.xml's feature, PluginManager.exec, the result sent to the web view. */
@RunWith(RobolectricTestRunner.class)
public class SJSigmobAdManagerTest {
    /**
     * Results in the order they were sent; the proxy appends to it, and tests clear it between
     * phases so that index 0 and last() refer to the current phase.
     */
    private final List<PluginResult> results = new ArrayList<>();
    private Activity activity;
    private PluginManager pluginManager;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigXmlParser parser = new ConfigXmlParser();
        XmlPullParser xml = Xml.newPullParser();
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds plugin.xml.
        xml.setInput(new FileReader("plugin.xml"));
        parser.parse(xml);
        // Only sendPluginResult and getPreferences are given behaviour; every other CordovaWebView
        // method returns null.
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendPluginResult")) {
                        // Every result must carry the callback id "cb" that exec passes, so a
                        // result sent on any other callback fails the test at once.
                        assertEquals("cb", args[1]);
                        results.add((PluginResult) args[0]);
                    }
                    return method.getName().equals("getPreferences") ? parser.getPreferences() : null;
                });
        pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity), parser.getPluginEntries());
    }

    private void exec(String action, String args) {
        pluginManager.exec("SJSigmobAdManager", action, "cb", args);
        // idle runs what is already due on the main looper, such as the callback WindAds.load
        // posts, but not the end that present schedules SHOW_MILLIS later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init(String appKey) {
        exec("init", "[{\"appId\":\"app\",\"appKey\":\"" + appKey + "\"}]");
        // Drops the init reply so that events() lists begin with ad events.
        results.clear();
    }

    /** The msg of each ad event so far, checking that each is OK and keeps its callback. */
    private List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        for (PluginResult result : results) {
            // getStatus returns an int, so the expected status is compared by its ordinal.
            assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
            assertTrue(result.getKeepCallback());
            events.add(new JSONObject(result.getMessage()).getString("msg"));
        }
        return events;
    }

    private JSONObject last() throws Exception {
        // Throws IndexOutOfBoundsException if nothing has been sent yet.
        return new JSONObject(results.get(results.size() - 1).getMessage());
    }

    private void tapAndClose(ViewGroup parent) {
        // present adds the ad view last, so the last child is the ad. The click fires the click
        // event, then idleFor reaches the delayed end, which removes the view and reports complete
        // as true.
        parent.getChildAt(parent.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WindAds.SHOW_MILLIS));
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void initStartsTheSdkOrReportsItsRefusal() throws Exception {
        exec("init", "[{\"appId\":\"app\",\"appKey\":\"key\"}]");
        assertEquals(1, results.size());
        // init answers once and does not keep the callback, unlike ad events.
        assertFalse(results.get(0).getKeepCallback());
        assertEquals("{\"status\":true,\"msg\":\"成功\"}", results.get(0).getMessage());

        results.clear();
        // An empty appKey makes startWithOptions return false, so the reply carries status false.
        exec("init", "[{\"appId\":\"app\",\"appKey\":\"\"}]");
        assertEquals("{\"status\":false,\"msg\":\"失败\"}", results.get(0).getMessage());
    }

    @Test
    public void rewardedVideoReportsEachEvent() throws Exception {
        init("key");
        exec("showRewardVideoAd", "[{\"setCodeId\":\"reward\",\"userId\":\"u1\",\"extra\":\"x\"}]");
        // The extra option must reach the request's options map.
        assertEquals("x", WindAds.sharedAds().lastRequest.getOptions().get("extra"));
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onRewardedAdShow"), events());
        tapAndClose(content());
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onRewardedAdShow",
                "onRewardClick", "onVideoComplete", "close"), events());
        assertTrue(last().getBoolean("status"));

        results.clear();
        exec("showRewardVideoAd", "[{\"setCodeId\":\"reward\",\"extra\":\"y\"}]");
        assertEquals("y", WindAds.sharedAds().lastRequest.getOptions().get("extra"));
        // A long press ends the ad at once with complete false. No looper idle is needed because
        // the end runs synchronously, and onVideoComplete never appears.
        content().getChildAt(content().getChildCount() - 1).performLongClick();
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onRewardedAdShow", "close"), events());
        // The closing event carries status false because the WindRewardInfo is incomplete.
        assertFalse(last().getBoolean("status"));
    }

    @Test
    public void interstitialReportsEachEvent() throws Exception {
        init("key");
        exec("showInteractionAd", "[{\"setCodeId\":\"interstitial\"}]");
        assertEquals(Arrays.asList("onAdLoaded1", "onAdLoaded", "onAdShow"), events());
        tapAndClose(content());
        assertEquals(Arrays.asList("onAdLoaded1", "onAdLoaded", "onAdShow", "onAdClicked", "close"), events());
    }

    @Test
    public void anEmptySlotIdFailsToLoad() throws Exception {
        init("key");
        exec("showRewardVideoAd", "[{\"setCodeId\":\"\"}]");
        exec("showInteractionAd", "[{\"setCodeId\":\"\"}]");
        // The load fails on the empty placement id, and each failure is reported under its own ad
        // type's event name.
        assertEquals(Arrays.asList("onRewardVideoLoadFail", "onAdFailedToLoad"), events());
        assertFalse(last().getBoolean("status"));
        // The message holds the WindAdError text, which names the placement id.
        assertTrue(last().getString("message").contains("placement id"));
    }

    @Test
    public void cordovaAnswersBadCalls() {
        // Empty args, a missing setCodeId, and an unknown action. init is never called here, so
        // all three replies stay in results at indices 0 to 2.
        exec("init", "[]");
        exec("showInteractionAd", "[{}]");
        exec("showAd", "[{}]");
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), results.get(0).getStatus());
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), results.get(1).getStatus());
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), results.get(2).getStatus());
    }

    private ActivityController<SJSigmobSplashActivity> showSplash(String options) {
        init("key");
        exec("showSplashAd", "[" + options + "]");
        // Robolectric records the started intent instead of launching it, so the test builds the
        // splash activity from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SJSigmobSplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SJSigmobSplashActivity> splash = Robolectric.buildActivity(SJSigmobSplashActivity.class, intent).setup();
        // Delivers the splash ad's load callback so that its events are present on return.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private ViewGroup splashView(Activity splash, String id) {
        // Views are looked up by resource name, because their ids belong to the package's
        // generated resources.
        return splash.findViewById(splash.getResources().getIdentifier(id, "id", splash.getPackageName()));
    }

    @Test
    public void splashShowsTheAdThenFinishes() throws Exception {
        SJSigmobSplashActivity splash = showSplash("{\"setCodeId\":\"splash\"}").get();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), events());
        tapAndClose(splashView(splash, "sigmob_splash_container"));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClicked", "close"), events());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void halfScreenSplashClearsItsBackgroundAtTheClose() throws Exception {
        SJSigmobSplashActivity splash = showSplash("{\"setCodeId\":\"splash\",\"halfScreen\":true}").get();
        // The background is looked up under the name "sigmob_splash_backgroundr" as it stands.
        ViewGroup background = splashView(splash, "sigmob_splash_backgroundr");
        assertNotNull(background.getBackground());
        tapAndClose(splashView(splash, "sigmob_splash_container"));
        assertEquals("close", last().getString("msg"));
        assertNull(background.getBackground());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashThatFailsToLoadFinishes() throws Exception {
        SJSigmobSplashActivity splash = showSplash("{\"setCodeId\":\"\"}").get();
        assertEquals(Arrays.asList("onAdFailedToLoad"), events());
        assertFalse(last().getBoolean("status"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftAndResumedFinishes() {
        ActivityController<SJSigmobSplashActivity> splash = showSplash("{\"setCodeId\":\"splash\"}");
        assertFalse(splash.get().isFinishing());
        // Leaving the activity and coming back must finish the splash even though its ad never
        // closed.
        splash.pause().stop().restart().start().resume();
        assertTrue(splash.get().isFinishing());
    }
}
