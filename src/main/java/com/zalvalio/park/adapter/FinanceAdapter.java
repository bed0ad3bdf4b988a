/*
 * Binds one line of the user's money history. The title combines the trade purpose with the
 * information text, the time has its last four characters removed, and the amount is signed and
 * coloured by trade type.
 */
package com.zalvalio.park.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.entify.MyFinancesDetails;

public class FinanceAdapter extends BaseQuickAdapter<MyFinancesDetails.DetailList.DetailListModel, BaseViewHolder> {

    public FinanceAdapter() {
        super(R.layout.item_finance);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFinancesDetails.DetailList.DetailListModel item) {

        String purpose="";
        // Purposes 1 to 6 map to recharge, video like, activity like, order, withdrawal and goods
        // exchange. Any other value leaves the label empty, so the title starts with the colon.
        switch (item.getTrade_purpose()){
            case 1://充值
                purpose="充值";
                break;
            case 2://视频点赞
                purpose="视频点赞";
                break;
            case 3://活动点赞
                purpose="活动点赞";
                break;
            case 4://订单
                purpose="订单";
                break;
            case 5://提现
                purpose="提现";
                break;
            case 6://兑换商品
                purpose="兑换商品";
                break;
        }

        helper.setText(R.id.tv_title, purpose+":"+item.getInformation());

        String time=item.getAdd_time();
        // A non-empty time drops its last four characters, so 23 characters become 19. An empty
        // time is shown empty.
        if(time.length()>0){
            time=time.substring(0, time.length() - 4);
        }
        helper.setText(R.id.tv_time, time);
        // Type 1 shows a plus sign and type 2 a minus sign, each in its own colour and with two
        // decimals. Other types set nothing on tv_money.
        switch (item.getTrade_type()){
            case 1:
                helper.setText(R.id.tv_money, "+ "+ BigDecimalUtils.toDecimal(item.getNumber(), 2));
                helper.setTextColor(R.id.tv_money, Color.parseColor("#988751"));
                break;
            case 2:
                helper.setText(R.id.tv_money, "- "+ BigDecimalUtils.toDecimal(item.getNumber(), 2));
                helper.setTextColor(R.id.tv_money, Color.parseColor("#565656"));
                break;
        }
    }
}
