// Stands in for CityPicker's com.lljjcoder.bean.ProvinceBean (library not served): one 省, toString() gives its name.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
