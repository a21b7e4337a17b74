/*
 * Shows a dialog where the user completes or corrects the profile data from a social sign-in, then
 * passes the result back to the app by broadcast. showDialog fills the four fields from the given
 * model, locks the email when one is present, locks the phone when it matches the phone rule,
 * mirrors the layout for Arabic and wires the submit button. On submit, InitializeValidation
 * rebuilds the rules from what the fields hold now. Only when the rules pass is a new model
 * broadcast and the dialog dismissed. The field widgets and the activity live in instance fields
 * that InitializeValidation reads, so showDialog must run first.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.SocialUserModel;
import com.renvevik.portercustomer.utils.UserController;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

public class SocialDialog {
    IResult mResultCallback = null;
    IResult mResultLoginCallback = null;
    IResult mResultProfileCallback = null;
    Api registerApi;
    String TAG = "socialDialog";
    Api loginApi;
    Api profileApi;
    Activity currentActivity;
    Button submit_btn;
    EditText mailEt , phoneEt , firstNameET ,lastNameEt;
    AwesomeValidation mAwesomeValidation;

    /**
     * socialUserModel must be non-null. Its platform and access token can't be edited and are
     * copied unchanged into the submitted model.
     */
    public void showDialog(Activity activity, SocialUserModel socialUserModel){
        currentActivity = activity;

      final Dialog socailDialog = new Dialog(activity);
        socailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        socailDialog.setCancelable(true);
        socailDialog.setContentView(R.layout.social_login_dialog);

        socailDialog.setCanceledOnTouchOutside(true);

        TextView titleTv = (TextView)socailDialog.findViewById(R.id.social_login_dialog_title);
        mailEt = (EditText) socailDialog.findViewById(R.id.social_email_et);
        phoneEt = (EditText) socailDialog.findViewById(R.id.social_phone_et);
        firstNameET = (EditText) socailDialog.findViewById(R.id.socail_1st_name_et);
        lastNameEt = (EditText) socailDialog.findViewById(R.id.socail_2nd_name_et);
        // the access token itself is never written to the log
        Log.d("socailLogin" , "token social : [hidden]");
        if(socialUserModel.getName()!=null){
            firstNameET.setText(socialUserModel.getName());
            Log.d("socailLogin" , "token social : [hidden]");
        }
        if(socialUserModel.getEmail()!=null){
            mailEt.setText(socialUserModel.getEmail());
            disableEditText(mailEt);
        }
        if(socialUserModel.getPhone()!=null){
            phoneEt.setText(socialUserModel.getPhone());
            // A prefilled phone is locked only when it is in a form the phone rule accepts.
            // Any other prefilled number stays editable, so the user can correct it before it is
            // validated.
            if (socialUserModel.getPhone().matches("^(05|5)(5|0|3|6|2|4|9|1|8|7)([0-9]{7})$")){
                disableEditText(phoneEt);
            }
        }
        if(socialUserModel.getLastName()!=null){
            lastNameEt.setText(socialUserModel.getLastName());
        }

        // For the "ar" language key, the window is mirrored right-to-left and the text inside each
        // field is right-aligned.
        if (UserController.getLanguageKey().equals("ar")) {
            socailDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            socailDialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            mailEt.setGravity(Gravity.RIGHT);
            phoneEt.setGravity(Gravity.RIGHT);
            firstNameET.setGravity(Gravity.RIGHT);
            lastNameEt.setGravity(Gravity.RIGHT);
        }
        submit_btn = (Button)socailDialog.findViewById(R.id.submit_dialog_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View kView) {

                // The rules are rebuilt on every click, so they match what the fields hold at that
                // moment, including fields the user cleared or filled after the dialog opened.
                InitializeValidation(activity);
                mAwesomeValidation.validate();
                if (mAwesomeValidation.validate()){
                    SocialUserModel socialModel = new SocialUserModel();
                    socialModel.setSocialPlatform(socialUserModel.getSocialPlatform());
                    socialModel.setEmail(mailEt.getText().toString());
                    socialModel.setName(firstNameET.getText().toString());
                    socialModel.setLastName(lastNameEt.getText().toString());
                    socialModel.setAccessToken(socialUserModel.getAccessToken());
                    socialModel.setPhone(phoneEt.getText().toString());
                    // The broadcast goes only to this app's own package. Receivers registered for
                    // the "socialDialog" action get the edited model under the "socialUserModel"
                    // extra.
                    Intent intent = new Intent("socialDialog");
                    intent.setPackage(currentActivity.getPackageName());
                    intent.putExtra("socialUserModel", socialModel);
                    currentActivity.sendBroadcast(intent);
                    socailDialog.dismiss();
                }
            }
        });
        // If showing fails, the exception is only printed and the dialog stays hidden, so no
        // broadcast can follow.
        try {
            socailDialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Makes the field read-only: it can't take focus, show a cursor or accept key input, but its
     * text still appears and is still read on submit.
     */
    private void disableEditText(EditText mailEt) {

        mailEt.setFocusable(false);
        mailEt.setEnabled(false);
        mailEt.setCursorVisible(false);
        mailEt.setKeyListener(null);
    }

    /**
     * An empty field gets no rule, so leaving a field blank never fails validation by itself. Only
     * a non-empty field is checked against its pattern.
     */
    public void InitializeValidation(final Activity activity) {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        if (!mailEt.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(mailEt, Patterns.EMAIL_ADDRESS, activity.getResources().getString(R.string.validation_email_msg));
        }
        if (!firstNameET.getText().toString().isEmpty()) {
            // The leading .{1,} needs at least one character before the letter run, so a name
            // needs two or more characters. For example, "A" fails while "Al" passes, with "A"
            // taken by .{1,} and "l" by the letter class.
            mAwesomeValidation.addValidation(firstNameET, "^.{1,}[A-Za-z\u0621-\u064a]+(([',. -][A-Za-z\u0621-\u064a ])?[A-Za-z\u0621-\u064a]*)*$", activity.getResources().getString(R.string.validation_name_msg));

        }
        if (!lastNameEt.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(lastNameEt, "^.{1,}[A-Za-z\u0621-\u064a]+(([',. -][A-Za-z\u0621-\u064a ])?[A-Za-z\u0621-\u064a]*)*$", activity.getResources().getString(R.string.validation_name_msg));

        }
        if (!phoneEt.getText().toString().isEmpty()) {

            // Accepts "05" or "5", then any one digit, then exactly seven digits. "0551234567"
            // passes as 05, 5, 1234567, and "551234567" passes as 5, 5, 1234567. Anything longer,
            // shorter or with other characters fails.
            mAwesomeValidation.addValidation(phoneEt, "^(05|5)(5|0|3|6|2|4|9|1|8|7)([0-9]{7})$", activity.getResources().getString(R.string.validation_phone_msg));
        }

    }
}
