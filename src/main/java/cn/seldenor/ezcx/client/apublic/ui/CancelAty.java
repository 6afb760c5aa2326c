package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;

public class CancelAty extends BaseActivity implements View.OnClickListener {
    TextView remarkOneText;
    TextView remarkTwoText;
    Button commitButton;
    TextView dismissText;

    int orderId;
    int strokeId;
    String from;

    @Override
    protected void initView() {
        super.initView();
        remarkOneText = findViewById(R.id.tv_cancel_remark1);
        remarkTwoText = findViewById(R.id.tv_cancel_remark2);
        commitButton = findViewById(R.id.btn_cancel_commit);
        dismissText = findViewById(R.id.tv_cancel_dismiss);
        remarkOneText.setText(SpanUtils.applySpans(this, 3, R.color.bg_a2, 12, getString(R.string.cancellation_of_order) + "\n" + getString(R.string.do_not_cancel_frequently), new String[]{getString(R.string.do_not_cancel_frequently)}));
        commitButton.setOnClickListener(this);
        dismissText.setOnClickListener(this);
    }

    /**
     * The extra keys written here must match those read in initData. The stroke id is stored under
     * the key "mStrokeId". The stroke list waits for the outcome as request code 1; the reason
     * screen after this one hands it back (FLAG_ACTIVITY_FORWARD_RESULT).
     */
    public static void start(Context context, int id, int mStrokeId, String from) {
        Intent intent = new Intent(context, CancelAty.class);
        intent.putExtra("orderId", id);
        intent.putExtra("mStrokeId", mStrokeId);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, 1);

    }

    @Override
    protected void initData() {
        super.initData();
        // Missing ids default to 0 and from may be null. All three values are passed on unchanged
        // to CancelTwoAty.
        orderId = getIntent().getIntExtra("orderId", 0);
        strokeId = getIntent().getIntExtra("mStrokeId", 0);
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel_commit) {
            // This screen finishes as soon as the reason screen is started, so going back from
            // there skips this confirmation.
            // Express bus has its own reason screen; the other services use CancelTwoAty.
            if ("expressbus".equals(from)) {
                startActivity(new Intent().setClassName(this, "cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusDriverCancelOrderActivity")
                        .putExtra("orderId", orderId).putExtra("mStrokeId", strokeId).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            } else {
                CancelTwoAty.start(this, orderId, strokeId, from);
            }
            finish();


        } else if (view.getId() == R.id.tv_cancel_dismiss) {
            // Dismissing closes the screen without cancelling anything.
            finish();
        }
    }
}
