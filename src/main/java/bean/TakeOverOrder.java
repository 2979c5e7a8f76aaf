/*
 * Holds the data of one car order as plain text values: customer, car type and city identifiers,
 * the chosen coupon and insurance, distance and money amounts, option flags, payment way, a
 * feedback remark, and a start leg and an end leg that each have a time, person, address, contact,
 * phone and two coordinates. Every field is a String with a getter and setter that store and
 * return the value unchanged, with no parsing, checks or defaults, so every field starts as null.
 * toString joins the fields into one line of text.
 */
package bean;

import java.io.Serializable;

/**
 * Every field is a String, so the whole object can go through standard Java serialization as it
 * is. Adding a field of a type that is not Serializable would make writing the object throw
 * NotSerializableException.
 */
public class TakeOverOrder implements Serializable {
    /**
     * Identifiers are kept as text, so no numeric range is enforced here. Null and an empty string
     * are both accepted and stay distinct.
     */
    private String userId;//客户id
    private String carTypeId;//叫车类型
    private String cityId;//城市ID
    private String couponId;//代金券选择
    private String insuranceId;//保险id
    /**
     * The distance and all money fields below are text, so a caller must parse them before doing
     * arithmetic. A value such as "12.5" is stored exactly as given, and a non-numeric value is
     * not rejected here.
     */
    private String kil;//公里数
    private String exceedMoney;//超公里费用
    private String totalMoney;//总金额
    /**
     * Nothing in this class ties actualMoney to totalMoney or exceedMoney. Whoever sets the three
     * amounts must keep any relation between them.
     */
    private String actualMoney;//实付金额
    /**
     * The three yes/no flags are Strings rather than booleans, so the code that reads them decides
     * which spellings count. Null means the flag was never set.
     */
    private String isReceipt;//是否开票
    private String isMove;//是否移车
    private String isImsurance;//是否保险
    private String way;//支付方式
    private String carType;//车型

    private String remark;//客户反馈

    /**
     * getPtMonety reads a field that is declared further down. Java lets methods use fields
     * declared later in the class, so this order is only a matter of layout.
     */
    public String getPtMonety() {
        return ptMonety;
    }

    public void setPtMonety(String ptMonety) {
        this.ptMonety = ptMonety;
    }

    /**
     * ptMonety is the one field that toString leaves out, so a value set through setPtMonety never
     * appears in that text.
     */
    private String ptMonety;
    private String startTime;//出发时间
    private String startName;//收车人
    private String startAddres;//出发地址
    private String startContacts;//出发联系人
    private String startMobile;//出发人手机号码
    /**
     * The coordinates are text too. The two numbered fields for each leg are stored separately and
     * are never combined or range-checked, so swapped values go unnoticed here.
     */
    private String startCoordinate1;//出发经度
    private String startCoordinate2;//出发纬度

    /**
     * The end-leg fields mirror the start-leg fields one for one, but endAddress is spelled
     * differently from startAddres. Code that copies one leg to the other must map each pair by
     * name.
     */
    private String endTime;//到达时间
    private String endName;//提车人
    private String endAddress;//到达地址
    private String endContacts;//到达联系人
    private String endMobile;//到达人手机
    private String endCoordinate1;//到达经度
    private String endCoordinate2;//到达纬度


    /**
     * Like every accessor pair below, setRemark stores the reference as given and getRemark
     * returns that same reference, so null passes straight through.
     */
    public String getRemark () {
        return remark;
    }

    public void setRemark (String remark) {
        this.remark = remark;
    }

    public String getCarType () {
        return carType;
    }

    public void setCarType (String carType) {
        this.carType = carType;
    }

    public String getUserId () {
        return userId;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }

    public String getCarTypeId () {
        return carTypeId;
    }

    public void setCarTypeId (String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCityId () {
        return cityId;
    }

    public void setCityId (String cityId) {
        this.cityId = cityId;
    }

    public String getCouponId () {
        return couponId;
    }

    public void setCouponId (String couponId) {
        this.couponId = couponId;
    }

    public String getInsuranceId () {
        return insuranceId;
    }

    public void setInsuranceId (String insuranceId) {
        this.insuranceId = insuranceId;
    }

    /**
     * Returns the raw text, so after setKil("30") this returns "30", not a number.
     */
    public String getKil () {
        return kil;
    }

    public void setKil (String kil) {
        this.kil = kil;
    }

    public String getExceedMoney () {
        return exceedMoney;
    }

    public void setExceedMoney (String exceedMoney) {
        this.exceedMoney = exceedMoney;
    }

    public String getTotalMoney () {
        return totalMoney;
    }

    public void setTotalMoney (String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getActualMoney () {
        return actualMoney;
    }

    public void setActualMoney (String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getIsReceipt () {
        return isReceipt;
    }

    public void setIsReceipt (String isReceipt) {
        this.isReceipt = isReceipt;
    }

    public String getIsMove () {
        return isMove;
    }

    public void setIsMove (String isMove) {
        this.isMove = isMove;
    }

    public String getIsImsurance () {
        return isImsurance;
    }

    public void setIsImsurance (String isImsurance) {
        this.isImsurance = isImsurance;
    }

    public String getWay () {
        return way;
    }

    public void setWay (String way) {
        this.way = way;
    }

    public String getStartTime () {
        return startTime;
    }

    public void setStartTime (String startTime) {
        this.startTime = startTime;
    }

    public String getStartName () {
        return startName;
    }

    public void setStartName (String startName) {
        this.startName = startName;
    }

    public String getStartAddres () {
        return startAddres;
    }

    public void setStartAddres (String startAddres) {
        this.startAddres = startAddres;
    }

    public String getStartContacts () {
        return startContacts;
    }

    public void setStartContacts (String startContacts) {
        this.startContacts = startContacts;
    }

    public String getStartMobile () {
        return startMobile;
    }

    public void setStartMobile (String startMobile) {
        this.startMobile = startMobile;
    }

    public String getStartCoordinate1 () {
        return startCoordinate1;
    }

    public void setStartCoordinate1 (String startCoordinate1) {
        this.startCoordinate1 = startCoordinate1;
    }

    public String getStartCoordinate2 () {
        return startCoordinate2;
    }

    public void setStartCoordinate2 (String startCoordinate2) {
        this.startCoordinate2 = startCoordinate2;
    }

    public String getEndTime () {
        return endTime;
    }

    public void setEndTime (String endTime) {
        this.endTime = endTime;
    }

    public String getEndName () {
        return endName;
    }

    public void setEndName (String endName) {
        this.endName = endName;
    }

    public String getEndAddress () {
        return endAddress;
    }

    public void setEndAddress (String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndContacts () {
        return endContacts;
    }

    public void setEndContacts (String endContacts) {
        this.endContacts = endContacts;
    }

    public String getEndMobile () {
        return endMobile;
    }

    public void setEndMobile (String endMobile) {
        this.endMobile = endMobile;
    }

    public String getEndCoordinate1 () {
        return endCoordinate1;
    }

    public void setEndCoordinate1 (String endCoordinate1) {
        this.endCoordinate1 = endCoordinate1;
    }

    public String getEndCoordinate2 () {
        return endCoordinate2;
    }

    public void setEndCoordinate2 (String endCoordinate2) {
        this.endCoordinate2 = endCoordinate2;
    }

    /**
     * Each field is printed as name='value'. A null field therefore shows as 'null' in quotes and
     * cannot be told apart from the text "null".
     */
    @Override
    public String toString () {
        return "TakeOverOrder{" +
                "userId='" + userId + '\'' +
                ", carTypeId='" + carTypeId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", couponId='" + couponId + '\'' +
                ", insuranceId='" + insuranceId + '\'' +
                ", kil='" + kil + '\'' +
                ", exceedMoney='" + exceedMoney + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", actualMoney='" + actualMoney + '\'' +
                ", isReceipt='" + isReceipt + '\'' +
                ", isMove='" + isMove + '\'' +
                ", isImsurance='" + isImsurance + '\'' +
                ", way='" + way + '\'' +
                ", carType='" + carType + '\'' +
                ", remark='" + remark + '\'' +
                ", startTime='" + startTime + '\'' +
                ", startName='" + startName + '\'' +
                ", startAddres='" + startAddres + '\'' +
                ", startContacts='" + startContacts + '\'' +
                ", startMobile='" + startMobile + '\'' +
                ", startCoordinate1='" + startCoordinate1 + '\'' +
                ", startCoordinate2='" + startCoordinate2 + '\'' +
                ", endTime='" + endTime + '\'' +
                ", endName='" + endName + '\'' +
                ", endAddress='" + endAddress + '\'' +
                ", endContacts='" + endContacts + '\'' +
                ", endMobile='" + endMobile + '\'' +
                ", endCoordinate1='" + endCoordinate1 + '\'' +
                ", endCoordinate2='" + endCoordinate2 + '\'' +
                '}';
    }
}
