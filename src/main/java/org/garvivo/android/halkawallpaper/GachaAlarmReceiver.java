package org.garvivo.android.halkawallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives the alarm set by NotificationHelper.scheduleGachaNotification and posts the gacha
 * reminder and, while wallpapers are still locked, the bonus notification.
 */
public class GachaAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked when the alarm fires, so switching the toggle off stops posts even for an alarm
        // that is already set.
        if (!AppPreferences.getInstance().isGachaNotificationEnabled()) {
            return;
        }
        NotificationHelper.showLocalPushNotification(context);

        WallpaperCollection collection = WallpaperCollection.getInstance();
        // Once every wallpaper is unlocked, only the reminder is posted.
        if (collection.isComplete()) {
            return;
        }
        // Four locked wallpapers when pickFourLocked gives them, else one.
        List<Integer> indices = collection.pickFourLocked();
        boolean isSingle = indices == null;
        if (isSingle) {
            indices = Collections.singletonList(collection.pickLockedIndex());
        }
        List<Integer> thumbnails = new ArrayList<>();
        for (int index : indices) {
            // Column 1 of resourceIds is the thumbnail shown in the notification. Column 0 is the
            // full wallpaper.
            thumbnails.add(WallpaperCollection.resourceIds[index][1]);
        }
        // The action string and isSingle must agree, since both tell the opened screen which mode
        // was posted.
        NotificationHelper.showBonusNotification(context, isSingle ? "action_bonus_single" : "action_bonus_four",
                R.string.bonus_notification_title, R.string.bonus_notification_text, thumbnails, isSingle);
    }
}
