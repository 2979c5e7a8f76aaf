/*
 * Carries amounts and route data together as one Serializable object: carType, money and distance
 * as strings, kilMoney, overKilMoney, credit, insureMoney and exceedMoney as doubles, and two
 * latitude/longitude string pairs ending in _up and _down. Each accessor reads or writes exactly
 * one field, with no checks or conversion, so the string and double amounts are never reconciled
 * here.
 */
package bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the stream id is computed from the class shape and changes
 * whenever a field or accessor signature changes.
 */
public class CoatEstimate implements Serializable {
    private String carType;//车类ID
    private String money;//金额
    private String mDistance;//距离
    private String couponId;
    private double exceedMoney;
    private double kilMoney;//基本公里收费价格
    private double credit;
    private double overKilMoney;//超过基本公里的价格

    private double insureMoney;//保险费
    /**
     * The coordinate accessors drop the m prefix, so getter-based tools see latitude_up while
     * field-based tools see mLatitude_up.
     */
    private String mLatitude_up;
    private String mLongitude_up;
    private String mLatitude_down;
    private String mLongitude_down;


    public double getExceedMoney() {
        return exceedMoney;
    }

    public void setExceedMoney(double exceedMoney) {
        this.exceedMoney = exceedMoney;
    }

    public double getInsureMoney() {
        return insureMoney;
    }

    public void setInsureMoney(double insureMoney) {
        this.insureMoney = insureMoney;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getLatitude_up() {
        return mLatitude_up;
    }

    public void setLatitude_up(String latitude_up) {
        mLatitude_up = latitude_up;
    }

    public String getLongitude_up() {
        return mLongitude_up;
    }

    public void setLongitude_up(String longitude_up) {
        mLongitude_up = longitude_up;
    }

    public String getLatitude_down() {
        return mLatitude_down;
    }

    public void setLatitude_down(String latitude_down) {
        mLatitude_down = latitude_down;
    }

    public String getLongitude_down() {
        return mLongitude_down;
    }

    public void setLongitude_down(String longitude_down) {
        mLongitude_down = longitude_down;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public double getKilMoney() {
        return kilMoney;
    }

    /**
     * The parameter is a boxed Double that is unboxed on assignment, so passing null throws
     * NullPointerException; the getter returns the primitive, which is 0.0 until set.
     */
    public void setKilMoney(Double kilMoney) {
        this.kilMoney = kilMoney;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public double getOverKilMoney() {
        return overKilMoney;
    }

    public void setOverKilMoney(double overKilMoney) {
        this.overKilMoney = overKilMoney;
    }


}
