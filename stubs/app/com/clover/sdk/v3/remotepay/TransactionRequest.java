// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.v3.payments.TipMode;

/**
 * Each setter stores its value as a JSON entry through RemotePayMessage.put and returns this for
 * chaining; validate throws IllegalArgumentException when the amount is missing or not positive,
 * or the external id is null.
 */
public abstract class TransactionRequest extends RemotePayMessage {
  public TransactionRequest setAutoAcceptSignature(Boolean v) { put("autoAcceptSignature", v); return this; }
  public TransactionRequest setCardEntryMethods(Integer v) { put("cardEntryMethods", v); return this; }
  public TransactionRequest setExternalId(String v) { put("externalId", v); return this; }
  public TransactionRequest setDisableCashback(Boolean v) { put("disableCashback", v); return this; }
  public TransactionRequest setType(TransactionType v) { put("type", v); return this; }
  public TransactionRequest setAllowOfflinePayment(Boolean v) { put("allowOfflinePayment", v); return this; }
  public TransactionRequest setTipMode(TipMode v) { put("tipMode", v); return this; }
  public TransactionRequest setOrderId(String v) { put("orderId", v); return this; }
  public TransactionRequest setTaxAmount(Long v) { put("taxAmount", v); return this; }
  public TransactionRequest setAmount(Long v) { put("amount", v); return this; }

  public Long getAmount() { return (Long) get("amount"); }
  public TipMode getTipMode() { return (TipMode) get("tipMode"); }
  public String getOrderId() { return (String) get("orderId"); }
  public String getExternalId() { return (String) get("externalId"); }

  /** Refuses a request the device would refuse. */
  public void validate() {
    Long amount = getAmount();
    if (amount == null || amount <= 0) {
      throw new IllegalArgumentException("Invalid request: the amount must be greater than zero");
    }
    if (getExternalId() == null) {
      throw new IllegalArgumentException("Invalid request: an external id is required");
    }
  }
}
