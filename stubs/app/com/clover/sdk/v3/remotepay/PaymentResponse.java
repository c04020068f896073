// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.v3.payments.Payment;

/** A payment answer: the Payment when approved, otherwise none and a message. */
public class PaymentResponse extends RemotePayMessage {
  private Payment payment;

  public PaymentResponse setPayment(Payment p) {
    payment = p;
    put("payment", p == null ? null : p.getJSONObject());
    return this;
  }

  public PaymentResponse setMessage(String m) { put("message", m); return this; }

  public Payment getPayment() { return payment; }
  public boolean isNotNullPayment() { return payment != null; }
  public String getMessage() { return (String) get("message"); }
}
