/*
 * Wraps a list of wheel items and treats a null list as empty.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview.adapter;

import java.util.ArrayList;

/**
 * 滚轮数据适配器：一组条目，滚轮显示每项的 toString()
 *
 * @param <T> 条目类型
 */
public class ArrayWheelAdapter<T> {

    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        // Out-of-range indexes return an empty string instead of throwing, so drawing shows a
        // blank row.
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return "";
    }

    public int indexOf(Object o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
