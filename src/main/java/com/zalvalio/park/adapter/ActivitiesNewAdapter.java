/*
 * Binds each in-progress activity to a tile that shows its title and one picture, resolved from
 * its pic string by Utils.getSingleImageUrlByImageUrls.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.ActivityInfo;

public class ActivitiesNewAdapter extends BaseQuickAdapter<ActivityInfo.ActivityInProgress, BaseViewHolder> {
    public ActivitiesNewAdapter() {
        super(R.layout.item_activity_in_progress);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityInfo.ActivityInProgress item) {

        ImageView ivPic = helper.getView(R.id.iv_activity_pic);
        // Tile width is half the screen width, since the dp2px term is zero. The image height is
        // then set from that width with a 4:3 ratio before loading, for example 540 px wide on a
        // 1080 px screen.
        int prossLong = RxScreenTool.getScreenWidth(mContext) -RxScreenTool.dp2px(mContext,0);
        Utils.setViewHeightByViewWidthAndRation(mContext, ivPic, prossLong/2, 4, 3);
        helper.setText(R.id.tv_activity_name, item.getTitle());
        RxGlideTool.loadImageView(mContext,Utils.getSingleImageUrlByImageUrls(item.getPic()),(ImageView)helper.getView(R.id.iv_activity_pic));
    }
}
