/*
 * Lets the user pick a login problem from a radio group and routes both known answers to
 * ForgetPasswordActivity. The "from" extra tells that screen which case it came from: "forget" or
 * "lost". Submitting with nothing checked shows a long toast and leaves the dialog open.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.ForgetPasswordActivity;
import com.renvevik.portercustomer.utils.UserController;

public class LoginProblemDialog {
    Activity currentActivity;
    private RadioGroup radioProblemGroup;
    private RadioButton radioButton;
    public void showDialog(final Activity activity, int width){

        currentActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.problem_in_login_dialog);
        dialog.setCanceledOnTouchOutside(true);

        // The variable name says payment, but it holds the problem container, which is narrowed to
        // width minus 20 px.
        FrameLayout layout_dialog_payment = (FrameLayout)dialog.findViewById(R.id.layout_dialog_problem);
        TextView title_dialog = (TextView)dialog.findViewById(R.id.payment_dialog_title);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width-20, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_dialog_payment.setLayoutParams(params);

        if (UserController.getLanguageKey().equals("ar")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        } else {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        Button submit_dialog_btn = (Button) dialog.findViewById(R.id.submit_dialog_btn);
        // The group is kept in a field so the click handler can read its checked id at the moment
        // of submit rather than at build time.
        radioProblemGroup = dialog.findViewById(R.id.radioGroup);

        submit_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // get selected radio button from radioGroup
                int selectedId = radioProblemGroup.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when no button is checked. That matches neither
            // id, so it falls through to the final branch.
            if (selectedId == R.id.radio_forget_password){
                //forget password
                Intent intent = new Intent(activity, ForgetPasswordActivity.class);
                // "forget" marks the forgotten-password case for the target screen.
                intent.putExtra("from","forget");
                // With FLAG_ACTIVITY_CLEAR_TOP, if a ForgetPasswordActivity is already in the
                // task, the activities above it are finished and that instance gets the intent,
                // instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // overridePendingTransition must come after startActivity, because it applies to
                // the transition just requested.
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
            }
            else if (selectedId == R.id.radio_lost_access_socialAccount){
                //lost access
                Intent intent = new Intent(activity, ForgetPasswordActivity.class);
                // Same target, flags and animation as the branch above; only the "from" value
                // differs.
                intent.putExtra("from","lost");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);

            }else {
                //you should choose one of the options
                Toast.makeText(activity,activity.getResources().getString(R.string.choose_item_msg),Toast.LENGTH_LONG).show();

            }

            }
        });
        dialog.show();
    }
}
