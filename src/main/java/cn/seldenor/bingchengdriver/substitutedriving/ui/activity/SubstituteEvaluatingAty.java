/*
 * Collects a 1–5 star rating, optional tags and a free-text remark for a passenger's order, and
 * submits them through the presenter. start passes an OrdersBean and a stroke id. initData uses
 * the passed order, or asks the presenter to load the stroke's orders when none came; that result
 * arrives in onOrderLoaded. initData also builds six fixed tags, and a tap on a tag flips its
 * onclick flag. On commit, onClick joins the flagged titles with commas and submits them with the
 * rating and remark. navigateToFinish opens SubstituteEvaluateFinishAty for the same stroke and
 * closes this screen.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.adapter.EvaluateGridViewAdapter;
import cn.seldenor.bingchengdriver.substitutedriving.bean.EvaluateBean;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.SubstituteEvaluatingPresenter;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SubstituteEvaluatingAty extends BaseActivity implements View.OnClickListener {

    HeadLayout headLayout;

    CircleImageView avatar;

    TextView nameView;

    TextView startAddressView;

    TextView endAddressView;

    ImageView telIcon;

    ImageView chatIcon;

    XLHRatingBar ratingBar;

    TextView ratingRemarkView;

    RecyclerView evaluateList;

    EditText remarkEdit;

    Button commitButton;

    LinearLayout evaluateLayout;

    /**
     * Current star count; it starts at 5 to match the five-star remark set in initView, and the
     * rating bar listener overwrites it.
     */
    int rating = 5;

    /**
     * The six tags built in initData; an onclick flag of true marks a tag as selected.
     */
    List<EvaluateBean> evaluateBeans = new ArrayList<>();

    /**
     * The order from the intent, or the first loaded order; while it is null, commit sends
     * nothing.
     */
    OrdersBean order;

    private EvaluateGridViewAdapter evaluateAdapter;

    /**
     * Stroke id from the mStrokeId extra, used to load orders and handed on to the finish screen.
     */
    int strokeId;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * The order travels as an extra that initData reads back with getSerializableExtra. If that
     * extra is null, initData loads the orders by stroke id instead.
     */
    public static void start(Context context,OrdersBean order,int strokeId){
        Intent i = new Intent(context,SubstituteEvaluatingAty.class);
        i.putExtra("mPassengerStroke",order);
        i.putExtra("mStrokeId",strokeId);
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
        ratingBar = (XLHRatingBar) findViewById(R.id.driver_xin);
        ratingRemarkView = (TextView) findViewById(R.id.xin_remark);
        evaluateList = (RecyclerView) findViewById(R.id.rv_evaluating);
        remarkEdit = (EditText) findViewById(R.id.et_evaluate_remark);
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        evaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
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
        telIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        commitButton.setOnClickListener(this);
        // The starting remark and visible tag panel match the initial rating of 5.
        ratingRemarkView.setText(getString(R.string.evaluating_five));
        evaluateLayout.setVisibility(View.VISIBLE);
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // Any count the bar reports is stored; only 1 to 5 change the remark text and the
                // panel.
                rating = countSelected;
                // Tags are only offered for ratings of four stars and more
                if (countSelected == 1){
                    ratingRemarkView.setText(getString(R.string.evaluating_one));
                    // Hiding the panel keeps earlier tag selections, and commit still sends them.
                    evaluateLayout.setVisibility(View.GONE);
                }else if (countSelected == 2){
                    ratingRemarkView.setText(getString(R.string.evaluating_two));
                    evaluateLayout.setVisibility(View.GONE);
                }else if (countSelected == 3){
                    ratingRemarkView.setText(getString(R.string.evaluating_three));
                    evaluateLayout.setVisibility(View.GONE);
                }else if (countSelected == 4){
                    ratingRemarkView.setText(getString(R.string.evaluating_four));
                    evaluateLayout.setVisibility(View.VISIBLE);
                }else if (countSelected == 5){
                    ratingRemarkView.setText(getString(R.string.evaluating_five));
                    evaluateLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, which by default finishes this activity. The stack is
        // then cut back to SubstituteActivity, or, if it is gone, cleared and the home screen
        // reopened.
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
        // With no order in the intent, the header stays empty until onOrderLoaded fills it.
        order = (OrdersBean) getIntent().getSerializableExtra("mPassengerStroke");
        strokeId = getIntent().getIntExtra("mStrokeId",0);
        if (order!=null){
            fillOrder();
        }else {
            ((SubstituteEvaluatingPresenter) mPresenter).loadOrders(strokeId);
        }
        // All six tags start unselected; their order here is the order of titles in the submitted
        // string.
        EvaluateBean evaluateBean = new EvaluateBean();
        evaluateBean.setTitle(getString(R.string.evaluating_content_one));
        evaluateBean.setOnclick(false);
        evaluateBeans.add(evaluateBean);
        EvaluateBean evaluateBean2 = new EvaluateBean();
        evaluateBean2.setTitle(getString(R.string.evaluating_content_two));
        evaluateBean2.setOnclick(false);
        evaluateBeans.add(evaluateBean2);
        EvaluateBean evaluateBean3 = new EvaluateBean();
        evaluateBean3.setTitle(getString(R.string.evaluating_content_three));
        evaluateBean3.setOnclick(false);
        evaluateBeans.add(evaluateBean3);
        EvaluateBean evaluateBean4 = new EvaluateBean();
        evaluateBean4.setTitle(getString(R.string.evaluating_content_four));
        evaluateBean4.setOnclick(false);
        evaluateBeans.add(evaluateBean4);
        EvaluateBean evaluateBean5 = new EvaluateBean();
        evaluateBean5.setTitle(getString(R.string.evaluating_content_five));
        evaluateBean5.setOnclick(false);
        evaluateBeans.add(evaluateBean5);
        EvaluateBean evaluateBean6 = new EvaluateBean();
        evaluateBean6.setTitle(getString(R.string.evaluating_content_six));
        evaluateBean6.setOnclick(false);
        evaluateBeans.add(evaluateBean6);

        // Tags are laid out two per row.
        evaluateList.setLayoutManager(new GridLayoutManager(this,2));

        evaluateAdapter = new EvaluateGridViewAdapter(this, evaluateBeans, R.layout.substitute_item_ride_evaluating);
        evaluateList.setAdapter(evaluateAdapter);

        evaluateList.addOnItemTouchListener(new OnRecyclerItemClickListener(evaluateList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position is used directly as the index into evaluateBeans; each tap
                // flips that tag between selected and not.
                if (!evaluateBeans.get(vh.getLayoutPosition()).isOnclick()){
                    evaluateBeans.get(vh.getLayoutPosition()).setOnclick(true);
                }else {
                    evaluateBeans.get(vh.getLayoutPosition()).setOnclick(false);
                }

                // A full refresh redraws every tag with its current flag.
                evaluateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }

    /**
     * Fills the header from order. Only mobile is shown, not change_mobile, after a fixed prefix.
     * mobile needs at least four characters for the substring.
     */
    private void fillOrder() {
        Glide.with(this)
                .load(order.getAvatar())
                .transform(new CircleCropTransformation(this))
                .skipMemoryCache(true)
                .into ( avatar);
        String mobile = order.getMobile();
        nameView.setText("尾号" + mobile.substring(mobile.length() - 4,mobile.length()));
        startAddressView.setText(order.getOrigin());
        endAddressView.setText(order.getDestination());
    }

    /**
     * An empty list leaves order null and the header unfilled.
     */
    public void onOrderLoaded(List<OrdersBean> ordersBeans){
        // Only the first order of the list is used.
        order = ordersBeans.isEmpty() ? null : ordersBeans.get(0);
        if (order!=null){
            fillOrder();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_evaluate_commit){
            // rating starts at 5 and only the bar changes it, so this message shows only if the
            // bar reports 0.
            if (rating == 0){
                ToastUtils.show(getBaseContext(),getString(R.string.please_select_the_rating_star));
            }else {
                // Join the selected tags with commas
                StringBuilder builder = new StringBuilder();
                for (int i = 0;i<evaluateBeans.size();i++){
                    if (evaluateBeans.get(i).isOnclick()){
                        // A comma goes before every selected title except the first. For example,
                        // selecting the first and third tags gives their two titles joined by one
                        // comma, with no trailing comma.
                        if (builder.length() > 0){
                            builder.append(",");
                        }
                        builder.append(evaluateBeans.get(i).getTitle());
                    }
                }
                // Without an order the tap does nothing and shows no message.
                if (order != null){
                    ((SubstituteEvaluatingPresenter) mPresenter).submitEvaluation(order.getOrder_id(),rating,remarkEdit.getText().toString(),builder.toString());
                }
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
     * Built on the first call of showCallDialog and reused; its listeners read order when tapped.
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

    protected SubstituteEvaluatingPresenter createPresenter() {
        return new SubstituteEvaluatingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_evaluating;
    }

    /**
     * Type 0 keeps commit and later visible on the finish screen, which loads the stroke's orders
     * itself from strokeId; this screen then closes.
     */
    public void navigateToFinish(){
        SubstituteEvaluateFinishAty.start(this,strokeId,0);
        finish();
    }
}
