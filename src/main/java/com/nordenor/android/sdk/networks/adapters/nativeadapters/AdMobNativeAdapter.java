/*
 * Adapts AdMob unified native ads to the SDK's native ad model. load initializes AdMob and builds
 * an AdLoader that returns image URIs and starts video muted. It then sends a request that carries
 * targeting and location only with consent. On success the listener copies icon, images, texts and
 * rating into assets, stores the UnifiedNativeAd and reports the ad; load failures and leaving the
 * app become failure and click reports. renderView needs that stored ad. It wraps the target view
 * in a UnifiedNativeAdView and binds the renderer's views to it, using an AdMob MediaView for
 * video or the plain media view as the image view otherwise. destroy releases the ad, and the
 * wrapper when video was shown, so a later render throws.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.nordenor.android.sdk.managers.ConsentManager;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdLifecycle;
import com.nordenor.android.sdk.nativeads.NativeAdMediaCallback;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.networks.adapters.AdMobSdkInitializer;
import com.nordenor.android.sdk.networks.adapters.admob.AdMobRequestHelper;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.lang.ref.WeakReference;

/**
 * Adapter for work with AdMob native ads
 * The object of adapter holds objects received from AdMob
 */
public class AdMobNativeAdapter extends AbstractNativeAdAdapter {

    /**
     * Unified {@link #adMobUnifiedNativeAd} native ad object wrapper
     */
    private WeakReference<UnifiedNativeAdView> adMobUnifiedViewWeakReference;

    /**
     * Object with the information received from the network
     */
    private UnifiedNativeAd adMobUnifiedNativeAd;

    /**
     * Video controller of the loaded ad
     */
    private VideoController videoController;

    /**
     * Ad Unit ID Params
     */
    private String applicationId;
    /**
     * Set once in the constructor and read by load for SDK initialization and the AdLoader.
     */
    private String adUnitId;

    /**
     * Callback for video actions translation
     */
    private VideoController.VideoLifecycleCallbacks videoLifecycleCallbacks = new VideoController.VideoLifecycleCallbacks() {

        // Read once, when this callback object is created during the adapter's construction; a
        // different callback returned later is not picked up.
        NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();

        @Override
        public void onVideoStart() {
            super.onVideoStart();

            if (callback != null) {
                callback.onVideoStart();
            }
        }

        @Override
        public void onVideoPlay() {
            super.onVideoPlay();

            if (callback != null) {
                callback.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            super.onVideoPause();

            if (callback != null) {
                callback.onVideoPause();
            }
        }

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();

            // AdMob's end-of-video event is reported as completion.
            if (callback != null) {
                callback.onVideoCompleted();
            }
        }

        // Mute changes stop here and are not passed to the media callback.
        @Override
        public void onVideoMute(boolean isMuted) {
            super.onVideoMute(isMuted);
        }
    };

    /**
     * Creates adapter for the given ad unit
     *
     * @param nativeAd              object of ad, which received information about ad unit
     * @param applicationId         Application id given by AdMob
     * @param adUnitId              Ad Unit id given by AdMob
     * @throws Exception
     *      exception which ad handler catches
     */
    public AdMobNativeAdapter(Context context, AdClientNativeAd nativeAd, String applicationId, String adUnitId) throws Exception {
        super(AdNetworkType.AD_MOB, context, nativeAd);

        this.applicationId = applicationId;
        this.adUnitId = adUnitId;
    }

    @Override
    protected void registerView(View rootView) {

    }

    @Override
    public boolean isImpressionsSentBySupportNetwork() {
        // Reports that AdMob records impressions itself.
        return true;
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
        // Done before building the loader, so AdMob is set up with the application id on every
        // load.
        AdMobSdkInitializer.initialize(getContext(), applicationId);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // With image URLs returned, AdMob may supply an image without a drawable, so each drawable
        // is copied only when present.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(getContext(), adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        if (nativeAd.getIcon() != null) {
                            ImageAsset iconImageAsset = new ImageAsset(
                                    nativeAd.getIcon().getUri().toString(),
                                    0, 0);
                            if (nativeAd.getIcon().getDrawable() != null) {
                                iconImageAsset.setDrawable(nativeAd.getIcon().getDrawable());
                            }
                            addImageAsset(AssetType.ICON_IMAGE, iconImageAsset);
                        }

                        if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0) {
                            // Every non-null image becomes its own MAIN_IMAGE asset, in the order
                            // AdMob lists them.
                            for (NativeAd.Image nativeAdImage : nativeAd.getImages()) {
                                if (nativeAdImage != null) {
                                    ImageAsset mainImageAsset = new ImageAsset(
                                            nativeAdImage.getUri().toString(), 0, 0);
                                    if (nativeAdImage.getDrawable() != null) {
                                        mainImageAsset.setDrawable(nativeAdImage.getDrawable());
                                    }

                                    addImageAsset(AssetType.MAIN_IMAGE, mainImageAsset);
                                }
                            }
                        }

                        if (nativeAd.getHeadline() != null) {
                            addTextAsset(AssetType.TITLE_TEXT, nativeAd.getHeadline());
                        }

                        if (nativeAd.getBody() != null) {
                            addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAd.getBody());
                        }

                        if (nativeAd.getCallToAction() != null) {
                            addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAd.getCallToAction());
                        }

                        if (nativeAd.getStarRating() != null) {
                            // The rating is stored as text; a rating of 4.5 becomes "4.5".
                            addTextAsset(AssetType.RATING, String.valueOf(nativeAd.getStarRating()));
                        }

                        // Stored before the success report, so renderView and destroy find the ad
                        // by the time listeners react.
                        adMobUnifiedNativeAd = nativeAd;

                        abstractNativeAdListener.onReceivedAd(getNativeAd(), true);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        AdClientLog.d("AdClientSDK",
                                "[AD_MOB] [NATIVE]: onAdClosed");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        AdClientLog.d("AdClientSDK",
                                "[AD_MOB] [NATIVE]: onAdFailedToLoad: " +
                                        errorCode);

                        // An error code of 3 is reported as "Error code: 3".
                        abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(),
                                "Error code: " + errorCode);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();

                        AdClientLog.d("AdClientSDK",
                                "[AD_MOB] [NATIVE]: onAdLeftApplication");

                        // Leaving the application is the only AdMob event reported as a click;
                        // onAdOpened and onAdClosed only log.
                        abstractNativeAdListener.onClickedAd(getNativeAd());
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        AdClientLog.d("AdClientSDK",
                                "[AD_MOB] [NATIVE]: onAdOpened");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        AdClientLog.d("AdClientSDK",
                                "[AD_MOB] [NATIVE]: onAdLoaded");
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Without consent the request goes out with no targeting parameters and no location.
        if (ConsentManager.hasConsent(getContext())) {
            Location location = null;
            if (getNativeAd().getLocationWatcher() != null) {
                location = getNativeAd().getLocationWatcher().getLocation();
            }

            // The helper returns the builder to use, which replaces the current one.
            adRequestBuilder = AdMobRequestHelper.appendTargetParamsToRequestBuilder(getNativeAd().getParamParser().getTargetingParams(), location, adRequestBuilder);
        }

        // The request runs asynchronously, and results arrive only through the listeners above.
        adLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * Renders the loaded ad into the given view
     *
     * @param targetView
     *      target for creation {@link UnifiedNativeAdView}
     *
     * @throws Exception
     *      exception which ad handler catches
     */
    @Override
    protected synchronized void renderView(View targetView) throws Exception {
        if (adMobUnifiedNativeAd == null) {
            // Reached when no ad has loaded yet or destroy has already released it.
            throw new Exception("[AD_MOB] Network response destroyed");
        }

        // A new wrapper is made on each render and placed through the renderer's
        // insertAdNetworkAdView.
        UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(targetView.getContext());

        AdClientNativeAdRenderer.insertAdNetworkAdView(targetView, nativeAdView, true);

        // Held weakly, so destroy can reach the wrapper without keeping the view alive.
        adMobUnifiedViewWeakReference = new WeakReference<>(nativeAdView);

        boolean hasVideoContent = false;

        // Kept in a field because destroy checks it for video content.
        videoController = adMobUnifiedNativeAd.getVideoController();
        if (videoController != null) {
            hasVideoContent = videoController.hasVideoContent();
        }

        View iconView = getNativeAd().getRenderer().getViewByType(targetView, AdClientNativeAdBinder.ViewType.ICON_VIEW);
        // Icon and privacy icon views are reset before this render binds the new ad.
        if (iconView != null && iconView instanceof AdClientIconView) {
            ((AdClientIconView) iconView).reset();
        }

        View privacyIconView = getNativeAd().getRenderer().getViewByType(targetView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW);
        if (privacyIconView != null && privacyIconView instanceof AdClientIconView) {
            ((AdClientIconView) privacyIconView).reset();
        }

        AdMobMediaView admobMediaView = null;
        //Retrieve MainImageView and set as image or media
        View mediaView = getNativeAd().getRenderer().getViewByType(targetView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaView != null && mediaView instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaView;

            // With video, an existing AdMobMediaView is reused, any other third-party view is
            // removed, and a new AdMobMediaView with the media view's layout params is installed.
            // Without video, any third-party view is removed, so the media view shows an image.
            if (hasVideoContent) {

                if (adClientMediaView.hasThirdPartyMediaView()) {
                    if (adClientMediaView.getThirdPartyMediaView() instanceof AdMobMediaView) {
                        admobMediaView = (AdMobMediaView) adClientMediaView.getThirdPartyMediaView();
                    } else {
                        adClientMediaView.removeThirdPartyMediaView();
                    }
                }

                if (admobMediaView == null) {
                    admobMediaView = new AdMobMediaView(targetView.getContext());
                    admobMediaView.setLayoutParams(adClientMediaView.getLayoutParams());
                    adClientMediaView.setUpThirdPartyMediaView(admobMediaView);
                }

                // Player events are forwarded only when the ad has video content.
                videoController.setVideoLifecycleCallbacks(videoLifecycleCallbacks);
            } else {
                if (adClientMediaView.hasThirdPartyMediaView()) {
                    adClientMediaView.removeThirdPartyMediaView();
                    admobMediaView = null;
                }
            }

        }

        // This is null for image-only ads or a missing media view. In that case the media view is
        // then bound as the image view.
        nativeAdView.setMediaView(admobMediaView);
        nativeAdView.setIconView(iconView);

        if (admobMediaView == null) {
            nativeAdView.setImageView(mediaView);
        }

        nativeAdView.setHeadlineView(
                getNativeAd().getRenderer().getViewByType(
                        targetView, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));

        nativeAdView.setBodyView(
                getNativeAd().getRenderer().getViewByType(
                        targetView, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW));

        nativeAdView.setCallToActionView(
                getNativeAd().getRenderer().getViewByType(
                        targetView, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW));

        nativeAdView.setStarRatingView(
                getNativeAd().getRenderer().getViewByType(
                        targetView, AdClientNativeAdBinder.ViewType.RATING_VIEW));

        // Bound only after every asset view is registered on the wrapper.
        nativeAdView.setNativeAd(adMobUnifiedNativeAd);
    }

    /**
     * Overridden destroy method of super class
     */
    @Override
    public void destroy() {
        if (adMobUnifiedNativeAd != null) {

            // The wrapper is torn down only if the ad had video and the view is still reachable.
            // For image ads, only the ad itself is destroyed.
            if (videoController != null &&
                    videoController.hasVideoContent() &&
                    adMobUnifiedViewWeakReference != null &&
                    adMobUnifiedViewWeakReference.get() != null) {
                // The media view is detached before the wrapper is destroyed.
                adMobUnifiedViewWeakReference.get().setMediaView(null);
                adMobUnifiedViewWeakReference.get().destroy();
                adMobUnifiedViewWeakReference.clear();
            }

            videoController = null;

            adMobUnifiedNativeAd.destroy();
            // Cleared so a second destroy does nothing and a later renderView throws.
            adMobUnifiedNativeAd = null;
        }

    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected boolean isHasSupportNetworkPrivacyIcon() {
        // Reports that AdMob supplies its own privacy icon.
        return true;
    }

    @Override
    protected void unregisterViews() {

    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        // Returns true because renderView installs its own MediaView for video.
        return true;
    }

    /**
     * This class need for handling ownMediaView logic of AdMob subnetwork
     */
    private class AdMobMediaView extends MediaView implements NativeAdLifecycle {

        /**
         * Subclass of AdMob's MediaView that also implements NativeAdLifecycle, so
         * AdClientMediaView can hold it as a third-party view and renderView can recognise it for
         * reuse.
         */
        public AdMobMediaView(Context context) {
            super(context);
        }

        /**
         * The lifecycle methods are empty; playback is driven by AdMob through the
         * VideoController.
         */
        public void pause() {

        }

        public void resume() {

        }

        @Override
        public void destroy() {

        }
    }
}
