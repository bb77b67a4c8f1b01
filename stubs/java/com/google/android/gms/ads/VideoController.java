/* Stand-in for Google Mobile Ads' SDK: a native ad's video; its player members raise the callbacks. */
package com.google.android.gms.ads;

public class VideoController {
    private final boolean hasVideoContent;
    private VideoLifecycleCallbacks callbacks = new VideoLifecycleCallbacks() {
    };
    private boolean started;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Plays the video; its first play starts it */
    public void play() {
        if (!started) {
            started = true;
            callbacks.onVideoStart();
        }
        callbacks.onVideoPlay();
    }

    public void pause() {
        callbacks.onVideoPause();
    }

    /** The video plays to its end */
    public void end() {
        callbacks.onVideoEnd();
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean isMuted) {
        }
    }
}
