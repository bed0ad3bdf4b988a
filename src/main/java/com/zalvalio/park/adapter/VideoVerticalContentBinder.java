/*
 * Binds one Video.VideoInfo to a full-width card: the cover image, a surrounding container sized
 * from the screen width, and the title. Tapping the card opens VideoDetailsActivity with the
 * video's id.
 */
package com.zalvalio.park.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.VideoDetailsActivity;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.Video;

import me.drakeet.multitype.ItemViewBinder;

/**
 * real work Binder
 */
public class VideoVerticalContentBinder extends ItemViewBinder<Video.VideoInfo, VideoVerticalContentBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_vertical_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Video.VideoInfo item) {
        RxGlideTool.loadImageView(holder.pic.getContext(), Utils.getSingleImageUrlByImageUrls(item.getPics()), holder.pic);
        // The width is the screen width minus 8 dp in pixels. For example, a 1080-pixel screen at
        // density 3 gives 1080 − 24 = 1056.
        int prossLong=RxScreenTool.getScreenWidth(holder.pic.getContext())- RxScreenTool.dp2px(holder.pic.getContext(), 8);
        // The same width is used with two ratios, 16:9 for the image and 16:11 for its container.
        // For a 1056-pixel width, the container is sized from a taller ratio than the image inside
        // it.
        Utils.setViewHeightByViewWidthAndRation(holder.pic.getContext(),holder.pic,prossLong,16,9);
        Utils.setViewHeightByViewWidthAndRation(holder.pic.getContext(),holder.rl_img,prossLong,16,11);
        holder.name.setText(item.getTitle());
        // A new listener is set on each bind, replacing the one from the item this recycled holder
        // showed before. The video's id is sent under the key "id".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putInt("id",item.getId());
                RxActivityTool.skipActivity(holder.itemView.getContext(), VideoDetailsActivity.class,bundle);
            }
        });


    }

    /**
     * Holds the cover image, title and image container that are looked up once per inflated card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        ImageView pic;
        TextView name;
        RelativeLayout rl_img;

        public ViewHolder(View itemView) {
            super(itemView);

            pic = (ImageView) itemView.findViewById(R.id.iv_video_pic);
            name = itemView.findViewById(R.id.tv_video_name);
            rl_img=(RelativeLayout)itemView.findViewById(R.id.rl_img);
        }
    }
}
