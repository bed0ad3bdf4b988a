/*
 * Binds sign-in records. The confirm time is shown with ".000" removed. The remark is cut at the
 * first full-width opening parenthesis, split on the full-width comma, and shown as one or two
 * lines.
 */
package com.zalvalio.park.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.SignRecord;

/**
 * 签到记录
 */
public class SignRecordAdapter extends BaseQuickAdapter<SignRecord.Row, BaseViewHolder> {
    public SignRecordAdapter() {
        super(R.layout.item_sign_record);
    }
    @Override
    protected void convert(BaseViewHolder helper, SignRecord.Row item) {
        helper.addOnClickListener(R.id.btn_pay);
        helper.setText(R.id.tv_time,item.getConfirm_time().replace(".000",""));
        if (!TextUtils.isEmpty(item.getRemark())){
            // For example, "A，B，C（D" shows "A\nB", and parts after the second are dropped. An
            // empty or null remark leaves tv_point as the recycled view had it.
            String [] strs =item.getRemark().split("\\（");
            String [] res = strs[0].split("，");
            if (res.length >1){
                helper.setText(R.id.tv_point,res[0]+"\n"+res[1]);
            }else {
                helper.setText(R.id.tv_point,res[0]);
            }
        }

    }

}
