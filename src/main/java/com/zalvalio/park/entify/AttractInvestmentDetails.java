/*
 * Gson model holding a title and single_page_url, both read-only.
 */
package com.zalvalio.park.entify;

/**
 * 招商详情
 */
public class AttractInvestmentDetails {
    private String title;
    private String single_page_url;

    public String getTitle() {
        return title;
    }

    public String getSingle_page_url() {
        return single_page_url;
    }
}
