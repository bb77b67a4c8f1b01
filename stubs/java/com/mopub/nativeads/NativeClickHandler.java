/* Stand-in for MoPub's SDK: opens a clicked native ad's destination URL. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import standin.AdInventory;

public class NativeClickHandler {
    private final Context context;

    public NativeClickHandler(Context context) {
        this.context = context;
    }

    public void openClickDestinationUrl(String clickDestinationUrl, View view) {
        // This stub opens the URL at once, while MoPub's click handler first follows its
        // redirects.
        AdInventory.openUrl(context, clickDestinationUrl);
    }
}
