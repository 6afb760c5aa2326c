/*
 * Shows the basics page for new substitute drivers, runs without a presenter, and has one tap
 * target that moves on to the basic-information form.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

/**
 * 代驾新手的基础知识页面的
 */
public class SubstituteKnowledgeAty extends BaseActivity {
    @Bind(R.id.substitute_knowledge)
    TextView substituteKnowledge;

    @Override
    protected BasePresenter initPresenter() {
        // Returning null leaves this page without a presenter; its only action is navigation.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.avtivity_substitute_basic_knowledge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.substitute_knowledge)
    public void onClick() {
        // Passes SubstituteEssentialInformationAty.class to toActivity, then finishes so this page
        // leaves the back stack.
        toActivity(SubstituteEssentialInformationAty.class);
        finish();
    }
}
