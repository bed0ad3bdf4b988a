/*
 * Binds one point-exchange record: the first goods picture, the goods name, the points spent, the
 * quantity bought, and the time it was added with its last four characters removed.
 */
package com.zalvalio.park.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.ExchangeRecord;

import java.util.Arrays;
import java.util.List;

public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecord.list, BaseViewHolder> {
    public ExchangeRecordAdapter() {
        super(R.layout.item_exchange_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecord.list item) {

        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        // Only the first comma-separated picture is loaded, from a fixed host, with the default
        // image as both placeholder and error image.
        if(!item.getGoods_pic().isEmpty()&&item.getGoods_pic().length()>0){
            List<String> imageList = Arrays.asList(item.getGoods_pic().split(","));
            if(imageList.size()>0){
                RxGlideTool.loadImageViewLoding(mContext, "http://park.example"+imageList.get(0), imageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
            }
        }
        helper.setText(R.id.tv_title, item.getGoods_name());
        // The points number is turned into text and passed through Utils.subZeroAndDot before the
        // points suffix is added.
        helper.setText(R.id.tv_detail, Utils.subZeroAndDot((item.getPiont_num()+""))+"积分");
        String time=item.getAdd_time();
        // Any non-empty time loses its last four characters, so a 23-character value keeps 19.
        if(time.length()>0){
            time=time.toString().substring(0, time.length() - 4);
        }
        helper.setText(R.id.tv_num, item.getBuy_num()+"份");
        helper.setText(R.id.tv_time, time);
    }
}
