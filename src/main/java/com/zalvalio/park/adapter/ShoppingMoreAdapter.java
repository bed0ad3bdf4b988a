/*
 * Binds goods for the "more" list. It loads one picture chosen from the pics string, sizes the
 * image as a square half the screen wide, and makes the surrounding rl_img frame 50dp taller than
 * the image. Self-pickup goods get a tag before their name.
 */
package com.zalvalio.park.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.Shopping;

/**
 * 商品更多
 */
public class ShoppingMoreAdapter extends BaseQuickAdapter<Shopping.Goods,BaseViewHolder>{

    public ShoppingMoreAdapter(){
        super(R.layout.item_shopping_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, Shopping.Goods item) {

        ImageView imageView = helper.getView(R.id.iv_image);
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getPics()), imageView);

        // Sizes are recomputed on every bind from the screen width. On a 1080 px screen the image
        // is 540 by 540, and rl_img is 540 wide and 540 px plus 50dp high. The casts require
        // iv_image inside a RelativeLayout and rl_img inside a FrameLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams)helper.getView(R.id.iv_image).getLayoutParams();
        lp.width = RxScreenTool.getScreenWidth(mContext)/2;
        lp.height = lp.width;
        helper.getView(R.id.iv_image).setLayoutParams(lp);

        FrameLayout.LayoutParams lpw = (FrameLayout.LayoutParams)helper.getView(R.id.rl_img).getLayoutParams();
        lpw.width = RxScreenTool.getScreenWidth(mContext)/2;
        lpw.height = lp.width+RxScreenTool.dip2px(mContext,50);
        helper.getView(R.id.rl_img).setLayoutParams(lpw);

        helper.setText(R.id.tv_things_money,"¥ "+item.getPlatform_price());

        // is_pick 1 prefixes the self-pickup tag 【自提】; any other value shows the plain name.
        if (item.getIs_pick()==1){
            helper.setText(R.id.tv_thing_name,"【自提】"+item.getGoods_name());
        }else {
            helper.setText(R.id.tv_thing_name,item.getGoods_name());
        }
    }
}
