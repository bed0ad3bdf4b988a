/*
 * Form screen for adding or editing a withdrawal account of one of three kinds, Alipay, WeChat or
 * bank, and submitting it with an SMS code. initData fetches bank names into bankList and, when
 * the intent carries a non-zero "id", loads that account and fills the form, taking type from the
 * server. The type picker sets type to 1, 2 or 3 and swaps which input block is visible, while the
 * bank picker fills tvBankName from bankList. Tapping the code label checks the phone and requests
 * an SMS code. The confirm button validates the fields for the current type, copies the account
 * number into accountNum and posts either an add or an edit, chosen by the same id extra.
 */
package com.zalvalio.park.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.TimeCountUtils;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.AcccountDetails;
import com.zalvalio.park.entify.BankListInfo;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.VerificationCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners and requests below all use the views bound in initView and would hit null fields
 * if they ran before it.
 */
public class AddAccountCardActivity extends BaseActivity {

    /**
     * Shared by both pickers; each open builds a new instance and overwrites the previous one.
     */
    private OptionsPickerView chooseView;

    private EditText etName;// 姓名
    private EditText etPhone;// 手机号
    private EditText etVerification;// 验证码
    private TextView tvVerification;// 获取验证码

    private LinearLayout llAccountType;// 账户类型
    private TextView tvAccountType;// 账户类型
    private LinearLayout llTypeOne;// 支付宝与微信
    private EditText etAccountNumber;// 账号
    private LinearLayout llBank;// 银行
    private TextView tvBankName;// 银行名称
    private LinearLayout llTypeTwo;// 银行显示
    private EditText etPerson;// 持卡人姓名
    private EditText etNumber;// 卡号

    /**
     * Account number captured on submit, from etNumber for the bank type or etAccountNumber
     * otherwise, trimmed, and sent as account_no by both add and edit.
     */
    private String accountNum;// 账号信息

    private TextView tvToRead;// 阅读声明
    private Button btnSure;// 确定

    /**
     * Filled in place by initBankList and passed to the bank picker as the same list object, so a
     * picker opened after the response sees the names; before it, the list is empty.
     */
    private List<String> bankList = new ArrayList<>();// 银行列表

    /**
     * Server account_type code: 1 Alipay, 2 WeChat, 3 bank, matching the switch in httpAccountData
     * and options2 + 1 in the type picker; stays 0 until the picker or a loaded account sets it.
     */
    private int type = 0;// 账户类型

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_account_card;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVerification = (EditText) findViewById(R.id.et_verification);
        tvVerification = (TextView) findViewById(R.id.tv_verification);

        llAccountType = (LinearLayout) findViewById(R.id.ll_account_type);
        tvAccountType = (TextView) findViewById(R.id.tv_account_type);
        llTypeOne = (LinearLayout) findViewById(R.id.ll_type_one);
        etAccountNumber = (EditText) findViewById(R.id.et_account_number);
        llBank = (LinearLayout) findViewById(R.id.ll_bank);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        llTypeTwo = (LinearLayout) findViewById(R.id.ll_type_two);
        etPerson = (EditText) findViewById(R.id.et_person);
        etNumber = (EditText) findViewById(R.id.et_number);
        tvToRead = (TextView) findViewById(R.id.tv_to_read);
        btnSure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    public void initEvent() {
        // 获取验证码
        tvVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyBoard(AddAccountCardActivity.this);
                // checkInfo does the phone checks and, only if they pass, disables the label and
                // sends the SMS request.
                checkInfo();
            }
        });
        // 账户类型
        llAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyBoard(AddAccountCardActivity.this);

                // Order matters: index 0, 1, 2 become type 1, 2, 3 in initAccountTypeChoose, so
                // this list must stay aligned with the server codes.
                List<String> list = new ArrayList<String>();
                list.add("支付宝");
                list.add("微信");
                list.add("银行");
                initAccountTypeChoose(list, tvAccountType);
            }
        });
        // 开户银行
        llBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyBoard(AddAccountCardActivity.this);

                // Passes bankList itself, so whatever initBankList has appended so far is offered;
                // an empty list opens an empty picker.
                initBankChoose(bankList, tvBankName);
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyBoard(AddAccountCardActivity.this);
                // Same extra initData reads: 0 or absent means a new account, anything else is the
                // id of the account being edited.
                int id = getIntent().getIntExtra("id", 0);
                // Only type 3 checks the bank block; types 0, 1 and 2 all fall to the else branch,
                // which checks the single account-number field.
                if (type == 3) {
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        showToast("请输入姓名！");
                    } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        showToast("请输入手机号！");
                    } else if (TextUtils.isEmpty(etVerification.getText().toString())) {
                        showToast("请输入验证码！");
                    } else if (TextUtils.isEmpty(tvAccountType.getText().toString())) {
                        showToast("请选择账户类型！");
                    } else if (TextUtils.isEmpty(tvBankName.getText().toString())) {
                        showToast("请输入开户银行！");
                    } else if (TextUtils.isEmpty(etPerson.getText().toString())) {
                        showToast("请输入持卡人姓名！");
                    } else if (TextUtils.isEmpty(etNumber.getText().toString())) {
                        showToast("请输入卡号！");
                    } else if (etNumber.getText().toString().length() < 11) {
                        showToast("请输入正确卡号！");
                    } else {
                        // Stored in the field because httpAddAccount and httpEditAccount read
                        // accountNum rather than the views.
                        accountNum = etNumber.getText().toString().trim();
                        if (id == 0) {
                            // In the bank branch the request is sent only when Utils.isLogin
                            // returns true for the context.
                            if (Utils.isLogin(mContext)) {
                                httpAddAccount();
                            }
                        } else {
                            if (Utils.isLogin(mContext)) {
                                httpEditAccount();
                            }
                        }
                    }
                } else {
                    // Alipay, WeChat or no type yet: the same first four checks, then the shared
                    // account-number field instead of the bank block.
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        showToast("请输入姓名！");
                    } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        showToast("请输入手机号！");
                    } else if (TextUtils.isEmpty(etVerification.getText().toString())) {
                        showToast("请输入验证码！");
                    } else if (TextUtils.isEmpty(tvAccountType.getText().toString())) {
                        showToast("请选择账户类型！");
                    } else if (TextUtils.isEmpty(etAccountNumber.getText().toString())) {
                        showToast("请输入账号！");
                    } else if (etAccountNumber.getText().toString().length() < 11) {
                        showToast("请输入正确账号！");
                    } else {
                        accountNum = etAccountNumber.getText().toString().trim();
                        if (id == 0) {
                            httpAddAccount();
                        } else {
                            httpEditAccount();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // 获取银行
        initBankList();
        // A non-zero id triggers a load that overwrites type and the form fields with the stored
        // account.
        int id = getIntent().getIntExtra("id", 0);// 账户id
        if (id != 0) {
            httpAccountData();
        }
    }

    /**
     * 验证手机号并获取验证码
     * */
    private void checkInfo() {
        // Trimmed before the empty and format checks, so a phone made only of spaces counts as
        // empty.
        String phoneNumber = etPhone.getText().toString().trim();// 手机号
        // 验证手机号码是否为空
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
        } else if (!Utils.isMobileNO(phoneNumber)) {
            Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
        } else {
            // Disabled before the request so further taps cannot start a second one; the request's
            // onFinish enables it again whatever the outcome.
            tvVerification.setEnabled(false);
            httpGetSmsCode(phoneNumber);
        }
    }

    /**
     * 账户资料
     * */
    private void httpAccountData() {
        // Re-reads the intent extra; it is non-zero here because initData only calls this for a
        // non-zero id.
        int id = getIntent().getIntExtra("id", 0);
        // Tagged with the context, which lets OkGo cancel it by that tag; the token comes from
        // UserCache.
        OkGo.<AMBasePlusDto<AcccountDetails>>get("https://server.example/app/api/v1/finance/getWithdrawAccount")
                .tag(mContext)
                .params("id", id)
                .params("token", UserCache.token(mContext))
                .execute(new NewsCallback<AMBasePlusDto<AcccountDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<AcccountDetails>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<AcccountDetails>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // Code 0 means success in every handler here; any other code shows the
                        // server message.
                        if (response.body().getCode() == 0) {
                            if (response.body().getData() != null) {
                                // type is taken from the server so a later submit keeps the stored
                                // type even if the picker is never opened.
                                type = response.body().getData().getDetail().getAccount_type();
                                etName.setText(response.body().getData().getDetail().getUser_name());// 姓名
                                etPhone.setText(response.body().getData().getDetail().getPhone_number());
                                // Each case sets the same visibility the type picker would; an
                                // account_type outside 1 to 3 fills name and phone but leaves the
                                // type fields and visibility as they were.
                                switch (response.body().getData().getDetail().getAccount_type()) {
                                    case 1:
                                        llTypeOne.setVisibility(View.VISIBLE);
                                        llTypeTwo.setVisibility(View.GONE);
                                        tvAccountType.setText("支付宝");
                                        etAccountNumber.setText(response.body().getData().getDetail().getAlipay_no());
                                        break;
                                    case 2:
                                        llTypeOne.setVisibility(View.VISIBLE);
                                        llTypeTwo.setVisibility(View.GONE);
                                        tvAccountType.setText("微信");
                                        etAccountNumber.setText(response.body().getData().getDetail().getWechat_no());
                                        break;
                                    case 3:
                                        llTypeOne.setVisibility(View.GONE);
                                        llTypeTwo.setVisibility(View.VISIBLE);
                                        tvAccountType.setText("银行");
                                        tvBankName.setText(response.body().getData().getDetail().getOpen_bank());
                                        etNumber.setText(response.body().getData().getDetail().getBank_card_no());
                                        etPerson.setText(response.body().getData().getDetail().getAccount_holder());
                                        break;
                                }
                            }
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<AcccountDetails>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // Re-enables the code label as well once the load ends.
                        tvVerification.setEnabled(true);
                    }
                });
    }

    /**
     * 获取短信验证码
     * */
    private void httpGetSmsCode(String phNuber) {
        // No token is sent; the phone and the fixed type value 5 are the only parameters.
        OkGo.<AMBasePlusDto<VerificationCode>>get("https://server.example/app/v1/send_out/sms_code")
                .params("phone", phNuber)
                .params("type", 5)
                .execute(new NewsCallback<AMBasePlusDto<VerificationCode>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<VerificationCode>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<VerificationCode>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            // Counts down 3 * 60 * 1000 = 180000 ms in 1000 ms ticks, that is 180
                            // ticks, with tvVerification handed to TimeCountUtils; it starts, and
                            // the toast shows, only on code 0, so a non-zero code shows nothing.
                            TimeCountUtils timeCountUtils = new TimeCountUtils(3 * 60 * 1000L, 1000L, tvVerification);
                            timeCountUtils.start();
                            Toast.makeText(AddAccountCardActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<VerificationCode>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // Undoes the disable done in checkInfo after success or error alike.
                        tvVerification.setEnabled(true);
                    }
                });
    }

    /**
     * 新增账户
     * */
    private void httpAddAccount() {
        // Every field is sent for every type: for Alipay and WeChat, open_bank and account_holder
        // carry whatever text the hidden bank views hold.
        OkGo.<AMBasePlusDto<Empty>>post("https://server.example/app/api/v1/finance/addWithdrawAccount")
                .params("token", UserCache.token(mContext))
                .params("user_name", etName.getText().toString().trim())
                .params("phone_number", etPhone.getText().toString().trim())
                .params("account_type", type)// 账户类型
                .params("account_no", accountNum)
                .params("open_bank", tvBankName.getText().toString().trim())
                .params("account_holder", etPerson.getText().toString().trim())
                .params("code", etVerification.getText().toString().trim())// 验证码由服务器核对
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        // On code 0 the context is handed to RxActivityTool.finish; otherwise the
                        // screen stays as it is with the server message shown.
                        if (response.body().getCode() == 0) {
                            RxActivityTool.finish(mContext);
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 获取银行列表
     * */
    private void initBankList() {
        // Sent without a token; only the name of each BankListInfo is kept.
        OkGo.<AMBasePlusDto<List<BankListInfo>>>get("http://server.example/app/api/v1/getBankInfo")
                .execute(new NewsCallback<AMBasePlusDto<List<BankListInfo>>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<List<BankListInfo>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<List<BankListInfo>>> response) {
                        if (response.body().getCode() == 0) {
                            List<BankListInfo> bankListInfos = response.body().getData();
                            // Appends rather than replaces, so bankList holds the names in
                            // response order; a null or empty list leaves it unchanged.
                            if (bankListInfos != null && bankListInfos.size() > 0) {
                                for (int i = 0; i < bankListInfos.size(); i++) {
                                    bankList.add(bankListInfos.get(i).getName());
                                }
                            }
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<List<BankListInfo>>> response) {
                        super.onError(response);
                        // Unlike the other requests, a network error here is shown to the user as
                        // well as passed to the base callback.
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
     * 编辑账户
     * */
    private void httpEditAccount() {
        // Same fields as httpAddAccount plus id, which picks the stored account to change.
        int id = getIntent().getIntExtra("id", 0);
        OkGo.<AMBasePlusDto<Empty>>post("https://server.example/app/api/v1/finance/editWithdrawAccount")
                .params("token", UserCache.token(mContext))
                .params("id", id)
                .params("user_name", etName.getText().toString().trim())
                .params("phone_number", etPhone.getText().toString().trim())
                .params("account_type", type)// 账户类型
                .params("account_no", accountNum)
                .params("open_bank", tvBankName.getText().toString().trim())
                .params("account_holder", etPerson.getText().toString().trim())
                .params("code", etVerification.getText().toString().trim())// 验证码由服务器核对
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            RxActivityTool.finish(mContext);
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 类型-->
     * */
    private void initAccountTypeChoose(final List<String> arraryList, final TextView textView) {
        // Empty lists fill the first and third columns, so only the middle column holds choices
        // and its index arrives as options2.
        List<String> nullList = new ArrayList<String>();
        chooseView = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String tx = arraryList.get(options2).toString();
                        textView.setText(tx);

                        // Maps picker index to server code: picking the bank entry at index 2
                        // gives type 3, which the confirm handler treats as the bank branch.
                        type = options2 + 1;

                        Log.v("类型", type + "提现类型");

                        // Index 2 shows the bank block and hides the account-number block; indexes
                        // 0 and 1 do the reverse.
                        if (options2 == 2) {
                            llTypeOne.setVisibility(View.GONE);
                            llTypeTwo.setVisibility(View.VISIBLE);
                        } else {
                            llTypeOne.setVisibility(View.VISIBLE);
                            llTypeTwo.setVisibility(View.GONE);
                        }
                    }
                }).setCancelColor(Color.parseColor("#b99042"))
                .setSubmitColor(Color.parseColor("#b99042")).build();
        // Hides the first and third wheels so only the middle one is visible.
        chooseView.findViewById(R.id.options1).setVisibility(View.GONE);
        chooseView.findViewById(R.id.options3).setVisibility(View.GONE);
        // Non-linked setup: the middle list does not depend on what the first column selects.
        chooseView.setNPicker(nullList, arraryList, nullList);
        chooseView.show();
    }

    /**
     * 银行-->
     * */
    private void initBankChoose(final List<String> arraryList, final TextView textView) {
        List<String> nullList = new ArrayList<String>();
        chooseView = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Guards the get below: with an empty bankList there is no options2 entry
                        // to read.
                        if (arraryList.isEmpty()) {
                            return;// 银行列表还没取到，没有可选的
                        }
                        // Only the bank name text is set; type and block visibility are left
                        // untouched.
                        String tx = arraryList.get(options2).toString();
                        textView.setText(tx);
                    }
                }).setCancelColor(Color.parseColor("#b99042"))
                .setSubmitColor(Color.parseColor("#b99042")).build();
        chooseView.findViewById(R.id.options1).setVisibility(View.GONE);
        chooseView.findViewById(R.id.options3).setVisibility(View.GONE);
        chooseView.setNPicker(nullList, arraryList, nullList);
        chooseView.show();
    }
}
