/*
 * Referral screen: tapping the share button asks RecommendPresenter to load the share data, and
 * shareRecommend turns that data into a web-link share. The link carries the stored user id. Share
 * results coming back through onActivityResult are passed on to UMShareAPI so the share SDK can
 * finish its flow.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.RecommendPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.RecommendBean;
import cn.seldenor.ezcx.client.apublic.utils.ShareUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.umeng.socialize.UMShareAPI;

public class RecommendActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Protected so a subclass can return a different RecommendPresenter; initPresenter returns
     * whatever this gives.
     */
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binding looks up views, so it follows super.onCreate.
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_recommended_prize, "", false, 0, null);
    }

    @Bind(R.id.recommend_btn_share)
    Button recommendBtnShare;

    @OnClick({R.id.recommend_btn_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_btn_share:
                ((RecommendPresenter) mPresenter).loadRecommend();
                break;
        }
    }

    public void shareRecommend(RecommendBean.DataBean dataBean) {
        // The stored uid, 0 if absent, is appended as a last path segment; for example, a share
        // URL "base" with uid 57 becomes "base/57".
        String shareUrl = dataBean.getShare_url() + "/" + SpUtils.getValue(this, "uid", 0);
        ShareUtils.shareWebLink(
                this,
                dataBean.getShare_title(),
                dataBean.getShare_content(),
                shareUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this result to complete its callbacks after the share screen
        // returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
