/*
 * Binds members of an OrderDetails.GroupTeam user list to round avatars with a caption. A null
 * entry stands for an empty slot, position 0 gets a fixed caption, and every other member shows
 * its nickname.
 */
package com.zalvalio.park.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.OrderDetails;

public class OrderDetailHeadListAdapter extends BaseQuickAdapter<OrderDetails.GroupTeam.UserList, BaseViewHolder> {


    public OrderDetailHeadListAdapter() {
        super(R.layout.item_order_details_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetails.GroupTeam.UserList item) {
        CircularImageView imageView = helper.getView(R.id.iv_image);
        TextView tvStatus = helper.getView(R.id.tv_status);
        // empty slot: show the default head only
        if(item==null){
            tvStatus.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.icon_group_defult_head);
            return;
        }
        // head_pic must be non-null. A value containing http is loaded as is, and anything else
        // gets a fixed host prefix. Both loads fall back to biz_ic_default_image.
        if(item.getHead_pic().contains("http")){
            RxGlideTool.loadImageViewLoding(mContext,item.getHead_pic() , imageView,R.drawable.biz_ic_default_image,R.drawable.biz_ic_default_image);
        }else {
            RxGlideTool.loadImageViewLoding(mContext,"http://park.example"+item.getHead_pic() , imageView,R.drawable.biz_ic_default_image,R.drawable.biz_ic_default_image);
        }
        // The caption depends on adapter position, not on the item, so the entry at position 0
        // always gets the fixed text.
        if(helper.getPosition()==0){
            tvStatus.setText("拼主");
        }else {
            tvStatus.setText(item.getNickname());
        }

    }
}
