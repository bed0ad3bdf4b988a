/*
 * Lets the user pick one prepaid parking package for a car and submit it as an order. initData
 * reads the car id and car details from the launching intent and fills four three-column grids
 * with fixed package items. Each grid's click handler clears every selection through reset, marks
 * the tapped item, and records its fee and a package number in the shared fields fee and index.
 * The recharge button refuses to submit until index is set. onSubmit then posts the token, car id,
 * package number and fee, and on success hands the returned order number and amount to
 * CheckoutCounterActivity.
 */
package com.zalvalio.park.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.StopParkRechargeAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.OrderInfo;
import com.zalvalio.park.entify.RechargeAccount;
import com.zalvalio.park.entify.StopParkInfo;
import com.zalvalio.park.widget.CustomGridLayoutManager;

public class StopParkRechargeActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewTwo;
    private RecyclerView mRecyclerViewThree;
    private RecyclerView mRecyclerViewFour;
    private Button btn_recharge;
    /**
     * Car id read from the intent extra "id" in initData and sent as car_id; getStringExtra gives
     * null when the launcher did not supply it.
     */
    private String id;
    private StopParkRechargeAdapter mAdapter;
    private StopParkRechargeAdapter mAdapterTwo;
    private StopParkRechargeAdapter mAdapterThree;
    private StopParkRechargeAdapter mAdapterFour;
    // selected pay package number, -1 while nothing is selected
    private int index = -1;
    /**
     * Fee of the selected item, copied at click time together with index so both describe the same
     * package; it stays 0 before the first pick, when submitting is blocked anyway.
     */
    private float fee;
    private TextView mTvCarNo;
    private TextView mTvCarName;
    /**
     * Car details passed in as the serializable extra "bean"; when it is absent, the car number
     * and name labels keep their layout text.
     */
    private StopParkInfo.Row row;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_park_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_one);
        mRecyclerViewTwo = (RecyclerView) findViewById(R.id.recycler_view_two);
        mRecyclerViewThree = (RecyclerView) findViewById(R.id.recycler_view_three);
        mRecyclerViewFour = (RecyclerView) findViewById(R.id.recycler_view_four);
        mTvCarNo = (TextView) findViewById(R.id.tv_car_no);
        mTvCarName = (TextView) findViewById(R.id.tv_name);
        // Each RecyclerView gets its own three-column layout manager with scrolling turned off,
        // because a layout manager instance can be attached to only one RecyclerView at a time.
        CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(this, 3);
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        CustomGridLayoutManager mLayoutManager1 = new CustomGridLayoutManager(this, 3);
        mLayoutManager1.setScrollEnabled(false);
        mRecyclerViewTwo.setLayoutManager(mLayoutManager1);
        CustomGridLayoutManager mLayoutManager2 = new CustomGridLayoutManager(this, 3);
        mLayoutManager2.setScrollEnabled(false);
        mRecyclerViewThree.setLayoutManager(mLayoutManager2);
        CustomGridLayoutManager mLayoutManager3 = new CustomGridLayoutManager(this, 3);
        mLayoutManager3.setScrollEnabled(false);
        mRecyclerViewFour.setLayoutManager(mLayoutManager3);
        mAdapter = new StopParkRechargeAdapter();
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);
        mAdapterTwo = new StopParkRechargeAdapter();
        mAdapterTwo.setPreLoadNumber(2);
        mRecyclerViewTwo.setAdapter(mAdapterTwo);
        mAdapterThree = new StopParkRechargeAdapter();
        mAdapterThree.setPreLoadNumber(2);
        mRecyclerViewThree.setAdapter(mAdapterThree);
        mAdapterFour = new StopParkRechargeAdapter();
        mAdapterFour.setPreLoadNumber(2);
        mRecyclerViewFour.setAdapter(mAdapterFour);
        mAdapter.notifyDataSetChanged();
        mAdapterTwo.notifyDataSetChanged();
        mAdapterThree.notifyDataSetChanged();
        mAdapterFour.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index still being -1 means no grid item has been tapped, so a toast prompts for
                // an amount instead of sending an order with no package.
                if (index == -1) {
                    showToast("请选择充值金额");
                } else {
                    onSubmit();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // reset has to run before the new item is marked, or it would clear the selection
                // just made; together they keep exactly one item selected across all four grids.
                reset();
                mAdapter.getData().get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                fee = mAdapter.getData().get(position).getFee();
                // The first grid holds packages 1 to 3, so position maps straight across: tapping
                // its middle item (position 1) gives index 2 and fee 1560.
                index = position + 1;
            }
        });
        mAdapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                reset();
                mAdapterTwo.getData().get(position).setSelect(true);
                mAdapterTwo.notifyDataSetChanged();
                fee = mAdapterTwo.getData().get(position).getFee();
                // The second grid holds a single item, so its package number is fixed at 4 rather
                // than derived from position.
                index = 4;
            }
        });
        mAdapterThree.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                reset();
                mAdapterThree.getData().get(position).setSelect(true);
                mAdapterThree.notifyDataSetChanged();
                fee = mAdapterThree.getData().get(position).getFee();
                // The third grid continues the numbering at 5: its last item (position 2) yields
                // index 7 and fee 3200.
                index = position + 5;
            }
        });
        mAdapterFour.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                reset();
                mAdapterFour.getData().get(position).setSelect(true);
                mAdapterFour.notifyDataSetChanged();
                fee = mAdapterFour.getData().get(position).getFee();
                // The fourth grid's single item is package 8, with fee 4800.
                index = 8;
            }
        });
    }

    /**
     * Clears the select flag on every item of all four adapters and redraws them. It leaves index
     * and fee alone because every caller overwrites both straight afterwards.
     */
    private void reset() {
        for (RechargeAccount mRecharge : mAdapter.getData()) {
            mRecharge.setSelect(false);
        }
        for (RechargeAccount mRecharge : mAdapterTwo.getData()) {
            mRecharge.setSelect(false);
        }
        for (RechargeAccount mRecharge : mAdapterThree.getData()) {
            mRecharge.setSelect(false);
        }
        for (RechargeAccount mRecharge : mAdapterFour.getData()) {
            mRecharge.setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        mAdapterTwo.notifyDataSetChanged();
        mAdapterThree.notifyDataSetChanged();
        mAdapterFour.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        row = (StopParkInfo.Row) getIntent().getSerializableExtra("bean");
        if (row != null) {
            mTvCarNo.setText(row.getCar_no());
            mTvCarName.setText(row.getName() + "  " + row.getPhone());
        }
        // The first grid's packages carry a tip with the monthly rate, and each fee is that rate
        // times the months in the period: 280 × 3 = 840, 260 × 6 = 1560, 240 × 9 = 2160.
        RechargeAccount mRechargeAccount = new RechargeAccount();
        mRechargeAccount.setFee(840f);
        mRechargeAccount.setDate("三个月");
        mRechargeAccount.setTip("(280/月)");
        RechargeAccount mRechargeAccountTwo = new RechargeAccount();
        mRechargeAccountTwo.setFee(1560f);
        mRechargeAccountTwo.setDate("六个月");
        mRechargeAccountTwo.setTip("(260/月)");
        RechargeAccount mRechargeAccountThree = new RechargeAccount();
        mRechargeAccountThree.setFee(2160f);
        mRechargeAccountThree.setDate("九个月");
        mRechargeAccountThree.setTip("(240/月)");
        mAdapter.addData(mRechargeAccount);
        mAdapter.addData(mRechargeAccountTwo);
        mAdapter.addData(mRechargeAccountThree);
        mAdapter.notifyDataSetChanged();
        // The second grid gets the one-year package on its own, 220 × 12 = 2640, which is why its
        // click handler uses a fixed index.
        RechargeAccount mRechargeAccountFour = new RechargeAccount();
        mRechargeAccountFour.setFee(2640f);
        mRechargeAccountFour.setDate("一年");
        mRechargeAccountFour.setTip("(220/月)");
        mAdapterTwo.addData(mRechargeAccountFour);
        mAdapterTwo.notifyDataSetChanged();
        // The third and fourth grids' packages have no tip set, only a date and a fee.
        RechargeAccount mRechargeAccountFive = new RechargeAccount();
        mRechargeAccountFive.setFee(1200f);
        mRechargeAccountFive.setDate("三个月");
        RechargeAccount mRechargeAccountSix = new RechargeAccount();
        mRechargeAccountSix.setFee(2400f);
        mRechargeAccountSix.setDate("六个月");
        RechargeAccount mRechargeAccountSeven = new RechargeAccount();
        mRechargeAccountSeven.setFee(3200f);
        mRechargeAccountSeven.setDate("九个月");
        mAdapterThree.addData(mRechargeAccountFive);
        mAdapterThree.addData(mRechargeAccountSix);
        mAdapterThree.addData(mRechargeAccountSeven);
        mAdapterThree.notifyDataSetChanged();
        RechargeAccount mRechargeAccountEight = new RechargeAccount();
        mRechargeAccountEight.setFee(4800f);
        mRechargeAccountEight.setDate("一年");
        mAdapterFour.addData(mRechargeAccountEight);
        mAdapterFour.notifyDataSetChanged();
    }

    /**
     * Sends the chosen package as a form post: pay_package is the 1 to 8 number held in index and
     * fee is the tapped item's float, so picking the third grid's last item sends pay_package 7
     * with fee 3200.
     */
    private void onSubmit() {
        OkGo.<AMBasePlusDto<OrderInfo>>post("http://park.example/park/v1/mechant/submitUserCarPayPackage")
                .params("token", UserCache.token(this))
                .params("car_id", id)
                .params("pay_package", index)
                .params("fee", fee)
                .execute(new NewsCallback<AMBasePlusDto<OrderInfo>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<OrderInfo>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator shown here is dismissed in onFinish, which OkGo
                        // calls after either success or error.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<OrderInfo>> response) {
                        // Code 0 marks an accepted order. The checkout screen then receives the
                        // server's order number, the server's amount turned into a string by
                        // concatenating it with an empty string, and type 1.
                        if (response.body().getCode() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", response.body().getData().getOrder_no());
                            bundle.putString("money", response.body().getData().getFee() + "");
                            bundle.putInt("type", 1);
                            RxActivityTool.skipActivity(mContext, CheckoutCounterActivity.class, bundle);
                        } else {
                            // Any other code shows the server's message and navigates nowhere, so
                            // the user can pick again.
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

}
