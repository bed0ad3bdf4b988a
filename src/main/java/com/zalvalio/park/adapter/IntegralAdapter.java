/*
 * Binds points transactions into item_finance rows: a coloured signed amount, a title made from
 * the purpose label and the information text, and a trimmed time. trade_type is read twice, first
 * to pick the amount colour and then its sign, and trade_purpose picks the label.
 */
package com.zalvalio.park.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.entify.MyUserPion;

public class IntegralAdapter extends BaseQuickAdapter<MyUserPion.UserPiontDetail.rows,BaseViewHolder> {

    public IntegralAdapter() {
        super(R.layout.item_finance);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUserPion.UserPiontDetail.rows item) {

        // Type 1 (a gain) is gold and type 2 (a spend) is grey. Any other type sets no colour, so
        // the view keeps the colour it already has.
        switch (item.getTrade_type()){
            case 1:
                helper.setTextColor(R.id.tv_money, Color.parseColor("#b99042"));
                break;
            case 2:
                helper.setTextColor(R.id.tv_money,Color.parseColor("#565656"));
                break;
        }

        String describe = "";
        // Purposes 1 to 6 map to fixed labels. Any other value leaves the label empty, so the
        // title starts with ":".
        switch (item.getTrade_purpose()) {
            case 1:
                describe = "充值";
                break;
            case 2:
                describe = "视频点赞";
                break;
            case 3:
                describe = "活动点赞";
                break;
            case 4:
                describe= "订单";
                break;
            case 5:
                describe = "提现";
                break;
            case 6:
                describe = "兑换商品";
                break;

        }
        helper.setText(R.id.tv_title,describe+":"+item.getInformation());


        String time = item.getAdd_time();
        // A non-empty time loses its last four characters, so 23 characters become 19. An empty
        // string is shown as it is.
        if (time.length()>0){
            time = time.substring(0, time.length() - 4);
        }
        helper.setText(R.id.tv_time,time);


        // The amount is shown with zero decimals, for example 12.6 becomes "+13" or "-13",
        // depending on how BigDecimalUtils rounds. Other types leave tv_money text unset.
        switch (item.getTrade_type()){
            case 1:
                helper.setText(R.id.tv_money,"+"+ BigDecimalUtils.toDecimal(item.getNumber(),0));
                break;
            case 2:
                helper.setText(R.id.tv_money,"-"+ BigDecimalUtils.toDecimal(item.getNumber(),0));
                break;
        }
    }
}
