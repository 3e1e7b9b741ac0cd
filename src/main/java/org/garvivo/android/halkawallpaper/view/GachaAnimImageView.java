/*
 * Animates the gacha by showing three drawables one after another, each for 300 ms on the main
 * thread, then notifies the listener set through setOnListener. Frame 0 shows at once, frame 1 at
 * 300 ms and frame 2 at 600 ms, and onFinish runs at 900 ms.
 */
package org.garvivo.android.halkawallpaper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.garvivo.android.halkawallpaper.R;

/**
 * ガチャ演出。start() でコマを順に表示し、最後に一度だけ onFinish() を呼ぶ。
 */
public class GachaAnimImageView extends ImageView {

    public interface GachaAnimListener {
        void onFinish();
    }

    private static final int[] FRAMES = {
            R.drawable.img_gacha_anim_01, R.drawable.img_gacha_anim_02, R.drawable.img_gacha_anim_03
    };

    private static final long FRAME_MILLIS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private GachaAnimListener listener = null;

    public GachaAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListener(GachaAnimListener listener) {
        this.listener = listener;
    }

    public void start() {
        showFrame(0);
    }

    private void showFrame(final int frame) {
        // Reaching FRAMES.length ends the chain; with no listener set, it ends silently.
        if (frame == FRAMES.length) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        setImageResource(FRAMES[frame]);
        // The main-looper handler keeps setImageResource on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFrame(frame + 1);
            }
        }, FRAME_MILLIS);
    }
}
