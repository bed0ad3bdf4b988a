package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for FlowLayout's TagAdapter (com.zhy.view.flowlayout, not served by any registry): the
 * items of a TagFlowLayout and the view of each tag.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    /** A null list counts as no tags. */
    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    /** The view of the tag at the position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }
}
