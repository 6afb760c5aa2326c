/*
 * Shared base for screens that pairs a layout with a presenter and adds common helpers. onCreate
 * sets the layout, creates and attaches the presenter, reads a saved font scale and the stored
 * user, builds the loading dialog and then calls initView. onResume calls initData and requests
 * permissions for as long as isFirstInit is true, and only this class's initData clears that flag.
 * The other helpers cover slide-in navigation, the title bar, phone calls behind a CALL_PHONE
 * check, the GPS mode check, and an online face-versus-ID check whose result dialog reports back
 * through mListener. A popup that is built lazily lets the user pick a service type; it either
 * notifies one of two listeners or saves the type into the static mUser and opens the matching
 * screen.
 */
package cn.seldenor.ezcx.client.apublic.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.api.AccessTokenResult;
import cn.seldenor.ezcx.client.apublic.api.ApiError;
import cn.seldenor.ezcx.client.apublic.api.AuthConfig;
import cn.seldenor.ezcx.client.apublic.api.ResultCallback;
import cn.seldenor.ezcx.client.apublic.common.listener.OnServiceTypeChangedListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnIndexChangedListener;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.LivenessVsIdcardResult;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.CallDialogUtils;
import cn.seldenor.ezcx.client.apublic.utils.ContextUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.LoadingDialog;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionActivity;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import java.io.File;

/**
 * 描述：app中的Activity Base类
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends PermissionActivity {

    //当前Presenter
    protected T mPresenter;

    //当前显示框
    protected LoadingDialog mProgressDialogs;

    //第一次
    private boolean isFirstInit = true;

    /**
     * Receives the result type from the verification dialog's confirm button: 1 after a match, and
     * 2 after a low score, a null result or a failed request.
     */
    private OnConfirmListener mListener;

    /**
     * Font scale read from preferences in onCreate; getResources applies it only when it is above
     * 0.5, so the default 0.0 leaves the system scale in place.
     */
    private float fontSizeScale;

    private OnIndexChangedListener mOnIndexChangedListener;

    /**
     * Service type popup, built on the first showServiceTypePopup call and set back to null
     * whenever cancel or an option is tapped, so the next call builds it again with the types and
     * mode passed then.
     */
    private DimPopupWindow mTypeWindow;

    /**
     * Logged-in user shared by every BaseActivity instance; reloaded from preferences under "user"
     * in each onCreate and written back there when the popup changes the service type.
     */
    private static UserEntry.DataBean.UserBean mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns 0 here gets no content view from this class and can set its own.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        mPresenter = initPresenter();
        if (null != mPresenter) {
            // The cast to V is unchecked, so a subclass must itself implement the view type its
            // presenter expects.
            mPresenter.attachView((V) this);
        }

        // When nothing is saved the value is 0.0, which getResources treats as "keep the system
        // scale".
        fontSizeScale = (float) SpUtils.getValue(this, "字体大小调整", 0.0f);

        // Created after the presenter is attached but before initView, so initView may already
        // call showLoading.
        mProgressDialogs = new LoadingDialog(this);
        initView();

        // Every instance overwrites the shared mUser with the copy saved under "user", including
        // any type change the popup stored there.
        mUser = (UserEntry.DataBean.UserBean) SpUtils.getSerializable(getApplicationContext(), "user");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirstInit stays true until this class's initData runs; a subclass override that skips
        // super runs initData and the permission request on every resume.
        if (isFirstInit) {
            initData();
            // Runs after initData on the first resume, so data loading starts before the
            // permission prompt appears.
            checkPermission();
        }
    }

    /**
     * 全屏
     *
     * @param activity Activity
     */
    protected void fullScreen(Activity activity) {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // This flag is required for setStatusBarColor on the next line to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // KitKat has no status bar colour API, so the status bar is made translucent
                // through the window flags instead.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String message) {
        // After onDestroy has set the dialog to null this does nothing.
        if (mProgressDialogs != null) {
            mProgressDialogs.show();
        }
    }

    public void hideLoading() {
        if (mProgressDialogs != null) {
            mProgressDialogs.dismiss();
        }
    }

    public void onSucceed() {
        hideLoading();
    }

    /**
     * Hides the loading dialog first so the network error toast is not shown under a spinner.
     */
    public void onError() {
        hideLoading();
        ToastUtils.show(this, getString(R.string.network_error));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView triggers this callback, so ButterKnife binds the views before
        // initPresenter and initView run in onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // 关闭数据层
        if (null != mPresenter) {
            // The presenter is detached first so it stops referring to this view before the dialog
            // and bindings are released.
            mPresenter.detachView();
        }

        if (mProgressDialogs != null) {
            mProgressDialogs.dismiss();
            // Setting the field to null turns later showLoading or hideLoading calls into no-ops.
            mProgressDialogs = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 跳转到 activity
     *
     * @param toActivity Activity
     */
    protected void toActivity(Class<?> toActivity) {
        // Passes a null bundle and then -1 down the chain, so this ends in a plain startActivity.
        toActivity(toActivity, null);
    }

    /**
     * 跳转到 activity
     *
     * @param toActivity Activity
     * @param bundle     Bundle
     */
    protected void toActivity(Class<?> toActivity, Bundle bundle) {
        toActivity(toActivity, bundle, -1);
    }

    /**
     * 跳转到 activity
     *
     * @param toActivity  Activity
     * @param requestCode code
     */
    protected void toActivity(Class<?> toActivity, int requestCode) {
        toActivity(toActivity, null, requestCode);
    }

    /**
     * 跳转到 activity
     *
     * @param toActivity  Activity
     * @param bundle      Bundle
     * @param requestCode code
     */
    protected void toActivity(Class<?> toActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, toActivity);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // -1 means no result is wanted: toActivity(X.class, 5) starts X for result with code 5,
        // while toActivity(X.class) calls startActivity.
        if (requestCode != -1) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        //退场动画
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    //设置Title内容
    protected void setTitle(int resId,String content,boolean visibility,int resId2,View.OnClickListener listener) {
        // The layout must contain iv_back, tv_title, tv_right and title_bar_right_menu, because
        // baseTopTitle looks all four up and uses them without a null check.
        baseTopTitle(resId,content,visibility,resId2,listener);
    }

    /**
     * 初始化组件
     */
    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        //已经初始化数据了
        isFirstInit = false;
    }

    /**
     * 设置布局文件
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化 Presenter
     *
     * @return Presenter 继承于BasePresenter
     */
    protected abstract T initPresenter();

    //设置标题
    @SuppressLint("NewApi")
    private void baseTopTitle(int resId,String content,boolean visibility, int resId2,View.OnClickListener listener) {
        //初始化标题栏的控件；
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        ImageView rightMenu = (ImageView) findViewById(R.id.title_bar_right_menu);

        //设置标题文字
        tv_title.setText(resId);
        // tv_right is only ever made visible here; when visibility is false it keeps whatever
        // state the layout gave it.
        if (visibility) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(content);
        }
        // 设置右边的按钮
        if (resId2 != 0) {
            // A non-zero resId2 turns the right side into an image button with the same listener
            // and hides tv_right, even when visibility was true.
            rightMenu.setBackground(getResources().getDrawable(resId2));
            rightMenu.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            rightMenu.setOnClickListener(listener);
        }
        //设置右边文字
        if (listener != null) {
            // The same listener is also set on tv_right, which can be tapped only while it is
            // visible.
            tv_right.setOnClickListener(listener);
        }
        // The back icon always closes this activity, whatever the other arguments were.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    /**
     * The call dialog opens only after CALL_PHONE is granted; i is passed to CallDialogUtils
     * unchanged.
     */
    protected void callMobile(String phone, int i) {

        checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                CallDialogUtils.showCallDialog(phone, i);
            }
        }, R.string.permission_call, Manifest.permission.CALL_PHONE);

    }

    protected void callMobile2(String phone) {

        checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // 用intent启动拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                // The call is started from the activity that ActivityStack reports as current,
                // which need not be this one.
                ActivityStack.getCurrentActivity().startActivity(intent);
            }

        }, R.string.permission_call, Manifest.permission.CALL_PHONE);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //兼容字体大小切换（API 25 及以上）
        if (android.os.Build.VERSION.SDK_INT > 24) {
            // From API 25 on, a configuration context is built before the base context is
            // attached; on earlier versions only the ContextUtils wrap is applied.
            Configuration configuration = newBase.getResources().getConfiguration();
            if (fontSizeScale > 0.5)
                configuration.fontScale = fontSizeScale;
            Context context = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(ContextUtils.wrap(context));
        } else {
            super.attachBaseContext(ContextUtils.wrap(newBase));

        }
    }

    //字体大小
    @Override
    public Resources getResources() {
        // Each call writes fontSizeScale into the configuration when it is above 0.5 and then
        // calls updateConfiguration; for example, 1.2 makes scaled text 20% larger.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        //这里设置的字体大小是调整当前APP的字体
        if (fontSizeScale > 0.5)
            configuration.fontScale = fontSizeScale;
        //根据自定义比例值重置Configuration
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


// 添加弹窗点击事件
    //设置监听器
    public void setOnClickListener(OnConfirmListener listener) {
        // Despite its name, this stores the listener for the verification dialog's confirm button,
        // not a view click listener.
        this.mListener = listener;
    }

    // 是否检测GPS
    public boolean checkGPS() {
        boolean gps_enable;
        // Returns false as soon as the dialog is shown; the caller is not told when the user comes
        // back from the settings screen.
        if (!isLocationEnabled()) {
            // The dialog cannot be cancelled, so its only button, which opens location settings,
            // is the way out.
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle("提示：")
                    .setMessage("当前未打开GPS定位功能，可能会影响系统功能，现在跳转到GPS设置页面！")
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        }
                    }).show();
            gps_enable = false;
        } else {
            gps_enable = true;
        }
        return gps_enable;
    }


    /**
     * 如果定位模式是高精度，则返回true
     *
     * @return 是否开启定位
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting counts as location being disabled.
                return false;
            }

            // Only high-accuracy mode counts as enabled; battery-saving and device-only modes
            // return false.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
                    && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 检查权限
     */
    protected void checkPermission() {
        // The granted callback is empty, so the call only makes the prompt appear;
        // permission_storage is used as the rationale text for all five permissions.
        checkPermission(new PermissionCallback() {
            @Override
                public void onPermissionGranted() {
            }
        }, R.string.permission_storage, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    //警务-刷脸认证
    private boolean waitAccesstoken = true;

    /**
     * Does nothing unless initAccessToken has obtained a token, the path is non-empty and the file
     * exists; in that case no dialog appears and mListener is not called.
     */
    public void policeVerify(Context context, String filePath, String name, String idCard) {
        //非本地刷脸操作
        if (!TextUtils.isEmpty(filePath)                        // 文件不能空
                && !waitAccesstoken                                // token确认了
                && new File(filePath).exists()) {               // 文件存在
            // alertText posts its dialog through runOnUiThread, so these callbacks can run on any
            // thread.
            ApiManager.getInstance().verifyLiveness(name, idCard, filePath, new ResultCallback<LivenessVsIdcardResult>() {
                // A score of 80 or more counts as the same person: 85 deletes the photo and
                // reports type 1, while 79 or a null result keeps the photo and reports type 2.
                @Override                                   //成功在线判定
                public void onSuccess(LivenessVsIdcardResult result) {
                    // 比较得分
                    if (null != result && result.getScore() >= 80) {        //大于设定的阈值，认为：同一人      认证成功
                        delete(filePath);
                        alertText(context, 1, getString(R.string.nuclear_body_is_successful));
                    } else {
                        alertText(context, 2, getString(R.string.nuclear_body_is_fail));            // 核验失败
                    }
                }

                @Override                       //在线判定失败
                public void onFailure(ApiError e) {
                    //核验失败
                    delete(filePath);                                                              // 删除无用文件
                    // On a failed request the photo is deleted before type 2 is reported.
                    alertText(context, 2, getString(R.string.police_identity_verification_failed));
                }
            });
        }
    }

    /**
     * 获取token
     */
    public void initAccessToken(Context context, String filePath) {
        // 获取token
        ApiManager.getInstance().init(getApplicationContext());
        // Only a successful result with a non-empty token clears waitAccesstoken and then starts
        // verification, passing an empty name and ID number.
        ApiManager.getInstance().getAccessToken(new ResultCallback<AccessTokenResult>() {
            @Override
            public void onSuccess(AccessTokenResult result) {
                if (null != result && !TextUtils.isEmpty(result.getToken())) {
                    waitAccesstoken = false;
                    policeVerify(context, filePath, "", "");
                } else {
                    if (null != result) {
                        Log.e("accessToken", getString(R.string.online_live_token_acquisition_fails));
                    } else {
                        Log.e("accessToken", getString(R.string.online_live_token_acquisition_fails));
                    }
                }
            }

            @Override
            public void onFailure(ApiError e) {
                // A failure is only logged; waitAccesstoken stays true, so later policeVerify
                // calls keep returning early.
                Log.e("accessToken", getString(R.string.online_live_token_acquisition_fails));
            }
        }, AuthConfig.API_KEY, AuthConfig.SECRET_KEY);
    }

    /**
     * 删除无效文件
     */
    private void delete(String filePath) {
        File file = new File(filePath);
        // A path that no longer exists is skipped.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 设置弹框内容
     */
    private void alertText(final Context context, final int type, final String body) {
        // Posting to the UI thread lets the verification callbacks call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog =
                        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                .setTitle(getString(R.string.testing_result))
                                .setMessage(body)
                                .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // With no listener set, the button only closes the dialog.
                                        if (mListener != null) {
                                            mListener.onConfirm(type);
                                        }
                                    }
                                })
                                .show();
            }
        });
    }

    /**
     * Receives the picked service type code when the popup runs in mode 20.
     */
    private OnServiceTypeChangedListener mOnServiceTypeChangedListener;

    /**
     * This listener receives the picked code in mode 0, and it also receives the fast-scan code 7
     * in other modes.
     */
    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.mOnIndexChangedListener = listener;
    }

    public void setOnServiceTypeChangedListener(OnServiceTypeChangedListener listener) {
        this.mOnServiceTypeChangedListener = listener;
    }

    //服务类型切换；mode 为 20 时回调 mOnServiceTypeChangedListener，为 0 时回调 mOnIndexChangedListener，否则切换到对应页面
    public void showServiceTypePopup(String types, final int mode) {
        // The popup is built on the activity at the top of ActivityStack, which need not be this
        // instance.
        final Activity activity = ActivityStack.getCurrentActivity();


        if (mTypeWindow == null) {
            mTypeWindow = new DimPopupWindow(activity).setLayoutId(R.layout.pop_carmode).build();

            RelativeLayout rl_express = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_express);
            RelativeLayout rl_special = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_special);
            RelativeLayout rl_substituted = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_substituted);
            RelativeLayout rl_taxi = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_taxi);
            RelativeLayout rl_fastscan = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_fastscan);

            RelativeLayout rl_interbus = (RelativeLayout) mTypeWindow.getContentView().findViewById(R.id.rl_interbus);

            // Matching is by substring: types "2,4" shows both the express and substituted rows,
            // "3" shows neither, and the other rows keep the visibility their layout sets.
            if (types.contains("2")) {
                rl_express.setVisibility(View.VISIBLE);
            }
            if (types.contains("4")) {
                rl_substituted.setVisibility(View.VISIBLE);
            }


            // Cancel only dismisses the popup and drops it, with no callback.
            mTypeWindow.getContentView().findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTypeWindow != null) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            // Each option follows the same pattern: mode 20 reports its code to
            // mOnServiceTypeChangedListener, mode 0 reports it to mOnIndexChangedListener, and any
            // other mode is taken as the current type. For example, with mode 3 a tap on express
            // saves type 2 into mUser, opens MainActivity and finishes this activity, while a tap
            // on the current type changes nothing.
            rl_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 20) {
                        if (mOnServiceTypeChangedListener != null) {
                            mOnServiceTypeChangedListener.onServiceTypeChanged(2);
                        }
                    } else if (mode == 0) {
                        if (mOnIndexChangedListener != null) {
                            mOnIndexChangedListener.onIndexChanged(2);
                        }
                    } else {
                        if (mode != 2) {
                            // 切换类型
                            BaseActivity.mUser.getCar_status().setService_type(2);
                            // Saving here lets the next onCreate, which reloads mUser, see the new
                            // type.
                            SpUtils.putSerializable(getBaseContext(), "user", BaseActivity.mUser);
                            // Router resolves the route string and the result is used as the
                            // Intent for the new screen.
                            Intent intentExpress = (Intent) Router.route(getBaseContext(), "activity://app.MainActivity");
                            startActivity(intentExpress);
                            // The current screen is closed so that only the screen for the new
                            // type stays open.
                            finish();
                        }
                    }

                    if (null != mTypeWindow) {
                        mTypeWindow.dismiss();
                    }
                    // Dropping the window makes the next call rebuild it with fresh types and
                    // mode.
                    mTypeWindow = null;
                }
            });

            rl_special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 20) {
                        if (mOnServiceTypeChangedListener != null) {
                            mOnServiceTypeChangedListener.onServiceTypeChanged(3);
                        }
                    } else if (mode == 0) {
                        if (mOnIndexChangedListener != null) {
                            mOnIndexChangedListener.onIndexChanged(3);
                        }
                    } else {
                        // Special (3) follows the same steps as express, with SpecialActivity as
                        // its target.
                        if (mode != 3) {
                            // 切换类型
                            BaseActivity.mUser.getCar_status().setService_type(3);
                            SpUtils.putSerializable(getBaseContext(), "user", BaseActivity.mUser);
                            Intent intentSpecial = (Intent) Router.route(getBaseContext(), "activity://app.SpecialActivity");
                            startActivity(intentSpecial);
                            finish();
                        }
                    }

                    if (null != mTypeWindow) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });

            rl_substituted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 20) {
                        if (mOnServiceTypeChangedListener != null) {
                            mOnServiceTypeChangedListener.onServiceTypeChanged(4);
                        }
                    } else if (mode == 0) {
                        if (mOnIndexChangedListener != null) {
                            mOnIndexChangedListener.onIndexChanged(4);
                        }
                    } else {
                        // Substituted (4) routes to SubstituteActivity once the type is saved.
                        if (mode != 4) {
                            // 切换类型
                            BaseActivity.mUser.getCar_status().setService_type(4);
                            SpUtils.putSerializable(getBaseContext(), "user", BaseActivity.mUser);
                            Intent intentSubstituted = (Intent) Router.route(getBaseContext(), "activity://app.SubstituteActivity");
                            startActivity(intentSubstituted);
                            finish();
                        }
                    }

                    if (null != mTypeWindow) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;
                }
            });


            rl_taxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 20) {
                        if (mOnServiceTypeChangedListener != null) {
                            mOnServiceTypeChangedListener.onServiceTypeChanged(12);
                        }
                    } else if (mode == 0) {
                        if (mOnIndexChangedListener != null) {
                            mOnIndexChangedListener.onIndexChanged(12);
                        }
                    } else {
                        if (mode != 12) {
                            // Taxi (12) follows the same steps as the rows above.
                            BaseActivity.mUser.getCar_status().setService_type(12);
                            SpUtils.putSerializable(getBaseContext(), "user", BaseActivity.mUser);
                            Intent intentTaxi = (Intent) Router.route(getBaseContext(), "activity://app.TaxiActivity");
                            startActivity(intentTaxi);
                            finish();
                        }
                    }

                    if (null != mTypeWindow) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;

                }
            });

            rl_interbus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 20) {
                        if (mOnServiceTypeChangedListener != null) {
                            mOnServiceTypeChangedListener.onServiceTypeChanged(16);
                        }
                    } else if (mode == 0) {
                        if (mOnIndexChangedListener != null) {
                            mOnIndexChangedListener.onIndexChanged(16);
                        }
                    } else {
                        if (mode != 16) {
                            // Intercity bus (16) saves the type and opens InterCityBusAty.
                            BaseActivity.mUser.getCar_status().setService_type(16);
                            SpUtils.putSerializable(getBaseContext(), "user", BaseActivity.mUser);
                            Intent intentTaxi = (Intent) Router.route(getBaseContext(), "activity://app.InterCityBusAty");
                            startActivity(intentTaxi);
                            finish();
                        }
                    }

                    if (null != mTypeWindow) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;

                }
            });

            rl_fastscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 20) {
                        if (mOnServiceTypeChangedListener != null) {
                            mOnServiceTypeChangedListener.onServiceTypeChanged(7);
                        }
                    } else if (mode == 0) {
                        if (mOnIndexChangedListener != null) {
                            mOnIndexChangedListener.onIndexChanged(7);
                        }
                    } else {
                        // Fast scan opens no page of its own; after the type is saved,
                        // mOnIndexChangedListener is asked to switch to index 7.
                        if (mode != 7) {
                            BaseActivity.mUser.getCar_status().setService_type(7);
                            SpUtils.putSerializable(getBaseContext(), "user", BaseActivity.mUser);
                            // Unlike the other rows, no screen is started and this activity is not
                            // finished.
                            if (mOnIndexChangedListener != null) {
                                mOnIndexChangedListener.onIndexChanged(7);
                            }
                        }
                    }
                    if (null != mTypeWindow) {
                        mTypeWindow.dismiss();
                    }
                    mTypeWindow = null;

                }
            });
        }
        // Shows either a newly built window or one kept from an earlier call that was dismissed
        // without tapping cancel or an option.
        mTypeWindow.show();
    }
}
