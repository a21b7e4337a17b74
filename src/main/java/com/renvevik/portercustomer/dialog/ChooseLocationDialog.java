/*
 * Shows a cancelable, untitled map location dialog whose content width comes from the caller and
 * whose direction follows the app language. The activity is kept in a field, and each call builds
 * and shows a new dialog.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.UserController;

public class ChooseLocationDialog {
    Activity currentActivity;
    public void showDialog(Activity activity, int width){

        currentActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_map_chose_location);
        dialog.setCanceledOnTouchOutside(true);

        FrameLayout layout_dialog_map = (FrameLayout)dialog.findViewById(R.id.layout_dialog_map);

        // The map container is 20 px narrower than the given width, so a width of 720 gives 700;
        // its height fills the dialog.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width-20, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_dialog_map.setLayoutParams(params);

        // The language key must not be null here, because equals is called on it. "ar" gives
        // right-to-left with start alignment, and any other key gives left-to-right with end
        // alignment.
        if (UserController.getLanguageKey().equals("ar")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        } else {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        Button submit_dialog_btn = (Button) dialog.findViewById(R.id.submit_dialog_btn);
        submit_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }
}
