/*
 * Holds the full record of one order as a single flat Serializable object: both ends' names,
 * addresses, contacts and times, the car user, the car type, amounts, int flags and coordinates.
 * Each accessor only reads or writes its own field, so nothing here keeps the amounts consistent
 * or derives one field from another. Field types vary: some values are String, some double or int,
 * and several are plain Object, which callers must cast or convert themselves.
 */
package bean;

import java.io.Serializable;

/**
 * Because some fields are typed Object, writing this object succeeds only if the runtime values in
 * those fields are themselves serializable; otherwise it throws NotSerializableException. No
 * serialVersionUID is declared, so the stream id follows the class shape.
 */
public class DetaliOrder implements Serializable {

    /**
     * Declared as Object, so the stored value keeps whatever runtime type was set, and
     * getStartAddres hands it back uncast.
     */
    private Object startAddres;
    private Object endAddres;
    private String endMobile;
    /**
     * type, isMove, isReceipt and way are ints that default to 0 when never set, so an unset flag
     * cannot be told apart from an explicit 0.
     */
    private int type;
    private Object receiptTime;
    private String endTime;
    private int isMove;
    private String startTime;
    private Object carUserIcon;
    private String startMobile;
    private String carUserName;
    /**
     * actualMoney and totalMoney are doubles holding 0.0 until set, while credit, couponMoney,
     * insuranceMoney and sysMoney further down are Strings. Any arithmetic across them needs those
     * strings parsed first, and a null or non-numeric string fails at that parse rather than in
     * this class.
     */
    private double actualMoney;
    private String createDate;
    /**
     * orderId and orderNum are separate String fields with no link between them, so setting one
     * leaves the other unchanged.
     */
    private String orderId;
    private String carTypeName;
    private Object endContacts;
    private String endName;
    private Object startContacts;
    private String carUserPhone;
    private String startName;
    private double totalMoney;
    /**
     * The time fields differ in type: startTime, endTime and createDate are Strings, but
     * receiptTime and tureTime are Object, so each one comes back in whatever form it was stored.
     */
    private Object tureTime;
    private String couponId;
    /**
     * startCoordinate and endCoordinate are Object, while startCoordinate1/2 and endCoordinate1/2
     * are Strings. The class never fills one form from the other, so a caller reading one form
     * sees nothing set through the other.
     */
    private Object startCoordinate;
    private int isReceipt;
    private Object endCoordinate;
    private Object remark;
    private String orderNum;
    private String credit;
    private String couponMoney;
    /**
     * kil and exceedMoney are doubles defaulting to 0.0, and no accessor ties them to totalMoney
     * or actualMoney, so changing one leaves the others as they were until they are set too.
     */
    private double kil;
    private double exceedMoney;
    private String carTypeId;
    private String insuranceMoney;
    private int way;
    private String sysMoney;
    private String startCoordinate1;
    private String startCoordinate2;
    private String endCoordinate1;
    private String endCoordinate2;

    /**
     * The accessors are not in field order and carry no checks; each returns exactly what its
     * setter last stored, or null, 0 or 0.0 when never set.
     */
    public String getEndCoordinate2() {
        return endCoordinate2;
    }

    public void setEndCoordinate2(String endCoordinate2) {
        this.endCoordinate2 = endCoordinate2;
    }

    public String getStartCoordinate1() {
        return startCoordinate1;
    }

    public void setStartCoordinate1(String startCoordinate1) {
        this.startCoordinate1 = startCoordinate1;
    }

    public String getEndCoordinate1() {
        return endCoordinate1;
    }

    public void setEndCoordinate1(String endCoordinate1) {
        this.endCoordinate1 = endCoordinate1;
    }

    public String getStartCoordinate2() {
        return startCoordinate2;
    }

    public void setStartCoordinate2(String startCoordinate2) {
        this.startCoordinate2 = startCoordinate2;
    }

    public String getSysMoney() {
        return sysMoney;
    }

    public void setSysMoney(String sysMoney) {
        this.sysMoney = sysMoney;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public String getInsuranceMoney() {
        return insuranceMoney;
    }

    public void setInsuranceMoney(String insuranceMoney) {
        this.insuranceMoney = insuranceMoney;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public double getKil() {
        return kil;
    }

    public void setKil(double kil) {
        this.kil = kil;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Object getEndContacts() {
        return endContacts;
    }

    public void setEndContacts(Object endContacts) {
        this.endContacts = endContacts;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public double getExceedMoney() {
        return exceedMoney;
    }

    public void setExceedMoney(double exceedMoney) {
        this.exceedMoney = exceedMoney;
    }

    public String getStartMobile() {
        return startMobile;
    }

    public void setStartMobile(String startMobile) {
        this.startMobile = startMobile;
    }

    public Object getEndAddres() {
        return endAddres;
    }

    public void setEndAddres(Object endAddres) {
        this.endAddres = endAddres;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public Object getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(Object receiptTime) {
        this.receiptTime = receiptTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Object getCarUserIcon() {
        return carUserIcon;
    }

    public void setCarUserIcon(Object carUserIcon) {
        this.carUserIcon = carUserIcon;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getEndMobile() {
        return endMobile;
    }

    public void setEndMobile(String endMobile) {
        this.endMobile = endMobile;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Object getTureTime() {
        return tureTime;
    }

    public void setTureTime(Object tureTime) {
        this.tureTime = tureTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public Object getStartCoordinate() {
        return startCoordinate;
    }

    public void setStartCoordinate(Object startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public int getIsMove() {
        return isMove;
    }

    public void setIsMove(int isMove) {
        this.isMove = isMove;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(double actualMoney) {
        this.actualMoney = actualMoney;
    }

    public int getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(int isReceipt) {
        this.isReceipt = isReceipt;
    }

    public Object getEndCoordinate() {
        return endCoordinate;
    }

    public void setEndCoordinate(Object endCoordinate) {
        this.endCoordinate = endCoordinate;
    }

    public Object getStartAddres() {
        return startAddres;
    }

    public void setStartAddres(Object startAddres) {
        this.startAddres = startAddres;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public Object getStartContacts() {
        return startContacts;
    }

    public void setStartContacts(Object startContacts) {
        this.startContacts = startContacts;
    }

    /**
     * The class defines no equals, hashCode or toString, so instances compare by identity and
     * print in the default Object form.
     */
    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }


}
