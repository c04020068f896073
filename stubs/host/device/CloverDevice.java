// Stand-in for the Clover device's services (not a test): the account provider, the auth token,
// and one binder that answers every bindService of the app's connectors (merchant, apps, tenders,
// employees, inventory, orders, the payment service behind PaymentV3Connector), plus customer mode
// and the printer (print jobs stay in Robolectric's started services, a view job's sheet in the
// receipt files written through ReceiptFileProvider). It runs under Robolectric
// in place of the device; its data is clover-seed.json beside this file, its orders OrderStore.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import com.clover.connector.sdk.v3.IPaymentServiceV3;
import com.clover.connector.sdk.v3.PaymentV3Connector;
import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.ResultStatus;
import com.clover.sdk.v1.merchant.IMerchantService;
import com.clover.sdk.v1.merchant.Merchant;
import com.clover.sdk.v1.printer.PrinterIntent;
import com.clover.sdk.v1.printer.job.PrintJob;
import com.clover.sdk.v1.printer.job.ViewPrintJob;
import com.clover.sdk.v1.tender.ITenderService;
import com.clover.sdk.v1.tender.Tender;
import com.clover.sdk.v3.apps.App;
import com.clover.sdk.v3.apps.IAppsService;
import com.clover.sdk.v3.base.Reference;
import com.clover.sdk.v3.employees.Employee;
import com.clover.sdk.v3.employees.IEmployeeService;
import com.clover.sdk.v3.inventory.Category;
import com.clover.sdk.v3.inventory.IInventoryService;
import com.clover.sdk.v3.inventory.Item;
import com.clover.sdk.v3.order.IOrderServiceV3_1;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.LineItemFdParcelable;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderFdParcelable;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Refund;
import com.clover.sdk.v3.payments.Result;
import com.clover.sdk.v3.payments.TipMode;
import com.clover.sdk.v3.remotepay.RefundPaymentRequest;
import com.clover.sdk.v3.remotepay.RefundPaymentResponse;
import com.clover.sdk.v3.remotepay.SaleRequest;
import com.clover.sdk.v3.remotepay.SaleResponse;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Simulates the device under Robolectric: install reads the seed JSON, registers the account, auth
 * token and content providers, and puts one ServiceBinder behind every bindService to the engine
 * package. Each AIDL interface gets a proxy whose listed methods build fresh objects from the seed
 * or read and write OrderStore, while sale and refund answer by calling deliver on each bound
 * PaymentV3Connector instead of returning a value. The static current field ties the providers and
 * the binder to the last installed instance, so install must run before any connector binds.
 */
public final class CloverDevice {
  public static final String SEED = "stubs/host/device/clover-seed.json";
  /** The tip the guest picks on the device's tip screen, as a percentage of the amount. */
  private static final int TIP_PERCENT = 15;

  public final Application app;
  public final JSONObject seed;
  public final Account account;
  public final String token;
  /** The next sale is declined (no payment) when set; it resets itself. */
  public volatile boolean declineNextSale;
  /** getMerchant fails (the service throws) while set. */
  public volatile boolean merchantUnreadable;
  /** The service methods (by name, e.g. "createOrder") that throw a RemoteException while listed. */
  public final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();
  /** Customer mode as the app set it: "ENABLED" / "DISABLED", in call order. */
  public final List<String> customerModeStates = Collections.synchronizedList(new ArrayList<>());
  /** The receipt files (a view print job's sheet) written through ReceiptFileProvider, by URI. */
  private final Map<String, ByteArrayOutputStream> receiptFiles = new ConcurrentHashMap<>();

  private static CloverDevice current;

  private CloverDevice(Application app) throws Exception {
    this.app = app;
    seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
    account = new Account(seed.getJSONObject("account").getString("name"), CloverAccount.CLOVER_ACCOUNT_TYPE);
    token = seed.getJSONObject("account").getString("token");
  }

  /** Installs the device into Robolectric's application; call once per test (or from the start). */
  public static CloverDevice install(Application app) throws Exception {
    CloverDevice d = new CloverDevice(app);
    current = d;
    // CloverAccount.getAccount reads content://com.clover.merchants/accounts
    Robolectric.setupContentProvider(AccountsProvider.class, "com.clover.merchants");
    // CloverAuth.authenticate asks the AccountManager for the app token
    AccountManager am = AccountManager.get(app);
    shadowOf(am).addAccount(d.account);
    am.setAuthToken(d.account, CloverAccount.CLOVER_AUTHTOKEN_TYPE, d.token);
    // CustomerMode.enable/disable call the service provider on a device with customer mode
    shadowOf(app.getPackageManager()).setSystemFeature("clover.software.customer_mode", true);
    Robolectric.setupContentProvider(CustomerModeProvider.class, "com.clover.service.provider");
    // ViewPrintJob writes its sheet to files made by content://com.clover.receiptfilefactory
    Robolectric.setupContentProvider(ReceiptFileProvider.class, "com.clover.receiptfilefactory");

    ServiceBinder binder = new ServiceBinder();
    binder.serve(IMerchantService.class, Map.of("getMerchant", a -> {
      if (d.merchantUnreadable) throw new RemoteException("merchant unreadable");
      return d.merchant();
    }));
    binder.serve(IAppsService.class, Map.of("getApp", a -> new App(d.seed.getJSONObject("app").toString())));
    binder.serve(ITenderService.class, Map.of("getTenders", a -> d.tenders()));
    binder.serve(IEmployeeService.class, Map.of(
        "getActiveEmployee", a -> d.employee(d.seed.getString("activeEmployee")),
        "getEmployee", a -> d.employee((String) a[0]),
        "getEmployees", a -> d.list("employees", Employee::new)));
    binder.serve(IInventoryService.class, Map.of(
        "getItems", a -> d.list("items", Item::new),
        "getCategories", a -> d.list("categories", Category::new)));
    binder.serve(IOrderServiceV3_1.class, d.orderService());
    binder.serve(IPaymentServiceV3.class, Map.of(
        "sale", a -> d.sale((SaleRequest) a[0]),
        "refundPayment", a -> d.refund((RefundPaymentRequest) a[0])));
    // every connector binds Intent(action).setPackage("com.clover.engine"); one binder answers all
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName("com.clover.engine", "CloverDevice"), binder);
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    return d;
  }

  /** The print jobs the app has sent to the printer so far (PrintJob.print starts a service). */
  public List<PrintJob> printedJobs() {
    List<PrintJob> jobs = new ArrayList<>();
    try {
      for (Intent i : shadowOf(app).getAllStartedServices()) {
        if (PrinterIntent.ACTION_PRINT_SERVICE.equals(i.getAction())) jobs.add(i.getParcelableExtra(PrinterIntent.EXTRA_PRINTJOB));
      }
    } catch (java.util.ConcurrentModificationException printing) {
      // A job started by a background task during the scan throws ConcurrentModificationException,
      // and the method then reads the whole list again.
      return printedJobs(); // a job was started from a background task meanwhile: read again
    }
    return jobs;
  }

  /** The sheet a printed ViewPrintJob carries: its image files, read back as bitmaps. */
  public List<Bitmap> sheets(ViewPrintJob job) {
    List<Bitmap> sheets = new ArrayList<>();
    for (String f : job.imageFiles) {
      byte[] png = receiptFiles.get(f).toByteArray();
      sheets.add(BitmapFactory.decodeByteArray(png, 0, png.length));
    }
    return sheets;
  }

  // --- merchant, tenders, employees, inventory: fresh objects from the seed on every call

  private Merchant merchant() throws Exception {
    JSONObject m = seed.getJSONObject("merchant");
    Bundle data = new Bundle();
    for (Iterator<String> k = m.keys(); k.hasNext(); ) {
      String key = k.next();
      data.putString(key, m.getString(key));
    }
    data.putParcelable("account", account);
    return new Merchant(data, new Bundle());
  }

  private List<Tender> tenders() throws Exception {
    List<Tender> tenders = new ArrayList<>();
    JSONArray a = seed.getJSONArray("tenders");
    for (int i = 0; i < a.length(); i++) {
      JSONObject t = a.getJSONObject(i);
      Bundle b = new Bundle();
      for (Iterator<String> k = t.keys(); k.hasNext(); ) {
        String key = k.next();
        if (t.get(key) instanceof Boolean) b.putBoolean(key, t.getBoolean(key));
        else b.putString(key, t.getString(key));
      }
      tenders.add(new Tender(b));
    }
    return tenders;
  }

  private Employee employee(String id) throws Exception {
    for (Employee e : list("employees", Employee::new)) if (e.getId().equals(id)) return e;
    return null;
  }

  private <T> List<T> list(String key, FromJson<T> make) throws Exception {
    List<T> list = new ArrayList<>();
    JSONArray a = seed.getJSONArray(key);
    for (int i = 0; i < a.length(); i++) list.add(make.from(a.getJSONObject(i).toString()));
    return list;
  }

  private interface FromJson<T> {
    T from(String json);
  }

  private Item item(String id) throws Exception {
    for (Item it : list("items", Item::new)) if (it.getId().equals(id)) return it;
    return null;
  }

  // --- orders: kept in OrderStore, handed out as copies (OrderStore copies)

  private Map<String, Impl> orderService() {
    Map<String, Impl> m = new HashMap<>();
    m.put("getOrder", a -> wrap(OrderStore.get((String) a[0])));
    m.put("createOrder", a -> {
      Order o = new Order(((OrderFdParcelable) a[0]).getValue());
      o.setId(OrderStore.newId()).setState("open").setCreatedTime(System.currentTimeMillis())
          .setEmployee(new Reference().setId(seed.getString("activeEmployee")));
      if (!o.hasLineItems()) o.setLineItems(new ArrayList<>());
      return wrap(changed(o));
    });
    m.put("updateOrder", a -> {
      Order o = ((OrderFdParcelable) a[0]).getValue();
      // updateOrder stores nothing and answers null when the id is not already in OrderStore,
      // whereas createOrder always assigns a fresh id and the open state.
      return wrap(OrderStore.get(o.getId()) == null ? null : changed(o));
    });
    m.put("addFixedPriceLineItem", a -> addLine((String) a[0], fromItem((String) a[1])));
    m.put("addPerUnitLineItem", a -> addLine((String) a[0], fromItem((String) a[1]).setUnitQty((Integer) a[2])));
    m.put("addVariablePriceLineItem", a -> addLine((String) a[0], fromItem((String) a[1]).setPrice((Long) a[2])));
    m.put("addCustomLineItem", a -> addLine((String) a[0], ((LineItemFdParcelable) a[1]).getValue()));
    m.put("deleteLineItems", a -> {
      synchronized (OrderStore.class) {
        Order o = OrderStore.get((String) a[0]);
        if (o == null) return null;
        @SuppressWarnings("unchecked") List<String> ids = (List<String>) a[1];
        List<LineItem> kept = new ArrayList<>();
        for (LineItem li : o.getLineItems()) if (!ids.contains(li.getId())) kept.add(li);
        return wrap(changed(o.setLineItems(kept)));
      }
    });
    return m;
  }

  private LineItem fromItem(String itemId) throws Exception {
    Item it = item(itemId);
    LineItem li = new LineItem().setItem(new Reference().setId(itemId));
    // An unknown item id still yields a line that references the id but has no name or price, so
    // it adds 0 to the order total.
    return it == null ? li : li.setName(it.getName()).setPrice(it.getPrice()).setUnitName(it.getUnitName());
  }

  private LineItemFdParcelable addLine(String orderId, LineItem line) {
    synchronized (OrderStore.class) {
      Order o = OrderStore.get(orderId);
      if (o == null) return null;
      LineItem li = new LineItem(line).setId(OrderStore.newId("L"));
      List<LineItem> lines = o.hasLineItems() ? new ArrayList<>(o.getLineItems()) : new ArrayList<>();
      lines.add(li);
      changed(o.setLineItems(lines));
      return new LineItemFdParcelable(new LineItem(li));
    }
  }

  /** Stores the order with modifiedTime now, as the device does on every change. */
  private static Order changed(Order o) {
    return OrderStore.put(o.setModifiedTime(System.currentTimeMillis()));
  }

  private static OrderFdParcelable wrap(Order o) {
    return o == null ? null : new OrderFdParcelable(o);
  }

  // --- payments: answers go to the bound PaymentV3Connectors, which post them to the main thread

  private Object sale(SaleRequest request) throws Exception {
    SaleResponse response = new SaleResponse();
    if (declineNextSale) {
      declineNextSale = false;
      response.setMessage("Card declined");
    } else {
      long amount = request.getAmount();
      // The simulated guest tips 15 percent only for ON_SCREEN_BEFORE_PAYMENT, with integer
      // division: an amount of 2000 gives 300, an amount of 99 gives 14.
      long tip = request.getTipMode() == TipMode.ON_SCREEN_BEFORE_PAYMENT ? amount * TIP_PERCENT / 100 : 0;
      Payment p = new Payment().setId(OrderStore.newId("P")).setAmount(amount).setTipAmount(tip)
          .setTender(creditCard())
          .setEmployee(new Reference().setId(seed.getString("activeEmployee")))
          .setExternalPaymentId(request.getExternalId()).setResult(Result.SUCCESS)
          .setCreatedTime(System.currentTimeMillis());
      synchronized (OrderStore.class) {
        Order o = OrderStore.get(request.getOrderId());
        if (o != null) {
          p.setOrder(new Reference().setId(o.getId()));
          List<Payment> payments = o.hasPayments() ? new ArrayList<>(o.getPayments()) : new ArrayList<>();
          payments.add(new Payment(p));
          OrderStore.put(o.setPayments(payments));
        }
      }
      response.setPayment(p);
    }
    for (PaymentV3Connector c : connectors()) c.deliver(l -> l.onSaleResponse(response));
    return null;
  }

  private com.clover.sdk.v3.base.Tender creditCard() throws Exception {
    JSONArray a = seed.getJSONArray("tenders");
    for (int i = 0; i < a.length(); i++) {
      JSONObject t = a.getJSONObject(i);
      if (t.getString("label").equals("Credit Card")) {
        return new com.clover.sdk.v3.base.Tender().setId(t.getString("id")).setLabel(t.getString("label"))
            .setLabelKey(t.getString("labelKey"));
      }
    }
    return null;
  }

  private Object refund(RefundPaymentRequest request) {
    RefundPaymentResponse response = new RefundPaymentResponse().setSuccess(false);
    synchronized (OrderStore.class) {
      Order o = OrderStore.get(request.getOrderId());
      // Only a full refund of a payment on a stored order succeeds; a partial request leaves
      // success false and is still delivered to the connectors.
      if (o != null && o.hasPayments() && Boolean.TRUE.equals(request.getFullRefund())) {
        for (Payment p : o.getPayments()) {
          if (!p.getId().equals(request.getPaymentId())) continue;
          Refund r = new Refund().setId(OrderStore.newId("R")).setAmount(p.getAmount())
              .setTipAmount(p.getTipAmount()).setPayment(new Reference().setId(p.getId()))
              .setOrderRef(new Reference().setId(o.getId())).setCreatedTime(System.currentTimeMillis());
          List<Refund> refunds = o.hasRefunds() ? new ArrayList<>(o.getRefunds()) : new ArrayList<>();
          refunds.add(r);
          OrderStore.put(o.setRefunds(refunds));
          response.setSuccess(true);
        }
      }
    }
    for (PaymentV3Connector c : connectors()) c.deliver(l -> l.onRefundPaymentResponse(response));
    return null;
  }

  private List<PaymentV3Connector> connectors() {
    List<PaymentV3Connector> list = new ArrayList<>();
    for (ServiceConnection c : new LinkedHashSet<>(shadowOf(app).getBoundServiceConnections())) {
      if (c instanceof PaymentV3Connector) list.add((PaymentV3Connector) c);
    }
    return list;
  }

  // --- the binder: queryLocalInterface hands out, per AIDL descriptor, a proxy with the written
  // methods; every call's ResultStatus is set OK, unwritten methods answer nothing

  /** One AIDL method; gets the AIDL arguments. */
  interface Impl {
    Object call(Object[] args) throws Exception;
  }

  static final class ServiceBinder extends Binder {
    private final Map<String, IInterface> services = new ConcurrentHashMap<>();

    <T extends IInterface> void serve(Class<T> aidl, Map<String, Impl> methods) {
      services.put(aidl.getName(), aidl.cast(Proxy.newProxyInstance(aidl.getClassLoader(), new Class<?>[] {aidl},
          (self, m, args) -> {
            switch (m.getName()) {
              case "asBinder": return this;
              case "toString": return "CloverDevice." + aidl.getSimpleName();
              case "hashCode": return System.identityHashCode(self);
              case "equals": return self == args[0];
              default: break;
            }
            // Every ResultStatus argument is set OK before the failing check, so a method listed
            // in failing throws a RemoteException with its status already OK.
            if (args != null) {
              for (Object a : args) if (a instanceof ResultStatus) ((ResultStatus) a).setStatus(ResultStatus.OK, "OK");
            }
            if (current.failing.contains(m.getName())) throw new RemoteException(m.getName() + " failed");
            Impl impl = methods.get(m.getName());
            if (impl != null) return impl.call(args);
            // Methods without an Impl do nothing and answer false, 0, 0L or null by return type,
            // so a caller gets empty results rather than an error.
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
          })));
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
      return services.get(descriptor);
    }
  }

  // --- providers

  /** content://com.clover.merchants/accounts: one row, column account_name. */
  public static class AccountsProvider extends BaseProvider {
    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {"account_name"});
      c.addRow(new Object[] {current.account.name});
      return c;
    }
  }

  /** content://com.clover.service.provider: call("setCustomerMode", "ENABLED" | "DISABLED"). */
  public static class CustomerModeProvider extends BaseProvider {
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
      if ("setCustomerMode".equals(method)) current.customerModeStates.add(arg);
      return new Bundle();
    }
  }

  /**
   * content://com.clover.receiptfilefactory/receipts: insert names a new receipt file, whose bytes
   * the caller's openOutputStream writes into receiptFiles.
   */
  public static class ReceiptFileProvider extends BaseProvider {
    @Override
    public Uri insert(Uri uri, ContentValues values) {
      Uri file = Uri.withAppendedPath(uri, OrderStore.newId("F") + "." + values.getAsString("file_ext"));
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      current.receiptFiles.put(file.toString(), bytes);
      shadowOf(getContext().getContentResolver()).registerOutputStream(file, bytes);
      return file;
    }
  }

  public abstract static class BaseProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }
}
