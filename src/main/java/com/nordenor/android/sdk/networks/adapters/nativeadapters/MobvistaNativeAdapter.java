/*
 * Wraps one Mintegral native campaign for the host native-ad framework. load starts the Mintegral
 * SDK, preloads and then loads one campaign through MtgNativeHandler, and copies the first
 * campaign's fields into host assets. renderView resets the host icon views. For campaigns with a
 * video URL it places a MobvistaMediaView inside the host media view and forwards fullscreen and
 * playback events to the host media callback. registerView and unregisterViews pass the ad view to
 * the handler, whose click and impression events come back through the listener. destroy releases
 * the handler, the media view and the campaign.
 */
package com.nordenor.android.sdk.networks.adapters.nativeadapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nordenor.android.sdk.networks.adapters.MintegralSdkInitializer;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.NativeAdLifecycle;
import com.nordenor.android.sdk.nativeads.NativeAdMediaCallback;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobvistaNativeAdapter extends AbstractNativeAdAdapter {

	/**
	 * Kept as a field so destroy can drop it after detaching it from the handler.
	 */
	private NativeListener.NativeAdListener nativeAdListener;
	private MtgNativeHandler nativeHandle;
	private String applicationId;
	private String apiKey;
	private String adUnitId;
	/**
	 * Campaign taken from onAdLoaded. renderView, registerView and unregisterViews all need it
	 * together with nativeHandle.
	 */
	private Campaign mCampaign;
	/**
	 * Set by whichever of onAdLoaded or onAdLoadError comes first, so later results are ignored
	 * and the host gets one outcome. It is never reset, so a second load on the same instance
	 * reports nothing.
	 */
	private boolean isReceivedCallback = false;
	/**
	 * Media view kept between renders so it can be reused while the host media view still holds
	 * it.
	 */
	private MobvistaMediaView mobvistaMediaView = null;

	public MobvistaNativeAdapter(Context context, AdClientNativeAd adClientNativeAd, String appId, String appKey, String unitId) throws Exception {
		super(AdNetworkType.MOBVISTA, context, adClientNativeAd);

		this.applicationId = appId;
		this.apiKey = appKey;
		this.adUnitId = unitId;
	}

	@Override
	protected void load() throws Exception {
		nativeAdListener = new NativeListener.NativeAdListener() {

			@Override
			public void onAdLoaded(List<Campaign> campaigns, int i) {
				AdClientLog.d("AdClientSDK", "[MOBVISTA] [NATIVE]: onAdLoaded");
				if (isReceivedCallback) {
					return;
				}
				isReceivedCallback = true;
				if (campaigns != null && campaigns.size() > 0) {
					AdClientLog.d("AdClientSDK", "[MOBVISTA] [NATIVE] onAdLoaded : campaigns.size() = " + campaigns.size());
					// Only the first campaign is used; both requests ask for one ad.
					fillNativeAd(campaigns.get(0));
					mCampaign = campaigns.get(0);
					abstractNativeAdListener.onReceivedAd(getNativeAd(), true);
				} else {
					AdClientLog.d("AdClientSDK", "[MOBVISTA]  [NATIVE]onAdLoaded: No campaign...");
					abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(), "No campaign...");
				}
			}

			@Override
			public void onAdLoadError(String message) {
				AdClientLog.d("AdClientSDK", "[MOBVISTA] [NATIVE] onAdLoadError message = " + message);
				if (!isReceivedCallback) {
					isReceivedCallback = true;
					abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(), message);
				}
			}

			@Override
			public void onAdClick(Campaign campaign) {
				AdClientLog.d("AdClientSDK", "[MOBVISTA] [NATIVE] onAdClick");
				abstractNativeAdListener.onClickedAd(getNativeAd());
			}

			@Override
			public void onAdFramesLoaded(List<Frame> list) {
				AdClientLog.d("AdClientSDK", "[MOBVISTA] [NATIVE] onAdFramesLoaded");
			}

			@Override
			public void onLoggingImpression(int adsourceType) {
				AdClientLog.d("AdClientSDK", "[MOBVISTA] [NATIVE] onLoggingImpression: adsourceType = "+adsourceType);
				// A network impression sets both flags. waitForShowedMinimalTimeFromSupportNetwork
				// returns true, so the host relies on this callback for display time.
				setShowedMinimalTimeFromSupportNetwork(true);
				setImpressionsSentBySupportNetwork(true);
				abstractNativeAdListener.onShowedAd(getNativeAd());
			}
		};
		// Initialization is requested on every load. If it has not completed, the load fails at
		// once and the SDK status is included in the message.
		MintegralSdkInitializer.initialize(getContext(),applicationId,apiKey);
		if(MintegralSdkInitializer.isInitializationCompleted()) {
			// Preload settings for this unit: one ad, no image preloading, video allowed.
			Map<String, Object> preloadMap = new HashMap<>();
			preloadMap.put("layout_type", 0);
			preloadMap.put("unit_id", adUnitId);
			preloadMap.put("isPreloadImg", false);
			preloadMap.put("videoSupport", true);
			preloadMap.put("ad_num", 1);
			MIntegralSDKFactory.getMIntegralSDK().preload(preloadMap);
			// Default properties for the unit, with ad_num set to 1.
			Map<String, Object> properties = MtgNativeHandler.getNativeProperties(adUnitId);
			properties.put("ad_num", 1);
			nativeHandle = new MtgNativeHandler(properties, getContext());
			// The listener is attached before load so no result callback can be missed.
			nativeHandle.setAdListener(nativeAdListener);
			nativeHandle.load();
		} else {
			abstractNativeAdListener.onFailedToReceiveAd(getNativeAd(),"[Mintegral] Initialization not completed, current status: " + MIntegralSDKFactory.getMIntegralSDK().getStatus());
		}
	}

	private void fillNativeAd(Campaign campaign) {
		addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(campaign.getIconUrl(), 0, 0));
		addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(campaign.getImageUrl(), 0, 0));
		addTextAsset(AssetType.TITLE_TEXT, campaign.getAppName());
		addTextAsset(AssetType.DESCRIPTION_TEXT, campaign.getAppDesc());
		// The rating is always turned into text, so this asset is never left out the way the
		// others can be.
		addTextAsset(AssetType.RATING, String.valueOf(campaign.getRating()));
		addTextAsset(AssetType.CALL_TO_ACTION_TEXT, campaign.getAdCall());
	}

	@Override
	protected synchronized void renderView(View adView) throws Exception {
		if (nativeHandle == null || mCampaign == null) {
			throw new Exception("[MOBVISTA] Network response destroyed");
		}
		// An ad counts as video only when the campaign is a CampaignEx with a non-empty encoded
		// video URL; otherwise the media view is cleared for the image.
		boolean isVideoNativeAd = mCampaign instanceof CampaignEx && !TextUtils.isEmpty(((CampaignEx) mCampaign).getVideoUrlEncode());
		final View iconView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.ICON_VIEW);
		if (iconView != null && iconView instanceof AdClientIconView) {
			((AdClientIconView) iconView).reset();
		}
		final View privacyIconView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW);
		if (privacyIconView != null && privacyIconView instanceof AdClientIconView) {
			((AdClientIconView) privacyIconView).reset();
		}
		final View mediaView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
		if (mediaView != null && mediaView instanceof AdClientMediaView) {
			AdClientMediaView adClientMediaView = (AdClientMediaView) mediaView;
			if (isVideoNativeAd) {
				if (adClientMediaView.hasThirdPartyMediaView()) {
					// An existing Mintegral media view is reused; a network view of any other kind
					// is removed.
					if (adClientMediaView.getThirdPartyMediaView() instanceof MTGMediaView) {
						mobvistaMediaView = (MobvistaMediaView) adClientMediaView.getThirdPartyMediaView();
					} else {
						adClientMediaView.removeThirdPartyMediaView();
					}
				}

				// mobvistaMediaView is reused while the host media view holds it; else a new one is
				// built, taking the layout params of the host media view.
				if(mobvistaMediaView == null || !adClientMediaView.hasThirdPartyMediaView()) {
					mobvistaMediaView = new MobvistaMediaView(adView.getContext());
					mobvistaMediaView.setLayoutParams(adClientMediaView.getLayoutParams());
					adClientMediaView.setUpThirdPartyMediaView(mobvistaMediaView);
				}
				// These settings are applied on every render: no looping, fullscreen allowed, and
				// the current campaign bound.
				mobvistaMediaView.setAllowLoopPlay(false);
				mobvistaMediaView.setIsAllowFullScreen(true);
				mobvistaMediaView.setNativeAd(mCampaign);
				// The host callback is looked up when each event fires, so a missing callback just
				// skips forwarding. Redirection and video-click events are only logged.
				mobvistaMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
					@Override
					public void onEnterFullscreen() {
						AdClientLog.d("AdClientSDK", "[MobVista]: onEnterFullscreen");
						NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
						if (callback != null) {
							callback.onEnterFullscreen();
						}
					}

					@Override
					public void onExitFullscreen() {
						AdClientLog.d("AdClientSDK", "[MobVista]: onExitFullscreen");
						NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();
						if (callback != null) {
							callback.onExitFullscreen();
						}
					}

					@Override
					public void onStartRedirection(Campaign campaign, String url) {
						AdClientLog.d("AdClientSDK", "[MobVista]: onStartRedirection");
					}

					@Override
					public void onFinishRedirection(Campaign campaign, String url) {
						AdClientLog.d("AdClientSDK", "[MobVista]: onFinishRedirection");
					}

					@Override
					public void onRedirectionFailed(Campaign campaign, String url) {
						AdClientLog.d("AdClientSDK", "[MobVista]: onRedirectionFailed");
					}

					@Override
					public void onVideoAdClicked(Campaign campaign) {
						AdClientLog.d("AdClientSDK", "[MobVista]: onVideoAdClicked");
					}
				});
			} else {
				adClientMediaView.removeThirdPartyMediaView();
			}
		}
		// The network gives no privacy icon, so the host handles that view.
		setSupportNetworkHasPrivacyIcon(false);
	}

	@Override
	protected void pause() {
		//NA
	}

	@Override
	protected void resume() {
		//NA
	}

	@Override
	public boolean isHasOwnMediaViewLogic() {
		// True tells the host that this adapter fills the media view itself.
		return true;
	}

	@Override
	protected void registerView(View adView) {
		if (nativeHandle == null || mCampaign == null) {
			return;
		}
		// If the host renderer names clickable views, only those are registered; otherwise the
		// whole ad view is.
		List<View> clickableViews = getNativeAd().getRenderer().getClickableViews(adView);
		if (clickableViews != null && !clickableViews.isEmpty()) {
			nativeHandle.registerView(adView, clickableViews, mCampaign);
		} else {
			nativeHandle.registerView(adView, mCampaign);
		}
	}

	@Override
	protected void unregisterViews() {
		// getAdView supplies the currently registered host view, and nothing happens without one.
		if (nativeHandle != null && mCampaign != null && getAdView() != null) {
			nativeHandle.unregisterView(getAdView(), mCampaign);
		}
	}

	@Override
	public void destroy() {
		// The listener is detached from the handler before release, so no callback reaches the
		// host after destroy.
		nativeAdListener = null;
		if (nativeHandle != null) {
			nativeHandle.setAdListener(null);
			nativeHandle.release();
			nativeHandle = null;
		}
		if(mobvistaMediaView != null) {
			mobvistaMediaView.destroy();
			mobvistaMediaView = null;
		}
		mCampaign = null;
	}

	@Override
	protected boolean loadInUiThread() {
		return true;
	}

	@Override
	public boolean waitForShowedMinimalTimeFromSupportNetwork() {
		return true;
	}

	private class MobvistaMediaView extends MTGMediaView implements NativeAdLifecycle {

		/**
		 * The callback is captured once, when the view is built. Playback start, completion and
		 * errors go to it, while progress and buffering are only logged.
		 */
		NativeAdMediaCallback callback = getNativeAdMediaControllerCallback();

		public MobvistaMediaView(Context context) {
			super(context);
		}

		/**
		 * pause and resume do nothing for this view.
		 */
		public void pause() {

		}

		public void resume() {

		}

		/**
		 * Maps the NativeAdLifecycle destroy onto the Mintegral view's own destory method.
		 */
		@Override
		public void destroy() {
			destory();
		}

		@Override
		public void destory() {
			super.destory();
		}

		@Override
		public void onPlayStarted(int videoLength) {
			super.onPlayStarted(videoLength);
			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayStarted");
			if (callback != null) {
				callback.onVideoStart();
			}
		}

		@Override
		public void onPlayCompleted() {
			super.onPlayCompleted();
			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayCompleted");
			if (callback != null) {
				callback.onVideoCompleted();
			}
		}

		@Override
		public void onPlayError(String msg) {
			super.onPlayError(msg);
			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayError");
			if (callback != null) {
				callback.onVideoError();
			}
		}

		@Override
		public void onPlayProgress(int length, int progress) {
			super.onPlayProgress(length, progress);
			AdClientLog.d("AdClientSDK", "[MobVista]: onPlayProgress");
		}

		@Override
		public void OnBufferingStart(String s) {
			super.OnBufferingStart(s);
			AdClientLog.d("AdClientSDK", "[MobVista]: OnBufferingStar");
		}

		@Override
		public void OnBufferingEnd() {
			super.OnBufferingEnd();
			AdClientLog.d("AdClientSDK", "[MobVista]: OnBufferingEnd");
		}

		@Override
		public void onPlaySetDataSourceError(String msg) {
			// A data-source error is reported to the host as a video error, the same as a playback
			// error.
			super.onPlaySetDataSourceError(msg);
			AdClientLog.d("AdClientSDK", "[MobVista]: onPlaySetDataSourceError");
			if (callback != null) {
				callback.onVideoError();
			}
		}
	}
}
