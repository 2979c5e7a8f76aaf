package bean;

import java.io.Serializable;

/**
 * A driver who took the order: star is the rating, ccishu the times served, tcishu the
 * complaints; icon is a path relative to Define.BASEADDR1.
 */
public class TakeByCars implements Serializable {
    private String userId;
    private String userName;
    private double star;
    private int ccishu;
    private int tcishu;
    private String icon;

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

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public int getCcishu() {
        return ccishu;
    }

    public void setCcishu(int ccishu) {
        this.ccishu = ccishu;
    }

    public int getTcishu() {
        return tcishu;
    }

    public void setTcishu(int tcishu) {
        this.tcishu = tcishu;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
