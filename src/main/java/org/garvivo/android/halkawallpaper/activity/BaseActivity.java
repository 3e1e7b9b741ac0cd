package org.garvivo.android.halkawallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import org.garvivo.android.halkawallpaper.AppPreferences;
import org.garvivo.android.halkawallpaper.WallpaperCollection;
import org.garvivo.android.halkawallpaper.util.EffectPlayer;

/**
 * Shared by the screens that play the click sound and set the device wallpaper.
 */
public class BaseActivity extends Activity {

    protected void playClickEffect() {
        // EffectPlayer plays without checking the setting, so the sound toggle is enforced here.
        if (AppPreferences.getInstance().isSoundEnabled()) {
            EffectPlayer.getInstance().playClick();
        }
    }

    /**
     * The device wallpaper becomes the selected wallpaper, column 0 of resourceIds.
     */
    protected void setupWallpaper() {
        int index = AppPreferences.getInstance().getWallpaperIndex();
        // The stored index is used as a row directly and must lie within resourceIds. The full
        // image is decoded on the calling thread.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), WallpaperCollection.resourceIds[index][0]);
        try {
            WallpaperManager.getInstance(this).setBitmap(bitmap);
        } catch (IOException e) {
            // A failed wallpaper set is only logged, and the user gets no message.
            e.printStackTrace();
        }
    }
}
