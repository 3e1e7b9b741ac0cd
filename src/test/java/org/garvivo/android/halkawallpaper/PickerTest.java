/*
 * Checks the wallpaper picker reached from the main screen's wallpaper button. It covers which
 * image each slot shows for locked, unlocked and new states, and how a tap on an unlocked slot
 * saves the choice and updates the preview and highlight. It also checks that setting the
 * wallpaper from the picker or the info screen writes the chosen image to the device. Helpers find
 * slots by their generated view names, read the resource a drawable was created from through its
 * shadow, and read the highlight colour from a slot's parent frame.
 */
package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.garvivo.android.halkawallpaper.activity.WallpaperInfoActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperKisekaeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private final WallpaperCollection collection = WallpaperCollection.getInstance();

    private static Activity openPicker() {
        // Each call builds a fresh main screen and taps its wallpaper button, so the picker
        // reflects the states as they are at that moment.
        return Screens.open(Screens.main(), R.id.ButtonWallpaper, WallpaperKisekaeActivity.class).get();
    }

    private static ImageView slot(Activity picker, int index) {
        // Slot ids are one-based and zero-padded to three digits: index 0 is ImageItem001, and
        // index 5 is ImageItem006.
        String name = String.format("ImageItem%03d", index + 1);
        return picker.findViewById(picker.getResources().getIdentifier(name, "id", picker.getPackageName()));
    }

    private static int shownRes(ImageView view) {
        // Returns the resource id the shown drawable was created from, so the tests compare
        // resources instead of bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int background(ImageView item) {
        // The highlight is the background colour of the slot's parent FrameLayout; it must be a
        // ColorDrawable or the cast fails.
        return ((ColorDrawable) ((FrameLayout) item.getParent()).getBackground()).getColor();
    }

    @Test
    public void slotsShowStateAndSelectUnlockedOnes() {
        // Non-digits are stripped so only the number is compared. The three default unlocked of 41
        // give 3/41, about 7.3 percent.
        assertEquals("7.3", ((TextView) openPicker().findViewById(R.id.TextCompleteRate)).getText().toString().replaceAll("[^0-9.]", ""));

        collection.setUnlocked(5, true);
        collection.setNew(5, true);
        Activity picker = openPicker();
        // Unlocked slots show column 1 of resourceIds, and the locked slot 3 shows the key image.
        // A new slot's frame has a visible second child, while the frame of locked slot 4 holds
        // only the image.
        assertEquals(WallpaperCollection.resourceIds[0][1], shownRes(slot(picker, 0)));
        assertEquals(WallpaperCollection.resourceIds[5][1], shownRes(slot(picker, 5)));
        assertEquals(R.drawable.img_clock_key, shownRes(slot(picker, 3)));
        FrameLayout newSlot = (FrameLayout) slot(picker, 5).getParent();
        assertEquals(View.VISIBLE, newSlot.getChildAt(1).getVisibility());
        assertEquals(1, ((FrameLayout) slot(picker, 4).getParent()).getChildCount());

        // Tapping an unlocked slot saves its index and puts column 0 into the main preview. It
        // also paints that slot's frame red and the others transparent, and clears the slot's new
        // mark and flag.
        slot(picker, 5).performClick();
        assertEquals(5, AppPreferences.getInstance().getWallpaperIndex());
        assertEquals(WallpaperCollection.resourceIds[5][0], shownRes(picker.findViewById(R.id.ImageMain)));
        assertEquals(Color.RED, background(slot(picker, 5)));
        assertEquals(Color.TRANSPARENT, background(slot(picker, 0)));
        assertEquals(View.GONE, newSlot.getChildAt(1).getVisibility());
        assertFalse(collection.isNew(5));

        // Slot 10 is locked by default, so the tap leaves the saved index at 5.
        slot(picker, 10).performClick();
        assertEquals(5, AppPreferences.getInstance().getWallpaperIndex());

        picker.findViewById(R.id.LayoutBack).performClick();
        assertTrue(picker.isFinishing());
    }

    private static void assertDeviceWallpaper(Activity activity, int index) {
        // Only the top-left pixel of the decoded full image is compared with the system wallpaper
        // the shadow recorded.
        int expected = BitmapFactory.decodeResource(activity.getResources(), WallpaperCollection.resourceIds[index][0]).getPixel(0, 0);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        assertEquals(expected, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }

    @Test
    public void setWallpaperFromPickerAndInfo() {
        Activity picker = openPicker();
        // Index 2 is unlocked by default, so the tap selects it before the set-wallpaper button is
        // pressed.
        slot(picker, 2).performClick();
        picker.findViewById(R.id.ImageSetWallpaper).performClick();
        assertDeviceWallpaper(picker, 2);

        // The info screen sets whatever index is saved, here 1, without going through the picker.
        AppPreferences.getInstance().setWallpaperIndex(1);
        Activity info = Screens.open(Screens.main(), R.id.ButtonInfo, WallpaperInfoActivity.class).get();
        info.findViewById(R.id.LayoutSetupWallpaper).performClick();
        assertDeviceWallpaper(info, 1);
    }
}
