/*
 * Holds one route record entirely as strings: names, addresses, contacts and mobiles for start and
 * end, coordinates in two forms, carTypeId, routeId, a name and a create date. Accessors store and
 * return values unchanged with no parsing, and toString gives a text dump for debugging. Unlike
 * DetaliOrder, every field is a String, so each one reads null until set and nothing is converted
 * on the way in or out.
 */
package bean;

import java.io.Serializable;

/**
 * With only String fields, any instance serializes. No serialVersionUID is declared, so the stream
 * id follows the class shape and shifts when fields change.
 */
public class DetaliRoadInfo implements Serializable {

    private String startAddress;
    private String carTypeId;
    private String endMobile;
    /**
     * The class defines no equals or hashCode, so two instances with the same routeId are still
     * distinct objects in sets and map keys.
     */
    private String routeId;
    private String endName;
    /**
     * startCoordinate and endCoordinate exist alongside startCoordinate1/2 and endCoordinate1/2,
     * and no accessor fills one form from the other, so callers must set whichever form their
     * readers use.
     */
    private String startCoordinate;
    private String endContacts;
    private String startName;
    private String endCoordinate;
    private String startMobile;
    private String name;
    private String startContacts;
    private String createDate;
    private String endAddress;
    /**
     * Stored only as given; nothing checks that both values of a pair are set or that they parse
     * as numbers.
     */
    private String startCoordinate1;
    private String startCoordinate2;
    private String endCoordinate1;
    private String endCoordinate2;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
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

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getStartCoordinate() {
        return startCoordinate;
    }

    public void setStartCoordinate(String startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public String getEndContacts() {
        return endContacts;
    }

    public void setEndContacts(String endContacts) {
        this.endContacts = endContacts;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndCoordinate() {
        return endCoordinate;
    }

    public void setEndCoordinate(String endCoordinate) {
        this.endCoordinate = endCoordinate;
    }

    public String getStartMobile() {
        return startMobile;
    }

    public void setStartMobile(String startMobile) {
        this.startMobile = startMobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartContacts() {
        return startContacts;
    }

    public void setStartContacts(String startContacts) {
        this.startContacts = startContacts;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartCoordinate1() {
        return startCoordinate1;
    }

    public void setStartCoordinate1(String startCoordinate1) {
        this.startCoordinate1 = startCoordinate1;
    }

    public String getStartCoordinate2() {
        return startCoordinate2;
    }

    public void setStartCoordinate2(String startCoordinate2) {
        this.startCoordinate2 = startCoordinate2;
    }

    public String getEndCoordinate1() {
        return endCoordinate1;
    }

    public void setEndCoordinate1(String endCoordinate1) {
        this.endCoordinate1 = endCoordinate1;
    }

    public String getEndCoordinate2() {
        return endCoordinate2;
    }

    public void setEndCoordinate2(String endCoordinate2) {
        this.endCoordinate2 = endCoordinate2;
    }

    /**
     * Concatenates fourteen fields in declaration order and prints null for unset ones.
     * startCoordinate1, startCoordinate2, endCoordinate1 and endCoordinate2 are skipped, so two
     * routes that differ only there print the same.
     */
    @Override
    public String toString() {
        return "DetaliRoadInfo{" +
                "startAddress='" + startAddress + '\'' +
                ", carTypeId='" + carTypeId + '\'' +
                ", endMobile='" + endMobile + '\'' +
                ", routeId='" + routeId + '\'' +
                ", endName='" + endName + '\'' +
                ", startCoordinate='" + startCoordinate + '\'' +
                ", endContacts='" + endContacts + '\'' +
                ", startName='" + startName + '\'' +
                ", endCoordinate='" + endCoordinate + '\'' +
                ", startMobile='" + startMobile + '\'' +
                ", name='" + name + '\'' +
                ", startContacts='" + startContacts + '\'' +
                ", createDate='" + createDate + '\'' +
                ", endAddress='" + endAddress + '\'' +
                '}';
    }
}
