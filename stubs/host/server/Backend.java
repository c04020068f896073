// Replaces the app's own backend (dev./console.backend-service.example and portal.example, /api/):
// the register/, client/ and survey/ form endpoints the app posts to. Checks the signatures (APIHelper's
// HMAC of the ClientID, or of the caller's IP address at log-in), answers from the clients in
// seed.json and keeps what it is sent in memory.
package server;

import caltevik.drivecx.com.API.APIHelper;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {
  /** Key of the register signature, whose message is the caller's IP address. */
  static final String REGISTRATION_KEY = "dcx-device-registration";
  private static JSONArray clients;
  private static final List<Map<String, String>> customers = list(), quickRatings = list(), links = list(),
      surveys = list(), purchases = list(), lineItems = list();
  private static final AtomicLong ids = new AtomicLong(1000);

  private Backend() {}

  /** Customers with the CustomerModel keys (DRVClientCustomer_ID, PhoneNumber, ...) and ClientID. */
  public static List<Map<String, String>> customers() { return customers; }
  /** The forms of record_quick_rating, each with its SurveyID (and ClientCustomerID once linked). */
  public static List<Map<String, String>> quickRatings() { return quickRatings; }
  /** The forms of link_customer_to_quick_rating and send_link_to_full_survey, with Endpoint. */
  public static List<Map<String, String>> links() { return links; }
  /** The forms of record_survey, each with its SurveyID. */
  public static List<Map<String, String>> surveys() { return surveys; }
  /** The forms of record_purchase_details, each with its DriveOrderID. */
  public static List<Map<String, String>> purchases() { return purchases; }
  /** The forms of send_order_line_item. */
  public static List<Map<String, String>> lineItems() { return lineItems; }

  static void seed(JSONObject seed) throws Exception {
    clients = seed.getJSONArray("clients");
  }

  static void handle(HttpExchange ex) throws Exception {
    Map<String, String> f = Servers.form(Servers.body(ex));
    String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "");
    JSONObject r = reply(path, f, ex.getRemoteAddress().getAddress().getHostAddress());
    if (r == null) Servers.send(ex, 404, "{}");
    else Servers.send(ex, 200, r.toString());
  }

  private static JSONObject reply(String path, Map<String, String> f, String ip) throws Exception {
    if (path.equals("client/fetch_ip_address")) return ok().put("IPAddress", ip);
    if (path.equals("register/log_in")) return logIn(f, ip);
    JSONObject c = client(f.get("ClientID"));
    if (c == null) return error("Unknown client");
    if (!APIHelper.hmacSha256(f.get("ClientID"), c.getString("APIKey")).equals(f.get("Signature"))) return error("Invalid signature");
    switch (path) {
      case "register/fetch_pos_configuration":
        return c.has("POS") ? ok(c.getJSONObject("POS")) : error("No POS configuration");
      case "survey/fetch_survey_configuration":
        return ok(c.getJSONObject("SurveyConfiguration"));
      case "client/fetch_locations": {
        JSONObject names = new JSONObject();
        for (JSONObject o : Servers.objects(c.getJSONArray("Locations"))) names.put(o.getString("LocationID"), o.getString("LocationName"));
        return ok().put("Locations", names);
      }
      case "client/fetch_omnivore_locations": {
        if (!c.has("OmnivoreAPIKey")) return error("No Omnivore account");
        JSONArray l = new JSONArray();
        for (JSONObject o : Servers.objects(c.getJSONArray("Locations"))) if (o.has("OmnivoreLocationID")) l.put(o);
        return ok().put("OmnivoreAPIKey", c.getString("OmnivoreAPIKey")).put("OmnivoreLocations", l);
      }
      default:
    }
    boolean known = false;
    for (JSONObject o : Servers.objects(c.getJSONArray("Locations"))) known |= o.getString("LocationID").equals(f.get("LocationID"));
    if (!known) return error("Unknown location");
    String client = f.get("ClientID");
    Map<String, String> customer = find(customers, "DRVClientCustomer_ID", f.get("ClientCustomerID"), client);
    Map<String, String> rating = find(quickRatings, "SurveyID", f.get("QuickRatingSurveyID"), client);
    if (f.containsKey("ClientCustomerID") && customer == null) return error("Unknown customer");
    if (f.containsKey("QuickRatingSurveyID") && rating == null) return error("Unknown quick rating");
    switch (path) {
      case "survey/fetch_customer": {
        Map<String, String> found = byPhone(client, f.get("Phone"));
        return found == null ? ok() : ok().put("ClientCustomerID", found.get("DRVClientCustomer_ID")).put("Customer", customerJson(found));
      }
      case "survey/record_customer": {
        if (f.get("Phone") == null && f.get("Email") == null) return error("A phone number or email address is required");
        Map<String, String> m = byPhone(client, f.get("Phone"));
        if (m == null && f.get("Email") != null) m = find(customers, "EmailAddress", f.get("Email"), client);
        if (m == null) {
          m = Collections.synchronizedMap(new LinkedHashMap<>());
          m.put("ClientID", client);
          m.put("DRVClientCustomer_ID", "CU" + ids.incrementAndGet());
          m.put("EmailPermission", "0");
          m.put("TextPermission", "0");
          customers.add(m);
        }
        for (String k : f.keySet()) if (!k.equals("Signature") && !k.equals("ClientID")) m.put(k.equals("Phone") ? "PhoneNumber" : k.equals("Email") ? "EmailAddress" : k, f.get(k));
        return ok().put("ClientCustomerID", m.get("DRVClientCustomer_ID")).put("Customer", customerJson(m));
      }
      case "survey/record_quick_rating":
        return ok().put("SurveyID", keep(quickRatings, f, "SurveyID", "QR"));
      case "survey/link_customer_to_quick_rating":
      case "survey/send_link_to_full_survey": {
        if (customer == null || rating == null) return error("A customer and a quick rating are required");
        String phone = f.containsKey("Phone") ? f.get("Phone") : customer.get("PhoneNumber");
        if (path.endsWith("full_survey") && phone == null) return error("The customer has no phone number");
        if (path.endsWith("quick_rating")) rating.put("ClientCustomerID", customer.get("DRVClientCustomer_ID"));
        Map<String, String> l = new LinkedHashMap<>(f);
        l.put("Endpoint", path);
        if (phone != null) l.put("Phone", phone);
        links.add(l);
        return ok().put("ClientCustomerID", customer.get("DRVClientCustomer_ID"));
      }
      case "survey/record_survey":
        return ok().put("SurveyID", keep(surveys, f, "SurveyID", "SV"));
      case "client/record_purchase_details":
        return ok().put("DriveOrderID", keep(purchases, f, "DriveOrderID", "DO"));
      case "client/send_order_line_item":
        if (find(purchases, "DriveOrderID", f.get("DriveOrderID"), client) == null) return error("Unknown order");
        keep(lineItems, f, "LineItemID", "LI");
        return ok();
      default:
        return null;
    }
  }

  private static JSONObject logIn(Map<String, String> f, String ip) throws Exception {
    if (!APIHelper.hmacSha256(ip, REGISTRATION_KEY).equals(f.get("Signature"))) return error("Invalid signature");
    for (JSONObject c : Servers.objects(clients)) {
      for (JSONObject user : Servers.objects(c.getJSONArray("Users"))) {
        if (!user.getString("Username").equals(f.get("Username"))) continue;
        if (!user.getString("Password").equals(f.get("Password"))) return error("Wrong username or password");
        return ok(user).put("ClientID", c.getString("ClientID")).put("APIKey", c.getString("APIKey")).put("TestCase", c.getString("TestCase")).put("Password", (Object) null);
      }
    }
    return error("Wrong username or password");
  }

  /** The client as seed.json gives it; tests may change its data in place (and put it back). */
  public static JSONObject client(String id) throws Exception {
    for (JSONObject c : Servers.objects(clients)) if (c.getString("ClientID").equals(id)) return c;
    return null;
  }

  private static Map<String, String> find(List<Map<String, String>> l, String key, String value, String client) throws Exception {
    synchronized (l) {
      for (Map<String, String> m : l) if (value != null && value.equals(m.get(key)) && client.equals(m.get("ClientID"))) return m;
    }
    return null;
  }

  private static Map<String, String> byPhone(String client, String phone) throws Exception {
    String digits = phone == null ? "" : phone.replaceAll("\\D", "");
    synchronized (customers) {
      for (Map<String, String> m : customers) {
        String p = m.get("PhoneNumber");
        if (!digits.isEmpty() && p != null && p.replaceAll("\\D", "").equals(digits) && client.equals(m.get("ClientID"))) return m;
      }
    }
    return null;
  }

  private static JSONObject customerJson(Map<String, String> m) throws Exception {
    JSONObject j = new JSONObject();
    for (String k : new String[] {"DRVClientCustomer_ID", "FirstName", "LastName", "EmailAddress", "EmailPermission", "TextPermission", "PhoneNumber"}) j.put(k, m.get(k));
    return j;
  }

  private static String keep(List<Map<String, String>> l, Map<String, String> f, String idKey, String prefix) throws Exception {
    Map<String, String> m = Collections.synchronizedMap(new LinkedHashMap<>(f));
    String id = prefix + ids.incrementAndGet();
    m.put(idKey, id);
    l.add(m);
    return id;
  }

  private static JSONObject ok() throws Exception {
    return new JSONObject().put("Success", true);
  }

  private static JSONObject ok(JSONObject fields) throws Exception {
    return new JSONObject(fields.toString()).put("Success", true);
  }

  private static JSONObject error(String message) throws Exception {
    return new JSONObject().put("Success", false).put("ErrorMessage", message);
  }

  private static List<Map<String, String>> list() {
    return Collections.synchronizedList(new ArrayList<>());
  }
}
