/*
 * Binds each team in the longer team list into a row with the leader's avatar, the people still
 * missing and a countdown to the team's end time. A CountDownTimerGroupUtils started from the
 * server's current and end times drives the tv_leave_time and tv_status views. After the timer
 * starts, the countdown text picks the state of the button: "已结束" greys it out and unhooks its
 * clicks. Any other text makes both the countdown and the button report child clicks.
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
public class GropPeopleMoreListAdaper extends BaseQuickAdapter<TeamList,BaseViewHolder> {

    public GropPeopleMoreListAdaper() {
        super(R.layout.item_group_people_more_list);
    }

    @Override
    protected void convert(BaseViewHolder  helper, TeamList item) {
        PorterShapeImageView shapeImageView = (PorterShapeImageView) helper.getView(R.id.iv_head_image);
        if (item.getUser_pic().contains("http")) {
            RxGlideTool.loadImageViewLoding(mContext, item.getUser_pic(), shapeImageView,R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        } else {
            RxGlideTool.loadImageViewLoding(mContext, "http://park.example" + item.getUser_pic(),
                    shapeImageView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        }
        // This layout shows only the number and "人", for example "2人", without the "还差" prefix the
        // shorter list uses.
        helper.setText(R.id.tv_num_one,item.getSurplusNum()+"人");
        helper.setText(R.id.tv_name,item.getUser_nickname());


        String curTime = item.getNow();
        String endTime = item.getEndTime();
        TextView tvLeaveTimeOne = (TextView) helper.getView(R.id.tv_leave_time);
        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        // Each time string loses its last four characters before parsing, so 23 characters become
        // the 19 of "yyyy-MM-dd HH:mm:ss". Values of four characters or fewer skip the timer.
        if(!(endTime.length()<=4)&&!(curTime.length()<=4)) {
            // strip the trailing fractional seconds before parsing
            long TIME = DateUtils.getTimeByDateDifferenceValues(curTime.toString().substring(0, curTime.length() - 4),
                    endTime.toString().substring(0, endTime.length() - 4), "yyyy-MM-dd HH:mm:ss");
            // The timer is given the time left, a 100 ms tick and both status views. It is started
            // right away, before the button state is read.
            CountDownTimerGroupUtils timer = new CountDownTimerGroupUtils(TIME, 100, tvLeaveTimeOne,tvStatus);
            timer.start();
        }


        // Only the exact text "已结束" counts as closed.
        if (tvLeaveTimeOne.getText().toString().equals("已结束")) {
            helper.setBackgroundRes(R.id.btn_go_to_buy_one,R.drawable.bg_btn_gray);
            helper.setText(R.id.btn_go_to_buy_one,"已结束");
            // A recycled row may still hold the click listeners of an open group.
            helper.getView(R.id.tv_leave_time).setOnClickListener(null);
            helper.getView(R.id.btn_go_to_buy_one).setOnClickListener(null);
        }else {
            helper.setBackgroundRes(R.id.btn_go_to_buy_one,R.drawable.bg_btn_base);
            helper.setText(R.id.btn_go_to_buy_one,"去拼单");
            // The countdown text and the button both go to the adapter's item-child click
            // listener, so the host can handle either one.
            helper.addOnClickListener(R.id.tv_leave_time);
            helper.addOnClickListener(R.id.btn_go_to_buy_one);
        }


    }
}
