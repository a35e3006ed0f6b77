// Stand-in for the Google Play billing store behind gdx-pay's PurchaseManager. No store is reached
// and nothing is ever bought: restores find no purchases and every purchase is cancelled.
package com.sollalio.shapespin.stubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class StoreStandIn implements PurchaseManager {
    protected PurchaseObserver observer;
    protected PurchaseManagerConfig config;

    @Override
    public String storeName() { return "StoreStandIn"; }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        Gdx.app.log("gdx-pay", storeName() + " installed");
        observer.handleInstall();
    }

    @Override
    public boolean installed() { return observer != null; }

    @Override
    public void dispose() { observer = null; }

    @Override
    public void purchase(String identifier) { observer.handlePurchaseCanceled(); }

    @Override
    public void purchaseRestore() {
        Gdx.app.log("gdx-pay", storeName() + ": no purchases to restore");
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) { return Information.UNAVAILABLE; }
}
