/*
 * Tests the AdMob native adapter under Robolectric against ads that AdInventory holds under an ad
 * unit key. load() sets consent, grants fine location, gives the LocationManager a last known GPS
 * fix at latitude 52.5, sets the category "sports" and then loads through the adapter. request()
 * reads the first log line tagged "Ads". The first test follows one ad from load through
 * rendering, video, click and destroy. The second loads a unit that is never put and has consent
 * off, and expects a failure and a request with no targeting.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import static com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AdInventory.*;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nordenor.android.sdk.managers.ConsentManager;
import com.nordenor.android.sdk.nativeads.TestPublisher;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.type.TargetingParams;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobNativeAdapterTest {
    /**
     * Robolectric's application for this test; consent and the location shadow are both set on it,
     * so the adapter sees them through this context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Loads for a publisher with a category and a location */
    private TestPublisher load(String adUnitId, boolean consent) throws Exception {
        TestPublisher p = new TestPublisher();
        ConsentManager.setConsent(app, consent);
        // The grant and the last known fix are set for both tests, yet noFillWithoutTargeting
        // expects "location null", so the fix reaches the request only when consent is true.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location("gps");
        location.setLatitude(52.5);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", location);
        // The location given here is null, so the "52.5" that the first test expects can come only
        // from the LocationManager fix.
        p.nativeAd.setTargetingParams(new TargetingParams(Set.of("sports"), null));
        p.load(new AdMobNativeAdapter(app, p.nativeAd, "app", adUnitId));
        return p;
    }

    private String request() {
        // Takes the message of the first "Ads" log entry; it throws IndexOutOfBoundsException if
        // nothing was logged under that tag.
        return ShadowLog.getLogsForTag("Ads").get(0).msg;
    }

    @Test
    public void servesRendersPlaysAndClicks() throws Exception {
        put("unit-job", Map.of(TITLE, "Fjord", BODY, "Sail", CALL_TO_ACTION, "Book", RATING, "4.5",
                ICON_URL, "http://g.example/i.png", IMAGE_URL, "http://g.example/m.png",
                VIDEO_URL, "http://g.example/v.mp4", CLICK_URL, "http://fjord.example/"));
        TestPublisher p = load("unit-job", true);
        // The request is also passed as the assertion message, so a failure shows the whole
        // request line.
        assertTrue(request(), request().contains("[sports]") && request().contains("52.5"));
        assertEquals("http://g.example/i.png", p.nativeAd.getImageAssets(AssetType.ICON_IMAGE).get(0).getUrl());
        assertEquals("http://g.example/m.png", p.nativeAd.getImageAssets(AssetType.MAIN_IMAGE).get(0).getUrl());

        p.nativeAd.renderView(p.layout);
        // The title view's parent must be a UnifiedNativeAdView, so rendering wraps the
        // publisher's layout in AdMob's own view.
        assertTrue(p.view(TITLE_TEXT_VIEW).getParent() instanceof UnifiedNativeAdView);
        assertEquals(List.of("Fjord", "Sail", "Book", "4.5"), List.of(p.text(TITLE_TEXT_VIEW),
                p.text(DESCRIPTION_TEXT_VIEW), p.text(CALL_TO_ACTION_VIEW), p.text(RATING_VIEW)));
        // The binder's media view must hold AdMob's MediaView as its third-party view; its
        // VideoController drives the video callbacks below.
        VideoController video = ((MediaView) ((AdClientMediaView) p.view(MEDIA_VIEW)).getThirdPartyMediaView()).getVideoController();
        video.play();
        video.pause();
        video.end();
        p.view(CALL_TO_ACTION_VIEW).performClick();
        // The first play() is expected to report "videoStart" before "videoPlay", and the click
        // comes last.
        assertEquals(List.of("received", "videoStart", "videoPlay", "videoPause", "videoCompleted", "clicked"), p.events);
        assertEquals("http://fjord.example/", shadowOf(app).getNextStartedActivity().getDataString());

        p.nativeAd.destroy();
        // Once the ad is destroyed, rendering it again must throw.
        assertThrows(Exception.class, () -> p.nativeAd.renderView(p.layout));
    }

    @Test
    public void noFillWithoutTargeting() throws Exception {
        TestPublisher p = load("unit-empty", false);
        assertEquals(List.of("failed:Error code: 3"), p.events);
        assertEquals("Request: keywords [], location null", request());
    }
}
