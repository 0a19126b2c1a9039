package com.sy.traveling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesHomeWithFourTabsAndTheFirstChannelsNews() {
        // a later launch: the guide has been seen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isSave", true).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(loadActivity(info.activityInfo.name), launcher).setup().get();
        Phone.pass(1600);   // the logo fades in, then the ad counts down
        Phone.waitUntil("the splash to open home", splash::isFinishing);

        MainActivity main = Phone.next(MainActivity.class);
        assertEquals(4, main.viewPager.getAdapter().getCount());
        assertTrue(Phone.texts(main).contains("推荐"));
        ListView news = ((PullToRefreshListView) main.findViewById(R.id.channel_artical_pull_refresh_list))
                .getRefreshableView();
        Phone.waitUntil("the first channel's news", () -> news.getAdapter().getCount() > 2);
        Phone.pass(500);
        assertTrue(Phone.texts(news), Phone.texts(news).contains("常州"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
