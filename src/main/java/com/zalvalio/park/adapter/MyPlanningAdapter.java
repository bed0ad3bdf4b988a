/*
 * Binds each activity row to item_my_planning: the first listed picture or a default image, the
 * title, a shortened start time and the sign-up address, with ll_thump hidden.
 */
package com.zalvalio.park.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.MyActivityList;

import java.util.Arrays;
import java.util.List;

public class MyPlanningAdapter extends BaseQuickAdapter<MyActivityList.rows, BaseViewHolder> {


    public MyPlanningAdapter() {
        super(R.layout.item_my_planning);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyActivityList.rows item) {
        ImageView imageView = helper.getView(R.id.ic_logo);
        if (!TextUtils.isEmpty(item.getPic()) && item.getPic().length() > 0) {
            // Only the first comma-separated entry is loaded, after a fixed host prefix, so
            // "a.jpg,b.jpg" loads a.jpg. A value made only of commas splits into an empty array,
            // and then no load is started for this view.
            List<String> imageList = Arrays.asList(item.getPic().split(","));
            if (imageList.size() > 0) {
                RxGlideTool.loadImageViewLoding(mContext, "http://park.example"+imageList.get(0), imageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
            }
        } else {
            // No picture: the reused view drops the previous row's load and shows the default image.
            RxGlideTool.loadImageViewLoding(mContext, null, imageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
        }

        helper.setText(R.id.tv_title, item.getTitle());
        String time = item.getStart_time();
        if (!TextUtils.isEmpty(time)) {
            // A time longer than four characters loses its last four, so a 19-character value
            // keeps 15. An empty time clears tv_time.
            if (time.length() > 4)
                time = time.toString().substring(0, time.length() - 4);
            helper.setText(R.id.tv_time, time);
        } else {
            helper.setText(R.id.tv_time, "");
        }
        // String concatenation turns a null address into the text "null" after the label.
        helper.setText(R.id.tv_sponsor,"地址："+item.getSign_up_address());
        // Hidden on every bind, so no row in this list shows ll_thump.
        helper.itemView.findViewById(R.id.ll_thump).setVisibility(View.GONE);
    }
}
