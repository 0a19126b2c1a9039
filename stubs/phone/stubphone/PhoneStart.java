/*
 * Stand-in for the phone (not part of the app, not part of the test run): the README's start
 * command runs this under Robolectric, the app's host here. It starts the backend stand-in, taps
 * the app's icon as a launcher would (the activity the manifest names MAIN/LAUNCHER), lets the
 * app go its own way, plays the user where the app waits for one (the first-run guide), and
 * prints each screen it reaches (the activity and the texts it shows) and writes a PNG of it.
 */
package stubphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
    private final File screens = new File(System.getProperty("phone.screens", "target/screens"));
    private int shown;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo icon = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(icon.activityInfo.packageName, icon.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("phone: first launch");
        run(launcher);
        System.out.println("phone: second launch");
        run(launcher);
        System.out.println("phone: " + shown + " screens written to " + screens.getAbsolutePath());
    }

    /** Follows the app from this intent, one screen after another, until it waits for the user. */
    private void run(Intent intent) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the last run left unanswered
        }
        // A launch follows at most six screens, even if the app keeps starting more.
        for (int step = 0; intent != null && step < 6; step++) {
            // Each screen is built afresh, and the screen before it is never paused or stopped,
            // unlike on a phone.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            Intent next = waitForNext(2500);
            if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0) {
                show(activity);   // as it looks when it hands over, or after 2.5 s
            }
            if (next == null && guide(activity)) {
                next = waitForNext(1000);
            }
            if (next == null && activity.isFinishing()) {
                next = waitForNext(15000);
            }
            intent = next;
        }
    }

    /** Runs the app's clock (workers get real time) until it starts another screen, or gives up. */
    private Intent waitForNext(long appMillis) throws InterruptedException {
        // Each 50 ms step of the app's clock waits only 10 ms of real time. So 2500 ms of app time
        // is 50 steps, about 0.5 s of sleep.
        for (long t = 0; t < appMillis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (next != null) {
                System.out.println("phone: the app asks the system for " + next.getAction() + " (left unanswered)");
            }
        }
        return null;
    }

    /** The first-run guide waits for the user: swipe to its last page and tap its button. */
    private boolean guide(Activity activity) {
        View pager = activity.findViewById(activity.getResources()
                .getIdentifier("lead_view", "id", activity.getPackageName()));
        View start = activity.findViewById(activity.getResources()
                .getIdentifier("start_ty", "id", activity.getPackageName()));
        if (!(pager instanceof ViewPager) || start == null) {
            return false;
        }
        ViewPager pages = (ViewPager) pager;
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        show(activity);
        System.out.println("phone: the user taps \"" + ((TextView) start).getText() + "\"");
        start.performClick();
        return true;
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        shown++;
        String name = String.format("%02d-%s", shown, activity.getClass().getSimpleName());
        System.out.println("== " + name + " (" + activity.getClass().getName() + ")");
        System.out.println("   " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
