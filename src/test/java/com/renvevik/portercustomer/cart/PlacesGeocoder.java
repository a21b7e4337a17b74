package com.renvevik.portercustomer.cart;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's geocoder for the tests: it names the sub-admin area (the city) of the points a test
 * gave it, finds those points by the city's name, and knows no other place. Robolectric's own
 * shadow keeps its answers per Geocoder, and the app makes a new Geocoder for every look-up.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

    private static final Map<String, String> CITIES = new HashMap<>();

    public static void knows(double lat, double lng, String subAdminArea) {
        CITIES.put(key(lat, lng), subAdminArea);
    }

    private static String key(double lat, double lng) {
        return String.format(Locale.ROOT, "%.4f,%.4f", lat, lng);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
        List<Address> list = new ArrayList<>();
        String city = CITIES.get(key(lat, lng));
        if (city != null) {
            Address a = new Address(Locale.ENGLISH);
            a.setLatitude(lat);
            a.setLongitude(lng);
            a.setSubAdminArea(city);
            a.setLocality(city);
            list.add(a);
        }
        return list;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> list = new ArrayList<>();
        for (Map.Entry<String, String> e : CITIES.entrySet()) {
            if (e.getValue().equals(locationName) && list.isEmpty()) {
                String[] point = e.getKey().split(",");
                list.addAll(getFromLocation(Double.parseDouble(point[0]), Double.parseDouble(point[1]), 1));
            }
        }
        return list;
    }

    @Resetter
    public static void reset() {
        CITIES.clear();
    }
}
