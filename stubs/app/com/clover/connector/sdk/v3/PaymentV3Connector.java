// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.connector.sdk.v3;

import android.accounts.Account;
import android.content.Context;
import android.os.IBinder;
import com.clover.sdk.v1.ServiceConnector;
import com.clover.sdk.v3.remotepay.AuthResponse;
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse;
import com.clover.sdk.v3.remotepay.CloseoutResponse;
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest;
import com.clover.sdk.v3.remotepay.ManualRefundResponse;
import com.clover.sdk.v3.remotepay.PaymentResponse;
import com.clover.sdk.v3.remotepay.PreAuthResponse;
import com.clover.sdk.v3.remotepay.ReadCardDataResponse;
import com.clover.sdk.v3.remotepay.RefundPaymentResponse;
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse;
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse;
import com.clover.sdk.v3.remotepay.SaleResponse;
import com.clover.sdk.v3.remotepay.TipAdded;
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse;
import com.clover.sdk.v3.remotepay.VaultCardResponse;
import com.clover.sdk.v3.remotepay.VerifySignatureRequest;
import com.clover.sdk.v3.remotepay.VoidPaymentResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Binds to the device's payment service the way the SDK's other connectors bind (an intent with its
 * own action, package com.clover.engine) and hands the service's answers to the listeners on the
 * main thread.
 */
public class PaymentV3Connector extends ServiceConnector<IPaymentServiceV3> {
  private static final String ACTION = "com.clover.connector.sdk.v3.PAYMENT_SERVICE_V3";
  private static final String PACKAGE = "com.clover.engine";

  private final List<PaymentServiceListener> listeners = new CopyOnWriteArrayList<>();

  public PaymentV3Connector(Context context, Account account, OnServiceConnectedListener client) {
    super(context, account, client);
  }

  @Override
  protected String getServiceIntentAction() {
    return ACTION;
  }

  @Override
  protected String getServiceIntentPackage() {
    return PACKAGE;
  }

  @Override
  protected IPaymentServiceV3 getServiceInterface(IBinder binder) {
    // A binder from another process gives null here, because queryLocalInterface returns only an
    // interface attached in the same process. Clover's connectors use the AIDL Stub.asInterface,
    // which would wrap such a binder in a proxy.
    return binder == null ? null
        : (IPaymentServiceV3) binder.queryLocalInterface(IPaymentServiceV3.class.getName());
  }

  public void addPaymentServiceListener(PaymentServiceListener listener) {
    listeners.add(listener);
  }

  public void removePaymentServiceListener(PaymentServiceListener listener) {
    listeners.remove(listener);
  }

  /** Called by the payment service: runs the event for each listener on the main thread. */
  public void deliver(Consumer<PaymentServiceListener> event) {
    mHandler.post(() -> {
      for (PaymentServiceListener l : listeners) event.accept(l);
    });
  }

  public interface PaymentServiceListener {
    void onPaymentResponse(PaymentResponse response);
    void onRefundPaymentResponse(RefundPaymentResponse response);
    void onTipAdded(TipAdded tipAdded);
    void onVoidPaymentResponse(VoidPaymentResponse response);
    void onRetrievePaymentResponse(RetrievePaymentResponse response);
    void onVaultCardResponse(VaultCardResponse response);
    void onManualRefundResponse(ManualRefundResponse response);
    void onPreAuthResponse(PreAuthResponse response);
    void onAuthResponse(AuthResponse response);
    void onSaleResponse(SaleResponse response);
    void onCapturePreAuthResponse(CapturePreAuthResponse response);
    void onTipAdjustAuthResponse(TipAdjustAuthResponse response);
    void onVerifySignatureRequest(VerifySignatureRequest request);
    void onRetrievePendingPaymentsResponse(RetrievePendingPaymentsResponse response);
    void onReadCardDataResponse(ReadCardDataResponse response);
    void onConfirmPaymentRequest(ConfirmPaymentRequest request);
    void onCloseoutResponse(CloseoutResponse response);
  }
}
