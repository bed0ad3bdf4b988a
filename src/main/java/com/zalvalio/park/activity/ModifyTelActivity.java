/*
 * Collects a new phone number and, when the title bar's right button is pressed, checks it and
 * moves on to the verification page. The number must be non-empty and pass Utils.isMobileNO. It is
 * then passed on under the "tel_num" key, and this page closes.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.widget.RxTitleBar;

/**
 * 修改手机号页
 */
public class ModifyTelActivity extends BaseActivity implements View.OnClickListener {

    private RxTitleBar titleBar;
    private EditText etTel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_tel;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar = (RxTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightText("下一步");
        etTel = (EditText) findViewById(R.id.et_tel);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.ll_country).setOnClickListener(this);
        titleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {
            @Override
            public void onRightClick() {
                checkInfo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_country:
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 默认的一个简单的信息效验
     */
    private void checkInfo() {
        String phoneNumber = etTel.getText().toString().trim();
        // The empty check comes first, so the format check only sees non-blank input; either
        // failure shows a toast and keeps the page open.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
        } else if (!Utils.isMobileNO(phoneNumber)) {
            Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            // The "tel_num" key must match the key ModifyTelVertifyActivity reads in its init
            // methods.
            bundle.putString("tel_num", etTel.getText().toString().trim());
            RxActivityTool.skipActivity(this, ModifyTelVertifyActivity.class, bundle);
            // This page is closed after the next one starts, so going back from the verification
            // page skips it.
            RxActivityTool.finish(this);
        }
    }
}
