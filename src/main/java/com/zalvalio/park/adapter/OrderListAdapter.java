/*
 * Binds no item data; each row only strikes through tv_good_price.
 */
package com.zalvalio.park.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.Values;

public class OrderListAdapter extends BaseQuickAdapter<Values, BaseViewHolder> {


    public OrderListAdapter() {
        super(R.layout.item_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Values item) {
        TextView tvPrice = helper.getView(R.id.tv_good_price);
        // Paint.setFlags replaces the whole flag set, so anti-aliasing is passed again along with
        // strike-through.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }
}
