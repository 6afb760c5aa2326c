/*
 * Opens the online customer service page, whose address is read from saved preferences, in a
 * WebView with JavaScript and DOM storage on, and keeps every clicked link inside that view. When
 * the page asks for a file, the chooser callback is held in filePathCallback and a chooser is
 * started with request code 100. onActivityResult then hands the picked files back and clears the
 * callback.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class CustomerWebViewActivity extends BaseActivity{
    /**
     * Single-file callback, read only in the pre-Lollipop branch of onActivityResult under request
     * code 1.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * The page's pending multi-file callback; at most one is held, and it is set back to null once
     * answered.
     */
    public ValueCallback<Uri[]> filePathCallback;
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        // Returns a zero layout id; onCreate calls setContentView itself.
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final WebView mWebView = (WebView) findViewById(R.id.webview);
        setTitle(R.string.online_customer_service, "", false, 0, null);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled( true );//开启DOM存储
        webSettings.setSupportZoom( false );
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Saved address, with an empty default.
        mWebView.loadUrl((String) SpUtils.getValue(CustomerWebViewActivity.this, "customer_service_site", ""));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("newProgress", newProgress + "");
                if (newProgress == 100) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {


                // A callback still waiting from an earlier request is answered with null first, so
                // that request ends before the new one is kept.
                if (CustomerWebViewActivity.this.filePathCallback != null) {
                    CustomerWebViewActivity.this.filePathCallback.onReceiveValue(null);
                    CustomerWebViewActivity.this.filePathCallback = null;
                }
                CustomerWebViewActivity.this.filePathCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    // If no app can pick files, the callback is dropped and false is returned, so
                    // the WebView treats the request as not handled.
                    CustomerWebViewActivity.this.filePathCallback = null;
                    Toast.makeText(CustomerWebViewActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On API 21 and up, results for request 100 go through parseResult, which turns the result
        // code and intent into a URI array, or null when cancelled.
        if (Build.VERSION.SDK_INT >= 21) {
            Uri[] results = null;
            if (requestCode == 100) {
                if (null == filePathCallback)
                    return;
                results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        } else {
            if (requestCode == 1) {
                if (null == uploadMessage)
                    return;
                // A cancelled pick or a missing intent gives null.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } else {
                Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }
    }
}
