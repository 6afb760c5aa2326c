/*
 * Shows a start-up advertisement image, then opens the next screen when the driver taps skip or
 * after five seconds. A Timer ticks once a second to count the skip label down, while a Handler
 * posts the timed jump. jumpToNext removes that posted jump so a skip tap does not also trigger
 * it, and onDestroy stops both the Timer and the Handler. The target screen depends on the
 * signed-in user's service type, checked against the saved service type list.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisingAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ap;
    }

    ImageView adImage;
    TextView skipText;

    private Handler handler;
    private Runnable jumpRunnable;
    /**
     * Seconds left on the skip label; each timer tick lowers it by one, stopping at zero.
     */
    private int countdown = 5;// 默认5秒
    String serviceTypeId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        adImage = (ImageView) findViewById(R.id.iv_ima);
        skipText = (TextView) findViewById(R.id.tv_skip);

        // Saved list of service types; jumpToNext matches the user's type against it and passes it
        // on to the next screen.
        serviceTypeId = (String) SpUtils.getValue(this, "serviceTypeId", "");
        Glide.with(this)
                .load(SpUtils.getValue(this, "image", ""))
                .error(R.mipmap.qidong)
                .placeholder(R.mipmap.qidong)
                .into(adImage);

        // 5秒后跳转
        timer.schedule(countdownTask, 1000, 1000);
        handler = new Handler();
        // The runnable is kept in jumpRunnable so that a skip tap or onDestroy can remove this
        // pending jump.
        handler.postDelayed(jumpRunnable = new Runnable() {
            @Override
            public void run() {
                jumpToNext();
            }
        }, 5000);

    }

    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // The timer thread can't touch views, so the update runs on the UI thread. Starting
            // from 5, the ticks at 1 to 5 seconds show 4, 3, 2, 1 and 0, and the last tick cancels
            // the timer.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (countdown > 0) {
                        countdown--;
                        skipText.setText(getString(R.string.skip) + countdown);
                    }
                    if (countdown <= 0) {
                        timer.cancel();
                    }

                }
            });
        }
    };
    Timer timer = new Timer();

    @OnClick(R.id.tv_skip)
    public void onClick() {
        jumpToNext();
    }

    @Override
    public void onDestroy() {
        if (handler != null && jumpRunnable != null) {
            handler.removeCallbacks(jumpRunnable);
        }
        timer.cancel();
        super.onDestroy();
    }

    Intent nextIntent;

    private void jumpToNext() {
        if (jumpRunnable != null) {
            handler.removeCallbacks(jumpRunnable);//取消延时跳转
        }

        if (App.getCurrentUser() != null) {
            int service_type = App.getCurrentUser().getCar_status().getService_type();
            // A substring test on the saved string: with "2,4" saved, type 2 or 4 passes. Types
            // not found fall back to MainMainActivity.
            if (serviceTypeId.contains(String.valueOf(service_type))) {
                if (service_type == 2) {
                    nextIntent = new Intent(this, MainActivity.class);

                } else if (service_type == 4) {
                    nextIntent = new Intent(this, SubstituteActivity.class);
                } else {
                    nextIntent = new Intent(this, MainMainActivity.class);
                }
            } else {
                nextIntent = new Intent(this, MainMainActivity.class);
            }

        } else {
            // No one is signed in: the sign-in screen, as the splash opens it.
            nextIntent = new Intent(this, NewloginAty.class);
        }
        nextIntent.putExtra("serviceTypeId", serviceTypeId);
        startActivity(nextIntent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        finish();
    }


}
