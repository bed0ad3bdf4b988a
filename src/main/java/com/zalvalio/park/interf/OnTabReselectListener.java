/*
 * Single-method callback; implementers get onTabReselect with no arguments and no result.
 */
package com.zalvalio.park.interf;

public interface OnTabReselectListener {
     void onTabReselect();
}
