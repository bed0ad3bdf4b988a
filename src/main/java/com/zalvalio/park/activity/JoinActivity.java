/*
 * Finds the name, phone and explanation input boxes of a join form in its layout and keeps them in
 * fields.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;

public class JoinActivity extends BaseActivity {
    private EditText etUserName;
    private EditText etUserTel;
    private EditText etExplain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // No cast is written because this findViewById is generic and takes EditText from the
        // field it is assigned to.
        etUserName = findViewById(R.id.et_user_name);
        etUserTel = findViewById(R.id.et_user_tel);
        etExplain = findViewById(R.id.et_explain);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
