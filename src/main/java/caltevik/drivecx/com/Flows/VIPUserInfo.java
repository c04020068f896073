/*
 * Holds the details a guest gives for VIP sign-up: first and last name, a phone number and an
 * email, each contact method paired with an int permission value, and two VIPDate values.
 */
package caltevik.drivecx.com.Flows;

public class VIPUserInfo {
    private String firstName;
    private String lastName;
    private int textPermission;
    private String phoneNumber;
    private int emailPermission;
    private String email;
    private VIPDate dateOne;
    private VIPDate dateTwo;

    /**
     * Both dates start as new VIPDate objects, so getDateOne and getDateTwo return non-null values
     * unless a setter later stores null. The strings start as null and the permission ints start
     * at zero.
     */
    public VIPUserInfo() {
        dateOne = new VIPDate();
        dateTwo = new VIPDate();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getTextPermission() {
        return textPermission;
    }

    public void setTextPermission(int textPermission) {
        this.textPermission = textPermission;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getEmailPermission() {
        return emailPermission;
    }

    public void setEmailPermission(int emailPermission) {
        this.emailPermission = emailPermission;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public VIPDate getDateOne() {
        return dateOne;
    }

    public void setDateOne(VIPDate dateOne) {
        this.dateOne = dateOne;
    }

    public VIPDate getDateTwo() {
        return dateTwo;
    }

    public void setDateTwo(VIPDate dateTwo) {
        this.dateTwo = dateTwo;
    }
}
