/*
 * Lets the checkout dialog's before-submit step go ahead. On that action it reads the checkout id
 * and the sending component, and drops the broadcast unless isCheckoutComponent accepts the
 * sender. It then starts the sender again with an intent that carries the same checkout id and a
 * transaction-aborted flag of false.
 */
package com.renvevik.portercustomer.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class CheckoutBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT".equals(intent.getAction())) {
            String paymentBrand = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_PAYMENT_BRAND");

            final String checkoutId = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID");
            final ComponentName senderComponentName = intent.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_SENDER_COMPONENT_NAME");

            // A null sender, a sender in another package, or a class outside the checkout
            // library's prefix ends here with no reply.
            if (!isCheckoutComponent(context, senderComponentName)) {
                return;
            }

            // Confirm the submission straight back to the sending checkout component
            Intent resultIntent = new Intent("com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT");
            resultIntent.setComponent(senderComponentName);
            resultIntent.setPackage(senderComponentName.getPackageName());
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID", checkoutId);
            resultIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_TRANSACTION_ABORTED", false);

            context.startActivity(resultIntent);
        }
    }

    private static boolean isCheckoutComponent(Context context, ComponentName componentName) {
        return componentName != null
                && context.getPackageName().equals(componentName.getPackageName())
                && componentName.getClassName().startsWith("com.oppwa.mobile.connect.checkout.");
    }
}
