// Stand-in base for the gdx-pay Android billing backends (Google Play, Amazon, Samsung): a store
// that is never paid. Install succeeds, every purchase fails, restore finds no transactions and no
// item information is available. Nothing talks to a store.
package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public abstract class UnpaidPurchaseManager implements PurchaseManager {
    private PurchaseObserver observer;

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    /** Always fails through the observer's handlePurchaseError; ignored before install. */
    @Override
    public void purchase(String identifier) {
        PurchaseObserver current = observer;
        if (current != null) {
            current.handlePurchaseError(new GdxPayException(
                    storeName() + " stand-in: purchases are not available (" + identifier + ")"));
        }
    }

    /** Always reports no transactions; ignored before install. */
    @Override
    public void purchaseRestore() {
        PurchaseObserver current = observer;
        if (current != null) {
            current.handleRestore(new Transaction[0]);
        }
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
