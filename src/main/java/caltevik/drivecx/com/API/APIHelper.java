package caltevik.drivecx.com.API;

import android.content.Context;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads what every request needs from the stored preferences and computes the two signatures.
 * Nothing here is cached; each call reads the preferences again.
 */
public class APIHelper {

    /**
     * Key of the register signature, used before the device has a client id or a secret.
     */
    private static final String REGISTRATION_KEY = "dcx-device-registration";

    public static String getDriveCXBaseURL(Context context) {
        return new DCXSharedPreferences(context).getDriveCXBaseURL();
    }

    /**
     * register/ paths sit under the same root as client/ and survey/.
     */
    public static String getDriveCXBaseURLToRegister(Context context) {
        return getDriveCXBaseURL(context);
    }

    public static String getClientId(Context context) {
        return new DCXSharedPreferences(context).getClientId();
    }

    /**
     * The current app location chosen in settings.
     */
    public static String getLocation(Context context) {
        return new DCXSharedPreferences(context).getCurrentLocation();
    }

    public static String getOmnivoreAPIKey(Context context) {
        return new DCXSharedPreferences(context).getOmnivoreAPIKey();
    }

    public static String getOmnivoreLocationId(Context context) {
        return new DCXSharedPreferences(context).getOmnivoreLocationId();
    }

    /**
     * HMAC-SHA256 of the stored client id keyed with the stored secret API key, in lowercase hex.
     * Null before login stores both, so the field is left out of the form.
     */
    public static String getSignature(Context context) {
        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(context);
        return hmacSha256(dcxSharedPreferences.getClientId(), dcxSharedPreferences.getSecretApiKey());
    }

    /**
     * HMAC-SHA256 of the stored IP address keyed with the registration key, in lowercase hex.
     */
    public static String getRegisterSignature(Context context) {
        return hmacSha256(new DCXSharedPreferences(context).getIpAddress(), REGISTRATION_KEY);
    }

    public static String hmacSha256(String message, String key) {
        if (message == null || key == null) {
            return null;
        }
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(utf8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(utf8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
