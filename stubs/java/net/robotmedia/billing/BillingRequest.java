/*
 * Stand-in for the billing library's request codes (net.robotmedia.billing), which no registry
 * serves.
 */
package net.robotmedia.billing;

public class BillingRequest {
    public enum ResponseCode {
        RESULT_OK, RESULT_USER_CANCELED, RESULT_DEVELOPER_ERROR, RESULT_ITEM_ALREADY_OWNED, RESULT_ITEM_NOT_OWNED
    }
}
