/*
 * Runs one gacha draw each time the screen is opened. The layout starts a GachaAnimImageView
 * animation, and when it finishes the shared WallpaperCollection draws a result, effect sounds
 * play if AppPreferences enables sound, and the gacha layout is swapped for the end layout with
 * either a miss message or the won wallpaper's image. A hit also sets the new-item flag. A hint
 * row, refreshed on every resume, asks for notification or alarm-scheduling permission and opens
 * the matching settings when tapped, and a banner ad is shown in ad_container.
 */
package org.garvivo.android.halkawallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.garvivo.android.halkawallpaper.AppPreferences;
import org.garvivo.android.halkawallpaper.NotificationHelper;
import org.garvivo.android.halkawallpaper.R;
import org.garvivo.android.halkawallpaper.WallpaperCollection;
import org.garvivo.android.halkawallpaper.ads.AdBannerManager;
import org.garvivo.android.halkawallpaper.util.EffectPlayer;
import org.garvivo.android.halkawallpaper.view.GachaAnimImageView;

public class WallpaperGachaActivity extends Activity {
    /**
     * Looks up ad_container in the layout that setupView sets, so it must run after setupView.
     */
    private void setupAd() {
        LinearLayout adContainer = findViewById(R.id.ad_container);
        AdBannerManager admanager = new AdBannerManager(this);
        admanager.init();
        admanager.show(adContainer);
    }

    /**
     * The stamp image is hidden because a miss unlocks nothing.
     */
    private void showMissResult() {

        //　スタンプ演出の表示
        findViewById(R.id.LayoutGacha).setVisibility(View.GONE);
        findViewById(R.id.LayoutGachaEnd).setVisibility(View.VISIBLE);
        TextView msg = findViewById(R.id.TextMsg);
        msg.setText(R.string.gacha_miss);
        //　スタンプ取得はなし
        findViewById(R.id.ImageGetStamp).setVisibility(View.GONE);
    }

    private void showHitResult(WallpaperCollection.DrawResult result) {
        //　スタンプ演出の表示
        findViewById(R.id.LayoutGacha).setVisibility(View.GONE);
        findViewById(R.id.LayoutGachaEnd).setVisibility(View.VISIBLE);
        TextView msg = findViewById(R.id.TextMsg);
        msg.setText(R.string.dialog_gacha_hit);
        ((ImageView)findViewById(R.id.ImageGetStamp)).setImageResource(WallpaperCollection.resourceIds[result.index][0]);
    }

    private void setupView() {
        setContentView(R.layout.activity_gacha);

        findViewById(R.id.ImageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // サウンドが有効だったら、ガチャ演出用に音楽を新しく用意しておく
        if (AppPreferences.getInstance().isSoundEnabled()){
            EffectPlayer.getInstance().prepareGachaSound();
        }
        GachaAnimImageView animImageView = findViewById(R.id.GachaAnimView);
        // The listener is registered before start() is called, so the finish callback is in place
        // before the animation runs.
        animImageView.setOnListener(new GachaAnimImageView.GachaAnimListener() {
            @Override
            public void onFinish() {
                // The setting is read once, so every sound call in this callback follows the same
                // value.
                boolean isSound = AppPreferences.getInstance().isSoundEnabled();
                if (isSound) {
                    //演出を開始
                    EffectPlayer.getInstance().playGachaStart(getApplicationContext());
                }

                WallpaperCollection wpc = WallpaperCollection.getInstance();
                // Each finished animation triggers one draw. The result's unlocked field alone
                // decides between miss and hit.
                WallpaperCollection.DrawResult result = wpc.draw();
                if (!result.unlocked) {
                    // 外れ
                    if (isSound) {
                        //演出を終了
                        EffectPlayer.getInstance().playGachaMiss(getApplicationContext());
                    }
                    showMissResult();
                } else {
                    // あたり
                    if (isSound) {
                        //演出を終了
                        EffectPlayer.getInstance().playGachaHit(getApplicationContext());
                    }
                    showHitResult(result);

                    // 新規取得フラグ設定
                    AppPreferences.getInstance().setNewItemFlag(true);

                }
            }
        });
        animImageView.start();

        findViewById(R.id.LayoutHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notification permission is checked first, and alarm permission only when
                // notifications are allowed, so a tap opens at most one settings screen. This is
                // the same order onResume uses to choose the hint text.
                if (!NotificationHelper.isNotificationEnabled(getApplicationContext())) {
                    NotificationHelper.openNotificationSettings(getApplicationContext());
                } else if (!NotificationHelper.canScheduleAlarms(WallpaperGachaActivity.this)) {
                    NotificationHelper.openAlarmSettings(getApplicationContext());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupAd depends on the layout that setupView sets, so these two calls keep this order.
        setupView();
        setupAd();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume so the hint reflects changes made in the settings screens opened
        // from it. The row is hidden only when notifications and alarm scheduling are both
        // allowed.
        if (!NotificationHelper.isNotificationEnabled(getApplicationContext())) {
            findViewById(R.id.LayoutHint).setVisibility(View.VISIBLE);
            TextView msg = findViewById(R.id.text_hint);
            msg.setText(R.string.hint_notification);
        } else if (!NotificationHelper.canScheduleAlarms(WallpaperGachaActivity.this)) {
            findViewById(R.id.LayoutHint).setVisibility(View.VISIBLE);
            TextView msg = findViewById(R.id.text_hint);
            msg.setText(R.string.hint_alarm_schedule);

        } else {
            findViewById(R.id.LayoutHint).setVisibility(View.GONE);
        }
    }

}
