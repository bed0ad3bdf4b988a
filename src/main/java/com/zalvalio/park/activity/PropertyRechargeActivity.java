/*
 * Lists the property-fee bills passed in by the caller and lets the user pay a chosen set of them.
 * initData reads the FeedAccountDetail, bill number and type extras and gives the bill list to the
 * adapter. The select-all box and refreshPrice keep each bill's checked flag, the select-all state
 * and the total in step. The pay button joins the checked bill ids, and onSubmit posts them and
 * opens the checkout screen with the returned order number and amount. The title bar's right click
 * reads mBean, so it relies on initData having run.
 */
package com.zalvalio.park.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.PropertyRechargeAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.FeedAccountDetail;
import com.zalvalio.park.entify.OrderInfo;
import com.zalvalio.park.widget.RxTitleBar;

public class PropertyRechargeActivity extends BaseActivity {
    private RxTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private PropertyRechargeAdapter mAdapter;
    private Button mBtn;
    private FeedAccountDetail mBean;
    private TextView tv_no;
    private CheckBox cb_all;
    private TextView tv_total;

    /**
     * Taken from the "no" and "type" extras; number is displayed in tv_no and type is forwarded to
     * the record screen.
     */
    private String number,type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_property_recharge;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        mTitleBar = (RxTitleBar) findViewById(R.id.titleBar);
        tv_no = (TextView) contentView.findViewById(R.id.tv_no);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mBtn = (Button) findViewById(R.id.btn_recharge);
        cb_all = (CheckBox) contentView.findViewById(R.id.cb_all);
        tv_total = (TextView) contentView.findViewById(R.id.tv_total);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PropertyRechargeAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mTitleBar.setTitle("缴费账单");
    }

    @Override
    public void initEvent() {
        mTitleBar.setTitleBarClickListener(new RxTitleBar.TitleBarClickListener() {
            @Override
            public void onRightClick() {
                Bundle bundle = new Bundle();
                // String concatenation turns a missing value into the text "null".
                bundle.putString("id",""+mBean.getMch_id());
                bundle.putString("type",""+type);
                RxActivityTool.skipActivity(mContext, PropertyRecordActivity.class,bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click opens StopParkRechargeActivity, whatever the position.
                RxActivityTool.skipActivity(mContext, StopParkRechargeActivity.class);

            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // Builds a comma-separated id list, with commas only between ids; e.g. bills 3 and
                // 7 checked gives "3,7". An empty result means nothing was checked.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().get(i).isChecked()) {
                        if (sb.length() == 0) {
                            sb.append(""+mAdapter.getData().get(i).getId());
                        } else {
                            sb.append("," + mAdapter.getData().get(i).getId());
                        }
                    }
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    onSubmit(sb.toString());
                } else {
                    showToast("请选择缴费账单");
                }
            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the box's new state to every bill, then redraws the list and recomputes
                // the total.
                for (FeedAccountDetail.FeedAccount feedAccount : mAdapter.getData()) {
                    feedAccount.setChecked(cb_all.isChecked());
                }
                mAdapter.notifyDataSetChanged();
                refreshPrice();
            }
        });
    }


    @Override
    public void initData() {
        mBean = (FeedAccountDetail) getIntent().getSerializableExtra("bean");
        number = getIntent().getStringExtra("no");
        type = getIntent().getStringExtra("type");
        tv_no.setText(number);
        mAdapter.setNewData(mBean.getFeedetailsModelList());
    }

    private void onSubmit(String ids) {
        // The checked ids are sent as delete_ids. On code 0, checkout opens with the order number,
        // total_fee as a string and type 1. Other codes toast the server message, and network
        // errors toast a fixed message.
        OkGo.<AMBasePlusDto<OrderInfo>>post("https://park.example/api/v1/mechant/submitPayPropertyFeeList")
                .params("token", UserCache.token(this))
                .params("delete_ids",ids)
                .execute(new NewsCallback<AMBasePlusDto<OrderInfo>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<OrderInfo>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<OrderInfo>> response) {
                        if (response.body().getCode() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo",response.body().getData().getOrder_no());
                            bundle.putString("money",""+response.body().getData().getTotal_fee());
                            bundle.putInt("type",1);
                            RxActivityTool.skipActivity(mContext,CheckoutCounterActivity.class,bundle);
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<OrderInfo>> response) {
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

    public void refreshPrice() {
        // Sums the fees of checked bills, e.g. 12.5 and 30 checked shows "42.5". Select-all is
        // ticked only when every bill is checked. An empty list leaves isAllselect true, so the
        // box is checked and the total reads "0.0".
        float total = 0;
        boolean isAllselect = true;
        for (FeedAccountDetail.FeedAccount feedAccount : mAdapter.getData()) {
            if (feedAccount.isChecked()) {
                total += feedAccount.getFee();
            } else {
                isAllselect = false;
            }

        }
        cb_all.setChecked(isAllselect);
        tv_total.setText("" + total);
    }
}
