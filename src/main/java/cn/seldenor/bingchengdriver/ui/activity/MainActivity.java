/*
 * Home screen for the express service, switching between a resting layout and an order-receiving
 * layout. onCreate starts location and socket handling, binds the views, sets up two fragments and
 * registers two broadcast receivers. onResume asks MainPresenter for the unread count, user info,
 * the underway trip and appointments; the presenter answers through the public callback methods.
 * The state shared across methods is the cached user in App (car status 0 for resting, 1 for
 * receiving), underwayFlag and the userBean field, and most button actions branch on them. Going
 * out can pass through a first-time guide, a camera permission, face liveness and police
 * verification before the order mode is loaded.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.bingchengdriver.presenter.MainPresenter;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.GDLocationService;
import cn.seldenor.bingchengdriver.service.RedisService;
import cn.seldenor.bingchengdriver.ui.fragment.MessageFragment;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnIndexChangedListener;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.keepliving.LocableState;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationService;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeFormatUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.GuideToOrderPopup;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusConfirmBillAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;
import cn.seldenor.ezcx.expressbus.ui.fragment.ExpressbusListFragment;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionActivity;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionSettingsHelper;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.amap.api.services.nearby.NearbySearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 快车首页（服务类型 2），代驾首页 SubstituteActivity 的快车版。显示今日数据，在收车（消息列表）与
 * 接单（快车订单列表）两种布局之间切换。MainPresenter 通过 onUserInfoLoaded、onUnderwayStrokeLoaded、
 * onCarStatusChanged、updateOrderReceivingUi、onOrdersLoaded 等方法回调本页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnConfirmListener, OnIndexChangedListener {

    ImageView titleBarLeftMenu;
    ImageView titleBarRightMenu;
    TextView tvUnreadMsgCount;
    ImageView ivMainUsergrade;
    TextView tvUsergradeRule;
    TextView tvOnlineTime;
    TextView tvSingleDigit;
    TextView tvTransactionRate;
    TextView tvServicePoints;
    TextView tvAppointment;
    TextView tvPattern;
    TextView tvDrawOut;
    TextView tvFinish;
    TextView mTvTitle;
    /**
     * Both receivers are registered in onCreate and unregistered and nulled in onDestroy.
     */
    private StatusReceiver statusReceiver;
    private AppointmentReceiver appointmentReceiver;
    protected TtsController voicePlayer;
    /**
     * Best face image path from the liveness screen; it is still null when onCreate passes it to
     * initAccessToken.
     */
    private String faceImagePath;
    MessageFragment messageFragment;
    ExpressbusListFragment expressbusListFragment;
    /**
     * Snapshot of the current user taken in refreshUserInfoViews. onCarStatusChanged and
     * onCertificationStatus modify it and store it back, and onActivityResult reads the real name
     * and id card from it.
     */
    UserEntry.DataBean.UserBean userBean;
    /**
     * These icons are loaded in refreshUserInfoViews and used by both layouts to decorate the
     * pattern and finish buttons.
     */
    Drawable fireIcon;
    Drawable modeMenuIcon;
    Drawable stopCarIcon;
    /**
     * Null when no cancel popup has been built, and again after dismissCancelPopup.
     */
    private DimPopupWindow cancelPopup;
    /**
     * True until refreshUserInfoViews first runs; onResume uses it to choose between drawing the
     * cached user and loading the user again.
     */
    private boolean isFirstResume = true;
    // 最近两次按返回键的时间，下标 0 为较早的一次
    private long[] backPressTimes = new long[2];
    // 有进行中的订单时为 1，此时不能切换服务、不能收车
    int underwayFlag = 0;
    /**
     * Read from preferences in onCreate, with empty text as the default, and passed to the service
     * switch popup.
     */
    String serviceTypeId;
    /**
     * Preference flag read once in onCreate; when true, going out goes through face liveness
     * first.
     */
    boolean faceConfig;
    // 下标 0 为消息列表（收车），1 为快车订单列表（接单）
    private List<Fragment> fragments = new ArrayList<>(2);

    @Override
    protected BasePresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location service, locable state and driver socket are set up before any view work;
        // exitOnDoubleBack later unregisters the socket and restores the locable state.
        startService(new Intent(getApplicationContext(), LocationService.class));
        LocableState.getInstance().restore(getApplicationContext());
        DriverSocketManager.getInstance().register(getApplicationContext());
        fullScreen(this);
        bindViews();
        setOnClickListener(this);
        setOnIndexChangedListener(this);
        initFragments();
        // Starts on the resting layout; refreshUserInfoViews changes it once the user's car status
        // is known.
        showFragment(0);
        serviceTypeId = (String) SpUtils.getValue(this, "serviceTypeId", "");
        faceConfig = (boolean) SpUtils.getValue(this, "faceconfig", false);
        if (faceConfig) {
            initAccessToken(this, faceImagePath);
        }
        voicePlayer = TtsController.getInstance(getApplicationContext());
        statusReceiver = new StatusReceiver();
        appointmentReceiver = new AppointmentReceiver();
        registerLocalReceiver(statusReceiver, "refresh");
        // 订单列表里点了预约单后发 "shuaxin"，首页重新取最近的预约
        registerLocalReceiver(appointmentReceiver, "shuaxin");
    }

    private void registerLocalReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED; earlier
        // versions instead require senders to hold a permission named after the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void bindViews() {
        titleBarLeftMenu = (ImageView) findViewById(R.id.title_bar_left_menu);
        titleBarRightMenu = (ImageView) findViewById(R.id.title_bar_right_menu);
        tvUnreadMsgCount = (TextView) findViewById(R.id.tv_unread_msg_count);
        ivMainUsergrade = (ImageView) findViewById(R.id.iv_main_usergrade);
        tvUsergradeRule = (TextView) findViewById(R.id.tv_usergrade_rule);
        tvOnlineTime = (TextView) findViewById(R.id.tv_online_time);
        tvSingleDigit = (TextView) findViewById(R.id.tv_single_digit);
        tvTransactionRate = (TextView) findViewById(R.id.tv_transaction_rate);
        tvServicePoints = (TextView) findViewById(R.id.tv_service_points);
        tvAppointment = (TextView) findViewById(R.id.tv_main_appointment);
        tvPattern = (TextView) findViewById(R.id.tv_pattern);
        tvDrawOut = (TextView) findViewById(R.id.tv_draw_out);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        View[] clickable = {mTvTitle, titleBarLeftMenu, titleBarRightMenu, tvDrawOut, tvFinish,
                tvPattern, tvUsergradeRule, tvAppointment};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainPresenter) mPresenter).loadUnreadCount();
        // 第一次用缓存的用户绘制，之后每次回到本页重新取用户信息
        if (isFirstResume) {
            refreshUserInfoViews();
        } else {
            ((MainPresenter) mPresenter).loadUserInfo();
        }
        ((MainPresenter) mPresenter).loadUnderwayStroke();
        ((MainPresenter) mPresenter).loadAppointments();
        // The config service is started on every resume until the system_config preference is
        // true; this class never sets that preference itself.
        if (!(boolean) SpUtils.getValue(getApplicationContext(), "system_config", false)) {
            startService(new Intent(this, ConfigService.class));
        }
        mTvTitle.setText(getString(R.string.carmode_express));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3333 为刷脸页的结果码
        if (requestCode == 100 && resultCode == OfflineFaceLivenessActivity.RESULT_CODE_LIVENESS) {
            // Only the liveness result for request code 100, the code drawOut uses, gets here. An
            // empty image path asks for a retest; otherwise the image goes to policeVerify with
            // the user's real name and id card.
            faceImagePath = data.getStringExtra(OfflineFaceLivenessActivity.KEY_BEST_IMAGE_PATH);
            if (TextUtils.isEmpty(faceImagePath)) {
                Toast.makeText(this, getString(R.string.please_retest), Toast.LENGTH_SHORT).show();
            } else {
                policeVerify(this, faceImagePath, userBean.getReal_name(), userBean.getIdentity_card());
            }
        }
    }

    // 两秒内按两次返回键退出
    private void exitOnDoubleBack() {
        // The window shifts one slot left and the newest press goes last, so slot 0 holds the
        // previous press.
        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        // The app exits when the previous press is at most 2000 ms old: presses at 10000 and 11500
        // ms exit, while 10000 and 12500 ms only show the hint. Before any earlier press, slot 0
        // holds 0.
        if (backPressTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            stopService(new Intent(getApplicationContext(), GDLocationService.class));
            stopService(new Intent(getApplicationContext(), ConfigService.class));
            stopService(new Intent(getApplicationContext(), RedisService.class));
            Intent killIntent = KeepAliveHelper.createCloseIntent();
            // Setting the package keeps the close broadcast inside this app.
            killIntent.setPackage(getPackageName());
            sendBroadcast(killIntent);
            LocableState.getInstance().restore(getApplicationContext());
            DriverSocketManager.getInstance().unregister(getApplicationContext());
            // Exiting finishes every activity on the stack, not just this one.
            ActivityStack.getInstance().finishAll();
        } else {
            ToastUtils.show(this, getString(R.string.press_back_again_to_exit));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is skipped in both branches and false is returned;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 接单中只提示先收车
            if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                ToastUtils.show(getApplicationContext(), getString(R.string.to_exit_carout));
            } else {
                exitOnDoubleBack();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initFragments() {
        messageFragment = new MessageFragment();
        expressbusListFragment = ExpressbusListFragment.newInstance();
        // showFragment(0) and showFragment(1) depend on this add order.
        fragments.add(messageFragment);
        fragments.add(expressbusListFragment);
    }

    private void showFragment(int index) {
        // replace swaps the whole container, so switching layouts removes the other fragment.
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments.get
                (index)).commitAllowingStateLoss();
    }

    private void refreshUserInfoViews() {
        userBean = App.getCurrentUser();
        // Online time is in seconds: above 3600 it is shown as hours, otherwise as minutes.
        // Exactly 3600 falls into the minute branch as 60 minutes, and 1800 shows as 30.
        if (userBean.getCar_status().getOnline_hours_today() > 3600) {
            tvOnlineTime.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,
                    StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 3600)) + "h" + "\n" + getString(R.string.online_hours_today), new String[]{"" + StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 3600))}));
        } else {
            tvOnlineTime.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,
                    StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 60)) + getString(R.string.minute) + "\n" + getString(R.string.online_hours_today), new String[]{"" + StringUtils.formatNoDecimals((userBean.getCar_status().getOnline_hours_today() / 60))}));
        }
        tvSingleDigit.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16, userBean.getToday_order_num().getOrder_num() + getString(R.string.single) + "\n" + getString(R.string.today_is_singular), new String[]{"" + userBean.getToday_order_num().getOrder_num()}));
        tvTransactionRate.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16, StringUtils.formatTwoDecimals(userBean.getToday_order_num().getTurnover_ratio()) + "%" + "\n" + getString(R.string.turnover_rate_today), new String[]{"" + StringUtils.formatTwoDecimals(userBean.getToday_order_num().getTurnover_ratio())}));
        tvServicePoints.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16, userBean.getService_point() + "\n" + getString(R.string.service_points), new String[]{"" + userBean.getService_point()}));
        // Grades 0, 1 and 2 each pick a badge; any other value leaves the previous background.
        if (userBean.getGrade() == 0) {
            ivMainUsergrade.setBackgroundResource(R.mipmap.ordinary);
        } else if (userBean.getGrade() == 1) {
            ivMainUsergrade.setBackgroundResource(R.mipmap.excellent_driver);
        } else if (userBean.getGrade() == 2) {
            ivMainUsergrade.setBackgroundResource(R.mipmap.elite_driver);
        }
        // The icons are loaded before a layout is chosen, because showRestMode and
        // updateOrderReceivingUi draw with them.
        fireIcon = getResources().getDrawable(R.mipmap.fire_icon);
        modeMenuIcon = getResources().getDrawable(R.mipmap.mode_menu_icon);
        stopCarIcon = getResources().getDrawable(R.mipmap.stop_car);
        // 收车时直接画收车布局；接单中先取接单模式，由 updateOrderReceivingUi 画接单布局
        if (userBean.getCar_status().getStasus() == 0) {
            showRestMode();
        } else if (userBean.getCar_status().getStasus() == 1) {
            ((MainPresenter) mPresenter).loadOrderMode(2, 1);
        }
        // Cleared after drawing, so every later resume loads the user from the presenter instead.
        isFirstResume = false;
    }

    private void showRestMode() {
        showFragment(0);
        // Only this text drives behavior: onClick compares tvDrawOut against main_drawOutcar, so
        // this label is what lets the button go out.
        tvDrawOut.setText(getString(R.string.main_drawOutcar));
        tvPattern.setCompoundDrawablesWithIntrinsicBounds(null, modeMenuIcon, null, null);
        tvPattern.setText(getString(R.string.main_pattern));
        tvFinish.setCompoundDrawablesWithIntrinsicBounds(null, fireIcon, null, null);
        tvFinish.setText(getString(R.string.heatmap));
    }

    /**
     * 接单布局：快车订单列表，模式位为热力图，结束位为收车休息。
     */
    public void updateOrderReceivingUi() {
        showFragment(1);
        // With this text the draw-out button no longer matches main_drawOutcar, so taps on it do
        // nothing in this layout.
        tvDrawOut.setText(getString(R.string.main_order_receiving));
        tvPattern.setCompoundDrawablesWithIntrinsicBounds(null, fireIcon, null, null);
        tvPattern.setText(getString(R.string.heatmap));
        tvFinish.setCompoundDrawablesWithIntrinsicBounds(null, stopCarIcon, null, null);
        tvFinish.setText(getString(R.string.rest));
    }

    public void onUserInfoLoaded(UserEntry.DataBean data) {
        UserEntry.DataBean.UserBean userBean = data.getUser();
        // The freshly loaded user gets the underway flag last set by onUnderwayStrokeLoaded before
        // it is stored, so the cached user keeps that flag.
        userBean.getCar_status().setIs_underway(underwayFlag);
        App.setUser(userBean);
        // Redraws from the user just stored, which also replaces the userBean snapshot.
        refreshUserInfoViews();
    }

    public void onUnderwayStrokeLoaded(UnderwayStrokeBean.DataBean data) {
        underwayFlag = data.getIs_underway();
        App.getCurrentUser().getCar_status().setIs_underway(underwayFlag);
        // Only a driver who is receiving orders (status 1) and has a trip underway is taken off
        // nearby search and prompted.
        if (App.getCurrentUser().getCar_status().getStasus() == 1 && underwayFlag == 1) {
            // The nearby-search id is the user id with the suffix -2, so user 42 becomes 42-2;
            // onCarStatusChanged clears the same id when going to rest.
            NearbySearch.getInstance(getApplicationContext()).setUserID(Integer
                    .toString(App.getCurrentUser().getId()) + "-2");
            NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
            NearbySearch.destroy();
            // 快车订单且抢单弹窗不在最上面时，播报并弹出提示
            if (data.getService_type() == 2 && !PopOrderActivity
                    .class.getName().equals(ActivityStack.getCurrentActivity
                            ().getClass().getName())) {
                // The spoken text comes from the driver_remind preference, with a string resource
                // as fallback.
                voicePlayer.enqueueText((String) SpUtils.getValue(getBaseContext(),
                        "driver_remind", getString(R.string.there_is_a_single_progressive_tense)));
                showCancelPopup(data.getStroke_id());
            }
        }
    }

    public void showCancelPopup(final int strokeId) {
        // The popup is attached to whatever activity is on top of the stack, which need not be
        // this one.
        Activity context = ActivityStack.getCurrentActivity();
        // The popup is built once per show-dismiss cycle: a second call while it is open reuses
        // it, and its commit button keeps the strokeId from the call that built it.
        if (null == cancelPopup) {
            cancelPopup = new DimPopupWindow(context)
                    .setLayoutId(R.layout.pop_ride_driver_cancel)
                    .build();
            cancelPopup.getContentView().findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCancelPopup();
                }
            });
            cancelPopup.getContentView().findViewById(R.id.cancel_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainPresenter) mPresenter).loadPassengerList(strokeId);
                    dismissCancelPopup();
                }
            });
        }
        cancelPopup.show();
    }

    private void dismissCancelPopup() {
        if (null != cancelPopup) {
            cancelPopup.dismiss();
        }
        // Nulling the field means the next showCancelPopup builds a new popup bound to the new
        // stroke id.
        cancelPopup = null;
    }

    /**
     * 进行中行程的第一单决定去向：状态小于 130 进行程页，等于 130 进确认账单，大于 130 已完成；
     * 列表为空视为已取消。
     */
    public void onOrdersLoaded(int strokeId, List<OrdersBean> list) {
        if (null != list && list.size() > 0) {
            OrdersBean ordersBean = list.get(0);
            if (ordersBean.getStroke_status() < 130) {
                expressbusListFragment.stopAll();
                ExpressbusOrderDetailActivity.start(this, strokeId);
            } else if (ordersBean.getStroke_status() == 130) {
                ExpressbusConfirmBillAty.start(this, ordersBean.getOrder_id(), strokeId);
            } else {
                // Clearing underwayFlag lets onClick allow service switching and going to rest
                // again; the is_underway copy on the App user is left unchanged.
                underwayFlag = 0;
                ToastUtils.show(getApplicationContext(), getString(R.string.order_has_been_completed));
            }
        } else {
            underwayFlag = 0;
            // A null list is treated the same as an empty one and also clears underwayFlag.
            ToastUtils.show(getApplicationContext(), getString(R.string.order_has_been_cancelled));
        }
    }

    /**
     * 出车（1）或收车（0）成功后，把状态与服务类型 2 写回用户，再切换布局。
     */
    public void onCarStatusChanged(int status) {
        // These writes go to the userBean snapshot, not to a fresh copy from App, and the service
        // type is always set to 2 on this screen.
        userBean.getCar_status().setStasus(status);
        userBean.getCar_status().setService_type(2);
        App.setUser(userBean);
        hideLoading();
        // Any status other than 0 or 1 is only stored; the layout stays as it is.
        if (status == 0) {
            expressbusListFragment.stopVoice();
            // Spoken texts come from the preferences driver_collect and driver_out, each with a
            // string resource as fallback.
            voicePlayer.enqueueText((String) SpUtils.getValue(getBaseContext(),
                    "driver_collect", getString(R.string.stop_taking_orders)));
            showRestMode();
            // The same -2 suffixed id as in onUnderwayStrokeLoaded is cleared and the search
            // destroyed, taking the resting driver off nearby search.
            NearbySearch.getInstance(getApplicationContext()).setUserID(Integer
                    .toString(App.getCurrentUser().getId()) + "-2");
            NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
            NearbySearch.destroy();
        } else if (status == 1) {
            voicePlayer.enqueueText((String) SpUtils.getValue(getBaseContext(),
                    "driver_out", getString(R.string.orders_are_coming_in)));
            updateOrderReceivingUi();
        }
    }

    /**
     * 只显示最近的一条预约，没有预约时隐藏。
     */
    public void onAppointmentsLoaded(AppointmentBean.DataBean data) {
        if (null != data && null != data.getOrders() && data.getOrders().size() > 0) {
            AppointmentBean.DataBean.OrdersBean order = data.getOrders().get(0);
            // The appointment time is formatted as yyyy-MM-dd HH:mm and combined with origin and
            // destination through a format string resource.
            tvAppointment.setText(getString(R.string.main_appointment_notice,
                    TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", order.getAppointment_time()),
                    order.getOrigin(), order.getDestination()));
            tvAppointment.setVisibility(View.VISIBLE);
        } else {
            tvAppointment.setVisibility(View.GONE);
        }
    }

    /**
     * 0 以下隐藏，1 到 99 显示数字，100 以上显示 "99+"。
     */
    public void setUnreadMsgCount(int count) {
        tvUnreadMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // For zero or negative counts only the visibility changes; the old text stays in the
        // hidden view.
        if (count > 0 && count <= 99) {
            tvUnreadMsgCount.setText(Integer.toString(count));
        } else if (count > 99) {
            tvUnreadMsgCount.setText("99+");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                // 有进行中的订单或接单中不能切换服务
                if (underwayFlag == 1) {
                    ToastUtils.show(getBaseContext(), getString(R.string.Please_complete_this_order_first));
                } else if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                    ToastUtils.show(getBaseContext(), getString(R.string.please_collect_the));
                } else {
                    // The popup's choice comes back through onIndexChanged, because onCreate
                    // registered this activity as the index listener.
                    showServiceTypePopup(serviceTypeId, 2);
                }
                break;
            case R.id.title_bar_left_menu:
                startActivity(new Intent(this, MineCenterActivity.class));
                break;
            case R.id.title_bar_right_menu:
                startActivity(new Intent(this, MyMessageAty.class));
                break;
            case R.id.tv_usergrade_rule:
                Intent intent = (Intent) Router.route(this, "activity://app.AboutAty");
                intent.putExtra("type", 28);
                startActivity(intent);
                break;
            case R.id.tv_main_appointment:
                Intent appointment = new Intent(this, MyAppointmentAty.class);
                appointment.putExtra("from", "Express");
                startActivity(appointment);
                break;
            case R.id.tv_pattern:
                // The pattern and finish buttons act on car status, not on their labels. While
                // resting they open mode settings and the heat map; while receiving they open the
                // heat map and ask to go to rest.
                if (App.getCurrentUser().getCar_status().getStasus() == 0) {
                    Intent intent1 = new Intent(this, OrderModeSettingActivity.class);
                    intent1.putExtra("service_type", 2);
                    startActivity(intent1);
                } else if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                    startActivity(new Intent(this, HeatmapAty.class));
                }
                break;
            case R.id.tv_finish:
                if (App.getCurrentUser().getCar_status().getStasus() == 0) {
                    startActivity(new Intent(this, HeatmapAty.class));
                } else if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                    // Going to rest is refused while underwayFlag is 1; otherwise status 0 is
                    // requested from the presenter.
                    if (underwayFlag == 1) {
                        ToastUtils.show(getBaseContext(), getString(R.string.Please_complete_this_order_first));
                    } else {
                        ((MainPresenter) mPresenter).updateCarStatus(0);
                    }
                }
                break;
            case R.id.tv_draw_out:
                // 只有显示“出车”（收车布局）时才起作用
                if (getString(R.string.main_drawOutcar).equals(tvDrawOut.getText().toString())) {
                    // Going out needs an express owner certification value of 1; any other value
                    // goes to toCertification.
                    if (App.getCurrentUser().getExpress_owner_certify() == 1) {
                        drawOut();
                    } else {
                        toCertification();
                    }
                }
                break;
        }
    }

    private void drawOut() {
        // The flag defaults to true, so the very first tap shows the guide instead of going out;
        // both guide buttons clear the flag, so the next tap continues.
        boolean isFirstOutCar = (boolean) SpUtils.getValue(this, "isFirstOutCar", true);
        if (isFirstOutCar) {
            showFirstOutCarGuide();
        } else if (faceConfig) {
            // 开了刷脸时先刷脸，结果在 onActivityResult 与 onConfirm 里接着走
            checkPermission(new PermissionActivity.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // Request code 100 is the one onActivityResult checks for the liveness result.
                    startActivityForResult(new Intent(MainActivity.this, OfflineFaceLivenessActivity.class), 100);
                }
            }, R.string.permission_camera, Manifest.permission.CAMERA);
        } else {
            ((MainPresenter) mPresenter).loadOrderMode(2, 0);
        }
    }

    // 未通过快车车主认证：进入第一步或第二步认证，否则取认证状态
    private void toCertification() {
        // Step one is checked before step two: a step-one state of 3 opens DriverAuth2Aty even if
        // step two is also 3. If neither is 3, the status is requested from the presenter.
        if (App.getCurrentUser().getExpress_certify_one() == 3) {
            Intent intent = new Intent(getBaseContext(), DriverAuth2Aty.class);
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
        } else if (App.getCurrentUser().getExpress_certify_two() == 3) {
            Intent intent = new Intent(getBaseContext(), DriverAuthNext2Aty.class);
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
        } else {
            ((MainPresenter) mPresenter).loadCertification();
        }
    }

    private void showFirstOutCarGuide() {
        GuideToOrderPopup guideToOrderPopup = new GuideToOrderPopup(this);
        guideToOrderPopup.setOnClickListener(new GuideToOrderPopup.GuideListener() {
            @Override
            public void onGuideClick() {
                // Each guide button clears the flag, so later taps on draw-out skip the guide.
                SpUtils.putValue(getApplicationContext(), "isFirstOutCar", false);
                toActivity(PopupOrderGuideActivity.class);
            }

            @Override
            public void onCloseClick() {
                SpUtils.putValue(getApplicationContext(), "isFirstOutCar", false);
                // Closing the guide opens the app's permission settings through
                // PermissionSettingsHelper.
                new PermissionSettingsHelper(getApplicationContext()).openSettings();
            }
        });
        guideToOrderPopup.show();
    }

    /**
     * 刷脸核验结果：1 通过后出车，2 提示重新扫描。
     */
    @Override
    public void onConfirm(int resultCode) {
        // Other result codes are ignored; code 1 makes the same order-mode request as the path
        // without face checks in drawOut.
        if (resultCode == 1) {
            ((MainPresenter) mPresenter).loadOrderMode(2, 0);
        } else if (resultCode == 2) {
            ToastUtils.showLong(this, getString(R.string.please_scan_again));
        }
    }

    /**
     * 服务切换弹窗只把下标 7（快扫）交给本页：未认证走认证，已认证改状态后关闭本页。
     */
    @Override
    public void onIndexChanged(int index) {
        // This screen ignores indices other than 7.
        if (7 == index) {
            if (App.getCurrentUser().getExpress_owner_certify() != 1) {
                toCertification();
            } else {
                ((MainPresenter) mPresenter).updateStatus();
            }
        }
    }

    /**
     * 把两步认证状态写回用户并缓存为 "beanOne"、"beanTwo"，再打开重新认证页。
     */
    public void onCertificationStatus(CertificationstatusBean.DataBean data) {
        userBean.setExpress_certify_one(data.getCertify_one().getState());
        userBean.setExpress_certify_two(data.getCertify_two().getState());
        // The certification id stored on the user comes from step one only.
        userBean.setExpress_certify_id(data.getCertify_one().getCertify_id());
        App.setUser(userBean);
        SpUtils.putSerializable(this, "beanOne", data.getCertify_one());
        SpUtils.putSerializable(this, "beanTwo", data.getCertify_two());
        Intent intent = new Intent(this, ReauthenticationAty.class);
        intent.putExtra("from", "driverfragment");
        startActivity(intent);
    }

    public void finishWithAnim() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks and nulling keep each receiver from being unregistered twice.
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        if (appointmentReceiver != null) {
            unregisterReceiver(appointmentReceiver);
            appointmentReceiver = null;
        }
        // The speech player, obtained through getInstance with the application context, is stopped
        // and released here.
        voicePlayer.stopPlayback();
        voicePlayer.release();
    }

    /**
     * 收到 "refresh" 时重新请求接单状态 0。
     */
    protected class StatusReceiver extends BroadcastReceiver {
        /**
         * Any broadcast with the refresh action requests car status 0, the resting state, whatever
         * extras it carries.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ((MainPresenter) mPresenter).updateCarStatus(0);
        }
    }

    /**
     * Triggers the same appointment load that onResume makes.
     */
    protected class AppointmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((MainPresenter) mPresenter).loadAppointments();
        }
    }
}
