/*
 * Stand-in for the Baidu location SDK's BDLocation, written from the app's calls: one fix, read
 * from the system properties device.latitude, device.longitude, device.city ("北京市"),
 * device.district, device.street, device.streetNumber and device.address when it is made.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude = Double.parseDouble(System.getProperty("device.latitude"));
    private final double longitude = Double.parseDouble(System.getProperty("device.longitude", "0"));
    private final String city = System.getProperty("device.city");
    private final String district = System.getProperty("device.district");
    private final String street = System.getProperty("device.street");
    private final String streetNumber = System.getProperty("device.streetNumber");
    private final String addrStr = System.getProperty("device.address");

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(street);
    }
}
