/*
 * Lets the user preview and save an app-wide font scale. A slider position p maps to a scale of
 * 0.875 + 0.125 × p, which resizes three sample texts. The saved scale is kept in shared
 * preferences under one key and is forced onto this activity's configuration in attachBaseContext
 * and getResources. Saving through the header's right text stores the scale, finishes every
 * activity in the stack, and restarts a home screen chosen by the user's service type.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.ContextUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.FontSizeView;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

public class FontSizeActivity extends BaseActivity {
    @Bind(R.id.hl_head)
    HeadLayout mHlHead;
    @Bind(R.id.tv_font_size1)
    TextView mTvFontSize1;
    @Bind(R.id.tv_font_size2)
    TextView mTvFontSize2;
    @Bind(R.id.tv_font_size3)
    TextView mTvFontSize3;
    @Bind(R.id.fsv_font_size)
    FontSizeView mFsvFontSize;
    /**
     * True only while the slider is away from the position loaded at start; it decides whether
     * saving restarts the app or just closes the screen.
     */
    private boolean fontSizeChanged;
    private int defaultPosition;
    /**
     * Holds the stored scale from attachBaseContext, then the preview scale after each slider
     * move; 0.5 or less counts as unset.
     */
    private float fontScale;
    Intent targetIntent;

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        mFsvFontSize.setChangeCallbackListener(new FontSizeView.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(int i) {
                // Dividing the pixel size by scaledDensity turns it into sp units; getResources
                // here already carries whatever fontScale holds at this moment.
                float sp = getResources().getDimensionPixelSize(R.dimen.sp_stander)
                        / getResources().getDisplayMetrics().scaledDensity;
                // Position 0 gives 0.875, 1 gives 1.0, 2 gives 1.125 and 3 gives 1.25.
                fontScale = (float) (0.875 + 0.125 * i);
                float textSize;
                // Multiplying by density rather than scaledDensity gives pixels at the preview
                // scale alone; for example 16 sp at density 2 and position 2 gives 16 × 2 × 1.125
                // = 36 px.
                textSize = sp * getResources().getDisplayMetrics().density * fontScale;
                // The cast truncates, so 36.9 becomes 36.
                applyTextSize((int) textSize);
                fontSizeChanged = i == defaultPosition ? false : true;
            }
        });
        // A missing preference yields 0f, which falls to the else branch; the cast assumes the
        // stored value is a Float.
        float o = (float) SpUtils.getValue(this, "字体大小调整", 0f);
        if (o > 0.5) {
            // Inverts the slider formula: a stored 1.125 gives (1.125 − 0.875) / 0.125 = 2.
            defaultPosition = (int) ((o - 0.875) / 0.125);
        } else {
            // Position 1 is scale 1.0, the unscaled size.
            defaultPosition = 1;
        }
        mFsvFontSize.setDefaultPosition(defaultPosition);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_font_size;
    }

    private void applyTextSize(int textSize) {

        // COMPLEX_UNIT_PX stops the view from applying the activity's own fontScale a second time.
        mTvFontSize1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mTvFontSize2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mTvFontSize3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    }

    @Override
    protected void initData() {
        super.initData();
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                if (fontSizeChanged) {
                    SpUtils.putValue(FontSizeActivity.this, "字体大小调整", fontScale);
                    // Every activity is finished so that each one is recreated with the new scale;
                    // this activity also calls finish below.
                    ActivityStack.getInstance().finishAll();
                    // Service type 2 opens MainActivity, 4 opens SubstituteActivity, and any other
                    // value opens MainMainActivity; the current user and its car status must be
                    // non-null here.
                    if (App.getCurrentUser().getCar_status().getService_type() == 2) {
                        targetIntent = new Intent(getBaseContext(), MainActivity.class);
                    } else if (App.getCurrentUser().getCar_status().getService_type() == 4) {
                        targetIntent = new Intent(getBaseContext(), SubstituteActivity.class);
                    } else {
                        targetIntent = new Intent(getBaseContext(), MainMainActivity.class);
                    }
                    startActivity(targetIntent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Read from newBase because this runs before the activity has a context of its own.
        fontScale = (float) SpUtils.getValue(newBase, "字体大小调整", 0f);
        // Only API 25 and above get a configuration context carrying the scale; on both branches
        // getResources also applies it.
        if (Build.VERSION.SDK_INT > 24) {
            Configuration configuration = newBase.getResources().getConfiguration();
            if (fontScale > 0.5) {
                configuration.fontScale =fontScale;
            }
            Context context = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(ContextUtils.wrap(context));
        } else {
            super.attachBaseContext(ContextUtils.wrap(newBase));
        }
    }
    @Override
    public Resources getResources() {
        // Every call writes fontScale into the live configuration, so after a slider move
        // resources reflect the preview scale, not the saved one.
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (fontScale > 0.5) {
            configuration.fontScale =fontScale;
        }
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
