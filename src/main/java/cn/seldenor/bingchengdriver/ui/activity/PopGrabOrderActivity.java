/*
 * Shows one offered order as a full-screen popup that wakes the device and appears over the lock
 * screen. It reads the order aloud and lets the user grab it within 12 seconds. onCreate and
 * onNewIntent both go through handleIntent, which resets the timer and the grabbed flag before
 * showOrder renders the new order, so a reused window never mixes two orders. Grab taps go to
 * GrabOrderPresenter.grabOrder. openOrderDetail and showFailure are the public hooks for the
 * outcome: one opens a detail screen chosen by serviceType, and the other shows a popup whose
 * dismissal closes the activity.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.GrabOrderPresenter;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderListBean;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeFormatUtils;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;

/**
 * 抢单弹窗
 */
public class PopGrabOrderActivity extends Activity {

    protected TtsController voicePlayer;
    private GrabOrderPresenter grabPresenter;
    private TextView timeView;
    private TextView startView;
    private TextView endView;
    private RelativeLayout timeLayout;
    private TextView orderTypeView;
    private TextView orderInfoView;
    private TextView commitView;
    private ImageView closeView;
    //订单类型
    private int serviceType;
    private CountDownTimer countDownTimer;//自动取消倒计时
    /**
     * Shared by the grab button and the timer. Once it is true, the timer shows the grabbing text
     * and no longer closes the window when it ends.
     */
    private boolean grabbed;//是否已经点击抢单
    /**
     * Reused for both the spoken text and the info text, and cleared before each use.
     */
    private StringBuilder infoBuilder;//订单信息
    private DimPopupWindow failurePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let an order that arrives while the phone is asleep or locked turn the
        // screen on, keep it on and show above the keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        setContentView(R.layout.activity_pop_grab_order);
        bindViews();
        handleIntent(getIntent());
    }

    private void bindViews() {
        timeView = (TextView) findViewById(R.id.tv_time);
        startView = (TextView) findViewById(R.id.tv_start);
        endView = (TextView) findViewById(R.id.tv_end);
        orderTypeView = (TextView) findViewById(R.id.tv_order_type);
        orderInfoView = (TextView) findViewById(R.id.tv_order_info);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        commitView = (TextView) findViewById(R.id.iv_commit);
        closeView = (ImageView) findViewById(R.id.iv_close);
    }

    protected void handleIntent(Intent intent) {
        // The TTS controller comes from the application context and the presenter is attached only
        // once, so later intents reuse both.
        if (voicePlayer == null) {
            voicePlayer = TtsController.getInstance(getApplicationContext());
        }
        if (grabPresenter == null) {
            grabPresenter = new GrabOrderPresenter();
            grabPresenter.attachView(this);
        }
        // Cancelling the previous countdown keeps its onFinish from closing the window while the
        // new order is shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        grabbed = false;
        serviceType = intent.getIntExtra("serviceType", 0);
        // Expects a serviceType extra, which defaults to 0 when absent, and a parcelable dataBean
        // that showOrder dereferences directly.
        showOrder(intent.<OrderListBean.DataBean.OrdersBean>getParcelableExtra("dataBean"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.log();
        handleIntent(intent);
    }

    /**
     * 展示订单信息
     */
    private void showOrder(final OrderListBean.DataBean.OrdersBean order) {
        //语音播放
        if (infoBuilder == null) {
            infoBuilder = new StringBuilder();
        }
        infoBuilder.delete(0, infoBuilder.length());
        // Distance comes as a string in metres: "2345" becomes 2.345 before two-decimal
        // formatting, and a non-numeric value throws NumberFormatException.
        infoBuilder
                .append(getString(R.string.system_recommend_to_you))
                .append(order.getIs_appointment() == 0 ? getString(R.string.real_time) : getString(R.string.appointment))
                .append(getString(R.string.order))
                .append(getString(R.string.comma))
                .append(getString(R.string.from))
                .append(order.getOrigin())
                .append(getString(R.string.comma))
                .append(getString(R.string.to))
                .append(order.getDestination())
                .append(getString(R.string.away_from_you))
                .append(StringUtils.formatTwoDecimals(Double.parseDouble(order.getDistance())/1000))
                .append(getString(R.string.kilometer));
        voicePlayer.enqueueText(infoBuilder.toString());

        // is_appointment 0 means an immediate order and hides the time row; any other value shows
        // it.
        if (order.getIs_appointment() == 0) {
            //即时订单
            timeLayout.setVisibility(View.GONE);
            orderTypeView.setText(getString(R.string.real_time_order));
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            orderTypeView.setText(getString(R.string.appointment_order));
        }

        infoBuilder.delete(0, infoBuilder.length());
        // Types 2, 3 and 4 show the price, which goes to SpanUtils with colorAccent and
        // dimen_25sp, plus the distance and trip length. Type 12 shows the same text without a
        // price. Any other type leaves orderInfoView with whatever text it already had.
        if (serviceType == 2 || serviceType == 3 || serviceType == 4) {
            infoBuilder
                    .append(getString(R.string.about))
                    .append(order.getOffer_price())
                    .append(getString(R.string.rmb_yuan))
                    .append("\n")
                    .append(getString(R.string.away_from_you_two))
                    .append(StringUtils.formatTwoDecimals(Double.parseDouble(order.getDistance())/1000))
                    .append(getString(R.string.kilometer))
                    .append(getString(R.string.comma))
                    .append(getString(R.string.all_stroke))
                    .append(StringUtils.formatTwoDecimals(Double.parseDouble(order.getOffer_distance())/1000))
                    .append(getString(R.string.kilometer));

            // The tip is added only when thank_fee is non-zero.
            if (order.getThank_fee() != 0.0f) {
                infoBuilder
                        .append(getString(R.string.comma))
                        .append(getString(R.string.tip))
                        .append(order.getThank_fee())
                        .append(getString(R.string.rmb_yuan));
            }

            orderInfoView.setText(SpanUtils.applySpansWithFloatSize(getApplicationContext(),
                    R.color.colorAccent,
                    getResources().getDimension(R.dimen.dimen_25sp),
                    infoBuilder.toString(),
                    order.getOffer_price()));
        } else if (serviceType == 12) {
            infoBuilder
                    .append(getString(R.string.away_from_you_two))
                    .append(StringUtils.formatTwoDecimals(Double.parseDouble(order.getDistance())/1000))
                    .append(getString(R.string.kilometer))
                    .append(getString(R.string.comma))
                    .append(getString(R.string.all_stroke))
                    .append(StringUtils.formatTwoDecimals(Double.parseDouble(order.getOffer_distance())/1000))
                    .append(getString(R.string.kilometer));

            if (order.getThank_fee() != 0.0f) {
                infoBuilder
                        .append(getString(R.string.comma))
                        .append(getString(R.string.tip))
                        .append(order.getThank_fee())
                        .append(getString(R.string.rmb_yuan));
            }

            orderInfoView.setText(infoBuilder.toString());
        }
        timeView.setText(TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", order.getAppointment_time()));
        startView.setText(order.getOrigin());
        endView.setText(order.getDestination());
        // The listeners are set again for every order so that they capture the current order's id.
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting grabbed before the request keeps the timer from closing the window while
                // the result is pending.
                grabbed = true;
                grabPresenter.grabOrder(order.getOrder_id(), serviceType);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //开始倒计时
        countDownTimer = new CountDownTimer(12000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!grabbed) {
                    commitView.setText(getString(R.string.grab_order_right_now) + '\n' + (millisUntilFinished / 1000) + 's');
                } else {
                    commitView.setText(R.string.grabing_order);
                }
            }

            @Override
            public void onFinish() {
                //自动关闭弹窗
                if (!grabbed) {
                    finish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 跳转到订单详情页
     */
    public void openOrderDetail(int order_id) {
        // Only types 2 and 4 have a detail screen here; for any other type the call does nothing.
        if (serviceType == 2) {
            ExpressbusOrderDetailActivity.start(this, order_id);
        } else if (serviceType == 4) {
            //代驾
            SubstituteOrderDetailActivity.start(this, order_id);
        }
    }

    /**
     * 抢单失败
     */
    public void showFailure(String message) {
        // The failure popup is built once, and its close icon dismisses it.
        if (failurePopup == null) {
            failurePopup = new DimPopupWindow(this)
                    .setLayoutId(R.layout.expressbus_dialog_eb_grab_order_failure)
                    .setGravity(Gravity.CENTER)
                    .build();
            failurePopup.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failurePopup.dismiss();
                }
            });

            failurePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal clears the field and finishes the activity, so closing the failure
                    // message also closes this window.
                    failurePopup = null;
                    finish();
                }
            });
        }
        // An empty or null message keeps the text already in the layout's tv_error_desc.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) failurePopup.getContentView().findViewById(R.id.tv_error_desc)).setText(message);
        }
        failurePopup.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks and onFinish do not run after destruction, then
        // detaches the view from the presenter.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (grabPresenter != null) {
            grabPresenter.detachView();
        }
    }
}
