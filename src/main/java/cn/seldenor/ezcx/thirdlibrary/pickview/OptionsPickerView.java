/*
 * A single-column picker: setPicker fills the wheel, setSelectOptions picks the starting row, and
 * on submit the listener receives the wheel's selected index with the second and third positions
 * always 0. The dismiss listener runs on every close, after the select listener when the user
 * submits.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview;

import android.content.Context;

import java.util.ArrayList;

import cn.seldenor.ezcx.thirdlibrary.R;
import cn.seldenor.ezcx.thirdlibrary.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.ezcx.thirdlibrary.pickview.lib.WheelView;

/**
 * 选项选择器：一列滚轮，点“确定”后回调选中的位置
 *
 * @param <T> 选项类型
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wvOption1;
    private OnOptionsSelectListener optionsSelectListener;
    private OnOptionsDisListener optionsDisListener;

    public interface OnOptionsSelectListener {
        /**
         * @param options1 第一级选中位置
         * @param option2  第二级选中位置（只有一级时为 0）
         * @param options3 第三级选中位置（只有一级时为 0）
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public interface OnOptionsDisListener {
        void onOptionsDismiss();
    }

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        wvOption1 = (WheelView) contentView.findViewById(R.id.options1);
    }

    /**
     * 设置选项数据
     */
    public void setPicker(ArrayList<T> optionsItems) {
        // Setting the adapter resets the wheel to row 0, so call setSelectOptions after setPicker,
        // not before.
        wvOption1.setAdapter(new ArrayWheelAdapter<T>(optionsItems));
    }

    /**
     * 设置默认选中项
     */
    public void setSelectOptions(int option1) {
        // The wheel clamps out-of-range positions to the first or last row.
        wvOption1.setCurrentItem(option1);
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wvOption1.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        showTitle(title);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setOnoptionsDisListener(OnOptionsDisListener optionsDisListener) {
        this.optionsDisListener = optionsDisListener;
    }

    @Override
    protected void returnData() {
        if (optionsSelectListener != null) {
            // Reports the index into the items list, not the item itself; callers look it up in
            // the list they passed.
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), 0, 0);
        }
    }

    @Override
    protected void onDismissed() {
        if (optionsDisListener != null) {
            optionsDisListener.onOptionsDismiss();
        }
    }
}
