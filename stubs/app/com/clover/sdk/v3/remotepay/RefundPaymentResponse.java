// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.sdk.v3.remotepay;

/** A refund answer: whether the payment was refunded. */
public class RefundPaymentResponse extends RemotePayMessage {
  public RefundPaymentResponse setSuccess(Boolean v) { put("success", v); return this; }

  public boolean isSuccess() { return Boolean.TRUE.equals(get("success")); }
}
