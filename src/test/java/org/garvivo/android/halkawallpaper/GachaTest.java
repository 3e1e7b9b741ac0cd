/*
 * Robolectric tests that draw the gacha through the Screens helpers and check what the result
 * screen shows, what is saved, which sounds played, and how the permission hint reacts. The hit
 * and miss tests read state back from WallpaperCollection and AppPreferences; the hint test
 * switches the notification and exact-alarm shadows between resumes.
 */
package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.garvivo.android.halkawallpaper.activity.WallpaperGachaActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GachaTest {

    private final WallpaperCollection collection = WallpaperCollection.getInstance();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hitShowsAndKeepsTheWonWallpaper() {
        // The draw below is expected to hit, after which the saved miss count must be back to 0.
        AppPreferences.getInstance().setCount(10);
        Activity gacha = Screens.drawGacha().get();

        int won = -1;
        // Exactly one of indices 3 to 40 may be unlocked after the draw, and that one is taken as
        // the won wallpaper.
        for (int i = 3; i < 41; i++) {
            if (collection.isUnlocked(i)) {
                assertEquals(-1, won);
                won = i;
            }
        }
        assertEquals(gacha.getString(R.string.dialog_gacha_hit), text(gacha, R.id.TextMsg));
        ImageView stamp = gacha.findViewById(R.id.ImageGetStamp);
        // The stamp must come from column 0 of the won row, the same column setupWallpaper
        // decodes.
        assertEquals(WallpaperCollection.resourceIds[won][0], shadowOf(stamp.getDrawable()).getCreatedFromResId());
        assertTrue(collection.isNew(won));
        assertTrue(AppPreferences.getInstance().isNewItemFlag());
        assertEquals(0, AppPreferences.getInstance().getCount());
        assertTrue(Screens.sounds().wasResourcePlayed(R.raw.se_gacha_start));
        assertTrue(Screens.sounds().wasResourcePlayed(R.raw.se_gacha_hit));

        // Reloading from storage shows the unlock was saved, not only kept in memory.
        collection.loadStates();
        assertTrue(collection.isUnlocked(won));
    }

    @Test
    public void missShowsNoStampAndCounts() {
        // With all 41 wallpapers unlocked, the draw is expected to miss, raising the count from 0
        // to 1.
        for (int i = 0; i < 41; i++) {
            collection.setUnlocked(i, true);
        }
        Activity gacha = Screens.drawGacha().get();

        assertEquals(gacha.getString(R.string.gacha_miss), text(gacha, R.id.TextMsg));
        assertEquals(View.GONE, gacha.findViewById(R.id.ImageGetStamp).getVisibility());
        assertEquals(1, AppPreferences.getInstance().getCount());
        assertTrue(Screens.sounds().wasResourcePlayed(R.raw.se_gacha_miss));

        gacha.findViewById(R.id.ImageBack).performClick();
        assertTrue(gacha.isFinishing());
    }

    @Test
    public void hintFollowsPermissionsAndOpensTheirSettings() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // With notifications off, the hint asks for them first, and tapping it opens this app's
        // notification settings.
        shadowOf(manager).setNotificationsEnabled(false);
        ActivityController<WallpaperGachaActivity> controller = Screens.drawGacha();
        Activity gacha = controller.get();
        View hint = gacha.findViewById(R.id.LayoutHint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(gacha.getString(R.string.hint_notification), text(gacha, R.id.text_hint));
        hint.performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(gacha.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(manager).setNotificationsEnabled(true);
        // With notifications on but exact alarms refused, the hint switches to the alarm text
        // after pause and resume, so the hint is checked again on resume.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        controller.pause().resume();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(gacha.getString(R.string.hint_alarm_schedule), text(gacha, R.id.text_hint));
        hint.performClick();
        settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        // The data URI is "package:" plus the package name, as permissionIntent builds it.
        assertEquals(Uri.parse("package:" + gacha.getPackageName()), settings.getData());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // With both allowed, the hint is hidden after the next resume.
        controller.pause().resume();
        assertEquals(View.GONE, hint.getVisibility());
    }
}
