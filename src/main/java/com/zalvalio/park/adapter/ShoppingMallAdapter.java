/*
 * Binds points-mall commodities: picture, name, the piont_num value, a struck-through market price
 * and the redeemed count. Both numeric values pass through Utils.subZeroAndDot before display.
 */
package com.zalvalio.park.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.CommodityListModel;

/**
 * 积分商城
 */
public class ShoppingMallAdapter extends BaseQuickAdapter<CommodityListModel.CommodityList,BaseViewHolder> {

    public ShoppingMallAdapter(){
        super(R.layout.item_shopping_mall);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityListModel.CommodityList item) {
        TextView textView = helper.getView(R.id.tv_price);
        // setFlags replaces the whole flag set, so anti-alias is listed together with
        // strike-through to keep both.
        textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView imageView = helper.getView(R.id.iv_picture);
        Utils.setImageViewSigle(item.getGoods_pic(),imageView,mContext);
        helper.setText(R.id.tv_title,item.getGoods_name());
        // Numbers are joined to "" to make strings before formatting; a double 100.0, for example,
        // becomes "100.0" and is then passed on.
        helper.setText(R.id.tv_integral, Utils.subZeroAndDot(""+item.getPiont_num()));
        helper.setText(R.id.tv_price,"¥"+ Utils.subZeroAndDot(""+item.getMarket_price()));
        helper.setText(R.id.tv_redeem,"已兑奖"+ item.getExchange_num()+"件");
    }
}
