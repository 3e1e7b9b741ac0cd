/*
 * Shows the info and settings screen. Six rows are routed through one onClick to wallpaper setup,
 * the comic page, the store review page, the privacy policy, a Twitter profile and a homepage, and
 * each plays a click effect first. Four checkboxes are bound to AppPreferences. The comic badge
 * appears when the launching intent carries extra_comic_badge set to true. The gacha notification
 * box shows the stored value only when notifications and alarm scheduling are both allowed;
 * turning it on while either is missing opens a permission screen and unchecks it again.
 */
package org.garvivo.android.halkawallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import org.garvivo.android.halkawallpaper.AppPreferences;
import org.garvivo.android.halkawallpaper.NotificationHelper;
import org.garvivo.android.halkawallpaper.R;
import org.garvivo.android.halkawallpaper.util.AnalyticsTracker;
import org.garvivo.android.halkawallpaper.util.AppUtils;

/**
 * Infoアクティビティ
 */
public class WallpaperInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the view changes here; the badge state comes from the launching intent each time
     * initView runs.
     */
    private void openComic() {
        ImageView badge = findViewById(R.id.ImageBadgeComic);
        if (badge.getVisibility() == View.VISIBLE) {
            // 見たのでバッジOFF
            badge.setVisibility(View.GONE);
        }
        // コミック画面へ遷移
        Intent i = new Intent(getApplicationContext(), WallpaperComicActivity.class);
        startActivity(i);
    }

    private void openHomepage() {
        AppUtils.openBrowser(this, "http://homepage.example/");
        // The analytics event is sent after openBrowser returns.
        AnalyticsTracker.getInstance().sendEvent("button", "info_launch_hp");
    }

    /**
     * If no app can handle the VIEW intent, the exception is printed and the user stays on this
     * screen with no message.
     */
    private void openPrivacyPolicy() {
        try {
            Uri uri = Uri.parse("https://publisher-info.example/privacy/policy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openReview() {
        try {
            Context context = getApplicationContext();
            String packageName = context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // FLAG_ACTIVITY_NEW_TASK asks for the store page to start in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openTwitter() {
        AppUtils.openTwitter(this, "https://twitter.com/example_artist");
        AnalyticsTracker.getInstance().sendEvent("button", "info_launch_twitter");
    }

    private void initView() {
        setContentView(R.layout.activity_info);
        Intent intent = getIntent();
        boolean isNewComic = false;
        // A null intent or a missing extra leaves isNewComic false, so the badge is hidden.
        if (intent != null) {
            isNewComic = intent.getBooleanExtra("extra_comic_badge", false);
        }
        if (isNewComic) {
            findViewById(R.id.ImageBadgeComic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ImageBadgeComic).setVisibility(View.GONE);
        }

        findViewById(R.id.LayoutSetupWallpaper).setOnClickListener(this);
        findViewById(R.id.LayoutComic).setOnClickListener(this);
        findViewById(R.id.LayoutReview).setOnClickListener(this);
        findViewById(R.id.LayoutTwitter).setOnClickListener(this);
        findViewById(R.id.LayoutHp).setOnClickListener(this);
        findViewById(R.id.LayoutPrivacyPolicy).setOnClickListener(this);

        CheckBox soundToggle = findViewById(R.id.ToggleSound);
        // Each box is given its stored value before its listener is attached, so this initial
        // setChecked does not write the value back to preferences.
        soundToggle.setChecked(AppPreferences.getInstance().isSoundEnabled());
        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setSoundEnabled(isChecked);
            }
        });

        CheckBox vibrationToggle = findViewById(R.id.ToggleVibration);
        vibrationToggle.setChecked(AppPreferences.getInstance().isVibrationEnabled());
        vibrationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setVibrationEnabled(isChecked);
            }
        });

        CheckBox doubleclickToggle = findViewById(R.id.ToggleDoubleTap);
        doubleclickToggle.setChecked(AppPreferences.getInstance().isDoubleTapEnabled());
        doubleclickToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setDoubleTapEnabled(isChecked);
            }
        });

        // Declared final so the listener can uncheck it.
        final CheckBox gachaToggle = findViewById(R.id.ToggleGachaNotification);

        boolean gachaToggleValue = false;
        // Both permissions must be allowed for the stored value to show. For example, if the
        // stored value is true but notifications are off, the box shows unchecked and the stored
        // value is left as it is.
        if (NotificationHelper.canScheduleAlarms(WallpaperInfoActivity.this) &&
                NotificationHelper.isNotificationEnabled(getApplicationContext())) {
            gachaToggleValue = AppPreferences.getInstance().isGachaNotificationEnabled();
        }
        gachaToggle.setChecked(gachaToggleValue);
        gachaToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When a permission is missing, showPermissionScreen gets request code 1 for
                // notifications or 2 for alarm scheduling, and the box is forced back off. The
                // preference is written only when both permissions are allowed.
                if (!NotificationHelper.isNotificationEnabled(getApplicationContext())) {
                    // 通知OFFだったので、アプリ権限画面へ
                    NotificationHelper.showPermissionScreen(WallpaperInfoActivity.this, 1);
                    gachaToggle.setChecked(false);

                } else if (!NotificationHelper.canScheduleAlarms(WallpaperInfoActivity.this)) {
                    // スケジュール権限なかったので、別途権限画面へ
                    NotificationHelper.showPermissionScreen(WallpaperInfoActivity.this, 2);
                    gachaToggle.setChecked(false);

                } else {

                    AppPreferences.getInstance().setGachaNotificationEnabled(isChecked);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored; every handled row plays the click effect before its
        // action.
        int id =  v.getId();
        if (id == R.id.LayoutSetupWallpaper) {
            playClickEffect();
            setupWallpaper();
        } else if (id == R.id.LayoutComic) {
            playClickEffect();
            openComic();
        } else if (id == R.id.LayoutReview) {
            playClickEffect();
            openReview();
        } else if (id == R.id.LayoutPrivacyPolicy) {
            playClickEffect();
            openPrivacyPolicy();
        } else if (id == R.id.LayoutTwitter) {
            playClickEffect();
            openTwitter();
        } else if (id == R.id.LayoutHp) {
            playClickEffect();
            openHomepage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate, so the layout is set on an initialised activity.
        initView();
    }
}
