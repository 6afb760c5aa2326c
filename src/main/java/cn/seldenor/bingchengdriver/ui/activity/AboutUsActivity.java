/*
 * Menu screen with two entries, each opening AboutAty with a different type extra.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: this screen only starts other activities.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @OnClick({R.id.tv_contract_us, R.id.tv_platform_description})
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()) {
            case R.id.tv_contract_us:
                intent=new Intent(this, AboutAty.class);
                // Type 21 makes AboutAty show the contract_us title and load page id 21.
                intent.putExtra("type",21);
                startActivity(intent);
                break;

            case R.id.tv_platform_description:
                intent=new Intent(this, AboutAty.class);
                // Type 1 gives the about_us title and page id 1.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }
}
