/*
 * Confirmation screen for a submitted withdrawal request. Its only action is the back button,
 * which closes it through RxActivityTool; no data is loaded.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;

/**
 * @describe：提现申请提交成功
 */
public class AddSuccessActivity extends BaseActivity {

    private Button btnBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        btnBack = (Button) findViewById(R.id.btn_back);
    }

    @Override
    public void initEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.finish(AddSuccessActivity.this);
            }
        });
    }

    @Override
    public void initData() {

    }
}
