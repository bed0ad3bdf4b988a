/*
 * Binds withdrawal accounts into item_my_cash_account rows. The three text views get different
 * fields depending on the account type, and edit and delete are exposed as child clicks for the
 * host.
 */
package com.zalvalio.park.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.park.R;
import com.zalvalio.park.entify.MyCashAccount;

/**
 * 现金管理
 */
public class MyCashAccountAdapter extends BaseQuickAdapter<MyCashAccount.AccountList,BaseViewHolder> {

    public MyCashAccountAdapter() {
        super(R.layout.item_my_cash_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCashAccount.AccountList item) {
        // Type 1 shows the alipay number and type 2 the wechat number, each with user_name and
        // real_name. Type 3 shows the opening bank, the holder and the card number. Any other type
        // sets no text.
        switch (item.getAccount_type()){
            case 1:
                helper.setText(R.id.tv_bank_number,item.getAlipay_no());
                helper.setText(R.id.tv_bank_name,item.getUser_name());
                helper.setText(R.id.tv_bank_username,item.getReal_name());
                break;
            case 2:
                helper.setText(R.id.tv_bank_number,item.getWechat_no());
                helper.setText(R.id.tv_bank_name,item.getUser_name());
                helper.setText(R.id.tv_bank_username,item.getReal_name());
                break;
            case 3:
                helper.setText(R.id.tv_bank_name,item.getOpen_bank());
                helper.setText(R.id.tv_bank_username,item.getAccount_holder());
                helper.setText(R.id.tv_bank_number,item.getBank_card_no());
                break;
        }
        // Edit and delete are reported to the adapter's item-child click listener for every row,
        // whatever its account type.
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.ll_delete);
    }
}
