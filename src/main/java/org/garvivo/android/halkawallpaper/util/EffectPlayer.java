/*
 * Plays short sound effects from one SoundPool singleton shared by all screens. init builds the
 * pool and starts loading the click sound; the three gacha sounds load only when prepareGachaSound
 * runs. A sound id of 0 means not loaded for this pool, and play then does nothing.
 */
package org.garvivo.android.halkawallpaper.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import org.garvivo.android.halkawallpaper.R;

/**
 * 効果音の再生。init() をアプリ起動時に呼ぶ。Whether sound is on is checked by the callers.
 */
public class EffectPlayer {

    private static final EffectPlayer instance = new EffectPlayer();

    private Context context;
    private SoundPool soundPool;
    private int clickSoundId;
    private int gachaStartSoundId;
    private int gachaHitSoundId;
    private int gachaMissSoundId;

    public static EffectPlayer getInstance() { return instance; }

    private EffectPlayer() {
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        if (soundPool != null) {
            soundPool.release();
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
        clickSoundId = soundPool.load(this.context, R.raw.se_click, 1);
        // Ids from a released pool are void, so they are reset to 0 and prepareGachaSound loads
        // the gacha sounds again.
        gachaStartSoundId = 0;
        gachaHitSoundId = 0;
        gachaMissSoundId = 0;
    }

    /**
     * Loads the gacha sounds once, ahead of their play calls, since SoundPool loads in the
     * background.
     */
    public void prepareGachaSound() {
        // The start id alone marks whether the gacha sounds are loaded, because all three are
        // loaded together here.
        if (gachaStartSoundId == 0) {
            gachaStartSoundId = soundPool.load(context, R.raw.se_gacha_start, 1);
            gachaHitSoundId = soundPool.load(context, R.raw.se_gacha_hit, 1);
            gachaMissSoundId = soundPool.load(context, R.raw.se_gacha_miss, 1);
        }
    }

    public void playClick() { play(clickSoundId); }

    public void playGachaStart(Context context) { play(gachaStartSoundId); }

    public void playGachaHit(Context context) { play(gachaHitSoundId); }

    public void playGachaMiss(Context context) { play(gachaMissSoundId); }

    /**
     * A sound id of 0 was never loaded, so nothing is played.
     */
    private void play(int soundId) {
        if (soundId != 0) {
            // Full volume on both channels, priority 1, loop 0 so it plays once, and normal rate
            // 1.0.
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
