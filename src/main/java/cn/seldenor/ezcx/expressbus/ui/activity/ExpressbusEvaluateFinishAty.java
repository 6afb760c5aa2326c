/*
 * Runs the driver's end-of-trip evaluation screen for one stroke, which is given by its id and a
 * display type. initData reads the intent extras and asks the presenter for the stroke's orders.
 * The presenter answers through bindOrders, which stores the list, sets hasService and the button
 * layout, picks the current order and hands it to bindOrder. For status 133, bindOrder shows the
 * star-and-tag form; for any other status it shows the passenger's recorded comment. Submitting
 * joins the selected tags with commas and passes them, the star rating and the remark to the
 * presenter. Back and commit share one exit route, chosen by hasService.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.adapter.EvaluateGridView2Adapter;
import cn.seldenor.ezcx.expressbus.adapter.EvaluateGridViewAdapter;
import cn.seldenor.ezcx.expressbus.adapter.RoutePassengerListAdapter;
import cn.seldenor.ezcx.expressbus.bean.EvaluateBean;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusEvaluateFinishPresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼车 评价界面
 */

public class ExpressbusEvaluateFinishAty extends BaseActivity implements View.OnClickListener {

    HeadLayout headLayout;
    CircleImageView avatarView;
    TextView nameText;

    TextView startAddressText;
    TextView endAddressText;
    ImageView telView;
    ImageView chatView;

    /**
     * Tag labels split from the current order's recorded comment; bindOrder replaces this list on
     * every bind.
     */
    List<String> labels = new ArrayList<>();

    TextView priceText;
    TextView detailedText;

    XLHRatingBar passengerRatingBar;
    TextView passengerRemarkText;
    RecyclerView passengerEvaluatingList;

    Button commitButton;
    Button laterButton;

    LinearLayout tongcheLayout;
    RecyclerView passengerList;
    RoutePassengerListAdapter passengerAdapter;
    EvaluateGridView2Adapter passengerTagAdapter;

    LinearLayout evaluatedLayout;
    LinearLayout unevaluatedLayout;

    XLHRatingBar driverRatingBar;
    EditText remarkEdit;
    Button evaluatingCommitButton;

    LinearLayout evaluateLayout;
    TextView ratingRemarkText;

    RecyclerView evaluatingList;

    /**
     * Adapter for the six selectable tags in evaluateBeans; it is created once in initData and
     * refreshed after every toggle or reset.
     */
    private EvaluateGridViewAdapter gridAdapter;
    List<EvaluateBean> evaluateBeans = new ArrayList<>();
    /**
     * Star count sent on submit. It starts at 5, the rating bar listener updates it, and bindOrder
     * puts it back to 5 for status 133.
     */
    int rating = 5;
    List<OrdersBean> orders = new ArrayList<>();
    /**
     * Order currently on screen. It stays null until bindOrders finds one, and onClick does
     * nothing while it is null.
     */
    OrdersBean order;
    int strokeId = 0;
    /**
     * Size of the last list passed to bindOrders; it starts at 1 before any load.
     */
    int orderCount = 1;
    /**
     * Read from the "type" extra; 10 hides both bottom buttons in bindOrders.
     */
    int type = 0;
    /**
     * Set to 1 by bindOrders when any order has is_service 1. Nothing resets it to 0, so it stays
     * 1 across reloads and sends every exit to the order detail screen.
     */
    int hasService = 0;
    /**
     * Built on first use in callPhone and kept for later calls.
     */
    private DimPopupWindow phonePopup;

    /**
     * Puts the stroke id under "mStrokeId" and the type under "type"; initData reads both keys
     * back with 0 as the default.
     */
    public static void start(Context context, int strokeId, int type) {
        Intent intent = new Intent(context, ExpressbusEvaluateFinishAty.class);
        intent.putExtra("mStrokeId", strokeId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_evaluate_finish;
    }

    /**
     * Finds every view and wires the click handlers. The rating listener keeps the caption and the
     * tag grid in step with the stars. Both header actions refer to strokeId, which initData fills
     * in.
     */
    @Override
    protected void initView() {
        super.initView();
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.iv_name);
        startAddressText = (TextView) findViewById(R.id.tv_start_address);
        endAddressText = (TextView) findViewById(R.id.tv_end_address);
        telView = (ImageView) findViewById(R.id.iv_tel);
        chatView = (ImageView) findViewById(R.id.iv_chat);
        priceText = (TextView) findViewById(R.id.route_price);
        detailedText = (TextView) findViewById(R.id.route_detailed);
        passengerRatingBar = (XLHRatingBar) findViewById(R.id.passenger_xin);
        passengerRemarkText = (TextView) findViewById(R.id.evaluating_passenger_remark);
        passengerEvaluatingList = (RecyclerView) findViewById(R.id.rv_passenger_evaluating);
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        laterButton = (Button) findViewById(R.id.btn_evaluate_later);
        tongcheLayout = (LinearLayout) findViewById(R.id.ll_tongche);
        passengerList = (RecyclerView) findViewById(R.id.rv_passenger);
        evaluatedLayout = (LinearLayout) findViewById(R.id.yipingjia);
        unevaluatedLayout = (LinearLayout) findViewById(R.id.weipingjia);
        driverRatingBar = (XLHRatingBar) findViewById(R.id.driver_xin);
        remarkEdit = (EditText) findViewById(R.id.et_evaluate_remark);
        evaluatingCommitButton = (Button) findViewById(R.id.btn_evaluating_commit);
        evaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
        ratingRemarkText = (TextView) findViewById(R.id.xin_remark);
        evaluatingList = (RecyclerView) findViewById(R.id.rv_evaluating);
        // Every one of these buttons is routed through onClick, and onClick checks the view id.
        commitButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        detailedText.setOnClickListener(this);
        // The phone and chat icons start hidden and get no click listener here, so the iv_tel and
        // iv_chat branches in onClick run only if those views are wired elsewhere.
        telView.setVisibility(View.GONE);
        chatView.setVisibility(View.GONE);
        evaluatingCommitButton.setOnClickListener(this);
        // The header's right text opens the order-finish screen for the same stroke.
        headLayout.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                ExpressbusOrderFinishActivity.start(ExpressbusEvaluateFinishAty.this, strokeId);
            }
        });
        headLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // With a service order present, the order detail screen is resumed: a broadcast is
                // sent if it is already on the activity stack, otherwise it is started fresh. Then
                // this screen closes. Without one, every activity above the main activity is
                // cleared, or if there is no main activity the whole stack is cleared and the main
                // activity is routed to.
                if (hasService == 1) {
                    if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                        sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
                    } else {
                        ExpressbusOrderDetailActivity.start(ExpressbusEvaluateFinishAty.this, strokeId);
                    }
                    finish();
                } else {
                    if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                        ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                    } else {
                        ActivityStack.getInstance().finishAll();
                        Intent intent = (Intent) Router.route(ExpressbusEvaluateFinishAty.this, "activity://app.MainActivity");
                        startActivity(intent);
                    }
                }
            }
        });
        // The tag grid starts visible to match the default five-star rating.
        evaluateLayout.setVisibility(View.VISIBLE);
        driverRatingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int i) {
                // The caption follows the star count. Tags are offered only for 4 or 5 stars; 1 to
                // 3 hide the grid. Any tags selected earlier stay selected while hidden and are
                // still sent on submit.
                rating = i;
                if (rating == 1) {
                    ratingRemarkText.setText(getString(R.string.evaluating_one));
                    evaluateLayout.setVisibility(View.GONE);
                } else if (rating == 2) {
                    ratingRemarkText.setText(getString(R.string.evaluating_two));
                    evaluateLayout.setVisibility(View.GONE);
                } else if (rating == 3) {
                    ratingRemarkText.setText(getString(R.string.evaluating_three));
                    evaluateLayout.setVisibility(View.GONE);
                } else if (rating == 4) {
                    ratingRemarkText.setText(getString(R.string.evaluating_four));
                    evaluateLayout.setVisibility(View.VISIBLE);
                } else if (rating == 5) {
                    ratingRemarkText.setText(getString(R.string.evaluating_five));
                    evaluateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then the same exit route used by the header back
        // button and the commit button.
        super.onBackPressed();
        if (hasService == 1) {
            if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
            } else {
                ExpressbusOrderDetailActivity.start(ExpressbusEvaluateFinishAty.this, strokeId);
            }
            finish();
        } else {
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
            } else {
                ActivityStack.getInstance().finishAll();
                Intent intent = (Intent) Router.route(ExpressbusEvaluateFinishAty.this, "activity://app.MainActivity");
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the extras before loading, because strokeId is the key for the presenter request.
     * Passing orderId 0 makes bindOrders fall back to the first order returned. It then builds the
     * six tag entries, all unselected.
     */
    @Override
    protected void initData() {
        super.initData();
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        type = getIntent().getIntExtra("type", 0);
        ((ExpressbusEvaluateFinishPresenter) mPresenter).loadOrders(strokeId, 0);

        EvaluateBean eb = new EvaluateBean();
        eb.setTitle(getString(R.string.evaluating_content_one));
        eb.setOnclick(false);
        evaluateBeans.add(eb);
        EvaluateBean eb1 = new EvaluateBean();
        eb1.setTitle(getString(R.string.evaluating_content_two));
        eb1.setOnclick(false);
        evaluateBeans.add(eb1);
        EvaluateBean eb2 = new EvaluateBean();
        eb2.setTitle(getString(R.string.evaluating_content_three));
        eb2.setOnclick(false);
        evaluateBeans.add(eb2);
        EvaluateBean eb3 = new EvaluateBean();
        eb3.setTitle(getString(R.string.evaluating_content_four));
        eb3.setOnclick(false);
        evaluateBeans.add(eb3);
        EvaluateBean eb4 = new EvaluateBean();
        eb4.setTitle(getString(R.string.evaluating_content_five));
        eb4.setOnclick(false);
        evaluateBeans.add(eb4);
        EvaluateBean eb5 = new EvaluateBean();
        eb5.setTitle(getString(R.string.evaluating_content_six));
        eb5.setOnclick(false);
        evaluateBeans.add(eb5);
        // A two-column grid: the six tags fill three rows.
        evaluatingList.setLayoutManager(new GridLayoutManager(ExpressbusEvaluateFinishAty.this, 2));
        gridAdapter = new EvaluateGridViewAdapter(ExpressbusEvaluateFinishAty.this, evaluateBeans, R.layout.expressbus_item_ride_evaluating);
        evaluatingList.setAdapter(gridAdapter);
        evaluatingList.addOnItemTouchListener(new OnRecyclerItemClickListener(evaluatingList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap flips the selected state of the tag at the tapped position, and the whole
                // grid is redrawn so the highlight matches.
                if (!evaluateBeans.get(vh.getLayoutPosition()).isOnclick()) {
                    evaluateBeans.get(vh.getLayoutPosition()).setOnclick(true);
                } else {
                    evaluateBeans.get(vh.getLayoutPosition()).setOnclick(false);
                }
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored until an order has been bound. This also blocks price detail,
        // navigation and submit during the first load.
        if (order != null) {
            // Opens the price breakdown for the current order id.
            if (view.getId() == R.id.route_detailed) {
                Intent intent = new Intent(ExpressbusEvaluateFinishAty.this, ExpressbusPriceDetailAty.class);
                intent.putExtra("order_id", order.getOrder_id());
                startActivity(intent);
            } else if (view.getId() == R.id.btn_evaluate_commit) {
                // The commit button here only navigates, by the same hasService-based route as the
                // back button.
                if (hasService == 1) {
                    if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                        sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
                    } else {
                        ExpressbusOrderDetailActivity.start(ExpressbusEvaluateFinishAty.this, strokeId);
                    }
                    finish();
                } else {
                    if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                        ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                    } else {
                        ActivityStack.getInstance().finishAll();
                        Intent intent = (Intent) Router.route(ExpressbusEvaluateFinishAty.this, "activity://app.MainActivity");
                        startActivity(intent);
                    }
                }
            } else if (view.getId() == R.id.btn_evaluate_later) {
                // "Evaluate later" sends the "refresh" broadcast and always returns to the main
                // activity, whatever hasService holds.
                sendBroadcast(new Intent("refresh"));
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                } else {
                    ActivityStack.getInstance().finishAll();
                    Intent intent = (Intent) Router.route(ExpressbusEvaluateFinishAty.this, "activity://app.MainActivity");
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.iv_tel) {
                // The phone number is chosen inside the popup's confirm handler, at tap time, so
                // the popup always uses the order that is current then.
                callPhone();
            } else if (view.getId() == R.id.iv_chat) {
                // Opens a one-to-one (C2C) chat routed by URI, using the passenger's mobile as the
                // identifier and their nickname as the title.
                Intent intent = (Intent) Router.route(ExpressbusEvaluateFinishAty.this, "activity://app.ChatActivity");
                intent.putExtra("identify", order.getMobile());
                intent.putExtra("nickName", order.getNickname());
                intent.putExtra("type", TIMConversationType.C2C);
                startActivity(intent);
            } else if (view.getId() == R.id.btn_evaluating_commit) {

                // rating starts at 5, and the listener's branches only cover 1 to 5.
                if (rating == 0) {
                    ToastUtils.show(getBaseContext(), getString(R.string.please_select_the_rating_star));
                    return;
                }
                // Joins the titles of the selected tags in list order with commas, and adds no
                // separator before the first. For example, selecting the first and third tags
                // gives "title1,title3", and selecting none gives an empty string. bindOrder later
                // splits a recorded label in this same format.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < evaluateBeans.size(); i++) {
                    if (evaluateBeans.get(i).isOnclick()) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(evaluateBeans.get(i).getTitle());
                    }
                }
                ((ExpressbusEvaluateFinishPresenter) mPresenter).submitEvaluation(order.getOrder_id(), rating, remarkEdit.getText().toString(), sb.toString());
            }
        }
    }

    /**
     * The popup is attached to whatever activity ActivityStack reports as current, not necessarily
     * this one. The confirm button dials the changed mobile when it is not blank and the regular
     * mobile otherwise, then dismisses.
     */
    private void callPhone() {
        Activity activity = ActivityStack.getCurrentActivity();
        // The listeners are registered only when the popup is first built; later calls just show
        // it again.
        if (phonePopup == null) {
            phonePopup = new DimPopupWindow(activity)
                    .setLayoutId(R.layout.pop_hint_phone)
                    .build();
            View popView = phonePopup.getContentView();
            popView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phonePopup.dismiss();
                    if (!StringUtils.isBlank(order.getChange_mobile())) {
                        callMobile2(order.getChange_mobile());
                    } else {
                        callMobile2(order.getMobile());
                    }
                }
            });
            popView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phonePopup.dismiss();
                }
            });
        }
        phonePopup.show();
    }

    /**
     * initPresenter hands this presenter to BaseActivity, and the mPresenter casts elsewhere in
     * this class depend on it being an ExpressbusEvaluateFinishPresenter.
     */
    protected ExpressbusEvaluateFinishPresenter createPresenter() {
        return new ExpressbusEvaluateFinishPresenter();
    }

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Presenter callback. It copies the list into the shared orders field, which the passenger
     * adapter also holds, so changes here show up there after notifyDataSetChanged. It then
     * derives hasService and the button labels, selects the order to show, binds it and sets up
     * the horizontal passenger strip.
     */
    public void bindOrders(List<OrdersBean> orders, int orderId) {
        this.orders.clear();
        this.orders.addAll(orders);
        // Only the first service order matters: one match is enough to set the flag.
        for (OrdersBean orders1 : this.orders) {
            if (orders1.getIs_service() == 1) {
                hasService = 1;
                break;
            }
        }
        orderCount = this.orders.size();

        // Type 10 hides both buttons. Otherwise a service order turns commit into "see off the
        // next passenger" and hides the later button. Without a service order, the buttons read
        // "continue to order" and "later".
        if (type == 10) {
            commitButton.setVisibility(View.GONE);
            laterButton.setVisibility(View.GONE);
        } else {
            commitButton.setVisibility(View.VISIBLE);
            laterButton.setVisibility(View.VISIBLE);
            if (hasService == 1) {
                commitButton.setText(getString(R.string.see_off_the_next_passenger));
                laterButton.setVisibility(View.GONE);
            } else {
                commitButton.setText(getString(R.string.continue_to_order));
                laterButton.setVisibility(View.VISIBLE);
            }
        }

        // When a non-zero orderId matches no order, order keeps whatever it held before, and that
        // value is what bindOrder receives. While order is still null, nothing is bound.
        if (orderId != 0) {
            for (OrdersBean ordersBean : this.orders
                    ) {
                if (ordersBean.getOrder_id() == orderId) {
                    order = ordersBean;
                    break;
                }
            }
        } else {
            // With orderId 0 the first order is taken; an empty list leaves order as it was.
            if (!this.orders.isEmpty()) {
                order = this.orders.get(0);
            }
        }
        // Stops before the passenger strip is created. This leaves passengerAdapter null, which
        // bindOrder(…, 1) relies on not being the case.
        if (order == null) {
            return;
        }
        bindOrder(order, 0);
        // The adapter is created once, over this.orders. Reloads only notify it, which works
        // because the list object is cleared and refilled in place, never replaced.
        if (passengerAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            passengerList.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            passengerAdapter = new RoutePassengerListAdapter(this, this.orders, R.layout.expressbus_item_passenger_list);
            passengerList.setAdapter(passengerAdapter);

        } else {
            passengerAdapter.notifyDataSetChanged();
        }
        // The fellow-passenger strip appears only when there are two or more orders and none is a
        // service order.
        if (this.orders.size() == 1) {
            tongcheLayout.setVisibility(View.GONE);
        } else {
            if (hasService == 1) {
                tongcheLayout.setVisibility(View.GONE);
            } else {
                tongcheLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows one order. Passing i of 1 first refreshes the passenger strip, which needs
     * passengerAdapter, so that path requires bindOrders to have built the strip already. The
     * argument then becomes the current order that onClick and submit use.
     */
    public void bindOrder(OrdersBean orders, int i) {
        if (i == 1) {
            passengerAdapter.notifyDataSetChanged();
        }
        order = orders;

        // Status 133 shows the unevaluated form and resets the stars, caption, tag grid and tag
        // selections to the five-star default. Every other status shows the evaluated summary.
        if (order.getStroke_status() == 133) {
            unevaluatedLayout.setVisibility(View.VISIBLE);
            evaluatedLayout.setVisibility(View.GONE);
            ratingRemarkText.setText(getString(R.string.evaluating_five));
            rating = 5;
            driverRatingBar.setCountSelected(5);
            evaluateLayout.setVisibility(View.VISIBLE);
            for (EvaluateBean bean : evaluateBeans) {
                bean.setOnclick(false);
            }
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        } else {
            evaluatedLayout.setVisibility(View.VISIBLE);
            unevaluatedLayout.setVisibility(View.GONE);
        }
        // Loads the avatar with a circular crop and skips the memory cache, so a changed avatar at
        // the same address is fetched again.
        Glide.with(this).load(order.getAvatar()).transform(new CircleCropTransformation(ExpressbusEvaluateFinishAty.this)).skipMemoryCache(true).into(avatarView);
        String phone;
        // The changed mobile takes priority over the regular mobile, the same priority callPhone
        // uses.
        if (TextUtils.isEmpty(order.getChange_mobile())) {
            phone = order.getMobile();
        } else {
            phone = order.getChange_mobile();
        }
        // Shows the label followed by the last four characters of the number. For example, a
        // number ending in 5678 displays the end-of-number text plus "5678". The number needs at
        // least four characters for this substring.
        nameText.setText(getString(R.string.end_of_number) + phone.substring(phone.length() - 4, phone.length()));
        startAddressText.setText(order.getOrigin());

        // For friend-shake orders, a blank destination is shown as "... ...". For other orders,
        // the destination is set exactly as it is.
        if (order.getIs_friendshake() == 1) {
            if (StringUtils.isBlank(order.getDestination())) {
                endAddressText.setText("... ...");
            } else {
                endAddressText.setText(order.getDestination());
            }
        } else {
            endAddressText.setText(order.getDestination());
        }
        // The text is the transaction price followed by the currency unit. The price number alone
        // is passed as the part to style.
        priceText.setText(SpanUtils.applySpans(this, 2, 30,
                order.getTransaction_price() + getString(R.string.rmb_yuan),
                new String[]{"" + order.getTransaction_price()}));

        // labels is filled only when the comment has a non-empty label; otherwise it is empty.
        // A label "A,B" becomes the fixed-size list [A, B], the
        // same comma format that is built on submit.
        OrdersBean.MyCommentBean comment = order.getMy_comment();
        labels = new ArrayList<>();
        if(comment != null){
            String label = comment.getLabel();
            if (!TextUtils.isEmpty(label)) {
                labels = Arrays.asList(label.split(","));
            }
        }

        // A new adapter is built over the fresh labels list on each bind, because labels is a new
        // list object every time and the old adapter would still hold the previous one.
        passengerEvaluatingList.setLayoutManager(new GridLayoutManager(ExpressbusEvaluateFinishAty.this, 2));
        passengerTagAdapter = new EvaluateGridView2Adapter(ExpressbusEvaluateFinishAty.this, labels, R.layout.expressbus_item_ride_evaluating);
        passengerEvaluatingList.setAdapter(passengerTagAdapter);
        if (comment != null) {
            // With a recorded comment, the stars show its rank and the remark is shown only when
            // its content is non-empty.
            passengerRatingBar.setCountSelected(comment.getRank());

            if (!TextUtils.isEmpty(comment.getContent())) {
                passengerRemarkText.setText(comment.getContent());
                passengerRemarkText.setVisibility(View.VISIBLE);
            } else {
                // The remark is hidden here and shown again when a later order has content.
                passengerRemarkText.setVisibility(View.GONE);
            }
        } else {
            // Without a comment, the star bar is cleared to zero so a previous order's rank does
            // not remain.
            passengerRatingBar.setCountSelected(0);
            passengerRemarkText.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the stroke's orders, asking for orderId to be selected. When that id is found,
     * bindOrders shows that order; when it is not, the previous order stays on screen.
     */
    public void loadOrders(int orderId) {
        ((ExpressbusEvaluateFinishPresenter) mPresenter).loadOrders(strokeId, orderId);
    }

}
