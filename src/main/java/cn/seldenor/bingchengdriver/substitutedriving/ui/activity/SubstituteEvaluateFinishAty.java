/*
 * Shows a completed evaluation for a substitute-driving stroke: the first order's passenger, route
 * and price, plus the rating, tags and remark held in that order's my_comment. start puts strokeId
 * and type into the intent. initData reads them, hides the action buttons for type 10 and asks the
 * presenter to load the stroke's orders. The presenter's result arrives in onOrdersLoaded, which
 * draws it through bindOrder. onOrdersLoaded sets order and passengerCount, and onClick reads
 * both: the price-detail row needs order, and commit either continues with the next passenger or
 * returns home. Back, the header arrow and "later" all return to SubstituteActivity, keeping it if
 * it is already on the stack.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.adapter.EvaluateGridView2Adapter;
import cn.seldenor.bingchengdriver.substitutedriving.adapter.RoutePassengerListAdapter;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.SubstituteEvaluateFinishPresenter;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubstituteEvaluateFinishAty extends BaseActivity implements View.OnClickListener {

    HeadLayout headLayout;

    CircleImageView avatar;

    TextView nameView;

    TextView startAddressView;

    TextView endAddressView;

    ImageView telIcon;

    ImageView chatIcon;

    TextView routePriceView;

    TextView routeDetailView;

    XLHRatingBar passengerRating;

    RecyclerView evaluatingList;

    TextView passengerRemarkView;

    Button commitButton;

    Button laterButton;

    LinearLayout tongcheLayout;

    RecyclerView passengerList;

    /**
     * Tags shown in the two-column grid; bindOrder replaces this list on every call by splitting
     * the order's comma-separated label string.
     */
    List<String> labels = new ArrayList<>();

    EvaluateGridView2Adapter labelAdapter;

    /**
     * Stroke id from the mStrokeId extra, 0 when the extra is missing; it goes to the presenter
     * and to SubstituteOrderDetailActivity on commit.
     */
    int strokeId = 0;

    /**
     * Display mode from the type extra: 10 hides commit and later, and any other value, including
     * the default 0, shows them.
     */
    int type = 0;

    /**
     * Number of orders on the stroke. It starts at 1, so a commit tap before loading takes the
     * single-passenger branch and returns home.
     */
    int passengerCount = 1;

    RoutePassengerListAdapter passengerAdapter;

    /**
     * First order of the loaded list, null until onOrdersLoaded gets a non-empty list; the
     * price-detail click checks it before use.
     */
    OrdersBean order;

    @Override
    protected BasePresenter initPresenter() {
        // initData casts mPresenter to SubstituteEvaluateFinishPresenter, so the presenter
        // returned here must be of that type.
        return createPresenter();
    }



    /**
     * The extra keys mStrokeId and type must match the ones initData reads back.
     */
    public static void start(Context context,int strokeId,int type){
        Intent i = new Intent(context,SubstituteEvaluateFinishAty.class);
        i.putExtra("mStrokeId",strokeId);
        i.putExtra("type",type);
        context.startActivity(i);
    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView)findViewById(R.id.iv_name);
        startAddressView = (TextView)findViewById(R.id.tv_start_address);
        endAddressView = (TextView)findViewById(R.id.tv_end_address);
        telIcon = (ImageView) findViewById(R.id.iv_tel);
        chatIcon = (ImageView)findViewById(R.id.iv_chat);
        routePriceView = (TextView) findViewById(R.id.route_price);
        routeDetailView = (TextView) findViewById(R.id.route_detailed) ;
        passengerRating = (XLHRatingBar) findViewById(R.id.passenger_xin);
        passengerRemarkView = (TextView) findViewById(R.id.evaluating_passenger_remark);
        evaluatingList = (RecyclerView) findViewById(R.id.rv_passenger_evaluating);
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        laterButton = (Button) findViewById(R.id.btn_evaluate_later);
        tongcheLayout = (LinearLayout) findViewById(R.id.ll_tongche);
        passengerList = (RecyclerView) findViewById(R.id.rv_passenger);
        headLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Go back to the substitute-driving home if it is still open, otherwise restart it
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")){
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
                }else {
                    ActivityStack.getInstance().finishAll();
                    Intent intent = (Intent) Router.route(getBaseContext(),"activity://app.SubstituteActivity");
                    startActivity(intent);
                }
            }
        });
        commitButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        routeDetailView.setOnClickListener(this);
        telIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, which by default finishes this activity. The stack is
        // then cut back to SubstituteActivity, or, if it is gone, cleared and the home screen
        // reopened through the router.
        super.onBackPressed();
        if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")){
            ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
        }else {
            ActivityStack.getInstance().finishAll();
            startActivity((Intent) Router.route(this,"activity://app.SubstituteActivity"));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extras fall back to 0, so a stroke id of 0 is what the presenter is asked to
        // load.
        strokeId = getIntent().getIntExtra("mStrokeId",0);
        type = getIntent().getIntExtra("type",0);
        // Type 10 only shows the evaluation, without the action buttons
        if (type == 10){
            commitButton.setVisibility(View.GONE);
            laterButton.setVisibility(View.GONE);
        }else {
            commitButton.setVisibility(View.VISIBLE);
            laterButton.setVisibility(View.VISIBLE);
        }

        ((SubstituteEvaluateFinishPresenter) mPresenter).loadOrders(strokeId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.route_detailed){
            // A tap before the orders have loaded does nothing, since the detail screen needs the
            // order id and price.
            if (order == null) return;
            // SubstitutePriceDetailAty receives the order id and the transaction price as the
            // total.
            Intent intent = new Intent(this, SubstitutePriceDetailAty.class);
            intent.putExtra("order_id",order.getOrder_id());
            intent.putExtra("total_money",order.getTransaction_price());
            startActivity(intent);
        }else if (v.getId() == R.id.btn_evaluate_commit){
            // With more than one passenger on the stroke, commit goes on with the next one on the
            // trip screen, which is opened again when it has finished.
            if (passengerCount>1){
                if (ActivityStack.hasActivity(SubstituteOrderDetailActivity.class.getName())) {
                    // If the trip screen is still on the stack it gets this broadcast; otherwise a
                    // new one is started for the same stroke id.
                    sendBroadcast(new Intent("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE"));
                } else {
                    SubstituteOrderDetailActivity.start(this, strokeId);
                }
                // This screen closes in both branches.
                finish();
            }else {
                // With one passenger the flow ends and returns home, in the same way as Back.
                if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")){
                    ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
                }else {
                    ActivityStack.getInstance().finishAll();
                    startActivity((Intent) Router.route(this,"activity://app.SubstituteActivity"));
                }
            }
        }else if (v.getId() == R.id.btn_evaluate_later){
            // Only "later" sends this refresh broadcast before leaving; commit does not.
            sendBroadcast(new Intent("refresh"));
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")){
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
            }else {
                ActivityStack.getInstance().finishAll();
                startActivity((Intent) Router.route(this,"activity://app.SubstituteActivity"));
            }
        }else if (v.getId() == R.id.iv_tel){
            showCallDialog();
        }else if (v.getId() == R.id.iv_chat){
            Intent i = (Intent) Router.route(this, "activity://app.ChatActivity");
            i.putExtra("identify", order.getMobile());
            i.putExtra("nickName",order.getNickname());
            i.putExtra("type", TIMConversationType.C2C);
            startActivity(i);
        }

    }

    /**
     * Built on the first call of showCallDialog and reused afterwards; its button listeners read
     * order when tapped, so the number dialled follows the current order.
     */
    private DimPopupWindow phonePopup;

    private void showCallDialog(){
        // The popup is built with the activity on top of ActivityStack, not necessarily this one.
        Activity currentActivity = ActivityStack.getCurrentActivity();

        if (phonePopup==null){
            phonePopup = new DimPopupWindow(currentActivity).setLayoutId(R.layout.pop_hint_phone).build();
            View contentView = phonePopup.getContentView();
            contentView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phonePopup.dismiss();
                     // A non-blank change_mobile is dialled in place of mobile.
                     if (!StringUtils.isBlank(order.getChange_mobile())){
                        callMobile2(order.getChange_mobile());
                    }else {
                        callMobile2(order.getMobile());
                    }
                }
            });
            contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phonePopup.dismiss();
                }
            });
        }
        phonePopup.show();
    }

    protected SubstituteEvaluateFinishPresenter createPresenter() {
        return new SubstituteEvaluateFinishPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_evaluate_finish;
    }

    /**
     * An empty list is ignored and leaves the screen unfilled. passengerCount drives the
     * commit branch in onClick. The adapter is created only on the first call. Later calls only
     * notify it, and it keeps the list given the first time.
     */
    public void onOrdersLoaded(List<OrdersBean> ordersBeans){
        if (ordersBeans.isEmpty()) {
            return;
        }
         // Every order on the stroke counts, so two or more orders send a commit tap to the trip
         // screen instead of home.
         passengerCount = ordersBeans.size();
        order = ordersBeans.get(0);
        // Passing type 0 keeps bindOrder from notifying passengerAdapter, which is still null on
        // the first call.
        bindOrder(order,0);
        if (passengerAdapter==null){
            LinearLayoutManager manager = new LinearLayoutManager(this);
            passengerList.setLayoutManager(manager);
            // Passengers are laid out in one horizontal row.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            passengerAdapter = new RoutePassengerListAdapter(this, ordersBeans,
                    R.layout.substitute_item_passenger_list);
            passengerList.setAdapter(passengerAdapter);
        }else {
            passengerAdapter.notifyDataSetChanged();
        }
        // The shared-ride section is shown only when the stroke has two or more orders.
        if (ordersBeans.size()==1){
            tongcheLayout.setVisibility(View.GONE);
        }else{
            tongcheLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws one order into the header, price and evaluation views. Type 1 first refreshes the
     * passenger row, so it needs onOrdersLoaded to have created the adapter already.
     */
    public void bindOrder(OrdersBean order,int type){
        if (type == 1){
            passengerAdapter.notifyDataSetChanged();
        }
        // skipMemoryCache(true) makes Glide skip its memory cache, so each bind loads the avatar
        // again.
        Glide.with(this)
                .load(order.getAvatar())
                .transform(new CircleCropTransformation(this))
                .skipMemoryCache(true)
                .into ( avatar);
            String mobile;
        // change_mobile is used whenever it is non-empty; otherwise mobile is used.
        if (TextUtils.isEmpty(order.getChange_mobile())){
             mobile = order.getMobile();
        } else {
             mobile = order.getChange_mobile();
        }
        // Shows the end_of_number text followed by the last four characters of the number, so a
        // number ending in 5678 shows 5678. The number needs at least four characters, or
        // substring throws.
        nameView.setText(getString(R.string.end_of_number) + mobile.substring(mobile.length() - 4,mobile.length()));
        startAddressView.setText(order.getOrigin());
        endAddressView.setText(order.getDestination());
        // The text is the price followed by the yuan suffix, with the price alone passed in the
        // array given to SpanUtils.
        routePriceView.setText(SpanUtils.applySpans(this,2,
                30,order.getTransaction_price() + getString(R.string.rmb_yuan),
               new String[]{order.getTransaction_price() + ""}));
        // my_comment and its fields are read with no null check, so the order must carry one.
        OrdersBean.MyCommentBean myCommentBean = order.getMy_comment();
        String label = myCommentBean.getLabel();
        // When label is empty, labels is cleared. Arrays.asList gives a
        // fixed-size list, so the adapter must not add or remove items.
        if (!TextUtils.isEmpty(label)){
            // For example, "a,b" becomes two tags. The list from Arrays.asList has a fixed size.
            labels = Arrays.asList(label.split(","));
        } else {
            labels = new ArrayList<>();
        }
        // A new layout manager and adapter are set on each bind, so the grid shows only the labels
        // of the order just bound.
        evaluatingList.setLayoutManager(new GridLayoutManager(this,2));
        labelAdapter = new EvaluateGridView2Adapter(this,labels,R.layout.substitute_item_ride_evaluating);
        evaluatingList.setAdapter(labelAdapter);
        // The stored rank sets how many stars are selected.
        passengerRating.setCountSelected(myCommentBean.getRank());
        // An empty remark hides the remark view instead of showing a blank line.
        if (!TextUtils.isEmpty(myCommentBean.getContent())){
            passengerRemarkView.setText(myCommentBean.getContent());
            passengerRemarkView.setVisibility(View.VISIBLE);
        }else {
            passengerRemarkView.setVisibility(View.GONE);
        }

    }
}
