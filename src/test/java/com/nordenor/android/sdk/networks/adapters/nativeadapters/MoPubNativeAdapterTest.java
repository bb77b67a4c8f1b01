/*
 * Tests the MoPub native adapter. One test loads a unit with consent, two categories and a
 * location, then checks the logged request, the text and image assets including a privacy icon
 * with a drawable, the title and privacy clicks, a "showed" event after a second, and destroy; it
 * also checks the no-fill case. The other test expects an empty ad unit id to fail at once.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import static com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType.*;
import static com.nordenor.android.sdk.nativeads.asset.AssetType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AdInventory.*;

import android.location.Location;
import android.os.Looper;

import com.nordenor.android.sdk.managers.ConsentManager;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.TestPublisher;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.TargetingParams;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class MoPubNativeAdapterTest {

    @Test
    public void loadsRendersClicksAndShowsTheUnitsAd() throws Exception {
        TestPublisher p = new TestPublisher();
        AdClientNativeAd ad = p.nativeAd;
        ConsentManager.setConsent(p.context, true);
        Location location = new Location("gps");
        location.setLatitude(52.5);
        ad.setTargetingParams(new TargetingParams(new LinkedHashSet<>(List.of("sports", "news")), location));
        AdInventory.put("mopub-unit", Map.of(TITLE, "Title", BODY, "Body", CALL_TO_ACTION, "Install", AdInventory.RATING, "4.5",
                ICON_URL, "http://ad.test/icon.png", IMAGE_URL, "http://ad.test/image.png", CLICK_URL, "http://ad.test/click",
                PRIVACY_ICON_URL, "http://ad.test/privacy.png", PRIVACY_CLICK_URL, "http://ad.test/privacy"));
        p.load(new MoPubNativeAdapter(p.context, ad, "mopub-unit"));

        // Each category is expected with a "category:" prefix, and the location as its toString().
        assertEquals("keywords=category:sports,category:news location=" + location, ShadowLog.getLogsForTag("MoPub").get(0).msg);
        assertEquals(List.of("Title", "Body", "Install", "4.5"), List.of(ad.getTextAsset(TITLE_TEXT),
                ad.getTextAsset(DESCRIPTION_TEXT), ad.getTextAsset(CALL_TO_ACTION_TEXT), ad.getTextAsset(AssetType.RATING)));
        assertEquals("http://ad.test/icon.png", ad.getImageAssets(ICON_IMAGE).get(0).getUrl());
        assertEquals("http://ad.test/image.png", ad.getImageAssets(MAIN_IMAGE).get(0).getUrl());
        ImageAsset privacyIcon = ad.getImageAssets(PRIVACY_ICON_IMAGE).get(0);
        assertEquals("http://ad.test/privacy.png", privacyIcon.getUrl());
        // The privacy icon's drawable must already be set after the load, before any rendering.
        assertNotNull(privacyIcon.getDrawable());

        ad.renderView(p.layout);
        p.view(TITLE_TEXT_VIEW).performClick();
        assertEquals("http://ad.test/click", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        p.view(PRIVACY_ICON_VIEW).performClick();
        assertEquals("http://ad.test/privacy", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // "showed" is expected only after the main looper runs for a second, so it comes after
        // "clicked" in the events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("received", "clicked", "showed"), p.events);
        ad.destroy();
        assertThrows(Exception.class, () -> ad.renderView(p.layout));

        TestPublisher noFill = new TestPublisher();
        noFill.load(new MoPubNativeAdapter(noFill.context, noFill.nativeAd, "mopub-no-fill"));
        // "mopub-no-fill" is never put, and the adapter is expected to report MoPub's no-fill code
        // by its name.
        assertEquals(List.of("failed:NETWORK_NO_FILL"), noFill.events);
    }

    @Test
    public void failsAtOnceWithoutAnAdUnitId() throws Exception {
        TestPublisher p = new TestPublisher();
        p.load(new MoPubNativeAdapter(p.context, p.nativeAd, ""));
        // The expected message ends in a space and is compared exactly.
        assertEquals(List.of("failed:[MoPub] Initialization not completed "), p.events);
    }
}
