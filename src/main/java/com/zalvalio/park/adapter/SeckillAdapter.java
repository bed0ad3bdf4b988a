/*
 * Binds flash-sale rows. Each row gets a progress bar of order_base against number, one picture, a
 * promotion price and a struck-through market price, and a buy button styled by remaining stock.
 * The row type then chooses between the immediate-buy block and a line giving the limited quantity
 * and start time, for sales opening tomorrow or later. For those two later types the button is
 * registered as a child-click target, so the host receives taps through the adapter's child-click
 * listener.
 */
package com.zalvalio.park.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.SecKillData;
import com.zalvalio.park.widget.SaleProgressView;

/**
 * 抢货
 */
public class SeckillAdapter extends BaseQuickAdapter<SecKillData.SecKillDataRow,BaseViewHolder> {
    public SeckillAdapter(){
        super(R.layout.item_seckill);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecKillData.SecKillDataRow item) {
        LinearLayout llTypeOne = helper.getView(R.id.ll_type_one);
        TextView tvTypeTwo = helper.getView(R.id.tv_type_two);
        TextView tv_old_money = helper.itemView.findViewById(R.id.tv_group_old_money);
        // setFlags replaces the whole flag set, so this view gets strike-through only and no
        // anti-alias flag.
        tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        SaleProgressView saleProgressView = helper.itemView.findViewById(R.id.tv_progress);
        saleProgressView.setTotalAndCurrentCount(item.getNumber(),item.getOrder_base());

        ImageView imageView = helper.getView(R.id.iv_group_image);
        Utils.setImageViewSigle(item.getPics(),imageView,mContext);

        helper.setText(R.id.tv_group_description,item.getGoods_name());
        helper.setText(R.id.tv_group_new_money,BigDecimalUtils.toDecimal(item.getPromotion_price(),2));
        helper.setText(R.id.tv_group_old_money,BigDecimalUtils.toDecimal(item.getMarket_price(),2));
        helper.setText(R.id.tv_group_things,"已经抢"+Utils.subZeroAndDot(""+item.getOrder_base())+"件");
        // The button stays active while orders are below stock; for example, 30 of 50 uses the
        // base background, and 50 of 50 uses the gray one with the sold-out text. Type 1 below
        // rewrites the text to the buy label in both cases, but the background chosen here
        // remains.
        if (item.getOrder_base() < item.getNumber()){
            helper.setBackgroundRes(R.id.tv_group_goto_buy,R.drawable.bg_btn_base);
            helper.setText(R.id.tv_group_goto_buy,"马上抢＞");
        }else {
            helper.setBackgroundRes(R.id.tv_group_goto_buy,R.drawable.bg_btn_gray);
            helper.setText(R.id.tv_group_goto_buy,"抢光了");
        }
        String startTime = item.getStart_time();
        // The last four characters are cut before parsing; a 23-character value becomes 19
        // characters. Values of four or fewer characters are parsed unchanged.
        if (startTime.length() > 4){
            //修改数据
            startTime = startTime.toString().substring(0,startTime.length() - 4);
        }
        // A type other than 1, 2 or 3 leaves the visibility of both blocks as the recycled view
        // had it.
        switch (item.getType()){
            case 1://立即抢
                llTypeOne.setVisibility(View.VISIBLE);
                tvTypeTwo.setVisibility(View.GONE);
                helper.setText(R.id.tv_group_goto_buy,"马上抢＞");
                break;
            case 2://第二天
                llTypeOne.setVisibility(View.GONE);
                tvTypeTwo.setVisibility(View.VISIBLE);
                // Type 2 formats only hours and minutes, because the text already says the sale
                // starts tomorrow; type 3 below includes the full date.
                tvTypeTwo.setText("限量"+item.getLimit_num()+"件 | 明日"+DateUtils.getStringToFormatDate("HH:mm",startTime)+"开始");
                helper.setText(R.id.tv_group_goto_buy,"提醒我");
                helper.addOnClickListener(R.id.tv_group_goto_buy);
                break;
            case 3://第3天以后
                llTypeOne.setVisibility(View.GONE);
                tvTypeTwo.setVisibility(View.VISIBLE);
                tvTypeTwo.setText("限量"+item.getLimit_num()+"件 | "+DateUtils.getStringToFormatDate("yyyy-MM-dd HH:mm",startTime)+"开始");
                helper.setText(R.id.tv_group_goto_buy,"提醒我");
                helper.addOnClickListener(R.id.tv_group_goto_buy);
                break;
        }
    }
}
