package com.zenratra.ai;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.WebViewListener;
import java.util.Arrays;
import java.util.HashSet;

/*
 * Capacitor activity that configures its WebView, injects the desktop parity script and
 * routes System Back through the web UI before the native dispatcher.
 */
public class MainActivity extends BridgeActivity {
  private boolean desktopParityReloaded = false;
  private ZenratraAndroidBridge androidBridge = null;
  private final OnBackPressedCallback androidBackCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      handleAndroidBack();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getOnBackPressedDispatcher().addCallback(this, androidBackCallback);
  }

  @Override
  protected void load() {
    bridgeBuilder.addWebViewListener(new WebViewListener() {
      @Override
      public void onPageStarted(WebView webView) {
        // Settings are reapplied at the start of every page load, not only once in load().
        configureDesktopParityWebView(webView);
      }

      @Override
      public void onPageLoaded(WebView webView) {
        injectDesktopParityScript(webView);
        // The bridge is flushed only after the parity script has been evaluated for the loaded
        // page.
        if (androidBridge != null) androidBridge.flushPendingResolutions();
      }
    });
    super.load();
    WebView webView = getBridge() == null ? null : getBridge().getWebView();
    if (webView == null) return;
    installAndroidBridge(webView);
    configureDesktopParityWebView(webView);
    installDesktopParityDocumentStartScript(webView);
    // Reload once so the first page load picks up the settings and scripts installed above.
    if (!desktopParityReloaded) {
      desktopParityReloaded = true;
      // The flag is set before posting, so only one reload is scheduled per activity instance;
      // posting lets load() return before the reload runs.
      webView.post(webView::reload);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back key events are consumed here; the key-up is routed through the web-aware
    // handler, which falls back to the AndroidX dispatcher when the web UI does not handle it.
    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        handleAndroidBack();
      }
      // Both key-down and key-up are consumed, so Back reaches the handler only once per press, on
      // release.
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onBackPressed() {
    // Legacy back-navigation path routes through the same web-aware handler.
    handleAndroidBack();
  }

  @Override
  public void onPause() {
    // Delivery is paused before the superclass pause and resumed in onResume only after the
    // WebView itself is resumed.
    if (androidBridge != null) androidBridge.setJavascriptDeliveryPaused(true);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    WebView webView = getBridge() == null ? null : getBridge().getWebView();
    if (webView != null) {
      // Android can pause JavaScript timers of backgrounded WebViews; resume them here.
      webView.resumeTimers();
      webView.onResume();
    }
    if (androidBridge != null) androidBridge.setJavascriptDeliveryPaused(false);
  }

  private void handleAndroidBack() {
    WebView webView = getBridge() == null ? null : getBridge().getWebView();
    if (webView == null) {
      dispatchUnhandledAndroidBack();
      return;
    }
    // Ask the web UI first; if it does not report handling Back, use the native dispatcher.
    webView.evaluateJavascript(
        "(function(){try{return Boolean(window.__zenratraHandleAndroidBack&&window.__zenratraHandleAndroidBack());}catch(error){return false;}})()",
        value -> {
          // The result arrives JSON-encoded, so only a literal true from the web handler counts as
          // handled; null or "false" falls through to native handling, which is skipped once the
          // activity is finishing.
          if ("true".equals(value) || isFinishing()) return;
          dispatchUnhandledAndroidBack();
        });
  }

  private void dispatchUnhandledAndroidBack() {
    // Disable this activity's callback for one dispatch so the default handling runs
    // without recursing, then re-enable it for the next Back event.
    androidBackCallback.setEnabled(false);
    try {
      getOnBackPressedDispatcher().onBackPressed();
    } finally {
      // Re-enabled in finally so a throwing dispatch cannot leave the callback disabled for later
      // Back events.
      androidBackCallback.setEnabled(true);
    }
  }

  private void installAndroidBridge(WebView webView) {
    if (androidBridge == null) {
      androidBridge = new ZenratraAndroidBridge(this, webView, desktopParityScript());
    }
    // The bridge is created once and registered on each WebView passed in.
    webView.addJavascriptInterface(androidBridge, "ZenratraAndroidBridge");
  }

  private void configureDesktopParityWebView(WebView webView) {
    WebSettings settings = webView.getSettings();
    settings.setUserAgentString(customerUserAgent());
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // Fixed at 100 percent so the system font size setting does not scale page text.
    settings.setTextZoom(100);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setDomStorageEnabled(true);
    settings.setMediaPlaybackRequiresUserGesture(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
    }
    // Returning true consumes long presses, so the WebView's own long-press handling, such as text
    // selection, does not run.
    webView.setOnLongClickListener(view -> true);
    webView.setLongClickable(false);
    webView.setHapticFeedbackEnabled(false);
    webView.setInitialScale(100);
  }

  private void installDesktopParityDocumentStartScript(WebView webView) {
    // Without document-start support, the script runs only from onPageLoaded.
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return;
    try {
      // Run the script at document start on both the local app origin and the service origin.
      WebViewCompat.addDocumentStartJavaScript(
          webView,
          desktopParityScript(),
          new HashSet<>(Arrays.asList("https://localhost", "https://app.service.example")));
    } catch (IllegalArgumentException ignored) {
      // Origin rules rejected; the script is still injected in onPageLoaded.
    }
  }

  private void injectDesktopParityScript(WebView webView) {
    webView.evaluateJavascript(desktopParityScript(), null);
  }

}
