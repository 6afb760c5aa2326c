/*
 * Runs the driver's settings screen. Row clicks arrive in onViewClicked, which opens another
 * screen, shows the language picker, or asks the SettingPresenter to check for updates or log out.
 * The public signOut wipes the stored session and returns to the login screen. The public
 * showUpdateDialog offers either an in-app APK download or a store page. The language choice is
 * saved in SpUtils under "Language" as a string resource id, and initView later shows that id as
 * the label text. Applying a choice closes every activity and restarts the home screen that
 * matches the user's service type.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.SettingPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.download.apk.ApkDownloader;
import cn.seldenor.ezcx.client.apublic.download.listener.ProgressListener;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.ApkInstaller;
import cn.seldenor.ezcx.client.apublic.utils.ContextUtils;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.thirdlibrary.pickview.OptionsPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends BaseActivity {


    @Bind(R.id.setting_group_reset_password)
    RelativeLayout settingGroupResetPassword;
    @Bind(R.id.setting_group_send)
    RelativeLayout settingGroupSend;
    @Bind(R.id.setting_group_connection)
    RelativeLayout settingGroupConnection;
    @Bind(R.id.setting_group_about)
    RelativeLayout settingGroupAbout;
    @Bind(R.id.setting_group_agreement)
    RelativeLayout settingGroupAgreement;
    @Bind(R.id.setting_group_exit)
    TextView settingGroupExit;
    @Bind(R.id.tv_language_name)
    TextView mTvLanguageName;
    @Bind(R.id.setting_group_language)
    RelativeLayout mSettingGroupLanguage;
    @Bind(R.id.setting_group_textsize)
    RelativeLayout mSettingGroupTextsize;

    /**
     * onViewClicked casts mPresenter to SettingPresenter, so the presenter made by createPresenter
     * is expected to be of that type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    private TextView versionNameView;

    @Override
    protected void initView() {
        super.initView();
        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        versionNameView.setText(ApkInstaller.getVersionName(getApplicationContext()));
        try {
            // Language holds 0 when nothing has been chosen yet. Otherwise it holds the string
            // resource id saved by the picker, e.g. R.string.language_english after option 3, and
            // that id goes straight to setText. A stored value that is not an int, or not a valid
            // string id, throws and lands in the catch, which only logs the value.
            int languageName = (int) SpUtils.getValue(getBaseContext(), "Language", 0);
            if (languageName == 0) {
                Locale locale = ContextUtils.getLocales().get(0);
                String language = locale.getLanguage();
                String country = locale.getCountry();
                // In the unset case the first system locale is applied and setLocale is then
                // called with nulls, the same pair of calls the picker uses for its follow-system
                // option.
                ContextUtils.setLocale(getBaseContext(), language, country);
                ContextUtils.setLocale(getBaseContext(), null, null);
                mTvLanguageName.setText(R.string.language_follow_system);
            } else {
                mTvLanguageName.setText(languageName);
            }
        } catch (Exception e) {
            String string = String.valueOf(SpUtils.getValue(getBaseContext(), "Language", 0));
            Log.e("---", string);
        }
    }

    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    /**
     * Resets the session values in SpUtils: uid to 0, token, nickname, phone and avatar to empty,
     * and isLogin to false. It then drops the push alias for the stored DeviceId, opens the login
     * screen and finishes every stacked activity except the login one.
     */
    public void signOut() {
        ToastUtils.show(getBaseContext(), getString(R.string.exit_the_success));
        SpUtils.putValue(getBaseContext(), "uid", 0);
        SpUtils.putValue(getBaseContext(), "token", "");
        SpUtils.putValue(getBaseContext(), "nickname", "");
        SpUtils.putValue(getBaseContext(), "isLogin", false);
        SpUtils.putValue(getBaseContext(), "mobile_phone", "");
        SpUtils.putValue(getBaseContext(), "avator", "");
        App.getInstance().removePushAlias((String) SpUtils.getValue(getBaseContext(), "DeviceId", ""));
        Log.i("SignOutSuccess", "SignOutSuccess: ");
        startActivity(new Intent(this, NewloginAty.class));
        ActivityStack.finishAllExcept(NewloginAty.class.getName());
    }

    public void showUpdateDialog(final UpdateInfoBean.DataBean info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_hint))
                .setMessage(getString(R.string.discover_new_version) + info.getVersion() + "\n" + info.getDescription());
        // is_required == 1 forces the update: only the update button is offered, and back or
        // outside taps cannot cancel the dialog. Any other value adds a not-now button that only
        // dismisses it.
        if (info.getIs_required() == 1) {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 下载最新应用
                    dialog.dismiss();
                    // download_type 0 downloads the APK inside the app from info's URL; any other
                    // value opens the store page for this app's package instead.
                    if (info.getDownload_type() == 0)
                        downloadApk(info.getUrl());
                    else
                        openAppStore(getBaseContext(), "cn.seldenor.bingchengdriver");
                }
            });
            builder.setCancelable(false);// 阻止用户取消
        } else {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 下载最新应用
                    dialog.dismiss();
                    if (info.getDownload_type() == 0)
                        downloadApk(info.getUrl());
                    else
                        openAppStore(getBaseContext(), "cn.seldenor.bingchengdriver");
                }
            });
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();// 下次更新
                }
            });
        }
        builder.show();
    }


    /**
     * Opens the store web page for the given package name in whichever app handles ACTION_VIEW for
     * that URL. FLAG_ACTIVITY_NEW_TASK is needed because callers pass getBaseContext(), which is
     * not an Activity. If no app can open the link, the exception is only printed and nothing is
     * shown.
     */
    public static void openAppStore(Context context, String applicationName) {
        Uri uri = Uri
                .parse("https://sj.qq.com/myapp/detail.htm?apkName=" + applicationName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
        }
    }

    /**
     * Last whole percentage written to the percent label, so the label is posted again only when
     * that value changes.
     */
    private int downloadProgress;

    /**
     * Shows a non-cancellable progress dialog and then starts the download. The listener drives
     * the bar, the percent label and the install button, which appears once progress reaches 100.
     */
    private void downloadApk(String apkUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_download, null);
        builder.setView(view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView percentView = (TextView) view.findViewById(R.id.tv_download_per);
        final TextView installButton = (TextView) view.findViewById(R.id.tv_download_install);
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // Multiplying before dividing keeps the fraction in long arithmetic. For 512 of
                // 2048 bytes this gives 51200 / 2048 = 25, while progress / total alone would stay
                // 0 until done. Assumes total is positive.
                int current = (int) (100 * progress / total);
                progressBar.setProgress(current);
                if (downloadProgress != current) {
                    downloadProgress = current;
                    // Text and visibility changes are posted through runOnUiThread so they run on
                    // the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            percentView.setText(downloadProgress + "%");
                        }
                    });
                }
                // Using >= rather than == still shows the install button if a report overshoots
                // 100. The change is posted again on each such report.
                if (current >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            installButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs the file named master.apk in FileUtil's default cache directory; this
                // path is fixed here and not derived from apkUrl.
                ApkInstaller.install(SettingActivity.this, new File(FileUtil.getDefaultCacheDir(), "master.apk"));
            }
        });
        builder.setCancelable(false);
        builder.show();
        // The dialog is shown before the download starts, so its views already exist when the
        // first progress report arrives.
        ApkDownloader.download(getApplicationContext(), apkUrl, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and wires the click handling through SettingActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all eleven rows and dispatches on the view id.
     */
    @OnClick({R.id.setting_group_reset_password, R.id.setting_group_language, R.id.setting_group_textsize, R.id.setting_group_regulations, R.id.setting_group_send, R.id.setting_group_connection, R.id.setting_group_user, R.id.setting_group_agreement, R.id.setting_group_about, R.id.setting_order_popup, R.id.setting_group_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_group_reset_password:
                toActivity(ModifyLoginPasswordActivity.class);
                break;
            case R.id.setting_group_language:
                showLanguageDialog();
                break;
            case R.id.setting_group_textsize:
                toActivity(FontSizeActivity.class);
                break;
            case R.id.setting_group_send:
                //发单导引
                toActivity(UserGuideActivity.class);
                break;
            case R.id.setting_group_connection:
                //意见反馈
                toActivity(FeedBackActivity.class);
                break;
            case R.id.setting_group_regulations:
                // 声明条款
                toActivity(LegalTermsActivity.class);
                break;
            // Reuses the shared targetIntent field and opens AboutAty with the extra type set to
            // 4.
            case R.id.setting_group_user:
                //用户服务协议
                targetIntent = new Intent(this, AboutAty.class);
                targetIntent.putExtra("type",4);
                startActivity(targetIntent);
                break;
            // This row starts an update check: the presenter receives the installed version code.
            case R.id.setting_group_agreement:
                ((SettingPresenter) mPresenter).updateInfo(ApkInstaller.getVersionCode(getApplicationContext()));
                break;
            case R.id.setting_group_about:
                toActivity(AboutUsActivity.class);
                break;

            case R.id.setting_order_popup:
                toActivity(PopupOrderGuideActivity.class);
                break;

            // Logging out goes through the presenter; the local session clearing is in signOut.
            case R.id.setting_group_exit:
                ((SettingPresenter) mPresenter).logout();
                break;
        }
    }

    /**
     * Built on the first showLanguageDialog call and reused after that, so the preselected entry
     * is set only once, from the label text at that moment.
     */
    private OptionsPickerView languagePicker;
    ArrayList<String> languageNames = null;
    List<String> languageItems = new ArrayList<>();
    /**
     * Shared by the user-agreement row and the language restart; each use overwrites it.
     */
    Intent targetIntent;

    /**
     * Hides the soft keyboard, builds the picker once, preselects the entry whose text equals the
     * current label, and shows the picker. If no entry matches the label, nothing is preselected;
     * if several match, the last one wins.
     */
    private void showLanguageDialog() {
        WindowUtils.hideSoftInput(this);
        if (languagePicker == null) {
            languagePicker = new OptionsPickerView<>(this);
            languageNames = new ArrayList<>();
            languageItems = Arrays.asList(getResources().getStringArray(R.array.language));
            languageNames.addAll(languageItems);
            languagePicker.setPicker(languageNames);
            languagePicker.setCyclic(false);
            languagePicker.setTitle(getString(R.string.please_select_language));
            for (int i = 0; i < languageNames.size(); i++) {
                if (mTvLanguageName.getText().toString().equals(languageNames.get(i))) {
                    languagePicker.setSelectOptions(i);
                }
            }
            languagePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    // option1 is the index in R.array.language, and the cases assume this order: 0
                    // follows the system, 1 is zh-ZH, 2 is zh-TW and 3 is en-US. Any other index
                    // falls back to zh-ZH. Each case saves the matching string resource id under
                    // Language, and initView later shows it as the label.
                    switch (option1) {
                        case 0:
                            Locale locale = ContextUtils.getLocales().get(0);
                            String language = locale.getLanguage();
                            String country = locale.getCountry();
                            ContextUtils.setLocale(getBaseContext(), language, country);
                            ContextUtils.setLocale(getBaseContext(), null, null);
                            SpUtils.putValue(getBaseContext(), "Language", R.string.language_follow_system);
                            break;
                        case 1:
                            ContextUtils.setLocale(getBaseContext(), "zh", "ZH");
                            SpUtils.putValue(getBaseContext(), "Language", R.string.language_zh);
                            break;
                        case 2:
                            ContextUtils.setLocale(getBaseContext(), "zh", "TW");
                            SpUtils.putValue(getBaseContext(), "Language", R.string.language_zh_wt);
                            break;
                        case 3:
                            ContextUtils.setLocale(getBaseContext(), "en", "US");
                            SpUtils.putValue(getBaseContext(), "Language", R.string.language_english);
                            break;
                        default:
                            ContextUtils.setLocale(getBaseContext(), "zh", "ZH");
                            SpUtils.putValue(getBaseContext(), "Language", R.string.language_zh);
                            break;
                    }
                    mTvLanguageName.setText(languageNames.get(option1));
                    // After the choice is saved, every activity is finished and a fresh home
                    // screen is launched so the new locale applies. service_type 2 opens
                    // MainActivity, 4 opens SubstituteActivity and any other value opens
                    // MainMainActivity. getCurrentUser().getCar_status() must be non-null here.
                    ActivityStack.getInstance().finishAll();
                    if(App.getCurrentUser().getCar_status().getService_type()==2){
                        targetIntent = new Intent(getBaseContext(), MainActivity.class);
                    }else if (App.getCurrentUser().getCar_status().getService_type()==4) {
                        targetIntent = new Intent(getBaseContext(), SubstituteActivity.class);
                    } else {
                        targetIntent = new Intent(getBaseContext(), MainMainActivity.class);
                    }
                    startActivity(targetIntent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    finish();
                }
            });
        }
        languagePicker.show();
    }
}
