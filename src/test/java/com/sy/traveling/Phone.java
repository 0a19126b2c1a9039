package com.sy.traveling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sy.traveling.ui.login.LoginActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.BackendServer;

/** What the tests do as the user and the phone: wait for the app, read the screen, follow intents. */
public final class Phone {
    private Phone() {
    }

    /** Runs the main looper (its clock moving on) until the condition holds; workers get real time. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on by this many milliseconds. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts the user sees under this view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The next activity the app started, which must be of this class; brought up as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the login screen as the stand-in's seed user (13800138000 / 123456). */
    public static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText("13800138000");
        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        tap(login.findViewById(R.id.btn_login));
        waitUntil("the login", () -> login.getSharedPreferences("myInfo", 0).getBoolean("isLogin", false));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // where the login screen goes next is not what the caller tests
        }
    }

    /** Home on a phone that granted READ_PHONE_STATE: the app registers the device (PhoneKey code) as on a first launch. */
    public static ActivityController<MainActivity> registeredHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the device's registration",
                () -> !home.get().getSharedPreferences("PhoneKey", 0).getString("code", "").isEmpty());
        return home;
    }

    /** Taps a "获取验证码" button and returns the code that the SMS brings (the stand-in's SMS log). */
    public static String smsCode(View button) {
        int sent = BackendServer.state().smsLog().size();
        tap(button);
        waitUntil("the SMS", () -> BackendServer.state().smsLog().size() > sent);
        String[] sms = BackendServer.state().smsLog().get(sent).split(" ");
        return sms[sms.length - 1];
    }

    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
