/*
 * Lets the user enter a courier company and tracking number for a goods-return order and submit
 * them with the return address the server supplies. initView reads orderId and orderNo from the
 * launching intent and binds the views. initData fetches the shipping address list, and the first
 * address fills the contact, phone and address labels, sets addressId and builds the highlighted
 * packing note. The commit listener checks that both inputs are non-empty, then posts them with
 * orderId, addressId and the cached token. addressId is shared between the address fetch and the
 * commit, so it stays 0 if the user submits before a non-empty list arrives.
 */
package com.zalvalio.park.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.ReturnRefundAddress;

import java.util.List;

public class FillInLogisticsActivity extends BaseActivity {
    private EditText etLogisticsCompany, etLogisticsNum;
    private TextView tvContactPhone, tvPlatformContactName, tvPlatformReceiveAddress, tvOrderInfo;
    private Button btnCommit;
    /**
     * Order id from the intent extra "orderId", 0 when the extra is absent; it is sent as "id" on
     * commit.
     */
    private int orderId;
    private String orderNo;
    /**
     * Id of the first returned address. Only bingOrderInfo writes it, so it is 0 until a non-empty
     * address list has been bound.
     */
    private int addressId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_in_logistics;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        orderId = getIntent().getIntExtra("orderId", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        etLogisticsCompany = findViewById(R.id.et_logistics_company);
        etLogisticsNum = findViewById(R.id.et_logistics_num);
        tvPlatformContactName = findViewById(R.id.tv_platform_contact_name);
        tvContactPhone = findViewById(R.id.tv_contact_phone);
        tvPlatformReceiveAddress = findViewById(R.id.tv_platform_receive_address);
        tvOrderInfo = findViewById(R.id.tv_order_info);
        btnCommit = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so input of only spaces counts as empty and is rejected
                // with a toast before any request is made.
                String logisticsCompany = etLogisticsCompany.getText().toString().trim();
                String logisticsNum = etLogisticsNum.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsCompany)) {
                    showToast("请输入物流公司");
                    return;
                }
                if (TextUtils.isEmpty(logisticsNum)) {
                    showToast("请输入物流单号");
                    return;
                }
                commit(logisticsCompany,logisticsNum);
            }
        });
    }

    @Override
    public void initData() {
        getRefundAddress();
    }

    private void getRefundAddress() {
        // The request is tagged with the activity context, which lets OkGo group or cancel
        // requests by that tag.
        GetRequest<AMBasePlusDto<List<ReturnRefundAddress>>> request = OkGo.get("http://park-api.example/api/v1/order/shipping_address_list").tag(mContext);
        request.execute(new NewsCallback<AMBasePlusDto<List<ReturnRefundAddress>>>() {
            @Override
            public void onStart(Request<AMBasePlusDto<List<ReturnRefundAddress>>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<AMBasePlusDto<List<ReturnRefundAddress>>> response) {
                // The server message is shown on every response that reaches onSuccess, whatever
                // its code; the list is bound only when the code is 0 and data is non-null.
                showToast(response.body().getMsg());
                if (response.body().getCode() == 0) {//请求成功
                    if (response.body().getData()!=null){
                        bingOrderInfo(response.body().getData());
                    }
                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<List<ReturnRefundAddress>>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 绑定订单信息
     */
    private void bingOrderInfo(List<ReturnRefundAddress> data) {
        // An empty list leaves the labels, the note and addressId untouched.
        if (data.size()==0){
            return;
        }
        // Only the first address is used; any others in the list are ignored.
        ReturnRefundAddress item = data.get(0);
        addressId = item.getId();
        tvPlatformContactName.setText("收货人：" + item.getCompany_name());
        tvContactPhone.setText("联系电话：" + item.getContact_phone());
        tvPlatformReceiveAddress.setText("收货地址：" + item.getDetail_address());
        // The note embeds the cached nickname, the order number from the intent and the cached
        // phone number, so its length changes with those values.
        String orderInfo = "最后，请务必在退货包裹内留下纸条，写上您的会员账号（" + UserCache.getNickname(mContext) + "）、当前订单号（" + orderNo + "）以及联系电话（" + UserCache.phoneNumer(mContext) + "），以便及时确认完成退款。";
        // 高亮“在退货包裹内留下纸条”与“会员账号”
        int noteStart = 6;
        // The fixed offsets index the literal prefix that comes before the nickname: characters 6
        // to 15 are 在退货包裹内留下纸条 and 21 to 24 are 会员账号, because each span end is exclusive. Editing
        // that prefix text means recounting these numbers.
        int noteEnd = 16;
        int accountTextStart = 21;
        int accountTextEnd = 25;
        // These two labels come after the nickname, which can be any length, so they are found
        // with indexOf on the built string instead of fixed offsets. Adding 5 and 4 covers exactly
        // 当前订单号 and 联系电话. indexOf returns the first match, so the highlight lands on whichever
        // occurrence comes first.
        int orderNoTextStart = orderInfo.indexOf("当前订单号");
        int orderNoTextEnd = orderNoTextStart + 5;
        int phoneNumerTextStart = orderInfo.indexOf("联系电话");
        int phoneNumerTextEnd = phoneNumerTextStart + 4;
        SpannableStringBuilder msp = new SpannableStringBuilder(orderInfo);
        // All four spans use the same orange-red background. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at a span's edges outside the highlight.
        msp.setSpan(new BackgroundColorSpan(Color.parseColor("#FE4C06")), noteStart, noteEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new BackgroundColorSpan(Color.parseColor("#FE4C06")), accountTextStart, accountTextEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new BackgroundColorSpan(Color.parseColor("#FE4C06")), orderNoTextStart, orderNoTextEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new BackgroundColorSpan(Color.parseColor("#FE4C06")), phoneNumerTextStart, phoneNumerTextEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOrderInfo.setText(msp);
    }

    private void commit(String logisticsCompany,String logisticsNum){
        // Posts the token, order id, courier company, tracking number and address id as form
        // parameters.
        PostRequest<AMBasePlusDto<Empty>> request = OkGo.post("http://park-api.example/api/v1/order/goods_refund_shipping").tag(mContext);
        request.params("token", UserCache.token(mContext)).
                params("id", orderId).
                params("courier_company", logisticsCompany).
                params("courier_no", logisticsNum).
                params("address_id", addressId).
               execute(new NewsCallback<AMBasePlusDto<Empty>>() {
            @Override
            public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                // The server message is toasted whatever the code, and nothing further happens on
                // code 0, so the screen stays open.
                showToast(response.body().getMsg());
                if (response.body().getCode() == 0) {//请求成功
                }
            }

            @Override
            public void onError(Response<AMBasePlusDto<Empty>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
