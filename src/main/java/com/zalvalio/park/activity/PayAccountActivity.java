/*
 * Looks up what a merchant owes after the user enters a merchant name and number. The kind of
 * charge comes from the integer type extra. initData reads the type and fetches a hint text for
 * the form. When the next button is pressed, both fields are checked. Type 1 then queries rent and
 * opens RentRechargeActivity. Types 2, 5 and 8 query fees and open PropertyRechargeActivity with
 * the result, the merchant number and the type. Every request sends the cached token and handles
 * loading and errors the same way in its NewsCallback overrides.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.FeedAccountDetail;
import com.zalvalio.park.entify.RentDetail;
import com.zalvalio.park.entify.ResultVO;

public class PayAccountActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name;
    private EditText et_no;
    private TextView tv_desc;
    private Button mBtn;
    /**
     * Charge kind read from the intent in initData; it defaults to 0 when the extra is missing.
     * For 0, or any value other than 1, 2, 5 or 8, neither the hint query nor the button does
     * anything.
     */
    private int type;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_account;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Views are found on the root view passed in, so this runs before initEvent uses mBtn.
        et_name = (EditText) v.findViewById(R.id.et_name);
        et_no = (EditText) v.findViewById(R.id.et_no);
        tv_desc = (TextView) v.findViewById(R.id.tv_description);
        mBtn = (Button) v.findViewById(R.id.btn_next);
    }

    @Override
    public void initEvent() {
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Cases 2, 5 and 8 are identical, each running the same check and the same fee
                // query. Only case 1 goes to the rent query. A type outside these four makes the
                // button a no-op with no message.
                switch (type){
                    case 1:
                        // TextUtils.isEmpty tests the untrimmed text, so a field holding only
                        // spaces passes. The same untrimmed text is what gets sent.
                        if(TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_no.getText().toString())){
                            showToast("商户名字和商户号不能为空");
                        }else{
                            getNeedRentList();
                        }
                        break;
                    case 8:
                        if(TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_no.getText().toString())){
                            showToast("商户名字和商户号不能为空");
                        }else{
                            getFeeList();
                        }
                        break;
                    case 2:
                        if(TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_no.getText().toString())){
                            showToast("商户名字和商户号不能为空");
                        }else{
                            getFeeList();
                        }
                        break;
                    case 5:
                        if(TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_no.getText().toString())){
                            showToast("商户名字和商户号不能为空");
                        }else{
                            getFeeList();
                        }
                        break;
                }

                break;
        }
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        // The hint query uses its own code, not the type itself: 1 sends "1", 2 sends "2", and
        // both 5 and 8 send "3". For example, type 5 fetches the same hint as type 8.
        if(type == 1){
           getDesc("1");
        }else if(type == 8){
            getDesc("3");
        }else if(type == 2){
            getDesc("2");
        }else if(type == 5){
            getDesc("3");
        }
    }

    /**
     * 查询商家待收费信息
     */
    private void getFeeList() {
        // The screen's type is sent as fee_type. It is the only value that differs between the
        // requests for types 2, 5 and 8.
        OkGo.<AMBasePlusDto<FeedAccountDetail>>post("http://park.example/app/v1/mechant/getNeedPayWaterElectricityList")
                .params("token", UserCache.token(PayAccountActivity.this))
                .params("mch_name", et_name.getText().toString())
                .params("mch_code", et_no.getText().toString())
                .params("fee_type", type)
                .execute(new NewsCallback<AMBasePlusDto<FeedAccountDetail>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<FeedAccountDetail>, ? extends Request> request) {
                        super.onStart(request);
                        // The spinner shown here is dismissed in onFinish, which runs after both
                        // success and error.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        if (response.body().getCode() == 0) {
                            Bundle bundle = new Bundle();
                            // The server data travels as a Serializable under "bean". The typed
                            // merchant number goes under "no", and the type goes as a string, so
                            // type 8 becomes "8".
                            bundle.putSerializable("bean", response.body().getData());
                            bundle.putString("no", et_no.getText().toString());
                            bundle.putString("type", type+"");
                            // RxActivityTool opens the recharge screen with the bundle, and there
                            // is no explicit finish here.
                            RxActivityTool.skipActivity(mContext, PropertyRechargeActivity.class, bundle);
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<FeedAccountDetail>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 查询商家待缴费房租信息
     */
    private void getNeedRentList() {
        // Unlike the fee query, no type is sent. The next screen receives only the "bean" entry,
        // without the merchant number.
        OkGo.<AMBasePlusDto<RentDetail>>post("http://park.example/app/v1/mechant/getNeedRentList")
                .params("token", UserCache.token(PayAccountActivity.this))
                .params("mch_name", et_name.getText().toString())
                .params("mch_code", et_no.getText().toString())
                .execute(new NewsCallback<AMBasePlusDto<RentDetail>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<RentDetail>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<RentDetail>> response) {
                        if (response.body().getCode() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", response.body().getData());
                            RxActivityTool.skipActivity(mContext, RentRechargeActivity.class, bundle);
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<RentDetail>> response) {
                        super.onError(response);
                        // Errors only raise a toast; the form keeps its input, so the user can
                        // press the button again.
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 查询输入提示
     */
    private void getDesc(String type) {
        // The String parameter shadows the int field, so this request sends the mapped code
        // string, not the screen's type.
        OkGo.<AMBasePlusDto<ResultVO>>get("http://park.example/app/manage/mechant/getPayAccountInfo")
                .params("token", UserCache.token(PayAccountActivity.this))
                .params("type", type)
                .execute(new NewsCallback<AMBasePlusDto<ResultVO>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<ResultVO>, ? extends Request> request) {
                        super.onStart(request);
                        // At screen start this spinner covers the hint fetch. The user can still
                        // only act once it is dismissed in onFinish.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<ResultVO>> response) {
                        if (response.body().getCode() == 0) {
                            // A code of 0 replaces the description text with the server's result.
                            // For any other code, the text stays as the layout left it and the
                            // server message appears as a toast.
                            tv_desc.setText(response.body().getData().getResult());
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<ResultVO>> response) {
                        super.onError(response);
                        showToast("网络出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }
}
