package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.SubstituteOrderCompletePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Post-trip screen for a completed stroke. It binds its views from
 * substitute_activity_not_evaluate.
 */
public class SubstituteOrderCompleteActivity extends BaseActivity {

    ////////////////////////////////代驾相关////////////////////////////////

    private TextView name;
    private TextView startAddress;
    private TextView endAddress;
    private CircleImageView avatar;
    private LinearLayout tongcheLayout;
    private LinearLayout passengerListLayout;
    private RecyclerView passengerRecycler;
    private TextView priceRemark;
    private Button evaluateLaterButton;
    private Button evaluateCommitButton;
    private TextView routePrice;
    private TextView routeDetailed;
    private ImageView telIcon;
    private ImageView chatIcon;

    /**
     * The id travels under the extra key "strokeId". Whatever reads this intent must use the same
     * key, or it gets the default value.
     */
    public static void start(Context context, int strokeId) {
        Intent intent = new Intent(context, SubstituteOrderCompleteActivity.class);
        intent.putExtra("strokeId", strokeId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {

        return createPresenter();
    }

    /**
     * Each cast must match the element type in the layout, or a ClassCastException is thrown when
     * the screen opens.
     */
    @Override
    protected void initView() {
        super.initView();
        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        // The id carries an iv_ prefix but is cast to TextView, so the layout element must be a
        // TextView.
        name= ((TextView) findViewById(R.id.iv_name));
        startAddress = (TextView) findViewById(R.id.tv_start_address);
        endAddress = (TextView) findViewById(R.id.tv_end_address);
        telIcon = (ImageView) findViewById(R.id.iv_tel);
        chatIcon = (ImageView) findViewById(R.id.iv_chat);
        tongcheLayout = (LinearLayout) findViewById(R.id.ll_tongche);
        passengerListLayout = (LinearLayout) findViewById(R.id.passenger_list);
        passengerRecycler = (RecyclerView) findViewById(R.id.rv_passenger);
        priceRemark = (TextView) findViewById(R.id.tv_price_remark);
        routePrice = (TextView) findViewById(R.id.route_price);
        routeDetailed = (TextView) findViewById(R.id.route_detailed);
        evaluateCommitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        evaluateLaterButton = (Button) findViewById(R.id.btn_evaluate_later);
    }

    /**
     * initPresenter returns this, so a subclass can override it to supply a different presenter.
     */
    protected SubstituteOrderCompletePresenter createPresenter() {
        return new SubstituteOrderCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_not_evaluate;
    }
}
