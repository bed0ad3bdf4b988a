/*
 * MultiType binder for section titles on the shop page. Binding shows the title text. Each
 * holder's "more" area opens ShoppingMoreActivity with an int extra "flag", chosen from the text
 * currently shown. The click listener reads tvTitle at click time rather than the bound item, so
 * it follows the last title bound to that holder.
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
import com.zalvalio.park.activity.ShoppingMoreActivity;
import com.zalvalio.park.entify.ShoppingTitle;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 商城标题
 */
public class ShoppingTitleBinder extends ItemViewBinder<ShoppingTitle, ShoppingTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shopping_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShoppingTitle item) {
        try {
            // The title is wrapped in a SpannableString with no spans, so it shows as plain text.
            // A null title throws NullPointerException at indexOf, which the
            // IndexOutOfBoundsException catch does not handle.
            item.getTitle().indexOf(" ");
            SpannableString spannableString = new SpannableString(item.getTitle());
            holder.tvTitle.setText(spannableString);
        }catch (IndexOutOfBoundsException e){

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout ll_more;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ll_more = itemView.findViewById(R.id.ll_shopping_more);
            // The listener is attached once when the holder is created, not on each bind.
            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exact match with 热门推荐 (hot picks) sends flag 1. Any other title,
                    // including an empty one, sends flag 2.
                    if ("热门推荐".equals(tvTitle.getText().toString())){
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag",1);
                        RxActivityTool.skipActivity(itemView.getContext(),ShoppingMoreActivity.class,bundle);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag",2);
                        RxActivityTool.skipActivity(itemView.getContext(),ShoppingMoreActivity.class,bundle);
                    }
                }
            });
        }
    }
}
