/*
 * A mutable plan row built in code: fee, date and tip describe the plan, and select marks whether
 * it is selected.
 */
package com.zalvalio.park.entify;

/**
 * 充值套餐（页面本地生成，不来自服务器）
 */
public class RechargeAccount {

    /**
     * A float, so amounts such as 0.1 are stored only approximately.
     */
    private float fee;
    private String date;
    private String tip;
    private boolean select;

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
