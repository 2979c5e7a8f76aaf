/*
 * Holds one car type's two double amounts, kilMoney and overKilMoney, alongside its cityCarTypeId
 * and name. It has plain accessors and no logic, and an amount never set reads 0.0 rather than
 * null.
 */
package bean;

public class Car_typeMoney {

    private double kilMoney;
    private String cityCarTypeId;
    private String name;
    private double overKilMoney;

    public double getKilMoney() {
        return kilMoney;
    }

    public void setKilMoney(double kilMoney) {
        this.kilMoney = kilMoney;
    }

    public String getCityCarTypeId() {
        return cityCarTypeId;
    }

    public void setCityCarTypeId(String cityCarTypeId) {
        this.cityCarTypeId = cityCarTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOverKilMoney() {
        return overKilMoney;
    }

    public void setOverKilMoney(double overKilMoney) {
        this.overKilMoney = overKilMoney;
    }
}
