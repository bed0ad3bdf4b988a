/*
 * Binds Video.VideoInfo items to video cells whose image height is set from half the screen width
 * before the title and cover are filled in.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.Video;

public class VideoNewAdapter extends BaseQuickAdapter<Video.VideoInfo,BaseViewHolder> {
    public VideoNewAdapter() {
        super(R.layout.item_video_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, Video.VideoInfo item) {
        ImageView ivPic=helper.getView(R.id.iv_video_pic);
        // The subtracted margin is 0 dp, so the width used here is the full screen width in
        // pixels.
        int prossLong=RxScreenTool.getScreenWidth(mContext)- RxScreenTool.dp2px(mContext, 0);
        // Half that width is passed with the ratio 4 and 3, so on a 1080-pixel-wide screen the
        // image is sized from a 540-pixel width.
        Utils.setViewHeightByViewWidthAndRation(mContext,ivPic,prossLong/2,4,3);
        helper.setText(R.id.tv_video_name,item.getTitle());
        // The cover view is looked up by id again here; it is the same view sized above.
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getPics()), helper.getView(R.id.iv_video_pic));


    }
}
