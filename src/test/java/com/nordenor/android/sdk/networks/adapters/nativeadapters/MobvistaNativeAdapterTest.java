/*
 * Tests the Mintegral native adapter, with campaigns put in AdInventory. Within one publisher, a
 * load with an empty fourth argument fails to initialise, and a load with "key" serves a video
 * campaign. That campaign is checked through rendering, MTGMediaView video callbacks, the
 * impression, the click and destroy. An image-only campaign is then loaded on the same ad and must
 * get no third-party media view. The other test loads a campaign that is never put and expects a
 * failure.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import static com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AdInventory.*;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.nordenor.android.sdk.nativeads.TestPublisher;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobvistaNativeAdapterTest {

    @Test
    public void loadsRendersAndReportsAVideoCampaign() throws Exception {
        TestPublisher p = new TestPublisher();
        put("mtg-video", Map.of(TITLE, "Castle", BODY, "Build it", RATING, "4.5", CALL_TO_ACTION, "Install",
                ICON_URL, "http://localhost/i.png", IMAGE_URL, "http://localhost/m.png",
                VIDEO_URL, "http://localhost/v.mp4", CLICK_URL, "http://localhost/click"));
        // An empty fourth argument is expected to leave initialisation in the FAILED state, so the
        // load fails.
        p.load(new MobvistaNativeAdapter(p.context, p.nativeAd, "app", "", "mtg-video"));
        assertEquals(List.of("failed:[Mintegral] Initialization not completed, current status: FAILED"), p.events);
        // The same publisher and native ad are reused, so the events are cleared before each
        // following load.
        p.events.clear();

        p.load(new MobvistaNativeAdapter(p.context, p.nativeAd, "app", "key", "mtg-video"));
        assertEquals("http://localhost/i.png", p.nativeAd.getImageAssets(AssetType.ICON_IMAGE).get(0).getUrl());
        assertEquals("http://localhost/m.png", p.nativeAd.getImageAssets(AssetType.MAIN_IMAGE).get(0).getUrl());
        p.nativeAd.renderView(p.layout);
        assertEquals("Castle|Build it|4.5|Install", p.text(TITLE_TEXT_VIEW) + "|" + p.text(DESCRIPTION_TEXT_VIEW)
                + "|" + p.text(RATING_VIEW) + "|" + p.text(CALL_TO_ACTION_VIEW));
        assertNotNull(((AdClientIconView) p.view(PRIVACY_ICON_VIEW)).getImageView().getDrawable());
        MTGMediaView media = (MTGMediaView) ((AdClientMediaView) p.view(MEDIA_VIEW)).getThirdPartyMediaView();
        // Calling the MTGMediaView callbacks directly is what drives the adapter's video events.
        media.onPlayStarted(30);
        media.onPlayCompleted();
        media.onPlayError("broken");
        TestPublisher.await(() -> p.events.contains("showed"));
        p.view(TITLE_TEXT_VIEW).performClick();
        // "videoError" is expected even after "videoCompleted", and the impression arrives as
        // "showed".
        assertEquals(List.of("received", "videoStart", "videoCompleted", "videoError", "showed", "clicked"), p.events);
        assertEquals("http://localhost/click", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        p.nativeAd.destroy();
        p.view(TITLE_TEXT_VIEW).performClick();
        // A click after destroy must add no event, so the count stays at six.
        assertEquals(6, p.events.size());
        assertThrows(Exception.class, () -> p.nativeAd.renderView(p.layout));

        // A campaign with only a title has no video URL, so no MTGMediaView is expected after
        // rendering.
        put("mtg-image", Map.of(TITLE, "Still"));
        p.events.clear();
        p.load(new MobvistaNativeAdapter(p.context, p.nativeAd, "app", "key", "mtg-image"));
        p.nativeAd.renderView(p.layout);
        assertFalse(((AdClientMediaView) p.view(MEDIA_VIEW)).hasThirdPartyMediaView());
    }

    @Test
    public void failsWithoutCampaign() throws Exception {
        TestPublisher p = new TestPublisher();
        p.load(new MobvistaNativeAdapter(p.context, p.nativeAd, "app", "key", "mtg-none"));
        // The message, ellipsis included, is compared exactly.
        assertEquals(List.of("failed:No campaign..."), p.events);
    }
}
