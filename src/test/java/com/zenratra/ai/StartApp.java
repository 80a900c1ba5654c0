package com.zenratra.ai;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts MainActivity in Robolectric as its host would (create, start, resume, the posted reload,
 * one page load) and prints what the host sees. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(StartApp.class);
    result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView webView = activity.getBridge().getWebView();
    ShadowWebView host = shadowOf(webView);
    host.getWebViewClient().onPageStarted(webView, host.getLastLoadedUrl(), null);
    host.getWebViewClient().onPageFinished(webView, host.getLastLoadedUrl());
    String script = host.getLastEvaluatedJavascript();
    System.out.println("Loaded URL: " + host.getLastLoadedUrl());
    System.out.println("Reloaded: " + (host.getReloadInvocations() > 0));
    System.out.println("User agent: " + webView.getSettings().getUserAgentString());
    System.out.println("JavaScript interface: ZenratraAndroidBridge -> "
        + host.getJavascriptInterface("ZenratraAndroidBridge").getClass().getName());
    System.out.println("Runtime script at page load: "
        + script.substring(0, Math.min(200, script.length())).replace("\n", " ") + " ...");
  }
}
