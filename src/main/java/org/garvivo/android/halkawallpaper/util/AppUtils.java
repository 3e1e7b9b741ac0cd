/*
 * Static helpers for opening a URL with whichever app handles ACTION_VIEW and for sizes taken from
 * the display metrics.
 */
package org.garvivo.android.halkawallpaper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * A missing browser raises ActivityNotFoundException, which is only logged.
     */
    public static void openBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openTwitter(Activity activity, String url) {
        // Same path as openBrowser, so a missing handler is only logged here too.
        openBrowser(activity, url);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 gives 42.0, so 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
