/*
 * Shows a remote comic page in a WebView with JavaScript and local file access turned off and with
 * the app's package name added to the user agent. Before the page loads, a ConfigLoader is created
 * and its load() is called. One second after creation a "please wait" toast appears. onDestroy
 * stops loading, clears the cache including disk, and destroys the WebView; onPause and onResume
 * only call the superclass.
 */
package org.garvivo.android.halkawallpaper.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import org.garvivo.android.halkawallpaper.R;
import org.garvivo.android.halkawallpaper.ads.ConfigLoader;

public class WallpaperComicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comic);

        ConfigLoader configLoader = new ConfigLoader(this);
        configLoader.load();

        final WebView webView = findViewById(R.id.WebComic);
        WebSettings webSettings = webView.getSettings();
        // Built-in zoom controls and zoom support are switched on only below API 14; on newer
        // versions these settings are not touched here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
        }

        // JavaScriptはオフにする
        webSettings.setJavaScriptEnabled(false);

        // ローカルファイルアクセスはオフ
        webSettings.setAllowFileAccess(false);

        // UAを変える
        String userAgent = webSettings.getUserAgentString()+ " [" + getPackageName() + "]";
        // The tag is appended to the WebView's own agent string; for a base agent "UA" and package
        // p the result is "UA [p]".
        webSettings.setUserAgentString(userAgent);

        webView.loadUrl("https://publisher.example/lite/comic/comic.php");

        // 1秒後にメッセージを出す
        Handler handler = new Handler();
        // Runs once, 1000 ms after onCreate, on the handler of the thread that ran onCreate; the
        // toast uses the application context.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "しばらくお待ちください", Toast.LENGTH_LONG).show();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is looked up again instead of kept in a field, so the null check covers the
        // case where the layout has no such id.
        WebView webView = findViewById(R.id.WebComic);
        if (webView != null) {
            // Order matters: loading is stopped and the cache cleared first, because the WebView
            // must not be used after destroy().
            webView.stopLoading();  //読み込み中断・中止
            webView.clearCache(true);   // キャッシュクリア。引数にtrueを指定するとディスクに対しても行う
            webView.destroy();          // WebViewを開放
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
