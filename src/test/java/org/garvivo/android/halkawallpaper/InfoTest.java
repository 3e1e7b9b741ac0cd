/*
 * Robolectric tests of the info screen and the comic page it opens. They check that the three
 * toggles start on, are saved when switched off, and that sound off stops the click and gacha
 * sounds. They also check that the gacha-notification toggle sends the user to each missing
 * permission screen and stays off until both are granted, and that each link row opens its page.
 * The last test checks that the comic WebView loads with restricted settings, shows a wait toast
 * after a second, and is cleared and destroyed with the activity.
 */
package org.garvivo.android.halkawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;

import java.util.concurrent.TimeUnit;

import org.garvivo.android.halkawallpaper.activity.WallpaperComicActivity;
import org.garvivo.android.halkawallpaper.activity.WallpaperInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Toggles for settings whose AppPreferences defaults are true, so each is expected to be
     * checked at first.
     */
    private static final int[] TOGGLES = { R.id.ToggleSound, R.id.ToggleVibration, R.id.ToggleDoubleTap };

    private static Activity openInfo() {
        return Screens.open(Screens.main(), R.id.ButtonInfo, WallpaperInfoActivity.class).get();
    }

    @Test
    public void togglesAreSavedAndSoundOffSilencesEffects() {
        Screens.drawGacha();
        Activity info = openInfo();
        info.findViewById(R.id.LayoutReview).performClick();
        assertTrue(Screens.sounds().wasResourcePlayed(R.raw.se_click));
        for (int id : TOGGLES) {
            assertTrue(((CheckBox) info.findViewById(id)).isChecked());
            info.findViewById(id).performClick();
        }

        // A freshly opened info screen reads the toggles back from preferences, which shows the
        // clicks were saved.
        info = openInfo();
        for (int id : TOGGLES) {
            assertFalse(((CheckBox) info.findViewById(id)).isChecked());
        }
        // Clears the play log so the checks below see only sounds played after sound was turned
        // off.
        Screens.sounds().clearPlayed();
        info.findViewById(R.id.LayoutReview).performClick();
        // A second draw with sound off must play none of the four effects.
        Screens.drawGacha();
        assertFalse(Screens.sounds().wasResourcePlayed(R.raw.se_click));
        assertFalse(Screens.sounds().wasResourcePlayed(R.raw.se_gacha_start));
        assertFalse(Screens.sounds().wasResourcePlayed(R.raw.se_gacha_miss));
        assertFalse(Screens.sounds().wasResourcePlayed(R.raw.se_gacha_hit));
    }

    @Test
    public void gachaNotificationToggleAsksForMissingPermissions() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(false);
        Activity info = openInfo();
        CheckBox toggle = info.findViewById(R.id.ToggleGachaNotification);
        // With notifications off, the tap opens notification settings and leaves the toggle
        // unchecked.
        toggle.performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(info).getNextStartedActivity().getAction());
        assertFalse(toggle.isChecked());

        shadowOf(manager).setNotificationsEnabled(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Drops the earlier settings intent so the next read returns the one from this tap.
        shadowOf(info).clearNextStartedActivities();
        toggle.performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(info).getNextStartedActivity().getAction());
        assertFalse(toggle.isChecked());
        // Refused exact alarms send the tap to the alarm screen and leave the preference false.
        assertFalse(AppPreferences.getInstance().isGachaNotificationEnabled());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Only with both permissions does the tap save true, which a newly opened screen shows as
        // checked.
        toggle.performClick();
        assertTrue(AppPreferences.getInstance().isGachaNotificationEnabled());
        assertTrue(((CheckBox) openInfo().findViewById(R.id.ToggleGachaNotification)).isChecked());
    }

    private static String openedUrl(Activity info, int id) {
        // Clicks the row and returns the data of the intent it started, after checking that it is
        // ACTION_VIEW.
        info.findViewById(id).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void linksOpenComicAndPages() {
        Intent withBadge = new Intent(RuntimeEnvironment.getApplication(), WallpaperInfoActivity.class)
                .putExtra("extra_comic_badge", true);
        // Opened with extra_comic_badge set to true, the screen shows the comic badge; opening the
        // comic hides it.
        Activity info = Robolectric.buildActivity(WallpaperInfoActivity.class, withBadge).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.ImageBadgeComic).getVisibility());
        Screens.open(info, R.id.LayoutComic, WallpaperComicActivity.class);
        assertEquals(View.GONE, info.findViewById(R.id.ImageBadgeComic).getVisibility());

        // Each link row must start ACTION_VIEW with its fixed address.
        assertEquals("market://details?id=org.garvivo.android.halkawallpaper", openedUrl(info, R.id.LayoutReview));
        assertEquals("https://twitter.com/example_artist", openedUrl(info, R.id.LayoutTwitter));
        assertEquals("http://homepage.example/", openedUrl(info, R.id.LayoutHp));
        assertEquals("https://publisher-info.example/privacy/policy.html", openedUrl(info, R.id.LayoutPrivacyPolicy));
    }

    @Test
    public void comicLoadsItsPageSafelyAndReleasesTheWebView() {
        ActivityController<WallpaperComicActivity> comic =
                Screens.open(openInfo(), R.id.LayoutComic, WallpaperComicActivity.class);
        WebView webView = comic.get().findViewById(R.id.WebComic);
        WebSettings settings = webView.getSettings();
        // The page must load with JavaScript and file access off and a user agent ending in the
        // package name in brackets.
        assertEquals("https://publisher.example/lite/comic/comic.php", shadowOf(webView).getLastLoadedUrl());
        assertFalse(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertTrue(settings.getUserAgentString().endsWith(" [org.garvivo.android.halkawallpaper]"));

        assertNull(ShadowToast.getTextOfLatestToast());
        // No toast at first; advancing the main looper by one second must show the wait message.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("しばらくお待ちください", ShadowToast.getTextOfLatestToast());

        // Destroying the activity must clear the WebView cache and destroy the WebView.
        comic.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
