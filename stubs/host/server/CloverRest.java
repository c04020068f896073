// Replaces Clover's REST API (apisandbox.dev.clover.com/v3/): orders, their line items and payments,
// and the order lists with the filters the app sends. Orders live in device.OrderStore, shared with the
// Clover device stand-in; the merchant, token and tenders are the device's (stubs/host/device/clover-seed.json).
package server;

import com.clover.sdk.v3.order.Order;
import com.sun.net.httpserver.HttpExchange;
import device.OrderStore;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the merchants/{id}/orders paths of the one seeded merchant and token are answered; every
 * other Clover v3 resource the real API serves gets 404 here.
 */
public final class CloverRest {
  private static final Pattern FILTER = Pattern.compile("([a-zA-Z.]+)(>=|<=|!=|=|<|>)(.*)");
  private static JSONObject device;

  private CloverRest() {}

  static void seed(JSONObject deviceSeed) {
    device = deviceSeed;
  }

  static synchronized void handle(HttpExchange ex) throws Exception {
    List<String> token = Servers.query(ex, "access_token");
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    String given = !token.isEmpty() ? token.get(0) : auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    if (!device.getJSONObject("account").getString("token").equals(given)) { error(ex, 401, "401 Unauthorized"); return; }
    String[] p = ex.getRequestURI().getPath().replaceFirst("^/v3/", "").split("/");
    if (p.length < 3 || !p[0].equals("merchants") || !p[1].equals(device.getJSONObject("merchant").getString("id")) || !p[2].equals("orders")) {
      error(ex, 404, "Not Found");
      return;
    }
    boolean post = ex.getRequestMethod().equals("POST");
    JSONObject body = post ? new JSONObject(Servers.body(ex)) : null;
    long now = System.currentTimeMillis();
    if (p.length == 3 && !post) { Servers.send(ex, 200, list(ex).toString()); return; }
    if (p.length == 3) {
      // The currency is fixed at USD, while Clover takes it from the merchant's settings.
      JSONObject o = new JSONObject(body.toString()).put("id", OrderStore.newId()).put("currency", "USD").put("state", body.optString("state", "open"))
          .put("createdTime", now).put("clientCreatedTime", now).put("modifiedTime", now).put("manualTransaction", false).put("groupLineItems", false).put("testMode", false);
      send(ex, OrderStore.put(new Order(o.toString())).getJSONObject());
      return;
    }
    Order order = OrderStore.get(p[3]);
    if (order == null) { error(ex, 404, "Order not found"); return; }
    JSONObject o = new JSONObject(order.getJSONObject().toString()).put("modifiedTime", now);
    // The order always comes back with its lineItems and payments inline, whatever expand
    // parameter is sent, while Clover only embeds those when expand asks for them.
    if (p.length == 4 && !post) { send(ex, order.getJSONObject()); return; }
    String kind = p.length == 5 ? p[4] : "";
    JSONObject added;
    if (post && kind.equals("line_items")) {
      if (!body.has("name") || !body.has("price")) { error(ex, 400, "A line item needs a name and a price"); return; }
      added = new JSONObject(body.toString()).put("id", OrderStore.newId()).put("orderRef", new JSONObject().put("id", order.getId()))
          .put("createdTime", now).put("orderClientCreatedTime", order.getCreatedTime()).put("printed", false).put("isRevenue", true);
      append(o, "lineItems", added);
    } else if (post && kind.equals("payments")) {
      JSONObject tender = null;
      String tenderId = body.optJSONObject("tender") == null ? null : body.getJSONObject("tender").optString("id", null);
      for (JSONObject t : Servers.objects(device.getJSONArray("tenders"))) if (t.getString("id").equals(tenderId)) tender = t;
      if (tender == null || body.optLong("amount") <= 0) { error(ex, 400, "A payment needs a known tender and a positive amount"); return; }
      added = new JSONObject(body.toString()).put("id", OrderStore.newId()).put("order", new JSONObject().put("id", order.getId())).put("tender", tender)
          .put("tipAmount", body.optLong("tipAmount")).put("createdTime", now).put("clientCreatedTime", now).put("modifiedTime", now).put("result", "SUCCESS");
      append(o, "payments", added);
      long paid = 0;
      for (JSONObject pay : Servers.objects(o.getJSONObject("payments").getJSONArray("elements"))) paid += pay.getLong("amount");
      if (paid >= order.getTotal()) o.put("state", "locked");
    } else {
      error(ex, 404, "Not Found");
      return;
    }
    OrderStore.put(new Order(o.toString()));
    send(ex, added);
  }

  private static void append(JSONObject order, String key, JSONObject element) throws Exception {
    if (!order.has(key)) order.put(key, new JSONObject().put("elements", new JSONArray()));
    order.getJSONObject(key).getJSONArray("elements").put(element);
  }

  /** The stored orders that pass every filter=, sorted by orderBy (modifiedTime ASC|DESC). */
  private static JSONObject list(HttpExchange ex) throws Exception {
    // Every matching order comes back in one response: the limit and offset parameters that Clover
    // uses to page its lists are ignored.
    List<JSONObject> found = new ArrayList<>();
    for (Order order : OrderStore.all()) {
      JSONObject o = order.getJSONObject();
      boolean keep = true;
      for (String f : Servers.query(ex, "filter")) keep &= matches(f, o);
      if (keep) found.add(o);
    }
    List<String> orderBy = Servers.query(ex, "orderBy");
    String[] by = (orderBy.isEmpty() ? "modifiedTime DESC" : orderBy.get(0)).trim().split("\\s+");
    found.sort((a, b) -> Long.compare(a.optLong(by[0]), b.optLong(by[0])) * (by.length > 1 && by[1].equalsIgnoreCase("ASC") ? 1 : -1));
    return new JSONObject().put("elements", new JSONArray(found));
  }

  /** One Clover filter such as state=open, note!=EMPTY, employee.id=X or modifiedTime>=ms. */
  private static boolean matches(String filter, JSONObject o) throws Exception {
    Matcher m = FILTER.matcher(filter);
    if (!m.matches()) return false;
    Object v = o;
    for (String part : m.group(1).split("\\.")) v = v instanceof JSONObject ? ((JSONObject) v).opt(part) : null;
    String value = v == null || v == JSONObject.NULL ? "" : String.valueOf(v), want = m.group(3).equals("EMPTY") ? "" : m.group(3);
    switch (m.group(2)) {
      case "=": return value.equals(want);
      case "!=": return !value.equals(want);
      default:
        if (value.isEmpty()) return false;
        int c = Long.compare(Long.parseLong(value), Long.parseLong(want));
        return m.group(2).equals("<") ? c < 0 : m.group(2).equals("<=") ? c <= 0 : m.group(2).equals(">") ? c > 0 : c >= 0;
    }
  }

  private static void send(HttpExchange ex, JSONObject json) throws Exception {
    Servers.send(ex, 200, json.toString());
  }

  private static void error(HttpExchange ex, int status, String message) throws Exception {
    Servers.send(ex, status, new JSONObject().put("message", message).toString());
  }
}
