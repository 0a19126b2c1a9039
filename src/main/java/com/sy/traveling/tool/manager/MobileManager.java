/*
 * Reports device details and asks for runtime permissions. getPhoneManager lazily creates one
 * shared instance holding the first Context it is given. The inner DeviceManager reads Build
 * fields, and through that context it reads the TelephonyManager device id. The two static methods
 * check READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE and prompt the user when a permission is
 * missing. The user's answer arrives later in the activity's permission callback with request code
 * 2 for phone state or 1 for storage.
 */
package com.sy.traveling.tool.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

/**
 * @Description: 手机信息管理类
 */
public class MobileManager {
    private static MobileManager mobileManager = null;
    Context context;

    /**
     * The constructor is public, so callers can also create separate instances alongside the
     * shared one.
     */
    public MobileManager(Context context) {
        this.context = context;
    }

    public static MobileManager getPhoneManager(Context context) {
        if (mobileManager == null) {
            // Context arguments passed on later calls are ignored once the shared instance exists.
            mobileManager = new MobileManager(context);
        }
        return mobileManager;
    }


    private DeviceManager deviceManager;
    public DeviceManager getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        return deviceManager;
    }

    public class DeviceManager{
        public String getDeviceName(){
            return android.os.Build.MODEL;
        }
        public String getDeviceVersion(){
            // This returns the Build.DEVICE name, while getDeviceSdkVersion returns the release
            // string rather than the API level.
            return android.os.Build.DEVICE;
        }
        public String getSystemType(){
            return "Android";
        }
        public String getDeviceSdkVersion(){
            return android.os.Build.VERSION.RELEASE;
        }
        public String getDevceId(){
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            // Reading the device id needs READ_PHONE_STATE, which verifyStoragePhonePermissions
            // checks and requests.
            String deviceId = tm.getDeviceId();
            return deviceId;
        }
    }
    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_PHONE_STATE = 2;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String[] PHONE_PERMISSION_STATE = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Only the phone-state permission is checked here. The method returns true only if it was
     * already granted. After issuing a request it returns false at once, because the user's answer
     * comes back asynchronously.
     */
    public static boolean verifyStoragePhonePermissions(Activity activity) {
        boolean isOk = false;
        // Check if we have phone permission
        int permissionPhone = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permissionPhone != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,PHONE_PERMISSION_STATE,REQUEST_PHONE_STATE);
            isOk = false;
        }else{
            isOk = true;
        }

        return isOk;
    }
    /**获取权限*/
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have phone permission
        int permissionPhone = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permissionPhone != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,PHONE_PERMISSION_STATE,REQUEST_PHONE_STATE);
        }
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage request is issued even when the phone request above is still pending, so the
        // two prompts use separate request codes.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }

    }
}
