/*
 * Lists guide entries for the services a driver can offer. initData reads a stored service-type
 * string and reveals the express-bus and substitute entries only when it contains the matching
 * digit, while the taxi and car-rental entries stay as the layout sets them. Each entry click
 * opens AboutAty with a different integer under the "type" extra.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class UserGuideActivity extends BaseActivity {
    @Bind(R.id.tv_taxi)
    TextView mTvTaxi;
    @Bind(R.id.tv_substitute)
    TextView mTvSubstitute;
    @Bind(R.id.tv_expressbus)
    TextView mTvExpressbus;
    @Bind(R.id.tv_carrental)
    TextView mTvCarrental;

    @OnClick({R.id.tv_taxi, R.id.tv_substitute, R.id.tv_expressbus, R.id.tv_carrental})
    public void onClick(View view) {
        // Every branch starts the same AboutAty and only the "type" value differs; a new entry
        // needs a case here and its id in the @OnClick list.
        switch (view.getId()) {
            case R.id.tv_taxi:
                Intent intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 15);
                startActivity(intent);
                break;
            case R.id.tv_substitute:
                Intent intent1 = new Intent(this, AboutAty.class);
                intent1.putExtra("type", 14);
                startActivity(intent1);
                break;
            case R.id.tv_expressbus:
                Intent intent2 = new Intent(this, AboutAty.class);
                intent2.putExtra("type", 13);
                startActivity(intent2);
                break;
            case R.id.tv_carrental:
                Intent intent3 = new Intent(this, AboutAty.class);
                intent3.putExtra("type", 40);
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to an empty string, in which case neither contains check matches and both
        // optional entries keep their layout visibility.
        String serviceTypeId = (String) SpUtils.getValue(getApplicationContext(), "serviceTypeId", "");
        // contains matches the digit anywhere in the string, so "2,4" reveals both entries and
        // "12" also counts as containing "2".
        if (serviceTypeId.contains("2")) {
            mTvExpressbus.setVisibility(View.VISIBLE);
        }
        if (serviceTypeId.contains("4")) {
            mTvSubstitute.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
