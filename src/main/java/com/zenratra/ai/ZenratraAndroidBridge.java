package com.zenratra.ai;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Native side of the runtime script's bridge: API requests and streamed generation go over
 * HttpURLConnection off the UI thread, generated images are saved to the gallery, and every answer
 * is handed back to the page through the script's window callbacks on the UI thread.
 */
public class ZenratraAndroidBridge {
  // The runtime script's API_ORIGIN; the system property points it elsewhere for runs and tests.
  private static final String API_ORIGIN_PROPERTY = "zenratra.apiOrigin";
  private static final String DEFAULT_API_ORIGIN = "https://app.example";

  private final Activity activity;
  private final WebView webView;
  private final String runtimeScript;
  private final String apiOrigin;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Map<String, Call> calls = new ConcurrentHashMap<>();
  private final List<String> pendingResolutions = new ArrayList<>();
  private boolean javascriptDeliveryPaused = false;

  /** One request or stream under way; cancelRequest drops its connection. */
  private static final class Call {
    volatile boolean cancelled;
    volatile HttpURLConnection connection;
  }

  public ZenratraAndroidBridge(Activity activity, WebView webView, String runtimeScript) {
    this.activity = activity;
    this.webView = webView;
    this.runtimeScript = runtimeScript;
    this.apiOrigin = System.getProperty(API_ORIGIN_PROPERTY, DEFAULT_API_ORIGIN);
  }

  @JavascriptInterface
  public void request(String requestId, String path, String method, String headersJson, String bodyBase64) {
    Call call = register(requestId);
    executor.execute(() -> {
      JSONObject payload = new JSONObject();
      try {
        HttpURLConnection connection = open(call, path, method, headersJson, bodyBase64);
        int status = connection.getResponseCode();
        payload.put("ok", true).put("status", status).put("headers", responseHeaders(connection));
        payload.put("bodyBase64", Base64.encodeToString(readAll(responseBody(connection)), Base64.NO_WRAP));
      } catch (Exception error) {
        payload = failure("ok", false, error);
      } finally {
        finish(requestId, call);
      }
      if (!call.cancelled) resolve(requestId, payload);
    });
  }

  @JavascriptInterface
  public void requestStream(String requestId, String path, String method, String headersJson, String bodyBase64) {
    Call call = register(requestId);
    executor.execute(() -> {
      try {
        HttpURLConnection connection = open(call, path, method, headersJson, bodyBase64);
        int status = connection.getResponseCode();
        stream(requestId, call, new JSONObject().put("type", "headers").put("status", status)
            .put("headers", responseHeaders(connection)));
        try (InputStream body = responseBody(connection)) {
          byte[] buffer = new byte[8192];
          int count;
          while (body != null && (count = body.read(buffer)) != -1) {
            stream(requestId, call, new JSONObject().put("type", "chunk")
                .put("bodyBase64", Base64.encodeToString(buffer, 0, count, Base64.NO_WRAP)));
          }
        }
        stream(requestId, call, new JSONObject().put("type", "done"));
      } catch (Exception error) {
        stream(requestId, call, failure("type", "error", error));
      } finally {
        finish(requestId, call);
      }
    });
  }

  @JavascriptInterface
  public void cancelRequest(String requestId) {
    Call call = calls.remove(requestId);
    if (call == null) return;
    call.cancelled = true;
    HttpURLConnection connection = call.connection;
    if (connection != null) connection.disconnect();
  }

  @JavascriptInterface
  public void saveGeneratedOutputs(String requestId, String payloadJson) {
    executor.execute(() -> {
      JSONObject answer;
      try {
        JSONArray files = new JSONObject(payloadJson).getJSONArray("files");
        // Every file is read before any is written, so one bad file saves nothing.
        List<JSONObject> items = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        for (int i = 0; i < files.length(); i++) {
          JSONObject file = files.getJSONObject(i);
          JSONObject item = new JSONObject()
              .put("name", file.optString("name", "zenratra-ai-output.png"))
              .put("mimeType", file.optString("mimeType", ""));
          if (!file.optString("base64").isEmpty()) {
            contents.add(Base64.decode(file.getString("base64"), Base64.DEFAULT));
          } else if (!file.optString("url").isEmpty()) {
            contents.add(download(file.getString("url"), item));
          } else {
            throw new IOException("Image " + item.getString("name") + " has neither data nor url.");
          }
          if (item.getString("mimeType").isEmpty()) item.put("mimeType", "image/png");
          items.add(item);
        }
        JSONArray saved = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
          saved.put(items.get(i).put("uri", saveToGallery(items.get(i), contents.get(i)).toString()));
        }
        answer = new JSONObject().put("ok", true).put("saved", saved);
      } catch (Exception error) {
        answer = failure("ok", false, error);
      }
      resolve(requestId, answer);
    });
  }

  @JavascriptInterface
  public void flushPendingResponses() {
    mainHandler.post(this::flushPendingResolutions);
  }

  public void setJavascriptDeliveryPaused(boolean paused) {
    synchronized (pendingResolutions) {
      javascriptDeliveryPaused = paused;
    }
    if (!paused) flushPendingResolutions();
  }

  /** Delivers the held answers on the UI thread, unless delivery is paused. */
  public void flushPendingResolutions() {
    String deliveries;
    synchronized (pendingResolutions) {
      if (javascriptDeliveryPaused || pendingResolutions.isEmpty()) return;
      deliveries = String.join("\n", pendingResolutions);
      pendingResolutions.clear();
    }
    // The runtime script returns at once where it is installed, and installs the callbacks where
    // it is not yet.
    webView.evaluateJavascript(runtimeScript + "\n" + deliveries, null);
  }

  private Call register(String requestId) {
    Call call = new Call();
    calls.put(requestId, call);
    return call;
  }

  private void finish(String requestId, Call call) {
    calls.remove(requestId, call);
  }

  private HttpURLConnection open(Call call, String path, String method, String headersJson, String bodyBase64)
      throws IOException, JSONException {
    if (call.cancelled) throw new IOException("Request cancelled.");
    HttpURLConnection connection = (HttpURLConnection) new URL(apiOrigin + path).openConnection();
    call.connection = connection;
    connection.setRequestMethod(method);
    JSONObject headers = new JSONObject(headersJson == null || headersJson.isEmpty() ? "{}" : headersJson);
    for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
      String name = names.next();
      connection.setRequestProperty(name, headers.getString(name));
    }
    byte[] body = bodyBase64 == null ? new byte[0] : Base64.decode(bodyBase64, Base64.DEFAULT);
    if (body.length > 0) {
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body);
      }
    }
    return connection;
  }

  private static InputStream responseBody(HttpURLConnection connection) throws IOException {
    return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
  }

  private static JSONObject responseHeaders(HttpURLConnection connection) throws JSONException {
    JSONObject headers = new JSONObject();
    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
      if (header.getKey() != null) headers.put(header.getKey(), String.join(", ", header.getValue()));
    }
    return headers;
  }

  private static byte[] readAll(InputStream input) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (input == null) return out.toByteArray();
    try (InputStream in = input) {
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
    }
    return out.toByteArray();
  }

  private static byte[] download(String url, JSONObject item) throws IOException, JSONException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      int status = connection.getResponseCode();
      if (status < 200 || status >= 300) throw new IOException("Image download failed: HTTP " + status);
      String contentType = connection.getContentType();
      if (item.getString("mimeType").isEmpty() && contentType != null) {
        item.put("mimeType", contentType.split(";")[0].trim());
      }
      return readAll(connection.getInputStream());
    } finally {
      connection.disconnect();
    }
  }

  private Uri saveToGallery(JSONObject item, byte[] content) throws IOException, JSONException {
    ContentResolver resolver = activity.getContentResolver();
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, item.getString("name"));
    values.put(MediaStore.Images.Media.MIME_TYPE, item.getString("mimeType"));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Zenratra AI");
    }
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    if (uri == null) throw new IOException("The gallery refused " + item.getString("name") + ".");
    try (OutputStream out = resolver.openOutputStream(uri)) {
      if (out == null) throw new IOException("The gallery refused " + item.getString("name") + ".");
      out.write(content);
    }
    return uri;
  }

  private static JSONObject failure(String key, Object value, Exception error) {
    String message = error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage();
    try {
      return new JSONObject().put(key, value).put("error", message);
    } catch (JSONException impossible) {
      throw new IllegalStateException(impossible);
    }
  }

  private void resolve(String requestId, JSONObject payload) {
    deliver("__zenratraAndroidBridgeResolve", requestId, payload);
  }

  private void stream(String requestId, Call call, JSONObject payload) {
    if (!call.cancelled) deliver("__zenratraAndroidBridgeStream", requestId, payload);
  }

  private void deliver(String callback, String requestId, JSONObject payload) {
    synchronized (pendingResolutions) {
      pendingResolutions.add("window." + callback + "(" + JSONObject.quote(requestId) + ","
          + JSONObject.quote(payload.toString()) + ");");
    }
    mainHandler.post(this::flushPendingResolutions);
  }
}
