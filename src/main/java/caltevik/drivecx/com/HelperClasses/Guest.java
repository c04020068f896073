/*
 * Holds the per-guest state that the survey and payment flows read and write: the state of each
 * flow, the survey and quick-rating IDs, customer and VIP data, the drive order ID and the guest's
 * OrderPayment. The flow state fields are public, so flows change them directly. DineOut,
 * marketing, multiple-choice and FSA start at NOT_STARTED, and the survey starts at
 * USER_DEFINED_TEXT. The reselect-payment flag is derived from the payment, so
 * setUserCanReselectPaymentType only gives a meaningful result after setOrderPayment.
 */
package caltevik.drivecx.com.HelperClasses;

import caltevik.drivecx.com.API.Survey.CustomerConfiguration.CustomerModel;
import caltevik.drivecx.com.Flows.DineOutFrequencyFlow;
import caltevik.drivecx.com.Flows.FSAFlow;
import caltevik.drivecx.com.Flows.MarketingIntelligenceFlow;
import caltevik.drivecx.com.Flows.SurveyDataInfo;
import caltevik.drivecx.com.Flows.SurveyFlow;
import caltevik.drivecx.com.Flows.UserDefinedMultipleChoiceFlow;
import caltevik.drivecx.com.Flows.VIPUserInfo;

public class Guest
{
	/**
	 * Stays false until setUserCanReselectPaymentType finds an unpaid, non-card payment.
	 */
	private boolean userCanReselectPaymentType = false;
	
	private SurveyFlow.State surveyState = SurveyFlow.State.USER_DEFINED_TEXT;
	public DineOutFrequencyFlow.State dineOutFlow = DineOutFrequencyFlow.State.NOT_STARTED;
	public MarketingIntelligenceFlow.State marketingFlow = MarketingIntelligenceFlow.State.NOT_STARTED;
	public UserDefinedMultipleChoiceFlow.State userDefinedMultipleChoiceFlow = UserDefinedMultipleChoiceFlow.State.NOT_STARTED;
	public FSAFlow.State fsaFlow = FSAFlow.State.NOT_STARTED;
	
	private String fullSurveyId = null;
	
	private int quickRatingSelection = 0;
	private String quickRatingId = null;
	
	private OrderPayment orderPayment = null;
	
	private VIPUserInfo vipUserInfo = new VIPUserInfo();
	
	private CustomerModel customerModel = null;
	
	private Boolean didStartSurvey = false;
	
	public SurveyDataInfo surveyDataInfo = new SurveyDataInfo();
	
	private String driveOrderID = null;
	
	public String getFullSurveyId()
	{
		return fullSurveyId;
	}
	
	public void setFullSurveyId(String fullSurveyId)
	{
		this.fullSurveyId = fullSurveyId;
	}
	
	public int getQuickRatingSelection()
	{
		return quickRatingSelection;
	}
	
	public void setQuickRatingSelection(int selection)
	{
		this.quickRatingSelection = selection;
	}
	
	public String getQuickRatingId()
	{
		return quickRatingId;
	}
	
	public void setQuickRatingId(String quickRatingId)
	{
		this.quickRatingId = quickRatingId;
	}
	
	public OrderPayment getOrderPayment()
	{
		return orderPayment;
	}
	
	public void setOrderPayment(OrderPayment orderPayment)
	{
		this.orderPayment = orderPayment;
	}
	
	/**
	 * Reads the stored payment directly, so setOrderPayment must have been called first or this
	 * throws NullPointerException.
	 */
	public Boolean hasPaid()
	{
		return this.orderPayment.isPaid();
	}
	
	public VIPUserInfo getVipUserInfo()
	{
		return vipUserInfo;
	}
	
	public void setVipUserInfo(VIPUserInfo vipUserInfo)
	{
		this.vipUserInfo = vipUserInfo;
	}
	
	public CustomerModel getCustomerModel()
	{
		return customerModel;
	}
	
	public void setCustomerModel(CustomerModel customerModel)
	{
		this.customerModel = customerModel;
	}
	
	public Boolean getDidStartSurvey()
	{
		return didStartSurvey;
	}
	
	/**
	 * Takes no argument and only ever sets true; nothing here resets it to false.
	 */
	public void setDidStartSurvey()
	{
		this.didStartSurvey = true;
	}
	
	public SurveyFlow.State getSurveyState()
	{
		return surveyState;
	}
	
	public void setSurveyState(SurveyFlow.State state)
	{
		this.surveyState = state;
	}
	
	public String getDriveOrderID()
	{
		return this.driveOrderID;
	}
	
	public void setDriveOrderID(String driveOrderID)
	{
		this.driveOrderID = driveOrderID;
	}
	
	public boolean isUserCanReselectPaymentType()
	{
		return this.userCanReselectPaymentType;
	}
	
	/**
	 * Recomputes the flag from the current payment. It is true only for a payment that is neither
	 * paid nor by card. A null payment, a paid one or a card one gives false. For example, an
	 * unpaid cash OrderPayment gives true.
	 */
	public void setUserCanReselectPaymentType()
	{
		if (this.getOrderPayment() != null)
		{
			OrderPayment orderPayment = this.getOrderPayment();
			
			if (orderPayment.isPaid() == false && orderPayment.isCardPayment() == false)
			{
				this.userCanReselectPaymentType = true;
				return;
			}
		}
		
		// Reached for every case but the unpaid non-card one, so an earlier true is cleared.
		this.userCanReselectPaymentType = false;
	}
	
	public void setUserCanReselectPaymentTypeFalse()
	{
		this.userCanReselectPaymentType = false;
	}
}
