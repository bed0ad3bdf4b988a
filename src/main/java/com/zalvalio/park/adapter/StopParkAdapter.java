/*
 * Binds rows for bound vehicles, showing plate, name and phone after labels. It registers btn_pay
 * and right as child-click targets, so the host handles both through the adapter's child-click
 * listener.
 */
package com.zalvalio.park.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.StopParkInfo;

/**
 * 车辆绑定状态
 */
public class StopParkAdapter extends BaseQuickAdapter<StopParkInfo.Row,BaseViewHolder> {

    public StopParkAdapter(){
        super(R.layout.item_stop_park_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, StopParkInfo.Row item) {
        helper.addOnClickListener(R.id.btn_pay);
        helper.addOnClickListener(R.id.right);

        helper.setText(R.id.tv_car_no,"车牌:"+item.getCar_no());
        helper.setText(R.id.tv_name,"姓名:"+item.getName());
        helper.setText(R.id.tv_phone,"联系方式:"+item.getPhone());
    }
}
