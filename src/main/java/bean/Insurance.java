package bean;

/**
 * An insurance choice: money1 is the cover in 万 yuan, money2 the premium in yuan.
 */
public class Insurance {
    private String insuranceId;
    private int money1;
    private double money2;

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public int getMoney1() {
        return money1;
    }

    public void setMoney1(int money1) {
        this.money1 = money1;
    }

    public double getMoney2() {
        return money2;
    }

    public void setMoney2(double money2) {
        this.money2 = money2;
    }
}
