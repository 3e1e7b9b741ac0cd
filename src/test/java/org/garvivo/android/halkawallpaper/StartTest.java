/*
 * Checks what the app sets up on start. Both notification channels exist on the application's
 * NotificationManager before any activity runs, and each of the main screen's three buttons starts
 * the matching activity. The new-item mark on the wallpaper button shows until the picker has been
 * opened once.
 */
package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;

import org.garvivo.android.halkawallpaper.activity.WallpaperGachaActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperInfoActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperKisekaeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEachScreen() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel_id"));
        assertNotNull(manager.getNotificationChannel("channel_id_wallpaper"));

        Activity main = Screens.main();
        // Screens.open asserts the class named by the started intent, so each line fails if its
        // button starts a different screen.
        Screens.open(main, R.id.ButtonGacha, WallpaperGachaActivity.class);
        Screens.open(main, R.id.ButtonWallpaper, WallpaperKisekaeActivity.class);
        Screens.open(main, R.id.ButtonInfo, WallpaperInfoActivity.class);
    }

    @Test
    public void newMarkShowsUntilThePickerIsOpened() {
        AppPreferences.getInstance().setNewItemFlag(true);
        Activity main = Screens.main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ImageNewWallpaper).getVisibility());

        // Opening the picker clears the saved flag, and a freshly built main screen then hides the
        // mark.
        Screens.open(main, R.id.ButtonWallpaper, WallpaperKisekaeActivity.class);
        assertFalse(AppPreferences.getInstance().isNewItemFlag());
        assertEquals(View.GONE, Screens.main().findViewById(R.id.ImageNewWallpaper).getVisibility());
    }
}
