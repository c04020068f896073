package caltevik.drivecx.com.SetupScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import caltevik.drivecx.com.AllOrders.ViewAllOrdersActivity;
import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreCreateTicket;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.Logs.DCXLogActivity;
import caltevik.drivecx.com.OpenOrders.ViewOpenOrdersActivity;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Report.View.Activities.ViewFlashReportActivity;

/**
 * The server's home screen. New order and open orders need a POS connection (new order only for
 * order at table); pay a bill is offered only without one.
 */
public class MainNavigationActivity extends AppCompatActivity {

    private AppCompatActivity mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);
    }

    /**
     * The settings screens can change the POS preferences, so the buttons are set on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
        boolean connectToPos = dcxSharedPreferences.getConnectToPos();
        boolean orderAtTable = dcxSharedPreferences.getPayOrOrderAtTable() == DCXSharedPreferences.PayAtTableOrOrderAtTable.ORDER_AT_TABLE;

        findViewById(R.id.main_navigation_new_order_button).setVisibility(connectToPos && orderAtTable ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_navigation_open_orders_button).setVisibility(connectToPos ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_navigation_pay_bill_button).setVisibility(connectToPos ? View.GONE : View.VISIBLE);
    }

    public void newOrderClicked(View view) {
        if (new DCXSharedPreferences(mContext).getIsOmnivoreAndPOSEnabled()) {
            navigateTo(new Intent(mContext, OmnivoreCreateTicket.class));
        } else {
            navigateTo(new Intent(mContext, CloverCreateOrderActivity.class));
        }
    }

    public void openOrdersClicked(View view) {
        navigateTo(new Intent(mContext, ViewOpenOrdersActivity.class));
    }

    public void allOrdersClicked(View view) {
        navigateTo(new Intent(mContext, ViewAllOrdersActivity.class));
    }

    /**
     * A null order clears the previous order's state before the bill info screen opens.
     */
    public void payBillClicked(View view) {
        PaymentFlow.showBillInfoScreenOrProceedToFlow(mContext, null);
    }

    public void settingsClicked(View view) {
        Intent intent = new Intent(mContext, ConfigLoginActivity.class);
        intent.putExtra("fromMainNavigation", true);
        navigateTo(intent);
    }

    public void flashReportClicked(View view) {
        navigateTo(new Intent(mContext, ViewFlashReportActivity.class));
    }

    public void paymentLogClicked(View view) {
        navigateTo(new Intent(mContext, DCXLogActivity.class));
    }

    private void navigateTo(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Back is ignored: below this screen is only the start-up check, which would run again.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
