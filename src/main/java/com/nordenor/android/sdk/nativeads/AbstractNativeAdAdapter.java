package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;

/**
 * Base of the network adapters: loads a network's native ad into an {@link AdClientNativeAd} and
 * ties the network's views and events to it.
 */
public abstract class AbstractNativeAdAdapter {
    private final AdNetworkType adNetworkType;
    private final Context context;
    private final AdClientNativeAd nativeAd;

    /**
     * The publisher's listener, handed on by {@link AdClientNativeAd#load(AbstractNativeAdAdapter)}
     */
    protected AbstractNativeAdListener abstractNativeAdListener;

    /**
     * The view that was last rendered
     */
    View adView;

    /**
     * When true, the delayed check in AdClientNativeAd.renderView no longer calls
     * sendImpressionsFromSupportNetwork.
     */
    private boolean impressionsSentBySupportNetwork;
    private boolean showedMinimalTimeFromSupportNetwork;
    /**
     * When false, AdClientNativeAd puts the SDK's own privacy icon into the privacy icon view.
     */
    private boolean hasSupportNetworkPrivacyIcon;

    public AbstractNativeAdAdapter(AdNetworkType adNetworkType, Context context, AdClientNativeAd nativeAd) throws Exception {
        this.adNetworkType = adNetworkType;
        this.context = context;
        this.nativeAd = nativeAd;
    }

    protected abstract void load() throws Exception;

    protected abstract void renderView(View view) throws Exception;

    protected abstract void registerView(View view);

    protected abstract void unregisterViews();

    protected abstract void pause();

    protected abstract void resume();

    public abstract void destroy();

    /**
     * True posts load to the main looper; false runs it on a new thread.
     */
    protected abstract boolean loadInUiThread();

    /**
     * True when the network shows the video in its own media view
     */
    public abstract boolean isHasOwnMediaViewLogic();

    /**
     * True when the network itself decides when the ad was shown long enough
     */
    public abstract boolean waitForShowedMinimalTimeFromSupportNetwork();

    public boolean isImpressionsSentBySupportNetwork() {
        return impressionsSentBySupportNetwork;
    }

    protected void setImpressionsSentBySupportNetwork(boolean impressionsSentBySupportNetwork) {
        this.impressionsSentBySupportNetwork = impressionsSentBySupportNetwork;
    }

    protected void setShowedMinimalTimeFromSupportNetwork(boolean showedMinimalTimeFromSupportNetwork) {
        this.showedMinimalTimeFromSupportNetwork = showedMinimalTimeFromSupportNetwork;
    }

    protected boolean isHasSupportNetworkPrivacyIcon() {
        return hasSupportNetworkPrivacyIcon;
    }

    protected void setSupportNetworkHasPrivacyIcon(boolean hasSupportNetworkPrivacyIcon) {
        this.hasSupportNetworkPrivacyIcon = hasSupportNetworkPrivacyIcon;
    }

    /**
     * Called once the ad was shown for the minimal time; by default the network counts the
     * impression itself.
     */
    public void sendImpressionsFromSupportNetwork(View rootView) {
    }

    /**
     * The arguments are not passed on; nothing happens when no media callback is set.
     */
    public void onMediaStarted(boolean isSoundOn, int areaPercentage) {
        NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    public void onMediaStopped(boolean isUserTriggered, int mediaPosition) {
        NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
        if (callback != null) {
            callback.onVideoCompleted();
        }
    }

    protected NativeAdMediaCallback getNativeAdMediaControllerCallback() {
        return nativeAd.getNativeAdMediaCallback();
    }

    protected Context getContext() {
        return context;
    }

    protected AdClientNativeAd getNativeAd() {
        return nativeAd;
    }

    protected View getAdView() {
        return adView;
    }

    /**
     * Images of a type are kept in arrival order, and the first one is the one rendered.
     */
    protected void addImageAsset(AssetType assetType, ImageAsset imageAsset) {
        nativeAd.addImageAsset(assetType, imageAsset);
    }

    /**
     * A second text of the same type replaces the first.
     */
    protected void addTextAsset(AssetType assetType, String text) {
        nativeAd.addTextAsset(assetType, text);
    }

    protected void addVideoAsset(VideoAsset videoAsset) {
        nativeAd.setVideoAsset(videoAsset);
    }

    protected void setClickUrl(String clickUrl) {
        nativeAd.setClickUrl(clickUrl);
    }
}
