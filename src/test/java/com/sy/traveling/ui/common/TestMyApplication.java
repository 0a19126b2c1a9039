package com.sy.traveling.ui.common;

import com.squareup.picasso.Picasso;
import java.lang.reflect.Field;
import stubserver.BackendServer;

/**
 * Robolectric runs this in place of MyApplication (its "Test" name) for every test. On a phone
 * MyApplication.onCreate runs once a process; here it runs once a test in one JVM, so what it
 * sets once is reset first (Picasso's singleton), and the backend stand-in is started once.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // The stub starts before super.onCreate, so it is already up for anything the app does
        // while being created.
        BackendServer.start();
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // Picasso refuses a second singleton, so the one left by the previous test is cleared
            // before super.onCreate sets its own.
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
