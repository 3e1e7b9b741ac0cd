/*
 * Posts the app's two notifications, checks and opens the permission screens they depend on, and
 * sets the daily alarm that brings them back. createNotificationChannels must run before posting,
 * because the daily reminder goes to the low-importance "channel_id" channel and the bonus
 * notification to the silent high-importance "channel_id_wallpaper" channel.
 * scheduleGachaNotification sets an exact alarm for GachaAlarmReceiver, which calls
 * showLocalPushNotification and, while wallpapers stay locked, showBonusNotification. The reminder
 * uses notification id 3 and the bonus notification id 300, so each new post replaces the previous
 * one of its kind, and cancelNotification removes only the reminder.
 */
package org.garvivo.android.halkawallpaper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import java.util.List;

import org.garvivo.android.halkawallpaper.activity.WallpaperMainActivity;

/**
 * 通知を表示するためのヘルパークラス
 * 通知とアラームの権限を確認し、権限画面を開く
 */

public class NotificationHelper {

    public static void cancelNotification(Context context){
        // Same id as showLocalPushNotification, so only the daily reminder is removed; the bonus
        // notification with id 300 stays.
        int notificationId = 3;

        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static void createNotificationChannels(Context context) {
        // Channels exist only from API 26; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelLocalPush = new NotificationChannel("channel_id", context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
            channelLocalPush.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channelLocalPush.enableVibration(false);
            channelLocalPush.enableLights(false);
            channelLocalPush.setShowBadge(true);

            NotificationChannel channelWallpaper = new NotificationChannel("channel_id_wallpaper", context.getString(R.string.notification_channel_name_wallpaper), NotificationManager.IMPORTANCE_HIGH);
            channelWallpaper.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channelWallpaper.enableVibration(false);
            channelWallpaper.enableLights(false);
            // Silences the bonus channel even though its high importance would otherwise play the
            // default sound.
            channelWallpaper.setSound(null, null);
            channelWallpaper.setShowBadge(true);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists keeps the importance, sound and vibration
            // it was first created with, so changing those settings above does not reach devices
            // that already have the channel.
            notificationManager.createNotificationChannel(channelLocalPush);
            notificationManager.createNotificationChannel(channelWallpaper);
        }
    }

    /**
     * ボーナス通知
     */
    public static void showBonusNotification(Context context, String action, int textId, int bigTextId, List<Integer> resourceIdList, boolean is1BonusMode) {
        // resourceIdList must hold at least one drawable id in single mode and at least four
        // otherwise; only the first one or four are shown, and a shorter list makes get throw
        // IndexOutOfBoundsException. Tapping opens WallpaperMainActivity with the given action and
        // extra_key_is_single set to is1BonusMode.
        Intent intent = new Intent(context, WallpaperMainActivity.class);
        intent.setAction(action);
        intent.putExtra("extra_key_is_single", is1BonusMode);
        // Clears any activities above an existing WallpaperMainActivity in the task instead of
        // stacking another on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_CANCEL_CURRENT, an earlier PendingIntent for the same
        // action and component is cancelled and replaced, so the new extra is the one delivered;
        // extras do not count when PendingIntents are matched.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context, "channel_id_wallpaper");
        builder.setSmallIcon(R.drawable.img_upgrade_notification);
        builder.setContentIntent(pendingIntent);
        Resources res = context.getResources();
        Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.icon);
        builder.setLargeIcon(largeIcon);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(0L);

        Notification notification = null;
        // From API 31, custom views get separate collapsed and expanded layouts: the collapsed one
        // shows the title only, the expanded one shows the title and the body text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViews smallView = null;
            RemoteViews bigView = null;
            if(is1BonusMode) {
                smallView = new RemoteViews(context.getPackageName(), R.layout.notification_1bonus_push_collapsed);
                smallView.setImageViewResource(R.id.ImageStamp01, resourceIdList.get(0));
                smallView.setTextViewText(R.id.TextTitle, context.getString(textId));

                bigView = new RemoteViews(context.getPackageName(), R.layout.notification_1bonus_push_expanded);
                bigView.setImageViewResource(R.id.ImageStamp01, resourceIdList.get(0));
                bigView.setTextViewText(R.id.TextTitle, context.getString(textId));
                bigView.setTextViewText(R.id.TextText, context.getString(bigTextId));
            }
            else {
                smallView = new RemoteViews(context.getPackageName(), R.layout.notification_4bonus_push_collapsed);
                smallView.setImageViewResource(R.id.ImageStamp01, resourceIdList.get(0));
                smallView.setImageViewResource(R.id.ImageStamp02, resourceIdList.get(1));
                smallView.setImageViewResource(R.id.ImageStamp03, resourceIdList.get(2));
                smallView.setImageViewResource(R.id.ImageStamp04, resourceIdList.get(3));
                smallView.setTextViewText(R.id.TextTitle, context.getString(textId));

                bigView = new RemoteViews(context.getPackageName(), R.layout.notification_4bonus_push_expanded);
                bigView.setImageViewResource(R.id.ImageStamp01, resourceIdList.get(0));
                bigView.setImageViewResource(R.id.ImageStamp02, resourceIdList.get(1));
                bigView.setImageViewResource(R.id.ImageStamp03, resourceIdList.get(2));
                bigView.setImageViewResource(R.id.ImageStamp04, resourceIdList.get(3));
                bigView.setTextViewText(R.id.TextTitle, context.getString(textId));
                bigView.setTextViewText(R.id.TextText, context.getString(bigTextId));
            }

            builder.setCustomBigContentView(bigView);
            builder.setCustomContentView(smallView);

            notification = builder.build();
        }
        else {
            // Below API 31 a single layout carries the images, title and text.
            RemoteViews content = null;
            if (is1BonusMode) {
                content = new RemoteViews(context.getPackageName(), R.layout.notification_1bonus_push);

                // スタンプ画像を切り替え
                content.setImageViewResource(R.id.ImageStamp01, resourceIdList.get(0));
            }
            else {
                content = new RemoteViews(context.getPackageName(), R.layout.notification_4bonus_push);

                // スタンプ画像を切り替え
                content.setImageViewResource(R.id.ImageStamp01, resourceIdList.get(0));
                content.setImageViewResource(R.id.ImageStamp02, resourceIdList.get(1));
                content.setImageViewResource(R.id.ImageStamp03, resourceIdList.get(2));
                content.setImageViewResource(R.id.ImageStamp04, resourceIdList.get(3));
            }

            // センテンス
            content.setTextViewText(R.id.TextTitle, context.getString(textId));
            content.setTextViewText(R.id.TextText, context.getString(bigTextId));

            // On API 24 to 26 the layout is set as the expanded view; on other versions below 31
            // it is set as the collapsed view.
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                builder.setCustomBigContentView(content);
            }
            else {
                builder.setCustomContentView(content);
            }

            notification = builder.build();
            // On API 16 to 23 the built notification's bigContentView field is set as well, so the
            // same layout also serves as the expanded view.
            if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                notification.bigContentView = content;
            }
        }

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id: a later bonus post replaces this one instead of adding a second.
        int notificationId = 300;
        notificationManager.notify(notificationId, notification);
    }

    public static void showLocalPushNotification(Context context) {
        Intent intent = new Intent(context, WallpaperMainActivity.class);
        intent.setAction("action_local_push");
        // This intent differs from the bonus one by its action, so neither cancels the other's
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String message = context.getString(R.string.local_push_message);

        Notification.Builder builder = new Notification.Builder(context, "channel_id");
        builder.setContentIntent(pendingIntent);
        builder.setTicker(message);
        builder.setContentTitle(message);
        builder.setContentText(context.getString(R.string.local_push_message_text));
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.img_gacha_notification);

        Resources res = context.getResources();
        Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.icon);
        builder.setLargeIcon(largeIcon);

        Notification notification = builder.build();

        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 3 is the one cancelNotification removes when the main screen resumes.
        int notificationId = 3;
        notificationManager.notify(notificationId, notification);
    }

    public static boolean isNotificationEnabled(Context context) {
        // True when the user allows this app's notifications at all; one channel being turned off
        // does not change it.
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
        // The context may be an application context, so NEW_TASK is added, which Android requires
        // when starting an activity from outside an activity.
        context.startActivity(permissionIntent(context, 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openAlarmSettings(Context context) {
        context.startActivity(permissionIntent(context, 2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent permissionIntent(Context context, int type) {
        // Any type other than 1 falls through to the exact-alarm screen; for example, type 2
        // yields ACTION_REQUEST_SCHEDULE_EXACT_ALARM with data "package:" followed by this app's
        // package name.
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
        // Request code 0 and the same explicit intent give back the same PendingIntent each time;
        // FLAG_UPDATE_CURRENT keeps it rather than replacing it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP fires at wall-clock now plus INTERVAL_DAY (86,400,000 ms) and wakes the
        // device; from API 31, setExact needs the exact-alarm permission, which
        // WallpaperMainActivity.onStop checks through canScheduleAlarms before calling.
        context.getSystemService(AlarmManager.class).setExact(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
