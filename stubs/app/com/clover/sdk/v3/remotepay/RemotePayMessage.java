// Replacement for the Clover payment connector library (com.clover.connector.sdk.v3 and
// com.clover.sdk.v3.remotepay), which no registry serves: only the members the app uses.
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.GenericClient;
import com.clover.sdk.GenericParcelable;
import org.json.JSONException;
import org.json.JSONObject;

/** Base of the messages: GenericParcelable keeps the fields in a JSON object and prints it. */
public abstract class RemotePayMessage extends GenericParcelable {
  private final GenericClient<RemotePayMessage> client = new GenericClient<>(this);

  @Override
  protected GenericClient getGenericClient() {
    return client;
  }

  void put(String key, Object value) {
    try {
      client.getJSONObject().put(key, value == null ? JSONObject.NULL : value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  Object get(String key) {
    Object v = client.getJSONObject().opt(key);
    return v == JSONObject.NULL ? null : v;
  }
}
