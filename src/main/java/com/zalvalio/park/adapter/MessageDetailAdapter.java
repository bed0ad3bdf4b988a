/*
 * Binds message rows with a title, the content, a date-only send time and an icon chosen by
 * message type. The send time is trimmed and reformatted through DateUtils, and the type switch
 * covers types 1 to 5.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.entify.MessageDetailsList;

/**
 * 消息列表
 */
public class MessageDetailAdapter extends BaseQuickAdapter<MessageDetailsList.rows,BaseViewHolder> {

    public MessageDetailAdapter() {

        super(R.layout.item_message_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDetailsList.rows item) {

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_detail, item.getContent());

        String time = item.getSend_time();
        // Only strings longer than four characters are trimmed by four characters, for example 23
        // down to 19, and then reformatted to "yyyy-MM-dd". Shorter strings are shown unchanged.
        if (time.length() > 4) {
            time = time.toString().substring(0, time.length() - 4);
            time = DateUtils.getStringToFormatDate("yyyy-MM-dd", time);
        }
        helper.setText(R.id.tv_time, time);


        ImageView logo = (ImageView) helper.getView(R.id.iv_logo);
        // Types outside 1 to 5 set no icon, so the view keeps whatever image it already had.
        switch (item.getMessage_type()) {
            case 1:
                logo.setImageResource(R.drawable.ic_message_fair_notice);
                break;
            case 2:
                logo.setImageResource(R.drawable.ic_message_system);
                break;
            case 3:
                logo.setImageResource(R.drawable.ic_message_activity_broadcast);
                break;
            case 4:
                logo.setImageResource(R.drawable.ic_message_serave);
                break;
            case 5:
                logo.setImageResource(R.drawable.ic_message_jiaofei);
                break;

        }

    }
}
