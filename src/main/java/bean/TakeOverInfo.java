/*
 * Holds end-side details as strings (name, address, contacts, mobile and one latitude/longitude
 * pair) and is passed whole as a Serializable object with plain accessors.
 */
package bean;

import java.io.Serializable;

/**
 * Unlike DeliverInfo it has no toString, so it prints in the default Object form.
 */
public class TakeOverInfo implements Serializable {
    private String endName;
    private String endAddress;
    private String endContacts;
    private String endMobile;
    /**
     * The coordinates are kept as the given strings with no parsing, and the accessor names drop
     * the m prefix, so getter-based tools see latitude_down and longitude_down.
     */
    private String mLongitude_down;
    private String mLatitude_down;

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

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndContacts() {
        return endContacts;
    }

    public void setEndContacts(String endContacts) {
        this.endContacts = endContacts;
    }

    public String getEndMobile() {
        return endMobile;
    }

    public void setEndMobile(String endMobile) {
        this.endMobile = endMobile;
    }
}
