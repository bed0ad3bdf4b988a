/*
 * Binds a business-attraction card: one picture sized to the card width, plus the title.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AttractInvestment;

public class AttractInvestmentAdapter extends BaseQuickAdapter<AttractInvestment.Business, BaseViewHolder> {
    public AttractInvestmentAdapter() {
        super(R.layout.item_attract_investment);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttractInvestment.Business item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        RelativeLayout rl=helper.getView(R.id.rl_img);
        // Card width is the screen width minus 8 dp, so on a 1080 px screen at density 3 it is
        // 1056 px.
        int prossLong = RxScreenTool.getScreenWidth(mContext) -RxScreenTool.dp2px(mContext,8);
        // The image and its container get the same width but ratios of 16:9 and 16:10, so the
        // container is sized from a larger height ratio than the picture it holds.
        Utils.setViewHeightByViewWidthAndRation(mContext, ivPic, prossLong, 16, 9);
        Utils.setViewHeightByViewWidthAndRation(mContext, rl, prossLong, 16, 10);
        helper.setText(R.id.tv_title, item.getTitle());
        RxGlideTool.loadImageView(mContext,Utils.getSingleImageUrlByImageUrls(item.getPic()),(ImageView)helper.getView(R.id.iv_pic));
    }
}
