/*
 * Renders a flat order list in which each MyOrder row is a header, a goods body or a footer,
 * chosen by the view types 17, 18 and 19. Every row indexes the shared getRows() list by its own
 * order position. A body row then picks one goods entry by the goodsPosition stored on that
 * OrderInfo. The header shows the order number and a status with a state-dependent color, and the
 * footer shows totals plus action buttons. Every user action leaves as an OrderEvent posted on the
 * default EventBus, to be handled by whatever subscribes to it.
 */
package com.zalvalio.park.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxScreenTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.MyOrder;
import com.zalvalio.park.event.OrderEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrderAdapter extends BaseMultiItemQuickAdapter<MyOrder, BaseViewHolder> {


    /**
     * Each view type maps to its own layout, and BaseMultiItemQuickAdapter inflates the layout
     * that matches a row's item type. A MyOrder whose type is none of 17, 18 or 19 therefore has
     * no layout registered here.
     */
    public MyOrderAdapter(List<MyOrder> data) {
        super(data);
        addItemType(17, R.layout.item_my_order_header);
        addItemType(18, R.layout.item_my_order_body);
        addItemType(19, R.layout.item_my_order_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrder item) {
        // Every branch looks up its order by getOrderPosition in item.getRows(). That index must
        // be in range, or the get throws.
        switch (helper.getItemViewType()) {
            case 17:
                int orderHeaderPosition = item.getOrderPosition();
                MyOrder.OrderInfo orderHeaderInfo = item.getRows().get(orderHeaderPosition);
                // Status text and color both come from the same state string, so a state that
                // neither helper lists shows empty text in the default color.
                helper.setText(R.id.tv_order_no, "订单编号：" + orderHeaderInfo.getOrder_no());
                helper.setText(R.id.tv_order_status, bindOrderStatus(orderHeaderInfo.getState()));
                helper.setTextColor(R.id.tv_order_status, bindOrderStatusColor(orderHeaderInfo.getState()));
                break;
            case 18:

                // orderBodyPosition is final because the click listener below reads it. The
                // listener calls item.getRows() again when tapped, so it posts the id of the order
                // at that index at click time.
                final int orderBodyPosition = item.getOrderPosition();
                // The goods index comes from the OrderInfo's goodsPosition, not from this row, and
                // must lie within that order's order_item list.
                int goodsBodyPosition = item.getRows().get(orderBodyPosition).getGoodsPosition();
                final MyOrder.OrderInfo.GoodsInfo goodsInfo = item.getRows().get(orderBodyPosition).getOrder_item().get(goodsBodyPosition);

                RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(goodsInfo.getGoods_pic()), (ImageView) helper.getView(R.id.iv_goods_pic));
                helper.setText(R.id.tv_goods_name, goodsInfo.getGoods_name());
                // Both prices go through BigDecimalUtils.toDecimal with scale argument 2 and get a
                // yen prefix. The market price view is then passed to Utils.setTextMiddleLine.
                helper.setText(R.id.tv_sales_price, "¥" + BigDecimalUtils.toDecimal(goodsInfo.getPlatform_price(), 2));
                helper.setText(R.id.tv_market_price, "¥" + BigDecimalUtils.toDecimal(goodsInfo.getMarket_price(), 2));
                Utils.setTextMiddleLine(helper.getView(R.id.tv_market_price));
                helper.setText(R.id.tv_goods_count, "x" + goodsInfo.getBuy_num());
                // The spec line is whatever Utils.matchSpec builds from the goods' spec_value and
                // spec_texts_value pair.
                helper.setText(R.id.tv_goods_spec, Utils.matchSpec(goodsInfo.getSpec_value(), goodsInfo.getSpec_texts_value()));
                // Tapping anywhere on a body row posts LOOK_ORDER for its order, the same event
                // that the footer's look button posts.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new OrderEvent(item.getRows().get(orderBodyPosition).getId(), OrderEvent.LOOK_ORDER));
                    }
                });
                ImageView imageView = helper.getView(R.id.iv_status);
                // Order types 2 and 3 set an icon; any other type clears it.
                switch (goodsInfo.getOrderType()) {
                    case 2:// 拼团
                        imageView.setImageResource(R.drawable.icon_group);
                        break;
                    case 3:// 秒杀
                        imageView.setImageResource(R.drawable.icon_seckill);
                        break;
                    default:
                        imageView.setImageDrawable(null);
                        break;
                }
                break;
            case 19:
                final MyOrder.OrderInfo orderFootInfo = item.getRows().get(item.getOrderPosition());
                // The count is the number of entries in order_item, not the sum of buy_num. An
                // order with two goods lines of three units each reads 共2件商品. Pay amount and
                // freight each go through toDecimal with scale 2.
                String goodsTogether = "共" + orderFootInfo.getOrder_item().size() + "件商品" + " 合计：¥" + BigDecimalUtils.toDecimal(orderFootInfo.getPay_amount(), 2) + "（含运费¥" + BigDecimalUtils.toDecimal(orderFootInfo.getFreight(), 2) + "）";
                helper.setText(R.id.tv_goods_together, goodsTogether);
                // Button visibility and listeners depend on this footer's OrderInfo and are
                // rebuilt on every bind.
                bindOrderOperation(helper, orderFootInfo);
                break;
        }
    }

    /**
     * Starts from textColor1 and overrides it per state: "1", "2", "4", "5" and "6" take
     * user_info_message_notice, and "7" takes goldenYellow. "11" or any unlisted value stays
     * textColor1. A switch on a null String throws NullPointerException, so the state must be
     * non-null.
     */
    private int bindOrderStatusColor(String state) {
        int orderColor = mContext.getResources().getColor(R.color.textColor1);
        switch (state) {
            case "1":// 待付款
                orderColor = mContext.getResources().getColor(R.color.user_info_message_notice);
                break;
            case "2":// 待发货
                orderColor = mContext.getResources().getColor(R.color.user_info_message_notice);
                break;
            case "4":// 待收货
                orderColor = mContext.getResources().getColor(R.color.user_info_message_notice);
                break;
            case "5":// 交易完成
                orderColor = mContext.getResources().getColor(R.color.user_info_message_notice);
                break;
            case "6":// 已评价
                orderColor = mContext.getResources().getColor(R.color.user_info_message_notice);
                break;
            case "11":// 交易关闭
                orderColor = mContext.getResources().getColor(R.color.textColor1);
                break;
            case "7":// 待成团
                orderColor = mContext.getResources().getColor(R.color.goldenYellow);
                break;
            default:
                break;
        }
        return orderColor;
    }

    /**
     * Maps the same state codes as bindOrderStatusColor to a label. An unlisted code returns an
     * empty string, and a null state throws NullPointerException.
     */
    private String bindOrderStatus(String state) {
        String orderStatus = "";
        switch (state) {
            case "1":// 待付款
                orderStatus = "待付款";
                break;
            case "2":// 待发货
                orderStatus = "待发货";
                break;
            case "4":// 待收货
                orderStatus = "待收货";
                break;
            case "5":// 交易完成
                orderStatus = "交易完成";
                break;
            case "6":// 已评价
                orderStatus = "已评价";
                break;
            case "11":// 交易关闭
                orderStatus = "交易关闭";
                break;
            case "7":// 待成团
                orderStatus = "待成团";
                break;
            default:
                break;
        }
        return orderStatus;
    }

    /**
     * Sizes, shows and wires the six footer buttons for one order. Every listed state sets all six
     * visibilities because the holder is recycled across orders. An unlisted state changes none of
     * them, so whatever the previous order set remains.
     */
    private void bindOrderOperation(BaseViewHolder helper, final MyOrder.OrderInfo orderFootInfo) {
        Button btnLookOrder = helper.getView(R.id.btn_look_order);
        Button btnCheckLogistics = helper.getView(R.id.btn_check_logistics);
        Button btnEvaluate = helper.getView(R.id.btn_evaluate);
        Button btnDeleteOrder = helper.getView(R.id.btn_delete_order);
        Button btnConfirmGoods = helper.getView(R.id.btn_confirm_goods);
        Button btnPayment = helper.getView(R.id.btn_payment);

        //calculate width
        int prossLong = RxScreenTool.getScreenWidth(mContext) - RxScreenTool.dp2px(mContext, 40);
        // prossLong is the screen width less 40dp, and a quarter of it is passed as the width
        // argument with ratio arguments 3 and 1. On a 1080-pixel screen where 40dp is 120px, that
        // gives 960 / 4 = 240.
        Utils.setViewHeightByViewWidthAndRation(mContext, btnLookOrder, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnCheckLogistics, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnEvaluate, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnDeleteOrder, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnConfirmGoods, prossLong / 4, 3, 1);
        Utils.setViewHeightByViewWidthAndRation(mContext, btnPayment, prossLong / 4, 3, 1);

        // "1" shows look and pay, "2" shows look only, "4" shows logistics and confirm, and "5"
        // shows evaluate. "6", "11" and "7" show only delete.
        switch (orderFootInfo.getState()) {
            case "1":// 待付款
                btnLookOrder.setVisibility(View.VISIBLE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.VISIBLE);
                break;
            case "2":// 待发货
                btnLookOrder.setVisibility(View.VISIBLE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                break;
            case "4":// 待收货
                btnLookOrder.setVisibility(View.GONE);
                btnCheckLogistics.setVisibility(View.VISIBLE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.VISIBLE);
                btnPayment.setVisibility(View.GONE);
                break;
            case "5":// 交易完成
                btnLookOrder.setVisibility(View.GONE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.VISIBLE);
                btnDeleteOrder.setVisibility(View.GONE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                break;
            case "6":// 已评价
                btnLookOrder.setVisibility(View.GONE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.VISIBLE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                break;
            case "11":// 交易关闭
                btnLookOrder.setVisibility(View.GONE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.VISIBLE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                break;
            case "7":// 待成团
                btnLookOrder.setVisibility(View.GONE);
                btnCheckLogistics.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnDeleteOrder.setVisibility(View.VISIBLE);
                btnConfirmGoods.setVisibility(View.GONE);
                btnPayment.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Listeners are set on all six buttons, hidden or not, so each bind replaces any listener
        // left by a previous order. Look, delete and confirm post only the order id, while
        // logistics, evaluate and pay post the whole OrderInfo.
        btnLookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OrderEvent(orderFootInfo.getId(), OrderEvent.LOOK_ORDER));
            }
        });
        btnCheckLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OrderEvent(orderFootInfo, OrderEvent.CHECK_LOGISTICS));
            }
        });
        btnEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OrderEvent(orderFootInfo, OrderEvent.EVALUATE_ORDER));
            }
        });
        btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OrderEvent(orderFootInfo.getId(), OrderEvent.DELETE_ORDER));
            }
        });
        btnConfirmGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OrderEvent(orderFootInfo.getId(), OrderEvent.CONFIRM_GOODS));
            }
        });
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OrderEvent(orderFootInfo, OrderEvent.PAY_ORDER));
            }
        });
    }

}
