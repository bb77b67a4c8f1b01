/* Stand-in for Facebook Audience Network's SDK: the media view, showing the ad's image or video; its player members raise the listener's events. */
package com.facebook.ads;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.Map;

import standin.AdInventory;

public class MediaView extends FrameLayout {
    private MediaViewListener listener;
    private VideoView videoView;

    public MediaView(Context context) {
        super(context);
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the ad's video, or else its image
     */
    void show(Map<String, String> ad) {
        removeAllViews();
        String videoUrl = ad.get(AdInventory.VIDEO_URL);
        if (videoUrl == null) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView);
            AdInventory.showImage(imageView, ad.get(AdInventory.IMAGE_URL));
            return;
        }
        videoView = new VideoView(getContext());
        addView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                completeVideo();
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    /**
     * In this stub playback events fire only when the app calls these members, not from a playing
     * video, except that completeVideo also runs when the video ends.
     */
    public void playVideo() {
        videoView.start();
        listener.onPlay(this);
    }

    public void pauseVideo() {
        videoView.pause();
        listener.onPause(this);
    }

    public void completeVideo() {
        listener.onComplete(this);
    }

    public void enterFullscreen() {
        listener.onEnterFullscreen(this);
    }

    public void exitFullscreen() {
        listener.onExitFullscreen(this);
    }

    public void destroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
