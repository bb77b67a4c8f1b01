/*
 * Adapts a Facebook native ad, either a full native ad or a native banner ad, to the SDK's native
 * pipeline. load first checks that the bound layout has the placeholder views the chosen format
 * needs, then requests the ad. On success it fills only text assets, while the icon, privacy mark
 * and media are drawn by the network's own views. renderView places those views (AdIconView,
 * AdChoicesView and a MediaView subclass) into the SDK placeholders, reusing any from earlier
 * renders. registerView then passes them with the clickable views to registerViewForInteraction.
 * unregisterViews and destroy release the registration and the network ad.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AdClientBaseRenderer;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.NativeAdLifecycle;
import com.nordenor.android.sdk.nativeads.NativeAdMediaCallback;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.List;

public class FacebookNativeAd extends AbstractNativeAdAdapter {
    /**
     * Holds either a NativeAd or a NativeBannerAd, chosen by nativeAdType; it is null before load
     * and after destroy.
     */
    private NativeAdBase fbNativeAd;

    private String placementId;
    private FacebookAdType nativeAdType;
    /**
     * These network views are kept across renders so a later renderView reuses them instead of
     * creating new ones; only destroy clears them.
     */
    private AdIconView facebookAdIconView;
    private FacebookMediaView facebookMediaView;

    public FacebookNativeAd(Context context, AdClientNativeAd parent,
                            String placementId, String adType) throws Exception {
        super(AdNetworkType.FACEBOOK, context, parent);
        this.placementId = placementId;
        // valueOf is exact and case-sensitive, so only NATIVE_AD or BANNER_NATIVE_AD select a
        // format. Anything else, such as "banner" or null, is logged and falls back to NATIVE_AD.
        try {
            nativeAdType = FacebookAdType.valueOf(adType);
        } catch (Exception e) {
            AdClientLog.d("AdClientSDK", "[Facebook] " + e.getMessage(), e);
            nativeAdType = FacebookAdType.NATIVE_AD;
        }
    }

    @Override
    protected void load() throws Exception {
        // The layout is checked before any request so that an unusable layout fails the load at
        // once. Both formats need the privacy placeholder to be an AdClientIconView. A banner ad
        // also needs an AdClientIconView icon placeholder, and a full native ad needs an
        // AdClientMediaView media placeholder. With no renderer, the checks are skipped.
        AdClientBaseRenderer renderer = getNativeAd().getRenderer();
        if (renderer != null) {
            if (renderer.isViewBound(AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW)) {
                if (!renderer.isViewByTypeInstanceOf(AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW, AdClientIconView.class)) {
                    throw new Exception("[Facebook] Required to use " + AdClientIconView.class + " class for " +
                            AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW + " view type");
                }
            } else {
                throw new Exception("[Facebook] No PRIVACY_ICON_VIEW view available in native ad layout. " +
                        "Required to use " + AdClientIconView.class + "");
            }

            if (nativeAdType == FacebookAdType.BANNER_NATIVE_AD) {
                if (renderer.isViewBound(AdClientNativeAdBinder.ViewType.ICON_VIEW)) {
                    if (!renderer.isViewByTypeInstanceOf(AdClientNativeAdBinder.ViewType.ICON_VIEW, AdClientIconView.class)) {
                        throw new Exception("[Facebook] Required to use " + AdClientIconView.class + " class for " +
                                AdClientNativeAdBinder.ViewType.ICON_VIEW + " view type");
                    }
                } else {
                    throw new Exception("[Facebook] No ICON_VIEW view available in native ad layout. " +
                            "Required to use " + AdClientIconView.class + "");
                }
            }

            if (nativeAdType == FacebookAdType.NATIVE_AD) {
                if (renderer.isViewBound(AdClientNativeAdBinder.ViewType.MEDIA_VIEW)) {
                    if (!renderer.isViewByTypeInstanceOf(AdClientNativeAdBinder.ViewType.MEDIA_VIEW, AdClientMediaView.class)) {
                        throw new Exception("[Facebook] Required to use " + AdClientMediaView.class + " class for " +
                                AdClientNativeAdBinder.ViewType.MEDIA_VIEW + " view type");
                    }
                } else {
                    throw new Exception("[Facebook] No MEDIA_VIEW view available in native ad layout. " +
                            "Required to use " + AdClientMediaView.class + "");
                }
            }
        }

        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The network's message is passed to onLoadError, or null when no AdError is
                // given.
                abstractNativeAdListener.onLoadError(getNativeAd(), adError != null ? adError.getErrorMessage() : null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is cast to the common base type so both formats share fillNativeAd.
                fillNativeAd((NativeAdBase) ad);
                abstractNativeAdListener.onReceivedAd(getNativeAd(), true);
            }

            @Override
            public void onAdClicked(Ad ad) {
                abstractNativeAdListener.onClickedAd(getNativeAd());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The network's impression logging marks both the minimal show time and the
                // impression as reported by the network, which pairs with
                // waitForShowedMinimalTimeFromSupportNetwork returning true.
                setShowedMinimalTimeFromSupportNetwork(true);
                setImpressionsSentBySupportNetwork(true);
                abstractNativeAdListener.onImpression(getNativeAd());
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };

        // The format picked in the constructor decides the class, and both are built with the
        // application context.
        fbNativeAd = (nativeAdType == FacebookAdType.NATIVE_AD ?
                new NativeAd(getContext().getApplicationContext(), placementId) :
                new NativeBannerAd(getContext().getApplicationContext(), placementId));
        fbNativeAd.setAdListener(adListener);
        fbNativeAd.loadAd();
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return true;
    }

    @Override
    protected boolean isHasSupportNetworkPrivacyIcon() {
        return true;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return true;
    }

    /**
     * Only text assets are set: headline, social context, body and call to action map to title,
     * subtitle, description and call to action.
     */
    private void fillNativeAd(NativeAdBase nativeAd) {
        addTextAsset(AssetType.TITLE_TEXT, nativeAd.getAdHeadline());
        addTextAsset(AssetType.SUBTITLE_TEXT, nativeAd.getAdSocialContext());
        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAd.getAdBodyText());
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAd.getAdCallToAction());
    }

    @Override
    protected synchronized void renderView(View view) throws Exception {
        // Rendering fails once destroy has cleared the ad, because the privacy view and the later
        // registration both need the ad object.
        if (fbNativeAd == null) {
            throw new Exception("[Facebook] Network response destroyed");
        }

        // An AdIconView already in the icon placeholder is reused; any other third-party view
        // there is removed and a new AdIconView is created. facebookAdIconView is set only when
        // the layout's icon view is an AdClientIconView, and registerView relies on that to pick
        // its icon argument.
        View iconView = getNativeAd().getRenderer().getViewByType(
                view, AdClientNativeAdBinder.ViewType.ICON_VIEW);
        if (iconView != null && (iconView instanceof AdClientIconView)) {
            AdClientIconView adClientIconView = (AdClientIconView) iconView;
            View thirdPartyView = adClientIconView.getThirdPartyIconView();
            if (thirdPartyView != null) {
                if (thirdPartyView instanceof AdIconView) {
                    facebookAdIconView = (AdIconView) thirdPartyView;
                } else {
                    adClientIconView.removeThirdPartyIconView();
                }
            }
            if (facebookAdIconView == null) {
                facebookAdIconView = new AdIconView(view.getContext());
                adClientIconView.setThirdPartyIconView(facebookAdIconView);
            }
        }

        // An AdChoicesView already in the privacy placeholder is left in place. Otherwise any
        // other third-party view is removed and a new AdChoicesView is built for fbNativeAd.
        View privacyIconView = getNativeAd().getRenderer().getViewByType(
                view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW);
        if (privacyIconView != null && (privacyIconView instanceof AdClientIconView)) {
            AdClientIconView adClientIconView = (AdClientIconView) privacyIconView;
            View thirdPartyView = adClientIconView.getThirdPartyIconView();
            AdChoicesView adChoicesView = null;
            if (thirdPartyView != null) {
                if (thirdPartyView instanceof AdChoicesView) {
                    adChoicesView = (AdChoicesView) thirdPartyView;
                } else {
                    adClientIconView.removeThirdPartyIconView();
                }
            }
            if (adChoicesView == null) {
                adClientIconView.setThirdPartyIconView(new AdChoicesView(view.getContext(), fbNativeAd, true));
            }
        }

        // For a full native ad, an existing FacebookMediaView is reused, or a new one is created
        // with the placeholder's layout params. For a banner ad, any third-party media view is
        // removed and none is added, so facebookMediaView stays null.
        View mediaViewByType = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaViewByType instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaViewByType;
            if (adClientMediaView.hasThirdPartyMediaView()) {
                if (nativeAdType == FacebookAdType.NATIVE_AD &&
                        adClientMediaView.getThirdPartyMediaView() instanceof FacebookMediaView) {
                    facebookMediaView = (FacebookMediaView) adClientMediaView.getThirdPartyMediaView();
                } else {
                    adClientMediaView.removeThirdPartyMediaView();
                }
            }
            if (nativeAdType == FacebookAdType.NATIVE_AD && facebookMediaView == null) {
                facebookMediaView = new FacebookMediaView(view.getContext());
                facebookMediaView.setLayoutParams(adClientMediaView.getLayoutParams());
                adClientMediaView.setUpThirdPartyMediaView(facebookMediaView);
            }

            if (facebookMediaView != null) {
                // The listener is set again on each render. Its callback is read once, when the
                // listener is created. Play, pause, completion and fullscreen enter and exit are
                // forwarded only when that callback is non-null; volume and fullscreen background
                // or foreground changes are only logged.
                facebookMediaView.setListener(new MediaViewListener() {
                    NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
                    @Override
                    public void onPlay(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onPlay");
                        if (callback != null) {
                            callback.onVideoPlay();
                        }
                    }

                    @Override
                    public void onVolumeChange(MediaView mediaView, float volume) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onVolumeChange");
                    }

                    @Override
                    public void onPause(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onPause");
                        if (callback != null) {
                            callback.onVideoPause();
                        }
                    }

                    @Override
                    public void onComplete(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onComplete");
                        if (callback != null) {
                            callback.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onEnterFullscreen");
                        if (callback != null) {
                            callback.onEnterFullscreen();
                        }
                    }

                    @Override
                    public void onExitFullscreen(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onExitFullscreen");
                        if (callback != null) {
                            callback.onExitFullscreen();
                        }
                    }

                    @Override
                    public void onFullscreenBackground(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onFullscreenBackground");
                    }

                    @Override
                    public void onFullscreenForeground(MediaView mediaView) {
                        AdClientLog.d("AdClientSDK", "[FACEBOOK] [NATIVE]: onFullscreenForeground");
                    }
                });
            }
        }
    }

    @Override
    protected void registerView(View view) {
        // Nothing is registered before load or after destroy.
        if (fbNativeAd != null) {
            List<View> clickableViews = getNativeAd().getRenderer().getClickableViews(view);

            // An exact class comparison picks the registerViewForInteraction overload for the
            // format in use.
            if (fbNativeAd.getClass() == NativeAd.class) {
                // Without an AdIconView, a full native ad falls back to the icon placeholder when
                // it is an ImageView, and otherwise passes null; the media view is the
                // facebookMediaView set in renderView.
                if (facebookAdIconView == null) {
                    View iconViewByType = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_VIEW);

                    ImageView iconView = null;
                    if (iconViewByType != null && iconViewByType instanceof ImageView) {
                        iconView = (ImageView) iconViewByType;
                    }
                    ((NativeAd) fbNativeAd).registerViewForInteraction(view, facebookMediaView, iconView, clickableViews);
                } else {
                    ((NativeAd) fbNativeAd).registerViewForInteraction(view, facebookMediaView, this.facebookAdIconView, clickableViews);
                }
            } else if (fbNativeAd.getClass() == NativeBannerAd.class) {
                ((NativeBannerAd) fbNativeAd).registerViewForInteraction(view, this.facebookAdIconView, clickableViews);
            }
        }
    }

    @Override
    protected void unregisterViews() {
        // Releases the registration made in registerView; nothing happens once the ad has been
        // destroyed.
        if (fbNativeAd != null) {
            fbNativeAd.unregisterView();
        }
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        // The network views are dropped so a later render cannot reuse views from this ad. With
        // fbNativeAd null, renderView throws and registerView does nothing.
        facebookAdIconView = null;
        facebookMediaView = null;
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
            fbNativeAd = null;
        }
    }

    /**
     * The constant names are the exact adType strings the constructor accepts.
     */
    private enum FacebookAdType {
        NATIVE_AD,
        BANNER_NATIVE_AD
    }

    /**
     * A MediaView that can also be handled through NativeAdLifecycle: destroy delegates to
     * MediaView, while pause and resume do nothing.
     */
    private class FacebookMediaView extends MediaView implements NativeAdLifecycle{
        public FacebookMediaView(Context context) {
            super(context);
        }

        @Override
        public void destroy() {
            super.destroy();
        }

        public void pause() {

        }

        public void resume() {

        }
    }
}
