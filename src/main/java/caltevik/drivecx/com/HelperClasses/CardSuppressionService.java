package caltevik.drivecx.com.HelperClasses;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 *  This is a service that can be enabled and will run in the background to attempt to suppress
 *  the default Clover dialog that shows up when a card is inserted or swiped.
 */
public class CardSuppressionService extends Service {
    private BroadcastReceiver suppressCardInsertedIntentReceiver = null;
    private static final String ACTION_BROADCAST_CARD_SWIPED = "com.clover.intent.action.broadcast.CARD_SWIPED";
    private static final String ACTION_BROADCAST_CARD_INSERTED = "com.clover.intent.action.broadcast.CARD_INSERTED";
    /**
     * Higher than the default priority of 0, so this receiver runs before lower-priority receivers
     * of the ordered card broadcasts and can abort them.
     */
    private static final int PRIORITY_INTERCEPT = 200;

    /** Static helpers to start and stop the service */
    public static void start(Context context) {
        Intent intent = new Intent(context, CardSuppressionService.class);
        context.startService(intent);
    }
    public static void stop(Context context) {
        Intent intent = new Intent(context, CardSuppressionService.class);
        context.stopService(intent);
    }

    /** Starts the Service, returns START_STICKY */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("IntentSuppress", "Intent suppression background service is starting");
        // START_STICKY lets the system recreate the service after killing it, which registers the
        // receiver again in onCreate. The intent may then be null.
        return START_STICKY;
    }

    /** Binding is not supported */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** These are the functions that deal with the creating of the broadcast receiver so that we can intercept the CARD_INSERTED response */
    @Override
    public void onCreate() {
        //Create the intent filter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BROADCAST_CARD_INSERTED);
        intentFilter.addAction(ACTION_BROADCAST_CARD_SWIPED);

        //Set the broadcast priority used to intercept the card broadcasts
        intentFilter.setPriority(PRIORITY_INTERCEPT);

        //Initialize the broadcaster only if it's null
        if (suppressCardInsertedIntentReceiver == null) {
            suppressCardInsertedIntentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent != null ? intent.getAction() : null;
                    if (ACTION_BROADCAST_CARD_INSERTED.equals(action) || ACTION_BROADCAST_CARD_SWIPED.equals(action)) {
                        // Aborting only has an effect on ordered broadcasts. Plain broadcasts are
                        // left to reach every receiver.
                        if (isOrderedBroadcast()) {
                            abortBroadcast();
                        }
                    }
                }
            };
            // Registered at runtime, so interception lasts only while this service is alive.
            registerReceiver(suppressCardInsertedIntentReceiver, intentFilter);
            Log.i("IntentSuppress", "Intent suppression background service broadcast receiver created");
        }
    }

    /** Destroy the background service,
     * Unregisters the broadcast receiver so that card broadcasts are no longer intercepted */
    @Override
    public void onDestroy() {
        if (suppressCardInsertedIntentReceiver != null) {
            // Unregistering is required before the service goes away, or the receiver leaks.
            // Clearing the field makes a repeated onDestroy do nothing.
            unregisterReceiver(suppressCardInsertedIntentReceiver);
            suppressCardInsertedIntentReceiver = null;
            Log.i("IntentSuppress", "Intent suppression background service broadcast receiver destroyed");
        }

        super.onDestroy();
    }
}
