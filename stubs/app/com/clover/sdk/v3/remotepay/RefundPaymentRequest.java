// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.sdk.v3.remotepay;

public class RefundPaymentRequest extends RemotePayMessage {
  public RefundPaymentRequest setOrderId(String v) { put("orderId", v); return this; }
  public RefundPaymentRequest setPaymentId(String v) { put("paymentId", v); return this; }
  public RefundPaymentRequest setFullRefund(Boolean v) { put("fullRefund", v); return this; }

  public String getOrderId() { return (String) get("orderId"); }
  public String getPaymentId() { return (String) get("paymentId"); }
  public Boolean getFullRefund() { return (Boolean) get("fullRefund"); }
}
