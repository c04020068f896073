/*
 * Runs a chain of background Clover SDK lookups each time the screen resumes. The chain fetches
 * the app's current subscription, then the merchant, then the tender list, then an auth token, and
 * each task starts the next one from its onPostExecute. The results go into the AppSingleton, with
 * the merchant added into the subscription JSON first, and the chain ends by launching
 * SplashActivity. The tasks share the connector and account fields, and connect only recreates
 * them when the Wi-Fi check passes. A null app or merchant stops the chain.
 */
package caltevik.drivecx.com.SetupScreens;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.util.CloverAuth;
import com.clover.sdk.v1.BindingException;
import com.clover.sdk.v1.ClientException;
import com.clover.sdk.v1.ServiceException;
import com.clover.sdk.v1.merchant.Merchant;
import com.clover.sdk.v1.merchant.MerchantConnector;
import com.clover.sdk.v1.tender.Tender;
import com.clover.sdk.v1.tender.TenderConnector;
import com.clover.sdk.v3.apps.App;
import com.clover.sdk.v3.apps.AppSubscription;
import com.clover.sdk.v3.apps.AppsConnector;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSubscriptionActivity extends AppCompatActivity {

    /**
     * Resolved once in onResume and reused by all three connectors and by the token request.
     */
    private Account account;
    private MerchantConnector merchantConnector;
    private AppsConnector appsConnector;
    private TenderConnector tenderConnector;
    private Context mContext = this;
    /**
     * Set by AppAsyncTask only when the app has a current subscription, then extended with the
     * merchant before being stored as a string.
     */
    private JSONObject subscriptionJSONObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_subscription);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looks up the account only on the first resume; if none exists the activity closes
        // without connecting.
        if (account == null) {
            account = CloverAccount.getAccount(this);
            if (account == null) {
                finish();
                return;
            }
        }

        // Runs on every resume, so each return to this screen restarts the whole lookup chain.
        connect();
    }

    /**
     * Does nothing when the Wi-Fi check fails; otherwise it drops any existing connectors before
     * creating new ones, so a repeated resume does not leave earlier ones bound.
     */
    private void connect() {
        if (HelperMethods.checkWifiLevel(this)) {
            disconnect();
            if (account != null) {
                appsConnector = new AppsConnector(this, account);
                merchantConnector = new MerchantConnector(this, account, null);
                tenderConnector = new TenderConnector(this, account, null);
                new AppAsyncTask().execute();
            }
        }
    }

    private void disconnect() {
        if (appsConnector != null) {
            appsConnector.disconnect();
            appsConnector = null;
        }
        if (merchantConnector != null) {
            merchantConnector.disconnect();
            merchantConnector = null;
        }
        if (tenderConnector != null) {
            tenderConnector.disconnect();
            tenderConnector = null;
        }
    }

    /**
     * Present RebootErrorActivity
     */
    public void onError() {
        Intent intent = new Intent(this, RebootErrorActivity.class);
        startActivity(intent);
    }

    /**
     * First step: fetches this app's record; on any of the caught SDK exceptions it returns null
     * and no later step runs.
     */
    private class AppAsyncTask extends AsyncTask<Void, Void, App> {

        @Override
        protected App doInBackground(Void... params) {

            App app = null;

            try {
                app = appsConnector.getApp();
                Log.i("AppAsyncTask","App");
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            }
            return app;
        }

        @Override
        protected final void onPostExecute(App app) {
            if (app != null) {
                // we should have a non null app object
                AppSubscription currentSubscription = app.getCurrentSubscription();
                if (currentSubscription != null) {
                    subscriptionJSONObject = currentSubscription.getJSONObject();
                }
                new MerchantAsyncTask().execute();
            }
        }
    }

    /**
     * Second step: on any exception it starts RebootErrorActivity and returns null, which ends the
     * chain.
     */
    private class MerchantAsyncTask extends AsyncTask<Void, Void, Merchant> {

        @Override
        protected Merchant doInBackground(Void... params) {
            Merchant merchant = null;
            try {
                merchant = merchantConnector.getMerchant();
            } catch (Exception exception) {
                onError();
                exception.printStackTrace();
            }
            return merchant;
        }

        @Override
        protected final void onPostExecute(Merchant merchant) {
            if (merchant != null) {
                String merchantId = merchant.getId();
                try {
                    // Stores the merchant under the key "merchant" so it is included when the JSON
                    // is serialized into the singleton below.
                    subscriptionJSONObject.put("merchant", merchant);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String deviceId = merchant.getDeviceId();
                Locale locale = merchant.getLocale();
                String country = locale.getCountry();
                AppSingleton.getInstance().setSubscriptionString(subscriptionJSONObject.toString());
                AppSingleton.getInstance().setMerchant(merchant);
                AppSingleton.getInstance().setMerchantId(merchantId);
                AppSingleton.getInstance().setDeviceId(deviceId);
                AppSingleton.getInstance().setCountry(country);
                new TenderAppAsyncTask().execute();
            }
        }
    }

    /**
     * Third step: a failed lookup still stores a null list and continues to the token step.
     */
    private class TenderAppAsyncTask extends AsyncTask<Void, Void, List<Tender>> {

        @Override
        protected List<Tender> doInBackground(Void... params) {

            List<Tender> tenderList = null;

            try {
                tenderList = tenderConnector.getTenders();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            }
            return tenderList;
        }

        @Override
        protected final void onPostExecute(List<Tender> tenderList) {
            AppSingleton.getInstance().setListOfTenders(tenderList);
            // Only the tender connector is released here; the apps and merchant connectors stay
            // open until the next disconnect call.
            tenderConnector.disconnect();
            tenderConnector = null;
            new RetrieveCloverAccessTokenAsyncTask().execute();
        }
    }

    /**
     * Last step: authenticates the account. A failure yields a null token, which is still stored
     * before SplashActivity is shown.
     */
    private class RetrieveCloverAccessTokenAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Kept as a field so the return statement can read it after the try block, whichever
         * exception was caught.
         */
        CloverAuth.AuthResult authenticationResult = null;

        @Override
        protected final String doInBackground(Void... params) {
            try {
                authenticationResult = CloverAuth.authenticate(mContext, account);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // authentication may have failed above
            return authenticationResult != null ? authenticationResult.authToken : null;
        }

        @Override
        protected final void onPostExecute(String accessToken) {
            // Handle storing the token...
            AppSingleton.getInstance().setCloverAccessToken(accessToken);

            Intent intent = new Intent(mContext, SplashActivity.class);
            startActivity(intent);
            // Passing zero for both animations makes the switch to the splash screen happen
            // without a transition.
            overridePendingTransition(0, 0);
        }
    }

}
