// Replaces three services that only take what the app sends: the subscription vendor
// (subscription.vendor.example, POST api/subscriptions/app), the save-data test recorder
// (save-data-test.example, POST api/{client,survey,register}/save_data) and Rollbar's item endpoint
// (api.rollbar.com, POST api/1/item/). Rollbar's items are kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public final class Recorders {
  private static final List<JSONObject> rollbarItems = Collections.synchronizedList(new ArrayList<>());

  private Recorders() {}

  /** The items posted to Rollbar, each with the access token it came with. */
  public static List<JSONObject> rollbarItems() { return rollbarItems; }

  static void handle(HttpExchange ex) throws Exception {
    String host = Servers.host(ex), path = ex.getRequestURI().getPath();
    if (!ex.getRequestMethod().equals("POST")) {
      Servers.send(ex, 405, "{}");
    } else if (host.equals("subscription.vendor.example") && path.equals("/api/subscriptions/app")) {
      Servers.send(ex, 200, new JSONObject().put("Success", new JSONObject(Servers.body(ex)).has("DriveID")).toString());
    } else if (host.equals("save-data-test.example") && path.matches("/api/(client|survey|register)/save_data")) {
      Map<String, String> f = Servers.form(Servers.body(ex));
      JSONObject r = new JSONObject().put("Success", f.get("EndPoint") != null);
      if (f.get("EndPoint") == null) r.put("ErrorMessage", "EndPoint is required");
      Servers.send(ex, 200, r.toString());
    } else if (host.equals("api.rollbar.com") && path.equals("/api/1/item/")) {
      JSONObject item = new JSONObject(Servers.body(ex));
      String token = ex.getRequestHeaders().getFirst("X-Rollbar-Access-Token");
      if (token == null) token = item.optString("access_token", null);
      if (token == null) {
        Servers.send(ex, 401, new JSONObject().put("err", 1).put("message", "Missing access token").toString());
        return;
      }
      String uuid = UUID.randomUUID().toString();
      rollbarItems.add(item.put("access_token", token).put("uuid", uuid));
      Servers.send(ex, 200, new JSONObject().put("err", 0).put("result", new JSONObject().put("id", JSONObject.NULL).put("uuid", uuid)).toString());
    } else {
      Servers.send(ex, 404, "{}");
    }
  }
}
