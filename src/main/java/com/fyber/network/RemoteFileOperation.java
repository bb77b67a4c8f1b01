/*
 * Downloads the body of a URL as text on the executor exposed by Fyber.getConfigs(), handing the
 * caller a Future that yields the body, or null when reading fails with an IOException.
 */
package com.fyber.network;

import com.fyber.Fyber;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.HttpConnection;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class RemoteFileOperation implements Callable<String> {
  private String path;

  private RemoteFileOperation(String url) {
    path = url;
  }

  /**
   * Returns null instead of a Future when the executor declines submissions, so callers must check
   * before calling get().
   */
  public static Future<String> fetch(String url) {
    if (Fyber.getConfigs().canSubmit()) {
      return Fyber.getConfigs().submit(new RemoteFileOperation(url));
    }
    return null;
  }

  @Override
  final public String call() throws Exception {
    return readFile();
  }

  private String readFile() throws Exception {
    try {
      // Only IOException is caught; any other exception propagates through call() into the Future.
      return HttpConnection.forUrl(path).connect().getBody();
    } catch (IOException e) {
      FyberLogger.e("RemoteFileOperation", e.getMessage(), e);
      return null;
    }
  }
}
