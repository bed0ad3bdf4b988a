/*
 * Renders a started activity as a MultiType list row with a picture, title and summary, and opens
 * the activity detail screen when the row is tapped. onCreateViewHolder inflates the layout and
 * caches its three views in ViewHolder. onBindViewHolder fills them from each item and installs a
 * fresh click listener every time, so a reused row always opens the item it was last bound to.
 */
package com.zalvalio.park.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ActivitiseDetailsActivity;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.ActivityInfo;

import me.drakeet.multitype.ItemViewBinder;

public class ActivityBeginContentBinder extends ItemViewBinder<ActivityInfo.ActivityBegin, ActivityBeginContentBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_activity_begin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ActivityInfo.ActivityBegin item) {
        // Utils.getSingleImageUrlByImageUrls reduces the pic string to one url before loading.
        RxGlideTool.loadImageView(holder.ivActivityPic.getContext(),Utils.getSingleImageUrlByImageUrls(item.getPic()),holder.ivActivityPic);
        holder.tvActivityName.setText(item.getTitle());
        holder.tvActivityContent.setText(item.getSummary());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives id, title, type and url under these keys, so it must
                // read the same key names.
                Bundle bundle=new Bundle();
                bundle.putInt("id", item.getId());
                bundle.putString("title", item.getTitle());
                bundle.putInt("type", item.getType());
                bundle.putString("url", item.getUrl());
                RxActivityTool.skipActivity(holder.itemView.getContext(),ActivitiseDetailsActivity.class,bundle);
            }
        });
    }

    /**
     * Holds the looked-up views so that binding does not repeat findViewById on every scroll.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivActivityPic;

        TextView tvActivityName;

        TextView tvActivityContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivActivityPic = itemView.findViewById(R.id.iv_activity_pic);
            tvActivityName = itemView.findViewById(R.id.tv_activity_name);
            tvActivityContent = itemView.findViewById(R.id.tv_activity_content);
        }
    }

}
