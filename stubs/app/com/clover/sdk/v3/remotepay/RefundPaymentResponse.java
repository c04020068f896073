// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.v3.payments.Refund;

/** A refund answer: success and the Refund recorded on the order. */
public class RefundPaymentResponse extends RemotePayMessage {
  private Refund refund;

  public RefundPaymentResponse setSuccess(Boolean v) { put("success", v); return this; }

  public RefundPaymentResponse setRefund(Refund r) {
    refund = r;
    put("refund", r == null ? null : r.getJSONObject());
    return this;
  }

  public boolean isSuccess() { return Boolean.TRUE.equals(get("success")); }
  public Refund getRefund() { return refund; }
}
