/*
 * Shows one shop order, loaded by id, and lets the user act on it according to its state. initView
 * reads the id from the intent, sizes the action buttons, sets up the goods list and the
 * group-avatar list, and registers for order events. initData starts getOrderDetailsData, whose
 * success path stores the response in orderDetails, fills the group-buying panel and countdown,
 * and calls bindOrderDetailsData, which uses bindOrderStatus to choose the visible buttons. The
 * action buttons either read the stored orderDetails or, after a confirm dialog, call an order
 * endpoint; a success there posts a REFRESH OrderEvent that this activity also receives, so the
 * details are fetched again. The countdown timer and the event-bus registration are released in
 * onDestroy.
 */
package com.zalvalio.park.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxBigDecimalTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.open.tool.RxTimeTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.OrderDetailHeadListAdapter;
import com.zalvalio.park.adapter.OrderDetailsAdapter;
import com.zalvalio.park.common.CountDownTimerUtils;
import com.zalvalio.park.common.DateUtils;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.OrderDetails;
import com.zalvalio.park.event.OrderEvent;
import com.zalvalio.park.widget.CustomLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The handlers share orderDetails, orderId, isGroup and countDownTimerUtils. The view fields are
 * looked up once in initView and reused by every bind and click handler.
 */
public class OrderDetailsActivity extends BaseActivity {



    private TextView tvUserName;
    private TextView tvPhoneNum;
    private TextView tvDetailsAddress;
    private RecyclerView mRecyclerView;
    private OrderDetailsAdapter mAdapter;
    private TextView tvOrderNo;
    private TextView tvOrderStatus;
    private Button btnCheckLogistics;
    private Button btnEvaluate;
    private Button btnDeleteOrder;
    private Button btnCancelOrder;
    private Button btnConfirmGoods;
    private TextView tvFreight;
    private TextView tvLeaveMessage;
    private TextView tvGoodsAmount;
    private TextView tvFreightAmount;
    private TextView tvPayAmount;
    private TextView tvOrderInfoNo;
    private TextView tvOrderInfoTransactionNo;
    private TextView tvOrderCreateTime;
    private LinearLayout llPaymentType;
    private TextView tvPaymentType;
    private LinearLayout llPaymentTime;
    private TextView tvPaymentTime;
    private TextView tvPlusMoney;

    private RxEmptyLayout mEmptyLayout;

    /**
     * Null until the first successful detail load, and replaced by each later one. The logistics,
     * evaluate and payment click handlers read it at click time.
     */
    private OrderDetails orderDetails;
    /**
     * Taken from the "orderId" intent extra and 0 when that extra is absent. It is sent as the id
     * parameter of every request in this activity.
     */
    private int orderId;
    private Button btnPayment;
    private TextView mTvTimeStatus;
    private RecyclerView mRecyclerViewHead;
    private TextView tvPeople;
    private LinearLayout llGroupView;
    private OrderDetailHeadListAdapter orderDetailHeadListAdapter;
    /**
     * Holds the running group-buy countdown so that a later load or onDestroy can cancel it.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Set to true when a load returns order type 2; nothing here sets it back to false. The
     * payment button passes it to the checkout screen.
     */
    private boolean isGroup = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        // Read before any request, because getOrderDetailsData and every action method build their
        // URLs from it.
        orderId = getIntent().getIntExtra("orderId", 0);

        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        tvDetailsAddress = (TextView) findViewById(R.id.tv_details_address);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvFreight = (TextView) findViewById(R.id.tv_freight);
        tvLeaveMessage = (TextView) findViewById(R.id.tv_leave_message);
        tvGoodsAmount = (TextView) findViewById(R.id.tv_goods_amount);
        tvFreightAmount = (TextView) findViewById(R.id.tv_freight_amount);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvOrderInfoNo = (TextView) findViewById(R.id.tv_order_info_no);
        tvOrderInfoTransactionNo = (TextView) findViewById(R.id.tv_order_info_transaction_no);
        tvOrderCreateTime = (TextView) findViewById(R.id.tv_order_create_time);
        llPaymentType = (LinearLayout) findViewById(R.id.ll_payment_type);
        tvPaymentType = (TextView) findViewById(R.id.tv_payment_type);
        llPaymentTime = (LinearLayout) findViewById(R.id.ll_payment_time);
        tvPaymentTime = (TextView) findViewById(R.id.tv_payment_time);
        tvPlusMoney = (TextView) findViewById(R.id.tv_plus_money);
        btnCheckLogistics = (Button) findViewById(R.id.btn_check_logistics);
        btnEvaluate = (Button) findViewById(R.id.btn_evaluate);
        btnDeleteOrder = (Button) findViewById(R.id.btn_delete_order);
        btnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        btnConfirmGoods = (Button) findViewById(R.id.btn_confirm_goods);
        btnPayment = (Button) findViewById(R.id.btn_payment);
        mTvTimeStatus = (TextView) findViewById(R.id.tv_time_status);
        mRecyclerViewHead = (RecyclerView) findViewById(R.id.recycler_view_head);
        tvPeople = (TextView) findViewById(R.id.tv_people);
        llGroupView = (LinearLayout) findViewById(R.id.ll_group_view);


        // The usable row width is the screen width less 52dp, and each button gets a quarter of
        // it, with 3 and 1 as the ratio arguments. On a 1080px-wide screen at density 3, 52dp is
        // 156px, which leaves 924px, so each button gets 231px. Integer division drops any
        // remainder.
        int prossLong = RxScreenTool.getScreenWidth(mContext) - RxScreenTool.dp2px(mContext, 52);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnCancelOrder, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnCheckLogistics, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnEvaluate, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnDeleteOrder, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnConfirmGoods, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnPayment, prossLong / 4, 3, 1);

        // Both lists are set up before any data arrives, so the load callback can hand rows
        // straight to their adapters.
        initGoodsList();

        initHeadPic();

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);
        // Tapping the placeholder retries the load. A tap while it shows status 2 is ignored, so a
        // retry is never stacked on a load that is still running.
        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = loading
                if (status != 2) {
                    getOrderDetailsData();
                }
            }
        });

        // This call pairs with the unregister in onDestroy. Without it, neither REFRESH nor
        // CANCEL_REFUND events would reach onMessageEvent.
        EventBus.getDefault().register(OrderDetailsActivity.this);
    }

    @Override
    public void initEvent() {
        btnCheckLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an external parcel-tracking page address from the courier company and
                // waybill number of the last loaded order, then opens it in the in-app web page.
                String url = "https://m.kuaidi100.com/index_all.html?type=" + orderDetails.getExpress_company() + "&postid=" + orderDetails.getExpress_no();
                WebPageActivity.newInstance(mContext, "查看物流", url);
            }
        });

        btnEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first order item goes to the review screen. An order with several items
                // is reviewed through that one item's id, name, price, spec values and picture.
                OrderDetails.Order details = orderDetails.getOrder_item().get(0);
                Bundle bundle = new Bundle();
                bundle.putInt("id", details.getItem_id());
                bundle.putString("goodsName",details.getGoods_name());
                bundle.putString("price",details.getPlatform_price());
                bundle.putString("specName",details.getSpec_value());
                bundle.putString("specNameValue",details.getSpec_texts_value());
                bundle.putString("pics",details.getGoods_pic());
                RxActivityTool.skipActivity(mContext, EvaluateActivity.class,bundle);
            }
        });
        btnConfirmGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm, cancel and delete each ask first. The request is sent only from the
                // positive button; the negative button just closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage("确认收货？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmGoods();
                            }
                        }).create();
                dialog.show();
            }
        });
        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage("确认取消订单？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();
                            }
                        }).create();

                dialog.show();
            }
        });
        btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage("确认删除订单？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder();
                            }
                        }).create();
                dialog.show();
            }
        });
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The checkout screen gets the pay amount as the server's string, the order
                // number, and whether this is a group order. The amount is not reformatted here.
                bundle.putString("money", orderDetails.getPay_amount());
                bundle.putString("orderNo", orderDetails.getOrder_no());
                bundle.putBoolean("isGroup", isGroup);
                RxActivityTool.skipActivity(mContext,
                        CheckoutCounterActivity.class,
                        bundle);
            }
        });
    }

    @Override
    public void initData() {
        // This is the first fetch. Later fetches come from the empty-layout retry, a REFRESH
        // event, or refresh(true).
        getOrderDetailsData();
    }

    private void initGoodsList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The goods list uses CustomLinearLayoutManager with scrolling disabled. Its adapter stays
        // empty until bindOrderDetailsData supplies the order items.
        CustomLinearLayoutManager mLinearLayoutManager = new CustomLinearLayoutManager(this);
        mLinearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new OrderDetailsAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initHeadPic() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The layout is horizontal, so group members' avatars run in a single row, followed by
        // blank slots for members still missing.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewHead.setLayoutManager(linearLayoutManager);
        orderDetailHeadListAdapter = new OrderDetailHeadListAdapter();
        mRecyclerViewHead.setAdapter(orderDetailHeadListAdapter);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetailsData() {

        // The token and order id are sent as query parameters of a GET. The response is parsed as
        // an AMBasePlusDto wrapping OrderDetails.
        String url = "https://shop.example/api/v1/order/goods_order_detail?token=" + UserCache.token(mContext) + "&id=" + orderId;
        // The request is tagged with the activity context, which is the key OkGo uses to cancel
        // requests as a group.
        OkGo.<AMBasePlusDto<OrderDetails>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<OrderDetails>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<OrderDetails>, ? extends Request> request) {
                        super.onStart(request);
                        mEmptyLayout.show(2);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<OrderDetails>> response) {
                        // A code of 0 together with non-null data counts as success. Any other
                        // code, or missing data, shows empty-layout status 3, while a transport
                        // failure goes to onError, which shows status 1.
                        if (response.body().getCode() == 0 && response.body().getData() != null) {
                            mEmptyLayout.hide();
                            orderDetails = response.body().getData();

                            if (orderDetails.getOrderType() == 2) {
                                isGroup = true;
                            }

                            // The group panel applies only to type 2 orders in state 2; every
                            // other combination hides it. If the order qualifies but groupTeam is
                            // null, the panel keeps whatever visibility the layout or a previous
                            // load gave it.
                            if (orderDetails.getOrderType() == 2 && orderDetails.getState() == 2) {
                                if (response.body().getData().getGroupTeam() != null) {

                                    // A lackNum of 0 means the group is complete: the text says so
                                    // and the countdown text is hidden. Otherwise the text states
                                    // how many members are still needed, and the countdown follows
                                    // it.
                                    if (response.body().getData().getGroupTeam().getLackNum() == 0) {
                                        tvPeople.setText("拼团成功");
                                        mTvTimeStatus.setVisibility(View.GONE);
                                    } else {

                                        tvPeople.setText("拼团中，还差" + response.body().getData().getGroupTeam().getLackNum() + "人，剩余");
                                    }
                                    llGroupView.setVisibility(View.VISIBLE);

                                    if (response.body().getData().getGroupTeam().getUsers() != null) {
                                        // replaceData drops the avatars of an earlier load.
                                        orderDetailHeadListAdapter.replaceData(response.body().getData().getGroupTeam().getUsers());
                                        // One empty UserList is appended for each missing member,
                                        // so open places show as blanks. For example, 2 joined
                                        // users with lackNum 3 give 5 avatars, 3 of them empty.
                                        // These placeholders are added only when the user list is
                                        // not null.
                                        for (int i = 0; i < response.body().getData().getGroupTeam().getLackNum(); i++) {
                                            orderDetailHeadListAdapter.addData(new OrderDetails.GroupTeam.UserList());
                                        }
                                    }
                                    // Both end_time and now come from the server, so the countdown
                                    // start does not depend on the device clock.
                                    String endTime = response.body().getData().getGroupTeam().getEnd_time();
                                    String nowTime = response.body().getData().getGroupTeam().getNow();
                                    // A value of four characters or fewer skips the countdown and
                                    // leaves mTvTimeStatus untouched. A longer value loses its
                                    // last four characters before being parsed with the
                                    // 19-character pattern, so a 23-character value is cut to 19.
                                    if (endTime.length() > 4) {
                                        endTime = endTime.substring(0, endTime.length() - 4);
                                        long length = DateUtils.getTimeByDateDifferenceValues(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");
                                        // A negative difference means the end time has passed. The
                                        // text is set to zero and no new timer is started.
                                        if (length < 0) {
                                            mTvTimeStatus.setText("00:00:00");
                                        } else {

                                            long millisLeft = DateUtils.getTimeByDateDifferenceValues(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");
                                            // The countdown ticks every 1000 and writes into
                                            // mTvTimeStatus, starting from the now-to-end
                                            // difference. A reload's timer replaces the last one.
                                            if (countDownTimerUtils != null) {
                                                countDownTimerUtils.cancel();
                                            }
                                            countDownTimerUtils = new CountDownTimerUtils(millisLeft, 1000, mTvTimeStatus, null);
                                            countDownTimerUtils.start();
                                        }
                                    }

                                }
                            } else {
                                llGroupView.setVisibility(View.GONE);
                            }

                            // Runs for every successful load, group order or not, and only after
                            // orderDetails has been replaced.
                            bindOrderDetailsData();
                        } else {
                            mEmptyLayout.show(3);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<OrderDetails>> response) {
                        super.onError(response);
                        // Status 1 marks a transport failure, as opposed to status 3 for a
                        // rejected or empty response. Both statuses leave the retry listener
                        // active.
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Copies the stored orderDetails into the views. Money values go through
     * RxBigDecimalTool.toDecimal with 2 places behind a currency sign, and freight is written both
     * to its own row and to the amount summary.
     */
    private void bindOrderDetailsData() {
        tvUserName.setText(orderDetails.getUser_name());
        tvPhoneNum.setText(orderDetails.getTelephone());
        tvDetailsAddress.setText(orderDetails.getAddress());
        tvOrderNo.setText("订单编号：" + orderDetails.getOrder_no());
        // bindOrderStatus returns the label and, as a side effect, sets which buttons and payment
        // rows are visible, so it must run on every load.
        tvOrderStatus.setText(bindOrderStatus(orderDetails.getState()));
        // The adapter receives the order id, state and number before its rows are replaced.
        mAdapter.setOrderInfo(orderDetails.getId(), orderDetails.getState(), orderDetails.getOrder_no());
        mAdapter.setNewData(orderDetails.getOrder_item());
        tvFreight.setText("¥ " + RxBigDecimalTool.toDecimal(orderDetails.getFreight(), 2));
        tvLeaveMessage.setText(orderDetails.getRemarks());
        tvGoodsAmount.setText("¥ " + RxBigDecimalTool.toDecimal(orderDetails.getTotal_amount(), 2));
        tvFreightAmount.setText("¥ " + RxBigDecimalTool.toDecimal(orderDetails.getFreight(), 2));
        tvPayAmount.setText("¥ " + RxBigDecimalTool.toDecimal(orderDetails.getPay_amount(), 2));
        tvOrderInfoNo.setText(orderDetails.getOrder_no());
        tvOrderInfoTransactionNo.setText(orderDetails.getTransaction_no());
        tvOrderCreateTime.setText(RxTimeTool.stringFormat(orderDetails.getOrder_time()));
        tvPaymentType.setText(bindPaymentType(orderDetails.getPay_type()));
        tvPlusMoney.setText("¥ " + RxBigDecimalTool.toDecimal(orderDetails.getDiscount_amount(), 2));
        // The payment-time row is filled from order_time when that value is non-empty, and is
        // blank otherwise. Whether the row shows at all is decided by bindOrderStatus.
        tvPaymentTime.setText(orderDetails.getOrder_time() != null && orderDetails.getOrder_time().length() > 0
                ? RxTimeTool.stringFormat(orderDetails.getOrder_time()) : "");
    }

    /**
     * Maps the order state to its label and action buttons. State 1 (awaiting payment) shows
     * cancel and pay; 2 (awaiting shipment) shows none; 4 (awaiting receipt) shows logistics and
     * confirm; 5 (completed) shows evaluate; 6 (reviewed), 7 (awaiting group) and 11 (closed) show
     * delete. The payment rows show only for 2, 4, 5 and 6. Any other state returns an empty label
     * and leaves every visibility unchanged.
     */
    private String bindOrderStatus(int state) {
        String orderStatus = "";
        switch (state) {
            case 1:
                orderStatus = "待付款";
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.VISIBLE);
                llPaymentType.setVisibility(View.GONE);
                llPaymentTime.setVisibility(View.GONE);
                break;
            case 2:
                orderStatus = "待发货";
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                llPaymentType.setVisibility(View.VISIBLE);
                llPaymentTime.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderStatus = "待收货";
                btnCheckLogistics.setVisibility(View.VISIBLE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.VISIBLE);
                btnPayment.setVisibility(View.GONE);
                llPaymentType.setVisibility(View.VISIBLE);
                llPaymentTime.setVisibility(View.VISIBLE);
                break;
            case 5:
                orderStatus = "交易完成";
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.VISIBLE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                llPaymentType.setVisibility(View.VISIBLE);
                llPaymentTime.setVisibility(View.VISIBLE);
                break;
            case 6:
                orderStatus = "已评价";
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                llPaymentType.setVisibility(View.VISIBLE);
                llPaymentTime.setVisibility(View.VISIBLE);
                break;
            case 7:
                orderStatus = "待成团";
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                llPaymentType.setVisibility(View.GONE);
                llPaymentTime.setVisibility(View.GONE);
                break;
            case 11:
                orderStatus = "交易关闭";
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                llPaymentType.setVisibility(View.GONE);
                llPaymentTime.setVisibility(View.GONE);
                break;
        }

        return orderStatus;
    }

    /**
     * Maps pay_type 1, 2, 3 and 9 to their display labels; 3 is offline payment and 9 is account
     * balance. Any other code, including 0, yields an empty string.
     */
    private String bindPaymentType(int payType) {
        String paymentType = "";

        if (1 == payType) {
            paymentType = "支付宝支付";
        } else if (2 == payType) {
            paymentType = "微信支付";
        } else if (3 == payType) {
            paymentType = "线下支付";
        } else if (9 == payType) {
            paymentType = "余额支付";
        }

        return paymentType;
    }

    /**
     * MAIN thread mode lets this handler touch views and show dialogs directly. Events that this
     * activity posts itself through refresh also arrive here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent orderEvent) {
        switch (orderEvent.getOperationType()) {
            case OrderEvent.REFRESH:
                // Reloads the details. This is also reached right after this screen's own refresh
                // call, so refresh(true) leads to two fetches.
                getOrderDetailsData();
                break;
            case OrderEvent.CANCEL_REFUND:
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage("取消退款？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses this screen's orderId field rather than any id carried in
                                // the event.
                                cancelRefund(orderId);
                            }
                        }).create();

                dialog.show();
                break;
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {

        // The delete, confirm, cancel and refund-cancel requests share one shape: a GET with the
        // token and id, a loading indicator shown from onStart to onFinish, and a toast of the
        // server message whatever the code.
        String url = "https://shop.example/api/v1/order/goods_order_delete?token=" + UserCache.token(mContext) + "&id=" + orderId;
        OkGo.<AMBasePlusDto<Empty>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) {
                            // refresh(false) skips reloading this screen, which is about to close,
                            // but still posts REFRESH so other listeners update. The finish call
                            // is posted to run 300 ms later on a Handler bound to the main looper.
                            refresh(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxActivityTool.finish(mContext);
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        // A failure gets no handling beyond NewsCallback's own, and the loading
                        // indicator is still cleared in onFinish.
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 确认收货
     */
    private void confirmGoods() {

        String url = "https://shop.example/api/v1/order/goods_order_confirm?token=" + UserCache.token(mContext) + "&id=" + orderId;
        OkGo.<AMBasePlusDto<Empty>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) {
                            // Code 0 reloads this screen and notifies other listeners; on a
                            // non-zero code only the toast appears.
                            refresh(true);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {

        // Cancelling is offered only for state 1 orders, the one state in which bindOrderStatus
        // shows the cancel button.
        String url = "https://shop.example/api/v1/order/goods_order_cancel?token=" + UserCache.token(mContext) + "&id=" + orderId;
        OkGo.<AMBasePlusDto<Empty>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) {
                            // A successful cancel reloads the details, so bindOrderStatus can
                            // switch the buttons to match the new state.
                            refresh(true);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    /**
     * 取消退款
     */
    private void cancelRefund(int orderId) {

        // The parameter shadows the field of the same name. Its only caller passes that field, so
        // both hold the same id.
        String url = "https://shop.example/api/v1/order/goods_order_refund_cancel?token=" + UserCache.token(mContext) + "&id=" + orderId;
        OkGo.<AMBasePlusDto<Empty>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) {
                            // A successful refund cancel reloads this screen and posts REFRESH for
                            // other listeners, as confirm and cancel do.
                            refresh(true);
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<Empty>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    private void refresh(boolean isRefreshCurrentPage) {
        // True reloads this screen directly. In either case REFRESH is posted, and this activity
        // receives it too while registered.
        if (isRefreshCurrentPage == true) {
            // 刷新当前界面
            getOrderDetailsData();
        }
        // 通知刷新订单列表
        EventBus.getDefault().post(new OrderEvent(OrderEvent.REFRESH));
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown so that it stops writing into mTvTimeStatus
        // once the activity ends.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
        // Unregistering ends event delivery to this instance and pairs with the register call in
        // initView.
        EventBus.getDefault().unregister(OrderDetailsActivity.this);
    }
}
