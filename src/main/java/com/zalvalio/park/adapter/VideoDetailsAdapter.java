/*
 * Binds video contact rows: loads one picture, chosen from the pics string by
 * Utils.getSingleImageUrlByImageUrls, into iv_video_pic, and shows the title.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.VideoDetails;

public class VideoDetailsAdapter extends BaseQuickAdapter<VideoDetails.Contact,BaseViewHolder> {
    public VideoDetailsAdapter(){
        super(R.layout.item_video_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetails.Contact item) {
        // The image request is made on every bind, so a recycled row loads the newly bound item's
        // picture.
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getPics()), (ImageView) helper.getView(R.id.iv_video_pic));
        helper.setText(R.id.tv_video_title,item.getTitle());
    }
}
