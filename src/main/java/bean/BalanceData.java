package bean;

/**
 * A row of the balance history: money in yuan, way (what it was for) and createDate.
 */
public class BalanceData {
    private double money;
    private String way;
    private String createDate;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
