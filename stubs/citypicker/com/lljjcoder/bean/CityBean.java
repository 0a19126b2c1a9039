// Stands in for CityPicker's com.lljjcoder.bean.CityBean (library not served): one 市, toString() gives its name.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
