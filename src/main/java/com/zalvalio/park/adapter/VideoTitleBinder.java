/*
 * Binds a VideoTitle row to a heading text and a "more" link that opens VideosActivity. The click
 * picks a type for that screen from the title's text. Type 1 is sent when the title has a fixed
 * marker phrase, and type 2 is sent otherwise. The binder keeps the last inflated view and takes
 * the start context from it.
 */
package com.zalvalio.park.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.VideosActivity;
import com.zalvalio.park.entify.VideoTitle;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Module Binder
 */
public class VideoTitleBinder extends ItemViewBinder<VideoTitle, VideoTitleBinder.ViewHolder> {
    /**
     * Overwritten on every onCreateViewHolder call, so it always holds the most recently inflated
     * title view, whichever row is clicked.
     */
    View view;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        view = inflater.inflate(R.layout.item_video_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final VideoTitle item) {
        // Any IndexOutOfBoundsException thrown while binding is caught and ignored, so the row
        // keeps whatever text and listener it had before.
        try{
            int splitIndex = item.getTitle().indexOf(" ");

            SpannableString spannableString = new SpannableString(item.getTitle());
            holder.tvTitle.setText(spannableString);
            holder.llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is read again at click time from the item captured when the row
                    // was bound. A title with the marker phrase sends type 1 under the key "type",
                    // and any other title sends type 2.
                    if (item.getTitle().contains("精彩视频")){
                        Bundle bundle=new Bundle();
                        bundle.putInt("type",1);
                        // The context comes from the shared view field, not from the clicked
                        // holder; both belong to views inflated under the same parent.
                        RxActivityTool.skipActivity(view.getContext(), VideosActivity.class,bundle);
                    }else {
                        Bundle bundle=new Bundle();
                        bundle.putInt("type",2);
                        RxActivityTool.skipActivity(view.getContext(), VideosActivity.class,bundle);
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {

        }


    }

    /**
     * Caches the title text and the clickable "more" container, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout llMore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llMore=(LinearLayout) itemView.findViewById(R.id.ll_video_more);
        }
    }
}
