/*
 * Shows the intent's video page in a full-screen WebView instead of a native player. onCreate sets
 * up the WebView with AppConfig's user agent, JavaScript and DOM storage, then loads the URL,
 * adding playerHeader headers when configured. WebPageClient shows the progress bar and blocks
 * touches while a page loads, and sends each link through shouldInterceptUrl, which blocks ad URLs
 * and reloads only embed URLs. Full-screen views requested by the page replace the WebView inside
 * the container until the page ends them.
 */
package com.pribedex.play.freemovies001.ui.screens.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pribedex.play.freeanime.R;
import com.pribedex.play.freemovies001.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

import unnamed.Video;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private FrameLayout container;
    private ProgressBar progressBar;

    private Video video;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_view);
        video = getIntent().getParcelableExtra("video");
        webView = findViewById(R.id.web_view);
        container = findViewById(R.id.container);
        progressBar = findViewById(R.id.progress_bar);
        final WebSettings settings = webView.getSettings();
        settings.setUserAgentString(AppConfig.getInstance().userAgent);
        settings.setJavaScriptEnabled(true);
        // Pages may run scripts but cannot open new windows on their own.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        // Initial scale 1 with overview mode and wide viewport fits the page's full width on
        // screen.
        webView.setInitialScale(1);
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            //提示当前为全屏模式
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view);
            }

            @Override
            //提示退出当前全屏模式
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        if ( !TextUtils.isEmpty(AppConfig.getInstance().playerHeader) ) {
            final Map<String, String> headers = new HashMap<>();
            // Same name@value;;name@value format as the player's headers. An entry without "@"
            // throws ArrayIndexOutOfBoundsException, and for a repeated name the last value wins.
            final String[] split = AppConfig.getInstance().playerHeader.split(";;");
            for (final String header : split) {
                final String[] pair = header.split("@");
                headers.put(pair[0], pair[1]);
            }
            webView.loadUrl(video.getUrl(), headers);
        } else {
            webView.loadUrl(video.getUrl());
        }
    }

    private View view;
    /**
     * Hides the WebView and keeps the page's full-screen view in the field, so hideCustomView can
     * remove that exact view later.
     */
    private void showCustomView(final View view) {
        webView.setVisibility(View.GONE);
        this.view = view;
        container.addView(view);
    }
    private void hideCustomView() {
        container.removeView(view);
        view = null;
        webView.setVisibility(View.VISIBLE);
    }

    private class WebPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Acting only when the bar is GONE keeps a second start during one load from repeating
            // the steps. FLAG_NOT_TOUCHABLE makes the window ignore touches until onPageFinished
            // clears it.
            if ( progressBar.getVisibility() == View.GONE ) {
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    );
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads route to the same check, so filtering does not depend on which one
            // the WebView calls.
            return shouldInterceptUrl(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldInterceptUrl(view, request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Undoes onPageStarted only if that method showed the bar, restoring the WebView and
            // touch input together.
            if ( progressBar.getVisibility() == View.VISIBLE ) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * Returning true cancels the WebView's own navigation; an embed URL is loaded here once instead.
     * Ad patterns are checked first, so a URL that matches both lists is blocked.
     */
    private boolean shouldInterceptUrl(final WebView view, final String url) {
        if ( !TextUtils.isEmpty(AppConfig.getInstance().adsString) ) {
            // Patterns are split on "," without trimming, so "ads, track" makes the second pattern
            // " track" with a leading space. Matching is a plain substring test: any URL
            // containing "ads" is blocked.
            final String[] split = AppConfig.getInstance().adsString.split(",");
            for (final String s : split) {
                if ( url.contains(s) ) {
                    // block urls contains ads stuff
                    return true;
                }
            }
        }

        if ( !TextUtils.isEmpty(AppConfig.getInstance().embedString) ) {
            // A matching embed URL is loaded through view.loadUrl directly, without the
            // playerHeader headers that onCreate adds.
            final String[] split = AppConfig.getInstance().embedString.split(",");
            for (final String s : split) {
                if ( url.contains(s) ) {
                    view.loadUrl(url);
                    return true;
                }
            }
        }
        // Every path returns true, so a link matching neither list is dropped and the current page
        // stays.
        return true;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        if ( hasFocus ) {
            hideSystemUi();
        }
    }

    /**
     * Applied to the decor view so the whole window goes immersive; it is reapplied each time
     * focus returns.
     */
    private void hideSystemUi() {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( webView != null ) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( webView != null ) {
            // Pauses the WebView's work along with the activity; onResume resumes it.
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( webView != null ) {
            // Loading stops before destroy, so no page callbacks are still running when the
            // WebView is torn down.
            webView.stopLoading();
            webView.destroy();
        }
    }

    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // Same two-second double-press rule as the player, but no result code is set before
        // leaving.
        if ( lastBackPressTime + 2000 > System.currentTimeMillis() ) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.press_back_exit, Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }
}
