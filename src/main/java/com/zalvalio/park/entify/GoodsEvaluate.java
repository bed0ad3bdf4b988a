/*
 * An empty class; it declares no state or behavior of its own.
 */
package com.zalvalio.park.entify;

public class GoodsEvaluate {

}
