/*
 * Inflates item_test for each Values item and binds nothing, so rows show only the layout's static
 * content.
 */
package com.zalvalio.park.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.Values;

/**
 * 测试
 */
public class TestAdapter extends BaseQuickAdapter<Values,BaseViewHolder>{
    public TestAdapter(){
        super(R.layout.item_test);
    }

    @Override
    protected void convert(BaseViewHolder helper, Values item) {

    }
}
