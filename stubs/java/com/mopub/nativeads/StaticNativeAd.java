/* Stand-in for MoPub's SDK: a static native ad, with the fields of the unit's ad in AdInventory. */
package com.mopub.nativeads;

import java.util.Map;

import standin.AdInventory;

public class StaticNativeAd extends BaseNativeAd {
    private final Map<String, String> ad;

    StaticNativeAd(Map<String, String> ad) {
        this.ad = ad;
    }

    public String getIconImageUrl() {
        return ad.get(AdInventory.ICON_URL);
    }

    public String getMainImageUrl() {
        return ad.get(AdInventory.IMAGE_URL);
    }

    public String getTitle() {
        return ad.get(AdInventory.TITLE);
    }

    public String getText() {
        return ad.get(AdInventory.BODY);
    }

    public String getCallToAction() {
        return ad.get(AdInventory.CALL_TO_ACTION);
    }

    public Double getStarRating() {
        String rating = ad.get(AdInventory.RATING);
        // A rating that isn't a number throws NumberFormatException here, whereas MoPub's getter
        // returns a Double it already holds.
        return rating == null ? null : Double.valueOf(rating);
    }

    public String getPrivacyInformationIconImageUrl() {
        return ad.get(AdInventory.PRIVACY_ICON_URL);
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return ad.get(AdInventory.PRIVACY_CLICK_URL);
    }

    public String getClickDestinationUrl() {
        return ad.get(AdInventory.CLICK_URL);
    }
}
