/*
 * Holds a single BigDecimal user_point, which is null until set and is read and written through
 * its accessors.
 */
package com.zalvalio.park.entify;

import java.math.BigDecimal;

public class PointMall {
    private  BigDecimal user_point ;

    public BigDecimal getUser_point() {
        return user_point;
    }

    public void setUser_point(BigDecimal user_point) {
        this.user_point = user_point;
    }
}
