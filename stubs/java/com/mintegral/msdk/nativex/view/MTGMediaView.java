/* Stand-in for Mintegral's SDK: the media view; a run or test calls its player's events in place of a playing video. */
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

import standin.AdInventory;

public class MTGMediaView extends FrameLayout {
    private Campaign campaign;

    public MTGMediaView(Context context) {
        super(context);
    }

    /**
     * Shows the campaign's image; its video is played by a run or test through the player's events
     */
    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        removeAllViews();
        ImageView imageView = new ImageView(getContext());
        addView(imageView);
        AdInventory.showImage(imageView, campaign.getImageUrl());
    }

    /**
     * The stand-in's player plays no video, so it neither loops nor goes full screen
     */
    public void setAllowLoopPlay(boolean allowLoopPlay) {
    }

    public void setIsAllowFullScreen(boolean allowFullScreen) {
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
    }

    public void destory() {
        campaign = null;
    }

    public void onPlayStarted(int videoLength) {
    }

    public void onPlayCompleted() {
    }

    public void onPlayError(String message) {
    }

    public void onPlayProgress(int length, int progress) {
    }

    public void OnBufferingStart(String message) {
    }

    public void OnBufferingEnd() {
    }

    public void onPlaySetDataSourceError(String message) {
    }
}
