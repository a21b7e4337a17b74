/*
 * Lets the user request a password reset by email. A submit tap requires a non-empty field that
 * matches the shared email pattern; it then hides the form, shows the loading indicator and sends
 * the address through Api. Each request first rebuilds the Volley callback with initVolleyCallback
 * and then builds a new Api around it, so results always reach the current callback. Success
 * closes the screen with a toast. Failure brings the form back, or shows the offline panel instead
 * for connection errors, whose retry button resends the field's current text. The title, prompt
 * and text direction depend on the launching intent and the stored language key.
 */
package com.renvevik.portercustomer.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.regex.Pattern;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ForgetPasswordActivity extends AppCompatActivity {

    /**
     * Stays null until initVolleyCallback runs. Api is built with the current value, so the
     * callback must be created before each Api construction.
     */
    IResult mResultCallback = null;
    Api restPasswordtApi;
    String TAG = "ForgetPassword";

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    @BindView(R.id.lllt_body_forget_password)
    LinearLayout llMainBody;
    @BindView(R.id.cl_forget_password)
    CoordinatorLayout clMain;
    @BindView(R.id.et_forget_password_email)
    EditText etEmail;
    @BindView(R.id.problem_title_tv)
    TextView problemTitle;


    /**
     * matches() requires the whole string to fit the pattern, not just a part of it.
     */
    private boolean checkEmail(String email) {
        Pattern pattern = Constants.EMAIL_ADDRESS_PATTERN;
        return pattern.matcher(email).matches();
    }

    /**
     * Resends whatever is in the email field without the empty and format checks that onClick
     * applies. Both the offline panel and the form are hidden while the request runs.
     */
    @OnClick(R.id.btn_retry)
    public void retry() {
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        llMainBody.setVisibility(View.GONE);
        initVolleyCallback();
        // A fresh Api per request, paired with the callback built on the previous line.
        restPasswordtApi = new Api(mResultCallback, ForgetPasswordActivity.this);
        restPasswordtApi.restPassword("Post", etEmail.getText().toString());
    }

    @OnClick(R.id.btn_forget_password_submit)
    public void onClick() {
        // Only an exactly empty string is caught here. A value of spaces passes on to the pattern
        // check.
        if (etEmail.getText().toString().equals("")) {
            Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.enter_data), Toast.LENGTH_SHORT).show();
        } else {
            // Only a matching address starts a request; otherwise just the invalid-email toast is
            // shown and the form stays as it is.
            if (checkEmail(etEmail.getText().toString())) {

                loadingAVI.smoothToShow();
                loadingAVI.setVisibility(View.VISIBLE);
                internetBody.setVisibility(View.GONE);
                llMainBody.setVisibility(View.GONE);
                initVolleyCallback();
                restPasswordtApi = new Api(mResultCallback, ForgetPasswordActivity.this);
                restPasswordtApi.restPassword("Post", etEmail.getText().toString());
            } else {
                Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.activity_forget_password);
        // Binding must follow setContentView, because the generated binding searches the decor
        // view and throws for any required view not yet inflated.
        ButterKnife.bind(this);
        // Requires the activity theme to supply an action bar, since the result is used without a
        // null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // "forget" gives the forgotten-password title and hides the prompt. Any other non-null
        // value gives the add-password title and message. With no extra, the layout's defaults are
        // left unchanged.
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            if (from.equals("forget")) {
                getSupportActionBar().setTitle(getResources().getString(R.string.forget_password_activity));
                problemTitle.setVisibility(View.GONE);

            } else {
                getSupportActionBar().setTitle(getResources().getString(R.string.add_password_title_for_activity));
                problemTitle.setText(getResources().getString(R.string.add_password_msg_for_activity));
            }

        }

        // An "ar" key switches the window and the email field to right-to-left. That branch runs
        // only on API 17 and above, where setLayoutDirection and setTextDirection exist.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                etEmail.setGravity(Gravity.RIGHT);
                etEmail.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            etEmail.setGravity(Gravity.LEFT);
            etEmail.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    /**
     * Replaces mResultCallback with a new anonymous IResult whose methods update this activity's
     * views once the request finishes.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                // finish() only schedules the activity to close, so the toast and view updates
                // after it still run.
                finish();
                Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.done), Toast.LENGTH_SHORT).show();
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                llMainBody.setVisibility(View.VISIBLE);
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + "That didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                llMainBody.setVisibility(View.VISIBLE);
                // Volley's NoConnectionError is a subclass of NetworkError, so it is caught here
                // before the general NetworkError branch below.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);
                    llMainBody.setVisibility(View.GONE);

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                    // the server rejects unknown addresses with a server error
                    Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    // Any other network failure also swaps the form for the offline panel, whose
                    // retry button resends the request.
                    internetBody.setVisibility(View.VISIBLE);
                    llMainBody.setVisibility(View.GONE);
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it, so every view this
        // activity inflates passes through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
