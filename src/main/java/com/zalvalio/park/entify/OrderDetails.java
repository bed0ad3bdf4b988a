/*
 * Holds the full detail of one goods order: status and type codes, buyer and delivery text,
 * payment and express data, the goods it contains and, for a group-buy order, the team. Unlike
 * MyOrder, state is an int here, so the same codes compare with == rather than equals. Every
 * amount stays a string, and the class does no arithmetic.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 商品订单详情
 */
public class OrderDetails {

    private int id;
    private String order_no;
    private int state;//1 待付款 2 待发货 4 待收货 5 交易完成 6 已评价 7 待成团 11 交易关闭
    /**
     * Only the value 2 is documented; groupTeam is the part that goes with a group-buy order.
     */
    private int orderType;//2 拼团
    private String user_name;
    private String telephone;
    private String address;
    private String remarks;
    private String transaction_no;
    private String order_time;
    private int pay_type;//1 支付宝 2 微信 3 线下 9 余额
    /**
     * total_amount, freight, discount_amount and pay_amount are four separate strings; nothing
     * here derives one from the others.
     */
    private String total_amount;
    private String freight;
    private String discount_amount;
    private String pay_amount;
    private String express_company;
    private String express_no;
    private List<Order> order_item;
    /**
     * A single team object holding the number of open places, the times and the users who have
     * joined.
     */
    private GroupTeam groupTeam;

    public int getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getState() {
        return state;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTransaction_no() {
        return transaction_no;
    }

    public String getOrder_time() {
        return order_time;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getFreight() {
        return freight;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getExpress_company() {
        return express_company;
    }

    public String getExpress_no() {
        return express_no;
    }

    public List<Order> getOrder_item() {
        return order_item;
    }

    public GroupTeam getGroupTeam() {
        return groupTeam;
    }

    /**
     * 订单里的一种商品
     */
    public static class Order {
        private int item_id;
        private String goods_name;
        private String goods_pic;
        private String platform_price;
        private int buy_num;
        private String spec_value;
        private String spec_texts_value;
        /**
         * Refund state is kept per goods line, so one order can hold items in different states,
         * for example one at 5 and another at 0.
         */
        private int is_refund;//0 原始 1 待商家处理 2 商家拒绝 3 待买家退货 4 待商家确认 5 退款完成 9 买家取消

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

        public int getBuy_num() {
            return buy_num;
        }

        public String getSpec_value() {
            return spec_value;
        }

        public String getSpec_texts_value() {
            return spec_texts_value;
        }

        public int getIs_refund() {
            return is_refund;
        }
    }

    /**
     * 拼团订单的团
     */
    public static class GroupTeam {
        /**
         * Counts open places only; the users who have joined are listed separately in users.
         */
        private int lackNum;//还差几人
        private String end_time;
        /**
         * Sent next to end_time so both times come from the server; both stay strings.
         */
        private String now;
        private List<UserList> users;

        public int getLackNum() {
            return lackNum;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getNow() {
            return now;
        }

        public List<UserList> getUsers() {
            return users;
        }

        public static class UserList {
            // 空位用 new UserList() 占位，头像为空串才能照常绑定
            private String head_pic = "";
            /**
             * Only head_pic has a starting value, so a placeholder built with new UserList() keeps
             * nickname null.
             */
            private String nickname;

            public String getHead_pic() {
                return head_pic;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
