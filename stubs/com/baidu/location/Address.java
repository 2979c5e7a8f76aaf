/*
 * Stand-in for the Baidu location SDK's Address, written from the app's calls: only the street.
 */
package com.baidu.location;

public class Address {
    public final String street;

    Address(String street) {
        this.street = street;
    }
}
