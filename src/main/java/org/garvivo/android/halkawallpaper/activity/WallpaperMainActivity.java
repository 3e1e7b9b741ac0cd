/*
 * Launcher screen whose three buttons play the click sound and then open the gacha, the wallpaper
 * picker or the info screen. Each resume clears the daily reminder and shows the NEW mark from the
 * saved flag; each stop pushes the daily alarm one day ahead when that is allowed.
 */
package org.garvivo.android.halkawallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.garvivo.android.halkawallpaper.AppPreferences;
import org.garvivo.android.halkawallpaper.NotificationHelper;
import org.garvivo.android.halkawallpaper.R;

/**
 * ランチャー画面。ガチャ、壁紙、インフォの各画面へ進む。
 */
public class WallpaperMainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.ButtonGacha).setOnClickListener(this);
        findViewById(R.id.ButtonWallpaper).setOnClickListener(this);
        findViewById(R.id.ButtonInfo).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.cancelNotification(this);
        // NEW mark while a gacha hit has not been looked at in the picker.
        boolean isNew = AppPreferences.getInstance().isNewItemFlag();
        findViewById(R.id.ImageNewWallpaper).setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All three must hold: the user's gacha-notification setting, app notifications allowed,
        // and exact alarms permitted, since setExact throws a SecurityException on API 31 and
        // later without that permission.
        if (AppPreferences.getInstance().isGachaNotificationEnabled()
                && NotificationHelper.isNotificationEnabled(this)
                && NotificationHelper.canScheduleAlarms(this)) {
            NotificationHelper.scheduleGachaNotification(this);
        }
    }

    @Override
    public void onClick(View v) {
        playClickEffect();
        int id = v.getId();
        if (id == R.id.ButtonGacha) {
            startActivity(new Intent(this, WallpaperGachaActivity.class));
        } else if (id == R.id.ButtonWallpaper) {
            // Cleared before the picker opens, so the NEW mark is gone when onResume runs on
            // return.
            AppPreferences.getInstance().setNewItemFlag(false);
            startActivity(new Intent(this, WallpaperKisekaeActivity.class));
        } else if (id == R.id.ButtonInfo) {
            startActivity(new Intent(this, WallpaperInfoActivity.class));
        }
    }
}
