/*
 * Stand-in for the ad network's banner: no ad is fetched; show() puts a plain placeholder banner
 * into the container.
 */
package org.garvivo.android.halkawallpaper.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdBannerManager {

    private final Context context;

    public AdBannerManager(Context context) {
        this.context = context;
    }

    public void init() {
    }

    public void show(LinearLayout container) {
        TextView banner = new TextView(context);
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        container.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(50 * context.getResources().getDisplayMetrics().density)));
    }
}
