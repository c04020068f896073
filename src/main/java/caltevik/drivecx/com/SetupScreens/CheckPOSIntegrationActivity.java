/*
 * Runs a startup chain of three Retrofit calls and then opens MainNavigationActivity.
 * fetchIPAddress stores the device IP, sendCloverSubscriptionInformation follows, and
 * checkPosIntegration saves POS-related flags to DCXSharedPreferences. Each call starts from the
 * previous one's success callback. Every failure, and the end of the chain, lands on
 * navigateToMain. The IP and POS configuration responses are also serialized with Gson and passed
 * to SaveDataModel.
 */
package caltevik.drivecx.com.SetupScreens;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;

import caltevik.drivecx.com.API.Client.FetchIPAddress.IPAddressModel;
import caltevik.drivecx.com.API.Client.PosIntegration.PosIntegrationModel;
import caltevik.drivecx.com.API.Client.SendSubscriptionInformation.SendSubscriptionInformationModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.R;

import retrofit2.Call;
import retrofit2.Response;

public class CheckPOSIntegrationActivity extends AppCompatActivity
{
    /**
     * Used inside the Retrofit callbacks, where `this` would mean the callback object.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_subscription);

        fetchIPAddress();


    }

    /**
     * Returns the telephony device id only when READ_PHONE_STATE is granted; otherwise null, which
     * is then passed to getPosIntegration unchanged.
     */
    private String getTelephonyDeviceId() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        String deviceId = null;

        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (res == PackageManager.PERMISSION_GRANTED)
        {
            // the phone has the right permissions. Lets' read the deviceId
            deviceId = telephonyManager.getDeviceId();

            Log.i("SplashActivity", "DeviceId: " + deviceId);
        }

        return deviceId;
    }

    private void fetchIPAddress()
    {
        IPAddressModel.fetchIPAddress(mContext, "406", new retrofit2.Callback<IPAddressModel>()
        {
            @Override
            public void onResponse(Call<IPAddressModel> call, Response<IPAddressModel> response)
            {
                // The body is serialized even when null, in which case Gson writes "null".
                SaveDataModel.saveDataToClient(mContext, new Gson().toJson(response.body()), "fetch_ip_address");

                Log.i("SaveDataInterface", "onResponse");

                String ipAddress = response.body() == null ? null : response.body().getIPAddress();

                // With no IP address, or an error status, the chain skips the subscription call and
                // goes to the main screen, as a failure does.
                if (ipAddress == null)
                {
                    navigateToMain();
                    return;
                }

                DCXSharedPreferences sp = new DCXSharedPreferences(mContext);
                sp.setIpAddress(ipAddress);

                sendCloverSubscriptionInformation();
            }

            @Override
            public void onFailure(Call<IPAddressModel> call, Throwable t)
            {
                Log.i("SaveDataInterface", "onFailure");

                navigateToMain();
            }
        });
    }

    private void sendCloverSubscriptionInformation()
    {
        SendSubscriptionInformationModel.sendSubscriptionInformation(mContext, new retrofit2.Callback<SendSubscriptionInformationModel>()
        {
            @Override
            public void onResponse(Call<SendSubscriptionInformationModel> call, Response<SendSubscriptionInformationModel> response)
            {
                // The subscription response's body and status are not inspected; any response
                // moves on to the POS check.
                checkPosIntegration();
            }

            @Override
            public void onFailure(Call<SendSubscriptionInformationModel> call, Throwable t)
            {
                navigateToMain();
            }
        });
    }

    private void checkPosIntegration()
    {
        PosIntegrationModel.getPosIntegration(mContext, getTelephonyDeviceId(), new retrofit2.Callback<PosIntegrationModel>() {
            @Override
            public void onResponse(Call<PosIntegrationModel> call, Response<PosIntegrationModel> response)
            {
                SaveDataModel.saveDataToRegister(mContext, new Gson().toJson(response.body()), "fetch_pos_configuration");

                /// Now we have POS integration saved, launch the main navigation activity
                DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(mContext);

                PosIntegrationModel posIntegrationModel = response.body();

                // Preferences change only for a non-null body that reports success. Otherwise the
                // stored flags are left untouched and the chain still navigates on.
                if (posIntegrationModel != null && posIntegrationModel.getSuccess())
                {
                    boolean isOrderAtTableEnabled = posIntegrationModel.isOrderAtTableEnabled();
                    boolean isPayAtTableEnabled = posIntegrationModel.isPayAtTableEnabled();

                    boolean isOmnivore = false;

                    if (posIntegrationModel.getPOSIntegrator() != null) {
                        isOmnivore = posIntegrationModel.getPOSIntegrator().equals("Omnivore");
                    }

                    sharedPreferences.setIsOmnivore(isOmnivore);

                    boolean isPosIntegrationEnabled = false;

                    // POS connection is allowed only when the integrator is CloverFlex or Omnivore
                    // and order-at-table or pay-at-table is on. For example, CloverFlex with only
                    // pay-at-table allows it, while Omnivore with both off does not.
                    if (posIntegrationModel.getPOSIntegrator() != null
                            && (posIntegrationModel.getPOSIntegrator().equals("CloverFlex") || posIntegrationModel.getPOSIntegrator().equals("Omnivore"))) {
                        isPosIntegrationEnabled = true;
                    }

                    if (isPosIntegrationEnabled && (isOrderAtTableEnabled || isPayAtTableEnabled)) {
                        sharedPreferences.setAllowToPOSConnect(true);
                    } else {
                        sharedPreferences.setAllowToPOSConnect(false);
                        // Also switches off connectToPos, so a connection enabled earlier doesn't
                        // stay on once it is no longer allowed.
                        sharedPreferences.setConnectToPos(false);

                    }
                }

                navigateToMain();
            }

            @Override
            public void onFailure(Call<PosIntegrationModel> call, Throwable t)
            {
                navigateToMain();
            }
        });
    }

    /**
     * Starts the main screen with no transition animation. This activity is not finished here.
     */
    private void navigateToMain()
    {
        Intent mainActivity = new Intent(mContext, MainNavigationActivity.class);

        startActivity(mainActivity);
        overridePendingTransition(0, 0);
    }
}
