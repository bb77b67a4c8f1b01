/*
 * Shows a native ad's media in a frame whose own image view fills it. playVideo lays a video view
 * over that image, made the first time and reused after, and tells the adapter when the video
 * starts and ends. setUpThirdPartyMediaView hides the image and adds a network's view, and only
 * one such view is held at a time. Taking it out destroys it when it implements NativeAdLifecycle
 * and shows the image again.
 */
package com.nordenor.android.sdk.nativeads.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.NativeAdLifecycle;

/**
 * Shows the media of a native ad: the SDK's image or video, or a network's own media view when
 * one is set up.
 */
public class AdClientMediaView extends FrameLayout {
    private final ImageView imageView;
    private VideoView videoView;
    private View thirdPartyMediaView;

    public AdClientMediaView(Context context) {
        this(context, null);
    }

    public AdClientMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Plays the video over the image and tells the adapter when it starts and ends
     */
    public void playVideo(String url, final AbstractNativeAdAdapter adapter) {
        // The video view is made once and reused; it is added after the image, so it draws on top
        // of it in the frame.
        if (videoView == null) {
            videoView = new VideoView(getContext());
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Each call replaces both listeners, so only the adapter from the latest call hears about
        // the video.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
                adapter.onMediaStarted(true, 100);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // VideoView gives the duration in milliseconds.
                adapter.onMediaStopped(false, videoView.getDuration());
            }
        });
        // Preparing runs asynchronously; playback starts only from the prepared listener above.
        videoView.setVideoURI(Uri.parse(url));
    }

    public boolean hasThirdPartyMediaView() {
        return thirdPartyMediaView != null;
    }

    public View getThirdPartyMediaView() {
        return thirdPartyMediaView;
    }

    public void setUpThirdPartyMediaView(View mediaView) {
        removeThirdPartyMediaView();
        thirdPartyMediaView = mediaView;
        imageView.setVisibility(GONE);
        // A view with no layout params of its own gets FrameLayout's defaults, which fill the
        // frame.
        addView(mediaView);
    }

    /**
     * Takes the network's media view out, destroying it when it follows the ad's lifecycle
     */
    public void removeThirdPartyMediaView() {
        if (thirdPartyMediaView != null) {
            removeView(thirdPartyMediaView);
            if (thirdPartyMediaView instanceof NativeAdLifecycle) {
                ((NativeAdLifecycle) thirdPartyMediaView).destroy();
            }
            thirdPartyMediaView = null;
        }
        imageView.setVisibility(VISIBLE);
    }
}
