/*
 * Declares coin purchase and price lookup, each keyed by a coin count.
 */
package com.sollalio.shapespin;

public interface IAPController {
    int buyCoins(int numCoins) throws InterruptedException;
    String getPricing(int numCoins);
}
