/*
 * Shows one web page chosen by the integer extra "type" from the launching Intent. onCreate maps
 * the type to a toolbar title, configures the WebView, and then either loads a URL directly or,
 * for types 30, 37 and 38, asks AboutPresenter to check the city code, with loadPage and
 * loadCityPage left public for loading a page later. Links tapped in the page stay in the same
 * WebView, and JavaScript alerts become dialogs. Page scripts can call jump and back through
 * JsBridge, and the back key walks the WebView history before closing the screen.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.AboutPresenter;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class AboutAty extends BaseActivity {
	@Bind(R.id.webview)
	WebView webview;
	/**
	 * Defaults to 0 when the extra is absent; 0 gets no title and falls through to the generic
	 * page load with id=0.
	 */
	int type=0;
	/**
	 * Set only for types 100, 200 and 60, from the "url" extra; stays null for every other type.
	 */
	String url;
	@Override
	protected BasePresenter initPresenter() {
		// Delegates to newPresenter, whose AboutPresenter return type is what lets onCreate cast
		// mPresenter.
		return newPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setEnterTransition(new Explode().setDuration(400));
			getWindow().setExitTransition(new Explode().setDuration(400));
		}
		// Types not listed below, such as 2 or 23, set no title but still get the WebView setup
		// and a page load.
		type=getIntent().getIntExtra("type",0);
		if(type==1){
			setTitle(R.string.about_us,"",false,0,null);
		}else if(type==3){
			setTitle(R.string.mine_center_my_person,"",false,0,null);
		}else if(type==4){
			setTitle(R.string.mine_center_passenger_agreement,"",false,0,null);
		}else if(type==5){
			setTitle(R.string.regular_members,"",false,0,null);
		}else if(type==6){
			setTitle(R.string.online_customer_service,"",false,0,null);
		}else if(type==7){
			setTitle(R.string.complaint,"",false,0,null);
		}else if(type==8){
			setTitle(R.string.need_help,"",false,0,null);
		} else if(type==9){
			setTitle(R.string.the_regular_of_cancel,"",false,0,null);
		}else if(type==10){
			setTitle(R.string.calculation_rules_of_construction_cost,"",false,0,null);
		} else if(type==11){
			setTitle(R.string.setting_route_safety,"",false,0,null);
		}else if(type==12){
			setTitle(R.string.ridesharing_user_guide,"",false,0,null);
		}  else if(type==13){
			setTitle(R.string.expressbus,"",false,0,null);
		}else if(type==14){
			setTitle(R.string.substitutedring,"",false,0,null);
		}else if(type==15){
			setTitle(R.string.taxi,"",false,0,null);
		}else if(type==40){
			setTitle(R.string.specialtrain,"",false,0,null);
		} else if(type==16){
			setTitle(R.string.app_protocol,"",false,0,null);
		}else if(type==17){
			setTitle(R.string.ridesharing_protocol,"",false,0,null);
		}else if(type==18){
			setTitle(R.string.expressbus_protocol,"",false,0,null);
		}else if(type==19){
			setTitle(R.string.carrental_protocol,"",false,0,null);
		}else if(type==20){
			setTitle(R.string.substitutedring_protocol,"",false,0,null);
		}else if(type==41){
			setTitle(R.string.specialtrain,"",false,0,null);
		}else if(type==21){
			setTitle(R.string.contract_us,"",false,0,null);
		}  else if(type==22){
			setTitle(R.string.need_help,"",false,0,null);
		}
		else if(type==24){
			setTitle(R.string.driver_mien,"",false,0,null);
		}else if(type==26){
			setTitle(R.string.or_by_agreement,"",false,0,null);
		}else if(type==28){
			setTitle(R.string.the_raise_of_level_rule,"",false,0,null);
		}else if(type==100||type==200||type==60){
			setTitle(R.string.ride_slideshow,"",false,0,null);
			// Only these slideshow types take a URL from the caller, and isWebUrl checks it before
			// it is loaded.
			url=getIntent().getStringExtra("url");
		}else if(type==25){
			setTitle(R.string.withdraw_rule,"",false,0,null);
		}else if(type==30) {
			setTitle(R.string.expree_calculation_rules_of_construction_cost, "",false,0,null);
		}else if(type==37) {
			setTitle(R.string.sp_calculation_rules_of_construction_cost, "",false,0,null);
		} else if(type==38) {
			setTitle(R.string.sub_calculation_rules_of_construction_cost, "",false,0,null);
		}

		WebSettings settings=webview.getSettings();
		// JavaScript lets the page call the yunda bridge registered below and raise alerts.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(false);
		webview.getSettings().setBlockNetworkImage(false);
		// Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
		// some HTTP subresources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webview.setWebViewClient(new UrlWebViewClient());

		// Exposes JsBridge to page scripts as window.yunda, so a page can call yunda.jump() or
		// yunda.back().
		webview.addJavascriptInterface(new JsBridge(), "yunda");
		if(type==6){
			webview.loadUrl((String) SpUtils.getValue(this,"customer_service_site",""));
		}else if(type==100||type==200||type==60) {
			// A null or non-http(s) url leaves the WebView without a page.
			if (isWebUrl(url)) {
				webview.loadUrl(url);
			}
		}else if(type==10){
			// The city code is appended for type 10, e.g. citycode 310100 gives
			// ...page?id=10&city_code=310100, so the rules shown depend on the stored city.
			webview.loadUrl(cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.taxiapp.example/api/content/app/page?id="+type+"&city_code="+ SpUtils.getValue(AboutAty.this,"citycode","")));
		}else if(type==30){
			((AboutPresenter) mPresenter).verifyCityCode("express");
		}else if(type==37){
			((AboutPresenter) mPresenter).verifyCityCode("tailoredTaxi");
		}else if(type==38) {
			((AboutPresenter) mPresenter).verifyCityCode("designatedDriver");
		}else {
			// Every other type uses the same endpoint keyed only by type, e.g. type 21 requests
			// ...page?id=21.
			webview.loadUrl(cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.taxiapp.example/api/content/app/page?id="+type));
		}

		webview.setWebChromeClient(new AlertWebChromeClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnvalue;
		// Checking history first makes back undo in-page navigation; the activity closes only when
		// no history is left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			returnvalue = true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			returnvalue = false;
		}else{
			returnvalue = super.onKeyDown(keyCode, event);
		}
		return returnvalue;
	}

	/**
	 * Not called in this class; appends the stored city code to the given name, e.g. "express"
	 * with citycode 310100 gives .../web/static_html/express310100.html.
	 */
	public void loadCityPage(String type) {
		webview.loadUrl(cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.taxiapp.example/"+"/web/static_html/"+type+SpUtils.getValue(this,"citycode","")+".html"));
	}

	private static boolean isWebUrl(String value) {
		if (value == null) {
			return false;
		}
		String scheme = Uri.parse(value).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Like loadCityPage but without the city code, e.g. "express" gives
	 * .../web/static_html/express.html.
	 */
	public void loadPage(String type) {
		webview.loadUrl(cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://api.taxiapp.example/"+"/web/static_html/"+type+".html"));
	}

	@Override
	public void initView() {

	}

	class AlertWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AboutAty.this)
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									result.confirm();
								}
							});

			// Not cancelable, so the OK button is the only way out and result.confirm() is always
			// reached, which releases the script waiting on alert().
			builder.setCancelable(false);
			builder.create();
			builder.show();
			// Returning true tells the WebView this client has handled the alert itself.
			return true;
		}
	}


	private class UrlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each requested link in this same WebView and returns true, so the system does
			// not pass it to another app.
			view.loadUrl(url);
			return true;
		}

	}



	private class JsBridge{

		@JavascriptInterface
		public void jump(){
			// Called from page script; opens the customer contact screen on top of this one.
			Intent intent=new Intent(AboutAty.this, ContactCustomerAty.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void back(){
			// Lets the page close this activity, as the back key does when there is no history.
			finish();
		}

	}

	protected AboutPresenter newPresenter(){
		return new AboutPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_web;
	}
}
