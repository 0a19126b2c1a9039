// Stands in for Baidu location SDK's com.baidu.location.LocationClientOption (SDK not served);
// the stand-in client has no GPS or network to tune, so the options are accepted and not used.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setServiceName(String serviceName) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPriority(int priority) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void disableCache(boolean disable) {
    }
}
