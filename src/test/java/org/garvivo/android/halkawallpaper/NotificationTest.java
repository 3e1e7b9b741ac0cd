/*
 * Drives the daily reminder end to end under Robolectric. Stopping the main activity schedules an
 * alarm. Firing that alarm through the shadow AlarmManager and draining the main looper posts the
 * notifications, which the shadow NotificationManager then reads back by id. Id 3 is the reminder
 * on "channel_id", and id 300 is the bonus on "channel_id_wallpaper", whose collapsed layout shows
 * whether four locked wallpapers or one were offered. The gacha-notification setting decides
 * whether anything is scheduled or posted.
 */
package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.garvivo.android.halkawallpaper.activity.WallpaperMainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The shadows wrap the application's own system services, so they see what the app's code
     * scheduled and posted during each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

    @Before
    public void allowExactAlarms() {
        // Permits exact alarms before every test, so an exact-alarm check in the app cannot block
        // the schedule the tests count on.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** The user leaves the main screen, and a day later the alarm fires. */
    private void leaveMainAndFireAlarm() {
        Robolectric.buildActivity(WallpaperMainActivity.class).setup().pause().stop();
        // Exactly one alarm must be pending after the stop. Firing it runs its receiver, and
        // idling the main looper lets queued work finish before the caller asserts.
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
    }

    private int bonusLayout() {
        // Id 300 must have been posted; otherwise bonus is null and the next line throws.
        Notification bonus = notifications.getNotification(300);
        assertEquals("channel_id_wallpaper", bonus.getChannelId());
        return bonus.contentView.getLayoutId();
    }

    @Test
    public void alarmPostsReminderAndFourBonusUntilMainOpens() {
        AppPreferences.getInstance().setGachaNotificationEnabled(true);
        leaveMainAndFireAlarm();
        assertEquals("channel_id", notifications.getNotification(3).getChannelId());
        // With the default states only indexes 0 to 2 are unlocked, so 38 of the 41 are locked and
        // the four-bonus layout is expected.
        assertEquals(R.layout.notification_4bonus_push_collapsed, bonusLayout());

        // Reopening main cancels the reminder but leaves the bonus in place.
        Robolectric.buildActivity(WallpaperMainActivity.class).setup();
        assertNull(notifications.getNotification(3));
        assertNotNull(notifications.getNotification(300));
    }

    @Test
    public void fewLockedGiveTheSingleBonus() {
        // Unlocking indexes 0 to 36 leaves only 37 to 40 locked. The four-pick needs five locked,
        // so with four the single-bonus layout is chosen.
        for (int i = 0; i < 37; i++) {
            WallpaperCollection.getInstance().setUnlocked(i, true);
        }
        AppPreferences.getInstance().setGachaNotificationEnabled(true);
        leaveMainAndFireAlarm();
        assertEquals(R.layout.notification_1bonus_push_collapsed, bonusLayout());
    }

    @Test
    public void settingOffPostsAndSchedulesNothing() {
        AppPreferences.getInstance().setGachaNotificationEnabled(true);
        Robolectric.buildActivity(WallpaperMainActivity.class).setup().pause().stop();
        // The setting is turned off after the alarm already exists, so the setting must also be
        // checked when the alarm fires, not only when it is scheduled.
        AppPreferences.getInstance().setGachaNotificationEnabled(false);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertTrue(notifications.getAllNotifications().isEmpty());

        // With the setting off, stopping main again must leave no alarm pending.
        Robolectric.buildActivity(WallpaperMainActivity.class).setup().pause().stop();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
