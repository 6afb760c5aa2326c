/*
 * Shows the driver's personal center. On every resume it asks the presenter for the unread message
 * count, labels the user with nickname plus a grade title, loads a circular avatar, and shows or
 * hides the performance and passenger-rating entries by certification state. The presenter reports
 * the count back through setUnreadCount. Taps on the bound views arrive in onViewClicked, which
 * either closes the screen or starts another activity.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.presenter.MineCenterPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;

import com.bumptech.glide.Glide;

/**
 * 我的
 */
public class MineCenterActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.mine_center_setting)
    ImageView mineCenterSetting;
    @Bind(R.id.mycenter_avator)
    ImageView mycenterAvator;
    @Bind(R.id.mycenter_gender)
    ImageView mycenterGender;
    @Bind(R.id.mine_center_mold)
    TextView mineCenterMold;
    @Bind(R.id.mine_myorders)
    TextView mineMyorders;
    @Bind(R.id.mine_mywattle)
    TextView mineMywattle;
    @Bind(R.id.mine_mymessage)
    TextView mineMymessage;
    @Bind(R.id.mine_center_tv_unread)
    TextView mineCenterTvUnread;
    @Bind(R.id.mine_mycars)
    TextView mineMycars;
    @Bind(R.id.mine_myrecommended)
    TextView mineMyrecommended;
    @Bind(R.id.mine_examine)
    TextView mineExamine;
    @Bind(R.id.evaluation_passengers)
    TextView evaluationPassengers;
    @Bind(R.id.mine_intercity)
    TextView mMineIntercity;

    @Override
    protected BasePresenter initPresenter() {
        return createMinePresenter();
    }

    /**
     * A subclass can override this to supply another MineCenterPresenter; onResume relies on
     * mPresenter having that type when it casts.
     */
    protected MineCenterPresenter createMinePresenter() {
        return new MineCenterPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸式
        fullScreen(this);
    }

    @Override
    protected void onResume() {
        // Running this in onResume rather than onCreate refreshes the count, label, avatar and
        // entries each time the user returns from a screen opened here, such as the message list.
        super.onResume();
        // 获取未读消息数量
        ((MineCenterPresenter) mPresenter).loadUnreadCount();
        // App.getCurrentUser() is used without a null check, so it must return a user here. A grade other
        // than 0, 1 or 2 leaves the previous label text unchanged.
        UserEntry.DataBean.UserBean user = App.getCurrentUser();
        //用户等级
        if (user.getGrade() == 0) {
            // The grade title string is appended directly to the nickname with no separator.
            mineCenterMold.setText(user.getNickname() + getString(R.string.ordinary_drivers));
        } else if (user.getGrade() == 1) {
            mineCenterMold.setText(user.getNickname() + getString(R.string.good_driver));
        } else if (user.getGrade() == 2) {
            mineCenterMold.setText(user.getNickname() + getString(R.string.elite_drivers));
        }
        //头像
        Glide.with(this).load(user.getAvatar()).
                transform(new CircleCropTransformation(this)).
                into(mycenterAvator);
        //选中客运司机、特快司机、代驾司机、出租车司机
        if (App.getCurrentUser().getExpress_owner_certify() == 1 ||
                App.getCurrentUser().getTailored_taxi_certify_state().getTaxi_owner_certify() == 1 ||
                App.getCurrentUser().getDaijia_state() == 4 || App.getCurrentUser().getTaxi_certify_state().getTaxi_owner_certify() == 1) {
            // Reached when at least one condition holds: express owner certify is 1, the owner
            // certify of either taxi certify state is 1, or daijia state is 4. For example, a user
            // whose only qualifying value is daijia state 4 sees both entries.
            mineExamine.setVisibility(View.VISIBLE);
            evaluationPassengers.setVisibility(View.VISIBLE);
            //经营城际专列
            mMineIntercity.setVisibility(View.GONE);
        } else {
            // With no qualifying certification, the performance and rating entries are hidden.
            mineExamine.setVisibility(View.GONE);
            evaluationPassengers.setVisibility(View.GONE);
            mMineIntercity.setVisibility(View.GONE);
        }


    }

    /**
     * Called with the unread count, and shows the badge only when size is positive. Counts from 1
     * to 99 are shown as the number, so 7 shows "7". Anything above 99, such as 150, shows "99+".
     * For 0 or a negative count the badge is hidden and its old text is left as it was.
     */
    public void setUnreadCount(int size) {
        mineCenterTvUnread.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        if (size > 0 && size <= 99) {
            mineCenterTvUnread.setText(size + "");
        } else if (size > 99) {
            mineCenterTvUnread.setText("99+");
        }
    }


    /**
     * One handler serves every bound clickable view and branches on the clicked view's id. Back
     * finishes the activity, and each other handled id starts its own activity with no extras. An
     * id without a case does nothing.
     */
    @OnClick({R.id.iv_back, R.id.mine_myorders, R.id.mine_mywattle, R.id.mine_mymessage, R.id.mine_mycars,
            R.id.mine_myrecommended, R.id.mine_examine, R.id.mycenter_avator, R.id.mine_center_setting, R.id.evaluation_passengers,R.id.mine_intercity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mine_center_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.mycenter_avator://头像
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.mine_myorders://我的行程
                startActivity(new Intent(this, MyRouteAty.class));
                break;
            case R.id.mine_mywattle://我的钱包
                startActivity(new Intent(this, BalenceAty.class));
                break;
            case R.id.mine_mymessage://我的消息
                startActivity(new Intent(this, MyMessageAty.class));
                break;
            case R.id.mine_examine://绩效统计
                startActivity(new Intent(this, AssessmentStatisticalAty.class));
                break;
            case R.id.mine_mycars://我的车辆
                startActivity(new Intent(this, MyCarAty.class));
                break;
            case R.id.mine_myrecommended://推荐有奖
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case R.id.evaluation_passengers://乘客评分过滤
                startActivity(new Intent(this, EvaluationPassengerAty.class));
                break;
        }
    }
}
