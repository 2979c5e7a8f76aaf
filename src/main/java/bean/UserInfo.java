/*
 * Carries the user's profile and money figures as plain fields. AlterUserActivit reads name,
 * address, age and sex from the instance Data.getUserInfo() returns. AddActivity and
 * AlterUserActivit take its userId for their requests.
 */
package bean;

/**
 * The logged-in user as userData.do returns it; balance is the withdrawable part of the money and
 * balance1 the rest. usercode is the 6-character invite code.
 */
public class UserInfo {
    /**
     * Sent as the user id in the top-up and profile requests.
     */
    private String userId;
    private String userName;
    private String icon;
    /**
     * Held as an int, so points have no fractional part.
     */
    private int integral;
    /**
     * Both balances are doubles, so sums of them can carry binary rounding, such as 0.1 plus 0.2
     * giving 0.30000000000000004.
     */
    private double balance;
    private double balance1;
    private String usercode;
    private String address;
    /**
     * A String, so AlterUserActivit puts it straight into an EditText and sends it back without
     * any number check.
     */
    private String age;
    /**
     * AlterUserActivit checks a radio button only for 男 or 女; any other value, including null,
     * leaves both unchecked.
     */
    private String sex;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalance1() {
        return balance1;
    }

    public void setBalance1(double balance1) {
        this.balance1 = balance1;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Prints the first seven fields only; address, age and sex do not appear in its output.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", icon='" + icon + '\'' +
                ", integral=" + integral +
                ", balance=" + balance +
                ", balance1=" + balance1 +
                ", usercode='" + usercode + '\'' +
                '}';
    }
}
