/*
 * Runs whole native ad flows through TestPublisher, with ads placed in AdInventory. One is a MoPub
 * image ad whose icon comes from a local server, one is an Appnext ad rendered twice, and one is a
 * Facebook video ad destroyed while it plays. Each test checks the rendered views and the exact
 * listener and media events, so a change in the order or timing of callbacks makes it fail.
 */
package com.nordenor.android.sdk.nativeads;

import static com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static standin.AdInventory.*;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.appnext.nativeads.NativeAdView;
import com.appnext.nativeads.PrivacyIcon;
import com.facebook.ads.MediaView;
import com.nordenor.android.sdk.R;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.networks.adapters.nativeadapters.AppnextNativeAd;
import com.nordenor.android.sdk.networks.adapters.nativeadapters.FacebookNativeAd;
import com.nordenor.android.sdk.networks.adapters.nativeadapters.MoPubNativeAdapter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AdClientNativeAdTest {
    private final TestPublisher p = new TestPublisher();

    @Test
    public void rendersImagesAndSendsTheImpressionAfterTheMinimalTime() throws Exception {
        // The server sends the same PNG for every path, so any icon URL on it gives an image.
        byte[] png = AdInventory.class.getResourceAsStream("mopub_privacy_icon.png").readAllBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        // The icon URL uses the port the system picked for the server.
        put("core-unit", Map.of(TITLE, "Title", ICON_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png"));
        p.load(new MoPubNativeAdapter(p.context, p.nativeAd, "core-unit"));
        p.nativeAd.renderView(p.container);

        ImageView icon = ((AdClientIconView) p.view(ICON_VIEW)).getImageView();
        // The icon loads asynchronously, so the test polls until its drawable is set.
        TestPublisher.await(() -> icon.getDrawable() != null);
        server.stop(0);
        // MoPub gives no privacy click-through here, so the SDK's own icon shows
        ImageView privacyIcon = ((AdClientIconView) p.view(PRIVACY_ICON_VIEW)).getImageView();
        assertEquals(R.drawable.adclient_privacy_icon, shadowOf(privacyIcon.getDrawable()).getCreatedFromResId());
        // After the main looper's clock moves 999 ms there is no "showed" event yet; one more
        // millisecond, 1000 ms in all, brings it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(List.of("received"), p.events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("received", "showed"), p.events);
    }

    @Test
    public void renderingAgainUnwrapsTheEarlierNetworkView() throws Exception {
        put("core-placement", Map.of(TITLE, "Title"));
        p.load(new AppnextNativeAd(p.context, p.nativeAd, "core-placement"));
        p.nativeAd.renderView(p.container);
        NativeAdView first = (NativeAdView) p.container.getChildAt(0);
        // The second render has to take the first network view out and wrap the publisher's layout
        // again.
        p.nativeAd.renderView(p.container);

        NativeAdView second = (NativeAdView) p.container.getChildAt(0);
        // Each render should give a new network view and leave one child in the container. That
        // view should hold the privacy icon, then the publisher's layout, and nothing left over
        // from the first render.
        assertNotSame(first, second);
        assertEquals(1, p.container.getChildCount());
        assertEquals(2, second.getChildCount());
        assertEquals(PrivacyIcon.class, second.getChildAt(0).getClass());
        assertEquals(p.layout, second.getChildAt(1));
    }

    @Test
    public void destroyReleasesTheNetworksMediaViewAndViews() throws Exception {
        put("core-video", Map.of(TITLE, "Title", VIDEO_URL, "http://127.0.0.1/video.mp4"));
        p.load(new FacebookNativeAd(p.context, p.nativeAd, "core-video", "NATIVE_AD"));
        p.nativeAd.renderView(p.container);
        MediaView media = (MediaView) ((AdClientMediaView) p.view(MEDIA_VIEW)).getThirdPartyMediaView();
        // Playing before destroy gives a "videoPlay" event and a VideoView to check afterwards.
        media.playVideo();
        p.nativeAd.destroy();

        // Destroy has to stop the network's video.
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) media.getChildAt(0)).getCurrentVideoState());
        // After destroy a click adds no "clicked" event, so the event list ends as it stood.
        p.view(TITLE_TEXT_VIEW).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("received", "videoPlay", "impression"), p.events);
    }
}
