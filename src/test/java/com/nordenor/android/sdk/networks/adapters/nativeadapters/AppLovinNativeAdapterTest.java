/*
 * Tests the AppLovin native adapter with the AppLovin service classes that serve AdInventory
 * fields by SDK key on the main looper, and that GET tracking URLs on threads of their own. show()
 * starts a local HttpServer that records each request path in p.events and answers with `status`.
 * It then fills the ad with fields whose values are their own names, points the three tracking
 * URLs at the server, loads, renders and runs the main looper for one second. p.events therefore
 * mixes publisher callbacks with postback paths that arrive from other threads, so the tests wait
 * with TestPublisher.await.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import static com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType.*;
import static com.nordenor.android.sdk.nativeads.asset.AssetType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AdInventory.*;

import android.os.Looper;
import android.widget.*;

import com.nordenor.android.sdk.nativeads.*;
import com.nordenor.android.sdk.nativeads.view.*;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AppLovinNativeAdapterTest {
    private final TestPublisher p = new TestPublisher();
    private HttpServer server;
    /**
     * The status code that every response from the server carries; retriesAFailedImpression sets
     * 500 before calling show().
     */
    private int status = 200;

    @After
    public void tearDown() { server.stop(0); }

    /** Shows the key's ad for 1 s; a local server puts the postbacks in the events */
    private AppLovinNativeAdapter show(String key, boolean video) throws Exception {
        // Port 0 lets the system choose a free port; the tracking URLs read it back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            p.events.add(x.getRequestURI().getPath());
            // A length of -1 sends the status with no body.
            x.sendResponseHeaders(status, -1);
            x.close();
        });
        server.start();
        // The rating is the one field that does not hold its own name, because
        // AppLovinNativeAd.getStarRating parses it as a float.
        var ad = new HashMap<String, String>(Map.of(AdInventory.RATING, "4.5"));
        // When video is false, TITLE is put a second time in place of VIDEO_URL, so no video URL
        // is set; retriesAFailedImpression then expects getVideoAsset() to be null.
        for (String f : List.of(TITLE, SUBTITLE, BODY, CALL_TO_ACTION, ICON_URL, IMAGE_URL, CLICK_URL,
                video ? VIDEO_URL : TITLE)) ad.put(f, f);
        for (String f : List.of(IMPRESSION_URL, VIDEO_START_URL, VIDEO_END_URL))
            ad.put(f, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + f);
        put(key, ad);
        var adapter = new AppLovinNativeAdapter(p.context, p.nativeAd, key);
        p.load(adapter);
        p.nativeAd.renderView(p.layout);
        // Advancing the main looper by one second runs the load that the native ad service posted,
        // and whatever the adapter schedules within that second.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return adapter;
    }

    @Test
    public void servesTheKeysAd() throws Exception {
        var media = (AdClientMediaView) p.view(MEDIA_VIEW);
        media.setUpThirdPartyMediaView(new Space(p.context));
        var adapter = show("applovin-job", true);
        var ad = p.nativeAd;
        // Each field's value is its own name, so each getter's expected value names the field it
        // must read.
        assertEquals(List.of(TITLE, SUBTITLE, BODY, CALL_TO_ACTION, ICON_URL, IMAGE_URL, VIDEO_URL, CLICK_URL),
                List.of(ad.getTextAsset(TITLE_TEXT), ad.getTextAsset(SUBTITLE_TEXT), ad.getTextAsset(DESCRIPTION_TEXT),
                ad.getTextAsset(CALL_TO_ACTION_TEXT), ad.getImageAssets(ICON_IMAGE).get(0).getUrl(),
                ad.getImageAssets(MAIN_IMAGE).get(0).getUrl(), ad.getVideoAsset().getUrl(), ad.getClickUrl()));
        assertEquals(List.of(TITLE, BODY, "4.5"), List.of(p.text(TITLE_TEXT_VIEW), p.text(DESCRIPTION_TEXT_VIEW), p.text(RATING_VIEW)));
        assertFalse(media.hasThirdPartyMediaView());
        assertNotNull(((AdClientIconView) p.view(PRIVACY_ICON_VIEW)).getImageView().getDrawable());

        p.view(TITLE_TEXT_VIEW).performClick();
        assertEquals(CLICK_URL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        TestPublisher.await(() -> p.events.contains("impression"));
        adapter.sendImpressionsFromSupportNetwork(p.layout);
        // Child 1 of the media view must be a VideoView; calling its prepared and completion
        // listeners triggers the video start and end callbacks and postbacks.
        var video = shadowOf((VideoView) media.getChildAt(1));
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        // Eight events are expected: three postback paths and five callbacks. They are sorted
        // because the server thread adds the paths in no fixed order, and "/" sorts before the
        // lowercase names.
        TestPublisher.await(() -> p.events.size() == 8);
        assertEquals(List.of("/impressionUrl", "/videoEndUrl", "/videoStartUrl", "clicked", "impression", "received",
                "videoCompleted", "videoStart"), p.events.stream().sorted().toList());

        var none = new TestPublisher();
        none.load(new AppLovinNativeAdapter(none.context, none.nativeAd, "applovin-none"));
        // "applovin-none" is never put, so the service reports no fill and the adapter is expected
        // to fail with "No ads".
        assertEquals(List.of("failed:No ads"), none.events);
    }

    @Test
    public void destroyWhileTheImpressionPostbackIsInFlight() throws Exception {
        show("applovin-destroyed", false);
        // Destroying right after show() must still let the impression postback that is in flight
        // end in an "impression" event.
        p.nativeAd.destroy();
        TestPublisher.await(() -> p.events.contains("impression"));
    }

    @Test
    public void retriesAFailedImpression() throws Exception {
        status = 500;
        var adapter = show("applovin-bad", false);
        assertNull(p.nativeAd.getVideoAsset());
        // Waits for two events. The next await calls sendImpressionsFromSupportNetwork in every
        // round of its condition until a third event arrives, and since every postback gets a 500,
        // "impression" must never be reported.
        TestPublisher.await(() -> p.events.size() == 2);
        TestPublisher.await(() -> { adapter.sendImpressionsFromSupportNetwork(p.layout); return p.events.size() > 2; });
        assertFalse(p.events.contains("impression"));
    }
}
