/*
 * Hosts the web app in a Capacitor bridge activity and adapts its WebView to act as a
 * desktop-style client. load() registers page listeners, exposes a native bridge object, applies
 * WebView settings, installs a generated runtime script at document start where supported, and
 * posts one reload. The script is evaluated again after each page load, and a flag inside it
 * limits it to one run per document. The script reroutes the page's API fetches through the bridge
 * object and adds device data, layout CSS and a Back handler. Key, dispatcher and legacy Back
 * events share one handler that asks the page first when a WebView exists, then falls back to the
 * AndroidX dispatcher.
 */
package com.zenratra.ai;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.WebViewListener;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;

/*
 * Capacitor activity that configures its WebView, injects the desktop parity script and
 * routes System Back through the web UI before the native dispatcher.
 */
public class MainActivity extends BridgeActivity {
  /**
   * One-shot flag for the extra reload posted at the end of load(). It belongs to the instance, so
   * each new activity instance gets its own single reload. Within one instance, a second load()
   * call finds it true and posts nothing.
   */
  private boolean desktopParityReloaded = false;
  /**
   * Created lazily by installAndroidBridge and kept for the life of this activity. It stays null
   * when load() returns early without a WebView. onPause, onResume and the page-loaded listener
   * can run in that state, which is why each of them checks for null before calling it.
   */
  private ZenratraAndroidBridge androidBridge = null;
  /**
   * Passing true creates the callback enabled, so from its registration in onCreate it intercepts
   * every Back event sent through the AndroidX dispatcher. Only dispatchUnhandledAndroidBack
   * switches it off, and only for a single dispatch.
   */
  private final OnBackPressedCallback androidBackCallback = new OnBackPressedCallback(true) {
    // The dispatcher calls this on the main thread while the callback is enabled. It counts the
    // event as handled here, even though the page's answer arrives later.
    @Override
    public void handleOnBackPressed() {
      // handleAndroidBack returns before the page answers, because the JavaScript check completes
      // asynchronously. Any native fallback happens later, from its callback.
      handleAndroidBack();
    }
  };

  /**
   * Registers the Back callback once per activity instance, right after the superclass setup.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering with this activity as lifecycle owner ties the callback to the activity. The
    // AndroidX dispatcher delivers to it only while the activity is at least started and drops it
    // on destruction, so no manual removal is needed.
    getOnBackPressedDispatcher().addCallback(this, androidBackCallback);
  }

  /**
   * Extends the bridge load in a fixed order: listener first, then the superclass build, then
   * bridge object, settings and document-start script on the created WebView. Last comes a single
   * deferred reload, so the first page the user sees is served with all of them in place.
   */
  @Override
  protected void load() {
    // The listener is added to bridgeBuilder before super.load(), so it is already in place when
    // the bridge is created from that builder.
    bridgeBuilder.addWebViewListener(new WebViewListener() {
      // Runs as each navigation starts, including the one started by the reload posted in load().
      @Override
      public void onPageStarted(WebView webView) {
        // Settings are reapplied at every page start, so each navigation gets the custom user
        // agent and the zoom, scale and touch settings. The method only assigns values, so
        // repeating it ends in the same state.
        configureDesktopParityWebView(webView);
      }

      // Runs when a page finishes loading. By then, where supported, the document-start copy of
      // the script has already run in that document.
      @Override
      public void onPageLoaded(WebView webView) {
        // Evaluating the full script after each load installs the runtime in three cases: WebViews
        // without document-start support, origin rules that were rejected, and documents on
        // origins outside the two allowed ones. Where the document-start copy already ran, the
        // install flag at the top of the script makes this evaluation return at once.
        injectDesktopParityScript(webView);
        // Called only once a bridge object exists, and ordered after the script evaluation request
        // above in the same callback. What the flush delivers is decided in the bridge class.
        if (androidBridge != null) androidBridge.flushPendingResolutions();
      }
    });
    // Builds the bridge and its WebView and starts the first navigation. Only after this returns
    // can getBridge() supply the WebView used below.
    super.load();
    // Either the bridge or its WebView can be absent here; both cases fold into a null WebView.
    WebView webView = getBridge() == null ? null : getBridge().getWebView();
    // Without a WebView, nothing below runs: no bridge object, no settings, no document-start
    // script and no reload. The listener added above is then the only change this method makes.
    if (webView == null) return;
    // Objects added with addJavascriptInterface are visible only to pages loaded afterwards, one
    // reason for the reload below. The script copies window.ZenratraAndroidBridge into
    // nativeBridge once per document. Each routed API call gets an id like android-api-<ms>-3,
    // parks resolve and reject under it and calls request(id, path, method, headersJson,
    // bodyBase64). The answer comes back through window.__zenratraAndroidBridgeResolve, which
    // ignores unknown ids, for example after an abort, and parses an empty payload as {}. An abort
    // removes the entry, calls cancelRequest when present and rejects with an AbortError.
    installAndroidBridge(webView);
    // Applied directly to the WebView that super.load() created, so the settings are in place
    // before the reload posted below starts.
    configureDesktopParityWebView(webView);
    // Registered before the reload is posted, so where the feature is supported the reloaded page
    // runs the script at document start, ahead of the page's own scripts.
    installDesktopParityDocumentStartScript(webView);
    // Reload once so the first page load picks up the settings and scripts installed above.
    if (!desktopParityReloaded) {
      // Set before posting, so within this instance only one reload is ever queued.
      desktopParityReloaded = true;
      // post() queues the reload on the WebView's message queue, so it runs after load() returns
      // and after the navigation started by super.load() has been issued. The reloaded document is
      // then the first to see the bridge object, the settings and the document-start script
      // together. If the script runs in a document where the bridge object does not yet exist,
      // nativeBridge stays null there and routed API calls reject.
      webView.post(webView::reload);
    }
  }

  /**
   * Back key events delivered to this activity never reach super.dispatchKeyEvent, so
   * handleAndroidBack alone decides what a Back key press does.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back key events are consumed here; the key-up is routed through the web-aware
    // handler, which falls back to the AndroidX dispatcher when the web UI does not handle it.
    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      // Only the key-up triggers the handler; the key-down and any auto-repeated downs of a held
      // key do nothing. Example: holding Back and then releasing it gives several ACTION_DOWN
      // events and one ACTION_UP, hence a single call.
      if (event.getAction() == KeyEvent.ACTION_UP) {
        handleAndroidBack();
      }
      // Returning true for the down events as well keeps the default key handling from seeing
      // either half of the press, so it cannot start Back processing of its own alongside the
      // handler.
      return true;
    }
    // Every other key, and a null event, goes through the normal dispatch unchanged.
    return super.dispatchKeyEvent(event);
  }

  /**
   * Reached when onBackPressed is invoked on the activity directly. It goes to the same handler,
   * so this path also asks the page before any native fallback.
   */
  @Override
  public void onBackPressed() {
    // Legacy back-navigation path routes through the same web-aware handler.
    handleAndroidBack();
  }

  /**
   * Holds the bridge's JavaScript delivery while the activity is paused; onResume releases it.
   */
  @Override
  public void onPause() {
    // Set before super.onPause(), so the pause is in effect before the superclass runs its pause
    // handling. It is skipped while no bridge object exists.
    if (androidBridge != null) androidBridge.setJavascriptDeliveryPaused(true);
    super.onPause();
  }

  /**
   * Reverses onPause in the opposite order: the superclass resumes first, then the WebView's
   * timers and the view itself, and only then the bridge's JavaScript delivery.
   */
  @Override
  public void onResume() {
    super.onResume();
    WebView webView = getBridge() == null ? null : getBridge().getWebView();
    // Guards both WebView calls; without a WebView only the bridge flag below is restored.
    if (webView != null) {
      // Android can pause JavaScript timers of backgrounded WebViews; resume them here.
      webView.resumeTimers();
      // resumeTimers() acts on every WebView in the process, not only this one, while onResume()
      // resumes this WebView alone.
      webView.onResume();
    }
    // Released last, after the WebView has been resumed; skipped while no bridge object exists.
    if (androidBridge != null) androidBridge.setJavascriptDeliveryPaused(false);
  }

  /**
   * Single entry point for all three Back routes. It asks the page asynchronously and decides in
   * the callback, so the native fallback, when it happens, runs a little after the event that
   * triggered it.
   */
  private void handleAndroidBack() {
    // A missing bridge or WebView, for example when load() returned early, means there is no page
    // to ask.
    WebView webView = getBridge() == null ? null : getBridge().getWebView();
    if (webView == null) {
      // Without a page, the native path runs synchronously, inside the triggering event.
      dispatchUnhandledAndroidBack();
      return;
    }
    // Ask the web UI first; if it does not report handling Back, use the native dispatcher.
    webView.evaluateJavascript(
        "(function(){try{return Boolean(window.__zenratraHandleAndroidBack&&window.__zenratraHandleAndroidBack());}catch(error){return false;}})()",
        value -> {
          // value is the JSON text of the evaluated Boolean, so it is exactly "true" or "false"; a
          // missing page handler or a thrown error yields "false". The page handler checks four
          // cases in order and returns true at the first that applies: clicking the first visible
          // match among six close-button selectors, blurring a focused input, textarea or
          // contenteditable, leaving a gift-pairing path for '/', or switching to a visible
          // workspace tab from another tab. Elements that have zero size, are hidden, have
          // pointer-events none or sit inside aria-hidden="true" do not count as visible. For a
          // finishing activity the fallback is skipped too.
          if ("true".equals(value) || isFinishing()) return;
          // Any answer other than "true" lands here. Example: on a page that never defines
          // __zenratraHandleAndroidBack, each Back press goes straight to the dispatcher, where
          // with this callback disabled the activity's default Back behaviour can run.
          dispatchUnhandledAndroidBack();
        });
  }

  /**
   * Hands one Back event to the AndroidX dispatcher as if this activity's callback were not
   * registered.
   */
  private void dispatchUnhandledAndroidBack() {
    // Disable this activity's callback for one dispatch so the default handling runs
    // without recursing, then re-enable it for the next Back event.
    androidBackCallback.setEnabled(false);
    // The try/finally re-enables the callback even if a handler or the fallback throws, so later
    // Back events still reach the page first.
    try {
      // With this callback disabled, the dispatcher passes the event to the next enabled callback.
      // When none is left, it runs its fallback, which is the activity's default Back behaviour.
      getOnBackPressedDispatcher().onBackPressed();
    } finally {
      androidBackCallback.setEnabled(true);
    }
  }

  /**
   * Exposes the native bridge object to pages in the given WebView under the global name that the
   * runtime script reads.
   */
  private void installAndroidBridge(WebView webView) {
    // Lazy creation keeps one bridge object for the activity's lifetime, even if this method runs
    // again for another WebView.
    if (androidBridge == null) {
      // The constructor gets this activity, the WebView and a freshly built copy of the runtime
      // script. For /api/local-generate the script uses this object for streaming:
      // bridgeStreamRequest calls requestStream(id, ...), then handles events sent to
      // window.__zenratraAndroidBridgeStream. A headers event resolves a Response over a
      // ReadableStream, with a null body for 204, 205 and 304. A chunk event enqueues decoded
      // base64 bytes, and a done event closes the stream and removes the entry. An error event
      // errors the stream if headers came, otherwise it rejects. A payload that fails to parse
      // counts as an error, and with no requestStream or ReadableStream the call falls back to a
      // single request.
      androidBridge = new ZenratraAndroidBridge(this, webView, desktopParityScript());
    }
    // The bridge is created once and registered on each WebView passed in.
    webView.addJavascriptInterface(androidBridge, "ZenratraAndroidBridge");
  }

  /**
   * Sets the WebView up to render the web layout at phone size and to suppress native long-press
   * behaviour. It only assigns values, so the repeated calls from load() and every onPageStarted
   * end in the same state.
   */
  private void configureDesktopParityWebView(WebView webView) {
    WebSettings settings = webView.getSettings();
    // A desktop-style user agent, recomputed with a fresh version lookup on each call.
    settings.setUserAgentString(customerUserAgent());
    // Honours the page's viewport meta tag. The script sets that tag to width=device-width, so the
    // layout width follows the device width rather than a wide default.
    settings.setUseWideViewPort(true);
    // Zooms out to fit the content width when a page first loads; combined with the device-width
    // tag, the page is laid out at the screen's width.
    settings.setLoadWithOverviewMode(true);
    // Fixes text zoom at 100 percent, so text renders at the sizes the CSS specifies; for example,
    // a 16px input font stays 16px.
    settings.setTextZoom(100);
    // Zoom support must be on for the built-in pinch zoom below to work; the viewport tag the
    // script writes still caps page scale at maximum-scale=1.
    settings.setSupportZoom(true);
    // Built-in controls provide the pinch-zoom gesture handling.
    settings.setBuiltInZoomControls(true);
    // Hides the on-screen zoom buttons, leaving only gestures.
    settings.setDisplayZoomControls(false);
    // localStorage must be on for the script's local-state stub. A POST to /api/local-state
    // replaces the object stored under LOCAL_STATE_KEY with the request's JSON, or {} when it does
    // not parse, plus a fresh savedAt timestamp. A GET returns that object laid over the defaults:
    // savedAt '', projects [], projectTrash [], settings null and navigation null. Example: after
    // saving {projects:[p]}, a GET answers projects [p], projectTrash [] and settings null. Stored
    // JSON that fails to parse reads as {}, and write errors are swallowed.
    settings.setDomStorageEnabled(true);
    // Allows page script to start media playback without a preceding user gesture.
    settings.setMediaPlaybackRequiresUserGesture(false);
    // setRendererPriorityPolicy exists only from API 26, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The renderer asks for important priority. The true flag waives that while the WebView is
      // not visible, so a hidden WebView does not keep the raised priority.
      webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
    }
    // Consuming every long click stops the WebView's own long-press handling, such as starting a
    // text selection. On gift-pairing paths the script adds a page-side guard as well. It sets
    // user-select none on everything except editable fields and prevents selectstart and
    // contextmenu outside them. It also clears the selection on touch, pointer and mouse events,
    // and once 0 ms and 160 ms after install. A path counts when it contains gift-pairing
    // anywhere, so /x/gift-pairing-help qualifies.
    webView.setOnLongClickListener(view -> true);
    // setOnLongClickListener marks the view long-clickable as a side effect, so this call has to
    // come after it to leave long clicks switched off.
    webView.setLongClickable(false);
    // Turns off haptic feedback for this view, matching the suppressed long press.
    webView.setHapticFeedbackEnabled(false);
    // Starts at 100 percent scale instead of letting the WebView pick an initial scale from the
    // content and overview mode.
    webView.setInitialScale(100);
  }

  /**
   * Registers the runtime script to run at document start, before any page script, on the two
   * listed origins; without the feature it does nothing.
   */
  private void installDesktopParityDocumentStartScript(WebView webView) {
    // Providers without the feature skip registration. Pages there get the script only from the
    // onPageLoaded evaluation, after their own scripts have started.
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return;
    // The API rejects malformed origin rules with IllegalArgumentException, which the catch below
    // absorbs. The returned script handler is not kept, so nothing here removes the script later.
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

  /**
   * Runs the runtime script in whatever document the WebView currently holds, without waiting for
   * a result. The script string is rebuilt on every call, including a fresh SHA-256 for the device
   * id, a package-manager version lookup and both stylesheets.
   */
  private void injectDesktopParityScript(WebView webView) {
    // The null callback discards the result. The install flag at the top of the script matters
    // here: a second full run in the same document would capture the already-wrapped fetch as
    // originalFetch and register every listener again, so instead the script returns at once.
    webView.evaluateJavascript(desktopParityScript(), null);
  }

    // Builds the runtime script for the WebView: mobile viewport and CSS, local API stubs,
    // fetch routing through the native bridge, gallery saving and Android back handling.
    private String desktopParityScript() {

        // deviceId is spliced in as a JavaScript string literal. The script adds it as an
        // x-art-device-id header, next to a default x-art-client header, on every routed API
        // request that lacks one. It also returns it from the local /api/auth/diagnostics stub and
        // exposes it as desktopShell.deviceId. Bodies of methods other than GET and HEAD go to the
        // bridge as base64, encoded in 0x8000-byte slices. A 100000-byte body takes four
        // fromCharCode calls: three of 32768 bytes and one of 1696.
        String deviceId = jsString(androidDeviceId());

        // deviceLabel is only exposed, as window.desktopShell.deviceLabel. That object also
        // carries platform android-customer, the version, saveGeneratedOutputs and
        // flushPendingApiResponses. It is defined as a configurable, writable property, with plain
        // assignment as the fallback when defineProperty throws. The flush function calls
        // flushPendingResponses on the bridge object when present and swallows any error. The
        // script runs it whenever the document becomes visible and whenever the window gains
        // focus.
        String deviceLabel = jsString(androidDeviceLabel());

        // Both sheets go into one style element, mobileCss first, so with equal specificity and
        // importance the later HIG rules win. applyMobileViewport creates or rewrites the viewport
        // meta to width=device-width, initial-scale=1, maximum-scale=1, viewport-fit=cover. It
        // adds the zenratra-android-customer class that many rules are scoped to, clears the
        // root's min-width and writes the style text only when it differs. It runs when the script
        // starts and, if the document is still loading, once more at DOMContentLoaded.
        String mobileCss = jsString(androidMobileCss() + "\n" + androidHigMobileCss());

        // appVersion becomes desktopShell.version. saveGeneratedOutputs on that object normalizes
        // all payload files in parallel. data:, blob: and same-origin URLs, or unparsable URLs
        // starting with /, are fetched through the wrapped fetch and inlined as base64; when
        // mimeType is missing, the content-type before any ; fills it. Other URLs pass through as
        // url. bytes given as an ArrayBuffer, or as a view sliced to its exact range, become
        // base64. The files then go to the bridge's saveGeneratedOutputs under an android-save id,
        // and any failure resolves to {ok:false,error} instead of rejecting.
        String appVersion = jsString(installedVersion());

        // The IIFE replaces window.fetch when one exists. A request counts as API traffic when its
        // origin is the page's or API_ORIGIN and its path starts with /api/; anything else goes to
        // the original fetch. Example: fetch('/api/jobs?page=2') on the local origin forwards the
        // path /api/jobs?page=2. Local stubs answer first: local-prompts returns no entries,
        // local-open-path returns a 400, and a local-assets POST returns the first uploaded file
        // as a data URL or a 400. A bridge reply with ok:false becomes a 502 JSON error. Statuses
        // 204, 205 and 304 get a null body, as Response requires.
        return String.join(

                "\n",

                "(function(){",

                "  if(window.__zenratraAndroidRuntimeInstalled)return;",

                "  window.__zenratraAndroidRuntimeInstalled=true;",

                "  var API_ORIGIN='https://app.example';",

                "  var LOCAL_STATE_KEY='zenratra.android.localState.v1';",

                "  var deviceId=" + deviceId + ";",

                "  var deviceLabel=" + deviceLabel + ";",

                "  var mobileCss=" + mobileCss + ";",

                "  var nativeBridge=window.ZenratraAndroidBridge||null;",

                "  var pendingBridgeRequests={};",

                "  var pendingStreamRequests={};",

                "  var requestSeq=0;",

                "  var originalFetch=window.fetch?window.fetch.bind(window):null;",

                "  function applyMobileViewport(){",

                "    var meta=document.querySelector('meta[name=\"viewport\"]');",

                "    if(!meta){meta=document.createElement('meta');meta.name='viewport';document.head.appendChild(meta);}",

                "    meta.setAttribute('content','width=device-width, initial-scale=1, maximum-scale=1, viewport-fit=cover');",

                "    document.documentElement.classList.add('zenratra-android-customer');",

                "    document.documentElement.style.minWidth='0';",

                "    var style=document.getElementById('zenratra-android-customer-ui-fix');",

                "    if(!style){style=document.createElement('style');style.id='zenratra-android-customer-ui-fix';document.head.appendChild(style);}",

                "    if(style.textContent!==mobileCss)style.textContent=mobileCss;",

                "  }",

                "  function isGiftPairingPath(){var path=String(location&&location.pathname||'');return path==='/gift-pairing'||path.indexOf('/gift-pairing/')===0||path.indexOf('gift-pairing')>=0;}",

                "  function isEditableAndroidTarget(target){return target&&target.closest&&target.closest('input,textarea,select,[contenteditable=\"true\"]');}",

                "  function clearAndroidTextSelection(){try{if(isEditableAndroidTarget(document.activeElement))return;var selection=window.getSelection&&window.getSelection();if(selection&&selection.rangeCount)selection.removeAllRanges();}catch(error){}}",

                "  function installAndroidTextSelectionGuard(){",

                "    if(!isGiftPairingPath())return;",

                "    document.documentElement.classList.add('zenratra-gift-pairing-scroll');",

                "    document.documentElement.style.setProperty('-webkit-touch-callout','none','important');",

                "    document.documentElement.style.setProperty('-webkit-user-select','none','important');",

                "    document.documentElement.style.setProperty('user-select','none','important');",

                "    if(document.body){document.body.style.setProperty('-webkit-touch-callout','none','important');document.body.style.setProperty('-webkit-user-select','none','important');document.body.style.setProperty('user-select','none','important');}",

                "    var guardStyle=document.getElementById('zenratra-android-gift-pairing-selection-guard');",

                "    if(!guardStyle){guardStyle=document.createElement('style');guardStyle.id='zenratra-android-gift-pairing-selection-guard';document.head.appendChild(guardStyle);}",

                "    guardStyle.textContent='html.zenratra-gift-pairing-scroll body,html.zenratra-gift-pairing-scroll body *,html.zenratra-gift-pairing-scroll body *::before,html.zenratra-gift-pairing-scroll body *::after{-webkit-touch-callout:none!important;-webkit-user-select:none!important;user-select:none!important;}html.zenratra-gift-pairing-scroll body ::selection{background:transparent!important;color:inherit!important;}html.zenratra-gift-pairing-scroll body input,html.zenratra-gift-pairing-scroll body textarea,html.zenratra-gift-pairing-scroll body select,html.zenratra-gift-pairing-scroll body [contenteditable=true]{-webkit-touch-callout:default!important;-webkit-user-select:text!important;user-select:text!important;}';",

                "    if(window.__zenratraAndroidTextSelectionGuardInstalled)return;",

                "    window.__zenratraAndroidTextSelectionGuardInstalled=true;",

                "    document.addEventListener('selectionchange',clearAndroidTextSelection);",

                "    document.addEventListener('selectstart',function(event){if(!isEditableAndroidTarget(event.target)){event.preventDefault();clearAndroidTextSelection();}});",

                "    document.addEventListener('contextmenu',function(event){if(!isEditableAndroidTarget(event.target)){event.preventDefault();clearAndroidTextSelection();}});",

                "    ['pointerdown','touchstart','touchmove','mousedown','mouseup'].forEach(function(type){document.addEventListener(type,function(event){if(!isEditableAndroidTarget(event.target))clearAndroidTextSelection();},{passive:true});});",

                "    window.setTimeout(clearAndroidTextSelection,0);window.setTimeout(clearAndroidTextSelection,160);",

                "  }",

                "  function arrayBufferToBase64(buffer){",

                "    var bytes=new Uint8Array(buffer||0);",

                "    var binary='';",

                "    for(var i=0;i<bytes.length;i+=0x8000){binary+=String.fromCharCode.apply(null,bytes.subarray(i,i+0x8000));}",

                "    return btoa(binary);",

                "  }",

                "  function base64ToBytes(value){",

                "    if(!value)return new Uint8Array(0);",

                "    var binary=atob(value);",

                "    var bytes=new Uint8Array(binary.length);",

                "    for(var i=0;i<binary.length;i++)bytes[i]=binary.charCodeAt(i);",

                "    return bytes;",

                "  }",

                "  function jsonResponse(data,status){",

                "    return Promise.resolve(new Response(JSON.stringify(data),{status:status||200,headers:{'content-type':'application/json; charset=utf-8'}}));",

                "  }",

                "  function fileToDataUrl(file){",

                "    return new Promise(function(resolve,reject){",

                "      var reader=new FileReader();",

                "      reader.onload=function(){resolve(String(reader.result||''));};",

                "      reader.onerror=function(){reject(new Error('无法读取本地文件。'));};",

                "      reader.readAsDataURL(file);",

                "    });",

                "  }",

                "  function readLocalState(){",

                "    try{return JSON.parse(localStorage.getItem(LOCAL_STATE_KEY)||'{}')||{};}catch(error){return {};}",

                "  }",

                "  function writeLocalState(value){",

                "    try{localStorage.setItem(LOCAL_STATE_KEY,JSON.stringify(value||{}));}catch(error){}",

                "  }",

                "  async function handleAndroidLocalApi(url,request){",

                "    if(url.pathname==='/api/local-state'){",

                "      if(request.method==='POST'){",

                "        var body={};",

                "        try{body=await request.clone().json();}catch(error){}",

                "        body.savedAt=new Date().toISOString();",

                "        writeLocalState(body);",

                "        return jsonResponse({ok:true,data:{savedAt:body.savedAt}});",

                "      }",

                "      var state=readLocalState();",

                "      return jsonResponse({ok:true,data:Object.assign({savedAt:'',projects:[],projectTrash:[],settings:null,navigation:null},state)});",

                "    }",

                "    if(url.pathname==='/api/local-prompts'){return jsonResponse({ok:true,data:{entries:[]}});}",

                "    if(url.pathname==='/api/local-open-path'){return jsonResponse({ok:false,error:{code:'ANDROID_OPEN_PATH_UNSUPPORTED',message:'Android 端不支持打开 Windows 本地文件夹，生成图片会保存到系统相册。'}},400);}",

                "    if(url.pathname==='/api/auth/diagnostics'){return jsonResponse({ok:true,data:{runtime:'android-customer',deviceId:deviceId}});}",

                "    if(url.pathname==='/api/local-assets'&&request.method==='POST'){",

                "      var form=await request.clone().formData();",

                "      var file=null;",

                "      form.forEach(function(value){if(!file&&value&&typeof value==='object'&&'name' in value)file=value;});",

                "      if(!file)return jsonResponse({ok:false,error:{code:'LOCAL_ASSET_MISSING',message:'未找到上传文件。'}},400);",

                "      var dataUrl=await fileToDataUrl(file);",

                "      return jsonResponse({ok:true,data:{url:dataUrl,fileName:file.name||'reference.png',mimeType:file.type||'image/png',size:file.size||0}});",

                "    }",

                "    return null;",

                "  }",

                "  window.__zenratraAndroidBridgeResolve=function(requestId,payloadJson){",

                "    var pending=pendingBridgeRequests[requestId];",

                "    if(!pending)return;",

                "    delete pendingBridgeRequests[requestId];",

                "    if(pending.signal&&pending.abortHandler)pending.signal.removeEventListener('abort',pending.abortHandler);",

                "    try{pending.resolve(JSON.parse(payloadJson||'{}'));}catch(error){pending.reject(error);}",

                "  };",

                "  function cleanupStreamRequest(requestId,pending){delete pendingStreamRequests[requestId];if(pending&&pending.signal&&pending.abortHandler)pending.signal.removeEventListener('abort',pending.abortHandler);}",

                "  window.__zenratraAndroidBridgeStream=function(requestId,payloadJson){",

                "    var pending=pendingStreamRequests[requestId];",

                "    if(!pending)return;",

                "    var payload={};",

                "    try{payload=JSON.parse(payloadJson||'{}');}catch(error){payload={type:'error',error:error&&error.message?error.message:'Android stream response is invalid.'};}",

                "    if(payload.type==='headers'){pending.started=true;pending.resolve(new Response([204,205,304].indexOf(payload.status)>=0?null:pending.stream,{status:payload.status||200,headers:payload.headers||{}}));return;}",

                "    if(payload.type==='chunk'){try{pending.controller.enqueue(base64ToBytes(payload.bodyBase64||''));}catch(error){}return;}",

                "    if(payload.type==='done'){try{pending.controller.close();}catch(error){}cleanupStreamRequest(requestId,pending);return;}",

                "    if(payload.type==='error'){var streamError=new Error(payload.error||'Android API stream failed.');if(pending.started){try{pending.controller.error(streamError);}catch(error){}}else{pending.reject(streamError);}cleanupStreamRequest(requestId,pending);}",

                "  };",

                "  function flushPendingBridgeResponses(){",

                "    try{if(nativeBridge&&nativeBridge.flushPendingResponses)nativeBridge.flushPendingResponses();}catch(error){}",

                "  }",

                "  function bridgeAbortError(){var error=new Error('The operation was aborted.');error.name='AbortError';return error;}",

                "  function bridgeRequest(path,method,headers,bodyBase64,signal){",

                "    return new Promise(function(resolve,reject){",

                "      if(!nativeBridge||!nativeBridge.request)return reject(new Error('Android bridge is not available.'));",

                "      if(signal&&signal.aborted)return reject(bridgeAbortError());",

                "      var requestId='android-api-'+Date.now()+'-'+(++requestSeq);",

                "      var pending={resolve:resolve,reject:reject,signal:signal||null,abortHandler:null};",

                "      if(signal){pending.abortHandler=function(){if(pendingBridgeRequests[requestId]!==pending)return;delete pendingBridgeRequests[requestId];signal.removeEventListener('abort',pending.abortHandler);try{if(nativeBridge.cancelRequest)nativeBridge.cancelRequest(requestId);}catch(error){}reject(bridgeAbortError());};signal.addEventListener('abort',pending.abortHandler);}",

                "      pendingBridgeRequests[requestId]=pending;",

                "      try{nativeBridge.request(requestId,path,method||'GET',JSON.stringify(headers||{}),bodyBase64||'');}catch(error){delete pendingBridgeRequests[requestId];if(signal&&pending.abortHandler)signal.removeEventListener('abort',pending.abortHandler);reject(error);}",

                "    });",

                "  }",

                "  function bridgeStreamRequest(path,method,headers,bodyBase64,signal){",

                "    if(!nativeBridge||!nativeBridge.requestStream||typeof ReadableStream!=='function')return null;",

                "    return new Promise(function(resolve,reject){",

                "      if(signal&&signal.aborted)return reject(bridgeAbortError());",

                "      var requestId='android-stream-'+Date.now()+'-'+(++requestSeq);",

                "      var controller=null;",

                "      var stream=new ReadableStream({start:function(value){controller=value;}});",

                "      var pending={resolve:resolve,reject:reject,controller:controller,stream:stream,started:false,signal:signal||null,abortHandler:null};",

                "      if(signal){pending.abortHandler=function(){if(pendingStreamRequests[requestId]!==pending)return;cleanupStreamRequest(requestId,pending);try{if(nativeBridge.cancelRequest)nativeBridge.cancelRequest(requestId);}catch(error){}var abortError=bridgeAbortError();if(pending.started){try{pending.controller.error(abortError);}catch(error){}}else{reject(abortError);}};signal.addEventListener('abort',pending.abortHandler);}",

                "      pendingStreamRequests[requestId]=pending;",

                "      try{nativeBridge.requestStream(requestId,path,method||'GET',JSON.stringify(headers||{}),bodyBase64||'');}catch(error){cleanupStreamRequest(requestId,pending);reject(error);}",

                "    });",

                "  }",

                "  function bridgeSaveOutputs(payload){",

                "    return new Promise(function(resolve,reject){",

                "      if(!nativeBridge||!nativeBridge.saveGeneratedOutputs)return reject(new Error('Android gallery bridge is not available.'));",

                "      var requestId='android-save-'+Date.now()+'-'+(++requestSeq);",

                "      pendingBridgeRequests[requestId]={resolve:resolve,reject:reject};",

                "      nativeBridge.saveGeneratedOutputs(requestId,JSON.stringify(payload||{}));",

                "    });",

                "  }",

                "  async function handleAndroidFetch(input,init){",

                "    var request=new Request(input,init);",

                "    var url=new URL(request.url,location.href);",

                "    var isApi=(url.origin===location.origin||url.origin===API_ORIGIN)&&url.pathname.indexOf('/api/')===0;",

                "    if(!isApi){if(!originalFetch)throw new Error('fetch is not available.');return originalFetch(input,init);}",

                "    var localResponse=await handleAndroidLocalApi(url,request);",

                "    if(localResponse)return localResponse;",

                "    var headers={};",

                "    request.headers.forEach(function(value,key){headers[key]=value;});",

                "    if(!headers['x-art-client'])headers['x-art-client']='zenratra-ai';",

                "    if(deviceId&&!headers['x-art-device-id'])headers['x-art-device-id']=deviceId;",

                "    var bodyBase64='';",

                "    if(request.method!=='GET'&&request.method!=='HEAD')bodyBase64=arrayBufferToBase64(await request.arrayBuffer());",

                "    if(url.pathname==='/api/local-generate'){var streamResponse=bridgeStreamRequest(url.pathname+url.search,request.method,headers,bodyBase64,request.signal);if(streamResponse)return streamResponse;}",

                "    var payload=await bridgeRequest(url.pathname+url.search,request.method,headers,bodyBase64,request.signal);",

                "    if(!payload.ok){return jsonResponse({ok:false,error:{code:'ANDROID_API_BRIDGE_FAILED',message:payload.error||'Android API 请求失败。'}},502);}",

                "    return new Response([204,205,304].indexOf(payload.status)>=0?null:base64ToBytes(payload.bodyBase64||''),{status:payload.status||200,headers:payload.headers||{}});",

                "  }",

                "  if(originalFetch){window.fetch=handleAndroidFetch;}",

                "  function shouldInlineOutputUrl(rawUrl){",

                "    if(!rawUrl)return false;",

                "    if(/^data:/i.test(rawUrl)||/^blob:/i.test(rawUrl))return true;",

                "    try{",

                "      var parsed=new URL(rawUrl,location.href);",

                "      return parsed.origin===location.origin;",

                "    }catch(error){",

                "      return rawUrl.charAt(0)==='/';",

                "    }",

                "  }",

                "  async function normalizeOutputFile(file){",

                "    var item={name:file&&file.name?String(file.name):'zenratra-ai-output.png'};",

                "    if(file&&file.mimeType)item.mimeType=String(file.mimeType);",

                "    if(file&&file.url){",

                "      var rawUrl=String(file.url);",

                "      if(shouldInlineOutputUrl(rawUrl)){",

                "        var response=await window.fetch(rawUrl);",

                "        if(!response.ok)throw new Error('Image file download failed: HTTP '+response.status);",

                "        var contentType=response.headers&&response.headers.get?response.headers.get('content-type'):'';",

                "        if(contentType&&!item.mimeType)item.mimeType=contentType.split(';')[0];",

                "        item.base64=arrayBufferToBase64(await response.arrayBuffer());",

                "      }else{",

                "        item.url=rawUrl;",

                "      }",

                "    }",

                "    if(file&&file.bytes){",

                "      var bytes=file.bytes;",

                "      if(ArrayBuffer.isView(bytes))bytes=bytes.buffer.slice(bytes.byteOffset,bytes.byteOffset+bytes.byteLength);",

                "      if(bytes instanceof ArrayBuffer)item.base64=arrayBufferToBase64(bytes);",

                "    }",

                "    return item;",

                "  }",

                "  function saveGeneratedOutputs(payload){",

                "    return Promise.all((payload&&payload.files||[]).map(normalizeOutputFile)).then(function(files){",

                "      return bridgeSaveOutputs(Object.assign({},payload||{},{files:files}));",

                "    }).catch(function(error){return {ok:false,error:error&&error.message?error.message:'图片保存到相册失败。'};});",

                "  }",

                "  var shell={platform:'android-customer',version:" + appVersion + ",deviceId:deviceId,deviceLabel:deviceLabel,saveGeneratedOutputs:saveGeneratedOutputs,flushPendingApiResponses:flushPendingBridgeResponses};",

                "  try{Object.defineProperty(window,'desktopShell',{configurable:true,writable:true,value:shell});}catch(error){window.desktopShell=shell;}",

                "  document.addEventListener('visibilitychange',function(){if(document.visibilityState==='visible')flushPendingBridgeResponses();});",

                "  window.addEventListener('focus',flushPendingBridgeResponses);",

                "  function isVisibleAndroidBackTarget(node){if(!node||!(node.offsetWidth||node.offsetHeight||node.getClientRects().length))return false;var style=window.getComputedStyle?window.getComputedStyle(node):null;if(style&&(style.display==='none'||style.visibility==='hidden'||style.pointerEvents==='none'))return false;var hiddenAncestor=node.closest?node.closest('[aria-hidden=\"true\"]'):null;return !hiddenAncestor;}",

                "  window.__zenratraHandleAndroidBack=function(){",

                "    var closeSelectors=['.mobile-confirm-cancel','.project-name-dialog-close','[aria-label=\"关闭项目操作\"]','[aria-label=\"关闭项目切换\"]','.mobile-more-sheet-close','[aria-label=\"关闭图片预览\"]'];",

                "    for(var i=0;i<closeSelectors.length;i++){var closeButton=document.querySelector(closeSelectors[i]);if(isVisibleAndroidBackTarget(closeButton)){closeButton.click();return true;}}",

                "    var active=document.activeElement;",

                "    if(active&&active.matches&&active.matches('input,textarea,[contenteditable=\"true\"]')){active.blur();return true;}",

                "    if(location){var pairingPath=String(location.pathname||'');if(pairingPath==='/gift-pairing'||pairingPath.indexOf('/gift-pairing/')===0||pairingPath.indexOf('gift-pairing')>=0){location.href='/';return true;}}",

                "    var workspace=document.querySelector('.workbench-mobile-tab[data-page=\"workspace\"]');",

                "    var activeTab=document.querySelector('.workbench-mobile-tab.is-active');",

                "    if(isVisibleAndroidBackTarget(workspace)&&(!activeTab||activeTab.getAttribute('data-page')!=='workspace')){workspace.click();return true;}",

                "    return false;",

                "  };",

                "  applyMobileViewport();",

                "  installAndroidTextSelectionGuard();",

                "  if(document.readyState==='loading')document.addEventListener('DOMContentLoaded',function(){applyMobileViewport();installAndroidTextSelectionGuard();},{once:true});",

                "})();"

        );

    }


    // Stylesheet that adapts the web workbench layout to phone and tablet widths.
    private String androidMobileCss() {
        // The sheet is one string joined with newlines. Rule order matters, because later rules of
        // equal specificity win and nearly every declaration is !important. Breakpoints include
        // phones up to 600px, tablets from 601 to 1023px with a narrower 601-to-900px override,
        // and short landscape screens up to 520px high. Example: a 390px-wide portrait phone
        // matches the max-width 600, 699, 1023 and 1279 blocks at once, so their combined effect
        // sets the layout. Rules scoped to html.zenratra-android-customer apply only after
        // applyMobileViewport has added that class.
        return String.join("\n",
            "html,body{width:100%;max-width:100%;overflow-x:hidden!important;background:#070b1d!important;}",
            "img,video,canvas,input,textarea,select,button{max-width:100%!important;}",
            "table{display:block!important;max-width:100%!important;overflow-x:auto!important;}",

            "@media(max-width:600px){",
            ".workbench-shell,.workbench-shell.sidebar-collapsed{min-height:100dvh!important;height:auto!important;grid-template-columns:minmax(0,1fr)!important;overflow:visible!important;}",
            ".workbench-sidebar{display:none!important;}",
            ".workbench-main{min-height:100dvh!important;height:auto!important;overflow:visible!important;padding:8px 8px calc(82px + env(safe-area-inset-bottom,0px))!important;}",
            ".workbench-command-frame{position:sticky!important;top:max(8px,env(safe-area-inset-top,0px))!important;border-radius:16px!important;}",
            ".command-bar{min-height:0!important;grid-template-columns:minmax(0,1fr)!important;gap:10px!important;padding:11px!important;}",
            ".command-bar-title h1,.command-bar-title p{white-space:normal!important;}",
            ".command-bar-title h1{font-size:17px!important;}",
            ".command-bar-actions{width:100%!important;flex-wrap:wrap!important;justify-content:stretch!important;}",
            ".command-bar-actions>*{flex:1 1 136px!important;}",
            ".workbench-mobile-nav{position:fixed!important;left:8px!important;right:8px!important;bottom:max(8px,env(safe-area-inset-bottom,0px))!important;z-index:80!important;max-width:calc(100vw - 16px)!important;border:1px solid rgba(255,255,255,.12)!important;border-radius:16px!important;background:linear-gradient(180deg,rgba(22,28,56,.94),rgba(8,12,30,.96))!important;padding:7px!important;box-shadow:0 18px 44px rgba(0,0,0,.36)!important;backdrop-filter:blur(18px)!important;}",
            ".workbench-mobile-tab{min-height:40px!important;border-radius:12px!important;padding:8px 10px!important;font-size:11px!important;}",
            ".workbench-content,.desktop-studio-content{min-height:auto!important;flex:0 1 auto!important;overflow:visible!important;padding-right:0!important;}",
            ".desktop-sticky-workflow{position:relative!important;top:auto!important;margin:0 0 10px!important;border-radius:16px!important;}",
            ".clean-editor,.clean-editor.desktop-image-studio,.clean-editor.desktop-image-studio.inspector-collapsed,.clean-editor-grid,.clean-editor-grid.editor-view-prompts,.clean-editor-grid.editor-view-single,.clean-editor-grid.editor-view-gallery,.pro-workbench,.pro-workbench.inspector-collapsed,.desktop-generation-hub,.desktop-generation-hub.has-status,.desktop-generation-inline-status,.desktop-generation-inline-status.is-message-only,.desktop-generation-toolbar,.workbench-progress-strip,.workbench-progress-strip.is-message-only,.admin-console-grid{grid-template-columns:minmax(0,1fr)!important;}",
            ".clean-editor,.clean-editor.desktop-image-studio{height:auto!important;overflow:visible!important;}",
            ".clean-editor-sidebar,.inspector-panel{position:relative!important;top:auto!important;max-height:none!important;overflow:visible!important;}",
            ".inspector-panel,.inspector-panel.is-collapsed{width:auto!important;}",
            ".inspector-panel.is-collapsed .inspector-panel-header>div,.inspector-panel.is-collapsed .inspector-panel-body{display:grid!important;}",
            ".inspector-panel-body{overflow:visible!important;}",
            ".pro-panel{border-radius:16px!important;padding:12px!important;}",
            ".editor-command-bar{position:relative!important;top:auto!important;grid-template-columns:minmax(0,1fr)!important;border-radius:18px!important;padding:11px!important;}",
            ".desktop-generation-toolbar label,.desktop-generation-toolbar input,.desktop-generation-toolbar button,.desktop-generation-toolbar .primary-action,.desktop-generation-toolbar .editor-next-step{width:100%!important;min-width:0!important;}",
            ".desktop-generation-steps,.desktop-generation-meta,.desktop-gallery-tools,.admin-header-actions,.admin-row-actions,.admin-form-actions{flex-wrap:wrap!important;}",
            ".desktop-gallery-board,.result-gallery-grid,.prompt-workbench,.admin-preset-strip{grid-template-columns:minmax(0,1fr)!important;}",
            ".desktop-gallery-thumbs,.desktop-gallery-thumbs.mode-4,.desktop-gallery-thumbs.mode-9,.desktop-gallery-thumbs.mode-16,.desktop-gallery-thumbs.mode-25{grid-template-columns:repeat(2,minmax(0,1fr))!important;}",
            ".desktop-gallery-hover-preview{display:none!important;}",
            "}",

            "@media(min-width:601px) and (max-width:1023px){",
            ".workbench-shell,.workbench-shell.sidebar-collapsed{min-height:100dvh!important;height:auto!important;grid-template-columns:minmax(0,1fr)!important;overflow:visible!important;}",
            ".workbench-sidebar{display:none!important;}",
            ".workbench-main{min-height:100dvh!important;height:auto!important;overflow:visible!important;padding:max(14px,env(safe-area-inset-top,0px)) 16px 18px!important;}",
            ".workbench-command-frame{position:sticky!important;top:max(10px,env(safe-area-inset-top,0px))!important;border-radius:22px!important;}",
            ".command-bar{min-height:0!important;grid-template-columns:minmax(180px,.72fr) minmax(0,1fr)!important;gap:12px!important;padding:14px!important;}",
            ".command-bar-title h1,.command-bar-title p{white-space:normal!important;}",
            ".command-bar-actions{grid-column:1/-1!important;flex-wrap:wrap!important;justify-content:flex-end!important;}",
            ".workbench-mobile-nav{position:relative!important;left:auto!important;right:auto!important;bottom:auto!important;max-width:100%!important;padding:10px 0 0!important;border:0!important;background:transparent!important;box-shadow:none!important;}",
            ".workbench-mobile-tab{min-height:40px!important;border-radius:12px!important;padding:9px 12px!important;font-size:12px!important;}",
            ".workbench-content,.desktop-studio-content{min-height:auto!important;overflow:visible!important;padding-right:0!important;}",
            ".clean-editor,.clean-editor.desktop-image-studio,.clean-editor.desktop-image-studio.inspector-collapsed{height:auto!important;min-height:0!important;overflow:visible!important;}",
            ".clean-editor.desktop-image-studio,.clean-editor.desktop-image-studio.inspector-collapsed{grid-template-columns:minmax(270px,320px) minmax(0,1fr)!important;}",
            ".clean-editor-sidebar,.inspector-panel{max-height:none!important;}",
            ".clean-editor-grid{grid-template-columns:minmax(0,1fr)!important;}",
            ".desktop-generation-hub,.desktop-generation-hub.has-status{grid-template-columns:minmax(0,1fr) auto!important;}",
            ".desktop-generation-toolbar{grid-template-columns:repeat(2,minmax(0,1fr))!important;}",
            ".desktop-gallery-board,.result-gallery-grid{grid-template-columns:repeat(2,minmax(0,1fr))!important;}",
            ".prompt-workbench,.admin-console-grid{grid-template-columns:minmax(0,1fr)!important;}",
            "}",
            "@media(min-width:601px) and (max-width:900px){.clean-editor.desktop-image-studio,.clean-editor.desktop-image-studio.inspector-collapsed,.desktop-generation-hub,.desktop-generation-hub.has-status,.desktop-generation-toolbar,.desktop-gallery-board,.result-gallery-grid{grid-template-columns:minmax(0,1fr)!important;}.desktop-sticky-workflow{position:relative!important;top:auto!important;}}",

            "@media(max-width:1023px){main.commercial-shell,.workbench-shell,.workbench-main,.workbench-content,.desktop-studio-content,.commercial-page-grid,.pro-workbench,.clean-editor,.desktop-image-studio,.admin-console-grid,.billing-page,.template-permissions-page,.template-permissions-admin{min-width:0!important;max-width:100%!important;overflow-x:hidden!important;}.commercial-page-grid,.commercial-page-grid.inspector-collapsed,.pro-workbench,.pro-workbench.inspector-collapsed,.admin-console-grid,.admin-console-grid.inspector-collapsed,.template-permissions-admin{grid-template-columns:minmax(0,1fr)!important;}.admin-data-table,.history-log-table,.users-table{display:block!important;width:100%!important;max-width:100%!important;overflow-x:auto!important;}}",
            "@media(min-width:601px) and (max-width:1023px){.workbench-command-frame{border-radius:18px!important;}.command-bar{grid-template-columns:minmax(150px,.52fr) minmax(0,1fr)!important;gap:10px!important;padding:12px!important;}.command-bar-character{width:42px!important;height:42px!important;}.command-bar-title h1{font-size:clamp(19px,2.8vw,24px)!important;}.command-bar-title p{max-width:52vw!important;font-size:12px!important;line-height:1.35!important;}.project-tab-card{width:112px!important;min-height:48px!important;padding:8px!important;}.project-tabs-overflow{width:46px!important;min-height:48px!important;}.project-tab-meta{display:none!important;}.project-tab-name{margin-top:3px!important;}}",
            "@media(max-width:600px){.command-bar{gap:8px!important;}.command-bar-character{width:38px!important;height:38px!important;}.command-bar-title h1{font-size:20px!important;line-height:1.12!important;}.command-bar-title p{font-size:12px!important;line-height:1.35!important;}.command-bar-actions{gap:7px!important;}.project-tabs-track{gap:8px!important;}.project-tab-card{width:min(31vw,104px)!important;min-height:72px!important;padding:8px!important;}.project-tabs-overflow{width:42px!important;min-height:72px!important;}.workbench-content{padding-bottom:calc(14px + env(safe-area-inset-bottom,0px))!important;}}",
            "@media(orientation:landscape) and (max-height:520px) and (max-width:1023px){.workbench-main{padding:max(6px,env(safe-area-inset-top,0px)) 8px 8px!important;}.workbench-command-frame{position:sticky!important;top:max(6px,env(safe-area-inset-top,0px))!important;border-radius:14px!important;}.command-bar{grid-template-columns:minmax(142px,190px) minmax(0,1fr) auto!important;align-items:center!important;gap:8px!important;padding:8px 10px!important;}.command-bar-actions{grid-column:auto!important;justify-content:flex-end!important;gap:6px!important;}.command-bar-character{width:34px!important;height:34px!important;}.command-bar-title h1{font-size:18px!important;line-height:1.05!important;}.command-bar-title p{max-width:150px!important;overflow:hidden!important;text-overflow:ellipsis!important;white-space:nowrap!important;font-size:11px!important;}.project-tabs-track{gap:7px!important;}.project-tab-card{width:92px!important;min-height:42px!important;padding:7px!important;}.project-tab-head span,.project-tab-name{font-size:10px!important;line-height:1.1!important;}.project-tab-meta,.project-tab-close{display:none!important;}.project-tabs-overflow{width:38px!important;min-height:42px!important;}.workbench-mobile-nav{position:relative!important;left:auto!important;right:auto!important;bottom:auto!important;max-width:100%!important;padding:7px 0 0!important;border:0!important;background:transparent!important;box-shadow:none!important;}.workbench-mobile-tab{flex:0 0 auto!important;min-height:34px!important;padding:6px 10px!important;border-radius:11px!important;font-size:11px!important;}.workbench-content,.desktop-studio-content{padding-top:8px!important;}.desktop-sticky-workflow,.editor-command-bar,.pro-panel,.commercial-main-panel,.inspector-panel,.billing-page,.project-required-card{border-radius:14px!important;}}",
            "/* Zenratra Android v36: centered sheets, compact project rows, and the complete mobile generator */@media(max-width:699px){html.zenratra-android-customer body .mobile-more-sheet-backdrop,html.zenratra-android-customer body .project-switch-sheet-backdrop{display:flex!important;box-sizing:border-box!important;align-items:center!important;justify-content:center!important;padding:16px 12px!important;}html.zenratra-android-customer body .mobile-more-sheet,html.zenratra-android-customer body .project-switch-sheet{position:relative!important;top:auto!important;right:auto!important;bottom:auto!important;left:auto!important;width:calc(100vw - 24px)!important;max-width:calc(100vw - 24px)!important;min-width:0!important;min-height:0!important;margin:0!important;transform:none!important;}html.zenratra-android-customer body .mobile-more-sheet{height:calc(100vh - 32px)!important;max-height:calc(100vh - 32px)!important;}html.zenratra-android-customer body .project-switch-sheet{height:auto!important;max-height:calc(100vh - 32px)!important;}html.zenratra-android-customer body .project-switch-list{max-height:calc(100vh - 116px)!important;align-content:start!important;grid-auto-rows:max-content!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .clean-editor.desktop-image-studio,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .desktop-image-studio .clean-editor-main{display:block!important;width:100%!important;max-width:100%!important;min-width:0!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .desktop-image-studio .mobile-generation-flow{display:grid!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .desktop-image-studio>.inspector-panel,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .desktop-image-studio .desktop-sticky-workflow,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .desktop-image-studio .clean-editor-grid{display:none!important;}}",
            "/* Zenratra Android v37: Chrome 83 localized confirmation viewport edges */@media(max-width:1279px){html body .mobile-confirm-backdrop{position:fixed!important;top:0!important;right:0!important;bottom:0!important;left:0!important;width:100vw!important;height:100vh!important;}}",
            "/* Zenratra Android v38: keep long scrollers painted below the first viewport */@media(max-width:1279px){html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-content,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-content>*{transform:none!important;will-change:auto!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-content>*{animation:none!important;}}",
            "/* Zenratra Android v39: remove legacy gray button fills from project cards */@media(max-width:1279px){html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-project-card-main{-webkit-appearance:none!important;appearance:none!important;border:0!important;background:transparent!important;color:var(--hig-mobile-text,#1d1d1f)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-project-cover,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-project-card-head .inline-flex,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-project-title-row .inline-flex,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-project-meta span{border-color:rgba(0,122,255,.16)!important;background:rgba(0,122,255,.08)!important;color:var(--hig-mobile-blue,#007aff)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-project-actions button{border:1px solid rgba(0,122,255,.18)!important;background:#fff!important;color:var(--hig-mobile-blue,#007aff)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-project-actions button.is-danger{border-color:rgba(255,59,48,.2)!important;background:rgba(255,59,48,.06)!important;color:#d70015!important;}}",
            "/* Zenratra Android v40: phone workspace uses its main controls, not the desktop inspector */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-workbench,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-workbench.inspector-collapsed{grid-template-columns:minmax(0,1fr)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-workbench>.inspector-panel,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-workbench>.inspector-panel.is-collapsed{display:none!important;}}",
            "/* Zenratra Android v41: phone project cards stay within the visible content column */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .commercial-main-panel,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .commercial-main-panel>section,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .client-project-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .client-project-card{box-sizing:border-box!important;width:100%!important;min-width:0!important;max-width:100%!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .commercial-main-panel,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .client-project-grid{overflow-x:hidden!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .client-project-card{display:block!important;margin:0!important;padding:16px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .client-project-card>div:first-child>div:first-child{min-width:0!important;flex:1 1 auto!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .client-project-card>div:first-child>span{max-width:76px!important;flex:0 0 auto!important;}}",
            "/* Zenratra Android v42: multi-angle keeps upload, camera, generation and results visible */@media(max-width:699px){html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench.inspector-collapsed{display:flex!important;width:100%!important;max-width:100%!important;min-width:0!important;height:auto!important;flex-direction:column!important;gap:12px!important;overflow:visible!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench>.inspector-panel,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench>.inspector-panel.is-collapsed,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench .desktop-sticky-workflow{display:block!important;position:relative!important;inset:auto!important;width:100%!important;max-width:100%!important;min-width:0!important;height:auto!important;max-height:none!important;overflow:visible!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench>.inspector-panel.is-collapsed .inspector-panel-header>div,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench>.inspector-panel.is-collapsed .inspector-panel-body{display:grid!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench .clean-editor-main{display:flex!important;width:100%!important;max-width:100%!important;min-width:0!important;height:auto!important;flex-direction:column!important;overflow:visible!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench .clean-editor-grid,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench .desktop-generation-actions{display:grid!important;width:100%!important;max-width:100%!important;min-width:0!important;grid-template-columns:minmax(0,1fr)!important;overflow:visible!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-desktop-parity .multi-angle-workbench :is(button,input,select,textarea){min-height:48px!important;}}",
            "/* Zenratra Android v43: phone admin separates data and operation panes */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console{gap:10px!important;padding:0!important;background:transparent!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-header{min-height:0!important;padding:10px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-header>div:first-child,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-operation-frame{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-switch{display:grid!important;position:sticky!important;top:0!important;z-index:5!important;grid-template-columns:repeat(2,minmax(0,1fr))!important;gap:6px!important;padding:6px!important;border:1px solid var(--hig-mobile-separator,rgba(60,60,67,.16))!important;border-radius:16px!important;background:rgba(255,255,255,.96)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-switch button{min-width:0!important;min-height:46px!important;border:0!important;border-radius:12px!important;background:transparent!important;color:var(--hig-mobile-secondary,#636366)!important;font-size:14px!important;font-weight:850!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-switch button.is-active{background:var(--hig-mobile-blue,#007aff)!important;color:#fff!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-list .admin-module-grid>.admin-detail-card,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-detail .admin-module-grid>.admin-table-card{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-list .admin-module-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-detail .admin-module-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-list .admin-module-grid>.admin-table-card,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-detail .admin-module-grid>.admin-detail-card{width:100%!important;max-width:100%!important;min-width:0!important;height:auto!important;max-height:none!important;grid-template-columns:minmax(0,1fr)!important;box-sizing:border-box!important;overflow-x:hidden!important;}}",
            "/* Zenratra Android v44: no half-visible admin controls on phones */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-header .admin-header-actions>:first-child{grid-column:auto!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-message.is-danger{border:1px solid rgba(255,59,48,.22)!important;background:rgba(255,59,48,.08)!important;color:#b42318!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-workbench-head,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs{width:100%!important;max-width:100%!important;min-width:0!important;overflow:visible!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs{display:grid!important;grid-template-columns:repeat(5,minmax(0,1fr))!important;gap:4px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button{width:100%!important;min-width:0!important;min-height:48px!important;gap:2px!important;padding:5px 2px!important;font-size:11px!important;line-height:1.1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button svg{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-filter-chips{display:grid!important;width:100%!important;max-width:100%!important;min-width:0!important;grid-template-columns:repeat(2,minmax(0,1fr))!important;gap:6px!important;overflow:visible!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-filter-chips button{width:100%!important;min-width:0!important;min-height:44px!important;padding:6px!important;}}",
            "/* Zenratra Android v45: readable admin modules and phone-native records */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button{display:grid!important;grid-template-columns:minmax(0,1fr)!important;grid-template-rows:auto auto!important;place-items:center!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button span,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button strong{display:grid!important;min-width:0!important;max-width:100%!important;place-items:center!important;grid-column:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button span{overflow:visible!important;font-size:10px!important;line-height:1.15!important;text-overflow:clip!important;white-space:nowrap!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button strong{height:18px!important;font-size:10px!important;line-height:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-table-wrap{width:100%!important;max-width:100%!important;min-width:0!important;max-height:640px!important;overflow-x:hidden!important;overflow-y:auto!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody{display:block!important;width:100%!important;max-width:100%!important;min-width:0!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table thead{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody{display:grid!important;gap:10px!important;padding:2px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody tr{display:grid!important;width:100%!important;max-width:100%!important;min-width:0!important;grid-template-columns:minmax(0,1fr)!important;gap:3px!important;border:1px solid var(--hig-mobile-separator,rgba(60,60,67,.14))!important;border-radius:16px!important;background:#fff!important;padding:10px!important;box-sizing:border-box!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody td{display:grid!important;width:100%!important;max-width:100%!important;min-width:0!important;grid-template-columns:68px minmax(0,1fr)!important;align-items:start!important;gap:8px!important;border:0!important;background:transparent!important;padding:5px 2px!important;font-size:12px!important;line-height:1.4!important;overflow-wrap:anywhere!important;white-space:normal!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody td>*{min-width:0!important;max-width:100%!important;grid-column:2!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table .admin-row-actions{display:grid!important;width:100%!important;grid-template-columns:repeat(2,minmax(0,1fr))!important;gap:6px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table .admin-row-actions button{width:100%!important;min-width:0!important;min-height:44px!important;}}",
            "/* Zenratra Android v46: admin list and detail panes always occupy one full phone column */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-list .admin-console .admin-module-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-list .admin-console .admin-module-grid.activation-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-list .admin-console .admin-module-grid.orders-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-list .admin-console .admin-module-grid.users-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-list .admin-console .admin-module-grid.audit-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-detail .admin-console .admin-module-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-detail .admin-console .admin-module-grid.activation-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-detail .admin-console .admin-module-grid.orders-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-detail .admin-console .admin-module-grid.users-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-detail .admin-console .admin-module-grid.audit-grid{width:100%!important;max-width:100%!important;min-width:0!important;grid-template-columns:minmax(0,1fr)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-list .admin-console .admin-module-grid>.admin-table-card,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.admin-mobile-pane-detail .admin-console .admin-module-grid>.admin-detail-card{width:100%!important;max-width:100%!important;min-width:0!important;grid-column:1!important;box-sizing:border-box!important;}}",
            "/* Zenratra Android v47: white phone surfaces and Apple-blue selection states */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .collapsible-panel,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .collapsible-panel-header,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .collapsible-panel-body{border-color:rgba(0,122,255,.16)!important;background:#fff!important;background-color:#fff!important;color:var(--hig-mobile-text,#1d1d1f)!important;background-image:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .collapsible-panel-header{min-height:56px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .collapsible-panel-icon,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .collapsible-panel-badge{border:1px solid rgba(0,122,255,.16)!important;background:rgba(0,122,255,.08)!important;color:var(--hig-mobile-blue,#007aff)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-engine-switcher{border:1px solid rgba(0,122,255,.14)!important;background:rgba(0,122,255,.05)!important;padding:4px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-engine-button{min-width:0!important;border:1px solid rgba(0,122,255,.14)!important;background:#fff!important;color:var(--hig-mobile-secondary,#636366)!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-engine-button.is-active{border-color:var(--hig-mobile-blue,#007aff)!important;background:var(--hig-mobile-blue,#007aff)!important;color:#fff!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-engine-note{border:1px solid rgba(0,122,255,.12)!important;background:rgba(0,122,255,.05)!important;color:var(--hig-mobile-secondary,#636366)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs{border:1px solid rgba(0,122,255,.14)!important;border-radius:16px!important;background:#fff!important;padding:4px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button{border:0!important;border-radius:12px!important;background:#fff!important;color:var(--hig-mobile-secondary,#636366)!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button strong{width:auto!important;min-width:0!important;border:0!important;background:transparent!important;color:inherit!important;padding:0!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button.is-active{border-color:var(--hig-mobile-blue,#007aff)!important;background:var(--hig-mobile-blue,#007aff)!important;color:#fff!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button.is-active span,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button.is-active strong{color:#fff!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-toolbar,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-toolbar-filters,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-inline-field,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-inline-field input,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign select.admin-select{border-color:rgba(0,122,255,.14)!important;background:#fff!important;background-color:#fff!important;color:var(--hig-mobile-text,#1d1d1f)!important;background-image:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .client-project-card>div:first-child>span{border:1px solid rgba(0,122,255,.16)!important;background:rgba(0,122,255,.08)!important;color:var(--hig-mobile-blue,#007aff)!important;}}",
            "/* Zenratra Android v48: task-first phone admin with one scroll owner */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-status-strip,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-module-lane-head,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-module-navigator,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-command-bar,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-operation-frame,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-workbench-category,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-switch,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-filter-chips{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-header{min-height:0!important;padding:4px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-header .admin-header-actions>:first-child{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-header .admin-header-actions>:not(:first-child){min-height:44px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs{gap:2px!important;border-radius:14px!important;padding:3px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button{min-height:44px!important;gap:1px!important;border-radius:11px!important;padding:4px 1px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs button strong{height:auto!important;font-size:9px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-filters-closed .admin-toolbar-filters,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-filters-closed .admin-toolbar-actions{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-filters-open .admin-toolbar-filters,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-filters-open .admin-toolbar-actions{display:grid!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-table-wrap{max-height:none!important;overflow:visible!important;overscroll-behavior:auto!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-pane-detail .admin-workbench-head{display:none!important;}}",
            "/* Zenratra Android v49: compact admin tools and truly collapsed advanced filters */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-header{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-workbench-head{display:grid!important;width:100%!important;max-width:100%!important;min-width:0!important;border:0!important;background:transparent!important;padding:0!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs{width:100%!important;max-width:100%!important;min-width:0!important;box-sizing:border-box!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-filters-closed .admin-filter-group{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-filters-open .admin-filter-group{display:grid!important;}}",
            "/* Zenratra Android v50: full-width admin modules and compact scan-first records */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-workbench-head{grid-template-columns:minmax(0,1fr)!important;justify-items:stretch!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-workbench-head>.admin-section-tabs{width:auto!important;inline-size:auto!important;max-width:none!important;justify-self:stretch!important;grid-template-columns:repeat(5,minmax(0,1fr))!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab{display:grid!important;grid-template-columns:minmax(0,1fr)!important;grid-template-rows:16px 12px!important;place-items:center!important;overflow:hidden!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab>span,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab>strong{display:block!important;width:100%!important;max-width:100%!important;min-width:0!important;grid-column:1!important;justify-self:stretch!important;overflow:hidden!important;text-align:center!important;text-overflow:ellipsis!important;white-space:nowrap!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab>span{grid-row:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab>strong{grid-row:2!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab>svg,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab>em{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody tr.admin-empty-row{min-height:72px!important;place-items:center!important;border:0!important;background:transparent!important;padding:8px!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody tr.admin-empty-row>td{display:block!important;min-height:0!important;border:0!important;background:transparent!important;padding:12px!important;text-align:center!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .users-table tbody td:nth-child(6),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .orders-table tbody td:nth-child(8),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .activation-table tbody td:nth-child(3),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .activation-table tbody td:nth-child(5),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .activation-table tbody td:nth-child(10),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .audit-table tbody td:nth-child(3),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .audit-table tbody td:nth-child(7){display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .users-table tbody td:nth-child(4)>span:nth-child(n+3){display:none!important;}}",
            "/* Zenratra Android v51: readable selection and in-card batch checkbox */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody tr.is-selected{border-color:var(--hig-mobile-blue,#007aff)!important;background:#fff!important;box-shadow:0 0 0 2px rgba(0,122,255,.1)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody tr.is-selected>td{background:transparent!important;background-color:transparent!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody td.admin-check-cell{display:flex!important;position:absolute!important;top:8px!important;left:auto!important;right:8px!important;width:44px!important;height:44px!important;min-height:44px!important;align-items:center!important;justify-content:center!important;border:0!important;background:transparent!important;padding:0!important;box-shadow:none!important;z-index:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody td.admin-check-cell:before{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody td.admin-check-cell>.admin-checkbox{display:grid!important;width:44px!important;height:44px!important;place-items:center!important;border:0!important;background:transparent!important;padding:0!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody td.admin-check-cell input{width:20px!important;height:20px!important;margin:0!important;accent-color:var(--hig-mobile-blue,#007aff)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign :is(.activation-table,.orders-table,.users-table,.audit-table) tbody td:nth-child(2){padding-right:48px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .users-table tbody td:nth-child(3)>span{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .users-table tbody td:nth-child(4){grid-template-columns:62px minmax(0,1fr) minmax(0,1fr)!important;align-items:center!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .users-table tbody td:nth-child(4):before{grid-column:1!important;grid-row:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .users-table tbody td:nth-child(4)>span:nth-child(1){grid-column:2!important;grid-row:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .users-table tbody td:nth-child(4)>span:nth-child(2){grid-column:3!important;grid-row:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table .admin-status{border:1px solid rgba(0,122,255,.18)!important;background:rgba(0,122,255,.08)!important;color:#0066cc!important;-webkit-text-fill-color:#0066cc!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table .admin-status.is-success{border-color:rgba(52,199,89,.24)!important;background:rgba(52,199,89,.1)!important;color:#187a37!important;-webkit-text-fill-color:#187a37!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table .admin-status.is-warning{border-color:rgba(255,149,0,.28)!important;background:rgba(255,149,0,.1)!important;color:#9a5600!important;-webkit-text-fill-color:#9a5600!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table .admin-status.is-danger{border-color:rgba(255,59,48,.24)!important;background:rgba(255,59,48,.09)!important;color:#b42318!important;-webkit-text-fill-color:#b42318!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody tr.admin-empty-row,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-data-table tbody tr.admin-empty-row>td{position:static!important;height:auto!important;min-height:0!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab{outline:none!important;-webkit-tap-highlight-color:transparent!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-section-tabs>.admin-section-tab:focus-visible{outline:2px solid var(--hig-mobile-blue,#007aff)!important;outline-offset:-2px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-message{min-height:0!important;border-radius:12px!important;padding:9px 12px!important;font-size:12px!important;line-height:1.35!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-message.is-danger{border-color:rgba(255,59,48,.24)!important;background:rgba(255,59,48,.08)!important;color:#b42318!important;-webkit-text-fill-color:#b42318!important;}}",
            "/* Zenratra Android v52: concise project entry and explicit admin batch mode */@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-compact-flow{gap:12px!important;padding:14px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-quick-actions{grid-template-columns:repeat(2,minmax(0,1fr))!important;gap:8px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-more-actions{display:block!important;grid-column:auto!important;min-width:0!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-more-actions>summary{display:flex!important;min-height:48px!important;border-color:rgba(0,122,255,.18)!important;background:#fff!important;color:var(--hig-mobile-text,#1d1d1f)!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-more-actions-grid{display:grid!important;grid-template-columns:repeat(2,minmax(0,1fr))!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-quick-actions>.primary-action.secondary-action,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-more-actions .primary-action.secondary-action{border-color:rgba(0,122,255,.18)!important;background:#fff!important;color:var(--hig-mobile-text,#1d1d1f)!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workspace-compact-flow .flow-step:not(.is-done){border-color:rgba(0,122,255,.18)!important;background:#fff!important;color:var(--hig-mobile-secondary,#636366)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-task-bar.is-list{display:grid!important;min-height:52px!important;grid-auto-flow:column!important;grid-auto-columns:minmax(0,1fr)!important;gap:2px!important;padding:4px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-tools-panel{display:grid!important;width:100%!important;min-width:0!important;grid-template-columns:repeat(2,minmax(0,1fr))!important;gap:8px!important;border:1px solid rgba(0,122,255,.14)!important;border-radius:14px!important;background:#fff!important;padding:8px!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-tools-panel>button{min-width:0!important;min-height:52px!important;border:1px solid rgba(0,122,255,.16)!important;border-radius:12px!important;background:#fff!important;color:var(--hig-mobile-text,#1d1d1f)!important;box-shadow:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-batch-off .admin-data-table tbody td.admin-check-cell{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-batch-off .activation-table tbody td:nth-child(2),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-batch-off .orders-table tbody td:nth-child(2),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-batch-off .users-table tbody td:nth-child(2),html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-mobile-batch-off .audit-table tbody td:nth-child(2){padding-right:12px!important;}}");
    }

    /**
     * Called from configureDesktopParityWebView, so the user agent is rebuilt, with a fresh
     * version lookup, at every page start.
     */
    private String customerUserAgent() {
        // The string presents a desktop browser on a 64-bit desktop OS, not an Android one.
        // Anything that checks the user agent for Android or mobile tokens treats this WebView as
        // desktop. Only the trailing token marks the app. With versionName "1.2.0" it ends
        // "ZenratraAIAndroidCustomer/1.2.0", and on any lookup problem it ends
        // "ZenratraAIAndroidCustomer/unknown".
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36 ZenratraAIAndroidCustomer/" + installedVersion();
    }

    /**
     * Returns this package's trimmed versionName, or unknown; the result is never null or blank,
     * which the user agent and jsString rely on.
     */
    private String installedVersion() {
        try {
            // Flag 0 asks for no optional package details; versionName itself can be null when
            // none is declared.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Examples: " 1.2.0 " gives "1.2.0"; null, "" or "   " give "unknown".
            return version == null || version.trim().isEmpty() ? "unknown" : version.trim();
        } catch (Exception ignored) {
            // Any lookup failure, for example a package-not-found exception, also yields unknown,
            // so callers never see an exception.
            return "unknown";
        }
    }


    // Stylesheet that adapts the web workbench layout to phone and tablet widths.
    private String androidHigMobileCss() {
        // This sheet follows androidMobileCss in the same style element, so it wins ties. It
        // defines the --hig-mobile-* custom properties on main.commercial-shell, with a theme-dark
        // variant, and many later rules read them with inline fallbacks. Breakpoints here include
        // 699, 700 to 1279, 1024 to 1279 and short landscape up to 540px high; most blocks stop at
        // 1279px, and a few modal rules reach 1368px. Rules under
        // html.zenratra-gift-pairing-scroll apply only after the script's selection guard adds
        // that class. Example: a 1100px landscape tablet gets the 700-to-1279 and 1024-to-1279
        // blocks.
        return String.join("\n",
                "@media(max-width:1279px){html,body,main.commercial-shell{width:100%!important;max-width:100%!important;overflow-x:hidden!important;-webkit-text-size-adjust:100%;}main.commercial-shell{--hig-mobile-page:#f2f2f7;--hig-mobile-surface:#fff;--hig-mobile-surface-2:#f8f8fb;--hig-mobile-control:rgba(255,255,255,.78);--hig-mobile-glass:rgba(255,255,255,.82);--hig-mobile-text:rgba(0,0,0,.88);--hig-mobile-secondary:rgba(60,60,67,.68);--hig-mobile-tertiary:rgba(60,60,67,.38);--hig-mobile-separator:rgba(60,60,67,.16);--hig-mobile-blue:#007aff;--hig-mobile-shadow:0 14px 38px rgba(0,0,0,.10);color-scheme:light;background:var(--hig-mobile-page)!important;font-family:-apple-system,BlinkMacSystemFont,Segoe UI,PingFang SC,Microsoft YaHei,sans-serif!important;}main.commercial-shell.theme-dark{--hig-mobile-page:#000;--hig-mobile-surface:#1c1c1e;--hig-mobile-surface-2:#2c2c2e;--hig-mobile-control:rgba(44,44,46,.82);--hig-mobile-glass:rgba(28,28,30,.82);--hig-mobile-text:rgba(255,255,255,.92);--hig-mobile-secondary:rgba(235,235,245,.66);--hig-mobile-tertiary:rgba(235,235,245,.42);--hig-mobile-separator:rgba(235,235,245,.14);--hig-mobile-blue:#0a84ff;--hig-mobile-shadow:none;color-scheme:dark;}}",
                "@media(max-width:1279px){main.commercial-shell :is(.workbench-shell,.workbench-shell.sidebar-collapsed,.workbench-main,.workbench-content,.desktop-studio-content,.commercial-page-grid,.pro-workbench,.clean-editor,.clean-editor-grid,.desktop-image-studio,.admin-console-grid,.billing-page,.template-permissions-page,.template-permissions-admin,.template-permissions-shell,.template-permissions-editor,.template-permissions-users){min-width:0!important;max-width:100%!important;overflow-x:hidden!important;}main.commercial-shell .workbench-shell,main.commercial-shell .workbench-shell.sidebar-collapsed{height:auto!important;min-height:100dvh!important;grid-template-columns:minmax(0,1fr)!important;overflow:visible!important;background:var(--hig-mobile-page)!important;}main.commercial-shell .workbench-sidebar{display:none!important;}main.commercial-shell .workbench-main{height:auto!important;min-height:100dvh!important;overflow:visible!important;padding:max(12px,env(safe-area-inset-top,0px)) max(14px,env(safe-area-inset-right,0px)) calc(22px + env(safe-area-inset-bottom,0px)) max(14px,env(safe-area-inset-left,0px))!important;background:var(--hig-mobile-page)!important;color:var(--hig-mobile-text)!important;}main.commercial-shell .workbench-command-frame{position:sticky!important;top:max(8px,env(safe-area-inset-top,0px))!important;z-index:70!important;border:1px solid var(--hig-mobile-separator)!important;border-radius:26px!important;background:var(--hig-mobile-glass)!important;box-shadow:var(--hig-mobile-shadow)!important;-webkit-backdrop-filter:blur(22px) saturate(1.35);backdrop-filter:blur(22px) saturate(1.35);}}",
                "@media(max-width:1279px){main.commercial-shell .command-bar{min-height:0!important;grid-template-columns:minmax(0,1fr)!important;align-items:start!important;gap:12px!important;padding:14px!important;}main.commercial-shell .command-bar-title h1{overflow:visible!important;color:var(--hig-mobile-text)!important;font-size:clamp(22px,5vw,29px)!important;font-weight:800!important;line-height:1.12!important;letter-spacing:-.03em!important;text-overflow:clip!important;white-space:normal!important;}main.commercial-shell .command-bar-title p{max-width:60ch!important;overflow:visible!important;color:var(--hig-mobile-secondary)!important;font-size:13px!important;line-height:1.45!important;text-overflow:clip!important;white-space:normal!important;}main.commercial-shell .command-bar-character{width:48px!important;height:48px!important;border-radius:16px!important;}main.commercial-shell .command-bar-actions{width:100%!important;justify-content:flex-start!important;gap:8px!important;flex-wrap:wrap!important;}main.commercial-shell .command-bar-actions>*{flex:1 1 142px!important;min-width:0!important;}main.commercial-shell :is(button,[role=button],.primary-action,.secondary-action,.admin-mini-primary,.admin-secondary-button,.project-tab-main,.project-tab-close,.workbench-mobile-tab,.nav-item,input,select,textarea){min-height:44px!important;touch-action:manipulation;}main.commercial-shell :is(input,select,textarea){font-size:max(16px,1rem)!important;}}",
                "@media(max-width:1279px){main.commercial-shell .project-tabs-compact{margin:0 -2px!important;padding:2px 2px 4px!important;-webkit-overflow-scrolling:touch;scrollbar-width:none;}main.commercial-shell .project-tabs-track{gap:10px!important;padding-right:4px!important;}main.commercial-shell .project-tab-card{width:clamp(124px,28vw,168px)!important;min-height:64px!important;border:1px solid var(--hig-mobile-separator)!important;border-radius:20px!important;background:var(--hig-mobile-surface)!important;box-shadow:0 8px 18px rgba(0,0,0,.06)!important;}main.commercial-shell .project-tab-card.is-active{border-color:var(--hig-mobile-blue)!important;background:var(--hig-mobile-blue)!important;box-shadow:0 10px 26px rgba(0,122,255,.24)!important;}main.commercial-shell .project-tab-main{-webkit-appearance:none!important;appearance:none!important;min-height:64px!important;border:0!important;background:transparent!important;background-color:transparent!important;background-image:none!important;color:inherit!important;padding:12px 38px 12px 12px!important;}main.commercial-shell .project-tab-head,main.commercial-shell .project-tab-name{color:var(--hig-mobile-text)!important;}main.commercial-shell .project-tab-meta{color:var(--hig-mobile-tertiary)!important;}main.commercial-shell .project-tab-card.is-active :is(.project-tab-head,.project-tab-name,.project-tab-meta,span,small,svg),main.commercial-shell .project-tab-card.is-active .project-tab-main,main.commercial-shell .project-tab-card.is-active .project-tab-main :is(div,span,small,em,strong,p,svg,i){background:transparent!important;background-color:transparent!important;background-image:none!important;color:#fff!important;}main.commercial-shell .project-tab-close{top:8px!important;right:8px!important;width:30px!important;height:30px!important;opacity:.88!important;background:rgba(60,60,67,.14)!important;color:var(--hig-mobile-secondary)!important;}}",
                "@media(max-width:1279px){main.commercial-shell .workbench-mobile-nav{gap:8px!important;overflow-x:auto!important;-webkit-overflow-scrolling:touch;scrollbar-width:none;}main.commercial-shell .workbench-mobile-tab{min-height:44px!important;border:1px solid var(--hig-mobile-separator)!important;border-radius:999px!important;background:var(--hig-mobile-control)!important;padding:10px 14px!important;color:var(--hig-mobile-secondary)!important;font-size:12px!important;font-weight:720!important;line-height:1.08!important;box-shadow:none!important;}main.commercial-shell .workbench-mobile-tab.is-active{border-color:var(--hig-mobile-blue)!important;background:var(--hig-mobile-blue)!important;color:#fff!important;}main.commercial-shell .workbench-content,main.commercial-shell .desktop-studio-content{height:auto!important;min-height:auto!important;flex:0 1 auto!important;overflow:visible!important;padding-top:14px!important;padding-right:0!important;}main.commercial-shell :is(.commercial-page-grid,.commercial-page-grid.inspector-collapsed,.pro-workbench,.pro-workbench.inspector-collapsed,.admin-console-grid,.admin-console-grid.inspector-collapsed,.template-permissions-admin,.template-permissions-group-grid,.prompt-workbench,.desktop-generation-hub,.desktop-generation-hub.has-status,.desktop-generation-toolbar){grid-template-columns:minmax(0,1fr)!important;}}",
                "@media(max-width:1279px){main.commercial-shell :is(.desktop-sticky-workflow,.editor-command-bar,.pro-panel,.commercial-main-panel,.inspector-panel,.collapsible-panel,.project-required-card,.billing-page,.admin-command-bar,.admin-console-header,.admin-detail-card,.template-permissions-shell,.template-permissions-users,.template-permissions-editor,.template-permissions-level-card,.template-permissions-restricted){border-color:var(--hig-mobile-separator)!important;border-radius:22px!important;background:var(--hig-mobile-surface)!important;color:var(--hig-mobile-text)!important;box-shadow:var(--hig-mobile-shadow)!important;}main.commercial-shell :is(.clean-editor,.clean-editor.desktop-image-studio,.clean-editor.desktop-image-studio.inspector-collapsed,.clean-editor-grid,.clean-editor-grid.editor-view-prompts,.clean-editor-grid.editor-view-single,.clean-editor-grid.editor-view-gallery){height:auto!important;min-height:0!important;grid-template-columns:minmax(0,1fr)!important;overflow:visible!important;}main.commercial-shell :is(.clean-editor-sidebar,.inspector-panel,.desktop-sticky-workflow){position:relative!important;top:auto!important;max-height:none!important;overflow:visible!important;}main.commercial-shell .inspector-panel,main.commercial-shell .inspector-panel.is-collapsed{width:auto!important;}main.commercial-shell .desktop-gallery-hover-preview{display:none!important;}}",
                "@media(max-width:1279px){main.commercial-shell :is(.desktop-gallery-board,.result-gallery-grid,.desktop-gallery-thumbs,.desktop-gallery-thumbs.mode-4,.desktop-gallery-thumbs.mode-9,.desktop-gallery-thumbs.mode-16,.desktop-gallery-thumbs.mode-25,.admin-command-center-grid,.admin-metric-grid,.admin-action-grid){grid-template-columns:repeat(2,minmax(0,1fr))!important;}main.commercial-shell :is(.admin-data-table,.history-log-table,.users-table,table){display:block!important;width:100%!important;max-width:100%!important;overflow-x:auto!important;-webkit-overflow-scrolling:touch;}main.commercial-shell :is(img,video,canvas,svg){max-width:100%!important;}.project-name-dialog-backdrop{padding:max(18px,env(safe-area-inset-top,0px)) max(14px,env(safe-area-inset-right,0px)) max(18px,env(safe-area-inset-bottom,0px)) max(14px,env(safe-area-inset-left,0px))!important;}main.commercial-shell .project-name-dialog{width:min(560px,calc(100vw - 28px))!important;max-height:calc(100dvh - 28px)!important;overflow-y:auto!important;border-radius:24px!important;}}",
                "@media(min-width:700px) and (max-width:1279px){main.commercial-shell .workbench-main{padding:max(16px,env(safe-area-inset-top,0px)) max(20px,env(safe-area-inset-right,0px)) calc(24px + env(safe-area-inset-bottom,0px)) max(20px,env(safe-area-inset-left,0px))!important;}main.commercial-shell .command-bar{grid-template-columns:minmax(190px,.56fr) minmax(0,1fr)!important;align-items:center!important;gap:14px!important;padding:16px!important;}main.commercial-shell .command-bar-actions{grid-column:1/-1!important;justify-content:flex-end!important;}main.commercial-shell .project-tab-card{width:clamp(148px,18vw,188px)!important;min-height:62px!important;}main.commercial-shell .project-tab-main{min-height:62px!important;}main.commercial-shell .workbench-mobile-nav{position:relative!important;left:auto!important;right:auto!important;bottom:auto!important;padding:12px 0 0!important;border:0!important;background:transparent!important;box-shadow:none!important;}}",
                "@media(min-width:1024px) and (max-width:1279px){main.commercial-shell .command-bar{grid-template-columns:minmax(230px,.48fr) minmax(0,1fr) auto!important;}main.commercial-shell .command-bar-actions{grid-column:auto!important;flex-wrap:nowrap!important;justify-content:flex-end!important;width:auto!important;}main.commercial-shell .desktop-generation-toolbar{grid-template-columns:repeat(3,minmax(0,1fr))!important;}main.commercial-shell :is(.desktop-gallery-board,.result-gallery-grid,.desktop-gallery-thumbs,.desktop-gallery-thumbs.mode-9,.desktop-gallery-thumbs.mode-16,.desktop-gallery-thumbs.mode-25){grid-template-columns:repeat(3,minmax(0,1fr))!important;}}",
                "@media(max-width:699px){main.commercial-shell .workbench-main{padding:max(10px,env(safe-area-inset-top,0px)) max(12px,env(safe-area-inset-right,0px)) calc(104px + env(safe-area-inset-bottom,0px)) max(12px,env(safe-area-inset-left,0px))!important;}main.commercial-shell .workbench-command-frame{border-radius:24px!important;}main.commercial-shell .command-bar{gap:10px!important;padding:13px!important;}main.commercial-shell .command-bar-title h1{font-size:clamp(21px,6.2vw,27px)!important;}main.commercial-shell .command-bar-title p{font-size:12px!important;}main.commercial-shell .command-bar-actions>*{flex:1 1 100%!important;}main.commercial-shell .project-tab-card{width:min(39vw,148px)!important;min-width:126px!important;min-height:66px!important;}main.commercial-shell .project-tab-meta{display:none!important;}main.commercial-shell .workbench-mobile-nav{position:fixed!important;left:max(10px,env(safe-area-inset-left,0px))!important;right:max(10px,env(safe-area-inset-right,0px))!important;bottom:max(10px,env(safe-area-inset-bottom,0px))!important;z-index:85!important;max-width:none!important;padding:8px!important;border:1px solid var(--hig-mobile-separator)!important;border-radius:24px!important;background:var(--hig-mobile-glass)!important;box-shadow:0 18px 48px rgba(0,0,0,.18)!important;-webkit-backdrop-filter:blur(24px) saturate(1.4);backdrop-filter:blur(24px) saturate(1.4);}main.commercial-shell .workbench-mobile-tab{flex:0 0 auto!important;min-width:82px!important;min-height:48px!important;padding:8px 11px!important;border-radius:17px!important;}main.commercial-shell :is(.desktop-gallery-board,.result-gallery-grid,.desktop-gallery-thumbs,.desktop-gallery-thumbs.mode-4,.desktop-gallery-thumbs.mode-9,.desktop-gallery-thumbs.mode-16,.desktop-gallery-thumbs.mode-25,.admin-command-center-grid,.admin-metric-grid,.admin-action-grid){grid-template-columns:minmax(0,1fr)!important;}}",
                "@media(orientation:landscape) and (max-height:540px) and (max-width:927px){main.commercial-shell .workbench-main{padding:max(6px,env(safe-area-inset-top,0px)) max(10px,env(safe-area-inset-right,0px)) calc(10px + env(safe-area-inset-bottom,0px)) max(10px,env(safe-area-inset-left,0px))!important;}main.commercial-shell .workbench-command-frame{top:max(6px,env(safe-area-inset-top,0px))!important;border-radius:20px!important;}main.commercial-shell .command-bar{grid-template-columns:minmax(160px,220px) minmax(0,1fr) auto!important;align-items:center!important;gap:8px!important;padding:8px 10px!important;}main.commercial-shell .command-bar-character{width:38px!important;height:38px!important;}main.commercial-shell .command-bar-title h1{overflow:hidden!important;font-size:18px!important;line-height:1.08!important;text-overflow:ellipsis!important;white-space:nowrap!important;}main.commercial-shell .command-bar-title p{display:none!important;}main.commercial-shell .command-bar-actions{grid-column:auto!important;width:auto!important;flex-wrap:nowrap!important;justify-content:flex-end!important;overflow-x:auto!important;}main.commercial-shell .command-bar-actions>*{flex:0 0 auto!important;min-height:44px!important;}main.commercial-shell .project-tab-card{width:118px!important;min-height:46px!important;}main.commercial-shell .project-tab-main{min-height:46px!important;padding:8px 32px 8px 10px!important;}main.commercial-shell .project-tab-name{margin-top:2px!important;}main.commercial-shell .project-tab-close{width:28px!important;height:28px!important;}main.commercial-shell .workbench-mobile-nav{position:relative!important;left:auto!important;right:auto!important;bottom:auto!important;padding:8px 0 0!important;border:0!important;background:transparent!important;box-shadow:none!important;}main.commercial-shell .workbench-mobile-tab{min-width:0!important;min-height:44px!important;padding:8px 12px!important;border-radius:15px!important;}.workbench-content,.desktop-studio-content{padding-top:8px!important;}}",
                "@media(max-width:1279px){nextjs-portal,[data-nextjs-toast],[data-nextjs-dialog-overlay],[data-nextjs-dev-overlay],[data-nextjs-build-indicator]{display:none!important;}}@media(min-width:1024px) and (max-width:1279px){main.commercial-shell .command-bar{grid-template-columns:minmax(0,1fr) auto!important;}main.commercial-shell .command-bar-center,main.commercial-shell .project-tabs-compact{grid-column:1/-1!important;grid-row:2!important;width:100%!important;}main.commercial-shell .command-bar-actions{grid-column:2!important;grid-row:1!important;width:auto!important;}}@media(max-width:1279px){html body main.commercial-shell .workbench-shell .project-tab-card.project-tab-card button.project-tab-main.project-tab-main{-webkit-appearance:none!important;appearance:none!important;border:0!important;background:transparent!important;background-color:transparent!important;background-image:none!important;box-shadow:none!important;color:inherit!important;}html body main.commercial-shell .workbench-shell .project-tab-card.project-tab-card.is-active.is-active button.project-tab-main.project-tab-main[aria-current=page],html body main.commercial-shell .workbench-shell .project-tab-card.project-tab-card.is-active.is-active button.project-tab-main.project-tab-main[aria-current=page] :is(div,span,small,em,strong,p,svg,i){background:transparent!important;background-color:transparent!important;background-image:none!important;color:#fff!important;}}",
                "@media(prefers-reduced-motion:no-preference) and (max-width:1279px){main.commercial-shell .workbench-content>*{animation:zenratra-hig-mobile-rise 180ms ease-out both;}}@media(prefers-reduced-motion:reduce){main.commercial-shell *,main.commercial-shell *:before,main.commercial-shell *:after{animation-duration:.001ms!important;animation-iteration-count:1!important;scroll-behavior:auto!important;transition-duration:.001ms!important;}}@keyframes zenratra-hig-mobile-rise{from{opacity:.96;transform:translateY(6px)}to{opacity:1;transform:translateY(0)}}",
                "@media(max-width:1279px){main.commercial-shell .command-bar-character{flex:0 0 auto!important;border-radius:15px!important;background:#05070d!important;object-fit:cover!important;box-shadow:0 8px 20px rgba(0,0,0,.12)!important;}main.commercial-shell .workbench-mobile-nav{display:grid!important;grid-template-columns:repeat(4,minmax(0,1fr))!important;overflow:visible!important;scrollbar-width:none!important;}main.commercial-shell .workbench-mobile-tab{width:100%!important;min-width:0!important;min-height:52px!important;justify-content:center!important;gap:4px!important;padding:7px 6px!important;text-align:center!important;}main.commercial-shell .workbench-mobile-tab span{max-width:100%!important;overflow:hidden!important;text-overflow:ellipsis!important;white-space:nowrap!important;}main.commercial-shell .desktop-generation-toolbar,main.commercial-shell .editor-command-controls,main.commercial-shell .editor-command-controls-compact,main.commercial-shell .desktop-generation-actions{grid-template-columns:minmax(0,1fr)!important;}main.commercial-shell :is(.desktop-generation-toolbar,.editor-command-controls,.desktop-generation-actions) :is(button,.primary-action,.secondary-action){width:100%!important;min-height:48px!important;}main.commercial-shell .clean-editor-grid.editor-view-gallery .pro-panel,main.commercial-shell .clean-editor-grid.editor-view-prompts .pro-panel,main.commercial-shell .clean-editor-grid.editor-view-single .pro-panel{height:auto!important;max-height:none!important;min-height:0!important;overflow:visible!important;}main.commercial-shell .desktop-gallery-thumbs{overflow:visible!important;}}",
                "@media(max-width:699px){main.commercial-shell .workbench-main{padding-bottom:calc(128px + env(safe-area-inset-bottom,0px))!important;}main.commercial-shell .workbench-content,main.commercial-shell .desktop-studio-content{padding-bottom:calc(126px + env(safe-area-inset-bottom,0px))!important;}main.commercial-shell .workbench-command-frame{top:max(6px,env(safe-area-inset-top,0px))!important;border-radius:22px!important;}main.commercial-shell .command-bar{gap:8px!important;padding:10px!important;}main.commercial-shell .command-bar-identity{display:grid!important;grid-template-columns:38px minmax(0,1fr)!important;gap:9px!important;align-items:center!important;}main.commercial-shell .command-bar-character{width:38px!important;height:38px!important;}main.commercial-shell .command-bar-title h1{overflow:hidden!important;font-size:22px!important;line-height:1.08!important;text-overflow:ellipsis!important;white-space:nowrap!important;}main.commercial-shell .command-bar-title p{max-width:100%!important;overflow:hidden!important;font-size:12px!important;line-height:1.25!important;text-overflow:ellipsis!important;white-space:nowrap!important;}main.commercial-shell .command-bar-actions{display:grid!important;width:100%!important;grid-template-columns:repeat(3,minmax(0,1fr))!important;gap:6px!important;}main.commercial-shell .command-bar-actions>*{min-width:0!important;min-height:28px!important;justify-content:center!important;padding:5px 7px!important;overflow:hidden!important;font-size:11px!important;line-height:1.05!important;text-overflow:ellipsis!important;white-space:nowrap!important;}main.commercial-shell .project-tabs-track,main.commercial-shell .project-tabs-track.has-overflow{display:grid!important;min-width:0!important;width:100%!important;grid-template-columns:minmax(0,1fr) 58px!important;gap:8px!important;}main.commercial-shell .project-tab-card:not(.is-active){display:none!important;}main.commercial-shell .project-tab-card.is-active{width:auto!important;min-width:0!important;min-height:50px!important;border-radius:18px!important;box-shadow:0 8px 18px rgba(0,122,255,.18)!important;}main.commercial-shell .project-tab-main{min-height:50px!important;padding:9px 12px!important;}main.commercial-shell .project-tab-meta{display:none!important;}main.commercial-shell .project-tab-close{display:none!important;}main.commercial-shell .project-tabs-overflow{display:grid!important;width:58px!important;min-width:58px!important;min-height:50px!important;place-items:center!important;border-radius:17px!important;padding:4px!important;}main.commercial-shell .workbench-mobile-nav{gap:7px!important;padding:8px!important;border-radius:24px!important;}}",
                "@media(min-width:700px) and (max-width:1279px){main.commercial-shell .workbench-mobile-nav{position:relative!important;left:auto!important;right:auto!important;bottom:auto!important;gap:10px!important;padding:12px 0 0!important;border:0!important;background:transparent!important;box-shadow:none!important;}main.commercial-shell .project-tabs-track,main.commercial-shell .project-tabs-track.has-overflow{display:grid!important;min-width:0!important;width:100%!important;grid-template-columns:repeat(3,minmax(150px,1fr)) minmax(66px,.32fr)!important;gap:10px!important;}main.commercial-shell .project-tab-card{width:auto!important;min-width:0!important;}main.commercial-shell .project-tabs-overflow{display:grid!important;min-width:66px!important;min-height:62px!important;place-items:center!important;border-radius:18px!important;}}",
                "@media(min-width:1024px) and (max-width:1279px) and (orientation:landscape){main.commercial-shell .command-bar{grid-template-columns:minmax(260px,.34fr) minmax(0,1fr) auto!important;}main.commercial-shell .command-bar-center,main.commercial-shell .project-tabs-compact{grid-column:2!important;grid-row:1!important;}main.commercial-shell .command-bar-actions{grid-column:3!important;grid-row:1!important;}main.commercial-shell .clean-editor.desktop-image-studio,main.commercial-shell .pro-workbench{grid-template-columns:minmax(320px,.44fr) minmax(0,1fr)!important;}main.commercial-shell .video-workbench{grid-template-columns:minmax(300px,340px) minmax(0,1fr)!important;}}@media(orientation:landscape) and (max-height:540px) and (max-width:927px){main.commercial-shell .workbench-main{padding-bottom:calc(14px + env(safe-area-inset-bottom,0px))!important;}main.commercial-shell .command-bar{grid-template-columns:minmax(180px,.34fr) minmax(0,1fr)!important;gap:8px!important;padding:8px 10px!important;}main.commercial-shell .command-bar-character{width:32px!important;height:32px!important;border-radius:11px!important;}main.commercial-shell .command-bar-actions{display:none!important;}main.commercial-shell .project-tab-card:not(.is-active),main.commercial-shell .project-tabs-overflow{display:none!important;}main.commercial-shell .project-tabs-track,main.commercial-shell .project-tabs-track.has-overflow{display:grid!important;grid-template-columns:minmax(150px,220px)!important;}main.commercial-shell .workbench-mobile-nav{display:grid!important;grid-template-columns:repeat(4,minmax(0,1fr))!important;gap:8px!important;padding:8px 0 0!important;}}",
                "@media(max-width:1279px){html body main.commercial-shell .workbench-shell.workbench-shell .workbench-mobile-nav.workbench-mobile-nav button.workbench-mobile-tab.workbench-mobile-tab.is-active.is-active{border-color:#007aff!important;background:#007aff!important;background-color:#007aff!important;background-image:none!important;color:#fff!important;}html body main.commercial-shell .workbench-shell.workbench-shell .workbench-mobile-nav.workbench-mobile-nav button.workbench-mobile-tab.workbench-mobile-tab.is-active.is-active :is(span,svg){color:#fff!important;opacity:1!important;visibility:visible!important;}}",
                "@media(max-width:699px){main.commercial-shell .llm-collapse-button{display:none!important;}}@media(orientation:landscape) and (max-height:540px) and (max-width:927px){main.commercial-shell .project-tab-card:not(.is-active){display:none!important;}main.commercial-shell .project-tabs-overflow{display:grid!important;width:48px!important;min-width:48px!important;min-height:38px!important;border-radius:13px!important;}main.commercial-shell .project-tabs-track,main.commercial-shell .project-tabs-track.has-overflow{grid-template-columns:minmax(140px,1fr) 48px!important;}main.commercial-shell .workbench-mobile-tab{min-height:38px!important;padding:6px 8px!important;}main.commercial-shell .llm-collapse-button{display:none!important;}}",
                "@media(max-width:699px){html body main.commercial-shell .animation-login-family,html body main.commercial-shell .animation-login-family-video{left:0!important;right:0!important;width:100%!important;max-width:100%!important;transform:none!important;object-fit:cover!important;}html body main.commercial-shell .inspector-panel-character{width:32px!important;max-width:32px!important;height:32px!important;flex:0 0 32px!important;object-fit:contain!important;}html body main.commercial-shell .history-log-table-wrap{max-height:none!important;overflow:visible!important;border:0!important;background:transparent!important;}html body main.commercial-shell .history-log-table,html body main.commercial-shell .history-log-table tbody,html body main.commercial-shell .history-log-table tr,html body main.commercial-shell .history-log-table td{display:block!important;width:100%!important;min-width:0!important;max-width:100%!important;}html body main.commercial-shell .history-log-table thead{display:none!important;}html body main.commercial-shell .history-log-table tbody{display:grid!important;gap:10px!important;}html body main.commercial-shell .history-log-table tbody tr{display:grid!important;grid-template-columns:repeat(2,minmax(0,1fr))!important;gap:8px!important;border:1px solid var(--hig-mobile-separator,rgba(60,60,67,.16))!important;border-radius:18px!important;background:var(--hig-mobile-surface,#fff)!important;padding:12px!important;box-shadow:0 10px 24px rgba(0,0,0,.06)!important;}html body main.commercial-shell .history-log-table tbody tr.is-selected,html body main.commercial-shell .history-log-table tbody tr[aria-selected=true]{border-color:var(--hig-mobile-blue,#007aff)!important;background:rgba(0,122,255,.10)!important;box-shadow:0 10px 28px rgba(0,122,255,.14)!important;}html body main.commercial-shell .history-log-table td{display:grid!important;grid-template-columns:42px minmax(0,1fr)!important;align-items:center!important;gap:6px!important;border:0!important;background:transparent!important;padding:0!important;color:var(--hig-mobile-text,rgba(0,0,0,.88))!important;font-size:12px!important;line-height:1.25!important;white-space:normal!important;}html body main.commercial-shell .history-log-table td:before{color:var(--hig-mobile-secondary,rgba(60,60,67,.68))!important;font-size:11px!important;font-weight:800!important;}html body main.commercial-shell .history-log-table td:nth-child(1):before{content:'#';}html body main.commercial-shell .history-log-table td:nth-child(2):before{content:'ID';}html body main.commercial-shell .history-log-table td:nth-child(3):before{content:'时间';}html body main.commercial-shell .history-log-table td:nth-child(4):before{content:'状态';}html body main.commercial-shell .history-log-table td:nth-child(5):before{content:'类型';}html body main.commercial-shell .history-log-table td:nth-child(6):before{content:'项目';}html body main.commercial-shell .history-log-table td:nth-child(7):before{content:'输出';}html body main.commercial-shell .history-log-table td:nth-child(6),html body main.commercial-shell .history-log-table td:nth-child(7){grid-column:1/-1!important;}html body main.commercial-shell .history-log-table td:nth-child(2),html body main.commercial-shell .history-log-table td:nth-child(6),html body main.commercial-shell .history-log-table td:nth-child(7){overflow:hidden!important;text-overflow:ellipsis!important;}}@media(max-width:1023px){html body main.commercial-shell .animation-login-family,html body main.commercial-shell .animation-login-family-video{inset:auto 0 0 0!important;width:100%!important;max-width:100%!important;transform:none!important;object-fit:cover!important;}}",
                "@media(max-width:1279px){html body main.commercial-shell .mobile-native-shell .desktop-image-studio>.inspector-panel,html body main.commercial-shell .mobile-native-shell .desktop-image-studio .desktop-sticky-workflow,html body main.commercial-shell .mobile-native-shell .desktop-image-studio .clean-editor-grid{display:none!important;}html body main.commercial-shell .mobile-native-shell .mobile-generation-flow{display:grid!important;gap:12px!important;min-width:0!important;}html body main.commercial-shell .mobile-native-shell .workbench-mobile-nav{display:grid!important;grid-template-columns:repeat(5,minmax(0,1fr))!important;overflow:visible!important;}html body main.commercial-shell .mobile-native-shell .workbench-mobile-tab{width:100%!important;min-width:0!important;min-height:54px!important;align-content:center!important;justify-items:center!important;gap:4px!important;border-radius:18px!important;padding:7px 4px!important;text-align:center!important;}html body main.commercial-shell .mobile-native-shell :is(button,[role=button],input,select,textarea,.project-tabs-overflow,.project-switch-close){min-height:44px!important;touch-action:manipulation!important;}body .project-switch-close,body .project-switch-sheet-head button{width:48px!important;height:48px!important;min-width:48px!important;min-height:48px!important;}}@media(max-width:699px){html body main.commercial-shell .mobile-native-shell .workbench-mobile-nav{position:fixed!important;left:max(10px,env(safe-area-inset-left,0px))!important;right:max(10px,env(safe-area-inset-right,0px))!important;bottom:max(10px,env(safe-area-inset-bottom,0px))!important;z-index:90!important;height:66px!important;padding:7px!important;border:1px solid var(--hig-mobile-separator,rgba(60,60,67,.16))!important;border-radius:25px!important;background:color-mix(in srgb,var(--hig-mobile-surface,#fff) 86%,transparent)!important;}}@media(min-width:700px) and (max-width:1279px){html body main.commercial-shell .mobile-native-shell .mobile-generation-flow{grid-template-columns:minmax(0,.95fr) minmax(0,1.05fr)!important;align-items:start!important;}html body main.commercial-shell .mobile-native-shell .mobile-generation-hero,html body main.commercial-shell .mobile-native-shell .mobile-generation-steps,html body main.commercial-shell .mobile-native-shell .mobile-primary-bar{grid-column:1/-1!important;}}@media(orientation:landscape) and (max-height:540px) and (max-width:1023px){html body main.commercial-shell .mobile-native-shell{--mobile-rail-width:70px;}html body main.commercial-shell .mobile-native-shell .workbench-main{padding:max(6px,env(safe-area-inset-top,0px)) max(10px,env(safe-area-inset-right,0px)) calc(10px + env(safe-area-inset-bottom,0px)) calc(var(--mobile-rail-width) + 16px + env(safe-area-inset-left,0px))!important;}html body main.commercial-shell .mobile-native-shell .workbench-mobile-nav{position:fixed!important;top:max(7px,env(safe-area-inset-top,0px))!important;bottom:max(7px,env(safe-area-inset-bottom,0px))!important;left:max(7px,env(safe-area-inset-left,0px))!important;right:auto!important;width:var(--mobile-rail-width)!important;height:auto!important;display:flex!important;flex-direction:column!important;gap:6px!important;padding:7px!important;border-radius:22px!important;}html body main.commercial-shell .mobile-native-shell .mobile-generation-flow{grid-template-columns:minmax(280px,.82fr) minmax(0,1fr)!important;}}",
                "@media(max-width:1279px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-main{width:100%!important;max-width:100%!important;overflow:visible!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-command-frame{width:min(100%,1180px)!important;align-self:center!important;border-radius:26px!important;background:color-mix(in srgb,var(--hig-mobile-surface,#fff) 86%,transparent)!important;-webkit-backdrop-filter:blur(24px) saturate(1.35)!important;backdrop-filter:blur(24px) saturate(1.35)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar{display:grid!important;grid-template-columns:minmax(0,1fr)!important;gap:11px!important;padding:13px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-identity{display:grid!important;grid-template-columns:48px minmax(0,1fr)!important;gap:10px!important;align-items:center!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-actions{display:grid!important;width:100%!important;grid-template-columns:repeat(3,minmax(0,1fr))!important;gap:7px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tabs-track,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tabs-track.has-overflow{display:grid!important;width:100%!important;grid-template-columns:minmax(0,1fr) 62px!important;gap:9px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card:not(.is-active){display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-main{width:100%!important;min-width:0!important;min-height:60px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-close{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .desktop-image-studio,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .desktop-image-studio.inspector-collapsed,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .desktop-image-studio .pro-main-canvas,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .desktop-image-studio .clean-editor-main{width:100%!important;min-width:0!important;max-width:100%!important;grid-template-columns:minmax(0,1fr)!important;grid-column:1/-1!important;overflow:visible!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .desktop-image-studio>.inspector-panel,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .desktop-image-studio .desktop-sticky-workflow,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .desktop-image-studio .clean-editor-grid{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-generation-flow{display:grid!important;width:100%!important;min-width:0!important;max-width:100%!important;grid-template-columns:minmax(0,1fr)!important;gap:13px!important;overflow:visible!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-result-actions button.is-primary,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-result-actions button.is-primary-secondary{border-color:var(--hig-mobile-blue,#007aff)!important;background:var(--hig-mobile-blue,#007aff)!important;color:#fff!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-result-actions button.is-primary{grid-column:1/-1!important;min-height:52px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-reference-remove{width:44px!important;height:44px!important;min-width:44px!important;min-height:44px!important;}}@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-main{padding:max(12px,env(safe-area-inset-top,0px)) max(10px,env(safe-area-inset-right,0px)) calc(110px + env(safe-area-inset-bottom,0px)) max(10px,env(safe-area-inset-left,0px))!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-nav{position:fixed!important;left:max(10px,env(safe-area-inset-left,0px))!important;right:max(10px,env(safe-area-inset-right,0px))!important;bottom:max(10px,env(safe-area-inset-bottom,0px))!important;height:76px!important;display:grid!important;grid-template-columns:repeat(5,minmax(0,1fr))!important;border-radius:26px!important;}}@media(min-width:700px) and (max-width:1279px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-nav{position:relative!important;inset:auto!important;width:min(100%,1180px)!important;height:auto!important;align-self:center!important;border:0!important;background:transparent!important;box-shadow:none!important;padding:0!important;-webkit-backdrop-filter:none!important;backdrop-filter:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-generation-flow{grid-template-columns:minmax(0,.98fr) minmax(0,1.02fr)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-generation-hero,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-generation-steps,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-primary-bar{grid-column:1/-1!important;}}@media(min-width:1024px) and (max-width:1279px) and (orientation:landscape){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign{--zx-mobile-rail:82px;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-main{padding:max(14px,env(safe-area-inset-top,0px)) max(18px,env(safe-area-inset-right,0px)) max(18px,env(safe-area-inset-bottom,0px)) calc(var(--zx-mobile-rail) + 18px + env(safe-area-inset-left,0px))!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-nav{position:fixed!important;top:max(14px,env(safe-area-inset-top,0px))!important;bottom:max(14px,env(safe-area-inset-bottom,0px))!important;left:max(12px,env(safe-area-inset-left,0px))!important;right:auto!important;width:var(--zx-mobile-rail)!important;height:auto!important;grid-template-columns:minmax(0,1fr)!important;align-content:center!important;border:1px solid var(--hig-mobile-separator,rgba(60,60,67,.16))!important;border-radius:28px!important;padding:9px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar{grid-template-columns:minmax(0,1fr) auto!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-center{grid-column:1/-1!important;grid-row:2!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-actions{grid-column:2!important;grid-row:1!important;}}@media(orientation:landscape) and (max-width:927px) and (max-height:540px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign{--zx-mobile-rail:60px;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-main{padding:max(7px,env(safe-area-inset-top,0px)) max(10px,env(safe-area-inset-right,0px)) max(10px,env(safe-area-inset-bottom,0px)) calc(var(--zx-mobile-rail) + 12px + env(safe-area-inset-left,0px))!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-command-frame,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-content,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-progress-strip{width:100%!important;max-width:100%!important;align-self:stretch!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-nav{position:fixed!important;top:max(7px,env(safe-area-inset-top,0px))!important;bottom:max(7px,env(safe-area-inset-bottom,0px))!important;left:max(7px,env(safe-area-inset-left,0px))!important;right:auto!important;width:var(--zx-mobile-rail)!important;height:auto!important;margin:0!important;transform:none!important;align-self:auto!important;padding:6px!important;gap:5px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-tab{min-height:44px!important;border-radius:16px!important;font-size:9.5px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar{grid-template-columns:minmax(0,1fr)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-center,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-actions{grid-column:1/-1!important;grid-row:auto!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-generation-flow{grid-template-columns:minmax(0,1fr)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .mobile-primary-bar{position:static!important;}}",
                "@media(max-width:1279px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console>.admin-operating-lane,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console>.admin-account-panel,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console .admin-governance-dock{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page{width:100%!important;max-width:100%!important;overflow-x:hidden!important;border-radius:26px!important;background:var(--hig-mobile-surface,#fff)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-permissions-shell{width:100%!important;max-width:100%!important;gap:14px!important;padding:0!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-header{display:grid!important;grid-template-columns:minmax(0,1fr) auto!important;gap:12px!important;align-items:start!important;overflow:hidden!important;padding:18px!important;border-radius:24px 24px 0 0!important;background:var(--hig-mobile-surface,#fff)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-header>div:first-child{min-width:0!important;padding-left:0!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-eyebrow{display:block!important;max-width:100%!important;overflow:hidden!important;color:var(--hig-mobile-blue,#007aff)!important;text-overflow:ellipsis!important;white-space:nowrap!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-header h1{margin:4px 0 0!important;max-width:100%!important;overflow:hidden!important;font-size:clamp(24px,6vw,34px)!important;line-height:1.12!important;text-overflow:ellipsis!important;white-space:nowrap!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-header p{max-width:100%!important;margin:8px 0 0!important;color:var(--hig-mobile-secondary,rgba(60,60,67,.68))!important;font-size:13px!important;line-height:1.55!important;overflow-wrap:anywhere!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-side{min-width:0!important;width:auto!important;justify-items:end!important;gap:10px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-permissions-hero-icon{width:58px!important;height:58px!important;margin:0!important;overflow:hidden!important;border-radius:19px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-permissions-hero-icon img{width:52px!important;height:52px!important;object-fit:contain!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-actions{width:auto!important;max-width:100%!important;justify-content:flex-end!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-button{min-height:44px!important;border-radius:15px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-summary,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-access-console{width:100%!important;max-width:100%!important;padding-inline:14px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-access-flow{min-width:0!important;max-width:100%!important;}}@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-header{grid-template-columns:minmax(0,1fr)!important;padding:16px 14px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-side{width:100%!important;grid-template-columns:64px minmax(0,1fr)!important;align-items:center!important;justify-items:start!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-actions{width:100%!important;justify-content:stretch!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-button{width:100%!important;justify-content:center!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .apple-audit-summary{grid-template-columns:minmax(0,1fr)!important;padding-inline:14px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-access-console{padding-inline:14px!important;}}",
                "@media(max-width:1279px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid.inspector-collapsed{grid-template-columns:minmax(0,1fr)!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console-grid>.inspector-panel{display:none!important;}}",
                "@media(max-width:1279px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console .admin-table-card:before,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .admin-console .admin-detail-card:before{display:none!important;content:none!important;}}",
                "@media(min-width:900px) and (max-width:1279px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-access-user-table,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-access-empty{width:100%!important;min-width:0!important;max-width:100%!important;box-sizing:border-box!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .template-permissions-workspace-page .template-access-user-row{grid-template-columns:44px minmax(126px,1.35fr) minmax(68px,.54fr) minmax(72px,.56fr) minmax(80px,.58fr) 48px!important;gap:6px!important;}}",
                "@media(orientation:landscape) and (max-height:540px) and (max-width:1023px){html,body,main.commercial-shell{height:100vh!important;min-height:0!important;overflow:hidden!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign{height:100vh!important;min-height:0!important;overflow:hidden!important;--zx-mobile-nav-clearance:0px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-main{display:flex!important;height:100vh!important;min-height:0!important;flex-direction:column!important;overflow:hidden!important;padding:max(5px,env(safe-area-inset-top,0px)) max(8px,env(safe-area-inset-right,0px)) max(4px,env(safe-area-inset-bottom,0px)) max(8px,env(safe-area-inset-left,0px))!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-command-frame{order:1!important;position:relative!important;top:auto!important;width:100%!important;max-width:100%!important;flex:0 0 auto!important;overflow:hidden!important;border-radius:14px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar{min-height:52px!important;grid-template-columns:minmax(184px,.42fr) minmax(0,1fr)!important;align-items:center!important;gap:8px!important;padding:5px 7px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-identity{grid-column:1!important;grid-row:1!important;grid-template-columns:32px minmax(0,1fr)!important;gap:7px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-character{width:32px!important;height:32px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-title h1{overflow:hidden!important;font-size:17px!important;line-height:1.1!important;text-overflow:ellipsis!important;white-space:nowrap!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-title p,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-actions{display:none!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .command-bar-center{min-width:0!important;grid-column:2!important;grid-row:1!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-content{order:3!important;width:100%!important;max-width:100%!important;height:auto!important;min-height:0!important;flex:1 1 auto!important;overflow-x:hidden!important;overflow-y:auto!important;padding:5px 0 6px!important;scroll-padding:8px 0!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-nav{order:4!important;position:relative!important;inset:auto!important;width:100%!important;max-width:100%!important;height:50px!important;min-height:50px!important;flex:0 0 50px!important;grid-template-columns:repeat(5,minmax(0,1fr))!important;gap:3px!important;margin:3px 0 0!important;padding:3px!important;transform:none!important;overflow:hidden!important;border-radius:15px!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-tab{width:100%!important;height:44px!important;min-height:44px!important;gap:2px!important;padding:3px 5px!important;border-radius:11px!important;font-size:10px!important;}}",
                "/* Zenratra Android v58: standalone AI pairing keeps landscape document scroll */@media(orientation:landscape) and (max-height:540px) and (max-width:1023px){html.zenratra-gift-pairing-scroll,html.zenratra-gift-pairing-scroll body{height:auto!important;min-height:100%!important;overflow-x:hidden!important;overflow-y:auto!important;touch-action:pan-y!important;}}",
                "/* Zenratra Android v58: standalone AI pairing keeps document scroll */@media(max-width:699px){html:not(.zenratra-gift-pairing-scroll),html:not(.zenratra-gift-pairing-scroll) body,main.commercial-shell{height:100vh!important;min-height:0!important;overflow:hidden!important;}html.zenratra-gift-pairing-scroll,html.zenratra-gift-pairing-scroll body{height:auto!important;min-height:100%!important;overflow-x:hidden!important;overflow-y:auto!important;touch-action:pan-y!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-main{height:100vh!important;min-height:0!important;overflow:hidden!important;}}",
                "/* Zenratra Android v59: standalone AI pairing prevents accidental WebView text selection */html.zenratra-gift-pairing-scroll body,html.zenratra-gift-pairing-scroll body *,html.zenratra-gift-pairing-scroll body *::before,html.zenratra-gift-pairing-scroll body *::after{-webkit-touch-callout:none!important;-webkit-user-select:none!important;user-select:none!important;}html.zenratra-gift-pairing-scroll body ::selection{background:transparent!important;color:inherit!important;}html.zenratra-gift-pairing-scroll body input,html.zenratra-gift-pairing-scroll body textarea,html.zenratra-gift-pairing-scroll body select,html.zenratra-gift-pairing-scroll body [contenteditable=true],html.zenratra-gift-pairing-scroll body input *,html.zenratra-gift-pairing-scroll body textarea *,html.zenratra-gift-pairing-scroll body select *,html.zenratra-gift-pairing-scroll body [contenteditable=true] *{-webkit-touch-callout:default!important;-webkit-user-select:text!important;user-select:text!important;}",
                "/* Zenratra Android v31: hard-reset stale fixed-nav offsets */@media(orientation:landscape) and (max-height:540px) and (max-width:1023px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .workbench-mobile-nav.workbench-mobile-nav{position:relative!important;top:auto!important;right:auto!important;bottom:auto!important;left:auto!important;width:100%!important;max-width:100%!important;align-self:stretch!important;margin:3px 0 0!important;transform:none!important;}}",
                "/* Zenratra Android v32: legacy modal viewport fallback */@media(max-width:1368px){body .mobile-more-sheet-backdrop,body .project-switch-sheet-backdrop{position:fixed!important;top:0!important;right:0!important;bottom:0!important;left:0!important;width:100vw!important;height:100vh!important;min-height:0!important;max-height:100vh!important;overflow:hidden!important;}body .mobile-more-sheet,body .project-switch-sheet{max-height:calc(100vh - 22px)!important;}body .mobile-more-sheet .mobile-more-sheet-item,body .mobile-more-sheet .mobile-more-sheet-action{border:1px solid var(--hig-mobile-separator,rgba(60,60,67,.14))!important;background:var(--hig-mobile-surface-2,#f8f8fb)!important;color:var(--hig-mobile-text,#111827)!important;}body .mobile-more-sheet .mobile-more-sheet-item.is-active,body .mobile-more-sheet .mobile-more-sheet-action.is-primary{border-color:var(--hig-mobile-blue,#007aff)!important;background:var(--hig-mobile-blue,#007aff)!important;color:#fff!important;}body .mobile-more-sheet .mobile-more-sheet-item span,body .mobile-more-sheet .mobile-more-sheet-item svg,body .mobile-more-sheet .mobile-more-sheet-action span,body .mobile-more-sheet .mobile-more-sheet-action svg{color:inherit!important;}}@media(orientation:landscape) and (max-height:540px) and (max-width:1023px){body .mobile-more-sheet-backdrop,body .project-switch-sheet-backdrop{align-items:center!important;justify-content:center!important;padding:8px!important;}body .mobile-more-sheet,body .project-switch-sheet{width:min(700px,calc(100vw - 16px))!important;max-width:min(700px,calc(100vw - 16px))!important;height:calc(100vh - 16px)!important;min-height:0!important;max-height:calc(100vh - 16px)!important;grid-template-rows:auto minmax(0,1fr) auto!important;margin:0!important;padding:10px!important;border-radius:16px!important;transform:none!important;overflow:hidden!important;}body .mobile-more-sheet-sections,body .project-switch-list{min-height:0!important;max-height:none!important;overflow-x:hidden!important;overflow-y:auto!important;}body .mobile-more-sheet-actions{display:grid!important;grid-template-columns:repeat(3,minmax(0,1fr))!important;gap:6px!important;margin-top:6px!important;}}",
                "/* Zenratra Android v33: predictable modal focus ring */@media(max-width:1368px){body .mobile-more-sheet-close:focus{outline:none!important;box-shadow:0 0 0 3px rgba(0,122,255,.18)!important;}}",
                "/* Zenratra Android v34: definite modal grid height */@media(max-width:1368px){body .mobile-more-sheet,body .project-switch-sheet{height:calc(100vh - 22px)!important;max-height:calc(100vh - 22px)!important;grid-template-rows:auto minmax(0,1fr) auto!important;overflow:hidden!important;}}@media(orientation:landscape) and (max-height:540px) and (max-width:1023px){body .mobile-more-sheet,body .project-switch-sheet{height:calc(100vh - 16px)!important;max-height:calc(100vh - 16px)!important;}}",
                "/* Zenratra Android v35: Chrome 83 interaction fallback */@media(max-width:1279px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign button,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign summary,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign [role=button]{-webkit-user-select:none!important;user-select:none!important;-webkit-touch-callout:none!important;touch-action:manipulation!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign input,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign textarea,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign [contenteditable=true]{-webkit-user-select:text!important;user-select:text!important;}html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active .project-tab-head,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active .project-tab-name,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active .project-tab-meta,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active div,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active span,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active small,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active strong,html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .project-tab-card.is-active svg{color:#fff!important;}}@media(max-width:699px){html body main.commercial-shell .mobile-native-shell.mobile-ui-redesign.mobile-keyboard-open .workbench-mobile-nav{display:none!important;}}",
                "/* Zenratra Android v54: multi-angle task first with white touch surfaces */@media(max-width:699px){html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench.clean-editor.desktop-image-studio,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench.clean-editor.desktop-image-studio.inspector-collapsed{display:flex!important;flex-direction:column!important;gap:12px!important;width:100%!important;max-width:100%!important;min-width:0!important;height:auto!important;overflow:visible!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.pro-main-canvas{order:1!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.inspector-panel,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.inspector-panel.is-collapsed{order:2!important;border:0!important;background:transparent!important;box-shadow:none!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.inspector-panel>.inspector-panel-header{display:none!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.inspector-panel>.inspector-panel-body{display:grid!important;gap:10px!important;padding:0!important;background:transparent!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .desktop-generation-hub{border:1px solid rgba(0,122,255,.16)!important;border-radius:20px!important;background:#fff!important;padding:14px!important;box-shadow:0 8px 24px rgba(28,42,68,.07)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .desktop-generation-actions{gap:8px!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-primary-upload,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .desktop-generation-actions .primary-action{min-height:50px!important;border-radius:14px!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .desktop-generation-actions .primary-action.secondary-action,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .desktop-generation-actions .primary-action.secondary-action:disabled{border:1px solid rgba(0,122,255,.22)!important;background:#fff!important;color:var(--hig-mobile-blue,#007aff)!important;box-shadow:none!important;opacity:1!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-input-card,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-input-card.is-selected,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-input-main,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-input-icon{background:#fff!important;background-color:#fff!important;background-image:none!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-input-card{border-color:rgba(0,122,255,.18)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-input-card.is-selected{border-color:rgba(0,122,255,.55)!important;box-shadow:0 0 0 3px rgba(0,122,255,.08)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .workflow-input-status.is-pending{border:1px solid rgba(0,122,255,.18)!important;background:#fff!important;color:var(--hig-mobile-secondary,#636366)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .multi-angle-workspace-switcher{border-color:rgba(0,122,255,.16)!important;background:#fff!important;}}",
                "/* Zenratra Android v55: blue multi-angle view selection without grey blocks */@media(max-width:699px){html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .multi-angle-workspace-switcher,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch{border-color:rgba(0,122,255,.16)!important;background:#fff!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch button{border:1px solid rgba(0,122,255,.18)!important;background:#fff!important;color:var(--hig-mobile-secondary,#636366)!important;box-shadow:none!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch button.is-active{border-color:var(--hig-mobile-blue,#007aff)!important;background:var(--hig-mobile-blue,#007aff)!important;color:#fff!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch button.is-active span,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch button.is-active strong,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch button.is-active svg{color:#fff!important;}}",
                "/* Zenratra Android v56: multi-angle count badges stay blue or white */@media(max-width:699px){html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch button strong{border:1px solid rgba(0,122,255,.16)!important;background:#fff!important;color:var(--hig-mobile-blue,#007aff)!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench .editor-view-switch button.is-active strong{border-color:rgba(255,255,255,.32)!important;background:rgba(255,255,255,.16)!important;color:#fff!important;}}",
                "/* Zenratra Android v57: multi-angle inputs precede generation on phones */@media(max-width:699px){html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.inspector-panel,html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.inspector-panel.is-collapsed{order:1!important;}html.zenratra-android-customer body main.commercial-shell .mobile-native-shell.mobile-ui-redesign .multi-angle-workbench>.pro-main-canvas{order:2!important;}}");
    }

    // Stable per-install id: first 32 hex chars of a SHA-256 over the package name and ANDROID_ID.
    private String androidDeviceId() {
        // ANDROID_ID is read through the settings provider. A null result becomes the text null in
        // the seed below, so a digest is still computed.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The seed joins a fixed prefix, the package name and ANDROID_ID with |, so the same
        // ANDROID_ID gives different ids for different package names.
        String seed = "zenratra-android-device-v1|" + getPackageName() + "|" + androidId;
        // sha256 returns 64 lowercase hex characters; keeping 32 gives a 40-character id, android-
        // followed by 32 hex digits. The same package and ANDROID_ID give the same id on every
        // launch.
        return "android-" + sha256(seed).substring(0, 32);
    }

    /**
     * Builds the readable device label that the page sees as desktopShell.deviceLabel.
     */
    private String androidDeviceLabel() {
        // Build fields may be null or contain control whitespace; safeText turns both into plain
        // single-line text.
        String manufacturer = safeText(Build.MANUFACTURER);
        String model = safeText(Build.MODEL);
        // Trimming removes the gap when one part is empty; for example, an empty manufacturer and
        // model X1 give X1 with no leading space.
        String label = (manufacturer + " " + model).trim();
        // When both parts are empty, the fallback gives the label Android customer / Android.
        if (label.isEmpty()) label = "Android";
        // Example: manufacturer Acme and model X1 give Android customer / Acme X1.
        return "Android customer / " + label;
    }

    /**
     * Normalizes a possibly null Build string into single-line text.
     */
    private String safeText(String value) {
        if (value == null) return "";
        // Runs of CR, LF and tab collapse to one space before trimming, so a model value of X1,
        // tab, CR, LF, Pro and a trailing space becomes X1 Pro.
        return value.replaceAll("[\\r\\n\\t]+", " ").trim();
    }

    /**
     * Hex-encodes the SHA-256 digest of the UTF-8 bytes of value.
     */
    private String sha256(String value) {
        try {
            // getInstance throws NoSuchAlgorithmException when no provider offers SHA-256; the
            // catch below covers it.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Fixing UTF-8 keeps the digest independent of the platform's default charset.
            byte[] hash = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            // 32 digest bytes at two hex characters each give a 64-character string.
            StringBuilder text = new StringBuilder();
            for (byte item : hash) {
                // %02x prints each byte as two lowercase hex digits with a leading zero, and
                // negative bytes print unsigned: (byte) -1 gives ff and 10 gives 0a.
                text.append(String.format("%02x", item));
            }
            return text.toString();
        } catch (Exception error) {
            // On failure, a constant of the same 64-character length comes back, so substring(0,
            // 32) in androidDeviceId cannot fail on length.
            return "0000000000000000000000000000000000000000000000000000000000000000";
        }
    }

    /**
     * Turns a Java string into a double-quoted JavaScript literal for splicing into the runtime
     * script. value must not be null; the four callers pass the device id, the label, the CSS and
     * the version, none of which is null.
     */
    private String jsString(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslashes
        // added for quotes would be doubled as well. Example: a, quote, b, line feed, c becomes a
        // quoted literal reading a, backslash, quote, b, backslash, n, c. Only backslash, double
        // quote, LF and CR are escaped; all other characters pass through unchanged.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
