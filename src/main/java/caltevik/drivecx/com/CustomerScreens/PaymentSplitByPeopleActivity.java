/*
 * Lets the customer choose how many people share the remaining balance, using preset buttons for
 * 2, 3 and 4 or a free-entry field. numberOfSplitBy tracks the choice, and every change goes
 * through changeButtonDesign, which resets all four views to their outlined look and then fills
 * the chosen preset. On continue, the chosen count is stored in OrderDataSingleton as the
 * remaining splits. The share, balance divided by splits, is then computed from the singleton and
 * sent as SPLIT_AMOUNT to PaymentChoiceActivity. Cancel and the header amount read the same shared
 * order state.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

public class PaymentSplitByPeopleActivity extends AppCompatActivity {

    private AppCompatActivity mContext;

    private Button mSplitTwoPeople;
    private Button mSplitThreePeople;
    private Button mSplitFourPeople;
    private EditText mSplitByPeopleOtherValue;
    private RelativeLayout mProgressLayout;

    /**
     * -1 means nothing chosen yet, so continue is ignored. 0 means the free-entry field is in use,
     * and 2 to 4 means a preset button.
     */
    private int numberOfSplitBy = -1;
    /**
     * Both colors start at -1, meaning not loaded yet. setupViewToSplitByPeople fills them on its
     * first call and reuses them afterwards.
     */
    private int surveyColor = -1;
    private int textColor = -1;

    public PaymentSplitByPeopleActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DCXLog.ia(this, "Enter to activity");
        setContentView(R.layout.activity_payment_split_by_people);
        mProgressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        setupView();
        setupHeaderText();
        setupNavigationButtons();
        setupViewToSplitByPeople();
        setupBillTotalTextView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mProgressLayout.setVisibility(View.GONE);
    }

    private void setupView() {
        mSplitTwoPeople = (Button) findViewById(R.id.payment_split_two_people);
        mSplitThreePeople = (Button) findViewById(R.id.payment_split_three_people);
        mSplitFourPeople = (Button) findViewById(R.id.payment_split_four_people);
        mSplitByPeopleOtherValue = (EditText) findViewById(R.id.payment_split_people_other_amount);
        mSplitByPeopleOtherValue.addTextChangedListener(mPaymentTextWatcher);
        mSplitByPeopleOtherValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard allows a decimal point, but the text watcher reduces the entry to whole
        // numbers.
        mSplitByPeopleOtherValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

    }

    private void setupHeaderText() {
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        TextView headerText = (TextView)findViewById(R.id.payment_split_amount_due_text_view);
        Float remainingPayment = orderDataSingleton.getRemainingOrderPaymentBalance();
        headerText.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(remainingPayment));
    }

    private void setupNavigationButtons() {
        Button mContinueButton = (Button) findViewById(R.id.payment_split_choose_payment_button);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, mContinueButton);
        Button cancelButton = (Button)findViewById(R.id.footer_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentFlow.pressedCancelOnPaymentSplitChosenOptionsScreens(mContext);
            }
        });
    }

    private void setupViewToSplitByPeople() {
        // The outline color is read from the stored survey configuration and parsed from its color
        // string only once, then cached in surveyColor.
        if (surveyColor == -1) {
            SurveyConfigurationModel surveyConfigure = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
            String surveyColorValue = surveyConfigure.getSurveyColorsCECElementsColor();
            surveyColor = Color.parseColor(surveyColorValue);
        }

        // A single drawable with a 5-pixel stroke in the survey color is shared by all four views
        // as their unselected background.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(5, surveyColor);

        mSplitTwoPeople.setBackground(shape);
        mSplitThreePeople.setBackground(shape);
        mSplitFourPeople.setBackground(shape);
        mSplitByPeopleOtherValue.setBackground(shape);

        // The first call records the two-people button's default text color as the unselected
        // color. Later calls restore that color on all four views, undoing the white text set by
        // an earlier selection.
        if (textColor == -1) {
            textColor = mSplitTwoPeople.getTextColors().getDefaultColor();
        } else {
            mSplitTwoPeople.setTextColor(textColor);
            mSplitThreePeople.setTextColor(textColor);
            mSplitFourPeople.setTextColor(textColor);
            mSplitByPeopleOtherValue.setTextColor(textColor);
        }

    }

    private void setupBillTotalTextView() {

        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

        Float totalPayment = orderDataSingleton.getTotalPayment();
        Float remainingPayment = orderDataSingleton.getRemainingOrderPaymentBalance();

        if (!totalPayment.equals(remainingPayment)) {
            LinearLayout orderInfoHeaderWidget = (LinearLayout)findViewById(R.id.payment_split_amount_order_info_header_widget);
            LinearLayout orderInfoBillInfoContainer = (LinearLayout)orderInfoHeaderWidget.findViewById(R.id.order_info_bill_info_container);
            orderInfoBillInfoContainer.setVisibility(View.VISIBLE);
        }

    }

    private TextWatcher mPaymentTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

            // The listener is removed while limitEditTextToWholeNumbers edits the text, so the
            // edit does not re-enter this method. changeButtonDesign(0) then switches to
            // free-entry mode and clears any preset highlight, even when the edit emptied the
            // field.
            mSplitByPeopleOtherValue.removeTextChangedListener(mPaymentTextWatcher);
            HelperMethods.limitEditTextToWholeNumbers(mSplitByPeopleOtherValue);
            mSplitByPeopleOtherValue.addTextChangedListener(mPaymentTextWatcher);
            changeButtonDesign(0);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    public void splitByTwoPeopleSelected(View view) {
        changeButtonDesign(2);
    }

    public void splitByThreePeopleSelected(View view) {
        changeButtonDesign(3);
    }

    public void splitByFourPeopleSelected(View view) {
        changeButtonDesign(4);
    }

    private void changeButtonDesign(int numberBeingSplit) {

        // The count is stored before the reset, so choosing 0 or any unlisted value only resets
        // the views and returns at the default case.
        numberOfSplitBy = numberBeingSplit;
        setupViewToSplitByPeople();

        Button buttonSelected;

        switch (numberOfSplitBy) {
            case 2:
                buttonSelected = mSplitTwoPeople;
                break;
            case 3:
                buttonSelected = mSplitThreePeople;
                break;
            case 4:
                buttonSelected = mSplitFourPeople;
                break;
            default:
                return;
        }

        // The chosen preset gets white text on a solid survey-color fill, while the other views
        // keep the outlined look just restored.
        buttonSelected.setTextColor(getResources().getColor(R.color.white));
        buttonSelected.setBackgroundColor(surveyColor);
    }

    public void choosePaymentMethodClicked(View view) {

        // Example: if the customer taps continue before touching any preset or the field,
        // numberOfSplitBy is still -1 and nothing happens.
        if (numberOfSplitBy < 0) return;

        try {
            // In free-entry mode, empty text or a count of zero does nothing. Text that is not a
            // whole number makes parseInt throw, and the catch below logs it and stays on this
            // screen.
            if (numberOfSplitBy == 0) {
                String numberToSplitByText = mSplitByPeopleOtherValue.getText().toString();
                if (!numberToSplitByText.isEmpty()) {
                    Integer numberOfSplit = Integer.parseInt(numberToSplitByText);
                    if (numberOfSplit > 0) {
                        splitPaymentByNumberOfPeople(numberOfSplit);
                        continueWithPaymentChoice();
                    }
                }
            } else {
                splitPaymentByNumberOfPeople(numberOfSplitBy);
                continueWithPaymentChoice();
            }
        } catch (Exception e) {
            DCXLog.e(this, e);
        }


    }

    /**
     * Finishes without showing the overlay, returning to the previous screen.
     */
    public void chosenSplitOptionBack(View view) {
        finish();
    }

    /**
     * Rejects counts of zero or less with a checked exception, which is why
     * choosePaymentMethodClicked wraps its calls in a try block.
     */
    public void splitPaymentByNumberOfPeople(int numberToSplit) throws Exception {
        if (numberToSplit <= 0) {
            throw new Exception("Number to split must be greater than zero");
        }

        // Set the number of splits left so we can split the payment equally among everyone
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        // This stored count is what getNextSplitValue divides by, so it must be set before
        // continueWithPaymentChoice runs.
        orderDataSingleton.setNumberOfRemainingSplits(numberToSplit);
    }

    private void continueWithPaymentChoice() {
        // Example: with a remaining balance of 90.00 and 3 splits, 30.0f is sent as the
        // SPLIT_AMOUNT float extra.
        float splitAmount = getNextSplitValue();
        mProgressLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(mContext, PaymentChoiceActivity.class);
        intent.putExtra("SPLIT_AMOUNT", splitAmount);
        mContext.startActivity(intent);
    }

    /**
     * Reads both values back from the singleton instead of using this screen's fields, so the
     * result reflects whatever count was last stored. Example: 100.00 over 3 gives about
     * 33.333336f, unrounded.
     */
    public float getNextSplitValue() {

        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

        int remainingSplits = orderDataSingleton.getNumberOfRemainingSplits();
        Float remainingBalance = orderDataSingleton.getRemainingOrderPaymentBalance();

        return remainingBalance / remainingSplits;
    }
}
