/*
 * Stand-in for Capacitor's com.getcapacitor.WebViewListener, written from this app's calls:
 * Capacitor's Android library is not served in a form that links here.
 */
package com.getcapacitor;

import android.webkit.WebView;

/** Told of each page start and each finished page load of the bridge's WebView. */
public abstract class WebViewListener {
  public void onPageStarted(WebView webView) {}

  public void onPageLoaded(WebView webView) {}
}
