package com.sy.traveling.tool.getcolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 换肤：选中的皮肤保存后，各页面（新的ColorManager、MyPreference、换肤页面直接读的偏好）都读到它
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorManagerTest {

    @Test
    public void defaultSkinUntilOneIsChosen() {
        Context context = RuntimeEnvironment.getApplication();
        int[] colors = ColorManager.getInstance(context).getSkinColor(context);
        assertEquals(5, colors.length);
        assertEquals(ColorManager.DEFAULT_COLOR, colors[0]);
        // 换肤页面按颜色值找出选中的那一行，所以五种颜色互不相同
        for (int i = 0; i < colors.length; i++) {
            for (int j = i + 1; j < colors.length; j++) {
                assertNotEquals(colors[i], colors[j]);
            }
        }
        assertEquals(ColorManager.DEFAULT_COLOR, new ColorManager(context).getChangeColors());
        assertEquals(ColorManager.DEFAULT_COLOR, new MyPreference(context).getSkinColorValue());
    }

    @Test
    public void chosenSkinIsSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        int[] colors = ColorManager.getInstance(context).getSkinColor(context);
        ColorManager.getInstance(context).setSkinColor(context, 3);

        assertEquals(colors[3], new ColorManager(context).getChangeColors());
        assertEquals(colors[3], new MyPreference(context).getSkinColorValue());
        assertEquals(colors[3], context.getSharedPreferences("motive_preference", Context.MODE_PRIVATE)
                .getInt("key_app_skin", ColorManager.DEFAULT_COLOR));

        ColorManager.getInstance(context).setSkinColor(context, 0);
        assertEquals(ColorManager.DEFAULT_COLOR, new ColorManager(context).getChangeColors());
    }
}
