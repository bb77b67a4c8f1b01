/*
 * Tests FacebookNativeAd with its type string: "unknown" is expected to behave as a full native ad
 * with media and icon views, and "BANNER_NATIVE_AD" as one without a media view. Every ad uses the
 * fields in AD. texts() joins the four text assets so they can be compared as "TSBC". layoutCheck
 * feeds layouts that are missing a view or hold the wrong class through fail(), and expects a
 * single failure event with an exact message for each one.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import static com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType.*;
import static com.nordenor.android.sdk.nativeads.asset.AssetType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AdInventory.*;

import android.os.Looper;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.TestPublisher;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdTest {
    /**
     * Map.of gives a fixed map with no rating, icon or image fields; only texts, a video URL and a
     * click URL are served.
     */
    private static final Map<String, String> AD = Map.of(TITLE, "T", SUBTITLE, "S", BODY, "B", CALL_TO_ACTION, "C",
            VIDEO_URL, "https://fb.example/v", CLICK_URL, "https://fb.example/c");

    private static TestPublisher load(String key, String type) throws Exception {
        TestPublisher p = new TestPublisher();
        p.load(new FacebookNativeAd(p.context, p.nativeAd, key, type));
        return p;
    }

    private static String texts(TestPublisher p) {
        // Collectors.joining has no separator, and a null asset is appended as the text "null", so
        // a missing field makes the comparison with "TSBC" fail.
        return Stream.of(TITLE_TEXT, SUBTITLE_TEXT, DESCRIPTION_TEXT, CALL_TO_ACTION_TEXT)
                .map(p.nativeAd::getTextAsset).collect(Collectors.joining());
    }

    @Test
    public void nativeAd() throws Exception {
        put("fb-native", AD);
        TestPublisher p = load("fb-native", "unknown");
        assertEquals("TSBC", texts(p));
        p.nativeAd.renderView(p.layout);
        // Icon and privacy views must hold Facebook's AdIconView and AdChoicesView as their
        // third-party views.
        assertTrue(((AdClientIconView) p.view(ICON_VIEW)).getThirdPartyIconView() instanceof AdIconView);
        assertTrue(((AdClientIconView) p.view(PRIVACY_ICON_VIEW)).getThirdPartyIconView() instanceof AdChoicesView);
        MediaView media = (MediaView) ((AdClientMediaView) p.view(MEDIA_VIEW)).getThirdPartyMediaView();
        // Waiting for the impression first fixes its place, second in the list, before the video
        // calls.
        TestPublisher.await(() -> p.events.contains("impression"));
        media.playVideo();
        media.pauseVideo();
        media.completeVideo();
        media.enterFullscreen();
        media.exitFullscreen();
        p.view(TITLE_TEXT_VIEW).performClick();
        assertEquals(List.of("received", "impression", "videoPlay", "videoPause", "videoCompleted",
                "enterFullscreen", "exitFullscreen", "clicked"), p.events);
        assertEquals("https://fb.example/c", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        p.nativeAd.destroy();
        assertThrows(Exception.class, () -> p.nativeAd.renderView(p.layout));
    }

    @Test
    public void bannerAd() throws Exception {
        put("fb-banner", AD);
        TestPublisher p = load("fb-banner", "BANNER_NATIVE_AD");
        p.nativeAd.renderView(p.layout);
        assertEquals("TSBC", texts(p));
        assertFalse(((AdClientMediaView) p.view(MEDIA_VIEW)).hasThirdPartyMediaView());
        TestPublisher.await(() -> p.events.contains("impression"));
        // "fb-none" is never put; a banner with no fill is expected to report "loadError:No fill"
        // rather than a "failed:" event.
        assertEquals(List.of("loadError:No fill"), load("fb-none", "BANNER_NATIVE_AD").events);
    }

    @Test
    public void layoutCheck() throws Exception {
        put("fb-layout", AD);
        // The id bound below for the privacy, media or icon type is TITLE_TEXT_VIEW's ordinal plus
        // one; the expected messages show that the view found there is not of the class the type
        // requires.
        int text = TITLE_TEXT_VIEW.ordinal() + 1;
        String use = "failed:[Facebook] Required to use ";
        // A renderer whose binder has only the layout has no privacy view, which is the first
        // check expected to fail.
        assertEquals("failed:[Facebook] No PRIVACY_ICON_VIEW view available in native ad layout. Required to use "
                + AdClientIconView.class, fail("NATIVE_AD",
                p -> p.nativeAd.setRenderer(new AdClientNativeAdRenderer(new AdClientNativeAdBinder(p.layout)))));
        assertEquals(use + AdClientIconView.class + " class for PRIVACY_ICON_VIEW view type",
                fail("NATIVE_AD", p -> p.binder.bind(PRIVACY_ICON_VIEW, text)));
        assertEquals(use + AdClientMediaView.class + " class for MEDIA_VIEW view type",
                fail("NATIVE_AD", p -> p.binder.bind(MEDIA_VIEW, text)));
        // The ICON_VIEW class check is made for the banner type as well.
        assertEquals(use + AdClientIconView.class + " class for ICON_VIEW view type",
                fail("BANNER_NATIVE_AD", p -> p.binder.bind(ICON_VIEW, text)));
    }

    /** The load's only event (a request sent would add one) */
    private static String fail(String type, Consumer<TestPublisher> layout) throws Exception {
        TestPublisher p = new TestPublisher();
        // The layout is changed before the adapter loads, so the adapter's checks see it.
        layout.accept(p);
        p.load(new FacebookNativeAd(p.context, p.nativeAd, "fb-layout", type));
        // Running the main looper lets any posted event arrive before the count of one is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, p.events.size());
        return p.events.get(0);
    }
}
