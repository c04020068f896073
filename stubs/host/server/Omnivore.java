// Replaces the Omnivore POS API (api.omnivore.io/1.0/locations/): employees, revenue centres and their
// tables, order types, the menu, tender types, and tickets that hold items and payments and compute
// their totals. Serves the location data of seed.json and checks the Api-Key the backend hands out.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the locations in seed.json are served, each under one Api-Key. The bare locations list and
 * any path this code does not route answer 404, although Omnivore serves more of its API.
 */
public final class Omnivore {
  private static JSONObject locations;
  private static final Map<String, String> keys = new LinkedHashMap<>();
  private static final Map<String, JSONObject> tickets = new LinkedHashMap<>();
  private static long ids = 100;

  private Omnivore() {}

  /** Every ticket opened so far, in Omnivore's JSON shape with _embedded items and payments. */
  public static synchronized List<JSONObject> tickets() {
    return new ArrayList<>(tickets.values());
  }

  static void seed(JSONObject seed) throws Exception {
    locations = seed.getJSONObject("omnivore");
    for (JSONObject c : Servers.objects(seed.getJSONArray("clients")))
      for (JSONObject l : Servers.objects(c.getJSONArray("Locations")))
        if (l.has("OmnivoreLocationID")) keys.put(l.getString("OmnivoreLocationID"), c.getString("OmnivoreAPIKey"));
  }

  static synchronized void handle(HttpExchange ex) throws Exception {
    String[] p = ex.getRequestURI().getPath().replaceFirst("^/1\\.0/locations/", "").split("/");
    String loc = p[0], method = ex.getRequestMethod();
    JSONObject data = locations.optJSONObject(loc);
    if (data == null) { error(ex, 404, "Location not found", "not_found"); return; }
    if (!keys.get(loc).equals(ex.getRequestHeaders().getFirst("Api-Key"))) { error(ex, 401, "Invalid Api-Key", "unauthorized"); return; }
    String what = p.length > 1 ? p[1] : "";
    String listed = what.equals("menu") && p.length == 3 ? (p[2].equals("items") ? "menu_items" : p[2]) : p.length == 2 && !what.equals("tickets") ? what : null;
    if (listed != null && method.equals("GET") && data.optJSONArray(listed) != null) { Servers.send(ex, 200, list(listed, data.getJSONArray(listed)).toString()); return; }
    if (what.equals("revenue_centers") && p.length == 3) {
      JSONObject rc = byId(data.getJSONArray("revenue_centers"), p[2]);
      if (rc == null) error(ex, 404, "Revenue center not found", "not_found");
      else Servers.send(ex, 200, rc.toString());
      return;
    }
    if (!what.equals("tickets")) { error(ex, 404, "Not found", "not_found"); return; }
    JSONObject body = method.equals("GET") || method.equals("DELETE") ? null : new JSONObject(Servers.body(ex));
    if (p.length == 2 && method.equals("GET")) { Servers.send(ex, 200, list(ex, loc).toString()); return; }
    if (p.length == 2) { open(ex, data, loc, body); return; }
    JSONObject t = tickets.get(p[2]);
    if (t == null || !t.getString("location").equals(loc)) { error(ex, 404, "Ticket not found", "not_found"); return; }
    JSONObject e = t.getJSONObject("_embedded");
    if (p.length == 3 && method.equals("POST")) {
      if (body.optBoolean("void")) {
        t.put("void", true).put("open", false).put("closed_at", System.currentTimeMillis() / 1000);
      }
    } else if (p.length == 3) {
      // GET: the ticket as it is
    } else if (!t.getBoolean("open")) {
      error(ex, 400, "Ticket is closed", "ticket_closed");
      return;
    } else if (p[3].equals("items") && method.equals("DELETE")) {
      JSONArray items = e.getJSONArray("items"), kept = new JSONArray();
      for (JSONObject i : Servers.objects(items)) if (!i.getString("id").equals(p.length > 4 ? p[4] : "")) kept.put(i);
      if (kept.length() == items.length()) { error(ex, 404, "Ticket item not found", "not_found"); return; }
      e.put("items", kept);
    } else if (p[3].equals("items")) {
      List<JSONObject> added = new ArrayList<>();
      for (JSONObject i : Servers.objects(body.getJSONArray("items"))) {
        JSONObject item = item(data, i);
        if (item == null) { error(ex, 400, "Unknown menu item or modifier", "invalid_item"); return; }
        added.add(item);
      }
      for (JSONObject i : added) e.getJSONArray("items").put(i);
    } else if (p[3].equals("payments")) {
      JSONObject pay = pay(data, t, body);
      if (pay == null) { error(ex, 400, "Invalid payment", "invalid_payment"); return; }
      Servers.send(ex, 201, pay.toString());
      return;
    }
    total(data, t);
    Servers.send(ex, 200, t.toString());
  }

  private static void open(HttpExchange ex, JSONObject data, String loc, JSONObject body) throws Exception {
    JSONObject employee = byId(data.getJSONArray("employees"), body.optString("employee", null));
    JSONObject orderType = byId(data.getJSONArray("order_types"), body.optString("order_type", null));
    JSONObject rc = byId(data.getJSONArray("revenue_centers"), body.optString("revenue_center", null));
    JSONObject table = null;
    for (JSONObject r : Servers.objects(data.getJSONArray("revenue_centers")))
      if (rc == null || r == rc) table = table != null ? table : byId(r.getJSONObject("_embedded").getJSONArray("tables"), body.optString("table", null));
    if (employee == null || (body.has("order_type") && orderType == null) || (body.has("revenue_center") && rc == null) || (body.has("table") && table == null)) {
      error(ex, 400, "Unknown employee, order type, revenue center or table", "invalid_ticket");
      return;
    }
    String id = String.valueOf(++ids);
    JSONObject e = new JSONObject().put("employee", employee).put("items", new JSONArray()).put("payments", new JSONArray())
        .put("order_type", orderType).put("table", table).put("revenue_center", rc == null ? null : new JSONObject().put("id", rc.get("id")).put("name", rc.get("name")));
    JSONObject t = new JSONObject().put("id", id).put("location", loc).put("ticket_number", String.valueOf(1000 + tickets.size() + 1))
        .put("name", body.optString("name", null)).put("auto_send", body.optBoolean("auto_send")).put("open", true).put("void", false)
        .put("opened_at", System.currentTimeMillis() / 1000).put("closed_at", JSONObject.NULL).put("_embedded", e);
    tickets.put(id, t);
    total(data, t);
    Servers.send(ex, 201, t.toString());
  }

  /** A ticket item from a request item; null when the menu item or a modifier is unknown. */
  private static JSONObject item(JSONObject data, JSONObject i) throws Exception {
    JSONObject menuItem = byId(data.getJSONArray("menu_items"), i.optString("menu_item", null));
    if (menuItem == null) return null;
    int qty = i.optInt("quantity", 1);
    long ppu = i.has("price_per_unit") ? i.getLong("price_per_unit") : menuItem.optLong("price_per_unit");
    JSONArray mods = new JSONArray();
    JSONArray asked = i.optJSONArray("modifiers");
    for (int k = 0; asked != null && k < asked.length(); k++) {
      JSONObject m = null;
      for (JSONObject g : Servers.objects(data.getJSONArray("modifier_groups")))
        m = m != null ? m : byId(g.getJSONObject("_embedded").getJSONArray("modifiers"), asked.getJSONObject(k).optString("modifier", null));
      if (m == null) return null;
      long mp = asked.getJSONObject(k).has("price_per_unit") ? asked.getJSONObject(k).getLong("price_per_unit") : m.optLong("price_per_unit");
      mods.put(new JSONObject().put("id", String.valueOf(++ids)).put("name", m.get("name")).put("quantity", qty).put("price_per_unit", mp).put("price", mp * qty)
          .put("_embedded", new JSONObject().put("menu_modifier", m)));
    }
    return new JSONObject().put("id", String.valueOf(++ids)).put("name", menuItem.get("name")).put("quantity", qty).put("price_per_unit", ppu)
        .put("price", ppu * qty).put("comment", i.optString("comment", null)).put("sent", false)
        .put("_embedded", new JSONObject().put("menu_item", new JSONObject().put("id", menuItem.get("id")).put("name", menuItem.get("name"))).put("modifiers", mods));
  }

  /** Adds a payment of type cash or 3rd_party of at most the amount due; null when it is refused. */
  private static JSONObject pay(JSONObject data, JSONObject t, JSONObject body) throws Exception {
    String type = body.optString("type");
    JSONObject tender = null;
    for (JSONObject tt : Servers.objects(data.getJSONArray("tender_types")))
      if (type.equals("cash") ? tt.getString("name").equals("Cash") : tt.getString("id").equals(body.optString("tender_type"))) tender = tender != null ? tender : tt;
    long amount = body.optLong("amount", -1), tip = body.optLong("tip", 0);
    // Only cash and 3rd_party payments are accepted. Omnivore also defines card payment types, and
    // this code refuses those with 400.
    if (tender == null || !(type.equals("cash") || type.equals("3rd_party")) || amount <= 0 || tip < 0
        || amount > t.getJSONObject("totals").getLong("due")) return null;
    JSONObject pay = new JSONObject().put("id", String.valueOf(++ids)).put("type", type).put("amount", amount).put("tip", String.valueOf(tip))
        .put("change", 0).put("comment", JSONObject.NULL).put("_embedded", new JSONObject().put("tender_type", tender));
    t.getJSONObject("_embedded").getJSONArray("payments").put(pay);
    total(data, t);
    return new JSONObject(pay.toString()).put("ticket_id", t.get("id"));
  }

  /** Recomputes the totals; a ticket with payments and nothing due closes. */
  private static void total(JSONObject data, JSONObject t) throws Exception {
    JSONObject e = t.getJSONObject("_embedded");
    long items = 0, paid = 0, tips = 0;
    for (JSONObject i : Servers.objects(e.getJSONArray("items"))) {
      items += i.getLong("price");
      for (JSONObject m : Servers.objects(i.getJSONObject("_embedded").getJSONArray("modifiers"))) items += m.getLong("price");
    }
    for (JSONObject p : Servers.objects(e.getJSONArray("payments"))) {
      paid += p.getLong("amount");
      tips += Long.parseLong(p.getString("tip"));
    }
    long tax = Math.round(items * data.getDouble("tax_rate"));
    // Discounts, service charges and other charges are always 0, and tax is one rate over all
    // items, while Omnivore reports the POS's own discounts, charges and tax.
    t.put("totals", new JSONObject().put("items", items).put("sub_total", items).put("discounts", 0).put("tax", tax).put("service_charges", 0)
        .put("other_charges", 0).put("total", items + tax).put("paid", paid).put("tips", tips).put("due", items + tax - paid));
    if (paid > 0 && items + tax - paid <= 0 && t.getBoolean("open")) t.put("open", false).put("closed_at", System.currentTimeMillis() / 1000);
  }

  private static JSONObject list(HttpExchange ex, String loc) throws Exception {
    List<JSONObject> found = new ArrayList<>();
    String where = first(Servers.query(ex, "where"));
    for (JSONObject t : tickets.values()) if (t.getString("location").equals(loc) && (where == null || matches(where, t))) found.add(t);
    int start = Integer.parseInt(first(Servers.query(ex, "start"), "0"));
    int limit = Integer.parseInt(first(Servers.query(ex, "limit"), String.valueOf(found.size())));
    found = found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()));
    return list("tickets", new JSONArray(found));
  }

  /** Evaluates the where expressions the app sends: and(...) of eq/lte/gte on a ticket field. */
  private static boolean matches(String w, JSONObject t) throws Exception {
    w = w.trim();
    String fn = w.substring(0, w.indexOf('('));
    List<String> args = new ArrayList<>();
    int depth = 0, from = w.indexOf('(') + 1;
    boolean quoted = false;
    for (int i = from; i < w.lastIndexOf(')'); i++) {
      char c = w.charAt(i);
      if (c == '\'') quoted = !quoted;
      if (!quoted && c == '(') depth++;
      if (!quoted && c == ')') depth--;
      if (!quoted && depth == 0 && c == ',') { args.add(w.substring(from, i)); from = i + 1; }
    }
    args.add(w.substring(from, w.lastIndexOf(')')));
    if (fn.equals("and")) {
      for (String a : args) if (!matches(a, t)) return false;
      return true;
    }
    String field = args.get(0).trim(), value = args.get(1).trim().replaceAll("^'|'$", "");
    Object v = field.startsWith("@") ? t.getJSONObject("_embedded").optJSONObject(field.substring(1, field.indexOf('.'))) : t.opt(field);
    if (field.startsWith("@")) v = v == null ? null : ((JSONObject) v).opt(field.substring(field.indexOf('.') + 1));
    if (v == null || v == JSONObject.NULL) return false;
    if (fn.equals("eq")) return String.valueOf(v).equals(value);
    int cmp = Double.compare(Double.parseDouble(String.valueOf(v)), Double.parseDouble(value));
    // Any function other than and, eq and lte is evaluated as gte, so no other comparison in
    // Omnivore's where syntax is honoured.
    return fn.equals("lte") ? cmp <= 0 : cmp >= 0;
  }

  private static JSONObject list(String name, JSONArray a) throws Exception {
    // Count and limit both equal the number of elements returned, and there are no _links, which
    // Omnivore's HAL responses carry for paging.
    return new JSONObject().put("count", a.length()).put("limit", a.length()).put("_embedded", new JSONObject().put(name, a));
  }

  private static JSONObject byId(JSONArray a, String id) throws Exception {
    for (JSONObject o : Servers.objects(a)) if (o.getString("id").equals(id)) return o;
    return null;
  }

  private static String first(List<String> l, String... otherwise) {
    return l.isEmpty() ? (otherwise.length > 0 ? otherwise[0] : null) : l.get(0);
  }

  private static void error(HttpExchange ex, int status, String description, String error) throws Exception {
    Servers.send(ex, status, new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("description", description).put("error", error))).toString());
  }
}
