/*
 * Custom View that, when constructed, inflates layout_window_order into a detached view. It keeps
 * references to that layout's time, start, end and commit texts, its time layout and its close
 * image. It then attaches a new WindowOrderPresenter to itself and obtains the shared
 * TtsController instance.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.presenter.WindowOrderPresenter;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;

public class WindowOrderView extends View {
    private TextView timeText,commitText,startText,endText;
    private RelativeLayout timeLayout;
    private ImageView closeImage;
    private Context context;
    private View contentView;
    private WindowOrderPresenter presenter;
    private OrderClickListener clickListener;
    protected TtsController appInstance;
    public WindowOrderView(Context context) {
        this(context, null);
    }

    public WindowOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }

    private void initViews() {
        // The layout is inflated with no parent, so contentView is referenced only by this field.
        contentView = inflate(context, R.layout.layout_window_order, null);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        timeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_time);
        commitText = (TextView) contentView.findViewById(R.id.iv_commit);
        closeImage = (ImageView) contentView.findViewById(R.id.iv_close);
        startText = (TextView) contentView.findViewById(R.id.tv_start);
        endText = (TextView) contentView.findViewById(R.id.tv_end);
        presenter = new WindowOrderPresenter();
        presenter.attachView(this);
        // Passes the application context rather than the view's own context.
        appInstance = TtsController.getInstance(context.getApplicationContext());
    }

    /**
     * Overloads rather than overrides View.setOnClickListener because it takes an
     * OrderClickListener; it only stores the listener.
     */
    public void setOnClickListener(OrderClickListener clickListener){
        this.clickListener = clickListener;
    }

    public  interface OrderClickListener{

    }
}
