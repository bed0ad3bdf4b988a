/*
 * Binds each RefundDetails.Order to item_refund_details. It shows one picture that
 * Utils.getSingleImageUrlByImageUrls picks from goods_pic, the goods name, and the spec text that
 * Utils.matchSpec builds from spec_value and spec_texts_value.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.RefundDetails;

public class RefundDetailsAdapter extends BaseQuickAdapter<RefundDetails.Order, BaseViewHolder> {


    public RefundDetailsAdapter() {
        super(R.layout.item_refund_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundDetails.Order item) {
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getGoods_pic()), (ImageView) helper.getView(R.id.iv_goods_pic));
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
        helper.setText(R.id.tv_goods_spec, Utils.matchSpec(item.getSpec_value(), item.getSpec_texts_value()));
    }
}
