/*
 * Shows one points-mall order. It reads the "id" intent extra, fetches the order with the user's
 * token, and fills in the receiver, item picture, price, points, quantity, totals, creation time
 * and order number. While the fetch runs, the empty layout shows loading. Any failure puts it into
 * state 3 with a prompt, and a tap outside the loading state calls initData again.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.IntegralOrderDetails;

public class IntegralOrderDetailActivity extends BaseActivity{
    private TextView    tvReceiverName;
    private TextView    tvReceiverTel;
    private TextView    tvReceiverAddress;
    private LinearLayout llSelectAddress;
    private ImageView ivGoodPicture;
    private TextView tvGoodTitle;
    private TextView tvGoodPrice;
    private TextView tvGoodIntegral;
    private TextView tvGoodNum;
    private TextView tvDeliveryWay;
    private TextView tvTotalPrice;
    private TextView tvTotalIntegral;
    private TextView tvPayMoney;
    private TextView tvCreateTime;
    private TextView tvOrderNo;
    private RxEmptyLayout mEmptyLayout;
    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_order_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        tvReceiverName      =   findViewById(R.id.tv_receiver);
        tvReceiverTel       =   findViewById(R.id.tv_receiver_tel);
        tvReceiverAddress   =   findViewById(R.id.tv_receiver_address);
        llSelectAddress     =   findViewById(R.id.ll_select_address);
        ivGoodPicture       =   findViewById(R.id.iv_good_picture);
        tvGoodTitle         =   findViewById(R.id.tv_good_title);
        tvGoodPrice         =   findViewById(R.id.tv_good_price);
        tvGoodIntegral      =   findViewById(R.id.tv_good_integral);
        tvGoodNum           =   findViewById(R.id.tv_good_num);
        tvDeliveryWay       =   findViewById(R.id.tv_delivery_way);
        tvTotalPrice        =   findViewById(R.id.tv_total_price);
        tvTotalIntegral      =   findViewById(R.id.tv_total_integral);
        tvPayMoney          =   findViewById(R.id.tv_pay_money);
        tvCreateTime        =   findViewById(R.id.tv_create_time);
        tvOrderNo           =   findViewById(R.id.tv_order_no);
        mEmptyLayout        =   findViewById(R.id.empty_layout);
    }

    @Override
    public void initEvent() {
        // Taps are ignored during loading so that only one request runs at a time.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int statusFlag) {
                // 2 = loading
                if (statusFlag!= 2){
                    initData();

                }
            }
        });

    }

    @Override
    public void initData() {
        // If the extra is missing, id 0 is still sent.
        int id = getIntent().getIntExtra("id",0);
        OkGo.<AMBasePlusDto<IntegralOrderDetails>>get("http://park-api.example/qjgy/api/v1/pointMall/getPointOrderDetail")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("id",id)
                .execute(new NewsCallback<AMBasePlusDto<IntegralOrderDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<IntegralOrderDetails>, ? extends Request> request) {
                        super.onStart(request);
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AMBasePlusDto<IntegralOrderDetails>> response){
                        RxLogTool.v("json:"+response.body().getCode());
                        if(response.body().getCode()==0){
                            mEmptyLayout.hide();
                            // Fields are filled only when the code is zero and data is present.
                            // Every other outcome falls through to the empty layout's state 3.
                            if(response.body().getData()!=null){
                                tvReceiverName.setText("收货人:"+response.body().getData().getUser_name());
                                tvReceiverTel.setText(response.body().getData().getTelephone());
                                tvReceiverAddress.setText("收货地址："+response.body().getData().getAddress());
                                // The item picture is loaded through Utils.setImageViewSigle from
                                // the item's goods_pic value.
                                Utils.setImageViewSigle(response.body().getData().getPiont_goods().getGoods_pic(),ivGoodPicture,mContext);
                                tvGoodTitle.setText(response.body().getData().getPiont_goods().getGoods_name());
                                tvGoodPrice.setText("¥ "+ BigDecimalUtils.toDecimal(response.body().getData().getPiont_goods().getMarket_price(),2));
                                // Shows the per-item points cost, formatted by
                                // BigDecimalUtils.toDecimal with 2.
                                tvGoodIntegral.setText(BigDecimalUtils.toDecimal(response.body().getData().getPiont_goods().getPiont_num(),2)+"积分");
                                tvGoodNum.setText("X"+ Utils.subZeroAndDot(""+response.body().getData().getBuy_num()));
                                 tvDeliveryWay.setText("包邮");
                                // The total price is computed on the device as quantity times the
                                // item's market price. For example, 3 × 19.9 gives 59.7 before
                                // formatting.
                                tvTotalPrice.setText("¥ "+ BigDecimalUtils.toDecimal(response.body().getData().getBuy_num()*response.body().getData().getPiont_goods().getMarket_price(),2));
                                // Unlike the price total, the points total comes directly from the
                                // order's own piont_num and is not multiplied here.
                                tvTotalIntegral.setText(BigDecimalUtils.toDecimal(response.body().getData().getPiont_num(),2)+"积分");
                                String createTime = response.body().getData().getAdd_time();
                                // Drops the last four characters whenever the string is longer
                                // than four. For example, a 23-character value keeps its first 19
                                // characters, and a value of four or fewer characters is shown
                                // unchanged.
                                if(createTime.length()>4){
                                    createTime =createTime.toString().substring(0,createTime.length()-4);
                                }
                                tvCreateTime.setText(createTime);
                                tvOrderNo.setText(response.body().getData().getOrder_no());
                            }else{
                                // A null payload and a nonzero code show the same prompt.
                                mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                                mEmptyLayout.show(3);
                            }
                        }else{
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                        }
                    }
                    @Override
                    public void onError(Response<AMBasePlusDto<IntegralOrderDetails>> response) {
                        super.onError(response);
                        RxLogTool.v("error:"+response.message());
                        // A network error puts the layout in the same state 3 but with a different
                        // prompt, and tapping it retries through the listener set in initEvent.
                        mEmptyLayout.setEmptyDataContent("重新加载");
                        mEmptyLayout.show(3);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after both success and error.
                        dismissLoading();
                    }
                });
    }

}
