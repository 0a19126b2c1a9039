// Stands in for Baidu location SDK's com.baidu.location.BDLocation (SDK not served): one fix, holding its city.
package com.baidu.location;

public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
