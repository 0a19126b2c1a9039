/*
 * Tests two paths of the home activity. On first launch it asks for READ_PHONE_STATE and registers
 * the device id with BackendServer only after the grant arrives, storing the returned code under
 * "PhoneKey". A back press warns with a toast, and a second press within two seconds finishes the
 * activity and starts the home screen. Because the app times presses with the wall clock, the back
 * test really sleeps instead of moving the looper's clock.
 */
package com.sy.traveling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchRegistersTheDeviceOnceThePhonePermissionIsGranted() {
        String imei = "860000000000101";
        // The device id has to be set before the activity starts, since registration reads it.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(imei);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Moves the looper's clock on 500 ms so anything already queued would run; with the
        // permission still missing nothing may register.
        Phone.pass(500);
        assertNull(BackendServer.state().device(imei));

        // the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is set on the application first so a permission check agrees with the result
        // handed to the callback here.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Registration runs off the main thread, so the test polls instead of asserting at once.
        Phone.waitUntil("the registration", () -> BackendServer.state().device(imei) != null);
        // The stored code must be the backend's id for this device, compared as a string.
        Phone.waitUntil("the stored code",
                () -> main.getSharedPreferences("PhoneKey", 0).getString("code", "").equals(
                        String.valueOf(BackendServer.state().device(imei))));
        // Default true, so this passes only if the app wrote false.
        assertFalse(main.getSharedPreferences("PhoneKey", 0).getBoolean("save", true));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        assertEquals("再按一次退出登录并退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        sleep(2100);   // too late for a second press: it only warns again
        // Both warnings have the same text, so without this reset the next assertion would pass on
        // the old toast.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出登录并退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 500 ms is well inside the two-second window that the warning above opened.
        sleep(500);
        back(main);
        assertTrue(main.isFinishing());
        // Leaving the app starts the launcher (CATEGORY_HOME) rather than just finishing.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);   // the app reads the wall clock (System.currentTimeMillis)
        } catch (InterruptedException e) {
            // An interrupted sleep would break the timing, so it fails the test unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static void back(MainActivity main) {
        // A full key press, down then up, as a hardware back key delivers it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
