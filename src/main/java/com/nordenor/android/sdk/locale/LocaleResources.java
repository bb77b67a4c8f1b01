/*
 * Loads a map of string names to texts from a locale-specific XML file in the app's assets.
 * loadStrings picks the file from the default locale. openLocaleAsset opens that file, or a
 * default file if it cannot. parseStrings then walks the root resources element and collects each
 * string child, using readText for its content and skipElement for any other element. A missing
 * asset, or a malformed or unexpected document, ends in an IOException or XmlPullParserException
 * for the caller.
 */
package com.nordenor.android.sdk.locale;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocaleResources {

    private static final String NO_NAMESPACE = null;
    public static final String TAG = LocaleResources.class.getSimpleName();

    public Map<String, String> loadStrings(Context context) throws IOException, XmlPullParserException {
        return loadLocale(context, getCurrentLocaleName());
    }

    private Map<String, String> loadLocale(Context context, String locale) throws XmlPullParserException, IOException {
        // Locale.toString joins language and country, so a US English device reads
        // "locale_en_US.xml".
        final String fileName = "locale_" + locale + ".xml";
        final InputStream asset = openLocaleAsset(context, fileName);
        // A null here means neither the locale file nor the default file could be opened.
        if (asset == null) {
            throw new IOException("No resource for locale");
        }
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            parser.setInput(asset, "utf-8");
            // Moves to the first start tag, which parseStrings then requires to be resources.
            parser.nextTag();
            return parseStrings(parser);
        } finally {
            if (asset != null) {
                asset.close();
            }
        }
    }

    /**
     * Get current system locale name
     * @return
     *      the name of the locale
     */
    private String getCurrentLocaleName(){
        return Locale.getDefault().toString();
    }

    /**
     * Opens the locale asset, falling back to the default locale file when it is missing
     */
    private InputStream openLocaleAsset(Context context, String fileName) {
        final AssetManager assetManager = context.getAssets();
        try {
            // Any Throwable from the open or the null check, such as the IOException AssetManager
            // throws for a missing file, falls through to locale_default.xml.
            return Util.checkNotNull(assetManager.open(fileName), "Cannot find resource %s", fileName);
        } catch (Throwable e1) {
            try {
                AdClientLog.d(getClass().getSimpleName(), e1.getMessage(), e1);
                return Util.checkNotNull(assetManager.open("locale_default.xml"), "Cannot find resource %s",
                        "locale_default.xml");
            } catch (Throwable e) {
                AdClientLog.d(getClass().getSimpleName(), e.getMessage(), e);
                // The caller turns this null into an IOException.
                return null;
            }
        }
    }

    private Map<String, String> parseStrings(XmlPullParser parser) throws IOException, XmlPullParserException {
        final Map<String, String> resources = new HashMap<>();
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, "resources");
        // Each child is fully consumed by readText or skipElement, so the first END_TAG this loop
        // meets closes resources.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("string")) {
                // A duplicate name overwrites the earlier text, and a missing name attribute gives
                // a null key.
                final String key = parser.getAttributeValue(NO_NAMESPACE, "name");
                final String value = readText(parser);
                resources.put(key, value);
            } else {
                skipElement(parser);
            }
        }
        return resources;
    }

    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // An empty element such as <string name="a"/> yields "". Otherwise nextTag moves onto the
        // closing tag, and it throws if markup follows the text.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open tags from the current one. For <a><b/></a>: start b gives 2, end b
        // gives 1, end a gives 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
