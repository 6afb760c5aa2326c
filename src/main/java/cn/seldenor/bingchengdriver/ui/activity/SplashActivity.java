/*
 * Runs the driver app's launch screen. It requests permissions and shows a user agreement popup
 * until one is accepted. Then it asks SplashPresenter for remote config and an update check, and
 * offers an update dialog that downloads the APK with a progress view or opens a store page.
 * Finally it routes to the lead screen, the login screen, or a main screen chosen by the user's
 * service type. The steps share flags stored through SpUtils ("isChoose", "isFirstRunLead",
 * "isLogin"). The public callbacks receive the results of the presenter requests started here.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.SplashPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.GDLocationService;
import cn.seldenor.bingchengdriver.service.RedisService;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TopromoteBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.download.apk.ApkDownloader;
import cn.seldenor.ezcx.client.apublic.download.listener.ProgressListener;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.ApkInstaller;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionActivity;

import com.ksxkq.checksignatureinnativesample.CheckSignActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends CheckSignActivity {
    /**
     * Holds the screen that jumpToMain picked from the user's service type.
     */
    Intent nextIntent;
    /**
     * Last whole percentage written to the progress text, so the text is only reposted when the
     * value changes.
     */
    private int downloadPercent;
    /**
     * Set by jumpToMain to the current time, which is also stored under "startTime".
     */
    private long currentStartMillis = 0;
    /**
     * Value of "startTime" from before this launch overwrote it; 0 on the first launch.
     */
    long lastStartMillis = 0;
    /**
     * Built lazily by showProtocolDialog; set to null when either the agree or the disagree button
     * dismisses it, so the next call builds a new one.
     */
    private DimPopupWindow protocolPopup;

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createPresenter, which also stores the presenter in mPresenter for the
        // casts used elsewhere.
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it comes before any setup the base classes do.
        fullScreen(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 升级
     */
    public void showUpdateDialog(final UpdateInfoBean.DataBean bean) {

        // The dialog is built on the top activity from ActivityStack and only when that is this
        // splash screen. If another screen is on top, the update prompt is silently dropped.
        Activity activity = ActivityStack.getCurrentActivity();
        //防止弹窗在外部activity上显示
        if (!SplashActivity.class.getName().equals(activity.getClass().getName())) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.update_hint))
                .setMessage(getString(R.string.discover_new_version) + bean.getVersion() + "\n" + bean.getDescription());
        // An is_required value of 1 means a mandatory update: only the update button is offered
        // and the dialog cannot be cancelled. Any other value adds a "not now" button that
        // continues through navigateNext.
        if (bean.getIs_required() == 1) {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // A download_type of 0 downloads the APK inside the app. Any other value opens
                    // the store page for this app's fixed package name.
                    if (bean.getDownload_type() == 0) {
                        downloadApk(bean.getUrl());
                    } else {
                        openAppStore(SplashActivity.this.getBaseContext(), "cn.seldenor.bingchengdriver");
                    }
                }
            });
            builder.setCancelable(false);
        } else {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (bean.getDownload_type() == 0) {
                        downloadApk(bean.getUrl());
                    } else {
                        openAppStore(SplashActivity.this.getBaseContext(), "cn.seldenor.bingchengdriver");
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    navigateNext();
                }
            });
        }
        builder.show();

    }

    /**
     * Appends the package name to a store detail page URL and opens it with ACTION_VIEW. NEW_TASK
     * is needed because callers pass a base context, not an Activity. If nothing can handle the
     * URL, the exception is only printed and the splash screen stays where it is.
     */
    public static void openAppStore(Context context, String pkg) {
        String url = "https://sj.qq.com/myapp/detail.htm?apkName=";
        Uri uri = Uri.parse(url + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载
     *
     * @param url 下载链接
     */
    private void downloadApk(String url) {
        // Same top-activity guard as showUpdateDialog, so the download dialog only appears over
        // this screen.
        final Activity activity = ActivityStack.getCurrentActivity();
        if (!SplashActivity.class.getName().equals(activity.getClass().getName())) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflates the progress layout, which holds the progress bar, the percentage text and an
        // install button that starts hidden.
        View view = View.inflate(this, R.layout.dialog_download, null);
        builder.setView(view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);
        final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // Integer percentage; for example, 512000 of 2048000 bytes gives 51200000 /
                // 2048000 = 25. The total must be nonzero for the division.
                int currentPercent = (int) (progress * 100 / total);
                progressBar.setProgress(currentPercent);
                // Posts a text update only when the whole percentage changes, so at most about 101
                // updates are posted however often progress is reported.
                if (downloadPercent != currentPercent) {
                    downloadPercent = currentPercent;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPercent.setText(downloadPercent + "%");
                        }
                    });
                }
                // Once the download reaches 100% the install button is revealed; the download
                // itself does not start the install.
                if (currentPercent >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };

        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs the file named master.apk in FileUtil's default cache directory.
                ApkInstaller.install(activity, new File(FileUtil.getDefaultCacheDir(), "master.apk"));
            }
        });

        // The dialog cannot be dismissed, which keeps the user here until they tap install.
        builder.setCancelable(false);
        builder.show();

        // Starts the download after the dialog is shown, so the first progress callbacks find its
        // views already on screen.
        ApkDownloader.download(activity, url, listener);

    }

    /**
     * Public entry that continues the launch flow without an update.
     */
    public void proceed() {
        navigateNext();
    }

    @Override
    protected void checkPermission() {
        // Requests location, storage and phone-state permissions together. Only after they are
        // granted does the flow continue to onAgreementChecked.
        checkPermission(new PermissionActivity.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                onAgreementChecked();
                            }
                        }, R.string.permission_storage, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private void onAgreementChecked() {
        // An "isChoose" value of true means the agreement was accepted earlier, so config loading
        // and the update check start at once. Otherwise the popup's agree button makes the same
        // two calls.
        if ((boolean) SpUtils.getValue(this, "isChoose", false)) {
            ((SplashPresenter) mPresenter).getConfig();
            ((SplashPresenter) mPresenter).checkUpdate(ApkInstaller.getVersionCode(getApplicationContext()));
        } else {
            showProtocolDialog();
        }
    }

    /**
     * The three services are started before any branch, so they run whichever screen comes next.
     */
    private void navigateNext() {
        startService(new Intent(getApplicationContext(), ConfigService.class));
        startService(new Intent(getApplicationContext(), GDLocationService.class));
        startService(new Intent(getApplicationContext(), RedisService.class));
        // "isFirstRunLead" defaults to true, so a fresh install first goes to LeadActivity.
        if ((boolean) SpUtils.getValue(SplashActivity.this, "isFirstRunLead", true)) {
            startActivity(new Intent(SplashActivity.this, LeadActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else if ((boolean) SpUtils.getValue(SplashActivity.this, "isLogin", false)) {
            // 获取用户信息
            ((SplashPresenter) mPresenter).getUserInfo();
        } else {
            LogUtil.log("toLoginAty");
            // Resets the login state, user, uid and token, and removes the push alias for the
            // stored DeviceId, so no stale session reaches the login screen.
            SpUtils.putValue(SplashActivity.this, "isLogin", false);
            SpUtils.putValue(SplashActivity.this, "user", "");
            SpUtils.putValue(SplashActivity.this, "uid", 0);
            SpUtils.putValue(SplashActivity.this, "token", "");
            App.getInstance().removePushAlias((String) SpUtils.getValue(getBaseContext(), "DeviceId", ""));
            // Router turns the activity URI into the Intent for the login screen.
            Intent intent = (Intent) Router.route(getBaseContext(), "activity://app.NewloginAty");
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }

    /**
     * Other methods cast mPresenter to SplashPresenter, which relies on this method being the one
     * that sets it.
     */
    protected SplashPresenter createPresenter() {
        mPresenter = new SplashPresenter();
        return (SplashPresenter) mPresenter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.splash;
    }

    public void saveUser(UserEntry.DataBean bean) {
        // Stores the user globally and saves its signature, then requests the ad data and the
        // service types; the service types lead on to jumpToMain.
        App.setUser(bean.getUser());
        SpUtils.putValue(getApplicationContext(), "user_sig", bean.getUser_sig());
        ((SplashPresenter) mPresenter).getAd();
        ((SplashPresenter) mPresenter).getServiceType();
    }

    public void saveConfig(ConfigBean.DataBean bean) {
        // Each switch is stored as true only for an exact match: "1" for encryption and "open" for
        // the others. Blank, null or any other text stores false; for example, "OPEN" stores false
        // because equals is case-sensitive.
        if (!StringUtils.isBlank(bean.getEncrypt_state()) && "1".equals(bean.getEncrypt_state())) {
            SpUtils.putValue(getApplicationContext(), "config", true);
        } else {
            SpUtils.putValue(getApplicationContext(), "config", false);
        }
        if (!StringUtils.isBlank(bean.getFace_recognition()) && "open".equals(bean.getFace_recognition())) {
            SpUtils.putValue(getApplicationContext(), "faceconfig", true);
        } else {
            SpUtils.putValue(getApplicationContext(), "faceconfig", false);
        }
        if (!StringUtils.isBlank(bean.getAutomatic_account()) && "open".equals(bean.getAutomatic_account())) {
            SpUtils.putValue(getApplicationContext(), "accountconfig", true);
        } else {
            SpUtils.putValue(getApplicationContext(), "accountconfig", false);
        }
        if (!StringUtils.isBlank(bean.getSet_tim()) && "open".equals(bean.getSet_tim())) {
            SpUtils.putValue(getApplicationContext(), "timconfig", true);
        } else {
            SpUtils.putValue(getApplicationContext(), "timconfig", false);
        }
        SpUtils.putValue(getApplicationContext(), "withdrawClose", bean.getWithdrawClose());
        SpUtils.putValue(getApplicationContext(), "Service_phone", bean.getPhone());
        SpUtils.putValue(getApplicationContext(), "customer_service_site", bean.getCustomer_service_site());
        // The five voice prompt settings are copied from the driver_voice object, which must be
        // present in the config.
        SpUtils.putValue(getApplicationContext(), "driver_destination", bean.getDriver_voice().getDriver_destination());
        SpUtils.putValue(getApplicationContext(), "driver_out", bean.getDriver_voice().getDriver_out());
        SpUtils.putValue(getApplicationContext(), "driver_remind", bean.getDriver_voice().getDriver_remind());
        SpUtils.putValue(getApplicationContext(), "driver_collect", bean.getDriver_voice().getDriver_collect());
        SpUtils.putValue(getApplicationContext(), "driver_get_on", bean.getDriver_voice().getDriver_get_on());
    }

    public void jumpToMain(String serviceTypeIds) {
        // The previous start time is read before it is overwritten; it defaults to 0 when no
        // launch has been recorded.
        lastStartMillis = (long) SpUtils.getValue(SplashActivity.this, "startTime", (Long) 0L);
        currentStartMillis = System.currentTimeMillis();
        SpUtils.putValue(SplashActivity.this, "startTime", currentStartMillis);
        SpUtils.putValue(SplashActivity.this, "serviceTypeId", serviceTypeIds);
        int serviceType = App.getCurrentUser().getCar_status().getService_type();
        // The match is on the text of the id list, not on whole ids. With "1,2,4", type 2 opens
        // MainActivity and type 4 opens SubstituteActivity; a list like "12" also contains "2".
        if (serviceTypeIds.contains("" + serviceType)) {
            if (serviceType == 2) {
                nextIntent = new Intent(SplashActivity.this, MainActivity.class);
            } else if (serviceType == 4) {
                nextIntent = new Intent(SplashActivity.this, SubstituteActivity.class);
            } else {
                nextIntent = new Intent(SplashActivity.this, MainMainActivity.class);
            }
        } else {
            // A service type that is not in the offered list falls back to the general main
            // screen.
            nextIntent = new Intent(SplashActivity.this, MainMainActivity.class);
        }
        startActivity(nextIntent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void saveTopPromote(List<TopromoteBean.DataBean.AdDataBean> bean) {
        // Stores the ad list and sets "show_info" so the ad can be shown later.
        SpUtils.putSerializable(SplashActivity.this, "TopromoteBean", bean);
        SpUtils.putValue(SplashActivity.this, "show_info", true);
    }

    public void clearTopPromote() {
        // Replaces the stored ads with an empty list; "show_info" is left as it was.
        SpUtils.putSerializable(SplashActivity.this, "TopromoteBean", new ArrayList<TopromoteBean.DataBean.AdDataBean>());
    }

    public void showProtocolDialog() {
        // The popup is anchored to the current top activity and reused while it has not been
        // dismissed through its buttons.
        Activity activity = ActivityStack.getCurrentActivity();
        if (protocolPopup == null) {
            protocolPopup = new DimPopupWindow(activity).setLayoutId(R.layout.pop_potorol).build();
            protocolPopup.getContentView().findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (protocolPopup != null) {
                        protocolPopup.dismiss();
                        protocolPopup = null;
                    }
                    // Stores false and closes the app's launch screen, so the agreement is asked
                    // again on the next launch.
                    SpUtils.putValue(getBaseContext(), "isChoose", false);
                    finish();
                }
            });
            protocolPopup.getContentView().findViewById(R.id.tv_protorol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the agreement text in AboutAty with type 4; the popup stays open
                    // behind it.
                    Intent intent = new Intent(SplashActivity.this, AboutAty.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
            });
            protocolPopup.getContentView().findViewById(R.id.tv_agreed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (protocolPopup != null) {
                        protocolPopup.dismiss();
                        protocolPopup = null;
                    }
                    // Persisting true lets onAgreementChecked skip the popup on later launches;
                    // the flow then continues exactly as in that method.
                    SpUtils.putValue(getBaseContext(), "isChoose", true);
                    ((SplashPresenter) mPresenter).getConfig();
                    ((SplashPresenter) mPresenter).checkUpdate(ApkInstaller.getVersionCode(getApplicationContext()));
                }
            });
        }
        protocolPopup.show();
    }
}
