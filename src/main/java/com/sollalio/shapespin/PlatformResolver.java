/*
 * Wraps an in-app purchase manager for the game. Platform code passes the manager, observer and
 * config to initializeIAP, after which purchase and restore requests go to that manager. Each
 * request checks for a null manager and only logs when none is set, and dispose clears it. The
 * consumeAtInstall flag on the game tells purchase handling whether a restore is meant to consume
 * purchases.
 */
package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

public abstract class PlatformResolver {

	// reference the main game class
	public FwGame game;

    protected PurchaseManager mgr;
	PurchaseManagerConfig config;
	PurchaseObserver purchaseObserver;

	public PlatformResolver(FwGame game){
        this.game = game;
	}

	public void initializeIAP(PurchaseManager purchaseManager, PurchaseObserver purchaseObserver, PurchaseManagerConfig purchaseManagerConfig){
		this.mgr = purchaseManager;
		this.purchaseObserver = purchaseObserver;
		this.config = purchaseManagerConfig;
	}

	/**
	 * Install IAP package
	 *
	 */
    public void installIAP() {

    }

	/**
	 * Clears consumeAtInstall first, so the results of this purchase are not treated as
	 * restore-time consumption.
	 */
	public void requestPurchase(String sku){
		// set parameter to indicate we are not in the mode "consume at install"
		game.consumeAtInstall = false;
		if (mgr != null)
		{
			mgr.purchase(sku);
			Gdx.app.log("gdx-pay", "purchasemanager.purchase() called");
		}
		else
        {
        	Gdx.app.log("gdx-pay", "ERROR: requestPurchase(): (purchaseManager == null)");
        }
	}

	public void requestPurchaseRestore(){
		if (mgr != null)
		{
			mgr.purchaseRestore();
			Gdx.app.log("gdx-pay", "purchasemanager.purchaseRestore() called");
		}
		else
		{
			Gdx.app.log("gdx-pay", "ERROR: requestPurchaseRestore(): (purchaseManager == null)");
		}
	}

	// and to get the purchase manager
	public PurchaseManager getPurchaseManager(){
		return mgr;
	}

	/**
	 * Returns true only when a manager exists and purchaseRestore did not throw. When consume is
	 * true, the flag is set before the restore starts, so the restore's results can be handled as
	 * consumption.
	 */
	public boolean tryToConsume(boolean consume){
		// check purchase manager connection
		boolean restored = false;
		if (mgr != null)
		{
			Gdx.app.log("gdx-pay", "mgr != null");
			try {
                if(consume) {
	                // set the boolean variable that controls installation
	                game.consumeAtInstall = true;
                }
				mgr.purchaseRestore();
				Gdx.app.log("gdx-pay", "tryToConsume: Restored purchases");
				restored = true;
			} catch (Exception e) {
				Gdx.app.log("gdx-pay", "Cannot restore purchases, check connections.");
			}
		}
		else
		{
			Gdx.app.log("gdx-pay", "ERROR: requestPurchaseRestore(): (purchaseManager == null)");
		}
		return restored;
	}

	public void dispose(){
		if (mgr != null)
		{
			Gdx.app.log("gdx-pay", "purchasemanager.dispose() called");
			mgr.dispose();
			// Setting the manager to null makes later requests log an error instead of calling a
			// disposed manager.
			mgr = null;
		}
	}
}
