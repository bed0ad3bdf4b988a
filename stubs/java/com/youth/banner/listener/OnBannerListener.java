package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4's click listener (the library is not served by any registry): told the
 * position of the page that was clicked.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
