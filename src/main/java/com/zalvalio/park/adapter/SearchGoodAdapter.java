/*
 * Binds goods rows from a search into the item_good layout. It loads the first path in the
 * comma-separated pics string, behind a fixed host prefix and with a default image as placeholder,
 * then shows the name and platform price after a currency sign.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.GoodInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 商品搜索
 */
public class SearchGoodAdapter extends BaseQuickAdapter<GoodInfo.Goods.Row,BaseViewHolder>{

    public SearchGoodAdapter(){
        super(R.layout.item_good);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodInfo.Goods.Row item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // Only the first path is used; for example, "a.jpg,b.jpg" loads the prefix plus "a.jpg".
        // An empty pics string skips loading, so the image view keeps whatever it last showed.
        if (!item.getPics().isEmpty()){
            if (item.getPics().length() > 0) {
                List<String> imageList = Arrays.asList(item.getPics().split(","));
                if (imageList.size() > 0) {
                    RxGlideTool.loadImageViewLoding(mContext,
                            "http://shop-images.example" + imageList.get(0), imageView,
                            R.drawable.ic_default_image,R.drawable.ic_default_image);
                }
            }
        }
        helper.setText(R.id.tv_name,item.getGoods_name());
        helper.setText(R.id.tv_money,"￥"+item.getPlatform_price());
    }
}
