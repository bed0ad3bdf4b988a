/*
 * Shows the videos of one VideoContentPostList row as a nested two-column grid inside an outer
 * multi-type list. Each ViewHolder builds its RecyclerView, grid layout and VideoContentAdapter
 * once, when it is created. Binding only swaps the adapter's data, so recycled rows reuse the same
 * inner list and adapter.
 */
package com.zalvalio.park.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.park.R;
import com.zalvalio.park.entify.Video;
import com.zalvalio.park.entify.VideoContentPostList;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * real work Binder
 */
public class VideoHorizontalContentBinder extends ItemViewBinder<VideoContentPostList, VideoHorizontalContentBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shopping_horizontal_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoContentPostList item) {
        holder.setPosts(item.getmList());
    }

    /**
     * Owns one inner list and adapter for as long as the holder is reused, so binding never needs
     * to rebuild the layout manager or adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private RecyclerView mRecyclerView;
        private VideoContentAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The span count 2 puts the inner items in two columns, with rows added as the list
            // grows.
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            mAdapter = new VideoContentAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * The posts must be handed over before the refresh, so the inner grid redraws with the new
         * row's videos and not the previous row's.
         */
        private void setPosts(List<Video.VideoInfo> posts) {
            mAdapter.setPosts(posts);
            mAdapter.notifyDataSetChanged();
        }
    }
}
