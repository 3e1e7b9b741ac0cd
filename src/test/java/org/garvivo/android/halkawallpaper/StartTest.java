package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.garvivo.android.halkawallpaper.activity.WallpaperGachaActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperInfoActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperKisekaeActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEachScreen() {
        Activity main = Robolectric.setupActivity(WallpaperMainActivity.class);
        int[] buttons = { R.id.ButtonGacha, R.id.ButtonWallpaper, R.id.ButtonInfo };
        List<Class<? extends Activity>> screens = Arrays.asList(
                WallpaperGachaActivity.class, WallpaperKisekaeActivity.class, WallpaperInfoActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }
}
