// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.connector.sdk.v3;

import android.os.IInterface;
import android.os.RemoteException;
import com.clover.sdk.v3.remotepay.RefundPaymentRequest;
import com.clover.sdk.v3.remotepay.SaleRequest;

/** The device's payment service; answers come back through PaymentV3Connector's listeners. */
public interface IPaymentServiceV3 extends IInterface {
  void sale(SaleRequest request) throws RemoteException;

  void refundPayment(RefundPaymentRequest request) throws RemoteException;
}
