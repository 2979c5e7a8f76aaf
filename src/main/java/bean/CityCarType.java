/*
 * Describes one car type as plain fields with getters and setters. It is Serializable, so an
 * instance can be placed in an Intent extra or a Bundle.
 */
package bean;

import java.io.Serializable;

/**
 * A car type offered in a city: kilMoney is the start price for the first 5 km, overKilMoney the
 * price per km beyond; icon is a path relative to Define.BASEADDR1.
 */
public class CityCarType implements Serializable {
    /**
     * The identifier is kept as a String.
     */
    private String carTypeId;
    private String name;
    private String icon;
    /**
     * Both prices are doubles, so a whole amount such as 20 prints as 20.0 when joined to a
     * string.
     */
    private double kilMoney;
    private double overKilMoney;
    /**
     * Stored as a String and passed through unchanged.
     */
    private String bearing;
    /**
     * The three size fields are strings kept exactly as supplied; no parsing or validation happens
     * here.
     */
    private String size1;
    private String size2;
    private String size3;

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getKilMoney() {
        return kilMoney;
    }

    public void setKilMoney(double kilMoney) {
        this.kilMoney = kilMoney;
    }

    public double getOverKilMoney() {
        return overKilMoney;
    }

    public void setOverKilMoney(double overKilMoney) {
        this.overKilMoney = overKilMoney;
    }

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public String getSize1() {
        return size1;
    }

    public void setSize1(String size1) {
        this.size1 = size1;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public String getSize3() {
        return size3;
    }

    public void setSize3(String size3) {
        this.size3 = size3;
    }
}
