/*
 * Stand-in for the billing library's observer type (net.robotmedia.billing), which no registry
 * serves: what BillingController tells each registered observer.
 */
package net.robotmedia.billing;

import net.robotmedia.billing.model.Transaction;

public interface IBillingObserver {
    void onBillingChecked(boolean supported);

    void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

    void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

    void onSubscriptionChecked(boolean supported);

    void onTransactionsRestored();
}
