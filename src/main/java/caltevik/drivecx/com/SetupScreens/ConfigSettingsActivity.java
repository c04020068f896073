package caltevik.drivecx.com.SetupScreens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import caltevik.drivecx.com.API.Client.FetchLocations.FetchLocationsModel;
import caltevik.drivecx.com.API.Client.FetchOmnivoreLocations.DriveCXLocationIds;
import caltevik.drivecx.com.API.Client.FetchOmnivoreLocations.FetchOmnivoreLocationsModel;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.FooterWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * This class is for showing and configuring app and Drive CX settings
 *
 */
public class ConfigSettingsActivity extends AppCompatActivity {

	// ***** INSTANCE VARIABLES ***** //

	/** The context for this class */
	private Context mContext = this;

	/** An instance of the DCXSharedPreferences that we use to get and update SharedPreferences data */
	private DCXSharedPreferences mDcxSharedPreferences;

	/** The spinner view for the list of Drive CX locations that we can set for the current location */
	private Spinner mLocationSpinner;

	/** This is a container view for the locations area of the activity */
	private LinearLayout mLocationsContainer;

	/** This is checkbox that determines whether users will see the server screen before starting DriveCX. */
	private CheckBox mShowServerScreenCheckBox;

	/** The container layout for hiding and showing the show server screen check box */
	private LinearLayout mShowServerScreenContainer;

	/** The CheckBox view for allowing quick service locations to do everything at their storefront */
	private CheckBox mAllowQuickServiceCheckbox;

	/** The container layout for hiding and showing the allowQuickService View */
	private LinearLayout mAllowQuickServiceContainer;

	/** The spinner view holding the two options for how customer rates will be gathered */
	private Spinner mCustomerRatesSpinner;

	/** A label View for explaining what happens after payment when the user selects that option in the customer ratesSpinner view */
	private TextView mCustomerRatesAfterPaymentTextView;

	/** A label View for explaining what happens before payment when a user selects that option in the customerRatesSpinner view */
	private TextView mCustomerRatesBeforePaymentTextView;

	/** The container LinearLayout in the xml file for the Connect to POS elements */
	private LinearLayout mConnectToPOSContainer;

	/** A Spinner view for choosing where comment cards are completed.*/
	private Spinner mSendCommentCardToPhoneSpinner;

	/** A TextView for showing users that their comment cards will be completed on device */
	private TextView mSendCommentCardToPhoneCompleteOnDeviceText;

	/** A TextView for showing users that their comment cards will be overrideable by the server */
	private TextView mSendCommentCardToPhoneOverridableText;

	/** A TextView for showing users that their comment cards will be send to the customer's phone to be completed. */
	private TextView mSendCommentCardToPhoneSendToPhoneText;

	// ***** LIFE CYCLE FUNCTIONS ***** //

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_settings);

		// sets the title in the action bar
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Config Info");
		}

		// sets up the SharedPreferences object
		mDcxSharedPreferences = new DCXSharedPreferences(mContext);

		// sets up the location, customer rates and comment card spinners
		setupLocationSpinnerView();
		setupCustomerRatesSpinnerView();
		setupSendCommentCardToPhone();

		// hides the cancel button view on the main footer
		hideFooterCancelButton();
	}

	/**
	 * Helper function that hides the view for the cancel button
	 */
	private void hideFooterCancelButton() {
		FooterWidget vipFooterWidget = (FooterWidget)findViewById(R.id.vip_footer_widget);
		vipFooterWidget.hideCancelButton();
	}


	// ***** EVENT LISTENERS & CALLBACKS ***** //

	/**
	 * Helper function that sets up the show server checkbox
	 */
	private void setupShowServerBox(){
		mShowServerScreenContainer = (LinearLayout)findViewById(R.id.config_show_server_screen_container);
		mShowServerScreenCheckBox = (CheckBox)findViewById(R.id.config_show_server_screen_check_box);
		// The box itself takes no taps, so a tap anywhere on the container toggles the setting
		// exactly once.
		mShowServerScreenCheckBox.setClickable(false);
		boolean showServerScreen = mDcxSharedPreferences.getShowServerScreen();
		mShowServerScreenCheckBox.setChecked(showServerScreen);
		mShowServerScreenContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The new value comes from the box's current state, not a fresh preference read,
				// so the view and the stored setting stay paired.
				boolean isChecked = !mShowServerScreenCheckBox.isChecked();
				mShowServerScreenCheckBox.setChecked(isChecked);
				mDcxSharedPreferences.setShowServerScreen(isChecked);
			}
		});
	}

	/**
	 * Helper function for managing the view that determines which location is the active Drive CX location on the app
	 */
	private void setupLocationSpinnerView() {

		mLocationsContainer = (LinearLayout) findViewById(R.id.config_select_location_container);
		mLocationSpinner = (Spinner)findViewById( R.id.config_location_spinner );

		// Omnivore setups use a separate stored model, in which the spinner labels are map keys
		// rather than values.
		if(mDcxSharedPreferences.getIsOmnivore()){
			setupOmnivoreLocationSpinnerView();
		}else{
			setupCloverLocationSpinnerView();
		}
		mLocationsContainer.setVisibility(View.VISIBLE);
	}

	private void setupCloverLocationSpinnerView(){
		// gets the LocationsModel from the LocationsModel static methods if we need to get location data
		FetchLocationsModel locationsModel = FetchLocationsModel.getStoredLocationsModel(mContext);

		// if stored location data exists, set up the spinner to display it
		if( locationsModel != null && locationsModel.getLocations() != null ){

			// values() and keySet() of an unmodified HashMap iterate in the same order, so spinner
			// position i shows the name for key i.
			final HashMap< String, String > locations = locationsModel.getLocations();

			// the location names shown in the spinner
			String[] locationsList = locations.values().toArray( new String[] {});

			// set up the array adapter with a list of the locations
			ArrayAdapter< String > adapter = new ArrayAdapter< String >( ConfigSettingsActivity.this,
					android.R.layout.simple_list_item_single_choice,
					locationsList );

			// sets the adapter on the spinner defined in the xml file
			mLocationSpinner.setAdapter( adapter );

			// set the drop down view to the current location if the user has one currently set,
			// otherwise start with the first one in the list
			setSelectedLocation( new ArrayList< String >(locations.keySet()) );

			// adds an onItemSelected listener for the spinner
			mLocationSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
				{
					Log.i( "mLocationSpinner", "onItemSelected" );

					// whenever an item in the spinner is selected, we want to set our
					// current location to the one that was selected
					List< String > locationList = new ArrayList< String >( locations.keySet() );
					// This relies on the keySet order matching the values order the adapter was
					// built from. Rebuilding the list here is fine only because the map is never
					// changed.
					String locationId = locationList.get( position );
					mDcxSharedPreferences.setCurrentLocation( locationId );

				}

				@Override
				public void onNothingSelected( AdapterView< ? > parent )
				{
					Log.i( "mLocationSpinner", "onNothingSelected" );
				}
			} );

		} else {

			// hides the location spinner view
			mLocationsContainer.setVisibility(View.GONE);
		}
	}

	private void setupOmnivoreLocationSpinnerView(){
		// gets the LocationsModel from the LocationsModel static methods if we need to get location data
		final FetchOmnivoreLocationsModel fetchOmnivoreLocationsModel = FetchOmnivoreLocationsModel.getStoredOmnivoreLocationsModel(mContext);

		// if stored location data exists, set up the spinner to display it
		if( fetchOmnivoreLocationsModel != null && fetchOmnivoreLocationsModel.getListOfOmnivoreLocations() != null ){

			// Keys are the display labels and values hold the ids. Both lists below are taken from
			// the same map so positions line up.
			final HashMap<String , DriveCXLocationIds> locations = FetchOmnivoreLocationsModel.getHashMapOfOmnivoreLocations(mContext);

			// the labels shown in the spinner
			String[] locationsList = locations.keySet().toArray( new String[] {} );

			// set up the array adapter with a list of the locations
			ArrayAdapter< String > adapter = new ArrayAdapter< String >( ConfigSettingsActivity.this,
					android.R.layout.simple_list_item_single_choice,
					locationsList );

			// sets the adapter on the spinner defined in the xml file
			mLocationSpinner.setAdapter( adapter );

			// set the drop down view to the current location if the user has one currently set,
			// otherwise start with the first one in the list
			final List<DriveCXLocationIds> locationsListValues = new ArrayList< >( locations.values() );
			// The list must hold at least one entry: with no current location, get(0) is called on
			// it.
			setSelectedOmnivoreLocation(locationsListValues);

			// adds an onItemSelected listener for the spinner
			mLocationSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
				{
					Log.i( "mLocationSpinner", "onItemSelected" );

					// whenever an item in the spinner is selected, we want to set our
					// current location to the one that was selected
					DriveCXLocationIds driveCXLocationIds = locationsListValues.get(position);
					String driveLocationId = driveCXLocationIds.getDriveLocationId();
					mDcxSharedPreferences.setCurrentLocation( driveLocationId );
					mDcxSharedPreferences.setOmnivoreLocationId( driveCXLocationIds.getOmnivoreLocationId() );
				}

				@Override
				public void onNothingSelected( AdapterView< ? > parent )
				{
					Log.i( "mLocationSpinner", "onNothingSelected" );
				}
			} );

		} else {

			// hides the location spinner view
			mLocationsContainer.setVisibility(View.GONE);
		}
	}

	private void setupCustomerRatesSpinnerView(){
		mCustomerRatesSpinner = (Spinner) findViewById( R.id.config_settings_customer_rates_spinner );
		mCustomerRatesAfterPaymentTextView = (TextView) findViewById( R.id.config_settings_customer_rates_after_payment_text );
		mCustomerRatesBeforePaymentTextView = (TextView) findViewById( R.id.config_settings_customer_rates_before_payment_text );

		// gets the stored survey configuration, which determines the default and the selected payment flow.
		SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        // setup some boolean local variables for checking conditions that will determine default behaviors.
        boolean isFullService = false;

        if(surveyConfigurationModel.getRestaurantType() != null) {

            // Case-sensitive exact match; any other restaurant type, or none, counts as not full
            // service.
            if(surveyConfigurationModel.getRestaurantType().equals("Full Service")) {
                isFullService = true;
            }
        }

		// gets an array with the strings for the possible options to display
		final String[] customerRateOptionsArray = new String[] { "After Payment", "Before Payment" };

		// set up the array adapter with a list of the options
		ArrayAdapter< String > adapter = new ArrayAdapter< String >( ConfigSettingsActivity.this,
				android.R.layout.simple_list_item_single_choice,
				customerRateOptionsArray );

		// sets the adapter on the spinner defined in the xml file
		mCustomerRatesSpinner.setAdapter( adapter );

		if(mDcxSharedPreferences.hasPaymentFlowEnumValue()) {
			// Any stored flow other than RATE_BEFORE_PAY, including QUICK_SERVICE, shows as after
			// payment and is rewritten by setCustomerRatesAfter as the business's after-payment flow.
			switch (mDcxSharedPreferences.getPaymentFlowEnumValue()){
				case RATE_BEFORE_PAY:
					setCustomerRatesBefore();
					break;
				default:
					setCustomerRatesAfter();
					break;
			}
		}else {
			// full service restaurants default to rating before payment.
			if(isFullService) {
				setCustomerRatesBefore();
			} else {
				setCustomerRatesAfter();
			}
		}

		// adds an onItemSelected listener for the spinner
		mCustomerRatesSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{
			// Spinner also calls this once for the initial selection after layout, so this handler
			// can overwrite the flow chosen above.
			@Override
			public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
			{

				// whenever an item in the spinner is selected, we want to set our
				// customer ratings to the value of the selectedItem.
				if(customerRateOptionsArray[position].equals("Before Payment")) {

					mDcxSharedPreferences.setPaymentFlowEnumValue(DCXSharedPreferences.PaymentFlow.RATE_BEFORE_PAY);
					mCustomerRatesBeforePaymentTextView.setVisibility(View.VISIBLE);
					mCustomerRatesAfterPaymentTextView.setVisibility(View.GONE);

				}else {

					mCustomerRatesBeforePaymentTextView.setVisibility(View.GONE);
					mCustomerRatesAfterPaymentTextView.setVisibility(View.VISIBLE);

					// After payment stores QUICK_SERVICE for quick-service restaurants and for
					// every non-restaurant business, and RATE_AFTER_PAY for other restaurants.
					// getBusinessCategory must not be null.
					if (surveyConfigurationModel.getBusinessCategory().equals("Restaurant")) {

						if("Quick Service".equals(surveyConfigurationModel.getRestaurantType())) {
							mDcxSharedPreferences.setPaymentFlowEnumValue(DCXSharedPreferences.PaymentFlow.QUICK_SERVICE);
						} else {
							mDcxSharedPreferences.setPaymentFlowEnumValue(DCXSharedPreferences.PaymentFlow.RATE_AFTER_PAY);
						}
					} else {
						mDcxSharedPreferences.setPaymentFlowEnumValue(DCXSharedPreferences.PaymentFlow.QUICK_SERVICE);
					}

				}
			}


			@Override
			public void onNothingSelected( AdapterView< ? > parent )
			{

			}
		} );

	}

	private void setCustomerRatesBefore(){
		// Index 1 is "Before Payment" in customerRateOptionsArray.
		mCustomerRatesSpinner.setSelection( 1 );
		mDcxSharedPreferences.setPaymentFlowEnumValue(DCXSharedPreferences.PaymentFlow.RATE_BEFORE_PAY);
		mCustomerRatesBeforePaymentTextView.setVisibility( View.VISIBLE );
		mCustomerRatesAfterPaymentTextView.setVisibility( View.GONE );
	}


	private void setCustomerRatesAfter(){
		// Index 0 is "After Payment" in customerRateOptionsArray.
		mCustomerRatesSpinner.setSelection( 0 );
		// The same flow the spinner stores for "After Payment": QUICK_SERVICE for quick-service
		// restaurants and non-restaurant businesses, RATE_AFTER_PAY otherwise.
		SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
		boolean isQuickService = !"Restaurant".equals(surveyConfigurationModel.getBusinessCategory()) || "Quick Service".equals(surveyConfigurationModel.getRestaurantType());
		mDcxSharedPreferences.setPaymentFlowEnumValue(isQuickService ? DCXSharedPreferences.PaymentFlow.QUICK_SERVICE : DCXSharedPreferences.PaymentFlow.RATE_AFTER_PAY);
		mCustomerRatesBeforePaymentTextView.setVisibility( View.GONE );
		mCustomerRatesAfterPaymentTextView.setVisibility( View.VISIBLE );
	}

	/**
	 * Helper function that sets the current drop down view to show the user's currently selected mLocationSpinner
	 *
	 * @param locationsList locationId list
	 */
	private void setSelectedLocation( List< String > locationsList )
	{
		String currentLocation = mDcxSharedPreferences.getCurrentLocation();
		boolean hasCurrentLocation =  currentLocation!= null;

		// if the user has a preference set for their current location, set the drop down view
		// to display their preferred current location, otherwise set it to the first one
		if( (hasCurrentLocation) && locationsList.contains(currentLocation) )
		{
			int index = locationsList.indexOf(currentLocation);
			mLocationSpinner.setSelection( index );
		}
		else
		{
			// The list must not be empty. The first key is persisted, so just opening this screen
			// sets a current location.
			mDcxSharedPreferences.setCurrentLocation( locationsList.get(0) );
			mLocationSpinner.setSelection( 0 );
		}
	}

	/**
	 * Helper function that sets the current drop down view to show the user's currently selected mLocationSpinner
	 *
	 * @param omnivoreLocationList omnivore location list
	 */
	private void setSelectedOmnivoreLocation( List< DriveCXLocationIds > omnivoreLocationList )
	{
		final String currentLocation = mDcxSharedPreferences.getCurrentLocation();
		final String omnivoreLocationId = mDcxSharedPreferences.getOmnivoreLocationId();

		boolean hasCurrentLocation =  (currentLocation != null) || (omnivoreLocationId != null);

		// if the user has a preference set for their current location, set the drop down view
		// to display their preferred current location, otherwise set it to the first one
		int index = -1;
		for (int i = 0; i < omnivoreLocationList.size() && index < 0; i++)
			if (omnivoreLocationList.get(i).getDriveLocationId().equals(currentLocation) || (omnivoreLocationId != null && omnivoreLocationId.equals(omnivoreLocationList.get(i).getOmnivoreLocationId()))) index = i;
		boolean containsCurrentLocationOrOmnivoreLocation = index >= 0;
		if( (hasCurrentLocation) && containsCurrentLocationOrOmnivoreLocation)
		{
			mLocationSpinner.setSelection( index );
		}
		else
		{
			// Both the DriveCX id and the Omnivore id come from the same first entry so they stay
			// paired.
			mDcxSharedPreferences.setCurrentLocation( omnivoreLocationList.get(0).getDriveLocationId() );
			mDcxSharedPreferences.setOmnivoreLocationId(omnivoreLocationList.get(0).getOmnivoreLocationId());
			mLocationSpinner.setSelection( 0 );
		}
	}

    /**
     * Sets up the spinner view for asking the server if they are completing the comment on their device or the customers.
     */
    private void setupSendCommentCardToPhone(){
        mSendCommentCardToPhoneSpinner = (Spinner) findViewById( R.id.config_settings_send_comment_card_to_phone_spinner );
        mSendCommentCardToPhoneCompleteOnDeviceText = (TextView) findViewById(R.id.config_settings_send_comment_card_to_phone_complete_on_device_text);
        mSendCommentCardToPhoneOverridableText = (TextView) findViewById(R.id.config_settings_send_comment_card_to_phone_overrideable_text);
        mSendCommentCardToPhoneSendToPhoneText = (TextView) findViewById(R.id.config_settings_send_comment_card_to_phone_send_to_phone_text);

        // gets the stored survey configuration, which determines which options are offered.
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        // gets an array with the strings for the possible options to display
		final String[] options;
		// Without offers only one option exists, so indexes 1 and 2 are never valid and the stored
		// choice is ignored below.
		if(!surveyConfigurationModel.getUseOffersYN()) {
			options = new String[]{"Complete on device"};
		} else {
			options = new String[]{"Complete on device", "Always send to phone", "Complete on device with override"};
		}


        // set up the array adapter with a list of the options
        ArrayAdapter< String > adapter = new ArrayAdapter< String >( ConfigSettingsActivity.this,
                android.R.layout.simple_list_item_single_choice,
                options );

        // sets the adapter on the spinner defined in the xml file
        mSendCommentCardToPhoneSpinner.setAdapter( adapter );

        // The stored choice is used only when offers are on. Its setSelection indexes must match
        // the order of the three-option array.
        if(mDcxSharedPreferences.hasSendCommentCardToPhoneEnumValue() && surveyConfigurationModel.getUseOffersYN()) {
            switch (mDcxSharedPreferences.getSendCommentCardToPhoneEnumValue()){
                case ALWAYS_COMPLETE_ON_DEVICE:
                    mSendCommentCardToPhoneSpinner.setSelection( 0 );
					setCompleteOnDevice();
                    break;
                case ALWAYS_SEND_TO_PHONE:
                    mSendCommentCardToPhoneSpinner.setSelection( 1 );
					setCompleteOnPhone();
                    break;
                default:
                    mSendCommentCardToPhoneSpinner.setSelection( 2 );
					setLetServerChoose();
                    break;
            }
        } else {

            // This reads the payment flow already written by setupCustomerRatesSpinnerView earlier
            // in onCreate.
            Boolean isQuickService = mDcxSharedPreferences.getPaymentFlowEnumValue().equals( DCXSharedPreferences.PaymentFlow.QUICK_SERVICE);
			boolean isComplimentOn = surveyConfigurationModel.getUseOffersYN();

            // quick service with offers enabled defaults to sending to the phone.
            if(isQuickService && isComplimentOn) {
                mSendCommentCardToPhoneSpinner.setSelection( 1 );
				setCompleteOnPhone();
            } else {
                mSendCommentCardToPhoneSpinner.setSelection( 0 );
				setCompleteOnDevice();
            }

        }


        // adds an onItemSelected listener for the spinner
        mSendCommentCardToPhoneSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
            {

                // whenever an item in the spinner is selected, we store the matching
                // comment card setting and show only its explanation text.
				switch (options[position])
				{

					// Each set method shows only its own explanation text, and the case hides the
					// other two, so one explanation remains visible.
					case "Complete on device":
						setCompleteOnDevice();
                        mSendCommentCardToPhoneOverridableText.setVisibility(View.GONE);
                        mSendCommentCardToPhoneSendToPhoneText.setVisibility(View.GONE);

						break;

					case "Always send to phone":
						setCompleteOnPhone();
                        mSendCommentCardToPhoneCompleteOnDeviceText.setVisibility(View.GONE);
                        mSendCommentCardToPhoneOverridableText.setVisibility(View.GONE);

						break;

					// Reached only for "Complete on device with override", which exists only when
					// offers are on.
					default:
						setLetServerChoose();
                        mSendCommentCardToPhoneCompleteOnDeviceText.setVisibility(View.GONE);
                        mSendCommentCardToPhoneSendToPhoneText.setVisibility(View.GONE);

				}


            }


            @Override
            public void onNothingSelected( AdapterView< ? > parent )
            {

            }
        } );

    }

	/** Make sure comment cards are completed on the device */
	private void setCompleteOnDevice(){
		// Stores the choice and shows its text; hiding the other texts is left to the caller.
		mDcxSharedPreferences.setSendCommentCardToPhoneEnumValue(DCXSharedPreferences.SendCommentCardToPhone.ALWAYS_COMPLETE_ON_DEVICE);
		mSendCommentCardToPhoneCompleteOnDeviceText.setVisibility(View.VISIBLE);
	}

	/** Make sure comment cards are send to the customers phone to be completed */
	private void setCompleteOnPhone(){
		mDcxSharedPreferences.setSendCommentCardToPhoneEnumValue(DCXSharedPreferences.SendCommentCardToPhone.ALWAYS_SEND_TO_PHONE);
		mSendCommentCardToPhoneSendToPhoneText.setVisibility(View.VISIBLE);
	}

	/** Sets the shared prefs to assume that the comment card can be overriden by server*/
	private void setLetServerChoose(){
		mDcxSharedPreferences.setSendCommentCardToPhoneEnumValue(DCXSharedPreferences.SendCommentCardToPhone.LET_SERVER_CHOOSE);
		mSendCommentCardToPhoneOverridableText.setVisibility(View.VISIBLE);
	}


	/**
	 * Onclick event for the update button.
	 *
	 * Takes the user to the additional configuration information screen.
	 * */
	public void configureSettingsClicked(View v) {

		Intent updateDrivecxIntent = new Intent(mContext, ConfigSettingAdditionalInformationActivity.class);
		startActivity(updateDrivecxIntent);
		// Zero resources turn off the enter and exit animations for this switch.
		overridePendingTransition(0,0);
	}

	/**
	 *
	 * When clicking this button, they'll be taken back to the main navigation.
	 * */
	public void returnToMainNavigation(View v) {

		Intent updateDrivecxIntent = new Intent(mContext, MainNavigationActivity.class);
		startActivity(updateDrivecxIntent);
		// Zero resources turn off the enter and exit animations for this switch.
		overridePendingTransition(0,0);
	}



	/**
	 * Disables the back button
	 */
	@Override
	public void onBackPressed() {
	}

}
