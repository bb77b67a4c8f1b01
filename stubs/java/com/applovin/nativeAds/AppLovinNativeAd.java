/* Stand-in for AppLovin's SDK: a native ad, its fields from AdInventory. */
package com.applovin.nativeAds;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

import standin.AdInventory;

public class AppLovinNativeAd {
    private final Map<String, String> fields;

    AppLovinNativeAd(Map<String, String> fields) {
        this.fields = fields;
    }

    public String getIconUrl() {
        return fields.get(AdInventory.ICON_URL);
    }

    public String getImageUrl() {
        return fields.get(AdInventory.IMAGE_URL);
    }

    public String getTitle() {
        return fields.get(AdInventory.TITLE);
    }

    public String getCaptionText() {
        return fields.get(AdInventory.SUBTITLE);
    }

    public String getDescriptionText() {
        return fields.get(AdInventory.BODY);
    }

    public float getStarRating() {
        return Float.parseFloat(fields.get(AdInventory.RATING));
    }

    public String getCtaText() {
        return fields.get(AdInventory.CALL_TO_ACTION);
    }

    public String getVideoUrl() {
        return fields.get(AdInventory.VIDEO_URL);
    }

    public String getClickUrl() {
        return fields.get(AdInventory.CLICK_URL);
    }

    public String getImpressionTrackingUrl() {
        return fields.get(AdInventory.IMPRESSION_URL);
    }

    public String getVideoStartTrackingUrl() {
        return fields.get(AdInventory.VIDEO_START_URL);
    }

    /**
     * The video end URL, with where the video stopped and whether the user stopped it
     */
    public String getVideoEndTrackingUrl(int position, boolean userStopped) {
        return Uri.parse(fields.get(AdInventory.VIDEO_END_URL)).buildUpon()
                .appendQueryParameter("pos", String.valueOf(position))
                .appendQueryParameter("user_stopped", String.valueOf(userStopped))
                .build().toString();
    }

    public void launchClickTarget(Context context) {
        AdInventory.openUrl(context, getClickUrl());
    }
}
