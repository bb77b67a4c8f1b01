/*
 * Tests the Appnext native adapter with a placement key from AdInventory and the category
 * "sports"; request() reads the first log line tagged "Appnext". The first test checks the assets,
 * renders into p.container and expects the layout to be wrapped in Appnext's NativeAdView, with a
 * PrivacyIcon that copies the size and padding of the layout's privacy view, then an impression
 * and a click. It ends by checking that a blank video URL gives no video asset. The second test
 * loads a placement that is never put, without consent, and expects a failure and no category in
 * the request.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import static com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AdInventory.*;

import android.view.View;
import android.view.ViewGroup;

import com.appnext.nativeads.NativeAdView;
import com.appnext.nativeads.PrivacyIcon;
import com.nordenor.android.sdk.managers.ConsentManager;
import com.nordenor.android.sdk.nativeads.TestPublisher;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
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
public class AppnextNativeAdTest {

    private static TestPublisher load(String placement, boolean consent) throws Exception {
        TestPublisher p = new TestPublisher();
        ConsentManager.setConsent(p.context, consent);
        p.nativeAd.setTargetingParams(new TargetingParams(Set.of("sports"), null));
        p.load(new AppnextNativeAd(p.context, p.nativeAd, placement));
        return p;
    }

    private static String request() {
        return ShadowLog.getLogsForTag("Appnext").get(0).msg;
    }

    @Test
    public void servesRendersAndTracksTheAd() throws Exception {
        put("an-job", Map.of(TITLE, "Chess", SUBTITLE, "Games", BODY, "Play chess", RATING, "4.5",
                CALL_TO_ACTION, "Install", ICON_URL, "http://a/i.png", IMAGE_URL, "http://a/w.png",
                VIDEO_URL, "http://a/v.mp4", CLICK_URL, "http://a/click"));
        TestPublisher p = load("an-job", true);
        assertEquals(List.of("received"), p.events);
        // With consent given, the request is expected to end with the category list.
        assertTrue(request().endsWith("categories: sports"));
        assertEquals("http://a/i.png", p.nativeAd.getImageAssets(AssetType.ICON_IMAGE).get(0).getUrl());
        assertEquals("http://a/w.png", p.nativeAd.getImageAssets(AssetType.MAIN_IMAGE).get(0).getUrl());
        assertEquals("Games", p.nativeAd.getTextAsset(AssetType.SUBTITLE_TEXT));
        assertEquals("http://a/v.mp4", p.nativeAd.getVideoAsset().getUrl());

        View privacy = p.view(PRIVACY_ICON_VIEW);
        privacy.getLayoutParams().width = 40;
        privacy.getLayoutParams().height = 30;
        privacy.setPadding(1, 2, 3, 4);
        // This renders p.container rather than p.layout; afterwards the layout's parent must be
        // the NativeAdView.
        p.nativeAd.renderView(p.container);
        ViewGroup adView = (ViewGroup) p.layout.getParent();
        assertTrue(adView instanceof NativeAdView);
        assertEquals(List.of("Chess", "Play chess", "Install", "4.5"), List.of(p.text(TITLE_TEXT_VIEW),
                p.text(DESCRIPTION_TEXT_VIEW), p.text(CALL_TO_ACTION_VIEW), p.text(RATING_VIEW)));
        // The PrivacyIcon is expected to be the ad view's first child.
        PrivacyIcon icon = (PrivacyIcon) adView.getChildAt(0);
        assertEquals(List.of(40, 30, 1, 2, 3, 4), List.of(icon.getLayoutParams().width, icon.getLayoutParams().height,
                icon.getPaddingLeft(), icon.getPaddingTop(), icon.getPaddingRight(), icon.getPaddingBottom()));
        TestPublisher.await(() -> p.events.contains("impression"));
        p.view(TITLE_TEXT_VIEW).performClick();
        assertEquals(List.of("received", "impression", "clicked"), p.events);
        assertEquals("http://a/click", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // A video URL that holds only a space must give no video asset.
        put("an-blank", Map.of(VIDEO_URL, " "));
        assertNull(load("an-blank", true).nativeAd.getVideoAsset());
    }

    @Test
    public void placementWithoutAdFailsAndNoCategoryWithoutConsent() throws Exception {
        TestPublisher p = load("an-none", false);
        // With no ad, the failure event carries a null message, hence "failed:null".
        assertEquals(List.of("failed:null"), p.events);
        assertTrue(request().endsWith("categories: null"));
    }
}
