/*
 * Tests WallpaperCollection's draw, four-pick, completion and loading rules directly against the
 * shared singleton and AppPreferences, over 41 indexes, 0 to 40. Each test sets unlock states by
 * hand, so the number of locked wallpapers is known before it asserts.
 */
package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the gacha and the notifications rest on; the app's start has loaded the states. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCollectionTest {

    private final WallpaperCollection collection = WallpaperCollection.getInstance();
    private final AppPreferences prefs = AppPreferences.getInstance();

    private void unlockFrom(int first) {
        // Unlocks every index from first up to 40, the last one.
        for (int i = first; i < 41; i++) {
            collection.setUnlocked(i, true);
        }
    }

    @Test
    public void tenMissesThenTheNextDrawGrantsALockedOne() {
        // Only index 0 stays locked, so any unlock must land on it.
        unlockFrom(1);
        collection.setUnlocked(0, false);
        // Draws 1 to 10 each miss and raise the saved count by one. The eleventh draw must unlock,
        // mark index 0 new and reset the count to 0.
        for (int i = 1; i <= 10; i++) {
            assertFalse(collection.draw().unlocked);
            assertEquals(i, prefs.getCount());
        }
        WallpaperCollection.DrawResult result = collection.draw();
        assertTrue(result.unlocked);
        assertEquals(0, result.index);
        assertTrue(collection.isNew(0));
        assertEquals(0, prefs.getCount());

        // With nothing locked left, a draw at count 10 reports no unlock and index -1, and leaves
        // the count unchanged.
        prefs.setCount(10);
        result = collection.draw();
        assertFalse(result.unlocked);
        assertEquals(-1, result.index);
        assertEquals(10, prefs.getCount());
    }

    @Test
    public void pickFourLockedNeedsFiveLocked() {
        unlockFrom(0);
        for (int i = 0; i < 4; i++) {
            // Locks 0, 9, 18 and 27; four locked is one short, so the pick returns null.
            collection.setUnlocked(i * 9, false);
        }
        assertNull(collection.pickFourLocked());

        collection.setUnlocked(40, false);
        // After 40 is locked too, the pick returns four distinct indexes, all of them locked.
        List<Integer> four = collection.pickFourLocked();
        assertEquals(4, new HashSet<>(four).size());
        for (int index : four) {
            assertFalse(collection.isUnlocked(index));
        }
    }

    @Test
    public void completeOnlyWhenAllAreUnlocked() {
        unlockFrom(1);
        collection.setUnlocked(0, false);
        assertFalse(collection.isComplete());
        collection.setUnlocked(0, true);
        assertTrue(collection.isComplete());
    }

    @Test
    public void loadStatesUsesDefaultsUntilAValueIsSaved() {
        // Without saved values, indexes 0 to 2 default to unlocked and index 3 to locked.
        assertTrue(collection.isUnlocked(0) && collection.isUnlocked(1) && collection.isUnlocked(2));
        assertFalse(collection.isUnlocked(3));

        // Keys are one-based with three digits: _001 is index 0 and _010 is index 9. Saved values
        // override the defaults once loadStates rereads them.
        prefs.putBoolean("PREF_WALLPAPER_enable_001", false);
        prefs.putBoolean("PREF_WALLPAPER_enable_010", true);
        collection.loadStates();
        assertFalse(collection.isUnlocked(0));
        assertTrue(collection.isUnlocked(9));
    }
}
