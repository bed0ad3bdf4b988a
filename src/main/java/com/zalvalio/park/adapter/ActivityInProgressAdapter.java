/*
 * Binds ongoing activities to horizontally scrolling cards, each with a title and an image. A
 * click builds a Bundle with id, title, type and url from the tapped item and opens
 * ActivitiseDetailsActivity. The list is replaced through setPosts, and the caller triggers the
 * refresh.
 */
package com.zalvalio.park.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ActivitiseDetailsActivity;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动首页横向滑动的进行中活动：图片和标题，点击打开活动详情。
 */
public class ActivityInProgressAdapter extends BaseQuickAdapter<ActivityInfo.ActivityInProgress, BaseViewHolder> {

    public ActivityInProgressAdapter() {
        super(R.layout.item_activity_in_progress_content);
        // Registered once in the constructor. It reads getData() at click time, so it follows any
        // list swapped in by setPosts.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityInfo.ActivityInProgress item = getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getId());
                bundle.putString("title", item.getTitle());
                bundle.putInt("type", item.getType());
                bundle.putString("url", item.getUrl());
                RxActivityTool.skipActivity(view.getContext(), ActivitiseDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 换成这一行的活动列表；刷新由调用方 notifyDataSetChanged
     */
    public void setPosts(List<ActivityInfo.ActivityInProgress> posts) {
        // Null becomes an empty list so convert and the click listener never see null. The
        // caller's list is kept as the same object, so changes the caller makes to it appear on
        // the next refresh.
        mData = posts == null ? new ArrayList<ActivityInfo.ActivityInProgress>() : posts;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityInfo.ActivityInProgress item) {
        helper.setText(R.id.tv_activity_name, item.getTitle());
        // The pic field goes through Utils.getSingleImageUrlByImageUrls before it is loaded into
        // the card image.
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getPic()), (ImageView) helper.getView(R.id.iv_activity_pic));
    }
}
