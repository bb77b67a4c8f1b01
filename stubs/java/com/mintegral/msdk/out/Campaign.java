/* Stand-in for Mintegral's SDK: a campaign (native ad), over its fields in AdInventory. */
package com.mintegral.msdk.out;

import java.util.Map;

import standin.AdInventory;

public class Campaign {
    protected final Map<String, String> ad;

    protected Campaign(Map<String, String> ad) {
        this.ad = ad;
    }

    public String getIconUrl() {
        return ad.get(AdInventory.ICON_URL);
    }

    public String getImageUrl() {
        return ad.get(AdInventory.IMAGE_URL);
    }

    public String getAppName() {
        return ad.get(AdInventory.TITLE);
    }

    public String getAppDesc() {
        return ad.get(AdInventory.BODY);
    }

    /**
     * The star rating, 0 when the ad has none
     */
    public double getRating() {
        String rating = ad.get(AdInventory.RATING);
        return rating == null ? 0 : Double.parseDouble(rating);
    }

    public String getAdCall() {
        return ad.get(AdInventory.CALL_TO_ACTION);
    }
}
