/*
 * Stand-in for Capacitor's com.getcapacitor.Bridge, written from this app's calls: Capacitor's
 * Android library is not served in a form that links here. It creates and shows the WebView,
 * tells the registered listeners of page starts and finished loads, and loads the start page.
 */
package com.getcapacitor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class Bridge {
  static final String START_URL = "https://localhost/";

  private final WebView webView;

  private Bridge(Activity activity, List<WebViewListener> listeners) {
    webView = new WebView(activity);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        for (WebViewListener listener : listeners) listener.onPageStarted(view);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        for (WebViewListener listener : listeners) listener.onPageLoaded(view);
      }
    });
    activity.setContentView(webView);
    webView.loadUrl(START_URL);
  }

  public WebView getWebView() {
    return webView;
  }

  public static class Builder {
    private final Activity activity;
    private final List<WebViewListener> listeners = new ArrayList<>();

    public Builder(Activity activity) {
      this.activity = activity;
    }

    public Builder addWebViewListener(WebViewListener listener) {
      listeners.add(listener);
      return this;
    }

    public Bridge create() {
      return new Bridge(activity, new ArrayList<>(listeners));
    }
  }
}
