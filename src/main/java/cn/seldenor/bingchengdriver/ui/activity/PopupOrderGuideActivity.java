/*
 * Shows a guide page for pop-up orders in a WebView with a load progress bar, plus a button that
 * opens the system permission settings. The WebView is built in code during initView and inserted
 * into the layout. initData then loads a page whose address goes through HostSetting.url, so
 * initView must have run before initData. onDestroy clears the WebView's cache and destroys it.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionSettingsHelper;

public class PopupOrderGuideActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private LinearLayout rootLayout;
    private ProgressBar progressBar;
    private TextView setPermissionView;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_popup_order_guide;
    }

    @Override
    protected void initView() {
        super.initView();

        rootLayout = this.findViewById(R.id.ll_activity);

        progressBar = this.findViewById(R.id.pb_load_progress);
        setPermissionView = this.findViewById(R.id.tv_to_set);
        setPermissionView.setOnClickListener(this);

        // Height 0 with weight 1 lets the WebView take the vertical space left by its siblings;
        // index 2 places it after the first two children of the root layout.
        webView = new WebView(this);
        //给WebView 添加布局属性
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        webView.setLayoutParams(params);
        rootLayout.addView(webView, 2);

        configureWebSettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            // Each link loads inside this same WebView; returning true stops the default handling
            // of the link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; the bar stays visible until the value reaches
                // exactly 100.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The page address is passed through HostSetting.url before loading.
        webView.loadUrl(cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.app.example/api/content/app/page?id=41"));
    }

    /**
     * Enables JavaScript, file access and DOM storage for the guide page. Wide viewport with
     * overview mode makes the page fit the screen width, and zoom is allowed.
     */
    private void configureWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        //支持缩放
        settings.setSupportZoom(true);
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(true);
    }

    /**
     * Clears the cache, including disk files, then destroys the WebView before the base class
     * tears the activity down; the field is nulled so the destroyed view is not reused.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_to_set){
            requestPermission();
        }
    }

    /**
     * The helper is built on the application context and opens the permission settings screen.
     */
    private void requestPermission() {
        PermissionSettingsHelper permissionSettingsHelper = new PermissionSettingsHelper(getApplicationContext());
        permissionSettingsHelper.openSettings();
    }
}
