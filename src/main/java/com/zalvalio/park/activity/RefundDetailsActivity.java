/*
 * Shows one refund for the orderId taken from the intent. getRefundDetailsData builds a GET URL
 * holding the cached token and that id, and on success bindRefundDetailsData fills the header
 * texts and the item list. The empty layout is shown in status 2 when the request starts and
 * hidden on success. It shows status 3 when the code is nonzero or data is null, and status 1 on a
 * network error. Tapping it outside status 2 requests again.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxTimeTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.RefundDetailsAdapter;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.RefundDetails;
import com.zalvalio.park.widget.CustomLinearLayoutManager;

/**
 * 退款明细/退款详情
 */
public class RefundDetailsActivity extends BaseActivity {

    private TextView tvRefundStatus;
    private TextView tvRefundReason;
    private TextView tvRefundAmount;
    private TextView tvRefundNo;
    private TextView tvApplyTime;
    private TextView tvDisposeTime;

    private RecyclerView mRecyclerView;
    private RefundDetailsAdapter mAdapter;

    private RxEmptyLayout mEmptyLayout;
    /**
     * Defaults to 0 when the "orderId" extra is missing, and 0 is then still sent as the id.
     */
    private int orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Read in initView so it is set before initData issues the first request.
        orderId = getIntent().getIntExtra("orderId",0);

        tvRefundStatus = (TextView) findViewById(R.id.tv_refund_status);
        tvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
        tvRefundAmount = (TextView) findViewById(R.id.tv_refund_amount);
        tvRefundNo = (TextView) findViewById(R.id.tv_refund_no);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvDisposeTime = (TextView) findViewById(R.id.tv_dispose_time);

        initGoodsList();

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // onStart puts the layout in status 2, so taps made before success or error change
                // the status are ignored and do not start a second request.
                if (status != 2) {
                    getRefundDetailsData();
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        getRefundDetailsData();
    }

    private void initGoodsList() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        CustomLinearLayoutManager mLinearLayoutManager = new CustomLinearLayoutManager(this);
        // The item list's own scrolling is switched off through CustomLinearLayoutManager's flag.
        mLinearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new RefundDetailsAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getRefundDetailsData() {

        // Token and id are concatenated into the query string rather than added with params. The
        // token is read from UserCache on each call, so a retry uses the current value.
        String url = "https://park.example/api/v1/order/goods_refund_info_detail?" +
                "token=" + UserCache.token(mContext) + "&id=" + orderId;

        // Tagging with the activity context groups the request under that tag, so OkGo can cancel
        // it by tag.
        OkGo.<AMBasePlusDto<RefundDetails>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<RefundDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<RefundDetails>, ? extends Request> request) {
                        super.onStart(request);
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<RefundDetails>> response) {
                        // Both a code of 0 and non-null data are required. Otherwise status 3 is
                        // shown without any toast.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            mEmptyLayout.hide();
                            bindRefundDetailsData(response.body().getData());
                        } else {
                            mEmptyLayout.show(3);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<RefundDetails>> response) {
                        super.onError(response);
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * Fills the views from one refund. The item list replaces any earlier list via setNewData, and
     * the amount is formatted by BigDecimalUtils with 2 as the decimals argument. The processing
     * time is written only for status 2, using the refusal time, and status 3, using the agree
     * time; other statuses leave that TextView unchanged.
     */
    private void bindRefundDetailsData(RefundDetails details) {

        tvRefundStatus.setText(bindRefundStatus(details.getStatus()));
        mAdapter.setNewData(details.getOrder_item());
        tvRefundReason.setText("退款原因：" + details.getRefund_reason());
        tvRefundAmount.setText("退款金额：" + BigDecimalUtils.toDecimal(details.getRefund_money(), 2));
        tvRefundNo.setText("退款编号：" + details.getRefund_no());
        tvApplyTime.setText("申请时间：" + RxTimeTool.stringFormat(details.getUser_submit_time()));
        if (details.getStatus() == 2) {
            tvDisposeTime.setText("处理时间：" + RxTimeTool.stringFormat(details.getShop_refused_time()));
        } else if (details.getStatus() == 3) {
            tvDisposeTime.setText("处理时间：" + RxTimeTool.stringFormat(details.getShop_agree_time()));
        }
    }

    /**
     * Maps a status code to its label through the switch. Code 0 and any code not listed, such as
     * 6 or 7, return the empty string.
     */
    private String bindRefundStatus(int status) {

        String refundStatus = "";
        switch (status) {
            case 0:
                refundStatus = "";
                break;
            case 1:
                refundStatus = "待卖家处理";
                break;
            case 2:
                refundStatus = "卖家拒绝退货/退款";
                break;
            case 3:
                refundStatus = "待买家退货";
                break;
            case 4:
                refundStatus = "待卖家确认收货";
                break;
            case 5:
                refundStatus = "退款完成";
                break;
            case 9:
                refundStatus = "买家取消";
                break;
            case 10:
                refundStatus = "撤回退款申请";
                break;
        }
        return refundStatus;
    }

}
