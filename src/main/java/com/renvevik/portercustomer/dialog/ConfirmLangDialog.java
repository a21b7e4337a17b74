/*
 * Asks the user to confirm a language change and, on yes, announces it with a broadcast. The
 * prompt uses the opposite language from the current key: English, left to right, when the key is
 * "ar", and Arabic, right to left, for any other key. The three text views are stored in fields
 * and looked up again on each call.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.UserController;

public class ConfirmLangDialog {
    Activity currentActivity;
    TextView Title,PositiveAction,NegativeAction;
    public void showDialog(Activity activity, int width){

        currentActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.confirm_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);

        // The local name says map, but it holds the confirm container, which is narrowed to width
        // minus 20 px.
        FrameLayout layout_dialog_map = (FrameLayout)dialog.findViewById(R.id.layout_dialog_confirm);
         Title = dialog.findViewById(R.id.dialog_title);

        PositiveAction = dialog.findViewById(R.id.positive_action);
        NegativeAction = dialog.findViewById(R.id.negative_action);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width-20, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_dialog_map.setLayoutParams(params);

        // The choice is inverted compared with the other dialogs, so the text and direction match
        // the language being offered, not the current one.
        if (UserController.getLanguageKey().equals("ar")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            Title.setText("Are You sure about Language changing?");
            PositiveAction.setText("Yes");
            NegativeAction.setText("No");
        } else {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            Title.setText("هل أنت متأكد من تغير لغة التطبيق؟");
            PositiveAction.setText("موافق");
            NegativeAction.setText("إلغاء");

        }

        PositiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit broadcast with action "languageConfirm" and no extras. Any receiver
                // registered for that action learns that the user agreed; the dialog itself
                // changes no setting.
                Intent intent = new Intent("languageConfirm");
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        NegativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only dismisses and broadcasts nothing, the same as cancelling by back or by
                // touching outside.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
