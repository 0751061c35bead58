/*
 * Payment dialog contract. Both methods show a dialog through a FragmentManager for a contact; the
 * second also passes order id, type, amount, details and number as strings.
 */
package com.lib.base.service;

import androidx.annotation.MainThread;
import androidx.fragment.app.FragmentManager;

@MainThread
public interface PayService {
    void showPayDialog(boolean chargePay, FragmentManager fm, String contact_id);

    void showPayDialogWithOrder(boolean chargePay, FragmentManager fm,
                                String orderId, String type, String orderMoney, String orderDetails,
                                String orderNumber, String contact_id
    );
}
