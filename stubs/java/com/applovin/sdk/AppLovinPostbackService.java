/* Stand-in for AppLovin's SDK: the postback service, which sends a tracking URL's HTTP GET off the main thread. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppLovinPostbackService {

    /**
     * GETs the URL on a thread of its own; a listener hears, on the main thread, of success on a 2xx
     * status or else of failure with the status (-1 when the request fails outright)
     */
    public void dispatchPostbackAsync(final String url, final AppLovinPostbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    status = connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    status = -1;
                }
                final int code = status;
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                listener.onPostbackSuccess(url);
                            } else {
                                listener.onPostbackFailure(url, code);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
