/*
 * Sets up a screen that shows one native ad. It registers one ad's assets in AdInventory under
 * AD_UNIT_ID, builds a vertical layout of six views that are each bound to an ad view type, and
 * asks an AdClientNativeAd to load through AdMobNativeAdapter. When the listener hears
 * onReceivedAd, it renders the ad into the container and sets adShown, which ExampleLauncher
 * polls; the other events are only printed. The renderer and listener are set before load because
 * load hands the listener to the adapter at that moment, and renderView reads the renderer.
 */
package com.nordenor.android.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenor.android.sdk.nativeads.AbstractNativeAdListener;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.networks.adapters.nativeadapters.AdMobNativeAdapter;

import java.util.Map;

import standin.AdInventory;

/**
 * A publisher's screen that shows one AdMob native ad, served by the AdMob stand-in.
 */
public class NativeAdExampleActivity extends Activity {
    /**
     * The same id keys the inventory entry and is passed to the adapter.
     */
    static final String AD_UNIT_ID = "example-native-ad-unit";

    /**
     * The screen's root; the ad is rendered into it, and ExampleLauncher walks it for text.
     */
    FrameLayout adContainer;
    /**
     * Becomes true only after renderView returns without throwing.
     */
    boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one ad that the AdMob stand-in serves for this ad unit
        AdInventory.put(AD_UNIT_ID, Map.of(
                AdInventory.TITLE, "Harbour Ferry Tickets",
                AdInventory.BODY, "Skip the queue: buy ferry tickets on your phone.",
                AdInventory.CALL_TO_ACTION, "Install",
                AdInventory.RATING, "4.5",
                AdInventory.CLICK_URL, "https://example.com/ferry"));

        // The renderer finds each bound view inside the container with findViewById, which
        // searches descendants, so the layout can sit one level down.
        LinearLayout adLayout = new LinearLayout(this);
        adLayout.setOrientation(LinearLayout.VERTICAL);
        AdClientNativeAdBinder binder = new AdClientNativeAdBinder(adLayout);
        // The order of these calls is the vertical order on screen. Icon and media are SDK views
        // whose inner ImageView receives the image.
        addAdView(adLayout, binder, AdClientNativeAdBinder.ViewType.ICON_VIEW, new AdClientIconView(this));
        addAdView(adLayout, binder, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW, new TextView(this));
        addAdView(adLayout, binder, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW, new TextView(this));
        addAdView(adLayout, binder, AdClientNativeAdBinder.ViewType.MEDIA_VIEW, new AdClientMediaView(this));
        addAdView(adLayout, binder, AdClientNativeAdBinder.ViewType.RATING_VIEW, new TextView(this));
        addAdView(adLayout, binder, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW, new TextView(this));
        adContainer = new FrameLayout(this);
        adContainer.addView(adLayout);
        setContentView(adContainer);

        final AdClientNativeAd nativeAd = new AdClientNativeAd(this);
        nativeAd.setRenderer(new AdClientNativeAdRenderer(binder));
        nativeAd.setNativeAdListener(new AbstractNativeAdListener() {
            @Override
            public void onReceivedAd(AdClientNativeAd ad, boolean isReady) {
                System.out.println("onReceivedAd");
                try {
                    // If renderView throws, the message is printed and adShown stays false, so the
                    // launcher waits out its full ten seconds.
                    ad.renderView(adContainer);
                    adShown = true;
                } catch (Exception e) {
                    System.out.println("renderView failed: " + e.getMessage());
                }
            }

            @Override
            public void onFailedToReceiveAd(AdClientNativeAd ad, String errorMessage) {
                System.out.println("onFailedToReceiveAd: " + errorMessage);
            }

            @Override
            public void onClickedAd(AdClientNativeAd ad) {
                System.out.println("onClickedAd");
            }

            @Override
            public void onImpression(AdClientNativeAd ad) {
                System.out.println("onImpression");
            }
        });
        try {
            // This catch only sees failures of the adapter's constructor; load itself returns at
            // once, and errors thrown by the adapter's load reach onFailedToReceiveAd.
            nativeAd.load(new AdMobNativeAdapter(this, nativeAd, "example-app-id", AD_UNIT_ID));
        } catch (Exception e) {
            System.out.println("No adapter: " + e.getMessage());
        }
    }

    private void addAdView(LinearLayout adLayout, AdClientNativeAdBinder binder, AdClientNativeAdBinder.ViewType viewType, View view) {
        // The id must be set before bind, because bind stores view.getId(); each call gets a fresh
        // id, so the six types never share one.
        view.setId(View.generateViewId());
        adLayout.addView(view);
        binder.bind(viewType, view.getId());
    }
}
