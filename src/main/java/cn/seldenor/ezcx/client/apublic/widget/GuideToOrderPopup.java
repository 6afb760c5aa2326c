/*
 * Builds a dimmed popup from a fixed layout and wires its three controls: the pop_to_set view
 * reports onCloseClick, a linked phrase in the pop_guide text reports onGuideClick, and pop_close
 * dismisses the popup. Both reported clicks go to one GuideListener and are ignored while none is
 * set.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;

public class GuideToOrderPopup extends DimPopupWindow {

    private GuideListener listener;
    public GuideToOrderPopup(Activity activity) {
        super(activity);
        setLayoutId(R.layout.pop_the_guide_to_order);
        // initView reads getContentView(), so it runs only after the layout id is set and build()
        // has run.
        build();
        initView();
    }
    private void initView() {
        View root = getContentView();
        View popToSet = root.findViewById(R.id.pop_to_set);
        popToSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCloseClick();
            }
        });

        TextView popGuide = (TextView) root.findViewById(R.id.pop_guide);
        // The text is click_to_see_guide followed by the_guide_to_popup_order, and the clickable
        // colored span covers the part that matches the second string.
        popGuide.setText(SpanUtils.applyClickSpans(activity, R.color.colorAccent, popGuide, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) listener.onGuideClick();
            }
        }, activity.getResources().getString(R.string.click_to_see_guide) + activity.getResources().getString(R.string.the_guide_to_popup_order), new String[]{activity.getResources().getString(R.string.the_guide_to_popup_order)}));
        View popClose = root.findViewById(R.id.pop_close);
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses directly without telling the listener.
                dismiss();
            }
        });
    }

    public void setOnClickListener(GuideListener listener) {
        this.listener = listener;
    }

    public interface GuideListener {
        void onGuideClick();
        void onCloseClick();
    }
}
