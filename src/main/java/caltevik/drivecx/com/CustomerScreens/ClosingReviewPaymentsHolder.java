/*
 * Fills one row of the closing review list, either for a single guest payment or for the
 * order-level summary of amounts paid earlier, with isOrder recording which. A payment row sets
 * its card or cash label and its status at once. Unless Omnivore with a POS is enabled, it then
 * fetches the Clover order in the background through OrderConnector and relabels the row Refunded
 * if a refund points at this payment. Taps on unpaid cash rows report the row index through
 * unpaidCashPaymentSelected, and other payment rows open the manage dialog with their Payment.
 * Summary rows ignore taps.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.BindingException;
import com.clover.sdk.v1.ClientException;
import com.clover.sdk.v1.ServiceException;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderConnector;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Refund;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ClosingReviewScreenPaymentSelected;

import java.util.Iterator;

public class ClosingReviewPaymentsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;

    private TextView mAmountLabel;
    private TextView mStatusLabel;

    private ClosingReviewScreenPaymentSelected mClosingReviewScreenPaymentSelected;

    private OrderPayment mOrderPayment;
    private Order mCloverOrder;

    /**
     * Set in onOrderPayment and read in onClick, so a payment row has to be bound before a tap is
     * handled.
     */
    private Boolean mIsCreditPayment;
    private Boolean mIsPaid;
    private OrderConnector mOrderConnector;
    private DCXSharedPreferences mDcxSharedPreferences;

    /**
     * True for the summary row; getOrder, updatePaymentStatus and onClick all return early when it
     * is set.
     */
    private boolean isOrder = false;

    /**
     * Adapter position at bind time, passed back to the screen when an unpaid cash row is tapped.
     */
    private int mPaymentIndex;

    public ClosingReviewPaymentsHolder(View itemView, ClosingReviewScreenPaymentSelected closingReviewScreenPaymentSelected) {
        super(itemView);

        mContext = itemView.getContext();
        mDcxSharedPreferences = new DCXSharedPreferences(mContext);
        mAmountLabel = (TextView) itemView.findViewById(R.id.cell_choose_customer_to_pay_label);
        mStatusLabel = (TextView) itemView.findViewById(R.id.cell_choose_customer_to_pay_status);

        mClosingReviewScreenPaymentSelected = closingReviewScreenPaymentSelected;

        itemView.setOnClickListener(this);
    }

    public void onBindView(OrderPayment orderPayment, int position) {
        onOrderPayment(orderPayment, position);
    }

    public void onBindView(DriveCXOrder driveCXOrder, int position) {
        onOrder(driveCXOrder, position);
    }

    private void onOrderPayment(OrderPayment orderPayment, int position) {
        isOrder = false;
        mOrderPayment = orderPayment;
        String orderId;

        if (!mDcxSharedPreferences.getConnectToPos() && orderPayment.getPayment() != null
                && orderPayment.getPayment().getOrder() != null) {
            // When not connected to a POS, take the order id from the payment's order
            orderId = orderPayment.getPayment().getOrder().getId();
        } else {
            // Otherwise use the order id from the DriveCX order
            orderId = OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId();
        }

        // No fetch happens when no order id is found or when Omnivore with a POS is enabled; the
        // row then keeps only the labels set below.
        if (orderId != null && !mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
            getOrder(orderId, new RetrievedUpdatedOrderCallback() {
                @Override
                public void retrievedUpdatedOrder(Order order) {
                    mCloverOrder = order;
                    updatePaymentStatus(mCloverOrder);
                }
            });
        }

        mIsCreditPayment = orderPayment.isCardPayment();
        mIsPaid = orderPayment.isPaid();

        Long paymentAmount = orderPayment.getLongAmount();
        // Card rows always show Paid; only cash rows use isPaid to choose between Paid and Unpaid.
        if (mIsCreditPayment) {
            mAmountLabel.setText("Card  |   $" + PaymentHelperMethods.formattedAmount(paymentAmount));
            mStatusLabel.setText("Paid");
            mStatusLabel.setBackgroundResource(R.drawable.cell_payment_status_border_paid);
        } else {
            mAmountLabel.setText("Cash  |   $" + PaymentHelperMethods.formattedAmount(paymentAmount));
            if (mIsPaid) {
                mStatusLabel.setText("Paid");
                mStatusLabel.setBackgroundResource(R.drawable.cell_payment_status_border_paid);
            } else {
                mStatusLabel.setText("Unpaid");
                mStatusLabel.setBackgroundResource(R.drawable.cell_payment_status_border_unpaid);
            }
        }

        mPaymentIndex = position;
    }

    private void onOrder(DriveCXOrder driveCXOrder, int position) {
        isOrder = true;
        // The amount paid before these payments: a total of 100 with 60 pending shows 40,
        // formatted by formattedAmountWithFloat.
        Float previouslyPaid = driveCXOrder.getTotal() - driveCXOrder.getPendingAmount();
        mAmountLabel.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(previouslyPaid));
        mStatusLabel.setText("Paid");
        mStatusLabel.setBackgroundResource(R.drawable.cell_payment_status_border_paid);

        mPaymentIndex = position;
    }

    @Override
    public void onClick(View view) {
        if (isOrder) {
            return;
        }

        // Unpaid cash goes to unpaidCashPaymentSelected by index; every other payment row opens
        // the manage dialog, except when Omnivore with a POS is enabled, where the tap does
        // nothing.
        if (!mIsCreditPayment && !mIsPaid) {
            mClosingReviewScreenPaymentSelected.unpaidCashPaymentSelected(mPaymentIndex);
        } else if (!mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
            Payment payment;
            // With no Payment held, it is looked up by id in the order fetched asynchronously. It
            // stays null if no id matches or the order has not been fetched.
            if (mOrderPayment.getPayment() == null) {
                payment = retrievePaymentObject(mCloverOrder);
                mClosingReviewScreenPaymentSelected.createManagePaymentAlertDialog(payment);
            } else {
                payment = mOrderPayment.getPayment();
                mClosingReviewScreenPaymentSelected.createManagePaymentAlertDialog(payment);
            }
        }
    }

    private void getOrder(String orderId, RetrievedUpdatedOrderCallback retrievedUpdatedOrderAsyncCallback) {
        if (isOrder) {
            return;
        }

        // Each early return here, whether for no Clover account or for a false result from
        // checkWifiLevel, skips the fetch, so the callback does not run and this bind does not set
        // mCloverOrder.
        Account account = CloverAccount.getAccount(mContext);

        if (account == null)
            return;

        if (!HelperMethods.checkWifiLevel(mContext)) {
            return;
        }

        // A new connector is made for each fetch. Its task keeps it and disconnects it in
        // onPostExecute before the callback runs.
        mOrderConnector = new OrderConnector(mContext, account, null);
        mOrderConnector.connect();

        new OrderConnectorAsyncTask(orderId, retrievedUpdatedOrderAsyncCallback).execute();
    }

    private void updatePaymentStatus(Order order) {
        if (isOrder) {
            return;
        }

        if (mOrderPayment == null || mOrderPayment.getPayment() == null || order == null) {
            return;
        }

        // Refunded is shown only when one of the order's refunds is of this row's payment.
        if (order.hasRefunds()) {
            for (Refund refund : order.getRefunds()) {
                // The refund's payment id is compared with this row's Payment id; the first match
                // sets red Refunded text and ends the loop.
                if (refund.getPayment().getId().equals(mOrderPayment.getPayment().getId())) {
                    mStatusLabel.setText("Refunded");
                    mStatusLabel.setTextColor(Color.rgb(255, 0, 0));
                    return;
                }
            }
        }
    }

    private Payment retrievePaymentObject(Order order){
        // The row's stored payment id is matched against the fetched order's payments, and the
        // first equal id is returned.
        String paymentId = mOrderPayment.getPaymentId();
        Payment selectedPayment = null;

        if (order == null || !order.hasPayments()) {
            return null;
        }

        for(Payment payment : order.getPayments()){
            if(payment.getId().equals(paymentId)){
                selectedPayment = payment;
                break;
            }
        }

        return selectedPayment;
    }

    /**
     * Runs OrderConnector.getOrder off the main thread and hands the result back on it.
     */
    private class OrderConnectorAsyncTask extends AsyncTask<Void, Void, Order> {
        private String orderId;
        private RetrievedUpdatedOrderCallback retrievedUpdatedOrderCallback;
        /**
         * Copied from mOrderConnector when the task is built, so a later getOrder that replaces
         * the field does not change the connector this task uses and disconnects.
         */
        private OrderConnector orderConnector = mOrderConnector;

        private OrderConnectorAsyncTask(String orderId, RetrievedUpdatedOrderCallback retrievedUpdatedOrderCallback) {
            this.orderId = orderId;
            this.retrievedUpdatedOrderCallback = retrievedUpdatedOrderCallback;
        }

        @Override
        protected final Order doInBackground(Void... voids) {
            try {
                // Any of the four caught exceptions is printed and becomes a null order, which
                // updatePaymentStatus ignores.
                return orderConnector.getOrder(orderId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Order order) {
            // Runs on the main thread, so the callback can change the status label directly.
            orderConnector.disconnect();
            retrievedUpdatedOrderCallback.retrievedUpdatedOrder(order);
        }
    }
}
