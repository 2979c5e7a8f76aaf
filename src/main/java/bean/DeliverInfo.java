/*
 * Holds start-side details as strings (name, address, contacts, mobile and one latitude/longitude
 * pair), with plain accessors and a text dump for debugging.
 */
package bean;

import java.io.Serializable;

public class DeliverInfo implements Serializable {
    private String startName;
    private String startAddress;
    private String startContacts;
    /**
     * The coordinates stay exactly as given, with no parsing or range check, and their accessor
     * names drop the m prefix.
     */
    private String mLatitude_up;
    private String mLongitude_up;
    private String startMobile;

    public String getLongitude_up() {
        return mLongitude_up;
    }

    public void setLongitude_up(String longitude_up) {
        mLongitude_up = longitude_up;
    }

    public String getLatitude_up() {
        return mLatitude_up;
    }

    public void setLatitude_up(String latitude_up) {
        mLatitude_up = latitude_up;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartContacts() {
        return startContacts;
    }

    public void setStartContacts(String startContacts) {
        this.startContacts = startContacts;
    }

    public String getStartMobile() {
        return startMobile;
    }

    public void setStartMobile(String startMobile) {
        this.startMobile = startMobile;
    }

    /**
     * Prints only the four text fields and shows a null field as null; the coordinates are left
     * out, so two objects that differ only in location print identically.
     */
    @Override
    public String toString() {
        return "DeliverInfo{" +
                "startName='" + startName + '\'' +
                ", startAddress='" + startAddress + '\'' +
                ", startContacts='" + startContacts + '\'' +
                ", startMobile='" + startMobile + '\'' +
                '}';
    }
}
