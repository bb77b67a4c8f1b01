/*
 * Holds one native ad's assets and drives its life. load hands the publisher's listener to an
 * adapter and runs the adapter's load on the main looper or on a new thread; the adapter fills the
 * assets and click URL through the package-private setters. renderView lets the adapter render
 * into the publisher's view and copies the assets into the views the renderer locates. It plays a
 * video or adds the SDK's privacy icon when the network does neither, registers the view, and one
 * second later may ask the adapter for the impression. pause, resume and destroy forward to the
 * adapter and to a media view implementing NativeAdLifecycle. A load must come before renderView
 * and the lifecycle calls.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenor.android.sdk.R;
import com.nordenor.android.sdk.managers.LocationWatcher;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A native ad as the publisher uses it: loaded through one network's adapter, then rendered into
 * the publisher's layout through its renderer.
 */
public class AdClientNativeAd {

    /**
     * How long a rendered ad must be shown before its impression is sent, in milliseconds
     */
    private static final long SHOWED_MINIMAL_TIME = 1000;

    private final Context context;
    /**
     * Tied to the main looper whatever thread creates the ad, so loads, image updates and the
     * impression check all run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ParamParser paramParser = new ParamParser();
    private final LocationWatcher locationWatcher;
    private AdClientNativeAdRenderer renderer;
    private AbstractNativeAdListener nativeAdListener;
    private NativeAdMediaCallback nativeAdMediaCallback;
    /**
     * Set by load; renderView, pause, resume, destroy and the media lookup all dereference it.
     */
    private AbstractNativeAdAdapter adapter;

    /**
     * One text per type, so a later addTextAsset replaces the earlier one. Images keep every asset
     * added for a type, and rendering uses the first.
     */
    private final Map<AssetType, String> textAssets = new EnumMap<>(AssetType.class);
    private final Map<AssetType, List<ImageAsset>> imageAssets = new EnumMap<>(AssetType.class);
    private VideoAsset videoAsset;
    private String clickUrl;

    public AdClientNativeAd(Context context) {
        this.context = context;
        this.locationWatcher = new LocationWatcher(context);
    }

    /**
     * Loads an ad through the given adapter, on the main thread when the network needs it
     */
    public void load(final AbstractNativeAdAdapter adapter) {
        this.adapter = adapter;
        // The listener is copied into the adapter now, so a listener set after load is not seen by
        // the adapter.
        adapter.abstractNativeAdListener = nativeAdListener;
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.load();
                } catch (Exception e) {
                    AdClientLog.d("AdClientSDK", "Native ad load failed: " + e.getMessage(), e);
                    // Errors thrown by the adapter's load reach the listener as
                    // onFailedToReceiveAd with the exception's message, so the listener must be
                    // set before load.
                    nativeAdListener.onFailedToReceiveAd(AdClientNativeAd.this, e.getMessage());
                }
            }
        };
        // True posts the load to the main looper, and false starts one new thread per load; either
        // way load returns before the ad arrives.
        if (adapter.loadInUiThread()) {
            mainHandler.post(loadTask);
        } else {
            new Thread(loadTask).start();
        }
    }

    /**
     * Shows the loaded ad in the given layout, which the renderer's binder describes
     */
    public void renderView(final View view) throws Exception {
        // A repeat render first unregisters the previous layout, before the adapter sees the new
        // one.
        if (adapter.getAdView() != null) {
            adapter.unregisterViews();
        }
        // Set before the adapter renders, so getAdView already gives the new view during
        // renderView.
        adapter.adView = view;
        adapter.renderView(view);

        // A text goes only into a bound TextView, and only if the adapter supplied that asset;
        // otherwise the view keeps its text.
        setText(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW, AssetType.TITLE_TEXT);
        setText(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW, AssetType.DESCRIPTION_TEXT);
        setText(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW, AssetType.CALL_TO_ACTION_TEXT);
        setText(view, AdClientNativeAdBinder.ViewType.RATING_VIEW, AssetType.RATING);
        // Uses the first image of each type; with none, setImage leaves the view alone.
        setImage(view, AdClientNativeAdBinder.ViewType.ICON_VIEW, getImageAsset(AssetType.ICON_IMAGE));
        setImage(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW, getImageAsset(AssetType.MAIN_IMAGE));
        setImage(view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW, getImageAsset(AssetType.PRIVACY_ICON_IMAGE));

        View mediaView = renderer.getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        // The SDK plays the video only when the network has no media view logic of its own, a
        // video asset exists, and the bound media view is an AdClientMediaView.
        if (!adapter.isHasOwnMediaViewLogic() && videoAsset != null && mediaView instanceof AdClientMediaView) {
            ((AdClientMediaView) mediaView).playVideo(videoAsset.getUrl(), adapter);
        }

        // Without the network's own icon, the SDK's drawable replaces whatever privacy image was
        // set above; since it carries a drawable, setImage shows it at once without a fetch.
        if (!adapter.isHasSupportNetworkPrivacyIcon()) {
            ImageAsset privacyIcon = new ImageAsset(null, 0, 0);
            privacyIcon.setDrawable(context.getDrawable(R.drawable.adclient_privacy_icon));
            setImage(view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW, privacyIcon);
        }

        adapter.registerView(view);

        // After SHOWED_MINIMAL_TIME (1000 ms) the adapter is asked for the impression, unless the
        // network times the display itself or already sends impressions. Each renderView schedules
        // its own check.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adapter.waitForShowedMinimalTimeFromSupportNetwork() && !adapter.isImpressionsSentBySupportNetwork()) {
                    adapter.sendImpressionsFromSupportNetwork(view);
                }
            }
        }, SHOWED_MINIMAL_TIME);
    }

    public void pause() {
        adapter.pause();
        // Non-null only after a render whose media view wraps a third-party view implementing
        // NativeAdLifecycle.
        NativeAdLifecycle mediaLifecycle = getThirdPartyMediaLifecycle();
        if (mediaLifecycle != null) {
            mediaLifecycle.pause();
        }
    }

    public void resume() {
        adapter.resume();
        NativeAdLifecycle mediaLifecycle = getThirdPartyMediaLifecycle();
        if (mediaLifecycle != null) {
            mediaLifecycle.resume();
        }
    }

    public void destroy() {
        // Order kept: look up the media lifecycle, unregister the views, destroy the third-party
        // media, then destroy the adapter.
        NativeAdLifecycle mediaLifecycle = getThirdPartyMediaLifecycle();
        adapter.unregisterViews();
        if (mediaLifecycle != null) {
            mediaLifecycle.destroy();
        }
        adapter.destroy();
    }

    /**
     * Null before any render, when the media view is absent or not an AdClientMediaView, or when
     * its third-party view lacks NativeAdLifecycle.
     */
    private NativeAdLifecycle getThirdPartyMediaLifecycle() {
        if (adapter.getAdView() == null) {
            return null;
        }
        View mediaView = renderer.getViewByType(adapter.getAdView(), AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaView instanceof AdClientMediaView
                && ((AdClientMediaView) mediaView).getThirdPartyMediaView() instanceof NativeAdLifecycle) {
            return (NativeAdLifecycle) ((AdClientMediaView) mediaView).getThirdPartyMediaView();
        }
        return null;
    }

    private void setText(View root, AdClientNativeAdBinder.ViewType viewType, AssetType assetType) {
        View view = renderer.getViewByType(root, viewType);
        if (view instanceof TextView && textAssets.get(assetType) != null) {
            ((TextView) view).setText(textAssets.get(assetType));
        }
    }

    /**
     * Shows the asset's drawable, or else the image at its URL, which is fetched off the main
     * thread
     */
    private void setImage(View root, AdClientNativeAdBinder.ViewType viewType, ImageAsset imageAsset) {
        // Icon and media views are SDK wrappers, so the image goes into their inner ImageView; any
        // other view, or an unbound type, is skipped.
        View view = renderer.getViewByType(root, viewType);
        final ImageView imageView;
        if (view instanceof AdClientIconView) {
            imageView = ((AdClientIconView) view).getImageView();
        } else if (view instanceof AdClientMediaView) {
            imageView = ((AdClientMediaView) view).getImageView();
        } else if (view instanceof ImageView) {
            imageView = (ImageView) view;
        } else {
            return;
        }
        if (imageAsset == null) {
            return;
        }
        // A drawable wins over a URL; with neither, nothing changes.
        if (imageAsset.getDrawable() != null) {
            imageView.setImageDrawable(imageAsset.getDrawable());
        } else if (imageAsset.getUrl() != null) {
            final String url = imageAsset.getUrl();
            // Each URL image is fetched on a new thread, and the decoded drawable is posted back
            // to the main looper to touch the view. A failed fetch is only logged, and the view
            // keeps its old image.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream inputStream = new URL(url).openStream()) {
                        final Drawable drawable = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(inputStream));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageDrawable(drawable);
                            }
                        });
                    } catch (Exception e) {
                        AdClientLog.d("AdClientSDK", "Cannot load image " + url, e);
                    }
                }
            }).start();
        }
    }

    public void setRenderer(AdClientNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public AdClientBaseRenderer getRenderer() {
        return renderer;
    }

    public void setNativeAdListener(AbstractNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public NativeAdMediaCallback getNativeAdMediaCallback() {
        return nativeAdMediaCallback;
    }

    public void setNativeAdMediaCallback(NativeAdMediaCallback nativeAdMediaCallback) {
        this.nativeAdMediaCallback = nativeAdMediaCallback;
    }

    public void setTargetingParams(TargetingParams targetingParams) {
        // Adapters read the targeting back through getParamParser.
        paramParser.setTargetingParams(targetingParams);
    }

    public ParamParser getParamParser() {
        return paramParser;
    }

    public LocationWatcher getLocationWatcher() {
        return locationWatcher;
    }

    public String getTextAsset(AssetType assetType) {
        return textAssets.get(assetType);
    }

    public List<ImageAsset> getImageAssets(AssetType assetType) {
        // An absent type gives a new empty list, not null; that list is not stored, so adding to
        // it leaves the ad unchanged.
        return imageAssets.containsKey(assetType) ? imageAssets.get(assetType) : new ArrayList<ImageAsset>();
    }

    private ImageAsset getImageAsset(AssetType assetType) {
        List<ImageAsset> images = getImageAssets(assetType);
        // Null when the type has no images.
        return images.isEmpty() ? null : images.get(0);
    }

    public VideoAsset getVideoAsset() {
        return videoAsset;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Package-private, so callable from this package, as AbstractNativeAdAdapter's helpers do.
     */
    void addTextAsset(AssetType assetType, String text) {
        textAssets.put(assetType, text);
    }

    void addImageAsset(AssetType assetType, ImageAsset imageAsset) {
        // The first image of a type creates its list, and later ones append, so images keep the
        // order in which they arrived.
        if (!imageAssets.containsKey(assetType)) {
            imageAssets.put(assetType, new ArrayList<ImageAsset>());
        }
        imageAssets.get(assetType).add(imageAsset);
    }

    void setVideoAsset(VideoAsset videoAsset) {
        this.videoAsset = videoAsset;
    }

    void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
