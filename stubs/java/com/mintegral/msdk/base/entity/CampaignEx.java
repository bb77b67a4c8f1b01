/* Stand-in for Mintegral's SDK: a campaign with a video. */
package com.mintegral.msdk.base.entity;

import android.net.Uri;

import com.mintegral.msdk.out.Campaign;

import java.util.Map;

import standin.AdInventory;

public class CampaignEx extends Campaign {
    public CampaignEx(Map<String, String> ad) {
        super(ad);
    }

    public String getVideoUrlEncode() {
        return Uri.encode(ad.get(AdInventory.VIDEO_URL), ":/");
    }
}
