/*
 * MultiType binder for a full-width goods card. It loads one picture from the pics string and
 * sizes the picture and its container from the screen width minus 8dp. It then shows the name,
 * with a self-pickup tag when is_pick is 1, and the price. Tapping the card opens
 * GoodDetailsActivity with the goods id and pickup flag.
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
import com.zalvalio.park.activity.GoodDetailsActivity;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.Shopping;

import me.drakeet.multitype.ItemViewBinder;

public class ShoppingVerticalContentBinder extends ItemViewBinder<Shopping.Goods, ShoppingVerticalContentBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shopping_vertical_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Shopping.Goods item) {

        RxGlideTool.loadImageView(holder.pic.getContext(), Utils.getSingleImageUrlByImageUrls(item.getPics()),holder.pic);
        // Both views get the same width, with different ratio arguments: 16,9 for the picture and
        // 16,11 for rl_img. For example, 1080 px at density 3 gives 1080 − 24 = 1056 px.
        int prossLong = RxScreenTool.getScreenWidth(holder.pic.getContext())-RxScreenTool.dp2px(holder.pic.getContext(),8);
        Utils.setViewHeightByViewWidthAndRation(holder.pic.getContext(),holder.pic,prossLong,16,9);
        Utils.setViewHeightByViewWidthAndRation(holder.pic.getContext(),holder.rl_img,prossLong,16,11);

        if (item.getIs_pick()==1){
            holder.name.setText("【自提】"+item.getGoods_name());
        }else {
            holder.name.setText(item.getGoods_name());
        }

        holder.price.setText("￥ "+item.getPlatform_price());
        // A new listener is set on each bind and captures that bind's item, so a recycled holder
        // always opens the goods it last showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // type is always 1 here; id and pick come from the item.
                bundle.putInt("type",1);
                bundle.putInt("id", item.getId());
                bundle.putInt("pick",item.getIs_pick());
                RxActivityTool.skipActivity(holder.itemView.getContext(), GoodDetailsActivity.class,bundle);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_img;
        ImageView pic;
        TextView name;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_img = itemView.findViewById(R.id.rl_img);
            pic = itemView.findViewById(R.id.iv_goods_pic);
            name = itemView.findViewById(R.id.tv_goods_name);
            price = itemView.findViewById(R.id.tv_goods_price);
        }
    }
}
