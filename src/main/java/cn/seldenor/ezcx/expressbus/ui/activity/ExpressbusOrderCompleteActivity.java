package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusOrderCompletePresenter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Screen for a completed order not yet rated. Views are looked up here, but this class fills none
 * of them.
 */
public class ExpressbusOrderCompleteActivity extends BaseActivity {

    private CircleImageView avatar;
    private TextView name;
    private TextView startAddress;
    private TextView endAddress;
    private ImageView tel;
    private ImageView chat;

    private LinearLayout tongcheLayout;
    private LinearLayout passengerListLayout;
    private RecyclerView passengerList;
    private TextView priceRemark;
    private TextView routePrice;
    private TextView routeDetailed;
    private Button commitButton;
    private Button laterButton;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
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
        tongcheLayout = (LinearLayout) findViewById(R.id.ll_tongche);

        passengerListLayout = (LinearLayout) findViewById(R.id.passenger_list);
        passengerList = (RecyclerView) findViewById(R.id.rv_passenger);
        priceRemark = (TextView) findViewById(R.id.tv_price_remark);
        routePrice = (TextView) findViewById(R.id.route_price);
        routeDetailed = (TextView) findViewById(R.id.route_detailed);
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        laterButton = (Button) findViewById(R.id.btn_evaluate_later);
    }

    /**
     * @param context  上下文
     */
    public static void
    start(Context context, int strokeId) {
        Intent intent = new Intent(context, ExpressbusOrderCompleteActivity.class);
        intent.putExtra("strokeId", strokeId);

        context.startActivity(intent);
    }

    /**
     * Returned through initPresenter, so the base class holds this presenter.
     */
    protected ExpressbusOrderCompletePresenter newPresenter() {
        return new ExpressbusOrderCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_not_evaluate;
    }
}
