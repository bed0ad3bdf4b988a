/*
 * Inflates item_tomorrow_seckill for each Values item but binds no data, so every row shows only
 * the layout's static content.
 */
package com.zalvalio.park.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.Values;

public class SeckillTomorrowAdapter extends BaseQuickAdapter<Values,BaseViewHolder> {
    public SeckillTomorrowAdapter(){
        super(R.layout.item_tomorrow_seckill);
    }

    @Override
    protected void convert(BaseViewHolder helper, Values item) {
    }
}
