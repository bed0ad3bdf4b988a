/*
 * Binds each activity row of an activity list: the first picture, the title, start and end times
 * with their last seven characters cut, the place and the fee, plus a status button. The button's
 * look depends first on the row's tab type and then on its sale type. BaseQuickAdapter calls
 * convert once for each visible row with a reused holder. Taps on the button go to the host's
 * child-click listener and are not handled here.
 */
package com.zalvalio.park.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.ActivitiesList;

import java.util.Arrays;
import java.util.List;

public class ActivitiesAdapter extends BaseQuickAdapter<ActivitiesList.rows, BaseViewHolder> {
    public ActivitiesAdapter() {
        super(R.layout.item_activities);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesList.rows item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        // Only the first comma-separated picture is used. The size check matters because a pic of
        // just "," splits into an empty array.
        if(!item.getPic().isEmpty()&&item.getPic().length()>0){
            List<String> imageList = Arrays.asList(item.getPic().split(","));
            if(imageList.size()>0){
                // The stored path is appended to a fixed host, and the default image serves as
                // both the placeholder and the error image.
                RxGlideTool.loadImageViewLoding(mContext, "http://park.example"+imageList.get(0), imageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
            }
        }
        helper.setText(R.id.tv_title, item.getTitle());
        String start_time=item.getStart_time();
        // Drops the last seven characters, so a 20-character time keeps its first 13. Times of
        // seven characters or fewer are shown whole.
        if(start_time.length()>7){
            start_time=start_time.toString().substring(0, start_time.length() - 7);
        }
        String end_time=item.getEnd_time();
        if(end_time.length()>7){
            end_time=end_time.toString().substring(0, end_time.length() - 7);
        }
        helper.setText(R.id.tv_time, "结束时间："+end_time);
        helper.setText(R.id.tv_start_time, "开始时间："+start_time);
        helper.setText(R.id.tv_position, "地点："+item.getSign_up_address());
        helper.setText(R.id.tv_money,"费用："+ Utils.subZeroAndDot((item.getSign_up_price()+""))+"元");
        // Tab type 2 takes priority over the sale type, so such rows always show the starting-soon
        // button.
        if(item.getTabType()==2){//即将开始
            helper.setBackgroundRes(R.id.tv_sure,R.drawable.bg_btn_base);
            helper.setText(R.id.tv_sure,"即将开始");
            helper.setTextColor(R.id.tv_sure, Color.WHITE);
        }else{
            // Types 1 and 2 get the base button as sign-up or ticket purchase, and type 3 gets a
            // gray sold-out button. Any other type sets nothing on the button.
            switch (item.getType()){
                case 1:
                    helper.setBackgroundRes(R.id.tv_sure,R.drawable.bg_btn_base);
                    helper.setText(R.id.tv_sure,"我要报名");
                    helper.setTextColor(R.id.tv_sure, Color.WHITE);
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.tv_sure,R.drawable.bg_btn_base);
                    helper.setText(R.id.tv_sure,"我要购票");
                    helper.setTextColor(R.id.tv_sure, Color.WHITE);
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.tv_sure,R.drawable.bg_btn_gray);
                    helper.setText(R.id.tv_sure,"售完");
                    helper.setTextColor(R.id.tv_sure, Color.parseColor("#565656"));
                    break;
            }
        }
        // Registers tv_sure for the adapter's item-child-click callback, so whoever holds this
        // adapter handles the click.
        helper.addOnClickListener(R.id.tv_sure);
    }
}
