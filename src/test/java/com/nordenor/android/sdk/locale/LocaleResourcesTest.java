/*
 * Tests that LocaleResources loads a string map for the default locale. For a locale with no file
 * of its own it should fall back to a default file, and when the assets hold no locale file at all
 * it should throw an IOException.
 */
package com.nordenor.android.sdk.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale defaultLocale = Locale.getDefault();

    /**
     * Locale.setDefault changes the whole JVM, so each test's locale is undone here.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void loadsTheStringsOfTheDefaultLocale() throws Exception {
        Locale.setDefault(Locale.US);
        Map<String, String> strings = new LocaleResources().loadStrings(context);
        assertEquals(Map.of("close", "Close", "empty", "", "skip_ad", "Skip ad"), strings);
    }

    @Test
    public void fallsBackToTheDefaultFile() throws Exception {
        // The expected value shows that the strings came from the default file.
        Locale.setDefault(Locale.FRANCE);
        assertEquals(Map.of("close", "Close (default)"), new LocaleResources().loadStrings(context));
    }

    @Test
    public void failsWithoutAnyLocaleFile() {
        Context withoutLocaleFiles = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                // The system's assets hold none of the app's locale files.
                return Resources.getSystem().getAssets();
            }
        };
        // The message is checked too, so an IOException from some other reading step would fail
        // the test.
        IOException e = assertThrows(IOException.class, () -> new LocaleResources().loadStrings(withoutLocaleFiles));
        assertEquals("No resource for locale", e.getMessage());
    }
}
