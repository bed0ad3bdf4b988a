/*
 * List adapter for Values items in item_shopping_mall rows. The only binding is a strike-through
 * on the price view.
 */
package com.zalvalio.park.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.Values;

/**
 * 精品承载
 */
public class ImportPartmentAdapter extends BaseQuickAdapter<Values,BaseViewHolder> {

    public ImportPartmentAdapter() {
        super(R.layout.item_shopping_mall);
    }

    @Override
    protected void convert(BaseViewHolder helper, Values item) {
        TextView tvPrice=(TextView) helper.getView(R.id.tv_price);
        // The strike-through flag is combined with anti-aliasing, because setFlags replaces the
        // paint's whole flag set.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);  //添加横线
    }
}
