/*
 * Stand-in for the ad network's configuration loader: there is no ad server here, so load() only
 * logs.
 */
package org.garvivo.android.halkawallpaper.ads;

import android.content.Context;
import android.util.Log;

public class ConfigLoader {

    public ConfigLoader(Context context) {
    }

    public void load() {
        Log.i("ConfigLoader", "ad config: no ad network in this build");
    }
}
