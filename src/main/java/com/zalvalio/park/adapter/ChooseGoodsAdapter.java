/*
 * Two-level list for picking product specs. The outer adapter binds each spec item's name and
 * attaches an inner grid adapter, and each inner adapter binds that item's values. A value click
 * reaches the single TagItemOnClick with the value index and the spec index. The caller then
 * changes select or canSelect and refreshes the whole adapter, which rebinds every inner grid from
 * the current flags.
 */
package com.zalvalio.park.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.ThingsDetails;
import com.zalvalio.park.entify.Values;

/**
 * 选规格弹窗：每行一个规格项（如颜色），下面是它的规格值格子。
 * 规格值的 select、canSelect 由调用方改，改完后整个适配器刷新；这里只按它们显示：
 * 选中的金底白字，不可选的灰字，其余深色字。点规格值交给 TagItemOnClick。
 */
public class ChooseGoodsAdapter extends BaseQuickAdapter<ThingsDetails.SpecTile, BaseViewHolder> {

    /**
     * One listener shared by every inner grid; while it is null, value clicks are ignored.
     */
    private TagItemOnClick tagItemOnClick;

    public ChooseGoodsAdapter() {
        super(R.layout.item_choose_goods);
    }

    public void setTagItemOnClickListener(TagItemOnClick tagItemOnClick) {
        this.tagItemOnClick = tagItemOnClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThingsDetails.SpecTile item) {
        helper.setText(R.id.tv_spec_name, item.getName());
        RecyclerView rvValues = helper.getView(R.id.rv_spec_values);
        // 每行的规格值格子只建一次，之后重绑时换成这一行的数据
        ValuesAdapter valuesAdapter = (ValuesAdapter) rvValues.getAdapter();
        if (valuesAdapter == null) {
            // Four columns. Nested scrolling is turned off so the grid moves with the outer list
            // instead of scrolling on its own.
            rvValues.setLayoutManager(new GridLayoutManager(mContext, 4));
            rvValues.setNestedScrollingEnabled(false);
            valuesAdapter = new ValuesAdapter();
            rvValues.setAdapter(valuesAdapter);
        }
        // Recomputed on every bind because a recycled grid may now belong to a different spec row.
        // indexOf returns the first entry in getData() that equals item.
        valuesAdapter.specPosition = getData().indexOf(item);
        // Replaces the grid's values with this row's values and redraws the grid.
        valuesAdapter.setNewData(item.getValues());
    }

    /**
     * 一行规格项里的规格值格子
     */
    private class ValuesAdapter extends BaseQuickAdapter<Values, BaseViewHolder> {
        /** 这一行规格项在 getData() 里的下标 */
        private int specPosition;

        ValuesAdapter() {
            super(R.layout.item_choose_goods_value);
            // Set once for each inner adapter. specPosition is read at click time, so the callback
            // reports the row the grid is bound to at that moment.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (tagItemOnClick != null) {
                        // position is the value's index inside this grid, which is the same as its
                        // index in the spec item's values.
                        tagItemOnClick.onItemClick(view, position, specPosition);
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, Values item) {
            TextView tvValue = helper.getView(R.id.tv_value_name);
            tvValue.setText(item.getName());
            // select is checked before canSelect, so a value that is selected shows gold even if
            // canSelect is false.
            if (item.isSelect()) {
                tvValue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.goldenYellow));
                tvValue.setTextColor(Color.WHITE);
            } else if (item.isCanSelect()) {
                tvValue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
                tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.textColor1));
            } else {
                tvValue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
                tvValue.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
    }

    /**
     * 规格值点击
     */
    public interface TagItemOnClick {
        /**
         * @param view      被点的规格值
         * @param positions 规格值在该规格项 values 里的下标
         * @param position  规格项在 getData() 里的下标
         */
        void onItemClick(View view, int positions, int position);
    }
}
