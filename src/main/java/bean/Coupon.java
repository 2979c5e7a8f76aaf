/*
 * Holds one coupon as plain fields. It is Serializable so an instance can be passed between
 * screens in an Intent or a Bundle. No serialVersionUID is declared, so Java derives one from the
 * class shape, and changing its fields makes earlier serialized forms unreadable.
 */
package bean;

import java.io.Serializable;

/**
 * A coupon of the user: credit is its amount in yuan, type 1 普通券, 2 邀请券, 3 活动券; createDate
 * and validity are date-time strings.
 */
public class Coupon implements Serializable {
    private String couponId;
    /**
     * credit is an int, so amounts with a fractional part cannot be held.
     */
    private int credit;
    private int type;
    private String createDate;
    /**
     * Kept as a String, so any expiry comparison has to parse it first.
     */
    private String validity;
    private String way;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
