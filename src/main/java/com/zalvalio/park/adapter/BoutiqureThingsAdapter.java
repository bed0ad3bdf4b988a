/*
 * Binds a product card for the boutique goods grid with the first picture, name and price, in the
 * same way as the boutique list rows. It also sizes the picture and its container from the screen
 * width on each bind.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.GoodsIndex;

import java.util.Arrays;
import java.util.List;

public class BoutiqureThingsAdapter extends BaseQuickAdapter<GoodsIndex.GoodsList, BaseViewHolder> {
    public BoutiqureThingsAdapter() {
        super(R.layout.item_boutique_things);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsIndex.GoodsList item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        // Only the first comma-separated path is loaded, from a fixed host. An empty pics string
        // starts no load here.
        if(!item.getPics().isEmpty()&&item.getPics().length()>0){
            List<String> imageList = Arrays.asList(item.getPics().split(","));
            if(imageList.size()>0){
                RxGlideTool.loadImageViewLoding(mContext, "http://park.example"+imageList.get(0), imageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
            }
        }
        // Width is the screen width minus 8 dp. The image gets a 16:9 ratio and rl_img a 16:11
        // ratio from that same width.
        int prossLong = RxScreenTool.getScreenWidth(mContext) -RxScreenTool.dp2px(mContext,8);
        Utils.setViewHeightByViewWidthAndRation(mContext, imageView, prossLong, 16, 9);
        Utils.setViewHeightByViewWidthAndRation(mContext, helper.getView(R.id.rl_img), prossLong, 16, 11);
        // Only is_pick 1 adds the self-pickup prefix. Any other value shows the plain name.
        if(item.getIs_pick()==1){//是否支持自提
            helper.setText(R.id.tv_thing_name, "【自提】"+item.getGoods_name());
        }else{
            helper.setText(R.id.tv_thing_name, item.getGoods_name());
        }
        // The price is shown with two decimals via BigDecimalUtils.toDecimal.
        helper.setText(R.id.tv_things_money, "¥"+BigDecimalUtils.toDecimal(item.getPlatform_price(),2));
    }
}
