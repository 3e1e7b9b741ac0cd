/*
 * Keeps the app's settings and gacha state in one private SharedPreferences file behind an eagerly
 * built singleton. init must run before any getter or setter, since prefs stays null until then;
 * WallpaperApplication.onCreate calls it first. Each named accessor pairs a fixed key with its
 * default: sound, vibration and double tap default to on, the gacha notification and new-item flag
 * to off, and the count and index to 0. Writes go through apply, so a read right after a write
 * sees the new value while the disk write finishes later.
 */
package org.garvivo.android.halkawallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリ設定。SharedPreferences を持つシングルトンで、init() をアプリ起動時に呼ぶ。
 */
public class AppPreferences {

    private static final AppPreferences instance = new AppPreferences();

    /**
     * Null until init; every accessor below dereferences it.
     */
    private SharedPreferences prefs;

    public static AppPreferences getInstance() { return instance; }

    private AppPreferences() {
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("halkawallpaper", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // ガチャのはずれ回数
    public int getCount() { return getInt("PREF_GACHA_count", 0); }

    public void setCount(int count) { putInt("PREF_GACHA_count", count); }

    /**
     * Row of WallpaperCollection.resourceIds that setupWallpaper decodes; 0 picks the first row
     * when nothing was saved.
     */
    public int getWallpaperIndex() { return getInt("PREF_WALLPAPER_index", 0); }

    public void setWallpaperIndex(int index) { putInt("PREF_WALLPAPER_index", index); }

    public boolean isSoundEnabled() { return getBoolean("PREF_SOUND", true); }

    public void setSoundEnabled(boolean enabled) { putBoolean("PREF_SOUND", enabled); }

    public boolean isVibrationEnabled() { return getBoolean("PREF_VIBRATION", true); }

    public void setVibrationEnabled(boolean enabled) { putBoolean("PREF_VIBRATION", enabled); }

    public boolean isDoubleTapEnabled() { return getBoolean("PREF_DOUBLE_TAP", true); }

    public void setDoubleTapEnabled(boolean enabled) { putBoolean("PREF_DOUBLE_TAP", enabled); }

    public boolean isGachaNotificationEnabled() { return getBoolean("PREF_GACHA_NOTIFICATION", false); }

    public void setGachaNotificationEnabled(boolean enabled) { putBoolean("PREF_GACHA_NOTIFICATION", enabled); }

    // ガチャで新しい壁紙を取得した印
    public boolean isNewItemFlag() { return getBoolean("PREF_NEW_ITEM", false); }

    public void setNewItemFlag(boolean flag) { putBoolean("PREF_NEW_ITEM", flag); }
}
