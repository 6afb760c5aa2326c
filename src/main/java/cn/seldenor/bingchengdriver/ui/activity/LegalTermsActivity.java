/*
 * Lists the driver's protocol texts. Tapping an entry opens AboutAty with a numeric type extra
 * that picks the page to show. Two entries are made visible only for service types stored in
 * shared preferences. Views are bound in onCreate, initData then reads the stored ids and sets
 * visibility, and onClick dispatches on the tapped view's id.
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

/**
 * 法律条款
 */
public class LegalTermsActivity extends BaseActivity {
    @Bind(R.id.tv_expressbus_protocol)
    TextView tvexpressbusProtocol;
    @Bind(R.id.tv_carrental_protocol)
    TextView tvcarrentalProtocol;
    @Bind(R.id.tv_ridesharing_protocol)
    TextView mTvRidesharingProtocol; //合乘协议
    @Bind(R.id.tv_substitutedring_protocol)
    TextView mTvSubstitutedringProtocol; //代驾协议

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_legal_terms;
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored value is read as a String with an empty default, so when nothing has been
        // saved, neither optional entry is made visible.
        String serviceTypeIds = (String) SpUtils.getValue(getApplicationContext(), "serviceTypeId", "");
        // contains matches a substring, not a whole id. A stored value of "12" also shows the
        // express-bus entry, and "24" would show both entries.
        if (serviceTypeIds.contains("2")) {
            tvexpressbusProtocol.setVisibility(View.VISIBLE);
        }
        if(serviceTypeIds.contains("4")){
            mTvSubstitutedringProtocol.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves all five entries, and the cases differ only in the type extra (16 to 20).
     * Adding an entry means adding its id to this list, a new case and a new type value.
     */
    @OnClick({R.id.tv_expressbus_protocol, R.id.tv_ridesharing_protocol,
            R.id.tv_substitutedring_protocol, R.id.tv_app_protocol, R.id.tv_carrental_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_app_protocol:
                Intent about = new Intent(this, AboutAty.class);
                about.putExtra("type", 16);
                startActivity(about);
                break;
            case R.id.tv_ridesharing_protocol: //合乘协议
                Intent ridesharing = new Intent(this, AboutAty.class);
                ridesharing.putExtra("type", 17);
                startActivity(ridesharing);
                break;
            case R.id.tv_expressbus_protocol: //拼车协议
                Intent expressbus = new Intent(this, AboutAty.class);
                expressbus.putExtra("type", 18);
                startActivity(expressbus);
                break;
            case R.id.tv_carrental_protocol: //钟点车协议
                Intent carrental = new Intent(this, AboutAty.class);
                carrental.putExtra("type", 19);
                startActivity(carrental);
                break;
            case R.id.tv_substitutedring_protocol: //代驾协议
                Intent substitutedring = new Intent(this, AboutAty.class);
                substitutedring.putExtra("type", 20);
                startActivity(substitutedring);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate, since the views are looked up in the activity's
        // content. Until bind runs, the fields are null and no entry responds to clicks.
        ButterKnife.bind(this);
    }
}
