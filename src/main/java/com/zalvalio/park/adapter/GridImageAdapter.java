/*
 * Shows the picked images in a RecyclerView, plus an add tile after them while fewer than
 * SELECT_MAX are picked. The view type depends only on position: the index equal to list.size() is
 * the add tile and every earlier index is a picture, so a picture's position matches its list
 * index. Both types share one layout and holder. onBindViewHolder resets the scale, background,
 * image and click listener on every bind, so a recycled view never keeps the other type's look.
 */
package com.zalvalio.park.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的格子：先是选好的图片（有压缩图时显示压缩图），不满 9 张时最后一格是“添加图片”。
 * 点添加格交给 onAddPicClickListener，点图片交给 OnItemClickListener（位置是图片在列表里的下标）。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    /** 最多张数，和调用方 maxSelectNum(9) 一致 */
    private static final int SELECT_MAX = 9;

    private Context mContext;
    /**
     * Starts empty so the counts work before setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.mContext = context;
        this.mOnAddPicClickListener = listener;
    }

    /**
     * 换成新选的图片；调用方随后 notifyDataSetChanged
     */
    public void setList(List<LocalMedia> list) {
        // A null list becomes empty, leaving only the add tile.
        this.list = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, 3 images give 4 items with the add tile last, while 9 images give exactly 9
        // items and no add tile.
        return list.size() < SELECT_MAX ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 9 images, position never reaches 9, so the add type never comes up.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use the same layout; the bind step sets the look for each type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // CENTER shows the add icon unscaled on the fixed background.
            holder.ivPicture.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivPicture.setBackgroundColor(Color.parseColor("#CCCCCC"));
            holder.ivPicture.setImageResource(R.drawable.ic_add_white);
            holder.ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            LocalMedia media = list.get(position);
            // Loads the compressed file once compression has happened, and the original path
            // otherwise.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            holder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ivPicture.setBackgroundColor(Color.TRANSPARENT);
            RxGlideTool.loadImageView(mContext, path, holder.ivPicture);
            holder.ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so an item that has moved reports its
                    // current index. NO_POSITION, meaning the holder is no longer bound to an
                    // item, is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(adapterPosition, v);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
        }
    }

    /**
     * 点了“添加图片”格
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 点了一张已选图片，position 是它在 setList 给的列表里的下标
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
