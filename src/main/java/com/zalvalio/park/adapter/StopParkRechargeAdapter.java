/*
 * Binds recharge options as selectable tiles. The selected item gets the highlighted background
 * and white text on all three labels; the others get the normal background and snippet color. Fee,
 * date and an optional tip follow. Selection is held by each RechargeAccount, so the host must
 * change isSelect and refresh for the highlight to move.
 */
package com.zalvalio.park.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxBigDecimalTool;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.RechargeAccount;

/**
 * 停车充值
 */
public class StopParkRechargeAdapter extends BaseQuickAdapter<RechargeAccount, BaseViewHolder> {
    public StopParkRechargeAdapter() {
        super(R.layout.item_stop_park_rechrage);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeAccount item) {
        // Both branches set the background and every text color, so a recycled tile never keeps
        // the other state's colors.
        if (item.isSelect()){
            helper.getView(R.id.ly_item).setBackgroundResource(R.drawable.bg_btn_recharge_select);
            ((TextView)helper.getView(R.id.tv_price)).setTextColor(mContext.getResources().getColor(R.color.white));
            ((TextView)helper.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.white));
            ((TextView)helper.getView(R.id.tv_tip)).setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            helper.getView(R.id.ly_item).setBackgroundResource(R.drawable.bg_btn_recharge_nor);
            ((TextView)helper.getView(R.id.tv_price)).setTextColor(mContext.getResources().getColor(R.color.sbc_snippet_text));
            ((TextView)helper.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.sbc_snippet_text));
            ((TextView)helper.getView(R.id.tv_tip)).setTextColor(mContext.getResources().getColor(R.color.sbc_snippet_text));
        }
       // The fee is formatted by RxBigDecimalTool.toDecimal and followed by 元. The date is joined
       // to "", so a null date shows as "null".
       helper.setText(R.id.tv_price, RxBigDecimalTool.toDecimal(item.getFee())+"元");
       helper.setText(R.id.tv_time,""+item.getDate());
       // An empty or null tip hides tv_tip. Hiding and showing are both explicit because a
       // recycled tile may have shown a tip before.
       if (TextUtils.isEmpty(item.getTip())){
           helper.getView(R.id.tv_tip).setVisibility(View.GONE);
       }else {
           helper.getView(R.id.tv_tip).setVisibility(View.VISIBLE);
           helper.setText(R.id.tv_tip,item.getTip());
       }
    }
}
