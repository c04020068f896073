/*
 * Lists the order's payments on the closing review screen, one row per guest in the singleton's
 * cash and paid-credit list, plus a final summary row when earlier payments exist outside that
 * list. The constructor decides once whether that extra row is shown. getItemCount and
 * onBindViewHolder both rely on that flag and on the list, which they read afresh from the
 * singleton on each call. Row taps are forwarded through each holder to the screen callback passed
 * in.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ClosingReviewScreenPaymentSelected;

public class ClosingReviewPaymentsAdapter extends RecyclerView.Adapter<ClosingReviewPaymentsHolder> {
    private ClosingReviewScreenPaymentSelected mClosingReviewScreenPaymentSelected;
    /**
     * Fixed at construction; when true, the item count grows by one and the last position binds
     * the DriveCXOrder instead of a guest payment.
     */
    private boolean havePreviouslyPaid;

    public ClosingReviewPaymentsAdapter(ClosingReviewScreenPaymentSelected closingReviewScreenPaymentSelected) {
        mClosingReviewScreenPaymentSelected = closingReviewScreenPaymentSelected;

        OrderDataSingleton mOrderDataSingleton = OrderDataSingleton.getInstance();
        DriveCXOrder driveCXOrder = mOrderDataSingleton.getDriveCXOrder();

        havePreviouslyPaid = false;

        // Check if we have a previous amount paid
        float amountPaid = 0;
        for (Guest guest : mOrderDataSingleton.getListOfCashAndPaidCreditGuest()) {
            amountPaid += guest.getOrderPayment().getFloatAmount();
        }

        // If the amount paid is equal to the total then we didnt make any prior payment
        // by comparing the total and pending amount we will know that we have paid some amount
        havePreviouslyPaid = (!HelperMethods.equalsFloat(driveCXOrder.getTotal(), driveCXOrder.getPendingAmount())
                && !HelperMethods.equalsFloat((amountPaid + mOrderDataSingleton.getRemainingOrderPaymentBalance()),
                driveCXOrder.getTotal()));
    }

    @Override
    public ClosingReviewPaymentsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.cell_choose_customer_to_pay, parent, false);

        return new ClosingReviewPaymentsHolder(view, mClosingReviewScreenPaymentSelected);
    }

    @Override
    public void onBindViewHolder(ClosingReviewPaymentsHolder paymentsHolder, int position) {
        if (havePreviouslyPaid) {
            // With the flag set, positions 0 to n-1 map to the guest list and position n to the
            // order summary, where n is the list size.
            if (position == getItemCount() - 1) {
                paymentsHolder.onBindView(OrderDataSingleton.getInstance().getDriveCXOrder(), position);
            } else {
                paymentsHolder.onBindView(OrderDataSingleton
                        .getInstance().getListOfCashAndPaidCreditGuest().get(position).getOrderPayment(), position);
            }
        } else {
            paymentsHolder.onBindView(OrderDataSingleton
                    .getInstance().getListOfCashAndPaidCreditGuest().get(position).getOrderPayment(), position);
        }
    }

    @Override
    public int getItemCount() {
        int listOfCashAndPaidCredits = OrderDataSingleton.getInstance().getListOfCashAndPaidCreditGuest().size();
        return havePreviouslyPaid ? listOfCashAndPaidCredits + 1 : listOfCashAndPaidCredits;
    }
}
