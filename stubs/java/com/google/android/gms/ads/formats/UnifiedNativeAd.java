/* Stand-in for Google Mobile Ads' SDK: a loaded native ad, made of its AdInventory fields. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class UnifiedNativeAd {
    private final Map<String, String> fields;
    private final AdListener adListener;
    private final VideoController videoController;

    public UnifiedNativeAd(Map<String, String> fields, AdListener adListener) {
        this.fields = fields;
        this.adListener = adListener;
        videoController = new VideoController(fields.get(AdInventory.VIDEO_URL) != null);
    }

    public String getHeadline() {
        return fields.get(AdInventory.TITLE);
    }

    public String getBody() {
        return fields.get(AdInventory.BODY);
    }

    public String getCallToAction() {
        return fields.get(AdInventory.CALL_TO_ACTION);
    }

    public Double getStarRating() {
        String rating = fields.get(AdInventory.RATING);
        return rating == null ? null : Double.valueOf(rating);
    }

    public NativeAd.Image getIcon() {
        return image(AdInventory.ICON_URL);
    }

    public List<NativeAd.Image> getImages() {
        NativeAd.Image image = image(AdInventory.IMAGE_URL);
        return image == null ? Collections.emptyList() : Collections.singletonList(image);
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** Nothing to release */
    public void destroy() {
    }

    private NativeAd.Image image(String key) {
        String url = fields.get(key);
        return url == null ? null : new NativeAd.Image(Uri.parse(url));
    }

    /** A click: the ad opens and leaves the app for its click URL */
    void click(Context context) {
        // Both callbacks fire at once on a click, and onAdClosed is never called by this stub.
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
        AdInventory.openUrl(context, fields.get(AdInventory.CLICK_URL));
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
