/*
 * Lets a customer key in the cash they hand over on a digit keypad and shows it as currency. The
 * confirm button is offered only once the keyed amount covers what the selected guest owes. The
 * guest comes from the shared order singleton, either by the SPLIT_INDEX extra or as the latest
 * guest, and its OrderPayment supplies the amount due. Confirming records the payment with the
 * order's POS (Omnivore, otherwise Clover), marks the guest's payment paid and opens
 * CalculateChangeActivity with the due and received amounts. mAmountEnteredString is read by every
 * handler, so resetAmount must set it before any listener or the confirm check runs.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clover.sdk.util.CustomerMode;
import com.google.gson.Gson;

import caltevik.drivecx.com.API.CloverPayments.CloverPayment;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.OmnivorePaymentCallback;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriveCXCashPaymentActivity extends AppCompatActivity {

    /**
     * Digits typed so far, read as cents, with the empty string meaning nothing entered. It holds
     * only digits, so "125" is displayed as $1.25.
     */
    private String mAmountEnteredString;
    /**
     * Amount due for this guest, taken from its OrderPayment and compared directly against the
     * parsed entered digits.
     */
    private Long mAmountToPay;
    private Button mConfirmButton;
    /**
     * Position of the guest in the cash and paid-credit guest list. It stays 0 when no SPLIT_INDEX
     * extra arrives and is passed on to the change screen.
     */
    private int mSplitIndex;
    private TextView mTextViewEnteredAmount;
    private TextView mCashScreenAmountDue;
    private RelativeLayout mProgressLayout;

    private OrderDataSingleton mOrderDataSingleton;
    private OrderPayment mOrderPayment;

    private Context mContext;
    private AppCompatActivity mAppCompatActivity;

    private int blackColor;

    /**
     * List storing all the input button ids.
     */
    private List<Integer> inputButtons = Arrays.asList(R.id.price_input_button_0,
            R.id.price_input_button_1,
            R.id.price_input_button_2,
            R.id.price_input_button_3,
            R.id.price_input_button_4,
            R.id.price_input_button_5,
            R.id.price_input_button_6,
            R.id.price_input_button_7,
            R.id.price_input_button_8,
            R.id.price_input_button_9,
            R.id.price_input_button_double_zero);

    /**
     * Shared by every keypad digit button. The button's position in inputButtons is the digit it
     * adds, and position 10 means double zero.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int buttonId = v.getId();

            // indexOf returns the list position, so positions 0 to 9 map straight to the digits 0
            // to 9.
            int value = inputButtons.indexOf(buttonId);

            // A zero or double zero pressed as the first input is ignored, so the entry never
            // starts with leading zeros.
            if (value == 0 || value == 10) {
                if (mAmountEnteredString.length() == 0) {
                    return;
                }
            }

            // Digits are appended only while fewer than seven characters are held.
            if (mAmountEnteredString.length() < 7) {

                if (value == 10) {
                    mAmountEnteredString += "00";
                }else{
                    mAmountEnteredString += value;
                }

                // Stripping currency characters leaves the digit string, which is divided by 100
                // and formatted in the device locale's currency. For example, "1250" becomes
                // 12.50.
                String amountWithoutDecimal = mAmountEnteredString.replaceAll("[$,.]", "");
                double parsed = Double.parseDouble(amountWithoutDecimal);
                String formatted = NumberFormat.getCurrencyInstance().format((parsed / 100));

                mTextViewEnteredAmount.setText(formatted);
                // Restores the normal text colour, because the delete handler draws the emptied
                // placeholder in the background colour.
                mTextViewEnteredAmount.setTextColor(blackColor);

                // Re-evaluates the confirm button after every accepted keypress.
                changeVisibilityConfirmButton();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DCXLog.ia( this, "Enter to activity");
        setContentView(R.layout.activity_cash_payment_screen);

        mContext = this;
        mAppCompatActivity = this;

        blackColor = ContextCompat.getColor(mContext, R.color.black);

        mTextViewEnteredAmount = (TextView) findViewById(R.id.enter_amount_input);
        mCashScreenAmountDue = (TextView) findViewById(R.id.cash_payment_amount_due);
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        mOrderDataSingleton = OrderDataSingleton.getInstance();

        Guest guest;

        // With a split, the guest is picked by index from the cash and paid-credit guest list;
        // otherwise the most recent guest is the one paying.
        if (this.getIntent().hasExtra("SPLIT_INDEX")) {
            mSplitIndex = this.getIntent().getIntExtra("SPLIT_INDEX", 0);
            Log.i("SplitIndex", "" + mSplitIndex);
            guest = mOrderDataSingleton.getListOfCashAndPaidCreditGuest().get(mSplitIndex);
        } else {
            guest = mOrderDataSingleton.getLatestGuest();
        }

        mOrderPayment = guest.getOrderPayment();

        mAmountToPay = mOrderPayment.getLongAmount();

        mCashScreenAmountDue.setText("Amount Due: $" + PaymentHelperMethods.formattedAmount(mAmountToPay));

        // Must run before setupConfirmButton, which immediately checks mAmountEnteredString and
        // would fail on a null string.
        resetAmount();
        setupDeleteButton();
        setupInputButtons();
        setupConfirmButton(guest);
        setupCancelButton();

        // The progress overlay stays hidden until a confirm starts a payment.
        mProgressLayout.setVisibility(View.GONE);
    }

    public void resetAmount() {
        mAmountEnteredString = "";
    }

    private void setupDeleteButton() {
        Button deleteButton = (Button)findViewById(R.id.price_input_button_delete);
        final int backgroundColor = ContextCompat.getColor(mContext, R.color.background_color);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing delete on an empty entry does nothing.
                if (mAmountEnteredString.length() > 0) {
                    mAmountEnteredString = mAmountEnteredString
                            .substring(0, mAmountEnteredString.length() - 1);

                    String amountWithoutDecimal = mAmountEnteredString.replaceAll("[$,.]", "");

                    // When the last digit is removed, the display returns to $0.00 drawn in the
                    // background colour. It acts as a faded placeholder until a digit is typed
                    // again.
                    if (amountWithoutDecimal.length() == 0){
                        mTextViewEnteredAmount.setText("$0.00");
                        mTextViewEnteredAmount.setTextColor(backgroundColor);

                    } else {
                        double parsed = Double.parseDouble(amountWithoutDecimal);
                        String formatted = NumberFormat.getCurrencyInstance().format((parsed / 100));
                        mTextViewEnteredAmount.setText(formatted);
                    }
                    changeVisibilityConfirmButton();
                }
            }
        });
    }

    private void setupInputButtons() {
        // Every keypad button gets the same listener, which tells the buttons apart by id.
        for(Integer buttonId : inputButtons) {
            Button inputButton = (Button)findViewById(buttonId);

            inputButton.setOnClickListener(buttonClickListener);
        }
    }

    private void  setupConfirmButton(final Guest guest) {
        mConfirmButton = (Button)findViewById(R.id.price_input_button_confirm);
        // Starts hidden because the entry is empty at this point.
        changeVisibilityConfirmButton();
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DCXLog.ia(DriveCXCashPaymentActivity.this, "Confirm button was clicked");
                mProgressLayout.setVisibility(View.VISIBLE);

                // Only an Omnivore POS takes the Omnivore path; every other POS type is paid
                // through Clover. The overlay shown above is hidden again by finishCashPayment or
                // by the Clover response handlers.
                if (mOrderDataSingleton.getDriveCXOrder().getPosType().equals(DriveCXOrder.POSType.OMNIVORE)) {
                    DCXLog.ia(DriveCXCashPaymentActivity.this, "Pos Type equals to Omnivore");
                    makeOmnivorePOSOrderPayment(guest);
                }
                else{
                    makeCloverPOSOrderPayment(guest);
                }
            }
        });
    }

    private void makeOmnivorePOSOrderPayment(final Guest guest) {
        DCXLog.ia(this, "Making omnivore payment");
        // The helper performs the request, and only its completion callback is handled here. That
        // callback marks the guest's payment paid and moves on to the change screen.
        PaymentHelperMethods.makeOmnivorePOSOrderPayment(guest, mContext, new OmnivorePaymentCallback() {
            @Override
            public void completeOmnivorePayment() {
                DCXLog.ia(DriveCXCashPaymentActivity.this, "Omnivore payment completed");
                guest.getOrderPayment().setPaid();
                finishCashPayment();
            }
        });
    }

    private void makeCloverPOSOrderPayment(final Guest guest) {
        DCXLog.ia(this, "Making clover payment");
        // Charges the guest's amount due, not the cash received, narrowed to an int for the Clover
        // call.
        CloverPayment.makeCloverPaymentOnCloverOrder(
                mOrderDataSingleton.getDriveCXOrder().getOrderId(),
                guest.getOrderPayment().getLongAmount().intValue(),
                mContext,
                new Callback<CloverPayment>() {

                    @Override
                    public void onResponse(Call<CloverPayment> call, Response<CloverPayment> response) {
                        mProgressLayout.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            CloverPayment cloverPaymentBody = response.body();
                            // A successful response with no body still marks the guest paid, just
                            // with a null payment id.
                            String cloverPaymentId = null;
                            if (cloverPaymentBody != null) {
                                cloverPaymentId = cloverPaymentBody.getPaymentId();
                            }
                            guest.getOrderPayment().setPaymentId(cloverPaymentId);
                            guest.getOrderPayment().setPaid();
                            // The payment id and paid flag are set on the guest before moving on
                            // to the change screen.
                            finishCashPayment();
                            DCXLog.da(DriveCXCashPaymentActivity.this, "Clover payment onResponse completed \n" +
                                "nBody: " + new Gson().toJson(response.body()));
                        }
                        else {
                            DCXLog.ea(DriveCXCashPaymentActivity.this, "Clover payment onResponse error, response was not successful \n" +
                                "Body: " + new Gson().toJson(response.body()) +
                                "\nMessage: " + response.message());
                            // On an unsuccessful response the guest's payment is left unpaid, and
                            // the overlay was already hidden above.
                            HelperMethods.errorOccurred(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<CloverPayment> call, Throwable t) {
                        mProgressLayout.setVisibility(View.GONE);
                        DCXLog.e(DriveCXCashPaymentActivity.this, "ERROR ON DriveCXCashPaymentActivity makeCloverPOSOrderPayment()", t.getMessage());
                        HelperMethods.errorOccurred(mContext);
                    }
                }
        );
    }


    private void setupCancelButton() {
        Button button = (Button) findViewById(R.id.price_input_button_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the payment as failed to the payment flow, then turns customer mode off.
                PaymentFlow.paymentFail(mAppCompatActivity);
                CustomerMode.disable(mContext);
            }
        });

    }

    private void changeVisibilityConfirmButton() {
        // The confirm button appears only when something is entered and the entered cents are at
        // least the amount due. For example, with 1550 due, "2000" shows it and "1500" hides it.
        // The empty check keeps Long.parseLong away from an empty string.
        if (!(mAmountEnteredString.equals("")) && Long.parseLong(mAmountEnteredString) >= mAmountToPay) {
            mConfirmButton.setVisibility(View.VISIBLE);
        } else {
            mConfirmButton.setVisibility(View.INVISIBLE);
        }
    }

    private void finishCashPayment() {
        DCXLog.ia(this, "Finishing cash payment, amount received: " + mAmountEnteredString);
        DCXLog.ia(this, "Finishing cash payment, amount due: " + mAmountToPay);
        DCXLog.ia(this, "Finishing cash payment, split index: " + mSplitIndex);
        mProgressLayout.setVisibility(View.GONE);
        // Passes the due amount, the received amount and the split index to
        // CalculateChangeActivity. The received amount is the typed digits parsed as a long, for
        // example 2000 against 1550 due. This screen is not finished, so it stays on the back
        // stack.
        Intent finishCashPayment = new Intent(mContext, CalculateChangeActivity.class);
        finishCashPayment.putExtra("AMOUNT_DUE", mAmountToPay);
        finishCashPayment.putExtra("AMOUNT_RECEIVED", Long.parseLong(mAmountEnteredString));
        finishCashPayment.putExtra("SPLIT_INDEX", mSplitIndex);
        startActivity(finishCashPayment);
    }

}
