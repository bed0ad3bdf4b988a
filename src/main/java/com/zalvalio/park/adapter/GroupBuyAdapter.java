/*
 * Fills group-buy product rows with an image, a name, the promotion price, the struck-through
 * market price and the number already sold. The buy button shows as sold out or open by comparing
 * the stock number with the sold count. No click listener is added to the button here.
 */
package com.zalvalio.park.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.GroupBuyList;

/*******************************团购*************************************/
public class GroupBuyAdapter extends BaseQuickAdapter<GroupBuyList.GroupBuyListRow,BaseViewHolder> {

    public GroupBuyAdapter() {
        super(R.layout.item_group_buy);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBuyList.GroupBuyListRow item) {
        TextView tvPrice=(TextView) helper.itemView.findViewById(R.id.tv_group_old_money);
        // Strikes through the market price so that it reads as the old price.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //添加横线
        ImageView pics=helper.getView(R.id.iv_group_image);
        // The image is loaded from the raw pics value by the shared Utils helper.
        Utils.setImageViewSigle(item.getPics(),pics,mContext);

        helper.setText(R.id.tv_group_description,item.getGoods_name());
        // Both prices are rendered with two decimal places behind a "¥" sign.
        helper.setText(R.id.tv_group_new_money,"¥"+BigDecimalUtils.toDecimal(item.getPromotion_price(),2));
        helper.setText(R.id.tv_group_old_money,"¥"+BigDecimalUtils.toDecimal(item.getMarket_price(),2));
        helper.setText(R.id.tv_group_things,"已经抢"+item.getOrder_base()+"件");

        // The group buy is over when number is no larger than order_base, for example 50 ≤ 50
        // gives "抢光了". With number 51 and order_base 50 the button reads "马上抢".
        if (item.getNumber()<=item.getOrder_base()) { //团购结束
            helper.setBackgroundRes(R.id.tv_group_goto_buy,R.drawable.bg_btn_gray);
            helper.setText(R.id.tv_group_goto_buy,"抢光了");
        } else {
            helper.setBackgroundRes(R.id.tv_group_goto_buy,R.drawable.bg_btn_base);
            helper.setText(R.id.tv_group_goto_buy,"马上抢");
        }


    }
}
