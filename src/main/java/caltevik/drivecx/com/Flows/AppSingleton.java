/*
 * Holds session values shared across the app: device, merchant and employee details, tender and
 * employee lists, tax and flat rates, and a Clover access token. They sit behind one lazily
 * created shared instance. getInstance creates that instance on first use, while getAppSingleton
 * returns whatever is stored, which may be null, and setAppSingleton can replace it. Callers fill
 * the fields through setters and read them back later from the same instance.
 */
package caltevik.drivecx.com.Flows;

import com.clover.sdk.v1.merchant.Merchant;
import com.clover.sdk.v1.tender.Tender;
import com.clover.sdk.v3.employees.Employee;

import java.util.List;

public class AppSingleton {
        /**
         * Shared instance; stays null until getInstance or setAppSingleton assigns it.
         */
        private static AppSingleton appSingleton;

    private String deviceId;
    private String country;
    private String merchantId;
    private String subscriptionString;
    private Employee employee;
    private List<Tender> listOfTenders;
    private List<Employee> listOfEmployees;
    private Merchant merchant;
    private Float totalTaxRate;
    private Float totalFlatRate;

    //Access Token from Clover
    private String cloverAccessToken;

    /**
     * Both rates start at 0.0 rather than null, so a fresh instance reports numeric rates until a
     * setter stores something else. The constructor is public, so instances other than the shared
     * one can exist.
     */
    public AppSingleton(){
        totalFlatRate = 0.0f;
        totalTaxRate = 0.0f;
    }

    /**
     * Has no locking; the first call creates the instance and every later call returns that same
     * object unless setAppSingleton has replaced it.
     */
    public static AppSingleton getInstance() {
        if (appSingleton == null) {
            appSingleton = new AppSingleton();
        }
        return appSingleton;
    }

    public String getSubscriptionString() {
        return subscriptionString;
    }

    public void setSubscriptionString(String subscriptionString) {
        this.subscriptionString = subscriptionString;
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    public void setMerchantId(String id)
    {
        merchantId = id;
    }

    /**
     * Unlike getInstance, this never creates an instance, so it returns null before the first
     * getInstance or setAppSingleton call.
     */
    public static AppSingleton getAppSingleton() {
        return appSingleton;
    }

    public static void setAppSingleton(AppSingleton appSingleton) {
        AppSingleton.appSingleton = appSingleton;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getDeviceId() {return deviceId;}

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public Employee getEmployee() { return employee; }

    public void setEmployee(Employee employee) { this.employee = employee;}

    /**
     * Returns null when no employee is set; otherwise it returns the stored employee's unhashed
     * PIN.
     */
    public String getEmployeePin() { return (employee != null) ? employee.getUnhashedPin() : null; }

    public Float getTotalFlatRate() {return this.totalFlatRate;}

    public void setTotalFlatRate(Float flatRate) {this.totalFlatRate = flatRate;}

    public Float getTotalTaxRate() {return this.totalTaxRate;}

    public void setTotalTaxRate(Float taxRate) {this.totalTaxRate = taxRate;}

    public List<Tender> getListOfTenders() {return listOfTenders;}

    public void setListOfTenders(List<Tender> listOfTenders) {this.listOfTenders = listOfTenders;}

    public List<Employee> getListOfEmployees() {return listOfEmployees;}

    public void setListOfEmployees(List<Employee> listOfEmployees) {this.listOfEmployees = listOfEmployees;}

    public String getCloverAccessToken() {
        return cloverAccessToken;
    }

    public void setCloverAccessToken(String cloverAccessToken) {
        this.cloverAccessToken = cloverAccessToken;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    /**
     * Returns false in every case, whatever the fields hold.
     */
    public boolean isItOnUS(){
        return false;
    }

}
