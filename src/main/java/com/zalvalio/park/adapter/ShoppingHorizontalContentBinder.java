/*
 * MultiType binder for a ShoppingContentPostList entry. Each holder builds a nested two-column
 * grid RecyclerView with its own ShoppingContentAdapter when it is created. Binding hands the
 * entry's goods list to that adapter and refreshes it. Because the nested adapter lives as long as
 * the holder, a recycled holder only swaps the list.
 */
package com.zalvalio.park.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.park.R;
import com.zalvalio.park.entify.Shopping;
import com.zalvalio.park.entify.ShoppingContentPostList;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ShoppingHorizontalContentBinder extends ItemViewBinder<ShoppingContentPostList, ShoppingHorizontalContentBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shopping_horizontal_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShoppingContentPostList item) {
        holder.setPosts(item.getmList());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRecyclerView;
        private ShoppingContentAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            // The grid layout and adapter are set up once per holder here, not on each bind.
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            mAdapter = new ShoppingContentAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }

        private void setPosts(List<Shopping.Goods> posts) {
            mAdapter.setPosts(posts);
            // A full refresh redraws the grid after the list is replaced, with no per-item change
            // notifications.
            mAdapter.notifyDataSetChanged();
        }
    }
}
