/*
 * Lets the user choose the current wallpaper from a grid of item slots that map one-to-one to
 * WallpaperCollection indexes. Each slot shows a thumbnail (column 1 of resourceIds) when unlocked
 * or a lock image otherwise, plus a "new" badge while the item is marked new. Tapping an unlocked
 * slot moves the red highlight, saves the index in AppPreferences, shows the large image (column
 * 0) and clears the new mark. The saved index is the shared state that the highlight, the main
 * image and every selection change read. The screen shows the completion rate and finishes itself
 * whenever it is paused.
 */
package org.garvivo.android.halkawallpaper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.garvivo.android.halkawallpaper.AppPreferences;
import org.garvivo.android.halkawallpaper.R;
import org.garvivo.android.halkawallpaper.WallpaperCollection;
import org.garvivo.android.halkawallpaper.util.AppUtils;

public class WallpaperKisekaeActivity extends BaseActivity {

    /**
     * アイテムのID
     */
    private static final int[] ITEM_IDS = {
            R.id.ImageItem001,R.id.ImageItem002,R.id.ImageItem003,R.id.ImageItem004,R.id.ImageItem005,
            R.id.ImageItem006,R.id.ImageItem007,R.id.ImageItem008,R.id.ImageItem009,R.id.ImageItem010,
            R.id.ImageItem011,R.id.ImageItem012,R.id.ImageItem013,R.id.ImageItem014,R.id.ImageItem015,
            R.id.ImageItem016,R.id.ImageItem017,R.id.ImageItem018,R.id.ImageItem019,R.id.ImageItem020,
            R.id.ImageItem021,R.id.ImageItem022,R.id.ImageItem023,R.id.ImageItem024,R.id.ImageItem025,
            R.id.ImageItem026,R.id.ImageItem027,R.id.ImageItem028,R.id.ImageItem029,R.id.ImageItem030,
            R.id.ImageItem031,R.id.ImageItem032,R.id.ImageItem033,R.id.ImageItem034,R.id.ImageItem035,
            R.id.ImageItem036,R.id.ImageItem037,R.id.ImageItem038,R.id.ImageItem039,R.id.ImageItem040,
            R.id.ImageItem041
    };

    /**
     * メインのImageView
     */
    private ImageView mainImage = null;

    /**
     * アイテムのImageView
     */
    private ImageView[] itemImages = new ImageView[ITEM_IDS.length];

    /**
     * The badge is added as a new child of the slot's FrameLayout, in the bottom-right corner.
     * removeBadge reads child index 1, which assumes the item image is the only earlier child.
     */
    private void addNewBadge(FrameLayout layout) {
        //　@drawable/img_item_new を追加
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.img_item_new);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.RIGHT);
        iv.setLayoutParams(params);
        layout.addView(iv);
    }

    /**
     * Must run before the saved index changes, because it finds the old slot from that index; the
     * index must lie within 0 to 40 or the array access fails.
     */
    private void clearSelectionHighlight() {
        int currentIndex = AppPreferences.getInstance().getWallpaperIndex();
        FrameLayout layout = (FrameLayout)itemImages[currentIndex].getParent();
        layout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * イメージ破棄
     */
    private void clearImages() {
        // Releases the main image and every thumbnail drawable when the screen is destroyed.
        mainImage.setImageDrawable(null);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            itemImages[i].setImageDrawable(null);
        }
    }

    private void removeBadge(FrameLayout layout) {
        // The badge is hidden rather than removed; getChildAt returns null when the slot never got
        // a badge, so the call then does nothing.
        View v = layout.getChildAt(1);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private void highlightSelection() {
        int currentIndex = AppPreferences.getInstance().getWallpaperIndex();
        FrameLayout layout = (FrameLayout)itemImages[currentIndex].getParent();
        // The selection is marked by a red background on the slot's parent layout, which shows
        // around the padded image.
        layout.setBackgroundColor(Color.RED);
    }

    private void findMainImage() {
        mainImage = findViewById(R.id.ImageMain);
    }

    private void setupButtons() {

        View setWallpaper = findViewById(R.id.ImageSetWallpaper);
        setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickEffect();
                setupWallpaper();
            }
        });
        findViewById(R.id.LayoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickEffect();
                finish();
            }
        });

        TextView textComplete = findViewById(R.id.TextCompleteRate);
        float completeRate = WallpaperCollection.getInstance().getCompletionRate();
        // The float rate is passed as a format argument to the wallpaper_complete_ratio string.
        textComplete.setText(getString(R.string.wallpaper_complete_ratio, completeRate));
    }

    private void initView() {
        setContentView(R.layout.activity_wallpaper_kisekae);
        // The main image and highlight are not set here; onResume applies them through
        // refreshSelection after onCreate.
        findMainImage();
        setupItems();
        setupButtons();
    }

    private void setupItems() {
        // Each slot is a square one sixth of the screen width, for example 180 px on a 1080 px
        // screen. One LayoutParams object is shared by all slots, and the padding is 2 dp
        // converted to pixels.
        int itemSize = AppUtils.getScreenWidth(this)/6;
        FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(itemSize,itemSize);
        int padding = AppUtils.dpToPx(getApplicationContext(),2);

        /**
         * 設定の保存した状態を復元する
         */
        final WallpaperCollection collection = WallpaperCollection.getInstance();
        final int itemCount = ITEM_IDS.length;
        for (int i = 0; i < itemCount; i++) {
            itemImages[i] = findViewById(ITEM_IDS[i]);
            itemImages[i].setPadding(padding,padding,padding,padding);
            itemImages[i].setLayoutParams(itemLayoutParams);
            if (collection.isUnlocked(i)) {
                itemImages[i].setImageResource(WallpaperCollection.resourceIds[i][1]);
            } else {
                itemImages[i].setImageResource(R.drawable.img_clock_key);
            }
            // The tag holds the slot's index so the listener can recover it; tapping a locked slot
            // only plays the click effect.
            itemImages[i].setTag(Integer.valueOf(i));
            itemImages[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playClickEffect();
                            int index = ((Integer)v.getTag()).intValue();
                            if (collection.isUnlocked(index)) {
                                // The order is required. For example, moving from 3 to 7: slot 3
                                // loses its red, the saved index becomes 7, the main image shows
                                // resourceIds[7][0], and slot 7 turns red.
                                clearSelectionHighlight();
                                AppPreferences.getInstance().setWallpaperIndex(index);
                                updateMainImage();
                                highlightSelection();
                                // The new mark is cleared in the collection, and the badge is
                                // hidden the first time the item is selected.
                                if (collection.isNew(index)) {
                                    collection.setNew(index, false);
                                    removeBadge((FrameLayout)(itemImages[index].getParent()));
                                }
                            }
                        }
                    }
            );

            // Badges are added only for items still marked new when the grid is built.
            if (collection.isNew(i)) {
                addNewBadge((FrameLayout)(itemImages[i].getParent()));
            }
        }
    }

    private void updateMainImage() {
        int currentIndex = AppPreferences.getInstance().getWallpaperIndex();
        mainImage.setImageResource(WallpaperCollection.resourceIds[currentIndex][0]);
    }

    private void refreshSelection() {
        // Called on every resume so the main image and highlight match the saved index.
        updateMainImage();
        highlightSelection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The images are cleared before super.onDestroy runs.
        clearImages();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means the screen does not survive leaving it; it is rebuilt
        // from saved state on the next visit.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSelection();
    }
}
