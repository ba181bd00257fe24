/*
 * Stand-in for the billing library's controller (net.robotmedia.billing.BillingController), which
 * no registry serves. It reaches no store and answers unpaid: billing is supported, a purchase is
 * answered as not completed by the user, and a restore finds nothing. Only a test's own call to
 * setItemPaid makes an item paid; its purchase is then answered OK and PURCHASED, and it stays owned
 * until its notification is confirmed. Every registered observer hears each answer.
 */
package net.robotmedia.billing;

import android.content.Context;

import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.model.Transaction.PurchaseState;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingController {
    private static final CopyOnWriteArrayList<IBillingObserver> observers = new CopyOnWriteArrayList<IBillingObserver>();
    private static final Set<String> paid = new LinkedHashSet<String>();
    private static final Set<String> owned = new LinkedHashSet<String>();

    private BillingController() {
    }

    /** For tests only: the store will take payment for this item. */
    public static void setItemPaid(String itemId) {
        paid.add(itemId);
    }

    public static void registerObserver(IBillingObserver observer) {
        observers.addIfAbsent(observer);
    }

    public static void unregisterObserver(IBillingObserver observer) {
        observers.remove(observer);
    }

    public static void checkBillingSupported(Context context) {
        for (IBillingObserver observer : observers) {
            observer.onBillingChecked(true);
        }
    }

    public static void checkSubscriptionSupported(Context context) {
        for (IBillingObserver observer : observers) {
            observer.onSubscriptionChecked(true);
        }
    }

    public static void requestPurchase(Context context, String itemId, boolean confirm, String developerPayload) {
        ResponseCode response;
        if (itemId == null || itemId.length() == 0) {
            response = ResponseCode.RESULT_DEVELOPER_ERROR;
        } else if (owned.contains(itemId)) {
            response = ResponseCode.RESULT_ITEM_ALREADY_OWNED;
        } else if (paid.remove(itemId)) {
            response = ResponseCode.RESULT_OK;
            owned.add(itemId);
        } else {
            response = ResponseCode.RESULT_USER_CANCELED;
        }
        for (IBillingObserver observer : observers) {
            observer.onRequestPurchaseResponse(itemId, response);
            if (response == ResponseCode.RESULT_OK) {
                observer.onPurchaseStateChanged(itemId, PurchaseState.PURCHASED);
            }
        }
    }

    public static void confirmNotifications(Context context, String itemId) {
        owned.remove(itemId);
    }

    /** Reports again each owned item whose notification is not yet confirmed, then that all are restored. */
    public static void restoreTransactions(Context context) {
        for (IBillingObserver observer : observers) {
            for (String itemId : owned) {
                observer.onPurchaseStateChanged(itemId, PurchaseState.PURCHASED);
            }
            observer.onTransactionsRestored();
        }
    }
}
