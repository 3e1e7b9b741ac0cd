/*
 * Tracks which of 41 wallpapers are unlocked in a gacha-style draw and stores each unlock flag
 * through AppPreferences. loadStates fills the in-memory state array from stored flags, falling
 * back to defaultEnabled, and must run before any query or draw because the array slots stay null
 * until then. draw combines a random bonus roll with a pity counter held in AppPreferences and
 * unlocks through setUnlocked, which updates memory and preferences together. The query methods
 * read that same array, while the "new" flag lives only in memory and is cleared by the next
 * loadStates.
 */
package org.garvivo.android.halkawallpaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ガチャ管理クラス
 */

public class WallpaperCollection {

    /**
     * Created once when the class loads and shared by every caller through getInstance.
     */
    private static WallpaperCollection instance = new WallpaperCollection();

    /**
     * Indexed in parallel with defaultEnabled, resourceIds and states: all four must keep 41
     * entries in the same order.
     */
    private static final String[] prefKeys = {
            "PREF_WALLPAPER_enable_001",
            "PREF_WALLPAPER_enable_002",
            "PREF_WALLPAPER_enable_003",
            "PREF_WALLPAPER_enable_004",
            "PREF_WALLPAPER_enable_005",
            "PREF_WALLPAPER_enable_006",
            "PREF_WALLPAPER_enable_007",
            "PREF_WALLPAPER_enable_008",
            "PREF_WALLPAPER_enable_009",
            "PREF_WALLPAPER_enable_010",
            "PREF_WALLPAPER_enable_011",
            "PREF_WALLPAPER_enable_012",
            "PREF_WALLPAPER_enable_013",
            "PREF_WALLPAPER_enable_014",
            "PREF_WALLPAPER_enable_015",
            "PREF_WALLPAPER_enable_016",
            "PREF_WALLPAPER_enable_017",
            "PREF_WALLPAPER_enable_018",
            "PREF_WALLPAPER_enable_019",
            "PREF_WALLPAPER_enable_020",
            "PREF_WALLPAPER_enable_021",
            "PREF_WALLPAPER_enable_022",
            "PREF_WALLPAPER_enable_023",
            "PREF_WALLPAPER_enable_024",
            "PREF_WALLPAPER_enable_025",
            "PREF_WALLPAPER_enable_026",
            "PREF_WALLPAPER_enable_027",
            "PREF_WALLPAPER_enable_028",
            "PREF_WALLPAPER_enable_029",
            "PREF_WALLPAPER_enable_030",
            "PREF_WALLPAPER_enable_031",
            "PREF_WALLPAPER_enable_032",
            "PREF_WALLPAPER_enable_033",
            "PREF_WALLPAPER_enable_034",
            "PREF_WALLPAPER_enable_035",
            "PREF_WALLPAPER_enable_036",
            "PREF_WALLPAPER_enable_037",
            "PREF_WALLPAPER_enable_038",
            "PREF_WALLPAPER_enable_039",
            "PREF_WALLPAPER_enable_040",
            "PREF_WALLPAPER_enable_041"
    };

    // 初期状態で解放済みかどうか
    private static final boolean[] defaultEnabled = {
            true,
            true,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false
    };

    /**
     * Per-wallpaper runtime flags: unlocked mirrors the stored preference, isNew marks a wallpaper
     * unlocked in this session and is never persisted.
     */
    private static class WallpaperState {
        public boolean unlocked = false;
        public boolean isNew = false;
    }

    /**
     * Row i pairs the full live-wallpaper drawable (column 0) with its thumbnail (column 1), using
     * the same index as states and prefKeys.
     */
    public static final int resourceIds[][] = {
            { R.drawable.livewall_001, R.drawable.img_wall_thumb_001 },
            { R.drawable.livewall_002, R.drawable.img_wall_thumb_002 },
            { R.drawable.livewall_003, R.drawable.img_wall_thumb_003 },
            { R.drawable.livewall_004, R.drawable.img_wall_thumb_004 },
            { R.drawable.livewall_005, R.drawable.img_wall_thumb_005 },
            { R.drawable.livewall_006, R.drawable.img_wall_thumb_006 },
            { R.drawable.livewall_007, R.drawable.img_wall_thumb_007 },
            { R.drawable.livewall_008, R.drawable.img_wall_thumb_008 },
            { R.drawable.livewall_009, R.drawable.img_wall_thumb_009 },
            { R.drawable.livewall_010, R.drawable.img_wall_thumb_010 },
            { R.drawable.livewall_011, R.drawable.img_wall_thumb_011 },
            { R.drawable.livewall_012, R.drawable.img_wall_thumb_012 },
            { R.drawable.livewall_013, R.drawable.img_wall_thumb_013 },
            { R.drawable.livewall_014, R.drawable.img_wall_thumb_014 },
            { R.drawable.livewall_015, R.drawable.img_wall_thumb_015 },
            { R.drawable.livewall_016, R.drawable.img_wall_thumb_016 },
            { R.drawable.livewall_017, R.drawable.img_wall_thumb_017 },
            { R.drawable.livewall_018, R.drawable.img_wall_thumb_018 },
            { R.drawable.livewall_019, R.drawable.img_wall_thumb_019 },
            { R.drawable.livewall_020, R.drawable.img_wall_thumb_020 },
            { R.drawable.livewall_021, R.drawable.img_wall_thumb_021 },
            { R.drawable.livewall_022, R.drawable.img_wall_thumb_022 },
            { R.drawable.livewall_023, R.drawable.img_wall_thumb_023 },
            { R.drawable.livewall_024, R.drawable.img_wall_thumb_024 },
            { R.drawable.livewall_025, R.drawable.img_wall_thumb_025 },
            { R.drawable.livewall_026, R.drawable.img_wall_thumb_026 },
            { R.drawable.livewall_027, R.drawable.img_wall_thumb_027 },
            { R.drawable.livewall_028, R.drawable.img_wall_thumb_028 },
            { R.drawable.livewall_029, R.drawable.img_wall_thumb_029 },
            { R.drawable.livewall_030, R.drawable.img_wall_thumb_030 },
            { R.drawable.livewall_031, R.drawable.img_wall_thumb_031 },
            { R.drawable.livewall_032, R.drawable.img_wall_thumb_032 },
            { R.drawable.livewall_033, R.drawable.img_wall_thumb_033 },
            { R.drawable.livewall_034, R.drawable.img_wall_thumb_034 },
            { R.drawable.livewall_035, R.drawable.img_wall_thumb_035 },
            { R.drawable.livewall_036, R.drawable.img_wall_thumb_036 },
            { R.drawable.livewall_037, R.drawable.img_wall_thumb_037 },
            { R.drawable.livewall_038, R.drawable.img_wall_thumb_038 },
            { R.drawable.livewall_039, R.drawable.img_wall_thumb_039 },
            { R.drawable.livewall_040, R.drawable.img_wall_thumb_040 },
            { R.drawable.livewall_041, R.drawable.img_wall_thumb_041 },
    };

    public static synchronized WallpaperCollection getInstance() { return instance; }

    protected WallpaperCollection() {
    }

    /**
     * Bonus roll that may name one wallpaper directly, independent of whether it is already
     * unlocked.
     */
    private int rollBonusIndex() {
            // pick ranges over 0..509; indices 0-2 can never come up, which matches their being
            // unlocked by default.
            int pick = (int)(Math.random() * 510);
            // The first bucket covers 0..10, eleven values, so index 3 has probability 11/510
            // while each of indices 4..40 covers ten values (for example 11..20 gives 4), 10/510
            // each.
            if(pick <= 10) return 3;
            if(pick <= 20) return 4;
            if(pick <= 30) return 5;
            if(pick <= 40) return 6;
            if(pick <= 50) return 7;
            if(pick <= 60) return 8;
            if(pick <= 70) return 9;
            if(pick <= 80) return 10;
            if(pick <= 90) return 11;
            if(pick <= 100) return 12;
            if(pick <= 110) return 13;
            if(pick <= 120) return 14;
            if(pick <= 130) return 15;
            if(pick <= 140) return 16;
            if(pick <= 150) return 17;
            if(pick <= 160) return 18;
            if(pick <= 170) return 19;
            if(pick <= 180) return 20;
            if(pick <= 190) return 21;
            if(pick <= 200) return 22;
            if(pick <= 210) return 23;
            if(pick <= 220) return 24;
            if(pick <= 230) return 25;
            if(pick <= 240) return 26;
            if(pick <= 250) return 27;
            if(pick <= 260) return 28;
            if(pick <= 270) return 29;
            if(pick <= 280) return 30;
            if(pick <= 290) return 31;
            if(pick <= 300) return 32;
            if(pick <= 310) return 33;
            if(pick <= 320) return 34;
            if(pick <= 330) return 35;
            if(pick <= 340) return 36;
            if(pick <= 350) return 37;
            if(pick <= 360) return 38;
            if(pick <= 370) return 39;
            if(pick <= 380) return 40;
            // pick values 381..509, 129 of 510, miss, so a roll names some wallpaper about 75% of
            // the time.
            return -1;
    }

    /**
     * Uniform choice among the currently locked indices, or -1 when everything is unlocked.
     */
    int pickLockedIndex() {
        List<Integer> possibleList = new ArrayList<>();
        for(int i=0; i<states.length; i++) {
            if(! states[i].unlocked) {
                possibleList.add(i);
            }
        }

        int n = possibleList.size();
        if(n == 0) { return -1; }

        // Math.random is below 1.0, so index stays within 0..n-1.
        int index = (int)(Math.random() * n);
        return possibleList.get(index);
    }

    /**
     * Percentage of unlocked wallpapers; with the three default unlocks it returns 3 * 100 / 41,
     * about 7.32.
     */
    public float getCompletionRate(){
        int cnt = 0;
        for(int i=0; i<states.length; i++) {
            if(states[i].unlocked) {
                cnt++;
            }
        }
        // Multiplying by 100.0f first keeps float division, so the result is not truncated to a
        // whole percent.
        return cnt * 100.0f / states.length;
    }

    /**
     * Returns four distinct locked indices in random order, or null when fewer than five
     * wallpapers remain locked.
     */
    public List<Integer> pickFourLocked() {
        List<Integer> possibleList = new ArrayList<>();
        for(int i=0; i<states.length; i++) {
            if(! isUnlocked(i)) {
                possibleList.add(i);
            }
        }

        // With exactly four locked wallpapers this still returns null; callers must handle null.
        if(possibleList.size() < 5) {
            return null;
        }

        // Shuffling and taking the first four entries guarantees no duplicates without retry
        // loops.
        Collections.shuffle(possibleList);
        List<Integer> fourList = new ArrayList<>();
        fourList.add(possibleList.get(0));
        fourList.add(possibleList.get(1));
        fourList.add(possibleList.get(2));
        fourList.add(possibleList.get(3));
        return fourList;
    }

    /**
     * Replaces every slot with a fresh state, so any isNew flags set since the last load are reset
     * to false.
     */
    public void loadStates() {
        AppPreferences pref = AppPreferences.getInstance();
        for(int i=0; i<states.length; i++) {
            states[i] = new WallpaperState();
            states[i].unlocked = pref.getBoolean(prefKeys[i], defaultEnabled[i]);
        }
    }

    /**
     * Returns false on the first locked wallpaper found; all 41 must be unlocked for true.
     */
    public boolean isComplete() {
        for(int i=0; i<states.length; i++) {
            if(! states[i].unlocked) {
                return false;
            }
        }
        return true;
    }

    /**
     * index must be 0..40 and loadStates must already have run, otherwise an array or null-pointer
     * exception follows.
     */
    public boolean isUnlocked(int index) {
        return states[index].unlocked;
    }

    /**
     * Reflects only unlocks made via setNew since the last loadStates.
     */
    public boolean isNew(int index) {
        return states[index].isNew;
    }

    /**
     * Outcome of one draw; index stays -1 whenever unlocked is false.
     */
    public static class DrawResult {
        public boolean unlocked = false;
        public int index = -1;
    }

    /**
     * Instance field with 41 null slots until loadStates fills them; its length drives every loop
     * in the class.
     */
    private WallpaperState states[] = new WallpaperState[41];

    /**
     * Either unlocks one wallpaper or advances the pity counter; a successful unlock resets the
     * counter to zero.
     */
    public DrawResult draw() {
        DrawResult result = new DrawResult();

        // A bonus hit on an already unlocked wallpaper leaves result.unlocked false, so it is
        // handled like a miss.
        int pick = rollBonusIndex();
        if(pick != -1) {
            if(! isUnlocked(pick)) {
                result.unlocked = true;
                result.index = pick;
                setUnlocked(pick, true);
                setNew(pick, true);
            }
        }
        if(! result.unlocked) {
            // Pity counter: starting from 0, ten failed draws raise it to 10, and the eleventh
            // failed bonus roll then forces an unlock.
            int count = AppPreferences.getInstance().getCount();
            if(count < 10) {
                AppPreferences.getInstance().setCount(count + 1);
                return result;
            }
            else {
                // Only reached when count is at least 10; the forced pick comes from the locked
                // wallpapers only.
                int index = pickLockedIndex();
                // When everything is unlocked the counter is left as it is and an empty result is
                // returned.
                if(index == -1) {
                    return result;
                }
                result.unlocked = true;
                result.index = index;
                setUnlocked(index, true);
                setNew(index, true);
            }
        }
        // Reached only after an unlock, via bonus or forced pick, since every non-unlocking path
        // returned earlier.
        AppPreferences.getInstance().setCount(0);

        return result;
    }

    /**
     * Writes memory and the matching preference key together so the state survives the next
     * loadStates.
     */
    public void setUnlocked(int index, boolean isUnlocked) {
        states[index].unlocked = isUnlocked;
        AppPreferences.getInstance().putBoolean(prefKeys[index], isUnlocked);
    }

    /**
     * Memory only; nothing is written to preferences.
     */
    public void setNew(int index, boolean isNew) {
        states[index].isNew = isNew;
    }
}
