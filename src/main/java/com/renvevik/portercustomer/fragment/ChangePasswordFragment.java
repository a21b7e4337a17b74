/*
 * Lets a user with a stored email change their password. The form checks that all three fields are
 * filled, validates the new password's strength and that the repeat matches, then posts the change
 * and restores the form when the reply arrives. Layout direction and text gravity follow the
 * stored language key, with right-to-left for "ar". initVolleyCallback runs before each Api is
 * created, and on success the callback writes the new password into the stored user data. The
 * Arabic password helpers switch the input type between plain text and password as text appears
 * and disappears.
 */
package com.renvevik.portercustomer.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.regex.Pattern;

public class ChangePasswordFragment extends Fragment {


    public ChangePasswordFragment() {
    }

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    @BindView(R.id.ll_main)
    LinearLayout llBody;
    @BindView(R.id.btn_edit_pofile_submit)
    Button btnSubmit;
    @BindView(R.id.et_current_password)
    EditText etCurrentPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPasswordPassword;
    @BindView(R.id.et_repeat_new_password)
    EditText etRepeatNewPasswordPassword;
    /**
     * Rebuilt by InitializeValidation on every submit; validate() marks failing fields with their
     * messages.
     */
    AwesomeValidation mAwesomeValidation;
    String TAG = "EditProfile";

    IResult mResultCallback = null;
    Api editProfileApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        // Arabic flips the whole form to right-to-left and right-aligns the fields. Other
        // languages force left-to-right text so typed passwords read in order.
        if (UserController.getLanguageKey().equals("ar")) {
            llBody.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            etCurrentPassword.setGravity(Gravity.RIGHT);
            etNewPasswordPassword.setGravity(Gravity.RIGHT);
            etRepeatNewPasswordPassword.setGravity(Gravity.RIGHT);
        } else {
            etCurrentPassword.setTextDirection(View.TEXT_DIRECTION_LTR);
            etNewPasswordPassword.setTextDirection(View.TEXT_DIRECTION_LTR);
            etRepeatNewPasswordPassword.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        return view;
    }

    /**
     * Adds a watcher that, on KitKat or later with an RTL configuration, switches the field to a
     * masked password type once text appears and back to plain text when it is cleared.
     */
    public void changeArabicEditTextPasswordDirection(final EditText editText, final Context context) {
        editText.addTextChangedListener(new TextWatcher() {
            // Records that the password type is already applied, so it is set once per non-empty
            // stretch rather than on every keystroke.
            boolean inputTypeChanged;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isRTL(context)) {
                    if (editable.length() > 0) {
                        if (!inputTypeChanged) {
                            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // Puts the caret back after the last character once the input type has
                            // been switched.
                            editText.setSelection(editable.length());
                            inputTypeChanged = true;
                        }
                    } else {
                        // An empty field goes back to plain text, and the flag resets so the next
                        // typed character masks it again.
                        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
                        inputTypeChanged = false;
                    }
                }
            }
        });
    }

    /**
     * Sets a field to right-to-left text with a plain, suggestion-free input type, the same state
     * the watcher uses for an empty field.
     */
    public void handleArabicDirectionPassword(EditText editText) {
        editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Layout direction is read from the configuration only on API 17 and later; earlier versions
     * always report false.
     */
    public static boolean isRTL(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @OnClick(R.id.btn_edit_pofile_submit)
    public void onClick() {
        String currentPassword = etCurrentPassword.getText().toString();
        String newPassword = etNewPasswordPassword.getText().toString();
        String repeatPassword = etRepeatNewPasswordPassword.getText().toString();
        // Without a stored email the click does nothing, not even a message.
        if (UserController.getEmailKey() != null) {
            if (!currentPassword.isEmpty() && !newPassword.isEmpty() && !repeatPassword.isEmpty()) {
                // Rules are rebuilt on each click because the repeat rule embeds the current
                // new-password text.
                InitializeValidation();
                mAwesomeValidation.validate();
                if (mAwesomeValidation.validate()) {
                    loadingAVI.smoothToShow();
                    loadingAVI.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.GONE);
                    llBody.setVisibility(View.GONE);
                    // The stored user model gets the new password and its repeat before the
                    // request; the current password is sent separately with the token.
                    UserModel userModel = UserController.getUserData();
                    userModel.setPassword(String.valueOf(newPassword));
                    userModel.setRepeatPassword(String.valueOf(repeatPassword));
                    initVolleyCallback();
                    editProfileApi = new Api(mResultCallback, getActivity());
                    editProfileApi.changePassword("POST", UserController.getTokenKey(), userModel, currentPassword);
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.empty_edittext_msg),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Lets the fragment contribute to the options menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                // Failure is detected only by this substring in the reply text; any other response
                // body is treated as success.
                if (response.contains("Your current password does not matches")) {
                    if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.wrong_current_password),
                            Toast.LENGTH_SHORT).show();

                } else {

                    // The new values are read from the fields again at reply time, not from the
                    // submitted model.
                    String newPassword = etNewPasswordPassword.getText().toString();
                    String repeatPassword = etRepeatNewPasswordPassword.getText().toString();
                    UserModel userModel = UserController.getUserData();
                    userModel.setName(String.valueOf(UserController.getUserData().getName()));
                    userModel.setConatctName(String.valueOf(UserController.getUserData().getConatctName()));
                    userModel.setEmail(String.valueOf(UserController.getUserData().getEmail()));
                    userModel.setPhone1(String.valueOf(UserController.getUserData().getPhone1()));
                    userModel.setPhone2(String.valueOf(UserController.getUserData().getPhone2()));
                    userModel.setTelephone1(String.valueOf(UserController.getUserData().getTelephone1()));
                    userModel.setTelephone2(String.valueOf(UserController.getUserData().getTelephone2()));
                    userModel.setPassword(String.valueOf(newPassword));
                    userModel.setRepeatPassword(String.valueOf(repeatPassword));
                    // The updated model, with the new password and repeat, is saved back through
                    // UserController.
                    UserController.saveUserKey(userModel);
                    if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.done), Toast.LENGTH_SHORT).show();
                }
                // The loader is hidden and the form restored after both outcomes.
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                llBody.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);


            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                llBody.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                // The form is restored first so the views are reset even when the fragment is no
                // longer added. The toasts need the fragment's resources, so they are skipped
                // after detachment.
                if (!isAdded()) return;
                // Timeouts, missing connections and other network errors all show the same
                // internet message; auth, server and parse errors are only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }

            }
        };


    }

    /**
     * Each rule is added only when its field is non-empty; onClick has already required all three
     * fields to be filled.
     */
    public void InitializeValidation() {

        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        if (!etNewPasswordPassword.getText().toString().isEmpty()) {
            // The regex needs at least one digit and one letter, no whitespace, and 8 or more
            // characters. Example: "abc12345" passes; "abcdefgh" fails (no digit) and "abc 1234"
            // fails (space).
            mAwesomeValidation.addValidation(etNewPasswordPassword, "^(?=.*[0-9])(?=.*\\p{L})(?=.*\\d)(?=\\S+$).{8,}$", getActivity().getResources().getString(R.string.validation_password_msg));
        }
        // Example: new "pass1234" with repeat "pass1234" passes, while "pass1234." fails. Because
        // Pattern.quote escapes the new password, a new "a.b" matches only "a.b", never "axb".
        if (!etRepeatNewPasswordPassword.getText().toString().isEmpty()) {
            // The repeated password must equal the new password literally
            mAwesomeValidation.addValidation(etRepeatNewPasswordPassword, "^" + Pattern.quote(etNewPasswordPassword.getText().toString()) + "$", getActivity().getResources().getString(R.string.validation_confirm_password_msg));
        }
    }

}
