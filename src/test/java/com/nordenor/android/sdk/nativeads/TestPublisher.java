/*
 * Plays a publisher for the native ad tests. It holds a container with a LinearLayout of one view
 * per binder view type, a binder and renderer over that layout, and a native ad whose listener and
 * media callback add each event to one list. Tests load an adapter, render into the container,
 * find views by type and poll with await. await runs the main looper until a condition holds or
 * five seconds pass.
 */
package com.nordenor.android.sdk.nativeads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType;
import com.nordenor.android.sdk.nativeads.view.AdClientIconView;
import com.nordenor.android.sdk.nativeads.view.AdClientMediaView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * A publisher as the tests play it: an ad layout in a container, a native ad on it, and a listener
 * and media callback that record each event as "name" or "name:message".
 */
public class TestPublisher {
    public final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list lets callbacks on other threads add events while the test thread reads
     * them.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final FrameLayout container = new FrameLayout(context);
    public final LinearLayout layout = new LinearLayout(context);
    public final AdClientNativeAdBinder binder = new AdClientNativeAdBinder(layout);
    public final AdClientNativeAd nativeAd = new AdClientNativeAd(context);

    /**
     * Lays out one view for each view type, with the type's ordinal + 1 as its id
     */
    public TestPublisher() {
        container.addView(layout);
        for (ViewType type : ViewType.values()) {
            // The media type and both icon types get the SDK's own views so the tests can cast
            // them; every other type gets a TextView.
            View view = type == ViewType.MEDIA_VIEW ? new AdClientMediaView(context)
                    : type == ViewType.ICON_VIEW || type == ViewType.PRIVACY_ICON_VIEW ? new AdClientIconView(context)
                    : new TextView(context);
            // view() looks each view up again by this id.
            view.setId(type.ordinal() + 1);
            layout.addView(view);
            binder.bind(type, view.getId());
        }
        nativeAd.setRenderer(new AdClientNativeAdRenderer(binder));
        nativeAd.setNativeAdListener(new AbstractNativeAdListener() {
            public void onReceivedAd(AdClientNativeAd ad, boolean isReady) { events.add("received"); }
            public void onFailedToReceiveAd(AdClientNativeAd ad, String message) { events.add("failed:" + message); }
            public void onLoadError(AdClientNativeAd ad, String message) { events.add("loadError:" + message); }
            public void onClickedAd(AdClientNativeAd ad) { events.add("clicked"); }
            public void onImpression(AdClientNativeAd ad) { events.add("impression"); }
            public void onShowedAd(AdClientNativeAd ad) { events.add("showed"); }
        });
        nativeAd.setNativeAdMediaCallback(new NativeAdMediaCallback() {
            public void onVideoStart() { events.add("videoStart"); }
            public void onVideoPlay() { events.add("videoPlay"); }
            public void onVideoPause() { events.add("videoPause"); }
            public void onVideoCompleted() { events.add("videoCompleted"); }
            public void onVideoError() { events.add("videoError"); }
            public void onEnterFullscreen() { events.add("enterFullscreen"); }
            public void onExitFullscreen() { events.add("exitFullscreen"); }
        });
    }

    public View view(ViewType type) {
        // Searching from the container still finds the view after a render has wrapped the layout
        // in a network view.
        return container.findViewById(type.ordinal() + 1);
    }

    public String text(ViewType type) {
        return ((TextView) view(type)).getText().toString();
    }

    /**
     * Loads through the adapter and waits for the first event
     */
    public void load(AbstractNativeAdAdapter adapter) {
        nativeAd.load(adapter);
        // Any first event ends the wait, a failure or load error included.
        await(() -> !events.isEmpty());
    }

    /**
     * Runs the main looper, with background threads, until the condition holds (five seconds
     * at most)
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, such as listener callbacks, so they can
            // change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives background threads, such as an image download, a chance to run between checks.
            Thread.yield();
        }
        // Checks once more after the loop, so reaching the five-second limit fails with "timed
        // out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
