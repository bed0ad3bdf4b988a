/*
 * Shows a list of in-progress activities as one horizontally scrolling row inside an outer
 * MultiType list. Each ViewHolder builds its own nested RecyclerView once, when it is created,
 * with a horizontal LinearLayoutManager and an ActivityInProgressAdapter. Binding only swaps the
 * data list of that inner adapter. Scrolling the outer list therefore reuses the nested view and
 * its adapter instead of rebuilding them.
 */
package com.zalvalio.park.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.park.R;
import com.zalvalio.park.entify.ActivityHorizontalContentPostList;
import com.zalvalio.park.entify.ActivityInfo;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ActivityInProgressHorizontalContentBinder extends ItemViewBinder<ActivityHorizontalContentPostList, ActivityInProgressHorizontalContentBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_activity_horizontal_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActivityHorizontalContentPostList item) {
            // Binding replaces the inner row's content with this item's list.
            holder.setPosts(item.getmList());

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView mRecyclerView;

            private ActivityInProgressAdapter mAdapter;

            public ViewHolder(View itemView) {
                super(itemView);
                mRecyclerView = itemView.findViewById(R.id.recycler_view);

                // The layout manager and adapter are set up here rather than on bind, so each
                // holder gets exactly one of each.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);

                mAdapter=new ActivityInProgressAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }

            /**
             * 传递数据
             * @param posts
             */
            private void setPosts(List<ActivityInfo.ActivityInProgress> posts) {
                // The new list is handed over first, then notifyDataSetChanged redraws every inner
                // row, since no finer change information is available.
                mAdapter.setPosts(posts);
                mAdapter.notifyDataSetChanged();
            }
        }
}
