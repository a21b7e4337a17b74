/*
 * Shows one stored notification near the top of the screen in the current language and marks it
 * "disabled" in the local database once the user closes it. Arabic uses the plain title and
 * details; any other key uses their EN variants. Closing goes through the close icon or the back
 * key, and both dismiss and then update the row by the notification's id.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Notification;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;

public class NotificationDialog {
    Activity currentActivity;
    TextView notification_title;
    TextView notification_details;
    DatabaseHandler db;

    public void showDialog(Activity activity, final Notification notification, int width){

        currentActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.notification_dailog);
        // Outside touches are turned off so the dialog cannot close without passing through one of
        // the handlers that mark the notification disabled.
        dialog.setCanceledOnTouchOutside(false);
        // The final local is the one the listeners capture.
        final DatabaseHandler db = new DatabaseHandler(activity);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.TOP;
        // TOP gravity plus y = 140 places the window 140 px below the top edge, without dimming
        // the screen behind.
        wlp.y = 140;
        wlp.width = width;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);


        FrameLayout layout_dialog_filter = (FrameLayout)dialog.findViewById(R.id.layout_dialog_filter);
        notification_title = dialog.findViewById(R.id.noitication_tv);
        notification_details = dialog.findViewById(R.id.noitication_Details_tv);
        ImageView close_button = dialog.findViewById(R.id.close_dialog);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_dialog_filter.setLayoutParams(params);

        // Text is picked by language first, then the same key check sets the direction below.
        if (UserController.getLanguageKey().equals("ar")) {
            notification_title.setText(notification.getTitle());
            notification_details.setText(notification.getDetails());

        } else {
            notification_title.setText(notification.getTitleEN());
            notification_details.setText(notification.getDetailsEN());

        }
        if (UserController.getLanguageKey().equals("ar")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        } else {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ShowNotfication","on click");
                dialog.dismiss();
                // The id is passed as its decimal string, e.g. id 42 becomes "42", and the row's
                // state is set to "disabled".
                db.updateSelectedNotificationActiveState(String.valueOf(notification.getId()), "disabled");
            }
        });

        // Returning true consumes every key, so back never reaches the default cancel, and this
        // handler is the only way back closes the dialog.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Key events other than back are swallowed without any action.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    db.updateSelectedNotificationActiveState(String.valueOf(notification.getId()), "disabled");
                    Log.d("ShowNotfication","on key listener");

                }
                return true;
            }
        });
        dialog.show();
    }
}
