/*
 * Feeds a ListView with areas, one TextView row per area name, coloured by the area's check flag.
 * The adapter holds the caller's list directly, so the caller sets check on the items and calls
 * notifyDataSetChanged to repaint.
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
 * 选择区域弹窗的第一列：区域名，选中的区域（check 为 true）金底白字。
 * 点击由弹窗的 ListView 处理。
 */
public class AreaAdapter extends BaseAdapter {
    private Context mContext;
    private List<AreaDto> mData;

    public AreaAdapter(Context context, List<AreaDto> data) {
        this.mContext = context;
        // The list is kept as given and may be null.
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AreaDto getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a row is inflated only when none is available.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area, parent, false);
        }
        // The root view of item_area must be a TextView, or this cast throws.
        TextView tvName = (TextView) convertView;
        AreaDto item = getItem(position);
        tvName.setText(item.getdName());
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous row's highlight.
        if (item.isCheck()) {
            tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.goldenYellow));
            tvName.setTextColor(Color.WHITE);
        } else {
            tvName.setBackgroundColor(Color.TRANSPARENT);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.textColor1));
        }
        return convertView;
    }
}
