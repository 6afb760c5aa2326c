/*
 * Driver start screen. It shows today's stats from the cached current user, an unread-message
 * badge and an optional ad popup that advances on a timer, with buttons that lead to the personal,
 * message, rule and service-type screens. On creation it may log into the IM SDK and starts a
 * location service; each resume either draws the stats from cache on the first pass or asks
 * MainPresenter2 for fresh user data. Choosing a service index checks the user's certification
 * fields and then opens an authentication screen, asks the presenter for status, or moves to
 * another activity. Unless the car status reads 1, pressing back twice within two seconds stops
 * services and ends the process.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.AdvertisingAdapter;
import cn.seldenor.bingchengdriver.presenter.MainPresenter2;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.GDLocationService;
import cn.seldenor.bingchengdriver.service.RedisService;
import cn.seldenor.bingchengdriver.tim.session.ImSessionHelper;
import cn.seldenor.bingchengdriver.tim.model.UserInfo;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnIndexChangedListener;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationService;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TopromoteBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;
import cn.seldenor.ezcx.thirdlibrary.timchat.config.UserConfigDecorator;
import cn.seldenor.ezcx.thirdlibrary.timchat.config.UserConfigInterceptor;
import cn.seldenor.ezcx.thirdlibrary.timchat.config.UserConfigRegistrar;
import cn.seldenor.ezcx.thirdlibrary.timchat.config.UserConfigWrapper;
import cn.seldenor.ezcx.thirdlibrary.timchat.login.ImLogin;
import cn.seldenor.ezcx.thirdlibrary.timchat.ui.NotifyDialog;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TIMCallBack so it can be handed to ImLogin.login and get onSuccess or onError, and
 * OnIndexChangedListener so onIndexChanged receives the chosen service index.
 */
public class MainMainActivity extends BaseActivity implements OnIndexChangedListener, TIMCallBack {
    @Bind(R.id.title_bar_left_menu)
    ImageView titleBarLeftMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.title_bar_right_menu)
    ImageView titleBarRightMenu;
    @Bind(R.id.tv_unread_msg_count)
    TextView tvUnreadMsgCount;
    @Bind(R.id.iv_main_usergrade)
    ImageView mTvMainUsergrade;
    @Bind(R.id.tv_usergrade_rule)
    TextView mTvUsergradeRule;
    @Bind(R.id.tv_online_time)
    TextView mTvOnlineTime;
    @Bind(R.id.tv_single_digit)
    TextView mTvSingleDigit;
    @Bind(R.id.tv_transaction_rate)
    TextView mTvTransactionRate;
    @Bind(R.id.tv_service_points)
    TextView mTvServicePoints;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.tv_question_remark)
    TextView tvQuestionRemark;
    @Bind(R.id.iv_join)
    ImageView ivJoin;
    /**
     * Non-null only while a carousel schedule exists; startAdTimer and stopAdTimer use null to
     * mean "not running".
     */
    private Timer adTimer;//轮播Timer
    /**
     * True until refreshDriverStats first runs; onResume uses it to choose between drawing from
     * the cached user and asking the presenter.
     */
    private boolean initialLoad = true;
    /**
     * Built lazily by showPromotion and set back to null by its close button, so the next call
     * rebuilds it.
     */
    private DimPopupWindow promotionPopup;
    /**
     * Holds the two most recent back-press times, oldest first, for the double-press exit check.
     */
    private long[] backPressTimes;
    /**
     * Assigned only inside showPromotion; the carousel task checks it for null before paging.
     */
    ViewPager adPager;
    List<TopromoteBean.DataBean.AdDataBean> adList = null;
    /**
     * Grows on every timer tick without bound; the shown page is taken modulo the list size.
     */
    int adPosition=0;
    /**
     * Snapshot from App.getCurrentUser() taken in refreshDriverStats; onIndexChanged and
     * onCertifyStatus edit it and write it back with App.setUser.
     */
    UserEntry.DataBean.UserBean user;
    String serviceTypeId;
    public MainMainActivity() {
        // Both slots start at 0, so the first press compares against time 0 and only shows the
        // hint.
        backPressTimes = new long[2];
    }

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createPresenter; other methods cast mPresenter to MainPresenter2, so an
        // override of createPresenter keeps that type.
        return createPresenter();
    }

    protected MainPresenter2 createPresenter() {
        return new MainPresenter2();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        // Fills the @Bind fields; every view used later in this class depends on this call.
        ButterKnife.bind(this);
        // Registers this activity as the index listener, so onIndexChanged below handles the
        // chosen index.
        setOnIndexChangedListener(this);

        // Read once here and passed to the service-type popup by both iv_add and iv_join; an empty
        // string is the default when unset.
        serviceTypeId = (String) SpUtils.getValue(MainMainActivity.this, "serviceTypeId", "");

        // IM login runs only when the stored timconfig flag is true; otherwise onSuccess and
        // onError never fire for this activity.
        if ((boolean) SpUtils.getValue(getApplicationContext(), "timconfig", false)) {
            loginIm();
        }

        // Started on every onCreate; startService on a service that is already running does not
        // create a second instance.
        Intent intent = new Intent(getApplicationContext(), LocationService.class);
        startService(intent);
        // Builds the remark with SpanUtils, passing the four index strings as the parts to style
        // inside the remark text.
        tvQuestionRemark.setText(SpanUtils.applySpans(this, 3, R.color.gray_666, 11,
        getString(R.string.mainmain_remark), new String[]{getString(R.string.indexString_one),getString(R.string.indexString_two),getString(R.string.indexString_three),getString(R.string.indexString_four)}));
    }

    /**
     * 开始轮播多线程
     */
    private void startAdTimer() {
        // The null check keeps repeated onStart calls from scheduling a second task; only
        // onDestroy clears the timer, so it keeps ticking while the activity is stopped.
        if (adTimer == null) {
            adTimer = new Timer();
            AdvanceTask adTask = new AdvanceTask();
            // The first tick comes 15 seconds after scheduling, then one every 15 seconds.
            adTimer.schedule(adTask, 15 * 1000, 15 * 1000);
        }
    }

    private void stopAdTimer() {
        if (adTimer != null) {
            // A cancelled Timer can't take new tasks, so after cancel and purge the field is
            // nulled and startAdTimer builds a new one.
            adTimer.cancel();
            adTimer.purge();
            adTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread, so each tick posts its work to the UI thread, where
     * the ViewPager may be touched.
     */
    private class AdvanceTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Incremented before the checks, so ticks advance the index even while no
                    // pager or list exists.
                    adPosition++;
                    if (adList!=null&&adList.size()>0&&adPager!=null){
                        // Example: with 3 ads, positions 3, 4 and 5 map to pages 0, 1 and 2.
                        adPager.setCurrentItem(adPosition % adList.size());
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAdTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAdTimer();
    }

    /**
     * Redraws the stat tiles and level badge from App.getCurrentUser(). It expects the user, car status
     * and today-order objects to be present.
     */
    private void refreshDriverStats() {
        // Reads the current user again each time, so changes made through App.setUser show up
        // here.
        user = App.getCurrentUser();

        // The value is compared with 3600 and divided by 3600 or 60, so it is treated as seconds;
        // exactly 3600 takes the minute branch and shows 60.
        if (user.getCar_status().getOnline_hours_today() > 3600) {// 超过一个小时
            // Example: 7200 renders as 2 followed by h and the label, with the number alone passed
            // as the part to style.
            mTvOnlineTime.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,StringUtils.formatNoDecimals(user.getCar_status().getOnline_hours_today() / 3600) + "h\n" + getString(R.string.online_hours_today),
            new String[]{StringUtils.formatNoDecimals(user.getCar_status().getOnline_hours_today() / 3600) + ""}));
        } else {
            // Example: 1800 renders as 30 followed by the minute string and the label.
            mTvOnlineTime.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16, StringUtils.formatNoDecimals(user.getCar_status().getOnline_hours_today() / 60) + getString(R.string.minute) + "\n" + getString(R.string.online_hours_today),
            new String[]{StringUtils.formatNoDecimals(user.getCar_status().getOnline_hours_today() / 60) + ""}));
        }

        // The order count and ratio come from the today-order object and the points from the user
        // itself; each tile passes its number as the part to style.
        mTvSingleDigit.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,
        user.getToday_order_num().getOrder_num() + getString(R.string.single) + "\n" + getString(R.string.today_is_singular),
        new String[]{user.getToday_order_num().getOrder_num() + ""}));
        mTvTransactionRate.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,StringUtils.formatTwoDecimals(user.getToday_order_num().getTurnover_ratio()) + "%\n" + getString(R.string.turnover_rate_today),
        new String[]{StringUtils.formatTwoDecimals(user.getToday_order_num().getTurnover_ratio()) + ""}));
        mTvServicePoints.setText(SpanUtils.applySpans(getBaseContext(), 3, R.color.gray_333, 16,user.getService_point() + "\n" + getString(R.string.service_points),
        new String[]{user.getService_point() + ""}));
//        0普通车主 1优秀车主 2精英车主
            if (user.getGrade()==0){
                // A grade outside 0 to 2 leaves the badge background unchanged.
                mTvMainUsergrade.setBackgroundResource(R.mipmap.ordinary);
            }else if (user.getGrade()==1){
                mTvMainUsergrade.setBackgroundResource(R.mipmap.excellent_driver);
            }else if (user.getGrade()==2){
                mTvMainUsergrade.setBackgroundResource(R.mipmap.elite_driver);
            }
        // Cleared here, so only the first resume draws from cache and runs the promotion check;
        // saveUserAndRefresh clears it too.
        initialLoad = false;
    }

    /**
     * Stores the user part of the response as the current user, then redraws the tiles from it.
     */
    public void saveUserAndRefresh(UserEntry.DataBean dataBean) {
        App.setUser(dataBean.getUser());
        refreshDriverStats();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainPresenter2) mPresenter).getUnreadMsgCount();
        // The unread count is requested on every resume. On the first resume the tiles come from
        // the cached user and the promotion check runs; on later resumes the presenter is asked
        // for user info instead.
        if (initialLoad) {
            refreshDriverStats();
            showPromotionIfNeeded();
        } else {
            ((MainPresenter2) mPresenter).getUserInfo();
        }
    }

    private void handleBackPress() {
        // Shifts the two-slot window left so slot 0 holds the previous press, then records this
        // press in the last slot.
        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        // Example: presses at uptime 10000 and 11500 give 10000 >= 11500 - 2000 = 9500, so the app
        // exits; a second press at 12500 would compare 10000 with 10500 and only show the hint.
        if (backPressTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            LogUtil.log();

            // Stops the GD location, Redis and config services before closing every activity in
            // ActivityStack and ending the process with System.exit.
            Intent intent = new Intent(getApplicationContext(), GDLocationService.class);
            stopService(intent);
            intent = new Intent(getApplicationContext(), RedisService.class);
            stopService(intent);
            intent = new Intent(getApplicationContext(), ConfigService.class);
            stopService(intent);

            ActivityStack.getInstance().finishAll();
            System.exit(0);
        } else {
            ToastUtils.show(this, getString(R.string.press_back_again_to_exit));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Only the back key is handled here, and for it the method returns false; every other key
        // goes to the superclass and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the current user's car status reads 1, the back key only shows a toast and
            // never reaches the exit check.
            if (App.getCurrentUser().getCar_status().getStasus() == 1) {
                ToastUtils.show(getApplicationContext(), getString(R.string.to_exit_carout));
            } else handleBackPress();
        } else b = super.onKeyDown(keyCode, event);
        return b;
    }

    public void showUnreadCount(int count) {
        // Example: 0 or a negative count hides the badge and leaves its text alone; 42 shows "42";
        // 150 shows "99+".
        tvUnreadMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0 && count <= 99) {
            tvUnreadMsgCount.setText(Integer.toString(count));
        } else if (count > 99) {
            tvUnreadMsgCount.setText("99+");
        }
    }

    private void showPromotionIfNeeded() {
        // Loads the cached ad list from preferences and keeps it in adList even when no popup is
        // shown, since the carousel reads it.
        adList = (List<TopromoteBean.DataBean.AdDataBean>) SpUtils.getSerializable(getBaseContext(), "TopromoteBean");
        // The popup appears only when the stored show_info flag is true and the list has at least
        // one item; closing the popup sets that flag to false.
        if ((boolean) SpUtils.getValue(this, "show_info", false)&&adList!=null && adList.size() > 0) {
            showPromotion();
        }
    }

    /**
     * 展示广告布局
     */
    public void showPromotion() {
        // The popup and pager are built once and reused, so later calls only show the popup again.
        if (promotionPopup == null) {
            promotionPopup = new DimPopupWindow(this)
            .setLayoutId(R.layout.activity_promotion_advertising)
            .build();
            adPager = (ViewPager) promotionPopup.getContentView().findViewById(R.id.id_viewpager);
            adPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
            if (adList != null && adList.size() > 0) {
            // Keeping as many offscreen pages as there are ads keeps every ad page built while the
            // carousel moves; the adapter is set only for a non-empty list.
            adPager.setOffscreenPageLimit(adList.size());
            adPager.setAdapter(new AdvertisingAdapter(this, adList));
            }
            // The close button stores show_info as false, so showPromotionIfNeeded skips the popup
            // from then on, and it drops the popup so a later showPromotion builds a fresh one.
            promotionPopup.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.putValue(MainMainActivity.this, "show_info", false);
                if (promotionPopup != null) {
                promotionPopup.dismiss();
                }
                promotionPopup = null;
            }
            });
        }
        promotionPopup.show();
    }

    @Override
    public void onIndexChanged(int index) {
        // Only indexes 2, 4, 7 and 16 are handled; any other index does nothing.
        if (index == 2) {
            // For index 2 the service type is set on the object that App.getCurrentUser() returns,
            // and then the user field is stored with App.setUser.
            App.getCurrentUser().getCar_status().setService_type(2);
            App.setUser(user);
            // Routing shared with index 7: when express owner certify is not 1, the user goes to
            // DriverAuth2Aty if the first certify step is 3, else to DriverAuthNext2Aty if the
            // second step is 3; otherwise the presenter is asked for the "expressbus" status.
            if (App.getCurrentUser().getExpress_owner_certify() != 1) {
                if (App.getCurrentUser().getExpress_certify_one() == 3) {//跳转认证
                    Intent intent = new Intent(this, DriverAuth2Aty.class);
                    intent.putExtra("from", "driverfragment");
                    startActivity(intent);
                } else if (App.getCurrentUser().getExpress_certify_two() == 3) {//跳转车辆认证
                    Intent intent = new Intent(this, DriverAuthNext2Aty.class);
                    intent.putExtra("from", "driverfragment");
                    startActivity(intent);
                } else {//车主认证状态信息
                    ((MainPresenter2) mPresenter).getCertificationStatus("expressbus");
                }
            } else {//认证 我要抢单
                // With certify value 1, switches to MainActivity with the slide animation and
                // finishes this screen.
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        } else if (index == 4) {//代驾 跳转
            // A daijia state of 4 opens SubstituteActivity and finishes; any other state records
            // service type 4 and opens SubstituteAuthenticationAty while this screen stays.
            if (App.getCurrentUser().getDaijia_state() == 4) {//认证 我要抢单
                Intent intent = new Intent(this, SubstituteActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            } else {
                user.getCar_status().setService_type(4);
                App.setUser(user);
                startActivity(new Intent(this, SubstituteAuthenticationAty.class));
            }
        } else if (index == 7) {
                user.getCar_status().setService_type(7);
                App.setUser(user);
                // Same checks as index 2, but a certified user stays here and the presenter's
                // updateStatus is called instead of switching activity.
                if (App.getCurrentUser().getExpress_owner_certify() != 1) {
                    if (App.getCurrentUser().getExpress_certify_one() == 3) {//跳转认证
                        Intent intent = new Intent(getBaseContext(), DriverAuth2Aty.class);
                        intent.putExtra("from", "driverfragment");
                        startActivity(intent);
                    } else if (App.getCurrentUser().getExpress_certify_two() == 3) {//跳转车辆认证
                        Intent intent = new Intent(getBaseContext(), DriverAuthNext2Aty.class);
                        intent.putExtra("from", "driverfragment");
                        startActivity(intent);
                    } else {//车主认证状态信息
                        ((MainPresenter2) mPresenter).getCertificationStatus("expressbus");
                    }
                } else {//已认证 状态修改
                    ((MainPresenter2) mPresenter).updateStatus();
                }
        } else if (index == 16) {// 城际包车
            user.getCar_status().setService_type(16);//服务类型
            App.setUser(user);
            // Router.route resolves the string route to an object that is cast to Intent; this
            // screen finishes after starting it.
            Intent intent = (Intent) Router.route(getBaseContext(), "activity://app.InterCityBusAty");
            startActivity(intent);
            finish();
        }
    }

    public void exitWithAnimation() {
        // Sets the slide transition and closes this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @OnClick({R.id.title_bar_left_menu, R.id.title_bar_right_menu, R.id.tv_usergrade_rule,R.id.iv_add,R.id.iv_join})
    public void onClick(View view) {
        // Dispatches on the clicked view's id, matching the five ids listed in @OnClick and wired
        // by the ViewBinder.
        switch (view.getId()) {
            case R.id.title_bar_left_menu://个人中心
                startActivity(new Intent(this, MineCenterActivity.class));
                break;
            case R.id.title_bar_right_menu://消息
                startActivity(new Intent(this, MyMessageAty.class));
                break;
            case R.id.tv_usergrade_rule://规则
                // Router.route returns an object cast to Intent, which carries the extra type 28.
                Intent intent5 = (Intent) Router.route(this, "activity://app.AboutAty");
                intent5.putExtra("type", 28);
                startActivity(intent5);
                break;
            case R.id.iv_add://服务类型首页
                // iv_add and iv_join both open the service-type popup with the stored
                // serviceTypeId and 0.
                showServiceTypePopup(serviceTypeId,0);
                break;
            case R.id.iv_join:
                showServiceTypePopup(serviceTypeId,0);
                break;
        }
    }

    /**
     * 认证状态
     * @param bean
     * @param from
     */
    public void onCertifyStatus(CertificationstatusBean.DataBean bean, String from) {
        // Only "expressbus" and "specialtrain" are handled; any other from value does nothing.
        if ("expressbus".equals(from)) {
            // Copies both step states and the first step's certify id into the express fields,
            // saves the user, and stores the two certify objects in preferences before opening
            // ReauthenticationAty.
            user.setExpress_certify_one(bean.getCertify_one().getState());
            user.setExpress_certify_two(bean.getCertify_two().getState());
            user.setExpress_certify_id(bean.getCertify_one().getCertify_id());
            App.setUser(user);
            SpUtils.putSerializable(this, "beanOne", bean.getCertify_one());
            SpUtils.putSerializable(this, "beanTwo", bean.getCertify_two());
            Intent intent = new Intent(this, ReauthenticationAty.class);
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
        } else if ("specialtrain".equals(from)) {
            // Same steps for the tailored taxi state, using the special-prefixed preference keys
            // and a different from extra.
            user.getTailored_taxi_certify_state().setCertify_one(bean.getCertify_one().getState());
            user.getTailored_taxi_certify_state().setCertify_two(bean.getCertify_two().getState());
            user.getTailored_taxi_certify_state().setCertify_id(bean.getCertify_one().getCertify_id());
            App.setUser(user);
            SpUtils.putSerializable(this, "specialbeanOne", bean.getCertify_one());
            SpUtils.putSerializable(this, "specialbeanTwo", bean.getCertify_two());
            Intent intent = new Intent(this, ReauthenticationAty.class);
            intent.putExtra("from", "specialdriverfragment");
            startActivity(intent);
        }
    }

    /**
     * 登录IM
     */
    public void loginIm() {
        // The IM id is the user's mobile phone number; the signature comes from preferences under
        // user_sig.
        UserInfo.getInstance().setId(App.getCurrentUser().getMobile_phone());
        UserInfo.getInstance().setUserSig((String) SpUtils.getValue(getApplicationContext(), "user_sig", ""));
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        //被踢下线回调
                    }


                    // The dialog button calls loginIm again, which reads user_sig from preferences
                    // once more.
                    @Override
                    public void onUserSigExpired() {
                        //票据过期，需要重新登录
                        new NotifyDialog().show(getString(R.string.im_tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginIm();
                            }
                        });

                    }
                })
                .setConnectionListener(new TIMConnListener() {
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

        // The registrar's return value is not kept, while each of the next three stages replaces
        // userConfig with what it returns, in this order.
        UserConfigRegistrar.getInstance().apply(userConfig);
        userConfig = UserConfigWrapper.getInstance().apply(userConfig);
        userConfig = UserConfigDecorator.getInstance().apply(userConfig);
        userConfig = UserConfigInterceptor.getInstance().apply(userConfig);
        // The finished config is set on TIMManager before login starts.
        TIMManager.getInstance().setUserConfig(userConfig);
        // This activity is passed as the TIMCallBack, so onSuccess or onError below receives the
        // outcome.
        ImLogin.login(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);

    }

    @Override
    public void onError(int code, String desc) {
        // Code 6200 shows a dialog whose button starts loginIm again. Code 6208 shows a dialog
        // whose button does nothing further. All other codes are ignored.
        switch (code) {
            case 6200:
                new NotifyDialog().show(desc, getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginIm();
                    }
                });
                break;
            case 6208:
                new NotifyDialog().show(getString(R.string.im_kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                break;
        }
    }

    @Override
    public void onSuccess() {
        // After login succeeds, sessions are initialised and the chat nickname and avatar are set
        // from the current user, each through a new ChatManager.
        ImSessionHelper.init();
        UserConfigInterceptor.getInstance();
        //初始化聊天界面名字和头像
        new ChatManager().setNickname(App.getCurrentUser().getNickname());
        new ChatManager().setAvatar(App.getCurrentUser().getAvatar());

    }
}
