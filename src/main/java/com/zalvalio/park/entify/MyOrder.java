/*
 * One class serves two roles: the object built from the response holds recordCount and rows, while
 * each list row is another MyOrder whose itemType and orderPosition are set in code. OrderInfo
 * nests each order's goods as GoodsInfo, and its single client-side field, goodsPosition, is the
 * only per-row state inside an order.
 */
package com.zalvalio.park.entify;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 我的订单。服务器返回 recordCount 与 rows（订单列表）；列表页再把每个订单拆成
 * 头（17）、商品（18）、尾（19）三种行交给 MyOrderAdapter，每行都是一个 MyOrder：
 * itemType 选布局，rows.get(orderPosition) 是该行所属的订单。
 * 商品行读的是该订单的 goodsPosition，所以每个商品行要用自己的 OrderInfo
 * （setId、setOrder_item、setGoodsPosition）。
 */
public class MyOrder implements MultiItemEntity {

    /**
     * There is no setter, so a MyOrder made in code for a list row keeps 0 here.
     */
    private int recordCount;
    private List<OrderInfo> rows;
    private int itemType;
    private int orderPosition;

    public int getRecordCount() {
        return recordCount;
    }

    public List<OrderInfo> getRows() {
        return rows;
    }

    /**
     * Lets each list row hold the page's order list, so a row finds its order with
     * rows.get(orderPosition); orderPosition 2 reads the third order.
     */
    public void setRows(List<OrderInfo> rows) {
        this.rows = rows;
    }

    /**
     * Returns whatever setItemType stored, or 0 if it was never called, and 0 matches none of the
     * 17, 18 and 19 row codes.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getOrderPosition() {
        return orderPosition;
    }

    /**
     * An index into rows, not into the adapter's row list: with three rows per one-item order,
     * adapter row 4, the goods row of the second order, still has orderPosition 1.
     */
    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    public static class OrderInfo {
        private int id;
        private String order_no;
        private String state;//1 待付款 2 待发货 4 待收货 5 交易完成 6 已评价 7 待成团 11 交易关闭
        private String pay_amount;
        private String freight;
        private String express_company;//查看物流用
        private String express_no;
        private List<GoodsInfo> order_item;
        private int goodsPosition;//商品行要显示的 order_item 下标，不来自服务器

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        /**
         * Returned as a String although its codes are numbers, so compare with equals("5"), not
         * with ==.
         */
        public String getState() {
            return state;
        }

        /**
         * Money values here are strings as they arrive; parse them before any sum.
         */
        public String getPay_amount() {
            return pay_amount;
        }

        public String getFreight() {
            return freight;
        }

        public String getExpress_company() {
            return express_company;
        }

        public String getExpress_no() {
            return express_no;
        }

        public List<GoodsInfo> getOrder_item() {
            return order_item;
        }

        /**
         * Stores the list as given, without copying it, so a per-row copy built with setId and
         * this setter shares the goods list with the original order.
         */
        public void setOrder_item(List<GoodsInfo> order_item) {
            this.order_item = order_item;
        }

        public int getGoodsPosition() {
            return goodsPosition;
        }

        /**
         * Rows that read the same OrderInfo all see the value set last, so an order with two items
         * needs two OrderInfo objects, one with goodsPosition 0 and one with 1.
         */
        public void setGoodsPosition(int goodsPosition) {
            this.goodsPosition = goodsPosition;
        }

        public static class GoodsInfo {
            private int item_id;//评价用
            private String goods_name;
            private String goods_pic;
            private String platform_price;
            private String market_price;
            private int buy_num;
            private String spec_value;
            private String spec_texts_value;
            private int orderType;//2 拼团 3 秒杀

            public int getItem_id() {
                return item_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_pic() {
                return goods_pic;
            }

            public String getPlatform_price() {
                return platform_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public int getBuy_num() {
                return buy_num;
            }

            public String getSpec_value() {
                return spec_value;
            }

            public String getSpec_texts_value() {
                return spec_texts_value;
            }

            public int getOrderType() {
                return orderType;
            }
        }
    }
}
