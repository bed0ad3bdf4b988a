/*
 * Holds a single double maxDrawcash, which reads 0.0 until it is set.
 */
package com.zalvalio.park.entify;

public class MaxDrawcashModel {
    /**
     * maxDrawcash : 1000.0
     */

    private double maxDrawcash;

    public double getMaxDrawcash() {
        return maxDrawcash;
    }

    public void setMaxDrawcash(double maxDrawcash) {
        this.maxDrawcash = maxDrawcash;
    }
}
