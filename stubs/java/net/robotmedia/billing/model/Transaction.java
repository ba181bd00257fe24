/*
 * Stand-in for the billing library's transaction model (net.robotmedia.billing.model), which no
 * registry serves.
 */
package net.robotmedia.billing.model;

public class Transaction {
    public enum PurchaseState {
        PURCHASED, CANCELLED
    }
}
