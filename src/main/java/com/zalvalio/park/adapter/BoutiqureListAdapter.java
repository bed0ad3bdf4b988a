/*
 * Binds a product row for the boutique list: the first picture, the name and the platform price.
 * Pick-up items get a prefix before the name. BigDecimalUtils.toDecimal formats the price to two
 * decimal places, with a yuan sign in front.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.entify.BoutiqueList;

import java.util.Arrays;
import java.util.List;

public class BoutiqureListAdapter extends BaseQuickAdapter<BoutiqueList.rows, BaseViewHolder> {
    public BoutiqureListAdapter() {
        super(R.layout.item_boutique_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoutiqueList.rows item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        // Only the first comma-separated picture is loaded. An empty pics string loads no url: it
        // stops the reused row's last load and shows the default image.
        if(!item.getPics().isEmpty()&&item.getPics().length()>0){
            // Splits on commas. A value made only of commas gives an empty array, and then no
            // image load happens at all.
            List<String> imageList = Arrays.asList(item.getPics().split(","));
            if(imageList.size()>0){
                RxGlideTool.loadImageViewLoding(mContext, "http://park.example"+imageList.get(0), imageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
            }
        }else{
            RxGlideTool.loadImageViewLoding(mContext, null, imageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
        }
        // Only is_pick 1 adds the self-pickup prefix. Every other value shows the bare name, which
        // also replaces any text left from a reused row.
        if(item.getIs_pick()==1){//是否支持自提
            helper.setText(R.id.tv_thing_name, "【自提】"+item.getGoods_name());
        }else{
            helper.setText(R.id.tv_thing_name, item.getGoods_name());
        }
        helper.setText(R.id.tv_things_money, "¥"+ BigDecimalUtils.toDecimal(item.getPlatform_price(),2));
    }
}
