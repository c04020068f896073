/*
 * Persists the app's settings, credentials, POS configuration and a running payment log in one
 * private SharedPreferences file named by SHARED_PREF_ID, through typed getters and setters. The
 * constructor gets one reader and one editor, and every method uses them. Each setter writes its
 * key and calls commit() at once, so the value is on disk before the setter returns. Getters
 * return a fixed default when a key is absent, and the has methods tell an absent key apart from a
 * stored false or 0. Three nested enums are stored as their int codes and mapped back on read.
 */
package caltevik.drivecx.com.HelperClasses;

import android.content.Context;
import android.content.SharedPreferences;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

public class DCXSharedPreferences {
    public static String SHARED_PREF_ID = "caltevik.drivecx.com.beta";

    // CONSTANTS
    // USER RELATED
    private static String DRIVE_CX_BASE_URL = "DRIVE_CX_BASE_URL";
    private static String USERNAME = "USERNAME";
    private static String IP_ADDRESS = "IP_ADDRESS";
    private static String CLIENT_ID = "CLIENT_ID";
    private static String SECRET_API_KEY = "SECRET_API_KEY";
    private static String SURVEY_CONFIGURATION_DATA = "SURVEY_CONFIGURATION_DATA";
    private static String PAYMENT_LOG = "PAYMENT_LOG";

    private static String LOCATIONS_DATA = "LOCATIONS_DATA";
    private static String CURRENT_LOCATION = "CURRENT_LOCATION";

    private static String SHOW_SERVER_SCREEN = "SHOW_SERVER_SCREEN";

    // Connect to POS variables
    private static String CONNECT_TO_POS = "CONNECT_TO_POS";
    private static String ALLOW_TO_POS_CONNECT = "ALLOW_TO_POS_CONNECT";
    private static String ALLOW_TIPPING = "ALLOW_TIPPING";
    private static String PAYMENT_FLOW_ENUM_VALUE = "PAYMENT_FLOW_ENUM_VALUE";
    private static String SEND_COMMENT_CARD_TO_PHONE_ENUM_VALUE = "SEND_COMMENT_CARD_TO_PHONE_ENUM_VALUE";
    private static String PAY_OR_ORDER_AT_TABLE_ENUM_VALUE = "PAY_OR_ORDER_AT_TABLE_ENUM_VALUE";

    // Omnivore
    private static String OMNIVORE_LOCATION_ID = "OMNIVORE_LOCATION_ID";
    private static String OMNIVORE_EMPLOYEE_ID = "OMNIVORE_EMPLOYEE_ID";
    private static String OMNIVORE_EMPLOYEE_NAME = "OMNIVORE_EMPLOYEE_NAME";
    private static String OMNIVORE_REVENUE_CENTER_ID = "OMNIVORE_REVENUE_CENTER_ID";
    private static String OMNIVORE_API_KEY = "OMNIVORE_API_KEY";
    private static String IS_OMNIVORE = "IS_OMNIVORE";
    private static String TABLE_NUMBER = "TABLE_NUMBER";

    // Development Related
    private static String TEST_CASE = "TEST_CASE";

    /**
     * Both come from the same file; the single editor is reused by every setter, and because each
     * put is committed straight away, no edit waits on a later commit.
     */
    private SharedPreferences mGlobalDataReader;
    private SharedPreferences.Editor mGlobalDataWriter;

    /**
     * Kept for getDefaultLog, which reads a string resource through it.
     */
    private Context ctx;

    public DCXSharedPreferences(Context context){
        this.mGlobalDataReader = context.getSharedPreferences(SHARED_PREF_ID, Context.MODE_PRIVATE);
        this.mGlobalDataWriter = mGlobalDataReader.edit();
        ctx = context;
    }

    // GET/SET DRIVECX BASE URL
    public void setDriveCXBaseURL(String dcxBaseURL){
        // commit() writes synchronously and returns whether it succeeded; the setters here discard
        // that result.
        mGlobalDataWriter.putString(DRIVE_CX_BASE_URL, dcxBaseURL).commit();
    }

    public String getDriveCXBaseURL() {
        String defaultURL = "https://portal.example/api/";
        // Falls back to a built-in default address when no base URL has been stored.
        return mGlobalDataReader.getString(DRIVE_CX_BASE_URL, defaultURL);
    }

    // GET/SET IP ADDRESS
    public void setIpAddress(String ipAddress){
        mGlobalDataWriter.putString(IP_ADDRESS, ipAddress).commit();
    }

    public String getIpAddress() {
        // Returns null when never set, as do the other String getters whose default is null.
        return mGlobalDataReader.getString(IP_ADDRESS, null);
    }

    // GET/SET USERNAME
    public void setUsername(String username){
        mGlobalDataWriter.putString(USERNAME, username).commit();
    }

    public String getUsername() {
        return mGlobalDataReader.getString(USERNAME, null);
    }

    // GET/SET CLIENT ID
    public void setClientId(String clientId){
        mGlobalDataWriter.putString(CLIENT_ID, clientId).commit();
    }
    public String getClientId() {
        return mGlobalDataReader.getString(CLIENT_ID, null);
    }

    // GET/SET SECRET API KEY
    public void setSecretApiKey(String secretApiKey){
        mGlobalDataWriter.putString(SECRET_API_KEY, secretApiKey).commit();
    }
    public String getSecretApiKey() {
        return mGlobalDataReader.getString(SECRET_API_KEY, null);
    }

    // GET/SET SURVEY CONFIGURATION DATA
    public void setSurveyConfigurationData(String surveyConfigurationData)
    {
        mGlobalDataWriter.putString(SURVEY_CONFIGURATION_DATA, surveyConfigurationData).commit();
    }

    public String getSurveyConfigurationData()
    {
        return mGlobalDataReader.getString(SURVEY_CONFIGURATION_DATA, null);
    }

    // GET/SET PAYMENT LOG
    public void addPaymentLog(String paymentLog)
    {
        // An absent key yields a freshly built header, which itself begins with DCXLog.getDate().
        String currentLog = getPaymentLog();
        String appendLog = "";
        // Keeps the log only from the first occurrence of the current date string onward. For
        // example, if an older block is followed by one starting with today's date, only the later
        // block survives. If today's date appears nowhere, as on the first entry after the date
        // changes, the old log is dropped and a new header starts. A fresh header starts with the
        // date, so the date is found at index 0 and the header is kept whole.
        int dateFound = currentLog.indexOf(DCXLog.getDate());
        if(dateFound != -1){
            appendLog = currentLog.substring(dateFound);
        }else{
            appendLog = getDefaultLog();
        }

        // Each entry goes after a dashed separator line; the whole log is rewritten as one string
        // on every call, so it grows with each entry made since the last date change.
        appendLog += "\n---------------------------------------------------\n" + paymentLog;
        mGlobalDataWriter.putString(PAYMENT_LOG, appendLog).commit();
    }

    public void clearPaymentLog()
    {
        // Removing the key, rather than storing an empty string, makes the next getPaymentLog or
        // addPaymentLog start from a new header.
        mGlobalDataWriter.remove(PAYMENT_LOG).commit();
    }

    public String getPaymentLog()
    {
        // The default header is built on every call, even when a stored log exists, because Java
        // evaluates the argument before getString runs.
        return mGlobalDataReader.getString(PAYMENT_LOG, getDefaultLog());
    }

    /**
     * Builds the log header from the current date, the Clover base URL resource and, when
     * AppSingleton exists, merchant id, device id and whether an access token is held (never the
     * token itself).
     */
    private String getDefaultLog()
    {
        String cloverBaseUrl = ctx.getResources().getString(R.string.clover_cash_payment_base_url);

        String defaultLog = DCXLog.getDate() + "\n SANDBOX FLAVOR (release) \n" +
                "CloverPaymentBaseURL: " + cloverBaseUrl;

        if(AppSingleton.getInstance() != null) {
            defaultLog += "\n MID:\n" + AppSingleton.getInstance().getMerchantId();
            defaultLog += "\n DEVICE ID:\n" + AppSingleton.getInstance().getDeviceId();
            // When no token is held, the conditional yields null, and string concatenation writes
            // that as the text null.
            defaultLog += "\n ACCESS TOKEN:\n" + (AppSingleton.getInstance().getCloverAccessToken() == null ? null : "(hidden)");

            // Checking both merchant and locale means getCountry() is reached only with a non-null
            // locale; otherwise the country line is left out.
            if(AppSingleton.getInstance().getMerchant() != null &&
                    AppSingleton.getInstance().getMerchant().getLocale() != null)
            {
                defaultLog += "\n MERCHANT COUNTRY:\n" + AppSingleton.getInstance().getMerchant().getLocale().getCountry();
            }
        }

        return defaultLog;
    }

    // GET/SET LOCATIONS DATA USED
    public void setLocationsData(String locationsData){
        mGlobalDataWriter.putString(LOCATIONS_DATA, locationsData).commit();
    }

    public String getLocationsData() {
        return mGlobalDataReader.getString(LOCATIONS_DATA, null);
    }

    // GET/SET CURRENT LOCATION
    public void setCurrentLocation(String currentLocation){
        mGlobalDataWriter.putString(CURRENT_LOCATION, currentLocation).commit();
    }

    public String getCurrentLocation() {
        return mGlobalDataReader.getString(CURRENT_LOCATION, null);
    }

    // GET/SET SHOW SERVER SCREEN
    public void setShowServerScreen(Boolean showServerScreen){
        // putBoolean takes a primitive, so a null Boolean here throws NullPointerException on
        // unboxing; the same holds for the other Boolean setters.
        mGlobalDataWriter.putBoolean(SHOW_SERVER_SCREEN, showServerScreen).commit();
    }

    public Boolean getShowServerScreen() {
        return mGlobalDataReader.getBoolean(SHOW_SERVER_SCREEN, false);
    }

    /**
     * contains() tells a key that was never written from one stored as false, which
     * getConnectToPos cannot do, since it returns false for both.
     */
    public boolean hasConnectToPOS()
    {
        return mGlobalDataReader.contains(CONNECT_TO_POS);
    }

    // GET/SET CONNECT TO POS
    public void setConnectToPos(Boolean connectToPos){
        mGlobalDataWriter.putBoolean(CONNECT_TO_POS, connectToPos).commit();
    }

    public Boolean getConnectToPos() {
        return mGlobalDataReader.getBoolean(CONNECT_TO_POS, false);
    }

    // ALLOW TO POS CONNECT
    public void setAllowToPOSConnect(Boolean allowToPOSConnect){
        mGlobalDataWriter.putBoolean(ALLOW_TO_POS_CONNECT, allowToPOSConnect).commit();
    }

    public Boolean getAllowToPosConnect() {
        return mGlobalDataReader.getBoolean(ALLOW_TO_POS_CONNECT, false);
    }

    public boolean hasAllowTipping()
    {
        return mGlobalDataReader.contains(ALLOW_TIPPING);
    }

    // ALLOW TIPPING
    public void setAllowTipping(Boolean allowTipping){
        mGlobalDataWriter.putBoolean(ALLOW_TIPPING, allowTipping).commit();
    }

    public Boolean getAllowTipping() {
        return mGlobalDataReader.getBoolean(ALLOW_TIPPING, false);
    }

    /**
     * Needed for the same reason: getPaymentFlowEnumValue returns RATE_AFTER_PAY for a stored 0
     * and for a missing key alike.
     */
    public boolean hasPaymentFlowEnumValue(){
        return mGlobalDataReader.contains(PAYMENT_FLOW_ENUM_VALUE);
    }

    // PAYMENT FLOW
    public PaymentFlow getPaymentFlowEnumValue() {
        // A missing key reads as 0, which maps to RATE_AFTER_PAY; a stored int that matches no
        // constant gives null.
        return PaymentFlow.intToEnum(mGlobalDataReader.getInt(PAYMENT_FLOW_ENUM_VALUE, 0));
    }

    public void setPaymentFlowEnumValue(PaymentFlow paymentFlow) {
        // Stores the enum's own int code, not its ordinal or name; a null paymentFlow throws
        // NullPointerException.
        mGlobalDataWriter.putInt(PAYMENT_FLOW_ENUM_VALUE, paymentFlow.paymentFlowInt).commit();
    }

    public boolean hasSendCommentCardToPhoneEnumValue(){
        return mGlobalDataReader.contains(SEND_COMMENT_CARD_TO_PHONE_ENUM_VALUE);
    }

    // SEND COMMENT CARD TO PHONE
    public SendCommentCardToPhone getSendCommentCardToPhoneEnumValue() {
        // A missing key maps to ALWAYS_SEND_TO_PHONE through the default 0; an unknown code gives
        // null.
        return SendCommentCardToPhone.intToEnum(mGlobalDataReader.getInt(SEND_COMMENT_CARD_TO_PHONE_ENUM_VALUE, 0));
    }

    public void setSendCommentCardToPhoneEnumValue(SendCommentCardToPhone sendCommentCardToPhone) {
        mGlobalDataWriter.putInt(SEND_COMMENT_CARD_TO_PHONE_ENUM_VALUE, sendCommentCardToPhone.sendCommentCardToPhoneInt).commit();
    }

    // PAY AT TABLE OR ORDER AT TABLE

    public PayAtTableOrOrderAtTable getPayOrOrderAtTable() {
        // A missing key maps to PAY_AT_TABLE through the default 0.
        return PayAtTableOrOrderAtTable.intToEnum(mGlobalDataReader.getInt(PAY_OR_ORDER_AT_TABLE_ENUM_VALUE, 0));
    }

    public void setPayOrOrderAtTable(PayAtTableOrOrderAtTable payAtTableOrOrderAtTable) {
        mGlobalDataWriter.putInt(PAY_OR_ORDER_AT_TABLE_ENUM_VALUE, payAtTableOrOrderAtTable.payAtTableOrOrderAtTableInt).commit();
    }

    // Restaurant Location ID
    public String getOmnivoreLocationId() {
        return mGlobalDataReader.getString(OMNIVORE_LOCATION_ID, null);
    }

    public void setOmnivoreLocationId(String locationId) {
        mGlobalDataWriter.putString(OMNIVORE_LOCATION_ID, locationId).commit();
    }

    // Restaurant Employee ID
    public String getOmnivoreEmployeeId() {
        return mGlobalDataReader.getString(OMNIVORE_EMPLOYEE_ID, null);
    }

    public void setOmnivoreEmployeeId(String employeeId) {
        mGlobalDataWriter.putString(OMNIVORE_EMPLOYEE_ID, employeeId).commit();
    }

    // Restaurant Employee Name
    public String getOmnivoreEmployeeName() {
        return mGlobalDataReader.getString(OMNIVORE_EMPLOYEE_NAME, null);
    }

    public void setOmnivoreEmployeeName(String employeeName) {
        mGlobalDataWriter.putString(OMNIVORE_EMPLOYEE_NAME, employeeName).commit();
    }

    // Restaurant Revenue Center ID
    public String getOmnivoreRevenueCenterId() {
        return mGlobalDataReader.getString(OMNIVORE_REVENUE_CENTER_ID, null);
    }

    public void setOmnivoreRevenueCenterId(String revenueCenterId) {
        mGlobalDataWriter.putString(OMNIVORE_REVENUE_CENTER_ID, revenueCenterId).commit();
    }

    // Omnivore API Key
    public String getOmnivoreAPIKey() {return mGlobalDataReader.getString(OMNIVORE_API_KEY, null);}

    public void setOmnivoreAPIKey(String omnivoreAPIKey) {mGlobalDataWriter.putString(OMNIVORE_API_KEY, omnivoreAPIKey).commit();}

    // Is Omnivore Setting, stored as a "true"/"false" string
    public void setIsOmnivore(Boolean isOmnivore) {
        // Unboxes the argument, so null throws; the flag is written as a string, and the readers
        // below compare it exactly with "true".
        if(isOmnivore){
            mGlobalDataWriter.putString(IS_OMNIVORE, "true").commit();
        }else{
            mGlobalDataWriter.putString(IS_OMNIVORE, "false").commit();
        }
    }

    public Boolean getIsOmnivoreAndPOSEnabled() {
        // A missing key reads as the empty string, which fails the check, so an unset flag returns
        // false without consulting CONNECT_TO_POS. When IS_OMNIVORE is "true" but CONNECT_TO_POS
        // was never set, the result is still false through getConnectToPos's default.
        if(mGlobalDataReader.getString(IS_OMNIVORE, "").equals("true")) {
            return getConnectToPos();
        }else{
            return false;
        }
    }

    /* Use this if checking just OMNIVORE */
    public Boolean getIsOmnivore() {
        return mGlobalDataReader.getString(IS_OMNIVORE, "").equals("true");
    }
    // Restaurant Table Number
    public String getTableNumber() {
        return mGlobalDataReader.getString(TABLE_NUMBER, null);
    }

    public void setTableNumber(String tableNumber) {
        mGlobalDataWriter.putString(TABLE_NUMBER, tableNumber).commit();
    }

    // GET/SET TEST CASE
    public String getTestCase(){
        return mGlobalDataReader.getString(TEST_CASE, null);
    }

    public void setTestCase(String testCase){
        // Null and empty input are ignored and leave any earlier value in place; among the shown
        // methods, only clear() removes a stored test case.
        if(testCase != null && !testCase.isEmpty()) {
            mGlobalDataWriter.putString(TEST_CASE, testCase).commit();
        }
    }

    public void clear(){
        // Removes every key in the file at once, including credentials, POS settings and the
        // payment log; getters then return their defaults.
        mGlobalDataWriter.clear().commit();
    }

    /**
     * Each constant carries an explicit int code, and that code is what gets persisted; changing
     * or reusing a code would remap values already stored.
     */
    public enum PaymentFlow{
        RATE_AFTER_PAY(0),
        QUICK_SERVICE(1),
        RATE_BEFORE_PAY(2);
        public final int paymentFlowInt;
        PaymentFlow(int paymentFlowInt){ this.paymentFlowInt = paymentFlowInt; }
        /**
         * Linear search over values(); returns null when no code matches, and the getter passes
         * that null on to its caller.
         */
        private static PaymentFlow intToEnum(int value){
            for(PaymentFlow v : values()){
                if(v.paymentFlowInt == value){
                    return v;
                }
            }

            return null;
        }
    }

    /**
     * Codes 0 to 2 are persisted under SEND_COMMENT_CARD_TO_PHONE_ENUM_VALUE, and 0 is also what a
     * missing key reads as.
     */
    public enum SendCommentCardToPhone{
        ALWAYS_SEND_TO_PHONE(0),
        ALWAYS_COMPLETE_ON_DEVICE(1),
        LET_SERVER_CHOOSE(2);

        public final int sendCommentCardToPhoneInt;
        SendCommentCardToPhone(int sendCommentCardToPhoneInt){ this.sendCommentCardToPhoneInt = sendCommentCardToPhoneInt; }
        private static SendCommentCardToPhone intToEnum(int value){
            for(SendCommentCardToPhone v : values()){
                if(v.sendCommentCardToPhoneInt == value){
                    return v;
                }
            }

            return null;
        }
    }

    /**
     * Codes 0 and 1 are persisted; intToEnum below scans and returns null the same way as
     * PaymentFlow's.
     */
    public enum PayAtTableOrOrderAtTable{
        PAY_AT_TABLE(0),
        ORDER_AT_TABLE(1);

        public final int payAtTableOrOrderAtTableInt;
        PayAtTableOrOrderAtTable(int payAtTableOrOrderAtTableInt){ this.payAtTableOrOrderAtTableInt = payAtTableOrOrderAtTableInt; }
        private static PayAtTableOrOrderAtTable intToEnum(int value){
            for(PayAtTableOrOrderAtTable v : values()){
                if(v.payAtTableOrOrderAtTableInt == value){
                    return v;
                }
            }

            return null;
        }
    }
}
