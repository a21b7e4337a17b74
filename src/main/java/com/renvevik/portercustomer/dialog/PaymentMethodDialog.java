/*
 * Lets the user pick cash or online payment by tapping one of two panels. The chosen panel is
 * highlighted and the choice is kept in a field. Confirm stamps an order number from the current
 * time and leaves the dialog open.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.UserController;

import java.util.Date;

public class PaymentMethodDialog {
    Activity currentActivity;
    ConstraintLayout cash_cl,online_cl;
    /**
     * Null until a panel is tapped; after that it holds "cash" or "online", whichever was tapped
     * last.
     */
    private String payment_method;

    public String strName = "";
    public String strEmail = "";
    public String strMobile ="";
    String strOrderNo = "";

    public void showDialog(Activity activity){

        currentActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.payment_method_dialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView title_dialog = (TextView)dialog.findViewById(R.id.payment_dialog_title);
         cash_cl = (ConstraintLayout)dialog.findViewById(R.id.layout_cash);
         online_cl = (ConstraintLayout)dialog.findViewById(R.id.layout_online);

        // Each tap paints its own panel with the pressed color and resets the other to white, so
        // after any tap exactly one is highlighted; before the first tap this code highlights
        // neither.
        cash_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                online_cl.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
                cash_cl.setBackgroundColor(activity.getResources().getColor(R.color.colorBtnPress));
                payment_method = "cash";
            }
        });
        online_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                online_cl.setBackgroundColor(activity.getResources().getColor(R.color.colorBtnPress));
                cash_cl.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
                payment_method = "online";
            }
        });

        // Only Arabic sets a direction here. For any other key, the window keeps the default
        // direction from its layout and locale.
        if (UserController.getLanguageKey().equals("ar")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        Button btn_pay_confirm = (Button) dialog.findViewById(R.id.btn_payment_confirm);

        btn_pay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order number is the current time in milliseconds since the epoch, written as
                // decimal digits. Two presses within the same millisecond produce the same number.
                strOrderNo = new Date().getTime() + "";



            }
        });
        dialog.show();
    }
}
