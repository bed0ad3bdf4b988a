/*
 * Feeds a ListView with the rooms of the chosen floor, one TextView row per room name, and allows
 * several rooms to be picked. Unlike the area and floor lists, it handles its own clicks. A tap
 * flips check on the room object from the caller's list and redraws the list, so the choice is
 * written straight into the caller's data.
 */
package com.zalvalio.park.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvalio.park.R;
import com.zalvalio.park.entify.AreaDto;

import java.util.List;

/**
 * 选择区域弹窗的第三列：所选楼层的房间名，可多选。点击一行切换该房间的 check
 * （弹窗确定时收集所有楼层中 check 为 true 的房间），选中的房间金底白字。
 */
public class RoomAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's room objects; toggles change them in place.
     */
    private List<AreaDto.FloorRow.RoomRow> mData;

    public RoomAdapter(Context context, List<AreaDto.FloorRow.RoomRow> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty column.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AreaDto.FloorRow.RoomRow getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id and is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room, parent, false);
        }
        // Requires the root view of item_room to be a TextView.
        TextView tvName = (TextView) convertView;
        // final so the click listener below can capture this row's room.
        final AreaDto.FloorRow.RoomRow item = getItem(position);
        tvName.setText(item.getRname());
        // Both colours are set in each branch, so a reused row never shows a stale highlight.
        if (item.isCheck()) {
            tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.goldenYellow));
            tvName.setTextColor(Color.WHITE);
        } else {
            tvName.setBackgroundColor(Color.TRANSPARENT);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.textColor1));
        }
        // 每次绑定都重设监听，复用的行切换的是当前这一行的房间
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unchecked room sets check to true, and the redraw paints it gold;
                // tapping it again clears it. notifyDataSetChanged redraws every row.
                item.setCheck(!item.isCheck());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
