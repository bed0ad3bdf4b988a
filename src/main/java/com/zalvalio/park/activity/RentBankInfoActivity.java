/*
 * Shows the rent transfer account: initData reads the BankInfo.Row passed under the "bean" extra,
 * logs it as JSON, and fills the three text views bound in initView with the labeled account
 * holder, account number and bank name.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Convert;
import com.zalvalio.park.entify.BankInfo;

public class RentBankInfoActivity extends BaseActivity {
    private TextView tv_name, tv_account, tv_bank;
    private BankInfo.Row mBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_bank_info;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
         tv_bank = (TextView) view.findViewById(R.id.tv_bank);
         tv_account = (TextView) view.findViewById(R.id.tv_account);
         tv_name = (TextView) view.findViewById(R.id.tv_name);

    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        // The extra is required here; RentRechargeActivity puts the data row of the bank-info
        // response under this key.
        mBean = (BankInfo.Row) getIntent().getSerializableExtra("bean");
        Log.i("TAG",Convert.toJson(mBean)+"-------");
        tv_name.setText("开户人:"+mBean.getBank_comapny());
        tv_account.setText("账户:"+mBean.getBank_hao());
        tv_bank.setText("开户银行:"+mBean.getBank_name());

    }

}
