// Stands in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity (library not served).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
