package com.zalvalio.park.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.PropertyRechargeActivity;
import com.zalvalio.park.entify.FeedAccountDetail;

/**
 * Lists fee entries that can be ticked for payment, and the host activity recomputes the total.
 */
public class PropertyRechargeAdapter extends BaseQuickAdapter<FeedAccountDetail.FeedAccount, BaseViewHolder> {


    public PropertyRechargeAdapter() {
        super(R.layout.item_property_recharge);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FeedAccountDetail.FeedAccount item) {
        helper.setText(R.id.tv_title, item.getFee_type_name());
        helper.setText(R.id.tv_time, "费用周期:" + item.getCreate_date());
        helper.setText(R.id.tv_money, item.getFee() + "元");

        final CheckBox checkBox = helper.getView(R.id.checkbox);
        // The checked state lives on the item, so a recycled box is restored from it on each bind.
        // The listener of the row's previous item goes first, so restoring does not change that item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                // The price is refreshed only when the adapter is hosted in
                // PropertyRechargeActivity. Anywhere else, only the item's flag changes.
                if (mContext instanceof PropertyRechargeActivity) {
                    ((PropertyRechargeActivity) mContext).refreshPrice();
                }
            }
        });

    }
}
