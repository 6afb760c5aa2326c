/*
 * Puts a slider puzzle check between login steps. The seek bar drives the captcha piece, and a
 * successful match passes the incoming phone and flag extras on to NewLogin3Aty. A failed match
 * resets both the puzzle and the seek bar so the user can try again. The hardware back key is
 * ignored, and the on-screen back button returns to NewloginAty.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;

import com.mcxtzhang.captchalib.SwipeCaptchaView;

public class NewLogin2Aty extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView     ivBack;
    @Bind(R.id.tv_newlogin2_remark)
    TextView      tvNewlogin2Remark;
    @Bind(R.id.swipeCaptchaView)
    SwipeCaptchaView mSwipeCaptchaView;
    @Bind(R.id.dragBar)
    SeekBar          mSeekBar;
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newlogin2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        ButterKnife.bind(this);

        String context = getResources().getString(R.string.please_complete);
        String key = getResources().getString(R.string.complete_the_puzzle);

        // The remark shows the prompt and the puzzle text on two lines, with the puzzle text
        // passed as the part to style.
        CharSequence createAdditionalKey = SpanUtils.applySpans(
                this,
                3,
                R.color.gray_bac0,
                13,
                context+"\n"+key,
                new String[]{getString(R.string.complete_the_puzzle)}
                );
        tvNewlogin2Remark.setText(createAdditionalKey);

    //滑块
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView view) {

                Toast.makeText(NewLogin2Aty.this, getString(R.string.congratulations_on_successful_verification), Toast.LENGTH_SHORT).show();
                // Disabling the seek bar stops further drags from moving the piece before this
                // screen finishes.
                mSeekBar.setEnabled(false);
                Intent intent = new Intent(NewLogin2Aty.this, NewLogin3Aty.class);
                intent.putExtra("phone",getIntent().getStringExtra("phone"));
                intent.putExtra("flag",getIntent().getStringExtra("flag"));
                startActivity(intent);
                finish();
            }

            @Override
            public void matchFailed(SwipeCaptchaView view) {
                Toast.makeText(NewLogin2Aty.this, getString(R.string.authentication_failed), Toast.LENGTH_SHORT).show();
                view.resetCaptcha();
                mSeekBar.setProgress(0);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress is passed straight through as the swipe position, so both must
                // use the same range.
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is reset from the captcha's own maximum on every touch, so a full drag
                // maps to the puzzle's full swipe.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar is what checks the match; the result arrives in matchSuccess
                // or matchFailed above.
                mSwipeCaptchaView.matchCaptcha();

            }
        });


    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        // Going back restarts NewloginAty and finishes this screen, which is the only way back
        // because the back key does nothing here.
        startActivity(new Intent(this,NewloginAty.class));
        finish();
    }

    /**
     * The override does not call super, so pressing the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
