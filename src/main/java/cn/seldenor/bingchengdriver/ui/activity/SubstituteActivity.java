/*
 * Main driver screen for service type 4. It shows today's figures, the driver's grade and the
 * unread message count, and it switches between a message fragment (car status 0) and an order
 * list fragment (car status 1), relabelling the bottom buttons to match. At startup it launches
 * location and config services, registers the socket manager and a "refresh" receiver, and
 * optionally logs in to TIM. On each resume it asks the presenter for the unread count, user info
 * and any underway order. Public methods such as onUserInfoLoaded, onUnderwayStrokeLoaded,
 * handleOrderList and onWorkStatusChanged take results in and update the views, while the shared
 * App user and the underwayFlag field decide what each button does.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.AdvertisingAdapter;
import cn.seldenor.bingchengdriver.presenter.SubstitutePresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.GDLocationService;
import cn.seldenor.bingchengdriver.service.RedisService;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteConfirmBillAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity;
import cn.seldenor.bingchengdriver.substitutedriving.ui.fragment.SubstituteListFragment;
import cn.seldenor.bingchengdriver.tim.session.ImSessionHelper;
import cn.seldenor.bingchengdriver.tim.model.UserInfo;
import cn.seldenor.bingchengdriver.ui.fragment.MessageFragment;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnIndexChangedListener;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.keepliving.LocableState;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationService;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TopromoteBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.GuideToOrderPopup;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionActivity;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionSettingsHelper;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.FriendshipEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.RefreshEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.StatusEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.login.ImLoginHelper;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;
import cn.seldenor.ezcx.thirdlibrary.timchat.ui.NotifyDialog;

import com.amap.api.services.nearby.NearbySearch;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click, confirm and index-change listener, and as the TIM login callback
 * through onError and onSuccess.
 */
public class SubstituteActivity extends BaseActivity implements View.OnClickListener, OnConfirmListener, OnIndexChangedListener, TIMCallBack {

    @Bind(R.id.title_bar_left_menu)
    ImageView titleBarLeftMenu;
    @Bind(R.id.title_bar_right_menu)
    ImageView titleBarRightMenu;
    @Bind(R.id.tv_unread_msg_count)
    TextView tvUnreadMsgCount;
    @Bind(R.id.iv_main_usergrade)
    ImageView ivMainUsergrade;
    @Bind(R.id.tv_usergrade_rule)
    TextView tvUsergradeRule;
    @Bind(R.id.tv_online_time)
    TextView tvOnlineTime;
    @Bind(R.id.tv_single_digit)
    TextView tvSingleDigit;
    @Bind(R.id.tv_transaction_rate)
    TextView tvTransactionRate;
    @Bind(R.id.tv_service_points)
    TextView tvServicePoints;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.tv_pattern)
    TextView tvPattern;
    @Bind(R.id.tv_draw_out)
    TextView tvDrawOut;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    private static boolean isFirstLaunch = false;
    /**
     * Created and registered in onCreate, then unregistered and nulled in onDestroy.
     */
    private StatusReceiver statusReceiver;
    private boolean isSystemConfigLoaded;
    protected TtsController voicePlayer;
    /**
     * Best-image path returned by the liveness screen; stays null until onActivityResult sets it.
     */
    private String faceImagePath;
    MessageFragment messageFragment;
    SubstituteListFragment substituteListFragment;
    /**
     * Cached copy of App.getCurrentUser(), taken by refreshUserInfoViews. onWorkStatusChanged,
     * onCertifyStatus and onActivityResult read or change it, so refreshUserInfoViews must have
     * run first.
     */
    UserEntry.DataBean.UserBean userBean;
    /**
     * These three icons are loaded in refreshUserInfoViews and then reused whenever the buttons
     * are relabelled for status 0 or 1.
     */
    Drawable fireIcon;
    Drawable modeMenuIcon;
    Drawable stopCarIcon;
    /**
     * Built on first use and set back to null by either of its buttons, so the next
     * showCancelPopup builds a new one.
     */
    private DimPopupWindow cancelPopup;
    private DimPopupWindow advertisingPopup;
    ViewPager adViewPager;
    private Timer adTimer;
    /**
     * Grows by one on each timer tick and is never reset; AdTimerTask maps it to a page with a
     * modulo.
     */
    int adPosition;
    /**
     * True until refreshUserInfoViews first runs; onResume uses it to choose between drawing from
     * the cached user and fetching fresh user info.
     */
    private boolean isFirstResume = true;
    /**
     * Two-slot history of back presses: slot 0 holds the previous press and slot 1 the latest.
     */
    private long[] backPressTimes = new long[2];
    /**
     * Set to 1 while an order is underway, from onUnderwayStrokeLoaded. It is reset to 0 when
     * handleOrderList finds the order completed or gone, and while it is 1 the title and rest
     * buttons refuse to act.
     */
    int underwayFlag = 0;
    String serviceTypeId;
    /**
     * Reset to true on every resume and set to false when either button of the cancel popup is
     * tapped.
     */
    boolean canAcceptOrder = true;
    boolean faceConfig;
    private boolean isFaceCheckEnabled = true;
    /**
     * Index 0 holds the message fragment and index 1 holds the order list; showFragment indexes
     * straight into this list.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    boolean isPanelShown = true;
    List<TopromoteBean.DataBean.AdDataBean> adList = null;

    /**
     * Subclasses can override this factory, but the result must still be a SubstitutePresenter
     * because every presenter call in this class casts mPresenter to that type.
     */
    protected SubstitutePresenter newPresenter() {
        return new SubstitutePresenter();
    }

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_substitute_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location service is started before anything else, so it runs even if the steps below
        // fail.
        startService(new Intent(getApplicationContext(), LocationService.class));
        LocableState.getInstance().restore(getApplicationContext());
        // Unregistered again in exitOnDoubleBack.
        DriverSocketManager.getInstance().register(getApplicationContext());
        fullScreen(this);
        // Fills the @Bind fields through the binder; every later step that touches a view depends
        // on this.
        ButterKnife.bind(this);
        setOnClickListener(this);
        setOnIndexChangedListener(this);
        // initFragments must run before showFragment, which indexes the list; the screen opens on
        // the message fragment.
        initFragments();
        showFragment(0);
        // Kept for the service-type popup that opens when the title is tapped.
        serviceTypeId = (String) SpUtils.getValue(this, "serviceTypeId", "");
        faceConfig = (boolean) SpUtils.getValue(this, "faceconfig", false);
        // The same stored flag later decides whether going on duty has to pass the camera liveness
        // check first.
        if (faceConfig == true){
            initAccessToken(this, faceImagePath);
        }
        voicePlayer =
                TtsController.getInstance(getApplicationContext());
        // TIM login happens only when the stored "timconfig" flag is true.
        boolean timlogin = (boolean) SpUtils.getValue(getApplicationContext(), "timconfig", false);
        if (timlogin) {
            loginIm();
        }
        statusReceiver = new StatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh");
        // From Android 13 the receiver is registered as not exported, so only this app can deliver
        // the "refresh" action. Older versions have no such flag, and take a signature permission
        // that only this app holds instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((SubstitutePresenter) mPresenter).getUnreadMsgCount();
        // The first resume draws from the cached App user and may show the ad popup. Later resumes
        // request fresh user info from the presenter instead.
        if (isFirstResume) {
            refreshUserInfoViews();
            loadAdvertising();
        } else {
            ((SubstitutePresenter) mPresenter).getUserInfo();
        }
        canAcceptOrder = true;
        ((SubstitutePresenter) mPresenter).getUnderwayStroke();
        isSystemConfigLoaded = (boolean) SpUtils.getValue(getApplicationContext(),
                "system_config", false);
        // ConfigService is started again on each resume until the "system_config" preference is
        // true.
        if (!isSystemConfigLoaded) {
            startService(new Intent(this, ConfigService.class));
        }
        mTvTitle.setText(getString(R.string.substitutedring));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when onClick starts the liveness screen.
        if (requestCode == 100) {
            // 3333 is the result code of the face liveness screen
            if (resultCode == OfflineFaceLivenessActivity.RESULT_CODE_LIVENESS) {
                faceImagePath = data.getStringExtra(OfflineFaceLivenessActivity.KEY_BEST_IMAGE_PATH);
                if (TextUtils.isEmpty(faceImagePath)) {
                    Toast.makeText(this, getString(R.string.please_retest), Toast
                            .LENGTH_SHORT).show();
                } else {
                    // Uses the cached userBean's real name and ID card number together with the
                    // captured image.
                    policeVerify(this, faceImagePath, userBean.getReal_name(), userBean
                            .getIdentity_card());
                }
            }
        }
    }

    // Exits the app when back is pressed twice within two seconds
    private void exitOnDoubleBack() {
        // Moves the latest press into slot 0 and records now in slot 1. For presses at 1000 ms and
        // 2500 ms the array becomes [1000, 2500], and since 1000 ≥ 2500 − 2000 the app exits. For
        // presses at 1000 ms and 4000 ms the test 1000 ≥ 2000 fails and only the toast shows.
        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        if (backPressTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            // The exit path stops three services and broadcasts the close intent, limited to this
            // package. It then restores the lock state, unregisters the socket manager and
            // finishes every activity in the stack.
            stopService(new Intent(getApplicationContext(), GDLocationService.class));
            stopService(new Intent(getApplicationContext(), ConfigService.class));
            stopService(new Intent(getApplicationContext(), RedisService.class));
            Intent killIntent = KeepAliveHelper.createCloseIntent();
            killIntent.setPackage(getPackageName());
            sendBroadcast(killIntent);
            LocableState.getInstance().restore(getApplicationContext());
            DriverSocketManager.getInstance().unregister(getApplicationContext());
            ActivityStack.getInstance().finishAll();
        } else {
            ToastUtils.show(this, getString(R.string.press_back_again_to_exit));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the superclass: with car status 1 it only shows a toast,
        // otherwise it goes to exitOnDoubleBack, and it returns false in both cases.
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                ToastUtils.show(getApplicationContext(), getString(R.string.to_exit_carout));
                b = false;
            } else {
                exitOnDoubleBack();
                b = false;
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private void initFragments() {
        // The order matters: showFragment(0) must give the message fragment and showFragment(1)
        // the order list.
        messageFragment = new MessageFragment();
        substituteListFragment = SubstituteListFragment.newInstance();
        fragments.add(messageFragment);
        fragments.add(substituteListFragment);
    }

    private void showFragment(int index) {
        // replace leaves a single fragment in the container. commitAllowingStateLoss lets this run
        // after the state has been saved without throwing, at the cost of losing the change if
        // that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments.get
                (index)).commitAllowingStateLoss();
    }

    private void refreshUserInfoViews() {
        userBean = App.getCurrentUser();
        // The value is treated as seconds. Above 3600 it shows hours (7200 → "2h"); at 3600 or
        // below it shows minutes (1800 → 30, and exactly 3600 → 60).
        if (userBean.getCar_status().getOnline_hours_today() > 3600) {
            // The number is also passed on its own in the array, so the span helper can find that
            // part of the two-line text.
            tvOnlineTime.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,
                    StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 3600)) + "h" + "\n" + getString(R.string.online_hours_today), new String[]{"" + StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 3600))}));
        } else {
            tvOnlineTime.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,
                    StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 60)) + getString(R.string.minute) + "\n" + getString(R.string.online_hours_today), new String[]{"" + StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 60))}));
        }
        tvSingleDigit.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16, userBean.getToday_order_num().getOrder_num() + getString(R.string.single) + "\n" + getString(R.string.today_is_singular), new String[]{"" + userBean.getToday_order_num().getOrder_num()}));
        tvTransactionRate.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16, StringUtils.formatTwoDecimals(userBean.getToday_order_num().getTurnover_ratio()) + "%" + "\n" + getString(R.string.turnover_rate_today), new String[]{"" + StringUtils.formatTwoDecimals(userBean.getToday_order_num().getTurnover_ratio())}));
        tvServicePoints.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16, userBean.getService_point() + "\n" + getString(R.string.service_points), new String[]{"" + userBean.getService_point()}));
        // Grades 0, 1 and 2 each pick a badge; any other value leaves the previous background in
        // place.
        if (userBean.getGrade() == 0) {
            ivMainUsergrade.setBackgroundResource(R.mipmap.ordinary);
        } else if (userBean.getGrade() == 1) {
            ivMainUsergrade.setBackgroundResource(R.mipmap.excellent_driver);
        } else if (userBean.getGrade() == 2) {
            ivMainUsergrade.setBackgroundResource(R.mipmap.elite_driver);
        }
        // Loaded here rather than in onCreate, so showOrderReceivingMode and onWorkStatusChanged
        // need this method to have run at least once before they set icons.
        fireIcon = getResources().getDrawable(R.mipmap.fire_icon);
        modeMenuIcon = getResources().getDrawable(R.mipmap.mode_menu_icon);
        stopCarIcon = getResources().getDrawable(R.mipmap.stop_car);
        // Status 0 switches to the off-duty layout right here. Status 1 asks the presenter for
        // order mode (4, 1) instead of switching, and any other status changes no layout.
        if (userBean.getCar_status().getStasus() == 0) {
            showFragment(0);
            tvDrawOut.setText(getString(R.string.main_drawOutcar));
            tvPattern.setCompoundDrawablesWithIntrinsicBounds(null, modeMenuIcon, null, null);
            tvPattern.setText(getString(R.string.main_pattern));
            tvFinish.setCompoundDrawablesWithIntrinsicBounds(null, fireIcon, null, null);
            tvFinish.setText(getString(R.string.heatmap));
        } else if (userBean.getCar_status().getStasus() == 1) {
            ((SubstitutePresenter) mPresenter).getOrderMode(4, 1);
        }
        // Cleared here, so every later onResume fetches user info rather than drawing from the
        // cache.
        isFirstResume = false;
    }

    /**
     * On-duty layout: the order list fragment, the pattern button showing the heatmap and the
     * finish button showing rest.
     */
    public void showOrderReceivingMode() {
        showFragment(1);
        tvDrawOut.setText(getString(R.string.main_order_receiving));
        tvPattern.setCompoundDrawablesWithIntrinsicBounds(null, fireIcon, null, null);
        tvPattern.setText(getString(R.string.heatmap));
        tvFinish.setCompoundDrawablesWithIntrinsicBounds(null, stopCarIcon, null, null);
        tvFinish.setText(getString(R.string.rest));
    }

    public void onUserInfoLoaded(UserEntry.DataBean data) {
        UserEntry.DataBean.UserBean userBean = data.getUser();
        // The last known underway flag is copied onto the new user object before it replaces the
        // cached one, so a refresh does not lose it.
        userBean.getCar_status().setIs_underway(underwayFlag);
        App.setUser(userBean);
        refreshUserInfoViews();
    }

    public void onUnderwayStrokeLoaded(UnderwayStrokeBean.DataBean data) {
        // The flag is kept both in this field and on the shared App user.
        underwayFlag = data.getIs_underway();
        App.getCurrentUser().getCar_status().setIs_underway(underwayFlag);
        if (App.getCurrentUser().getCar_status().getStasus() == 1) {
            // When the driver is on duty with an order underway, this clears the NearbySearch
            // entry for user id "<id>-4" and destroys the NearbySearch instance.
            if (underwayFlag == 1) {
                NearbySearch.getInstance(getApplicationContext()).setUserID(Integer
                        .toString(App.getCurrentUser().getId()) + "-4");
                NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
                NearbySearch.destroy();
                // The reminder plays only for service type 4 and only when PopOrderActivity is not
                // on top. Its text comes from the "driver_remind" preference, with a string
                // resource as default.
                if (data.getService_type() == 4 && !PopOrderActivity
                        .class.getName().equals(ActivityStack.getCurrentActivity
                                ().getClass().getName())) {
                    voicePlayer.enqueueText((String) SpUtils.getValue(getBaseContext(),
                            "driver_remind", getString(R.string.there_is_a_single_progressive_tense)));
                    showCancelPopup(data.getStroke_id(), data.getIs_start());
                }
            }
        }
    }

    public void showCancelPopup(int orderId, int isStart) {
        // The popup is attached to whichever activity is on top, which need not be this one.
        Activity context = ActivityStack.getCurrentActivity();
        if (null == cancelPopup) {
            cancelPopup = new DimPopupWindow(context)
                    .setLayoutId(R.layout.pop_ride_driver_cancel)
                    .build();
            // Listeners are attached only when the popup is built, so they keep the orderId passed
            // on that call.
            cancelPopup.getContentView().findViewById(R.id.cancel_action).setOnClickListener(new
                                                                                                     View.OnClickListener() {
                                                                                                 @Override
                                                                                                 public void onClick(View v) {
                                                                                                     // Either button dismisses the popup, drops the
                                                                                                     // reference and sets canAcceptOrder to false; the
                                                                                                     // commit button also asks the presenter for the
                                                                                                     // passenger list.
                                                                                                     if (null != cancelPopup) {
                                                                                                         cancelPopup.dismiss();
                                                                                                     }
                                                                                                     cancelPopup = null;
                                                                                                     canAcceptOrder = false;
                                                                                                 }
                                                                                             });
            cancelPopup.getContentView().findViewById(R.id.cancel_commit).setOnClickListener(new
                                                                                                     View.OnClickListener() {
                                                                                                 @Override
                                                                                                 public void onClick(View v) {
                                                                                                     ((SubstitutePresenter) mPresenter).getPassengerList(orderId);
                                                                                                     if (null != cancelPopup) {
                                                                                                         cancelPopup.dismiss();
                                                                                                     }
                                                                                                     cancelPopup = null;
                                                                                                     canAcceptOrder = false;
                                                                                                 }
                                                                                             });
        }
        cancelPopup.show();
    }

    public void handleOrderList(int serviceType, List<OrdersBean> list) {
        // Only the first order is checked, and its stroke status picks the path. Below 130 (e.g.
        // 120) it stops the list's polling and opens order detail, exactly 130 opens bill
        // confirmation, and above 130 clears underwayFlag and reports completion. A null or empty
        // list clears the flag and reports cancellation.
        if (null != list && list.size() > 0) {
            OrdersBean ordersBean = list.get(0);
            if (ordersBean.getStroke_status() < 130) {
                substituteListFragment.stopAllPolling();
                SubstituteOrderDetailActivity.start(this, serviceType);
            } else if (ordersBean.getStroke_status() == 130) {
                SubstituteConfirmBillAty.start(this, ordersBean.getOrder_id(), serviceType);
            } else if (ordersBean.getStroke_status() > 130) {
                underwayFlag = 0;
                ToastUtils.show(getApplicationContext(), getString(R.string.order_has_been_completed));
            }
        } else {
            underwayFlag = 0;
            ToastUtils.show(getApplicationContext(), getString(R.string.order_has_been_cancelled));
        }
    }

    public void onWorkStatusChanged(int status) {
        // Writes the new status and service type 4 onto the cached user and publishes it through
        // App.setUser before any views change.
        this.userBean.getCar_status().setStasus(status);
        this.userBean.getCar_status().setService_type(4);
        App.setUser(this.userBean);
        if (App.getCurrentUser().getCar_status().getService_type() == 4) {
            // Status 0 stops the list's voice, announces the stop, shows the message fragment with
            // off-duty labels and clears the NearbySearch entry. Status 1 announces the start and
            // shows the order list with on-duty labels. Any other status only gets stored.
            if (status == 0) {
                substituteListFragment.stopVoice();
                // Each announcement text comes from a preference, with a string resource as
                // fallback.
                voicePlayer.enqueueText((String) SpUtils.getValue(getBaseContext(),
                        "driver_collect", getString(R.string.stop_taking_orders)));
                showFragment(0);
                hideLoading();
                tvDrawOut.setText(getString(R.string.main_drawOutcar));
                tvPattern.setCompoundDrawablesWithIntrinsicBounds(null, modeMenuIcon, null, null);
                tvPattern.setText(getString(R.string.main_pattern));
                tvFinish.setCompoundDrawablesWithIntrinsicBounds(null, fireIcon, null, null);
                tvFinish.setText(getString(R.string.heatmap));
                NearbySearch.getInstance(getApplicationContext()).setUserID(Integer
                        .toString(App.getCurrentUser().getId()) + "-4");
                NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
                NearbySearch.destroy();
            } else if (status == 1) {
                voicePlayer.enqueueText((String) SpUtils.getValue(getBaseContext(),
                        "driver_out", getString(R.string.orders_are_coming_in)));
                showFragment(1);
                hideLoading();
                tvDrawOut.setText(getString(R.string.main_order_receiving));
                tvPattern.setCompoundDrawablesWithIntrinsicBounds(null, fireIcon, null, null);
                tvPattern.setText(getString(R.string.heatmap));
                tvFinish.setCompoundDrawablesWithIntrinsicBounds(null, stopCarIcon, null, null);
                tvFinish.setText(getString(R.string.rest));
            }
        }
    }

    @Override
    @OnClick({R.id.tv_title, R.id.title_bar_left_menu, R.id.title_bar_right_menu, R.id
            .tv_draw_out, R.id.tv_finish, R.id.tv_pattern, R.id.tv_usergrade_rule})
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, using the same ids the binder gave listeners
        // to.
        switch (v.getId()) {
            case R.id.tv_title:
                // The service type can change only when no order is underway and the driver is not
                // on duty (status 1).
                if (underwayFlag == 1) {
                    ToastUtils.show(getBaseContext(), getString(R.string.Please_complete_this_order_first));
                } else {
                    if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                        ToastUtils.show(getBaseContext(),getString(R.string.please_collect_the));
                    } else {
                        showServiceTypePopup(serviceTypeId, 4);
                    }
                }
                break;
            case R.id.title_bar_left_menu:
                startActivity(new Intent(this, MineCenterActivity.class));
                break;
            case R.id.title_bar_right_menu:
                startActivity(new Intent(this, MyMessageAty.class));
                break;
            case R.id.tv_usergrade_rule:
                // The router returns an Intent for the about screen, and type 28 picks its
                // content.
                Intent intent = (Intent) Router.route(this, "activity://app.AboutAty");
                intent.putExtra("type", 28);
                startActivity(intent);
                break;
            case R.id.tv_pattern:
                // The pattern button follows the labels set for each status: order mode settings
                // when off duty (status 0), heatmap when on duty (status 1).
                if (App.getCurrentUser().getCar_status().getStasus() == 0) {
                    Intent intent1 = new Intent(this, OrderModeSettingActivity.class);
                    intent1.putExtra("service_type", 4);
                    intent1.putExtra("from","Sub");
                    startActivity(intent1);
                } else if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                    startActivity(new Intent(this, HeatmapAty.class));
                }
                break;
            case R.id.tv_finish:
                // Off duty (status 0) the finish button opens the heatmap.
                if (App.getCurrentUser().getCar_status().getStasus() == 0) {
                    startActivity(new Intent(this, HeatmapAty.class));
                } else if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                    // On duty with no order underway, this makes the same updateCarStatus(0) call
                    // as the refresh broadcast.
                    if (underwayFlag == 1) {
                        ToastUtils.show(getBaseContext(), getString(R.string.Please_complete_this_order_first));
                    } else {
                        if (App.getCurrentUser().getCar_status().getStasus() == 0) {
                            tvFinish.setEnabled(false);
                        } else {
                            ((SubstitutePresenter) mPresenter).updateCarStatus(0);
                        }
                    }
                }
                break;
            case R.id.tv_draw_out:
                // Acts only while the button shows the go-on-duty text, i.e. the off-duty layout;
                // tapping it on duty does nothing.
                if (getString(R.string.main_drawOutcar).equals(tvDrawOut.getText().toString())) {
                    // A daijia state other than 4 sends the driver to authentication instead.
                    if(App.getCurrentUser().getDaijia_state()== 4) {
                        boolean isFirstOutCar = (boolean) SpUtils.getValue(this, "isFirstOutCar", true);
                        // The first go-on-duty tap only shows the guide; the guide's buttons clear
                        // the flag, so later taps go on to the face check or the order mode
                        // request.
                        if (isFirstOutCar) {
                            showFirstOutCarGuide();
                        } else {
                            if (faceConfig == true){
                                // With face checks on, camera permission is required and the
                                // liveness screen opens with request code 100, whose result comes
                                // back in onActivityResult.
                                checkPermission(new PermissionActivity.PermissionCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Intent intent = new Intent(SubstituteActivity.this, OfflineFaceLivenessActivity.class);
                                        startActivityForResult(intent, 100);
                                    }
                                }, R.string.permission_camera, Manifest.permission.CAMERA);
                            }else {
                                ((SubstitutePresenter) mPresenter).getOrderMode(4, 0);
                            }
                        }
                    } else{
                        startActivity(new Intent(getBaseContext(), SubstituteAuthenticationAty.class));
                    }
                }
                break;
        }
    }


    private void showFirstOutCarGuide() {
        // Both guide buttons store isFirstOutCar as false, so the guide appears once. Its guide
        // button opens the order guide screen, and its close button opens the permission settings.
        GuideToOrderPopup guideToOrderPopup = new GuideToOrderPopup(this);
        guideToOrderPopup.setOnClickListener(new GuideToOrderPopup.GuideListener() {
            @Override
            public void onGuideClick() {
                SpUtils.putValue(getApplicationContext(), "isFirstOutCar", false);
                toActivity(PopupOrderGuideActivity.class);
            }

            @Override
            public void onCloseClick() {
                SpUtils.putValue(getApplicationContext(), "isFirstOutCar", false);
                new PermissionSettingsHelper(getApplicationContext()).openSettings();
            }
        });
        guideToOrderPopup.show();
    }

    public void updateUnreadCount(int count) {
        // Zero or a negative count hides the badge, 1 to 99 shows the number, and anything above
        // 99 shows "99+" (150 → "99+").
        tvUnreadMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0 && count <= 99) {
            tvUnreadMsgCount.setText(Integer.toString(count));
        } else if (count > 99) {
            tvUnreadMsgCount.setText("99+");
        }
    }

    @Override
    public void onConfirm(int resultCode) {
        // Result 1 makes the same order mode request (4, 0) as going on duty without a face check,
        // and result 2 asks the driver to scan again; other codes are ignored.
        if (resultCode == 1) {
            ((SubstitutePresenter) mPresenter).getOrderMode(4, 0);
        } else if (resultCode == 2) {
            ToastUtils.showLong(this, getString(R.string.please_scan_again));
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Only index 7 is handled. If owner certification is not 1, a certify-one state of 3 opens
        // one auth screen, a certify-two state of 3 opens the next, and otherwise the
        // certification status is fetched. If it is 1, the presenter logs out.
        if (7 == index) {
            if (App.getCurrentUser().getExpress_owner_certify() != 1) {
                if (App.getCurrentUser().getExpress_certify_one() == 3) {
                    Intent intent = new Intent(getBaseContext(), DriverAuth2Aty.class);
                    intent.putExtra("from", "driverfragment");
                    startActivity(intent);
                } else if (App.getCurrentUser().getExpress_certify_two() == 3) {
                    Intent intent = new Intent(getBaseContext(), DriverAuthNext2Aty.class);
                    intent.putExtra("from", "driverfragment");
                    startActivity(intent);
                } else {
                    ((SubstitutePresenter) mPresenter).getCertificationStatus();
                }
            } else {
                ((SubstitutePresenter) mPresenter).logout();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep the receiver from being unregistered twice.
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        // The voice player is stopped, then released, and the ad timer is cancelled with the
        // activity.
        voicePlayer.stopPlayback();
        voicePlayer.release();
        stopAdTimer();
    }

    public void loginIm() {
        // The mobile phone number serves as the IM id, and the signature comes from the "user_sig"
        // preference.
        UserInfo.getInstance().setId(App.getCurrentUser().getMobile_phone());
        UserInfo.getInstance().setUserSig((String) SpUtils.getValue(getApplicationContext(), "user_sig", ""));
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {

            @Override
            public void onForceOffline() {

            }

            @Override
            public void onUserSigExpired() {
                // When the signature expires, a dialog appears whose button calls loginIm again.
                new NotifyDialog()
                        .show(getString(R.string.im_tls_expire), getSupportFragmentManager(), (dialog, which) -> loginIm());
            }

        }).setConnectionListener(new TIMConnListener() {

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code, String desc) {
            }

            @Override
            public void onWifiNeedAuth(String name) {
            }
        });

        // Each event helper adds its listeners to the config, so all four must run before the
        // config is handed to the manager.
        StatusEvent.getInstance()
                .init(userConfig);
        userConfig = MessageEvent.getInstance()
                .init(userConfig);
        userConfig = FriendshipEvent.getInstance()
                .init(userConfig);
        userConfig = RefreshEvent.getInstance()
                .init(userConfig);
        // The config must be set before the login call for the listeners to apply to that session.
        TIMManager.getInstance().setUserConfig(userConfig);
        // Passes this activity as the callback, so the result arrives in onError or onSuccess.
        ImLoginHelper.login(UserInfo.getInstance().getId(), UserInfo
                .getInstance().getUserSig(), this);
    }

    /**
     * Login callback: 6208 shows the kick-out notice, 6200 shows a dialog whose button retries
     * login, and any other code is ignored.
     */
    @Override
    public void onError(int code, String error) {
        switch (code) {
            case 6208:
                new NotifyDialog()
                        .show(getString(R.string.im_kick_logout), getSupportFragmentManager(), (dialog, which) -> {});
                break;
            case 6200:
                new NotifyDialog()
                        .show(error, getSupportFragmentManager(), (dialog, which) -> loginIm());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        // After login the two singletons are touched to create them, and then the driver's
        // nickname and avatar are pushed to the chat manager.
        ImSessionHelper.getInstance();
        RefreshEvent.getInstance();
        new ChatManager().setNickname(App.getCurrentUser().getNickname());
        new ChatManager().setAvatar(App.getCurrentUser().getAvatar());
    }

    private void loadAdvertising() {
        // Ads come from a serialized list stored in preferences. The popup shows only when
        // "show_info" is true and that list has at least one item.
        adList = (List<TopromoteBean.DataBean.AdDataBean>) SpUtils.getSerializable(getBaseContext(), "TopromoteBean");
        boolean isDisplay = (boolean) SpUtils.getValue(this, "show_info", false);
        if (isDisplay && adList != null && adList.size() > 0) {
            showAdvertising();
        }
    }

    public void showAdvertising() {
        // The popup is built once and reused while the reference stays set.
        if (null == advertisingPopup) {
            advertisingPopup = new DimPopupWindow(this)
                    .setLayoutId(R.layout.activity_promotion_advertising)
                    .build();
            adViewPager = (ViewPager) advertisingPopup.getContentView().findViewById(R.id.id_viewpager);
            adViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
            if (null != adList && adList.size() > 0) {
                // An offscreen limit equal to the ad count keeps every page built, so timer-driven
                // page changes do not rebuild them.
                adViewPager.setOffscreenPageLimit(adList.size());
                adViewPager.setAdapter(new AdvertisingAdapter(this, adList));
            }
            advertisingPopup.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the popup stores "show_info" as false, so later first resumes skip
                    // it; the reference is also dropped.
                    SpUtils.putValue(SubstituteActivity.this, "show_info", false);
                    if (null != advertisingPopup) {
                        advertisingPopup.dismiss();
                    }
                    advertisingPopup = null;
                }
            });
        }
        advertisingPopup.show();
    }

    private void startAdTimer() {
        // The null check stops a repeated onStart from stacking timers. The first tick comes after
        // 15 s and then every 15 s.
        if (adTimer == null) {
            adTimer = new Timer();
            AdTimerTask adTimerTask = new AdTimerTask();
            adTimer.schedule(adTimerTask, 15 * 1000, 15 * 1000);
        }
    }

    private void stopAdTimer() {
        if (adTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is nulled to let startAdTimer
            // create a new one.
            adTimer.cancel();
            adTimer.purge();
            adTimer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAdTimer();
    }

    private class AdTimerTask extends TimerTask {
        @Override
        public void run() {
            // The TimerTask runs on the timer's thread, so the page change is posted to the UI
            // thread. With 3 ads, adPosition values 1, 2, 3, 4 show pages 1, 2, 0, 1.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adPosition++;
                    // The checks cover ads that never loaded or a popup that was never built, so a
                    // tick then changes nothing.
                    if (null != adList && adList.size() > 0 && null != adViewPager) {
                        adViewPager.setCurrentItem(adPosition % adList.size());
                    }
                }
            });
        }
    }

    public void onCertifyStatus(CertificationstatusBean.DataBean data) {
        // Copies both certification states and the certify-one id onto the cached user, stores
        // both beans in preferences under "beanOne" and "beanTwo", then opens reauthentication.
        userBean.setExpress_certify_one(data.getCertify_one().getState());
        userBean.setExpress_certify_two(data.getCertify_two().getState());
        userBean.setExpress_certify_id(data.getCertify_one().getCertify_id());
        App.setUser(userBean);
        SpUtils.putSerializable(this, "beanOne", data.getCertify_one());
        SpUtils.putSerializable(this, "beanTwo", data.getCertify_two());
        Intent intent = new Intent(this, ReauthenticationAty.class);
        intent.putExtra("from", "driverfragment");
        startActivity(intent);
    }

    public void finishWithAnimation() {
        // Sets the slide transition and then finishes this activity.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }


    /**
     * Any "refresh" broadcast makes the presenter call updateCarStatus(0).
     */
    protected class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((SubstitutePresenter) mPresenter).updateCarStatus(0);
        }
    }
}
