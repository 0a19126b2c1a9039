/*
 * Defines the app's custom push-message permission name as a constant.
 */
package com.sy.traveling;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sy.traveling.permission.JPUSH_MESSAGE";
    }
}
