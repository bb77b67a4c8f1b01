/*
 * Runs the example screen under Robolectric. It builds and starts NativeAdExampleActivity, then
 * drives the main looper until the activity marks the ad as shown or 10000 ms of wall time pass.
 * Finally it prints the text of every TextView under the ad container.
 */
package com.nordenor.android.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the example under Robolectric and prints what its ad view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() {
        NativeAdExampleActivity activity = Robolectric.buildActivity(NativeAdExampleActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!activity.adShown && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, such as a load posted by AdClientNativeAd
            // and the image updates; without idling they stay queued and the ad never renders.
            shadowOf(Looper.getMainLooper()).idle();
        }
        printTexts(activity.adContainer);
    }

    /**
     * Walks the view tree depth first, in child order, and prints only the TextViews.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("Ad view shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
