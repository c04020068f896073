// Starts the local replacements of the servers the app talks to (its backend, Omnivore, Clover REST,
// the subscription vendor, the save-data recorder, Rollbar): one HTTPS server on 127.0.0.1:443 that
// routes on the Host header. The hosts file and key stores come from build/stubs.sh.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import device.CloverDevice;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public final class Servers {
  private static HttpsServer server;
  /**
   * Requests whose host and path (e.g. "api.omnivore.io/1.0/locations/") start with a key are answered
   * with its status while it is set, or, for status 0, the connection closes without an answer.
   */
  public static final Map<String, Integer> faults = new java.util.concurrent.ConcurrentHashMap<>();

  private Servers() {}

  interface Handler {
    void handle(HttpExchange ex) throws Exception;
  }

  /** Starts the server once; also makes Retrofit post its callbacks on the main looper. */
  public static synchronized void start() throws Exception {
    System.setProperty("java.vm.name", "Dalvik");
    if (server != null) return;
    JSONObject seed = json("stubs/host/server/seed.json");
    Backend.seed(seed);
    Omnivore.seed(seed);
    CloverRest.seed(json(CloverDevice.SEED));
    Map<String, Handler> hosts = new HashMap<>();
    for (String h : new String[] {"dev.backend-service.example", "console.backend-service.example", "portal.example"}) hosts.put(h, Backend::handle);
    hosts.put("api.omnivore.io", Omnivore::handle);
    hosts.put("apisandbox.dev.clover.com", CloverRest::handle);
    for (String h : new String[] {"subscription.vendor.example", "save-data-test.example", "api.rollbar.com"}) hosts.put(h, Recorders::handle);
    KeyStore ks = KeyStore.getInstance("JKS");
    try (FileInputStream in = new FileInputStream("target/stubs/server.jks")) {
      ks.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, "changeit".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    s.setHttpsConfigurator(new HttpsConfigurator(ctx));
    s.setExecutor(Executors.newCachedThreadPool());
    s.createContext("/", ex -> {
      try {
        Handler h = hosts.get(host(ex));
        Integer fault = faults.entrySet().stream().filter(f -> (host(ex) + ex.getRequestURI().getPath()).startsWith(f.getKey()))
            .map(Map.Entry::getValue).findFirst().orElse(null);
        if (fault != null && fault == 0) cut(ex);
        else if (fault != null) send(ex, fault, "{\"error\":\"fault\"}");
        else if (h == null) send(ex, 404, "{}");
        else h.handle(ex);
      } catch (Exception e) {
        e.printStackTrace();
        send(ex, 500, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
      }
    });
    s.start();
    server = s;
  }

  private static JSONObject json(String path) throws Exception {
    return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
  }

  static String host(HttpExchange ex) {
    String h = ex.getRequestHeaders().getFirst("Host");
    return h == null ? "" : h.replaceFirst(":\\d+$", "");
  }

  static String body(HttpExchange ex) throws java.io.IOException {
    return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  /** Form or query text to a map of first values, in order. */
  static Map<String, String> form(String text) {
    Map<String, String> m = new LinkedHashMap<>();
    for (String[] kv : pairs(text)) m.putIfAbsent(kv[0], kv[1]);
    return m;
  }

  /** Every value of a query parameter, which may repeat (Clover's filter=). */
  static List<String> query(HttpExchange ex, String name) {
    List<String> l = new ArrayList<>();
    for (String[] kv : pairs(ex.getRequestURI().getRawQuery())) if (kv[0].equals(name)) l.add(kv[1]);
    return l;
  }

  private static List<String[]> pairs(String text) {
    List<String[]> l = new ArrayList<>();
    if (text == null || text.isEmpty()) return l;
    for (String p : text.split("&")) {
      int i = p.indexOf('=');
      String k = i < 0 ? p : p.substring(0, i), v = i < 0 ? "" : p.substring(i + 1);
      l.add(new String[] {URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)});
    }
    return l;
  }

  /** The objects of a JSON array (Android's JSONArray is not Iterable). */
  static List<JSONObject> objects(org.json.JSONArray a) throws Exception {
    List<JSONObject> l = new ArrayList<>();
    for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
    return l;
  }

  /** Promises one byte and closes without it, so the client's read of the answer fails. */
  private static void cut(HttpExchange ex) {
    try {
      ex.sendResponseHeaders(200, 1);
      ex.close();
    } catch (java.io.IOException expected) {
      // the exchange closes the connection as it throws
    }
  }

  static void send(HttpExchange ex, int status, String json) throws java.io.IOException {
    byte[] b = json.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, b.length);
    ex.getResponseBody().write(b);
    ex.close();
  }
}
