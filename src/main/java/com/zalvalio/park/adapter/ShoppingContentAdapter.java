/*
 * Binds goods in a two-column grid: the image is sized from the screen width, then the name and
 * price are shown. A click opens GoodDetailsActivity with type 1, the goods id and its is_pick
 * value. The list is replaced through setPosts, and the caller triggers the refresh.
 */
package com.zalvalio.park.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.Shopping;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页两列格子里的商品：图片、名称（自提商品加【自提】）、价格，点击打开商品详情。
 */
public class ShoppingContentAdapter extends BaseQuickAdapter<Shopping.Goods, BaseViewHolder> {

    public ShoppingContentAdapter() {
        super(R.layout.item_shopping_content);
        // Registered once. getData() is read at click time, so the click matches the list
        // currently shown.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Shopping.Goods item = getData().get(position);
                // 与 ShoppingVerticalContentBinder 相同：type 固定为 1
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("id", item.getId());
                // Passes is_pick to the details screen under the key pick.
                bundle.putInt("pick", item.getIs_pick());
                RxActivityTool.skipActivity(view.getContext(), GoodDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 换成这一行的商品列表；刷新由调用方 notifyDataSetChanged
     */
    public void setPosts(List<Shopping.Goods> posts) {
        // Null becomes an empty list. A non-null list is kept as the same object, so the caller's
        // later edits appear on refresh.
        mData = posts == null ? new ArrayList<Shopping.Goods>() : posts;
    }

    @Override
    protected void convert(BaseViewHolder helper, Shopping.Goods item) {
        ImageView ivPic = helper.getView(R.id.iv_goods_pic);
        // 两列各占半个屏宽，减去每格左右共 8dp 的内边距，图片 4:3
        int width = RxScreenTool.getScreenWidth(mContext) / 2 - RxScreenTool.dp2px(mContext, 8);
        Utils.setViewHeightByViewWidthAndRation(mContext, ivPic, width, 4, 3);
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getPics()), ivPic);
        // Only an is_pick of exactly 1 adds the prefix; any other value shows the plain name.
        if (item.getIs_pick() == 1) {
            helper.setText(R.id.tv_goods_name, "【自提】" + item.getGoods_name());
        } else {
            helper.setText(R.id.tv_goods_name, item.getGoods_name());
        }
        // platform_price is shown as returned, with no rounding to a set number of decimals.
        helper.setText(R.id.tv_goods_price, "￥ " + item.getPlatform_price());
    }
}
