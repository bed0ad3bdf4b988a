/*
 * Binds shipping addresses into item_address_manager rows with the consignee, phone and full
 * address. A highlighted state marks the default address. The edit, delete and set-default areas
 * are registered as child clicks, so the host screen handles those actions.
 */
package com.zalvalio.park.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.ManageAddress;

/**
 * 地址管理
 */
public class ManageAddressAdapter extends BaseQuickAdapter<ManageAddress.rows,BaseViewHolder> {

    public ManageAddressAdapter() {
        super(R.layout.item_address_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageAddress.rows item) {
        ImageView iv_state = helper.getView(R.id.iv_image);
        helper.setText(R.id.tv_name,"收货人："+item.getConsignee());
        helper.setText(R.id.tv_phone_num,item.getPhone_num());
        helper.setText(R.id.tv_address,item.getDetail_address());


        // Is_default equal to 2 marks the default address with gold text and the ic_gold_right
        // icon. Every other value gets grey text and the unchecked radio icon.
        if (item.getIs_default() == 2) {
            helper.setTextColor(R.id.tv_state,Color.parseColor("#b99042"));
            iv_state.setImageResource(R.drawable.ic_gold_right);
        }else{
            helper.setTextColor(R.id.tv_state, Color.parseColor("#565656"));
            iv_state.setImageResource(R.drawable.ic_radio_no);
        }
        // These three areas are reported to the adapter's item-child click listener, which must
        // tell them apart by view id.
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.ll_set_defult);
    }
}
