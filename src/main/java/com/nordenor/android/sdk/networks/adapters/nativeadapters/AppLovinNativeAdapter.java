/*
 * Adapts AppLovin native ads to the SDK's native ad model. load gets the AppLovin SDK instance for
 * the key and asks for one ad. fillNativeAdContent copies its assets, video and click URL and
 * stores it, then success is reported. Clicks on the registered root view open AppLovin's click
 * target and report a click. Impressions and video start and end are sent as AppLovin postbacks.
 * The appLovinSdk and appLovinNativeAd fields gate these actions, and destroy clears only the ad,
 * which stops clicks and postbacks.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.networks.adapters.applovin.AppLovinSdkSettingsAdapter;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

public class AppLovinNativeAdapter extends AbstractNativeAdAdapter {

    /**
     * SDK Key param
     */
    private String sdkKey;

    /**
     * Object with the information received from the network
     */
    private AppLovinNativeAd appLovinNativeAd;

    /**
     * SDK object
     */
    private AppLovinSdk appLovinSdk;

    /**
     * True while an impression postback is in flight. Both postback callbacks reset it, which
     * blocks overlapping duplicate sends.
     */
    private boolean isSendingImpression = false;

    /**
     * Creates adapter for the given sdk key
     *
     * @param nativeAd              object of ad, which received information about ad unit
     * @param sdkKey                sdk key received from applovin
     * @throws Exception
     *      exception which ad handler catches
     */
    public AppLovinNativeAdapter(Context context, AdClientNativeAd nativeAd, String sdkKey) throws Exception {
        super(AdNetworkType.APPLOVIN, context, nativeAd);

        this.sdkKey = sdkKey;
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected void unregisterViews() {

    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    protected void registerView(View rootView) {
        // A click does anything only after a successful load and before destroy, since both fields
        // must be set.
        getNativeAd().getRenderer().setOnClickListener(rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appLovinSdk != null && appLovinNativeAd != null) {
                    appLovinNativeAd.launchClickTarget(rootView.getContext());
                    abstractNativeAdListener.onClickedAd(getNativeAd());
                }
            }
        });
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    /**
     * Overridden load method of super class
     *
     * @throws Exception
     *      exception which ad handler catches
     */
    @Override
    protected void load() throws Exception {
        appLovinSdk = AppLovinSdk.getInstance(sdkKey,
                new AppLovinSdkSettingsAdapter(getContext()), getContext());

        // Exactly one ad is requested, and only the first list entry is used.
        appLovinSdk.getNativeAdService().loadNativeAds(1, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(List list) {
                // A null or empty list, or a first entry of another type, is reported as "No ads".
                if (list != null && list.size() > 0 && list.get(0) instanceof AppLovinNativeAd) {
                    AppLovinNativeAd appLovinNativeAd = (AppLovinNativeAd) list.get(0);

                    try {
                        // The local variable hides the field, which is set only at the end of
                        // fillNativeAdContent. If that method throws, the field is not set and
                        // "Error filling ad" is reported.
                        fillNativeAdContent(appLovinNativeAd);

                        abstractNativeAdListener.onReceivedAd(getNativeAd(), true);

                        AdClientLog.d("AdClientSDK",
                                "[APPLOVIN] [NATIVE]: onNativeAdsLoaded");
                    } catch (Exception ignore) {
                        AdClientLog.d("AdClientSDK",
                                "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                        abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(), "Error filling ad");
                    }
                } else {
                    AdClientLog.d("AdClientSDK",
                            "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                    abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(), "No ads");
                }
            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                AdClientLog.d("AdClientSDK",
                        "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                // The error code is dropped; this failure is reported the same way as an empty
                // result.
                abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(), "No ads");
            }
        });
    }

    private void fillNativeAdContent(AppLovinNativeAd adapterResponseObject) throws Exception {
        // Every asset is added without a null check, whatever AppLovin returns for it.
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(adapterResponseObject.getIconUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(adapterResponseObject.getImageUrl(), 0, 0));
        addTextAsset(AssetType.TITLE_TEXT, adapterResponseObject.getTitle());
        addTextAsset(AssetType.SUBTITLE_TEXT, adapterResponseObject.getCaptionText());
        addTextAsset(AssetType.DESCRIPTION_TEXT, adapterResponseObject.getDescriptionText());
        // The rating is stored as text; a rating of 4.5 becomes "4.5".
        addTextAsset(AssetType.RATING, String.valueOf(adapterResponseObject.getStarRating()));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, adapterResponseObject.getCtaText());

        // A video asset is added only when the video URL is non-empty.
        if (!TextUtils.isEmpty(adapterResponseObject.getVideoUrl())) {
            addVideoAsset(new VideoAsset(adapterResponseObject.getVideoUrl(), 0, 0));
        }

        setClickUrl(adapterResponseObject.getClickUrl());

        // Stored last, so the ad is kept only when every asset was added without an exception.
        appLovinNativeAd = adapterResponseObject;
    }

    /**
     * Renders the loaded ad into the given view
     *
     * @param adView                the view, which filling with native ad content
     * @throws Exception            exception which ad handler catches
     */
    @Override
    protected synchronized void renderView(View adView) throws Exception {
        //Loading iconImageView
        View iconView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.ICON_VIEW);
        if (iconView != null && iconView instanceof AdClientIconView) {
            ((AdClientIconView) iconView).reset();
        }

        View privacyIconView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW);
        if (privacyIconView != null && privacyIconView instanceof AdClientIconView) {
            ((AdClientIconView) privacyIconView).reset();
        }

        //Retrieve MainImageView and set as image or media
        View mediaView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        // AppLovin has no media view of its own, so any third-party view left by an earlier render
        // is removed.
        if (mediaView != null && mediaView instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaView;

            if (adClientMediaView.hasThirdPartyMediaView()) {
                adClientMediaView.removeThirdPartyMediaView();
            }
        }

        // AppLovin supplies no privacy icon here.
        setSupportNetworkHasPrivacyIcon(false);
    }

    /**
     * Overridden sendImpressions method of super class
     *
     * @param rootView      not used
     */
    @Override
    public synchronized void sendImpressionsFromSupportNetwork(View rootView) {
        // Sends only with an SDK and an ad present, no postback in flight, and no impression
        // recorded yet.
        if (appLovinSdk != null && appLovinNativeAd != null &&
                !isSendingImpression && !isImpressionsSentBySupportNetwork()) {
            isSendingImpression = true;
            // Kept apart from the ad, which destroy() may clear before the postback's callback runs.
            final String impressionTrackingUrl = appLovinNativeAd.getImpressionTrackingUrl();
            AppLovinPostbackListener appLovinPostbackListener = new AppLovinPostbackListener() {
                @Override
                public void onPostbackSuccess(String postbackUrl) {
                    AdClientLog.d("AdClientSDK",
                            "[APPLOVIN] [NATIVE]: onPostbackSuccess");

                    // Only a postback for this ad's impression URL counts. The flag is checked
                    // again, so onImpression fires at most once.
                    if (impressionTrackingUrl.equals(postbackUrl)) {
                        if (!isImpressionsSentBySupportNetwork()) {
                            setImpressionsSentBySupportNetwork(true);

                            abstractNativeAdListener.onImpression(getNativeAd());
                        }
                    }

                    // Cleared whatever the outcome, so a later call can try again if no impression
                    // was recorded.
                    isSendingImpression = false;
                }

                @Override
                public void onPostbackFailure(String postbackUrl, int errorCode) {
                    AdClientLog.d("AdClientSDK",
                            "[APPLOVIN] [NATIVE]: onPostbackFailure");

                    if (impressionTrackingUrl.equals(postbackUrl)) {
                        // A failed impression postback leaves the impression unrecorded, so a
                        // later call can resend it.
                        setImpressionsSentBySupportNetwork(false);
                    }

                    isSendingImpression = false;
                }
            };

            appLovinSdk.getPostbackService().dispatchPostbackAsync(impressionTrackingUrl, appLovinPostbackListener);
        }
    }

    /**
     * Overridden destroy method of super class
     */
    @Override
    public void destroy() {
        // Only the ad reference is dropped; the SDK instance stays.
        if (appLovinNativeAd != null) {
            appLovinNativeAd = null;
        }

    }

    @Override
    public void onMediaStarted(boolean isSoundOn, int areaPercentage) {
        super.onMediaStarted(isSoundOn, areaPercentage);

        if (appLovinSdk != null &&
                appLovinNativeAd != null) {
            // The video start postback is sent without a listener, so its result is not observed.
            appLovinSdk.getPostbackService().dispatchPostbackAsync(
                    appLovinNativeAd.getVideoStartTrackingUrl(), null);
        }
    }

    @Override
    public void onMediaStopped(boolean isUserTriggered, int mediaPosition) {
        super.onMediaStopped(isUserTriggered, mediaPosition);

        if (appLovinSdk != null &&
                appLovinNativeAd != null) {
            // The end URL comes from the playback position and whether the user stopped playback.
            appLovinSdk.getPostbackService().dispatchPostbackAsync(
                    appLovinNativeAd.getVideoEndTrackingUrl(mediaPosition, isUserTriggered), null);
        }
    }
}
