/*
 * Fills each cell of the video list layout with one VideoList.Row: a single cover image picked
 * from the row's picture field, and its title.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.VideoList;

public class VideoListAdapter extends BaseQuickAdapter<VideoList.Row, BaseViewHolder> {
    public VideoListAdapter() {
        super(R.layout.item_video_content);
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoList.Row item) {

        ImageView ivVideoPic = helper.getView(R.id.iv_video_pic);
        // The picture field is reduced to one URL by Utils before Glide loads it into the cell's
        // image view.
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getPics()), ivVideoPic);
        helper.setText(R.id.tv_video_name, item.getTitle());


    }
}
