/*
 * Binds each team waiting to be filled into a row showing the leader's avatar, how many people are
 * still missing, and a countdown to the end time. The server strings for the current time and the
 * end time each lose their last four characters, and their difference starts a
 * CountDownTimerGroupUtils tied to two text views of the row. The join button is then styled from
 * the text the countdown view holds right after the timer starts.
 */
package com.zalvalio.park.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.CountDownTimerGroupUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.entify.TeamList;

/*******************************待开团*************************************/
public class GropPeopleListAdaper extends BaseQuickAdapter<TeamList,BaseViewHolder> {

    /**
     * Each row inflates item_group_people_list.
     */
    public GropPeopleListAdaper() {
        super(R.layout.item_group_people_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamList item) {
        PorterShapeImageView shapeImageView = (PorterShapeImageView) helper.getView(R.id.iv_head_view_one);
        // A user_pic that already contains "http" is loaded as it is, while a relative path gets a
        // fixed host put in front; the default avatar covers both loading and failure.
        if (item.getUser_pic().contains("http")) {
            RxGlideTool.loadImageViewLoding(mContext, item.getUser_pic(), shapeImageView,R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        } else {
            RxGlideTool.loadImageViewLoding(mContext, "http://park.example" + item.getUser_pic(),
                    shapeImageView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        }
        // The missing count is wrapped as "还差N人", for example 3 becomes "还差3人".
        helper.setText(R.id.tv_num_one,"还差"+item.getSurplusNum()+"人");
        helper.setText(R.id.tv_name,item.getUser_nickname());

        String curTime = item.getNow();
        String endTime = item.getEndTime();
        TextView tvLeaveTimeOne = (TextView) helper.getView(R.id.tv_leave_time);
        TextView tvTimeStatus = (TextView) helper.getView(R.id.tv_time_status);
        // Values of four characters or fewer start no timer and leave the countdown text as it
        // was. A 23-character value is cut to 19 characters, the length of "yyyy-MM-dd HH:mm:ss".
        if(!(endTime.length()<=4)&&!(curTime.length()<=4)) {
            // strip the trailing fractional seconds before parsing
            long TIME = DateUtils.getTimeByDateDifferenceValues(curTime.toString().substring(0, curTime.length() - 4),
                    endTime.toString().substring(0, endTime.length() - 4), "yyyy-MM-dd HH:mm:ss");
            // A new timer is created and started on every bind. It receives the time left, a 100
            // ms interval and both text views of the row.
            CountDownTimerGroupUtils timer = new CountDownTimerGroupUtils(TIME, 100, tvLeaveTimeOne,tvTimeStatus);
            timer.start();
        }



        // The button follows whatever text tv_leave_time holds at this moment. Only "已结束" greys it
        // out and drops the click listener a recycled row may still hold.
        if (!tvLeaveTimeOne.getText().toString().equals("已结束")) {
            helper.setBackgroundRes(R.id.btn_go_to_buy_one,R.drawable.bg_btn_base);
            helper.setText(R.id.btn_go_to_buy_one,"去拼单");
            helper.addOnClickListener(R.id.btn_go_to_buy_one);
        }else {
            helper.setBackgroundRes(R.id.btn_go_to_buy_one,R.drawable.bg_btn_gray);
            helper.setText(R.id.btn_go_to_buy_one,"已结束");
            helper.getView(R.id.btn_go_to_buy_one).setOnClickListener(null);
        }


    }
}
