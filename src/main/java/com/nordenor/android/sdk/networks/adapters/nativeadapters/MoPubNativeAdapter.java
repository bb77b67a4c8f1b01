/*
 * Wraps one MoPub native ad so the host native-ad framework can show it. load starts the MoPub SDK
 * and requests a single static ad, with optional targeting, and copies the returned fields into
 * the host's image and text assets. renderView clears the host icon and media views and hooks
 * MoPub's impression and click callbacks onto the rendered view. Clicks on the host view and
 * impressions the host asks for reach MoPub's non-public handleClick and recordImpression methods
 * by reflection. The MoPub ad object lives in mopubNativeAd from a successful load until destroy.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordenor.android.sdk.managers.ConsentManager;
import com.nordenor.android.sdk.networks.adapters.MoPubSdkInitializer;
import com.nordenor.android.sdk.networks.adapters.util.TargetingKeywords;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;

import java.lang.reflect.Method;
import java.util.EnumSet;

public class MoPubNativeAdapter extends AbstractNativeAdAdapter {

	/**
	 * Request object created in load and kept only so destroy can release it.
	 */
	private MoPubNative moPubNative;
	/**
	 * Ad delivered by onNativeLoad. It is null before a successful load and after destroy, and
	 * renderView, the view click listener and sendImpressionsFromSupportNetwork each check for
	 * that.
	 */
	private NativeAd mopubNativeAd;
	private MoPubAdRenderer moPubAdRenderer;
	private String adUnitId;
	/**
	 * Set while a reflective impression request is pending and cleared only in onImpression, so
	 * repeated sendImpressionsFromSupportNetwork calls cannot record an impression twice.
	 */
	private boolean isSendingImpression = false;

	public MoPubNativeAdapter(Context context, AdClientNativeAd nativeAd, String adUnitId) throws Exception {
		super(AdNetworkType.MO_PUB, context, nativeAd);

		this.adUnitId = adUnitId;
	}

	@Override
	protected void load() throws Exception {
		// Initialization is requested on every load. The request goes out only if initialization
		// has already completed; otherwise the load fails at once rather than waiting.
		MoPubSdkInitializer.initializeSdk(getContext(), adUnitId);
		if (MoPubSdkInitializer.isInitializationCompleted()) {
			final MoPubNative.MoPubNativeNetworkListener mopubNativeListener = new MoPubNative.MoPubNativeNetworkListener() {
				@Override
				public void onNativeLoad(NativeAd nativeAd) {
					AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onNativeLoad");
					mopubNativeAd = nativeAd;
					BaseNativeAd baseNativeAd = mopubNativeAd.getBaseNativeAd();
					// Only static ads are handled. Any other BaseNativeAd subtype leads to neither
					// a received nor a failed callback.
					if (baseNativeAd instanceof StaticNativeAd) {
						StaticNativeAd staticNativeAd = (StaticNativeAd) baseNativeAd;
						if (staticNativeAd != null) {
							fillStaticNativeAd(staticNativeAd);
							abstractNativeAdListener.onReceivedAd(getNativeAd(), true);
						} else {
							abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(), "Error of loading MoPub native ad");
						}
					}
				}

				@Override
				public void onNativeFail(NativeErrorCode errorCode) {
					AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onNativeFail: " + (errorCode != null ? errorCode.toString() : ""));
					// A null error code is passed on as a null message.
					abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(), errorCode != null ? errorCode.toString() : null);
				}
			};
			moPubNative = new MoPubNative(getContext(), adUnitId, mopubNativeListener);
			// The assets asked for match the host assets filled in fillStaticNativeAd, apart from
			// the privacy icon.
			EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
					RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING);
			final RequestParameters.Builder requestParametersBuilder = new RequestParameters.Builder();
			// Location and keywords are added only when consent allows targeting. Keywords are set
			// whenever targeting params exist, even without a location.
			if (ConsentManager.isTargetingAllowed(getContext())) {
				TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();
				if (targetingParams != null) {
					if (targetingParams.getLocation() != null) {
						requestParametersBuilder.location(targetingParams.getLocation());
					}
					requestParametersBuilder.keywords(TargetingKeywords.getKeywords(targetingParams));
				}
			}
			requestParametersBuilder.desiredAssets(desiredAssets);
			// The renderer only declares support for static ads. It builds and fills no view,
			// because the host renderer draws the ad from the copied assets.
			moPubAdRenderer = new MoPubAdRenderer() {
				@Override
				public boolean supports(BaseNativeAd nativeAd) {
					return nativeAd != null && nativeAd instanceof StaticNativeAd;
				}

				@Override
				public View createAdView(Context context, ViewGroup parent) {
					return null;
				}

				@Override
				public void renderAdView(View view, BaseNativeAd nativeAd) {
				}
			};
			moPubNative.registerAdRenderer(moPubAdRenderer);
			moPubNative.makeRequest(requestParametersBuilder.build());
		} else {
			abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(),"[MoPub] Initialization not completed ");
		}
	}

	/**
	 * Image sizes are passed as 0 by 0. A star rating of 4.5 becomes the text "4.5", and a missing
	 * rating gives null text. The privacy icon carries both its URL and MoPub's built-in privacy
	 * drawable.
	 */
	private void fillStaticNativeAd(StaticNativeAd staticNativeAd) {
		addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(staticNativeAd.getIconImageUrl(), 0, 0));
		addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(staticNativeAd.getMainImageUrl(), 0, 0));
		addTextAsset(AssetType.TITLE_TEXT, staticNativeAd.getTitle());
		addTextAsset(AssetType.DESCRIPTION_TEXT, staticNativeAd.getText());
		addTextAsset(AssetType.CALL_TO_ACTION_TEXT, staticNativeAd.getCallToAction());
		addTextAsset(AssetType.RATING, staticNativeAd.getStarRating() != null ? String.valueOf(staticNativeAd.getStarRating()) : null);
		ImageAsset privacyIconImageAsset = new ImageAsset(staticNativeAd.getPrivacyInformationIconImageUrl(), 0, 0);
		privacyIconImageAsset.setDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(getContext()));
		addImageAsset(AssetType.PRIVACY_ICON_IMAGE, privacyIconImageAsset);
	}

	@Override
	protected synchronized void renderView(View adView) throws Exception {
		// Icon views are reset before binding, so a reused ad view does not keep images from an
		// earlier ad.
		final View iconView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.ICON_VIEW);
		if (iconView != null && iconView instanceof AdClientIconView) {
			((AdClientIconView) iconView).reset();
		}
		final View privacyIconView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW);
		if (privacyIconView != null && privacyIconView instanceof AdClientIconView) {
			((AdClientIconView) privacyIconView).reset();
		}
		// Any network media view left in the host media view is removed. isHasOwnMediaViewLogic
		// returns false, so the host fills the media view itself.
		final View mediaView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
		if (mediaView != null && mediaView instanceof AdClientMediaView) {
			AdClientMediaView adClientMediaView = (AdClientMediaView) mediaView;
			if (adClientMediaView.hasThirdPartyMediaView()) {
				adClientMediaView.removeThirdPartyMediaView();
			}
		}

		// This check comes after the view resets, so views are cleared even when the ad was
		// destroyed and the exception propagates.
		if (mopubNativeAd == null) {
			throw new Exception("[MO_PUB] Network response destroyed");
		}

		mopubNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
			@Override
			public void onImpression(View view) {
				AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onBannerImpression");
				// Marking impressions as sent stops later sendImpressionsFromSupportNetwork calls,
				// and clearing isSendingImpression ends the pending request.
				setImpressionsSentBySupportNetwork(true);
				abstractNativeAdListener.onShowedAd(getNativeAd());
				isSendingImpression = false;
			}

			@Override
			public void onClick(View view) {
				AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onClick");
				// The cast relies on load accepting only static ads.
				StaticNativeAd staticNativeAd = (StaticNativeAd) mopubNativeAd.getBaseNativeAd();
				String clickDestinationUrl = staticNativeAd.getClickDestinationUrl();
				// A click opens the destination and is reported to the host only when the ad has a
				// non-empty destination URL.
				if (!TextUtils.isEmpty(clickDestinationUrl)) {
					NativeClickHandler nativeClickHandler = new NativeClickHandler(view.getContext());
					nativeClickHandler.openClickDestinationUrl(clickDestinationUrl, view);
					abstractNativeAdListener.onClickedAd(getNativeAd());
				}
			}
		});
		// Host view clicks are forwarded to the NativeAd's handleClick. mopubNativeAd is read at
		// click time, so a click after destroy does nothing.
		getNativeAd().getRenderer().setOnClickListener(adView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mopubNativeAd == null) {
					return;
				}
				try {
					// handleClick is not accessible, so it is invoked reflectively
					Class<? extends NativeAd> mopubNativeClass = mopubNativeAd.getClass();

					Method handleClickMethod = mopubNativeClass.getDeclaredMethod("handleClick", View.class);
					handleClickMethod.setAccessible(true);
					// The rendered adView is passed, not the clicked child v.
					handleClickMethod.invoke(mopubNativeAd, adView);
					handleClickMethod.setAccessible(false);
				} catch (Exception e) {
					// A reflection failure is only logged, and that click goes unhandled by MoPub.
					AdClientLog.e("AdClientSDK", "Error retrieving MoPub native clickTrackers: " + e.getMessage(), e);
				}
			}
		});

		final StaticNativeAd staticNativeAd = (StaticNativeAd) mopubNativeAd.getBaseNativeAd();
		final String privacyInformationIconClickThroughUrl = staticNativeAd.getPrivacyInformationIconClickThroughUrl();
		// The privacy click handler and the support-network privacy-icon flag are set only when
		// both the view and the URL exist; otherwise the flag is left unchanged.
		if (privacyIconView != null && !TextUtils.isEmpty(privacyInformationIconClickThroughUrl)) {
			privacyIconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler is rebuilt on each privacy-icon tap and tries the listed URL
					// actions.
					final UrlHandler urlHandler = new UrlHandler.Builder().withSupportedUrlActions(
							UrlAction.IGNORE_ABOUT_SCHEME,
							UrlAction.OPEN_NATIVE_BROWSER,
							UrlAction.OPEN_IN_APP_BROWSER,
							UrlAction.HANDLE_SHARE_TWEET,
							UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
							UrlAction.FOLLOW_DEEP_LINK
					).build();

					urlHandler.handleUrl(adView.getContext(), privacyInformationIconClickThroughUrl);
				}
			});
			setSupportNetworkHasPrivacyIcon(true);
		}
	}

	@Override
	public void destroy() {
		if (moPubNative != null) {
			moPubNative.destroy();
			moPubNative = null;
		}
		if (mopubNativeAd != null) {
			mopubNativeAd.destroy();
			mopubNativeAd = null;
		}
		moPubAdRenderer = null;
	}

	@Override
	public synchronized void sendImpressionsFromSupportNetwork(View view) {
		// Returns without action when there is no ad, a request is pending, or an impression was
		// already reported.
		if (mopubNativeAd == null || isSendingImpression || isImpressionsSentBySupportNetwork()) {
			return;
		}
		isSendingImpression = true;
		try {
			// recordImpression is not accessible, so it is invoked reflectively
			Class<? extends NativeAd> mopubNativeClass = mopubNativeAd.getClass();

			Method recordImpressionMethod = mopubNativeClass.getDeclaredMethod("recordImpression", View.class);
			recordImpressionMethod.setAccessible(true);
			recordImpressionMethod.invoke(mopubNativeAd, view);
			recordImpressionMethod.setAccessible(false);
		} catch (Exception e) {
			AdClientLog.e("AdClientSDK", "Error retrieving MoPub native clickTrackers: " + e.getMessage(), e);
		}
	}

	@Override
	protected void pause() {
		//NA
	}

	@Override
	protected void resume() {
		//NA
	}

	/**
	 * False tells the host to manage the media view itself, which matches renderView removing
	 * network media views.
	 */
	@Override
	public boolean isHasOwnMediaViewLogic() {
		return false;
	}

	@Override
	protected void registerView(View adView) {
		//NA
	}

	@Override
	protected void unregisterViews() {
		//NA
	}

	@Override
	protected boolean loadInUiThread() {
		return true;
	}

	@Override
	public boolean waitForShowedMinimalTimeFromSupportNetwork() {
		// MoPub's impression is reported straight away, with no minimum display time from the
		// network.
		return false;
	}
}
