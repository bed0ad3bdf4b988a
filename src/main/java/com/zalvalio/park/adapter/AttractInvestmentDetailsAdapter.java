/*
 * Binds a business item in the attraction detail list: a title and one picture whose height is
 * fixed from half the available width before it loads.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.BusinessInfo;

public class AttractInvestmentDetailsAdapter extends BaseQuickAdapter<BusinessInfo.BusinessList, BaseViewHolder> {

    public  AttractInvestmentDetailsAdapter() {
        super(R.layout.item_attract_investment_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessInfo.BusinessList item) {
        ImageView imageView=helper.getView(R.id.iv_pic);
        // Takes the screen width less 36 dp, halves it and applies a 4:3 ratio. On a 1080 px
        // screen at density 3 that width is (1080 - 108) / 2 = 486 px.
        int prossLong = RxScreenTool.getScreenWidth(mContext) -RxScreenTool.dp2px(mContext,36);
        Utils.setViewHeightByViewWidthAndRation(mContext, imageView, prossLong/2, 4, 3);
        helper.setText(R.id.tv_title, item.getTitle());
        RxGlideTool.loadImageView(mContext,Utils.getSingleImageUrlByImageUrls(item.getPic()),(ImageView)helper.getView(R.id.iv_pic));
    }
}
