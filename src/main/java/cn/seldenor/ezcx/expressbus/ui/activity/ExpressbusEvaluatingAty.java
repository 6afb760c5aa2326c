/*
 * Lets a user rate a finished express-bus order. The screen shows the passenger header, a 1–5 star
 * bar, a grid of six selectable tags and a free-text remark, and sends them to
 * ExpressbusEvaluatingPresenter. The order comes from the "mPassengerStroke" extra; when that is
 * absent it is loaded by stroke ID and bound through showOrder. The rating, the tag selections and
 * orderBean are shared between the listeners set up in initView and initData and the commit
 * handler in onClick. Back navigation depends on ongoing: 1 returns to the running order detail,
 * anything else clears the stack down to the main activity.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.adapter.EvaluateGridViewAdapter;
import cn.seldenor.ezcx.expressbus.bean.EvaluateBean;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusEvaluatingPresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ExpressbusEvaluatingAty extends BaseActivity implements View.OnClickListener {

    CircleImageView avatar;
    TextView name;
    TextView startAddress;
    TextView endAddress;
    ImageView tel;
    ImageView chat;
    XLHRatingBar ratingBar;
    TextView remark;
    RecyclerView evaluatingList;
    EditText remarkInput;
    Button commitButton;
    /**
     * Null until it arrives in the intent extra or through showOrder; commit, chat and the call
     * dialog all read it.
     */
    OrdersBean orderBean;
    /**
     * Read from "mStrokeId", 0 when the extra is missing; used to reload the order and to reopen
     * detail or finish screens.
     */
    int strokeId;
    /**
     * Starts at 5 so it matches the five-star label and the visible tag layout set in initView;
     * the rating bar listener overwrites it.
     */
    int rating = 5;
    HeadLayout headLayout;
    LinearLayout evaluateLayout;
    /**
     * Filled with six tags in initData; each bean's onclick flag is its selected state, and list
     * order decides the order of the submitted tags.
     */
    List<EvaluateBean> evaluateList = new ArrayList<>();
    private EvaluateGridViewAdapter adapter;
    /**
     * Built on the first call to showCallDialog and reused afterwards.
     */
    private DimPopupWindow popupWindow;

    /**
     * 1 sends back navigation to the order detail screen; read from the "ongoing" extra, default
     * 0.
     */
    int ongoing = 0;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    /**
     * @param context     上下文
     * @param orderBean   订单
     * @param strokeId    行程ID
     * @param ongoing     是否是继续执行跳转
     */
    public static void start(Context context, OrdersBean orderBean, int strokeId, int ongoing) {
        // The extra keys here must match the ones initData reads back.
        Intent intent = new Intent(context, ExpressbusEvaluatingAty.class);
        intent.putExtra("mPassengerStroke", orderBean);
        intent.putExtra("mStrokeId", strokeId);
        intent.putExtra("ongoing", ongoing);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        name = (TextView) findViewById(R.id.iv_name);
        startAddress = (TextView) findViewById(R.id.tv_start_address);
        endAddress = (TextView) findViewById(R.id.tv_end_address);
        tel = (ImageView) findViewById(R.id.iv_tel);
        chat = (ImageView) findViewById(R.id.iv_chat);
        ratingBar = (XLHRatingBar) findViewById(R.id.driver_xin);
        remark = (TextView) findViewById(R.id.xin_remark);
        evaluatingList = (RecyclerView) findViewById(R.id.rv_evaluating);
        remarkInput = (EditText) findViewById(R.id.et_evaluate_remark);
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        evaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        headLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Same navigation as onBackPressed, so the header back arrow and the system back
                // key lead to the same place.
                if (ongoing == 1) {
                    //判断正在执行的界面是否存在
                    if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                        // When a detail screen is already on the stack, the continue broadcast is
                        // sent instead of starting a second copy.
                        sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
                    } else {
                        ExpressbusOrderDetailActivity.start(ExpressbusEvaluatingAty.this, strokeId);
                    }
                    finish();
                } else {
                    // The main activity is matched by its class name string; every other activity
                    // above it is finished.
                    if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                        ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                    } else {
                        // With no main activity alive, everything is closed and a fresh main
                        // activity is started through the router.
                        ActivityStack.getInstance().finishAll();
                        Intent intent = (Intent) Router.route(ExpressbusEvaluatingAty.this, "activity://app.MainActivity");
                        ExpressbusEvaluatingAty.this.startActivity(intent);
                    }
                }
            }
        });
        tel.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
        commitButton.setOnClickListener(this);
        // Initial label and tag visibility match the default rating of 5 before the bar reports
        // any change.
        remark.setText(getString(R.string.evaluating_five));
        evaluateLayout.setVisibility(View.VISIBLE);
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int rating) {
                // The value is stored before the label checks, so a value outside 1–5 is still
                // submitted but leaves the label and layout as they were.
                ExpressbusEvaluatingAty.this.rating = rating;
                // Ratings 1–3 hide the tag layout and 4–5 show it; e.g. a change to 3 shows
                // evaluating_three and hides the tags. Selections made earlier stay set while
                // hidden and are still submitted.
                if (rating == 1) {
                    remark.setText(getString(R.string.evaluating_one));
                    evaluateLayout.setVisibility(View.GONE);
                } else if (rating == 2) {
                    remark.setText(getString(R.string.evaluating_two));
                    evaluateLayout.setVisibility(View.GONE);
                } else if (rating == 3) {
                    remark.setText(getString(R.string.evaluating_three));
                    evaluateLayout.setVisibility(View.GONE);
                } else if (rating == 4) {
                    remark.setText(getString(R.string.evaluating_four));
                    evaluateLayout.setVisibility(View.VISIBLE);
                } else if (rating == 5) {
                    remark.setText(getString(R.string.evaluating_five));
                    evaluateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ongoing == 1) {
            //判断正在执行的界面是否存在
            if (ActivityStack.hasActivity(ExpressbusOrderDetailActivity.class.getName())) {
                sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
            } else {
                ExpressbusOrderDetailActivity.start(this, strokeId);
            }
            finish();
        } else {
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
            } else {
                ActivityStack.getInstance().finishAll();
                Intent intent = (Intent) Router.route(this, "activity://app.MainActivity");
                startActivity(intent);
            }

        }
    }

    @Override
    protected void initData() {
        super.initData();
        orderBean = (OrdersBean) getIntent().getSerializableExtra("mPassengerStroke");
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        ongoing = getIntent().getIntExtra("ongoing", 0);
        // Without an order in the intent, the header stays empty until showOrder receives the
        // loaded orders.
        if (orderBean != null) {
            bindOrder();
        } else {
            ((ExpressbusEvaluatingPresenter) mPresenter).loadOrders(strokeId);
        }
        // Six tags, all unselected, in a fixed order; the committed tag string follows this order,
        // not the order of tapping.
        EvaluateBean evaluateBean = new EvaluateBean();
        evaluateBean.setTitle(getString(R.string.evaluating_content_one));
        evaluateBean.setOnclick(false);
        evaluateList.add(evaluateBean);

        EvaluateBean evaluateBean1 = new EvaluateBean();
        evaluateBean1.setTitle(getString(R.string.evaluating_content_two));
        evaluateBean1.setOnclick(false);
        evaluateList.add(evaluateBean1);

        EvaluateBean evaluateBean2 = new EvaluateBean();
        evaluateBean2.setTitle(getString(R.string.evaluating_content_three));
        evaluateBean2.setOnclick(false);
        evaluateList.add(evaluateBean2);

        EvaluateBean evaluateBean3 = new EvaluateBean();
        evaluateBean3.setTitle(getString(R.string.evaluating_content_four));
        evaluateBean3.setOnclick(false);
        evaluateList.add(evaluateBean3);

        EvaluateBean evaluateBean4 = new EvaluateBean();
        evaluateBean4.setTitle(getString(R.string.evaluating_content_five));
        evaluateBean4.setOnclick(false);
        evaluateList.add(evaluateBean4);

        EvaluateBean evaluateBean5 = new EvaluateBean();
        evaluateBean5.setTitle(getString(R.string.evaluating_content_six));
        evaluateBean5.setOnclick(false);
        evaluateList.add(evaluateBean5);

        // Two-column grid, so the six tags fill three rows.
        evaluatingList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new EvaluateGridViewAdapter(this, evaluateList, R.layout.expressbus_item_ride_evaluating);
        evaluatingList.setAdapter(adapter);
        evaluatingList.addOnItemTouchListener(new OnRecyclerItemClickListener(evaluatingList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Each tap toggles the tag's selection; the layout position indexes evaluateList
                // because the adapter was given this same list.
                if (!evaluateList.get(holder.getLayoutPosition()).isOnclick()) {
                    evaluateList.get(holder.getLayoutPosition()).setOnclick(true);
                } else {
                    evaluateList.get(holder.getLayoutPosition()).setOnclick(false);
                }
                // The whole grid is redrawn so the toggled tag shows its new state.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {

            }
        });
    }

    /**
     * Requires orderBean to be non-null; both callers check that first.
     */
    private void bindOrder() {
        Glide.with(ExpressbusEvaluatingAty.this)
                .load(orderBean.getAvatar())
                .transform(new CircleCropTransformation(ExpressbusEvaluatingAty.this))
                .skipMemoryCache(true)
                .into(avatar);
        String mobile = "";
        // A non-empty change_mobile takes priority over the account mobile.
        if (TextUtils.isEmpty(orderBean.getChange_mobile())) {
            mobile = orderBean.getMobile();
        } else {
            mobile = orderBean.getChange_mobile();
        }
        // Shows only the last four characters, so the number must be at least four long; e.g.
        // "12345678901" gives "尾号8901".
        name.setText("尾号" + mobile.substring(mobile.length() - 4, mobile.length()));
        startAddress.setText(orderBean.getOrigin());
        // Only friendshake orders with a blank destination show "... ..."; every other order shows
        // the destination as given.
        if (orderBean.getIs_friendshake() == 1) {
            if (StringUtils.isBlank(orderBean.getDestination())) {
                endAddress.setText(("... ..."));
            } else {
                endAddress.setText(orderBean.getDestination());
            }
        } else {
            endAddress.setText(orderBean.getDestination());
        }
    }

    /**
     * Only the first order is used. An empty list leaves orderBean null and the header unfilled.
     */
    public void showOrder(List<OrdersBean> orders) {
        orderBean = orders.isEmpty() ? null : orders.get(0);
        if (orderBean != null) {
            bindOrder();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_evaluate_commit) {
            // With the default of 5, this toast appears only if the bar has reported a rating of
            // 0.
            if (rating == 0) {
                ToastUtils.show(getBaseContext(), getString(R.string.please_select_the_rating_star));
            } else {
                // Joins the titles of selected tags with commas in list order, e.g. selecting the
                // first and third tags gives "title1,title3"; no selection gives an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < evaluateList.size(); i++) {
                    if (evaluateList.get(i).isOnclick()) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(evaluateList.get(i).getTitle());
                    }
                }
                // Without a loaded order nothing is submitted and no message is shown.
                if (orderBean != null) {
                    ((ExpressbusEvaluatingPresenter) mPresenter).submitEvaluation(orderBean.getOrder_id(), rating, remarkInput.getText().toString(), stringBuilder.toString());
                }
            }
        } else if (view.getId() == R.id.iv_tel) {
            // The call dialog decides which number to dial when the user confirms.
            this.showCallDialog();
        } else if (view.getId() == R.id.iv_chat) {
            // Opens a one-to-one chat keyed by the account mobile, not change_mobile.
            Intent intent = (Intent) Router.route(this, "activity://app.ChatActivity");
            intent.putExtra("identify", orderBean.getMobile());
            intent.putExtra("nickName", orderBean.getNickname());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
    }

    //拨打电话对话框
    private void showCallDialog() {
        // The popup is attached to whatever activity is on top of the stack when it is first
        // built.
        Activity activity = ActivityStack.getCurrentActivity();
        if (popupWindow == null) {
            popupWindow = new DimPopupWindow(activity)
                    .setLayoutId(R.layout.pop_hint_phone)
                    .build();
            View view = popupWindow.getContentView();
            view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // The listeners read orderBean at click time, so a dialog built earlier still
                    // dials the current order's number, preferring change_mobile.
                    if (!StringUtils.isBlank(orderBean.getChange_mobile())) {
                        callMobile2(orderBean.getChange_mobile());
                    } else {
                        callMobile2(orderBean.getMobile());
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.show();
    }

    protected ExpressbusEvaluatingPresenter newPresenter() {
        return new ExpressbusEvaluatingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_evaluating;
    }

    public void navigateToFinish() {
        // Passes this screen's strokeId and 0 as the third argument, then closes this screen so
        // back does not return to the rating form.
        ExpressbusEvaluateFinishAty.start(this, strokeId, 0);
        finish();
    }
}
