/*
 * Lists goods orders under status tabs, loading pages from the order-list endpoint. Each order is
 * expanded into header, per-goods and footer rows for MyOrderAdapter. Tab changes,
 * pull-to-refresh, empty-layout retries and load-more all go through getData. getData tags each
 * request with an increasing sequence number and ignores replies that are no longer the latest.
 * Row buttons reach this screen as OrderEvent posts. Those events either open another screen or
 * confirm and call an order operation, and a successful operation reloads the current tab from
 * page 1.
 */
package com.zalvalio.park.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.base.WebPageActivity;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.open.widget.RxEmptyLayout;
import com.zalvalio.park.R;
import com.zalvalio.park.adapter.MyOrderAdapter;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.AMBasePlusDto;
import com.zalvalio.park.entify.Empty;
import com.zalvalio.park.entify.MyOrder;
import com.zalvalio.park.event.OrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按订单状态分标签，分页列出商品订单；列表按钮发出的 OrderEvent 在这里处理
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * 标签文字与请求的 state，与 MyOrderAdapter 认得的状态一致，0 为全部
     */
    private static final String[] TAB_TITLES = {"全部", "待付款", "待成团", "待发货", "待收货", "交易完成", "已评价", "交易关闭"};
    /**
     * Indexed in step with TAB_TITLES by tab position. For example, the third tab (index 2) sends
     * state 7. Both arrays must keep the same length and order.
     */
    private static final int[] TAB_STATES = {0, 1, 7, 2, 4, 5, 6, 11};

    private TabLayout mTabLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyOrderAdapter mAdapter;
    private RxEmptyLayout mEmptyLayout;

    /**
     * The state field starts at 0, matching the first tab, which is what initData loads before any
     * tab event fires.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private int state = 0;
    /** 已载入的订单数（列表行数是订单数的几倍，不能拿来和 recordCount 比） */
    private int orderCount = 0;
    /** 每次请求加一，回来的不是最新一次请求（如已切换标签）就丢掉 */
    private int loadSeq = 0;
    /** 本页在前台；只有前台的页面处理按钮事件，免得栈里的另一个订单页也弹框、重复请求 */
    private boolean isFront = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are added before initEvent attaches the selection listener. The first tab becoming
        // selected therefore triggers no request, and initData performs the first load instead.
        for (String title : TAB_TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor1, R.color.swipeRefreshColor2,
                R.color.swipeRefreshColor3, R.color.swipeRefreshColor4);
        mSwipeRefreshLayout.setRefreshing(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MyOrderAdapter(new ArrayList<MyOrder>());
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (RxEmptyLayout) findViewById(R.id.empty_layout);

        // Registered here and unregistered in onDestroy. Events are received even while the screen
        // is in the background.
        EventBus.getDefault().register(MyOrderActivity.this);
    }

    @Override
    public void initEvent() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab position to its request state before clearing and reloading.
                state = TAB_STATES[tab.getPosition()];
                // 先清掉上个标签的订单
                mAdapter.replaceData(new ArrayList<MyOrder>());
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls getData directly rather than refresh(), since the gesture has already
                // shown the spinner.
                pageIndex = 1;
                getData();
            }
        });

        mEmptyLayout.setOnEmptyLayoutClickListener(new RxEmptyLayout.OnEmptyLayoutClickListener() {
            @Override
            public void onEmptyLayoutClick(int status) {
                // 2 = 加载中
                if (status != 2) {
                    // Ignores taps while the layout shows its loading state. Any other state
                    // reloads page 1.
                    refresh();
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses pageIndex as advanced by the last successful page.
                getData();
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * 从第一页重新加载当前标签
     */
    private void refresh() {
        pageIndex = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    /**
     * 订单列表
     */
    private void getData() {
        // Captures a sequence number and page for this request. For example, if page 2 is in
        // flight (seq 2) and the user switches tab (seq 3), the late page-2 reply sees seq 2 ≠ 3
        // and is dropped. Capturing the page means later changes to pageIndex do not affect how
        // this reply is applied.
        final int seq = ++loadSeq;
        final int page = pageIndex;

        OkGo.<AMBasePlusDto<MyOrder>>get("http://park.example/park/v1/order/goods_order_list")
                .tag(mContext)
                .params("token", UserCache.token(mContext))
                .params("state", state)
                .params("pageSize", pageSize)
                .params("pageIndex", page)
                .execute(new NewsCallback<AMBasePlusDto<MyOrder>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<MyOrder>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<MyOrder>> response) {
                        // Stale replies are dropped before touching the adapter, orderCount or
                        // pageIndex.
                        if (seq != loadSeq) {
                            return;
                        }
                        RxLogTool.v("json:" + response.body().getCode());
                        if (response.body().getCode() == 0) {
                            MyOrder data = response.body().getData();
                            List<MyOrder.OrderInfo> rows = data == null ? null : data.getRows();
                            // A missing data object or row list is treated as an empty page, so
                            // page 1 still clears the list.
                            if (rows == null) {
                                rows = new ArrayList<>();
                            }
                            if (page == 1) {
                                // Counts orders, not adapter rows, because toItems turns each
                                // order into at least two rows.
                                orderCount = rows.size();
                                mAdapter.replaceData(toItems(rows));
                            } else {
                                orderCount += rows.size();
                                mAdapter.addData(toItems(rows));
                            }

                            // Empty only when no orders are loaded at all. A short later page does
                            // not show the empty view.
                            if (orderCount == 0) {
                                mEmptyLayout.setEmptyDataContent("亲，还没有相关订单");
                                mEmptyLayout.show(3);
                            } else {
                                mEmptyLayout.hide();
                            }

                            // Stops paging on missing data, an empty page, or once loaded orders
                            // reach recordCount. For example, with recordCount 23 and pageSize 10,
                            // the count goes 10 then 20, and the third page's 3 orders bring it to
                            // 23, which turns load-more off.
                            if (data == null || rows.isEmpty() || orderCount >= data.getRecordCount()) {
                                mAdapter.setEnableLoadMore(false);
                            } else {
                                mAdapter.setEnableLoadMore(true);
                                // Derived from the captured page rather than incremented, so the
                                // next page follows the page this reply answered.
                                pageIndex = page + 1;
                            }
                        } else {
                            // A non-zero code shows this message with the server's msg as a toast,
                            // even if earlier pages are listed.
                            mEmptyLayout.setEmptyDataContent("亲，没有更多数据了");
                            mEmptyLayout.show(3);
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<AMBasePlusDto<MyOrder>> response) {
                        // The shared error handling runs for every reply. Only the screen state
                        // below is skipped for stale requests.
                        super.onError(response);
                        if (seq != loadSeq) {
                            return;
                        }
                        RxLogTool.v("error:" + response.message());
                        mEmptyLayout.show(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A stale finish must not stop the spinner or the load-more footer,
                        // because the newer request still owns them.
                        if (seq != loadSeq) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                    }
                });
    }

    /**
     * 每个订单拆成 头（17）、每件商品一行（18）、尾（19）。
     * 头尾的 rows 就是本页订单，orderPosition 为订单下标；
     * 商品行的 rows 是本页订单的副本，该下标处换成它自己的 OrderInfo（带 goodsPosition）
     */
    private List<MyOrder> toItems(List<MyOrder.OrderInfo> rows) {
        // Builds the adapter rows in order. For example, two orders, the first with 3 goods and
        // the second with none, give 17,18,18,18,19,17,19, which is 7 rows.
        List<MyOrder> items = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            MyOrder.OrderInfo order = rows.get(i);
            // Header and footer rows share this page's row list. The adapter finds its order
            // through orderPosition.
            items.add(newItem(17, rows, i));

            List<MyOrder.OrderInfo.GoodsInfo> goodsList = order.getOrder_item();
            if (goodsList == null) {
                // A null goods list is replaced and stored back on the order, so later readers of
                // order_item see an empty list.
                goodsList = new ArrayList<>();
                order.setOrder_item(goodsList);
            }
            for (int j = 0; j < goodsList.size(); j++) {
                // The goods row carries only the order id, the shared goods list and its own
                // goodsPosition. Other order fields are not copied onto it.
                MyOrder.OrderInfo goodsOrder = new MyOrder.OrderInfo();
                goodsOrder.setId(order.getId());
                goodsOrder.setOrder_item(goodsList);
                goodsOrder.setGoodsPosition(j);
                // Each goods row gets its own shallow copy of the page list, with slot i swapped
                // for its goods entry. The header and footer rows still see the real order at that
                // index.
                List<MyOrder.OrderInfo> goodsRows = new ArrayList<>(rows);
                goodsRows.set(i, goodsOrder);
                items.add(newItem(18, goodsRows, i));
            }

            items.add(newItem(19, rows, i));
        }
        return items;
    }

    /**
     * Every adapter row is a MyOrder wrapping a row type, a list of orders and the index of the
     * order it belongs to.
     */
    private MyOrder newItem(int itemType, List<MyOrder.OrderInfo> rows, int orderPosition) {
        MyOrder item = new MyOrder();
        item.setItemType(itemType);
        item.setRows(rows);
        item.setOrderPosition(orderPosition);
        return item;
    }

    /**
     * Delivered on the main thread, so dialogs and Activity starts can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent orderEvent) {
        // 22 刷新列表，不论本页是否在前台
        if (orderEvent.getOperationType() == OrderEvent.REFRESH) {
            // REFRESH reloads even when another screen is on top, so this list is current on
            // return.
            refresh();
            return;
        }
        // All other operations run only while this screen is resumed, so a second order screen in
        // the stack does not act on the same event.
        if (!isFront) {
            return;
        }
        final int orderId = orderEvent.getOrderId();
        final MyOrder.OrderInfo orderInfo = orderEvent.getOrderInfo();
        switch (orderEvent.getOperationType()) {
            case OrderEvent.LOOK_ORDER:
                Bundle lookBundle = new Bundle();
                lookBundle.putInt("orderId", orderId);
                RxActivityTool.skipActivity(mContext, OrderDetailsActivity.class, lookBundle);
                break;
            case OrderEvent.DELETE_ORDER:
                // The action string becomes the last path segment of the request URL in
                // operateOrder.
                showConfirm("确认删除订单？", "确认", "goods_order_delete", orderId);
                break;
            case OrderEvent.PAY_ORDER:
                Bundle payBundle = new Bundle();
                // Payment needs the order's pay_amount and order_no from the event's OrderInfo.
                // isGroup marks a group-buy order.
                payBundle.putString("money", orderInfo.getPay_amount());
                payBundle.putString("orderNo", orderInfo.getOrder_no());
                payBundle.putBoolean("isGroup", isGroup(orderInfo));
                RxActivityTool.skipActivity(mContext, CheckoutCounterActivity.class, payBundle);
                break;
            case OrderEvent.CHECK_LOGISTICS:
                // Builds an external tracking-page query from the order's express company and
                // express number, and opens it in WebPageActivity.
                String url = "https://m.kuaidi100.com/index_all.html?type=" + orderInfo.getExpress_company() + "&postid=" + orderInfo.getExpress_no();
                WebPageActivity.newInstance(mContext, "查看物流", url);
                break;
            case OrderEvent.CONFIRM_GOODS:
                showConfirm("确认收货？", "确认", "goods_order_confirm", orderId);
                break;
            case OrderEvent.CANCEL_REFUND:
                showConfirm("取消退款？", "确定", "goods_order_refund_cancel", orderId);
                break;
            case OrderEvent.EVALUATE_ORDER:
                // 与订单详情一样，评价第一件商品
                if (orderInfo.getOrder_item() == null || orderInfo.getOrder_item().isEmpty()) {
                    break;
                }
                MyOrder.OrderInfo.GoodsInfo goods = orderInfo.getOrder_item().get(0);
                Bundle evaluateBundle = new Bundle();
                evaluateBundle.putInt("id", goods.getItem_id());
                evaluateBundle.putString("goodsName", goods.getGoods_name());
                evaluateBundle.putString("price", goods.getPlatform_price());
                evaluateBundle.putString("specName", goods.getSpec_value());
                evaluateBundle.putString("specNameValue", goods.getSpec_texts_value());
                evaluateBundle.putString("pics", goods.getGoods_pic());
                RxActivityTool.skipActivity(mContext, EvaluateActivity.class, evaluateBundle);
                break;
            default:
                break;
        }
    }

    /**
     * 拼团订单（商品 orderType 为 2）
     */
    private boolean isGroup(MyOrder.OrderInfo orderInfo) {
        if (orderInfo.getOrder_item() != null) {
            for (MyOrder.OrderInfo.GoodsInfo goods : orderInfo.getOrder_item()) {
                // Returns true on the first goods item whose orderType is 2. A null or empty goods
                // list gives false.
                if (goods.getOrderType() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 确认后对订单发请求
     */
    private void showConfirm(String message, String positive, final String action, final int orderId) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        operateOrder(action, orderId);
                    }
                }).create();
        dialog.show();
    }

    /**
     * 删除订单、确认收货、取消退款：成功后刷新当前标签
     */
    private void operateOrder(String action, int orderId) {

        // The token and order id go in the query string. The same endpoint pattern serves delete,
        // confirm and cancel-refund.
        String url = "https://shop.example/api/v1/order/" + action + "?token=" + UserCache.token(mContext) + "&id=" + orderId;
        OkGo.<AMBasePlusDto<Empty>>get(url)
                .tag(mContext)
                .execute(new NewsCallback<AMBasePlusDto<Empty>>() {
                    @Override
                    public void onStart(Request<AMBasePlusDto<Empty>, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the loading indicator for the duration of the call. onFinish
                        // dismisses it after success or error.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AMBasePlusDto<Empty>> response) {
                        // The server's msg is shown whether the operation succeeded or not.
                        showToast(response.body().getMsg());
                        if (response.body().getCode() == 0) {
                            // Only a code of 0 reloads the current tab from page 1.
                            refresh();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as front so onMessageEvent acts on button events. onPause clears the
        // flag again.
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initView, so EventBus no longer calls into this
        // Activity.
        EventBus.getDefault().unregister(MyOrderActivity.this);
    }
}
