/*
 * Wraps a single result string read through getResult.
 */
package com.zalvalio.park.entify;

/**
 * 缴费页的输入提示
 */
public class ResultVO {

    private String result;

    public String getResult() {
        return result;
    }
}
