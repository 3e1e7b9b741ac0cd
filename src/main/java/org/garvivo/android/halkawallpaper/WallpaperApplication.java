/*
 * Runs before any activity or receiver in the process, so preferences, the sound player, wallpaper
 * states and notification channels are ready when GachaAlarmReceiver or a screen first uses them.
 */
package org.garvivo.android.halkawallpaper;

import android.app.Application;

import org.garvivo.android.halkawallpaper.util.EffectPlayer;

/**
 * Readies the singletons before any screen or receiver runs.
 */
public class WallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.getInstance().init(this);
        EffectPlayer.getInstance().init(this);
        WallpaperCollection.getInstance().loadStates();
        NotificationHelper.createNotificationChannels(this);
    }
}
