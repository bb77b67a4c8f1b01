/*
 * Stand-in inventory for the ad networks' SDKs under stubs/: the ads that each network would serve,
 * filled by the example, the tests or a run. No ad is made up beyond what is put here.
 */
package standin;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdInventory {
    public static final String TITLE = "title";
    /** AppLovin's caption, Appnext's categories, Facebook's social context */
    public static final String SUBTITLE = "subtitle";
    public static final String BODY = "body";
    public static final String CALL_TO_ACTION = "callToAction";
    public static final String RATING = "rating";
    public static final String ICON_URL = "iconUrl";
    public static final String IMAGE_URL = "imageUrl";
    public static final String VIDEO_URL = "videoUrl";
    public static final String CLICK_URL = "clickUrl";
    /** AppLovin's tracking URLs */
    public static final String IMPRESSION_URL = "impressionUrl";
    public static final String VIDEO_START_URL = "videoStartUrl";
    public static final String VIDEO_END_URL = "videoEndUrl";
    /** MoPub's privacy information icon and its click-through */
    public static final String PRIVACY_ICON_URL = "privacyIconUrl";
    public static final String PRIVACY_CLICK_URL = "privacyClickUrl";

    private static final Map<String, Map<String, String>> ADS = new ConcurrentHashMap<>();

    private AdInventory() {
    }

    /**
     * Puts the ad that a network serves for a unit, placement or SDK key
     */
    public static void put(String key, Map<String, String> fields) {
        ADS.put(key, fields);
    }

    public static void remove(String key) {
        ADS.remove(key);
    }

    /**
     * The ad for the key, or null: the network's no fill
     */
    public static Map<String, String> get(String key) {
        return key == null ? null : ADS.get(key);
    }

    /**
     * Opens a clicked ad's URL, as the networks' SDKs do
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shows the image at the URL, fetched off the main thread; none if it can't be fetched
     */
    public static void showImage(final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream inputStream = new URL(url).openStream()) {
                    final BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(inputStream));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageDrawable(drawable);
                        }
                    });
                } catch (IOException e) {
                    // the ad is shown without this image
                }
            }
        }).start();
    }

    /**
     * A placeholder image under stubs/resources/standin
     */
    public static Drawable placeholder(Context context, String name) {
        try (InputStream inputStream = AdInventory.class.getResourceAsStream(name)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
