/*
 * Binds the goods lines of one order. For each line it also sets a refund caption and a refund
 * button whose label and action follow the line's is_refund code and the order-level status. The
 * order id, status and number are not on the item: setOrderInfo stores them on the adapter, and
 * bindRefundStatus and the click handlers read those fields. A button either opens
 * ApplyRefundActivity, FillInLogisticsActivity or RefundDetailsActivity with a Bundle, or posts an
 * OrderEvent.
 */
package com.zalvalio.park.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ApplyRefundActivity;
import com.zalvalio.park.activity.FillInLogisticsActivity;
import com.zalvalio.park.activity.RefundDetailsActivity;
import com.zalvalio.park.common.BigDecimalUtils;
import com.zalvalio.park.common.Utils;
import com.zalvalio.park.entify.OrderDetails;
import com.zalvalio.park.event.OrderEvent;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsAdapter extends BaseQuickAdapter<OrderDetails.Order, BaseViewHolder> {


    /**
     * Order-level values shared by every row. They stay 0, 0 and null until setOrderInfo runs.
     */
    private int orderId;
    private int orderStatus;
    private String orderNo;

    public OrderDetailsAdapter() {
        super(R.layout.item_order_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderDetails.Order item) {
        RxGlideTool.loadImageView(mContext, Utils.getSingleImageUrlByImageUrls(item.getGoods_pic()), (ImageView) helper.getView(R.id.iv_goods_pic));
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
        helper.setText(R.id.tv_sales_price, "¥" + BigDecimalUtils.toDecimal(item.getPlatform_price(), 2));
        Utils.setTextMiddleLine(helper.getView(R.id.tv_market_price));
        helper.setText(R.id.tv_goods_count, "x" + item.getBuy_num());
        helper.setText(R.id.tv_goods_spec, Utils.matchSpec(item.getSpec_value(), item.getSpec_texts_value()));
        // Refund visibility, texts and listeners are reset on every bind from this item's
        // is_refund and the stored order status.
        bindRefundStatus((TextView) helper.getView(R.id.tv_refund), (Button) helper.getView(R.id.btn_refund), item);
    }

    /**
     * Labels are picked when a row binds, but the click handlers read these fields when tapped.
     * Rows bound before a call therefore keep their old labels yet act on the new values.
     */
    public void setOrderInfo(int id, int orderStatus, String orderNo) {
        this.orderId = id;
        this.orderStatus = orderStatus;
        this.orderNo = orderNo;

    }

    /**
     * 是否退款, 状态：0=原始状态，1待商家处理，2商家拒绝，3待买家退货，4待商家确认，5退款完成 9买家取消退款
     */
    private void bindRefundStatus(TextView tvRefund, Button btnRefund, final OrderDetails.Order item) {
        int isRefund = item.getIs_refund();
        // A recycled row may have been hidden by another row's state, so both are shown first and
        // each state hides what it does not use.
        tvRefund.setVisibility(View.VISIBLE);
        btnRefund.setVisibility(View.VISIBLE);
        switch (isRefund) {
            case 0:
                // With is_refund 0, order status 1 or 11 offers no refund at all. Status 3 labels
                // the button 退款, and any other status labels it 退货/退款.
                if (orderStatus == 1 || orderStatus == 11) {
                    tvRefund.setVisibility(View.GONE);
                    btnRefund.setVisibility(View.GONE);
                } else {
                    tvRefund.setVisibility(View.GONE);
                    if (orderStatus == 3) {
                        btnRefund.setText("退款");
                    } else {
                        btnRefund.setText("退货/退款");
                    }
                    btnRefund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status 2 requests a whole-order refund (type 1, order id), and any
                            // other status requests one for this line (type 2, item id). Status 4,
                            // for example, sends type 2 with item.getItem_id(). Both send the
                            // line's platform price as refundAmount.
                            int type;
                            int id;
                            if (orderStatus == 2) {// 待发货
                                type = 1;
                                id = orderId;
                            } else {
                                type = 2;
                                id = item.getItem_id();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", id);
                            bundle.putString("refundAmount", item.getPlatform_price());
                            bundle.putInt("type", type);
                            RxActivityTool.skipActivity(mContext, ApplyRefundActivity.class, bundle);
                        }
                    });
                }
                break;
            case 1:
                // Posts code 23 with the order id, which asks to cancel the refund.
                tvRefund.setVisibility(View.GONE);
                btnRefund.setText("取消退款");
                btnRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new OrderEvent(orderId, OrderEvent.CANCEL_REFUND));
                    }
                });

                break;
            case 2:
                // Cases 2, 4 and 9 only show a caption and hide the button, so no listener needs
                // replacing.
                tvRefund.setText("卖家拒绝退货/退款");
                btnRefund.setVisibility(View.GONE);
                break;
            case 3:
                // Opens the logistics form with the order id and number. orderNo is null if
                // setOrderInfo was never called.
                tvRefund.setText("待买家退货");
                btnRefund.setText("填写退货物流");
                btnRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderId", orderId);
                        bundle.putString("orderNo", orderNo);
                        RxActivityTool.skipActivity(mContext, FillInLogisticsActivity.class, bundle);
                    }
                });
                break;
            case 4:
                tvRefund.setText("待卖家确认收货");
                btnRefund.setVisibility(View.GONE);
                break;
            case 5:
                tvRefund.setVisibility(View.GONE);
                // A completed refund keeps the button visible as a link to the refund details for
                // the whole order id.
                btnRefund.setText("退款完成");
                btnRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        RxActivityTool.skipActivity(mContext, RefundDetailsActivity.class, b);
                    }
                });
                break;
            case 9:
                tvRefund.setText("买家取消");
                tvRefund.setVisibility(View.VISIBLE);
                btnRefund.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
}
