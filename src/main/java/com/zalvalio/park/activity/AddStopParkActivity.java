/*
 * Registers a car from a plate number, a name and a phone. Tapping the add button checks that all
 * three are non-empty, then posts them with the user token. A response code of 0 closes the
 * screen, and the server message is shown as a toast for both success and failure codes.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;

/**
 * 添加车辆
 */
public class AddStopParkActivity extends BaseActivity {

    private EditText etName;
    private EditText etPhone;
    private EditText etCarNo;
    private Button btnAdd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_stop_park;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        etName  = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCarNo = (EditText) findViewById(R.id.et_car_no);
        btnAdd  = (Button) findViewById(R.id.btn_add);
    }

    @Override
    public void initEvent() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when validation passes; otherwise the toast from
                // validateParams is the only feedback.
                if(validateParams()){
                    addCar();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Returns true only when the plate, name and phone are all non-empty. The first empty field,
     * in that order, gets a toast. Values are not trimmed, so input made only of spaces passes.
     */
    private boolean validateParams(){
        if(TextUtils.isEmpty(etCarNo.getText().toString())){
            showToast("请输入车牌号");
        }else if(TextUtils.isEmpty(etName.getText().toString())){
            showToast("请输入姓名");
        }else if(TextUtils.isEmpty(etPhone.getText().toString())){
            showToast("请输入联系方式");
        }else{
            return true;
        }
        return false;
    }

    private void addCar(){
        // The fields are sent exactly as typed, untrimmed, matching what validateParams checked.
        OkGo.<AMBasePlusDto<Empty>>post("http://park-api.example/v1/mechant/addUserCar")
                .params("token", UserCache.token(this))
                .params("car_no",etCarNo.getText().toString())
                .params("name",etName.getText().toString())
                .params("phone",etPhone.getText().toString())
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }
                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Both branches show the server message; only code 0 finishes the
                        // activity.
                        if (response.body().getCode() == 0) {
                            showToast(response.body().getMsg());
                            finish();
                        }else {
                            showToast(response.body().getMsg());
                        }
                    }
                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        // Network and parse errors are only logged, and onFinish still dismisses
                        // the loading indicator afterwards.
                        RxLogTool.v("error:" + response.message());
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }
}
