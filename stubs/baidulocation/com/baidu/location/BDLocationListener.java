// Stands in for Baidu location SDK's com.baidu.location.BDLocationListener (SDK not served).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
