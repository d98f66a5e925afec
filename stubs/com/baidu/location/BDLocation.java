// Stand-in for Baidu location's BDLocation: one fix (type, latitude, longitude, address).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be had. */
    public static final int TypeServerError = 167;

    private final int type;
    private final double latitude, longitude;
    private final String address;

    public BDLocation(int type, double latitude, double longitude, String address) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int l() {
        return type;
    }

    public double f() {
        return latitude;
    }

    public double g() {
        return longitude;
    }

    public String o() {
        return address;
    }
}
