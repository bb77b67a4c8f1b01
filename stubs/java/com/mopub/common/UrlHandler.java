/* Stand-in for MoPub's SDK: opens a URL that an ad gives, such as the privacy information click-through. */
package com.mopub.common;

import android.content.Context;

import standin.AdInventory;

public class UrlHandler {

    public void handleUrl(Context context, String url) {
        AdInventory.openUrl(context, url);
    }

    public static class Builder {
        /**
         * Every URL here is opened in the browser, so the supported actions change nothing
         */
        public Builder withSupportedUrlActions(UrlAction... urlActions) {
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler();
        }
    }
}
