/*
 * Help-centre list adapter that inflates item_help_center rows for Values items.
 */
package com.zalvalio.park.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.Values;

/**
 * 帮助中心
 */
public class HelpCenterAdapter extends BaseQuickAdapter<Values,BaseViewHolder> {

    public HelpCenterAdapter() {
        super(R.layout.item_help_center);
    }

    /**
     * No field of the item is bound, so every row shows only what the layout itself contains.
     */
    @Override
    protected void convert(BaseViewHolder helper, Values item) {

    }
}
