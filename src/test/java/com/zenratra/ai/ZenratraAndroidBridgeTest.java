package com.zenratra.ai;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The native bridge as MainActivity creates and registers it, against a local API server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZenratraAndroidBridgeTest.RecordingWebView.class)
public class ZenratraAndroidBridgeTest {
  /** Keeps every script the WebView is asked to evaluate, not only the last. */
  @Implements(WebView.class)
  public static class RecordingWebView extends ShadowWebView {
    static final List<String> evaluated = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
      super.evaluateJavascript(script, callback);
      evaluated.add(script);
    }
  }

  private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

  private HttpServer server;
  private ActivityController<MainActivity> controller;
  private ZenratraAndroidBridge bridge;

  @Before
  public void startAppAgainstLocalServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.start();
    System.setProperty("zenratra.apiOrigin", "http://127.0.0.1:" + server.getAddress().getPort());
    RecordingWebView.evaluated.clear();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    WebView webView = controller.get().getBridge().getWebView();
    bridge = (ZenratraAndroidBridge) shadowOf(webView).getJavascriptInterface("ZenratraAndroidBridge");
  }

  @After
  public void stopServer() {
    server.stop(0);
    System.clearProperty("zenratra.apiOrigin");
  }

  @Test
  public void requestAnswersWithStatusHeadersAndBody() throws Exception {
    server.createContext("/api/echo", exchange -> {
      String body = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
          + exchange.getRequestHeaders().getFirst("x-art-client") + " "
          + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
      exchange.getResponseHeaders().add("X-Reply", "yes");
      reply(exchange, 201, body);
    });
    bridge.request("r1", "/api/echo?q=1", "POST", "{\"x-art-client\":\"zenratra-ai\"}", base64("hello"));

    JSONObject answer = answers("__zenratraAndroidBridgeResolve", "r1", 1).get(0);
    assertTrue(answer.getBoolean("ok"));
    assertEquals(201, answer.getInt("status"));
    assertEquals("yes", answer.getJSONObject("headers").getString("X-reply"));
    assertEquals("POST q=1 zenratra-ai hello", decode(answer.getString("bodyBase64")));
  }

  @Test
  public void httpErrorIsStillAnAnswerButNoServerIsAFailure() throws Exception {
    server.createContext("/api/missing", exchange -> reply(exchange, 404, "not here"));
    bridge.request("r404", "/api/missing", "GET", "{}", "");
    JSONObject notFound = answers("__zenratraAndroidBridgeResolve", "r404", 1).get(0);
    assertTrue(notFound.getBoolean("ok"));
    assertEquals(404, notFound.getInt("status"));
    assertEquals("not here", decode(notFound.getString("bodyBase64")));

    server.stop(0);
    bridge.request("down", "/api/missing", "GET", "{}", "");
    JSONObject failed = answers("__zenratraAndroidBridgeResolve", "down", 1).get(0);
    assertFalse(failed.getBoolean("ok"));
    assertFalse(failed.getString("error").isEmpty());
  }

  @Test
  public void streamDeliversHeadersChunksAndDone() throws Exception {
    server.createContext("/api/local-generate", exchange -> {
      exchange.sendResponseHeaders(200, 0);
      OutputStream out = exchange.getResponseBody();
      out.write("first ".getBytes(UTF_8));
      out.flush();
      out.write("second".getBytes(UTF_8));
      out.close();
    });
    bridge.requestStream("s1", "/api/local-generate", "POST", "{}", base64("{}"));

    List<JSONObject> events = answers("__zenratraAndroidBridgeStream", "s1", "done");
    assertEquals("headers", events.get(0).getString("type"));
    assertEquals(200, events.get(0).getInt("status"));
    StringBuilder body = new StringBuilder();
    for (JSONObject event : events.subList(1, events.size() - 1)) {
      assertEquals("chunk", event.getString("type"));
      body.append(decode(event.getString("bodyBase64")));
    }
    assertEquals("first second", body.toString());
  }

  @Test
  public void cancelledStreamDeliversNothingMore() throws Exception {
    CountDownLatch cancelled = new CountDownLatch(1);
    CountDownLatch handlerDone = new CountDownLatch(1);
    server.createContext("/api/local-generate", exchange -> {
      try {
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().flush();
        cancelled.await(5, TimeUnit.SECONDS);
        exchange.getResponseBody().write("late".getBytes(UTF_8));
        exchange.close();
      } catch (Exception ignored) {
        // The bridge dropped the connection.
      } finally {
        handlerDone.countDown();
      }
    });
    bridge.requestStream("s2", "/api/local-generate", "GET", "{}", "");
    answers("__zenratraAndroidBridgeStream", "s2", 1);

    bridge.cancelRequest("s2");
    cancelled.countDown();
    assertTrue(handlerDone.await(5, TimeUnit.SECONDS));
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, deliveries("__zenratraAndroidBridgeStream", "s2").size());
  }

  @Test
  public void answersAreHeldWhilePausedAndDeliveredOnResume() throws Exception {
    server.createContext("/api/ping", exchange -> reply(exchange, 200, "pong"));
    controller.pause();
    bridge.request("p1", "/api/ping", "GET", "{}", "");
    for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
    bridge.flushPendingResponses();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(deliveries("__zenratraAndroidBridgeResolve", "p1").isEmpty());

    controller.resume();
    JSONObject answer = answers("__zenratraAndroidBridgeResolve", "p1", 1).get(0);
    assertEquals("pong", decode(answer.getString("bodyBase64")));
  }

  @Test
  public void savesBase64AndDownloadedImagesToGallery() throws Exception {
    server.createContext("/files/remote.png", exchange -> {
      exchange.getResponseHeaders().add("Content-Type", "image/webp");
      exchange.sendResponseHeaders(200, 4);
      exchange.getResponseBody().write(new byte[] {'R', 'I', 'F', 'F'});
      exchange.close();
    });
    ByteArrayOutputStream first = new ByteArrayOutputStream();
    ByteArrayOutputStream second = new ByteArrayOutputStream();
    shadowOf(controller.get().getContentResolver())
        .registerOutputStream(Uri.parse("content://media/external/images/media/1"), first);
    shadowOf(controller.get().getContentResolver())
        .registerOutputStream(Uri.parse("content://media/external/images/media/2"), second);
    JSONArray files = new JSONArray()
        .put(new JSONObject().put("name", "out.png").put("mimeType", "image/png")
            .put("base64", Base64.encodeToString(PNG, Base64.NO_WRAP)))
        .put(new JSONObject().put("name", "remote.webp")
            .put("url", System.getProperty("zenratra.apiOrigin") + "/files/remote.png"));
    bridge.saveGeneratedOutputs("g1", new JSONObject().put("files", files).toString());

    JSONObject answer = answers("__zenratraAndroidBridgeResolve", "g1", 1).get(0);
    assertTrue(answer.toString(), answer.getBoolean("ok"));
    JSONArray saved = answer.getJSONArray("saved");
    assertEquals("content://media/external/images/media/1", saved.getJSONObject(0).getString("uri"));
    assertEquals("image/webp", saved.getJSONObject(1).getString("mimeType"));
    assertEquals(new String(PNG, UTF_8), first.toString(UTF_8));
    assertEquals("RIFF", second.toString(UTF_8));
  }

  @Test
  public void fileWithoutDataOrUrlRefusesTheWholeSave() throws Exception {
    JSONArray files = new JSONArray()
        .put(new JSONObject().put("name", "good.png").put("base64", Base64.encodeToString(PNG, Base64.NO_WRAP)))
        .put(new JSONObject().put("name", "empty.png"));
    bridge.saveGeneratedOutputs("g2", new JSONObject().put("files", files).toString());

    JSONObject answer = answers("__zenratraAndroidBridgeResolve", "g2", 1).get(0);
    assertFalse(answer.getBoolean("ok"));
    assertTrue(answer.getString("error").contains("empty.png"));
    assertTrue(shadowOf(controller.get().getContentResolver()).getInsertStatements().isEmpty());
  }

  private static void reply(HttpExchange exchange, int status, String body) throws java.io.IOException {
    byte[] bytes = body.getBytes(UTF_8);
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private static String base64(String text) {
    return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
  }

  private static String decode(String base64) {
    return new String(Base64.decode(base64, Base64.DEFAULT), UTF_8);
  }

  /** Waits, running the UI thread, until the page has been handed count answers for the id. */
  private static List<JSONObject> answers(String callback, String requestId, int count) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      List<JSONObject> found = deliveries(callback, requestId);
      if (found.size() >= count) return found;
      Thread.sleep(10);
    }
    throw new AssertionError("no answer for " + requestId);
  }

  /** Waits until the last answer for the id is of the given stream type. */
  private static List<JSONObject> answers(String callback, String requestId, String lastType) throws Exception {
    for (int i = 0; i < 500; i++) {
      List<JSONObject> found = answers(callback, requestId, 1);
      if (found.get(found.size() - 1).getString("type").equals(lastType)) return found;
      Thread.sleep(10);
    }
    throw new AssertionError("no " + lastType + " for " + requestId);
  }

  /** The payloads handed to window.callback(requestId, payload) so far, in order. */
  private static List<JSONObject> deliveries(String callback, String requestId) throws Exception {
    List<JSONObject> found = new ArrayList<>();
    String prefix = "window." + callback + "(";
    for (String script : RecordingWebView.evaluated) {
      for (String line : script.split("\n")) {
        if (!line.startsWith(prefix)) continue;
        JSONArray arguments = new JSONArray("[" + line.substring(prefix.length(), line.length() - 2) + "]");
        if (arguments.getString(0).equals(requestId)) found.add(new JSONObject(arguments.getString(1)));
      }
    }
    return found;
  }
}
