/*
 * Bundles a splash-screen error step as a Runnable, so it can run later as a posted task.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;

// Shows the error message, then continues with the next splash step.
class ErrorStepRunnable implements Runnable {

    final SplashMainActivity activity;

    ErrorStepRunnable(SplashMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Touches the activity's views, so it needs the UI thread.
        activity.errorMsg.setVisibility(View.VISIBLE);
        activity.goToNextStep();
    }
}
