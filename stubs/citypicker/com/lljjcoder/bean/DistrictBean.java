// Stands in for CityPicker's com.lljjcoder.bean.DistrictBean (library not served): one 区县, toString() gives its name.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
