/*
 * Checks that a skin chosen on the colour screen is kept and used across the app. Settings are
 * opened through SettingsTest.openSettings, skin 2 is picked, and its swatch colour is read from
 * the swatch's background. The test then expects that colour on the colour screen's mark when it
 * is opened again, on the first tab-bar label, on the selected channel tab and on an article's
 * loading bar. current() and colour() find each skin row through the SKINS ids, in order.
 */
package com.sy.traveling.ui.fragment.myinfo.set;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ProgressBar;
import com.sy.traveling.MainActivity;
import com.sy.traveling.Phone;
import com.sy.traveling.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeColourTest {
    /**
     * Row ids in display order, so an index here is the skin's position on the screen.
     */
    private static final int[] SKINS = {R.id.skin_01, R.id.skin_02, R.id.skin_03, R.id.skin_04, R.id.skin_05};

    @Test
    public void aChosenSkinIsKeptAndColoursTheTabBarTheChannelStripAndTheArticleProgress() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        SetMyInfoActivity set = SettingsTest.openSettings(home);
        Phone.tap(set.findViewById(R.id.layout_set_color));
        ColorActivity skins = Phone.next(ColorActivity.class);
        // On a fresh install only the first skin is marked current.
        assertEquals(Arrays.asList(0), current(skins));
        Phone.tap(colour(skins, 2));
        assertEquals(Arrays.asList(2), current(skins));
        // The swatch's ColorDrawable background holds the colour that the other views are expected
        // to take.
        int chosen = ((ColorDrawable) colour(skins, 2).getBackground()).getColor();
        // The top-right button of the colour screen confirms the choice.
        Phone.tap(skins.findViewById(R.id.tv_top_right));

        Phone.tap(set.findViewById(R.id.layout_set_color));
        // Opening the colour screen again marks only skin 2, so the choice was stored.
        assertEquals(Arrays.asList(2), current(Phone.next(ColorActivity.class)));

        set.finish();
        home.restart().start().resume();
        MainActivity main = Phone.next(MainActivity.class);
        // The first label of MainActivity's tab bar takes the chosen colour.
        assertEquals(chosen, main.textViews[0].getCurrentTextColor());
        TabLayout channels = (TabLayout) main.findViewById(R.id.tl_tab);
        // Only the selected state of the channel tabs is checked.
        assertEquals(chosen, channels.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));

        ProgressBar progress = (ProgressBar) Phone.openArticle(main).findViewById(R.id.pgb_news);
        // The progress drawable is a ClipDrawable around a ColorDrawable of the chosen colour.
        assertEquals(chosen, ((ColorDrawable) ((ClipDrawable) progress.getProgressDrawable()).getDrawable()).getColor());
    }

    private static View colour(ColorActivity skins, int i) {
        return skins.findViewById(SKINS[i]).findViewById(R.id.motive_item_color);
    }

    /** The rows marked 当前. */
    private static List<Integer> current(ColorActivity skins) {
        // Collects every marked row rather than the first, so a list of one index also proves that
        // no other row is marked.
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < SKINS.length; i++) {
            if (skins.findViewById(SKINS[i]).findViewById(R.id.motive_item_selected).getVisibility() == View.VISIBLE) {
                rows.add(i);
            }
        }
        return rows;
    }
}
