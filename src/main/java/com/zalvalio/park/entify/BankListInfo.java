/*
 * Gson model with one bank name per entry; having no setter, it gets values only from parsing.
 */
package com.zalvalio.park.entify;

/**
 * 可选的开户银行
 */
public class BankListInfo {
    private String name;

    public String getName() {
        return name;
    }
}
