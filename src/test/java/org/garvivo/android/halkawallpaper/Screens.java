package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;

import java.util.concurrent.TimeUnit;

import org.garvivo.android.halkawallpaper.activity.WallpaperGachaActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperMainActivity;
import org.garvivo.android.halkawallpaper.util.EffectPlayer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: reaches the screens as a user does, from the launcher activity.
 */
final class Screens {

    static Activity main() {
        return Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
    }

    /** Taps the view and starts the activity that the tap asked for, which must be of the type. */
    static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        // Null when the tap started nothing, which then fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the new activity gets whatever extras the tap sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the gacha from the main screen and lets its animation end in one draw. */
    static ActivityController<WallpaperGachaActivity> drawGacha() {
        ActivityController<WallpaperGachaActivity> gacha = open(main(), R.id.ButtonGacha, WallpaperGachaActivity.class);
        // Five seconds of looper time must cover the whole draw animation; a longer one would
        // leave the draw unfinished.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return gacha;
    }

    static ShadowSoundPool sounds() {
        // Reads the private field by name, so renaming it breaks this at run time.
        return shadowOf((SoundPool) ReflectionHelpers.getField(EffectPlayer.getInstance(), "soundPool"));
    }
}
