/*
 * Shows an incoming-order pop-up that can light the screen and appear over the lock screen, then
 * loads the order through PopOrderPresenter using the ids from the intent and the last stored
 * position. showOrder fills the card from an OrdersBean, wires the buttons and queues a spoken
 * announcement. The fields carry state between calls: serviceType, set in handleIntent, is read
 * later by showOrder and by the click handler; messageBuilder is reused first for the on-screen
 * text and then for the spoken text; and at most one countdown timer exists at a time. Views must
 * be bound before handleIntent runs, because the load may lead to showOrder.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.PopOrderPresenter;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeFormatUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusStrokeOrderActivity;

public class PopOrderActivity extends Activity  {
    /**
     * Text-to-speech helper, created lazily in handleIntent; showOrder calls it without a null
     * check, so handleIntent must have run first.
     */
    protected TtsController toastHelper;
    private PopOrderPresenter orderPresenter;
    /**
     * Countdown for the current order, used only for friend-shake orders; cancelled on a new
     * intent, on a new showOrder and in onDestroy.
     */
    private CountDownTimer timer;

    private TextView timeView, startView, endView, orderTypeView, orderInfoView, commitView;
    private RelativeLayout timeLayout;
    private ImageView closeView;
    /**
     * 标准消息内容拼接
     */
    private StringBuilder messageBuilder;

    /**
     * Copied from the intent's "serviceType" extra, 0 if absent. Values 2, 3 and 4 show a price
     * line, 12 shows distances only, 2 and 4 choose the screen opened by the commit button, and
     * any other value leaves both untouched.
     */
    private int serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags together light the screen, keep it on, and show the window over the
        // keyguard, so a new order is visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_pop_order);
        // Views are bound before handleIntent, because the order it requests is later drawn into
        // them.
        initViews();
        handleIntent(getIntent());
    }

    private void initViews() {
        timeView = findViewById(R.id.tv_time);
        startView = findViewById(R.id.tv_start);
        endView = findViewById(R.id.tv_end);
        orderTypeView = findViewById(R.id.tv_order_type);
        orderInfoView = findViewById(R.id.tv_order_info);
        timeLayout = findViewById(R.id.rl_time);
        commitView = findViewById(R.id.iv_commit);
        closeView = findViewById(R.id.iv_close);
    }

    /**
     * Runs for the first intent and for each later one; the lazy checks reuse one TTS helper and
     * one presenter across calls.
     */
    protected void handleIntent(Intent intent) {
        if (toastHelper == null) {
            toastHelper = TtsController.getInstance(getApplicationContext());
        }
        if (orderPresenter == null) {
            orderPresenter = new PopOrderPresenter();
            orderPresenter.attachView(PopOrderActivity.this);
        }
        // A countdown left from the previous order would otherwise keep ticking and could open
        // that order's detail screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        int mStrokeId, mPassengersOrderId;
        // Missing extras read as 0, and those zeros are passed to the presenter unchanged.
        mStrokeId = intent.getIntExtra("strokeId", 0);
        mPassengersOrderId = intent.getIntExtra("orderId", 0);
        serviceType = intent.getIntExtra("serviceType", 0);

        // The position is stored as text under "lat" and "lon"; an empty default becomes 0.
        double mLat = parseCoordinate((String) SpUtils.getValue(getApplicationContext(), "lat", ""));
        double mLon = parseCoordinate((String) SpUtils.getValue(getApplicationContext(), "lon", ""));

        orderPresenter.loadPassengerOrders(mStrokeId, serviceType, mLat, mLon, mPassengersOrderId);
    }

    /**
     * Turns a stored coordinate into a double. For example, "30.25" gives 30.25 and "" gives 0.
     * Any other non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    private static double parseCoordinate(String value) {
        // A position that has not been stored yet falls back to 0.
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * When a later intent reaches this existing instance, it goes through the same path as the
     * first one and loads the new order.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.log();
        handleIntent(intent);
    }

    /**
     * Fills the pop-up for one order. The order type decides the label, whether the time row is
     * shown and the button text. serviceType decides the info line. The countdown and the spoken
     * text are rebuilt on every call.
     */
    public void showOrder(OrdersBean orderDetailsBean, int strokeId) {
        if (timer != null) {
            timer.cancel();
        }
        // Runs for 12 s with a tick every second; l / 1000 truncates, so 11999 ms left shows
        // "11s".
        timer = new CountDownTimer(12000, 1000) {
            @Override
            public void onTick(long l) {
                commitView.setText(getString(R.string.start_stroke) + "\n" + l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the express order detail opens for strokeId; this
                // pop-up itself stays open.
                ExpressbusOrderDetailActivity.start(PopOrderActivity.this, strokeId);
            }
        };

        // The friend-shake flag takes priority over the appointment flag. is_appointment 0 means a
        // real-time order, and any other value shows the appointment time row.
        if (orderDetailsBean.getIs_friendshake() == 1) {
            orderTypeView.setText(getString(R.string.shark_order));
            timeLayout.setVisibility(View.GONE);
            commitView.setText(getString(R.string.show_detail));
        } else if (orderDetailsBean.getIs_appointment() == 0) {
            orderTypeView.setText(getString(R.string.real_time_order));
            timeLayout.setVisibility(View.GONE);
            commitView.setText(getString(R.string.start_stroke));
        } else {
            orderTypeView.setText(getString(R.string.appointment_order));
            timeLayout.setVisibility(View.VISIBLE);
            commitView.setText(getString(R.string.show_detail));
        }
        if (messageBuilder == null) {
            messageBuilder = new StringBuilder();
        }
        // Clears the text left over from the previous order before the builder is reused.
        messageBuilder.delete(0, messageBuilder.length());
        if (orderDetailsBean.getIs_friendshake() == 1) {
            // The distance is divided by 1000.0 before formatting, so 2345 becomes 2.345 and is
            // then printed to two decimals, followed by the kilometer unit.
            messageBuilder.append(getString(R.string.away_from_you_two)).append(StringUtils.formatTwoDecimals(orderDetailsBean.getDistance() / 1000.0))
                    .append(getString(R.string.kilometer)).append("\n").append(getString(R.string.shark_remark));
            // The last argument rebuilds the same distance phrase that was appended above, so it
            // matches a substring of the message for the span styling.
            orderInfoView.setText(SpanUtils.applySpansWithFloatSize(
                    getApplicationContext(),
                    R.color.gray_333,
                    getResources().getDimension(R.dimen.dimen_25sp),
                    messageBuilder.toString(), getString(R.string.away_from_you_two) + StringUtils.formatTwoDecimals(orderDetailsBean.getDistance() / 1000.0) + getString(R.string.kilometer)));
        } else {
            // Price first, then the distance to the pickup and the whole trip length, both
            // converted with the same /1000.0 step.
            if (serviceType == 2 || serviceType == 3 || serviceType == 4) {
                messageBuilder.append(getString(R.string.about)).append(orderDetailsBean.getOffer_price()).append(getString(R.string.rmb_yuan))
                        .append("\n").append(getString(R.string.away_from_you_two)).append(StringUtils.formatTwoDecimals(orderDetailsBean.getDistance() / 1000.0)).append(
                        getString(R.string.kilometer)).append(getString(R.string.comma)).append(getString(R.string.all_stroke)).append(StringUtils.formatTwoDecimals(orderDetailsBean.getOffer_distance() / 1000.0)).
                        append(getString(R.string.kilometer));
                // The tip part is added only for a nonzero thank fee.
                if (orderDetailsBean.getThank_fee() != 0) {
                    messageBuilder.append(getString(R.string.comma)).append(getString(R.string.tip)).append(orderDetailsBean.getThank_fee()).append(getString(R.string.rmb_yuan));
                }
                // Here the highlighted substring is the offer price, turned into a string by
                // concatenation.
                orderInfoView.setText(SpanUtils.applySpansWithFloatSize(
                        getApplicationContext(),
                        R.color.colorAccent,
                        getResources().getDimension(R.dimen.dimen_25sp),
                        messageBuilder.toString(), orderDetailsBean.getOffer_price() + ""));
            } else if (serviceType == 12) {
                messageBuilder.append(getString(R.string.away_from_you_two)).append(StringUtils.formatTwoDecimals(orderDetailsBean.getDistance() / 1000.0)).append(
                        getString(R.string.kilometer)).append(getString(R.string.comma)).append(getString(R.string.all_stroke)).append(StringUtils.formatTwoDecimals(orderDetailsBean.getOffer_distance() / 1000.0)).
                        append(getString(R.string.kilometer));
                if (orderDetailsBean.getThank_fee() != 0) {
                    messageBuilder.append(getString(R.string.comma)).append(getString(R.string.tip)).append(orderDetailsBean.getThank_fee()).append(getString(R.string.rmb_yuan));
                }
                // Plain text without spans, because this service type has no price to highlight.
                orderInfoView.setText(messageBuilder.toString());
            }

        }
        // Set for every order, even when the time row is hidden; the timestamp is passed as a
        // string.
        timeView.setText(TimeFormatUtils.formatTimestamp("yyyy-MM-dd HH:mm", orderDetailsBean.getAppointment_time() + ""));
        startView.setText(orderDetailsBean.getOrigin());
        // Friend-shake orders hide the destination and are the only ones that start the countdown.
        if (orderDetailsBean.getIs_friendshake() == 1) {
            endView.setText("... ...");
           timer.start();
        } else {
            endView.setText(orderDetailsBean.getDestination());
        }
        // Replaced on each showOrder, so the click uses this order's strokeId but reads
        // serviceType when clicked. For 2, if both express screens are already on ActivityStack,
        // the stroke screen opens with mode 1; otherwise the detail screen opens. Every click
        // finishes the pop-up.
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serviceType == 2) {
                    if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())
                            && ActivityStack.hasActivity(ExpressbusStrokeOrderActivity.class.getName())) {
                        ExpressbusStrokeOrderActivity.start(PopOrderActivity.this, strokeId, 1);
                    } else {
                        ExpressbusOrderDetailActivity.start(PopOrderActivity.this, strokeId);
                    }
                } else if (serviceType == 4) {
                    SubstituteOrderDetailActivity.start(PopOrderActivity.this, strokeId);
                }
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The builder is cleared again and reused for the spoken text, which is worded apart from
        // the displayed lines.
        messageBuilder.delete(0, messageBuilder.length());
        if (orderDetailsBean.getIs_friendshake() == 1) {
            messageBuilder.append(getString(R.string.system_send_to_you)).append(getString(R.string.shark_order)).append(getString(R.string.comma)).append(getString(R.string.from)).append(orderDetailsBean.getOrigin()).append(getString(R.string.start_off)).append(
                    getString(R.string.away_from_you)).append(StringUtils.formatTwoDecimals(orderDetailsBean.getDistance() / 1000.0)).append(getString(R.string.kilometer));
        } else {
            messageBuilder.append(getString(R.string.system_send_to_you)).append(orderDetailsBean.getIs_appointment() == 0 ? getString(R.string.real_time) : getString(R.string.appointment)).append(
                    getString(R.string.order)).append(getString(R.string.comma)).append(getString(R.string.from)).append(orderDetailsBean.getOrigin()).append(getString(R.string.comma)).append(getString(R.string.to))
                    .append(orderDetailsBean.getDestination()).append(getString(R.string.away_from_you)).append(StringUtils.formatTwoDecimals(orderDetailsBean.getDistance() / 1000.0)).append(getString(R.string.kilometer));
        }
        // Queues the announcement with the TTS helper.
        toastHelper.enqueueText(messageBuilder.toString());
    }

    /**
     * Detaching the presenter and cancelling the timer keep them from acting on this activity
     * after it is gone; in particular, onFinish can no longer open the detail screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }

    }
}
