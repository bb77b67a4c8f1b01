/*
 * Adapts an Appnext native ad to the SDK's native ad pipeline. load initializes the network SDK,
 * builds a request, and turns the loaded ad into text, image and optional video assets before it
 * reports success. renderView wraps the host layout in an Appnext NativeAdView, clears third-party
 * icon and media views from the placeholders, and sizes the network's privacy icon to match the
 * privacy placeholder. registerView hands that NativeAdView to the network ad together with the
 * clickable views, so renderView must run first. destroy drops both references and destroys the
 * network ad.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.nordenor.android.sdk.managers.ConsentManager;
import com.nordenor.android.sdk.networks.adapters.NetworkSdkInitializer;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.appnext.nativeads.PrivacyIcon;

import java.util.ArrayList;
import java.util.List;

public class AppnextNativeAd extends AbstractNativeAdAdapter {
    private String placementId;
    private NativeAd nativeAd;
    /**
     * Created anew in each renderView and passed to the network ad in registerView; it is null
     * before the first render and after destroy.
     */
    private NativeAdView nativeAdView;

    public AppnextNativeAd(Context context, AdClientNativeAd parent,
                           String placementId) throws Exception {
        super(AdNetworkType.APPNEXT, context, parent);
        this.placementId = placementId;
    }

    @Override
    protected void load() throws Exception {
        NetworkSdkInitializer.initSDK(getContext());
        // Each network event is reported to the shared listener against the wrapping
        // AdClientNativeAd returned by getNativeAd().
        final NativeAdListener listener = new NativeAdListener() {

            public void onAdLoaded(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdLoaded");

                // Images are registered by URL only, with width and height left at zero.
                addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAd.getIconURL(), 0, 0));
                addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAd.getWideImageURL(), 0, 0));
                addTextAsset(AssetType.TITLE_TEXT, nativeAd.getAdTitle());
                // The network's categories string fills the subtitle slot, and the store rating is
                // stored as a text asset.
                addTextAsset(AssetType.SUBTITLE_TEXT, nativeAd.getCategories());
                addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAd.getAdDescription());
                addTextAsset(AssetType.RATING, nativeAd.getStoreRating());
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAd.getCTAText());

                // A video asset is added only when the URL has non-whitespace content, so a null
                // URL or one made of three spaces adds no video.
                if (nativeAd.getVideoUrl() != null && !nativeAd.getVideoUrl().trim().isEmpty()) {
                    addVideoAsset(new VideoAsset(nativeAd.getVideoUrl(), 0, 0));
                }

                // Success is reported only after every asset is added, so the listener sees the
                // complete set.
                abstractNativeAdListener.onReceivedAd(getNativeAd(), true);

            }

            public void onError(NativeAd nativeAd, AppnextError appnextError) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onError :  " + appnextError +
                        ", ErrorMessage: " + appnextError.getErrorMessage());
                abstractNativeAdListener.onFailedToReceiveAd(getNativeAd());
            }

            public void onAdClicked(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdClicked");
                abstractNativeAdListener.onClickedAd(getNativeAd());
            }

            public void adImpression(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: adImpression");
                // The network's impression callback marks both the minimal show time and the
                // impression as handled by the network, which pairs with
                // waitForShowedMinimalTimeFromSupportNetwork returning true.
                setShowedMinimalTimeFromSupportNetwork(true);
                setImpressionsSentBySupportNetwork(true);
                abstractNativeAdListener.onImpression(getNativeAd());
            }
        };
        nativeAd = new NativeAd(getContext(), placementId);
        nativeAd.setPrivacyPolicyColor(1);
        nativeAd.setPrivacyPolicyPosition(1);
        nativeAd.setAdListener(listener);

        NativeAdRequest adRequest = new NativeAdRequest();
        // A targeting category is sent only with user consent and when the ad has a parameter
        // parser; otherwise the request carries no category.
        if (ConsentManager.hasConsent(getContext())
                && getNativeAd() != null
                && getNativeAd().getParamParser() != null) {
            adRequest.setCategories(getCategory(getNativeAd().getParamParser().getTargetingParams()));
        }
        // The request accepts every caching policy and creative type and asks for long,
        // high-quality video.
        adRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.ALL);
        adRequest.setCreativeType(NativeAdRequest.CreativeType.ALL);
        adRequest.setVideoLength(NativeAdRequest.VideoLength.LONG);
        adRequest.setVideoQuality(NativeAdRequest.VideoQuality.HIGH);
        nativeAd.loadAd(adRequest);
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    protected synchronized void renderView(View view) throws Exception {
        // The fresh NativeAdView is inserted into the host layout, and the field's reference to
        // any earlier render's view is replaced.
        nativeAdView = new NativeAdView(view.getContext());
        AdClientNativeAdRenderer.insertAdNetworkAdView(view, nativeAdView, true);

        // Third-party views left in the icon, privacy and media placeholders are removed, because
        // this adapter puts none there and the network draws its privacy icon inside nativeAdView.
        View iconView = getNativeAd().getRenderer().getViewByType(
                view, AdClientNativeAdBinder.ViewType.ICON_VIEW);
        if (iconView instanceof AdClientIconView) {
            ((AdClientIconView) iconView).removeThirdPartyIconView();
        }

        View privacyIconView = getNativeAd().getRenderer().getViewByType(
                view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW);
        if (privacyIconView instanceof AdClientIconView) {
            ((AdClientIconView) privacyIconView).removeThirdPartyIconView();
        }

        View mediaViewByType = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaViewByType instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaViewByType;
            if (adClientMediaView.hasThirdPartyMediaView()) {
                adClientMediaView.removeThirdPartyMediaView();
            }
        }

        // The privacy icon is searched for inside the inserted NativeAdView and given a
        // transparent background. If the layout has a privacy placeholder with layout params, the
        // icon copies its width, height and padding. For example, a 24 by 24 placeholder with 4
        // pixels of padding gives a 24 by 24 icon with the same padding.
        PrivacyIcon privacyIcon = findPrivacyIconView(nativeAdView);
        if (privacyIcon != null) {
            privacyIcon.setBackgroundColor(Color.TRANSPARENT);
            if (privacyIconView != null) {
                ViewGroup.LayoutParams layoutParams = privacyIconView.getLayoutParams();
                if (layoutParams != null && privacyIcon.getLayoutParams() != null) {
                    privacyIcon.getLayoutParams().width = layoutParams.width;
                    privacyIcon.getLayoutParams().height = layoutParams.height;
                    privacyIcon.setPadding(privacyIconView.getPaddingLeft(), privacyIconView.getPaddingTop(), privacyIconView.getPaddingRight(), privacyIconView.getPaddingBottom());
                }

            }
        }
        // This flag is set even when no PrivacyIcon was found.
        setSupportNetworkHasPrivacyIcon(true);
    }

    @Override
    protected void registerView(View view) {
        // Nothing is registered before load creates nativeAd or after destroy, and clickable views
        // are passed only when the renderer returns at least one.
        if (nativeAd != null) {
            if (getNativeAd() != null
                    && getNativeAd().getRenderer() != null) {

                List<View> clickableViews = getNativeAd().getRenderer().getClickableViews(view);
                if (clickableViews != null && clickableViews.size() > 0) {
                    nativeAd.registerClickableViews(clickableViews);
                }
            }
            nativeAd.setNativeAdView(nativeAdView);
        }
    }

    @Override
    protected void unregisterViews() {
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return true;
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {
        if (nativeAdView != null) {
            nativeAdView = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Null or empty targeting gives null. Otherwise the collection is copied into a list so its
     * first element, in iteration order, can be read by index. For example, categories games then
     * puzzle send games.
     */
    private String getCategory(TargetingParams targetingParams) {
        String result = null;
        if (targetingParams != null
                && targetingParams.getCategories() != null
                && targetingParams.getCategories().size() > 0) {
            ArrayList<String> list = new ArrayList<>(targetingParams.getCategories());
            result = list.get(0);
        }
        return result;
    }

    // Recursively searches the view hierarchy for the Appnext privacy icon.
    private PrivacyIcon findPrivacyIconView(ViewGroup parentLayout) {
        // Each nested ViewGroup is searched fully before later siblings, and the first PrivacyIcon
        // found wins; the result is null if there is none.
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View child = parentLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                PrivacyIcon privacyIcon = findPrivacyIconView((ViewGroup) child);
                if (privacyIcon != null) {
                    return privacyIcon;
                }
            } else if (child instanceof PrivacyIcon) {
                return (PrivacyIcon) child;
            }
        }

        return null;
    }
}
