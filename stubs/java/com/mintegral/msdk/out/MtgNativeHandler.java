/* Stand-in for Mintegral's SDK: the native ad handler, which serves the unit's ad from AdInventory. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class MtgNativeHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private final Context context;
    private final List<View> registeredViews = new ArrayList<>();
    private NativeListener.NativeAdListener listener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Serves the unit's ad, with its video as a CampaignEx; an empty list when there is none
     */
    public void load() {
        Map<String, String> ad = AdInventory.get((String) properties.get("unit_id"));
        final List<Campaign> campaigns = new ArrayList<>();
        if (ad != null) {
            campaigns.add(ad.get(AdInventory.VIDEO_URL) != null ? new CampaignEx(ad) : new Campaign(ad));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When the unit has no ad, this stub calls onAdLoaded with an empty list and 0 and
                // never reports a failed load.
                listener.onAdLoaded(campaigns, campaigns.size());
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        registerView(view, Collections.singletonList(view), campaign);
    }

    /**
     * Makes the views click through to the ad and logs its impression
     */
    public void registerView(View view, List<View> clickableViews, final Campaign campaign) {
        for (View clickableView : clickableViews) {
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick(campaign);
                    AdInventory.openUrl(context, campaign.ad.get(AdInventory.CLICK_URL));
                }
            });
            registeredViews.add(clickableView);
        }
        // Each registration logs one impression straight away, whether or not the view is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(1);
            }
        });
    }

    /**
     * Both arguments are ignored: every view registered so far loses its click listener.
     */
    public void unregisterView(View view, Campaign campaign) {
        for (View registeredView : registeredViews) {
            registeredView.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public void release() {
        unregisterView(null, null);
        handler.removeCallbacksAndMessages(null);
    }
}
