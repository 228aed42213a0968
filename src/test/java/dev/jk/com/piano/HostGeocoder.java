/*
 * Robolectric shadow for Geocoder: it reports a geocoder as present and answers every position
 * with the one address a test last set, or with an empty list before any is set.
 */
package dev.jk.com.piano;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder for tests (set in robolectric.properties): answers the address that a test
 * sets for any position, none before.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    private static List<Address> sAddresses = new ArrayList<>();

    public static void setAddress(String province, String city, String district) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setAddressLine(0, province + city + district);
        // A new list is built on each call, so a list already handed out stays as it was.
        sAddresses = new ArrayList<>();
        sAddresses.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The coordinates and maxResults are ignored.
        return sAddresses;
    }
}
