/*
 * Binds parking payment records with fee type, pay time and price. It registers btn_pay for child
 * clicks and labels the payment channel from pay_state.
 */
package com.zalvalio.park.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.FeedAccountDetail;

/**
 * 停车缴费记录
 */
public class StopParkRecordAdapter extends BaseQuickAdapter<FeedAccountDetail.FeedAccount, BaseViewHolder> {
    public StopParkRecordAdapter() {
        super(R.layout.item_stop_park_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedAccountDetail.FeedAccount item) {
        helper.addOnClickListener(R.id.btn_pay);
        helper.setText(R.id.tv_name,item.getFee_type_name());
        helper.setText(R.id.tv_time,item.getPay_time());
        helper.setText(R.id.tv_price,"￥"+item.getFee());
        // pay_state 1 and 2 each set one channel label. Any other value leaves tv_bank with the
        // recycled view's previous text.
        if (item.getPay_state() ==1){
            helper.setText(R.id.tv_bank,"微信");
        }else if (item.getPay_state() ==2){
            helper.setText(R.id.tv_bank,"支付宝");
        }
    }

}
