/*
 * Binds each Video.VideoInfo to a cell of item_video_grid_content. Each cell gets a cover sized
 * from the screen width, its first picture and its title. A click reads the item's id from
 * getData() at that position and opens VideoDetailsActivity with the id in a Bundle. setPosts
 * swaps the backing list without notifying, so the caller refreshes afterwards.
 */
package com.zalvalio.park.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.VideoDetailsActivity;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频首页两列格子里的视频：封面和标题，点击打开视频详情。
 */
public class VideoContentAdapter extends BaseQuickAdapter<Video.VideoInfo, BaseViewHolder> {

    public VideoContentAdapter() {
        super(R.layout.item_video_grid_content);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The position is looked up in the current data list at click time, and the
                // details screen reads the value under the key "id".
                bundle.putInt("id", getData().get(position).getId());
                RxActivityTool.skipActivity(view.getContext(), VideoDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 换成这一行的视频列表；刷新由调用方 notifyDataSetChanged
     */
    public void setPosts(List<Video.VideoInfo> posts) {
        // A null list becomes an empty ArrayList so item counts never see null. A non-null list is
        // kept as given, not copied, so later changes by the caller show up here.
        mData = posts == null ? new ArrayList<Video.VideoInfo>() : posts;
    }

    @Override
    protected void convert(BaseViewHolder helper, Video.VideoInfo item) {
        ImageView ivPic = helper.getView(R.id.iv_video_pic);
        // 两列各占半个屏宽，减去每格左右共 8dp 的内边距，封面 16:9
        int width = RxScreenTool.getScreenWidth(mContext) / 2 - RxScreenTool.dp2px(mContext, 8);
        // Example: on a 1080px screen at density 3, 8dp is 24px, so width is 540 - 24 = 516 and
        // the height is 516 * 9 / 16 = 290 after integer division.
        Utils.setViewHeightByViewWidthAndRation(mContext, ivPic, width, 16, 9);
        // Only the first non-blank path in getPics() is loaded, and a relative path gets
        // Utils.IMAGE_HOST in front.
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getPics()), ivPic);
        helper.setText(R.id.tv_video_name, item.getTitle());
    }
}
