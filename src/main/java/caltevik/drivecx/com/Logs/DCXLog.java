/*
 * Records log messages in two places at once: a dated text entry handed to
 * DCXSharedPreferences.addPaymentLog and a DCXLogItem appended to the static in-memory LOGS list.
 * Every error-level call also hands an exception to Rollbar, while info and debug calls stay on
 * the device. The ia, ea and da variants take their title from the calling Context's class name
 * instead of an explicit title. sendLog ships the whole stored text log to Rollbar as one debug
 * message.
 */
package caltevik.drivecx.com.Logs;

import android.content.Context;
import android.widget.Toast;

import com.rollbar.android.Rollbar;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DCXLog {

    /**
     * Shared by every caller in the process and only appended to here; unlike the stored text log,
     * these entries live only in memory.
     */
    public static List<DCXLogItem> LOGS = new ArrayList<>();

    public static void i(Context context, String title, String string) {
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(INFO) " + title + ":\n" + string);
        LOGS.add(new DCXLogItem(title, string, DCXLogItemType.INFO));
    }

    /**
     * The message is wrapped in a new Exception, so Rollbar gets an error whose stack trace
     * includes the caller's frames.
     */
    public static void e(Context context, String title, String string) {
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(ERROR) " + title + ":\n" + string);
        LOGS.add(new DCXLogItem(title, string, DCXLogItemType.ERROR));
        sendToRollbar(context, new Exception(string));
    }

    public static void e(Context context, Exception e) {
        // The exception's class name serves as the title; a null message is concatenated as the
        // text "null".
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(ERROR) " + e.getClass().getName() + ":\n" + e.getMessage());
        LOGS.add(new DCXLogItem(e.getClass().getName(), e.getMessage(), DCXLogItemType.ERROR));
        sendToRollbar(context, e);
    }

    public static void e(Context context, String title, Exception e) {
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(ERROR) " + title + ":\n" + e.getMessage());
        LOGS.add(new DCXLogItem(title, e.getMessage(), DCXLogItemType.ERROR));
        sendToRollbar(context, e);
    }

    public static void d(Context context, String title, String string) {
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(DEBUG) " + title + ":\n" + string);
        LOGS.add(new DCXLogItem(title, string, DCXLogItemType.DEBUG));
    }


    public static void ia(Context context, String string) {
        // The stored text removes every occurrence of the package name from the class name, e.g.
        // package p and class p.ui.Main give .ui.Main, while the LOGS item keeps the full class
        // name.
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(INFO) " + context.getClass().getName().replace(context.getPackageName(), "") + ":\n" + string);
        LOGS.add(new DCXLogItem(context.getClass().getName(), string, DCXLogItemType.INFO));
    }

    public static void ea(Context context, String string) {
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(ERROR) " + context.getClass().getName().replace(context.getPackageName(), "") + ":\n" + string);
        LOGS.add(new DCXLogItem(context.getClass().getName(), string, DCXLogItemType.ERROR));
        sendToRollbar(context, new Exception(string));
    }

    public static void da(Context context, String string) {
        new DCXSharedPreferences(context).addPaymentLog(getDate() + "\n(DEBUG) " + context.getClass().getName().replace(context.getPackageName(), "") + ":\n" + string);
        LOGS.add(new DCXLogItem(context.getClass().getName(), string, DCXLogItemType.DEBUG));
    }

    /**
     * Sends the stored log as it stands; DCXLogActivity clears it only after this returns.
     */
    public static void sendLog(Context context) {
        sendToRollbar(context, new DCXSharedPreferences(context).getPaymentLog());
        Toast.makeText(context, "LOG IS BEING SENT TO ROLLBAR", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds day/month/year in the device's default time zone without zero padding, so
     * single-digit days and months stay one digit.
     */
    public static String getDate() {
        Date d = new Date();
        // Date's month is zero-based and its year counts from 1900
        return d.getDate() + "/" + (d.getMonth() + 1) + "/" + (d.getYear() + 1900);
    }

    ///     ROLLBAR SENDER      ///

    static void sendToRollbar(Context context, Exception e) {
        Rollbar.init(context);
        Rollbar mRollbar = Rollbar.instance();

        if (mRollbar == null) {
            return;
        }

        if (AppSingleton.getInstance().getMerchant() != null && mRollbar != null) {
            String phoneNumber = AppSingleton.getInstance().getMerchant().getPhoneNumber();
            if (phoneNumber == null) {
                phoneNumber = "";
            }

            mRollbar.setPersonData(AppSingleton.getInstance().getMerchantId(), AppSingleton.getInstance().getMerchant().getName(), phoneNumber);
        }

        mRollbar.error(e);

        e.printStackTrace();
    }

    /**
     * Same person-data setup as the Exception overload, but the text is sent at debug level and
     * nothing is printed locally.
     */
    static void sendToRollbar(Context context, String log) {
        Rollbar.init(context);
        Rollbar mRollbar = Rollbar.instance();

        if (mRollbar == null) {
            return;
        }

        if (AppSingleton.getInstance().getMerchant() != null && mRollbar != null) {
            String phoneNumber = AppSingleton.getInstance().getMerchant().getPhoneNumber();
            if (phoneNumber == null) {
                phoneNumber = "";
            }

            mRollbar.setPersonData(AppSingleton.getInstance().getMerchantId(), AppSingleton.getInstance().getMerchant().getName(), phoneNumber);
        }

        mRollbar.debug(log);
    }
}
