/*
 * Shows a web page, whose URL comes from the url intent extra, in a WebView with JavaScript on and
 * file access off. Link navigations stay inside the WebView, and the back key walks the page
 * history before closing the screen.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

public class StrokeshareActivity extends BaseActivity {

    WebView webView;

    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.strokeshare, "", false, 0, null);
        url = getIntent().getStringExtra("url");

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);


        webView.loadUrl(url);

        webView.setWebViewClient(new UrlWebViewClient());
    }

    /**
     * Back with page history goes back and consumes the key; back with no history finishes the
     * activity but still returns false, as does every other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回上一页
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭页面
            finish();
        }

        return false;
    }

    /**
     * 点击所有连接都用本程序打开，不再跳入浏览器
     */
    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }
}
