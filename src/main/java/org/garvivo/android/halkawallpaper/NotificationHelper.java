package org.garvivo.android.halkawallpaper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 通知とアラームの権限を確認し、権限画面を開くヘルパークラス
 */
public class NotificationHelper {

    public static boolean isNotificationEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    /**
     * Exact alarms need the user's permission from API 31 on; before that they are always
     * allowed.
     */
    public static boolean canScheduleAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
        }
        return true;
    }

    /**
     * type 1 opens this app's notification settings, type 2 its exact-alarm permission screen.
     */
    public static void showPermissionScreen(Activity activity, int type) {
        activity.startActivity(permissionIntent(activity, type));
    }

    public static void openNotificationSettings(Context context) {
        context.startActivity(permissionIntent(context, 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openAlarmSettings(Context context) {
        context.startActivity(permissionIntent(context, 2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent permissionIntent(Context context, int type) {
        if (type == 1) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        return new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * Sets the gacha reminder one day ahead. The same PendingIntent is used each time, so a new
     * alarm replaces the previous one.
     */
    public static void scheduleGachaNotification(Context context) {
        Intent intent = new Intent(context, GachaAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).setExact(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
