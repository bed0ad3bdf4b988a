package com.zalvalio.open.tool;

import java.math.BigDecimal;

/**
 * 金额等小数的显示
 */
public class RxBigDecimalTool {

    /**
     * 保留 scale 位小数（四舍五入）；null 或空串当作 0
     */
    public static String toDecimal(String value, int scale) {
        if (value == null || value.trim().length() == 0) {
            value = "0";
        }
        return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static String toDecimal(double value) {
        return toDecimal(String.valueOf(value), 2);
    }
}
