/*
 * Stand-in for the Paytm payment gateway (billing), which is not rebuilt here. It takes no money
 * and answers unpaid; only a test's own call to answerPaid(true) makes it answer paid.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public final class PaytmGateway {
    private static boolean paid = false;

    public interface Callback {
        void onTransactionResponse(Map<String, String> result);
    }

    public static void answerPaid(boolean paid) {
        PaytmGateway.paid = paid;
    }

    /**
     * Answers at once with the order id, the amount and STATUS TXN_SUCCESS or TXN_FAILURE.
     */
    public static void startPayment(Map<String, String> order, Callback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("ORDERID", order.get("ORDER_ID"));
        result.put("TXNAMOUNT", order.get("TXN_AMOUNT"));
        result.put("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        callback.onTransactionResponse(result);
    }
}
