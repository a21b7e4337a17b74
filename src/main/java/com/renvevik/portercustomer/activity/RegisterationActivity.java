/*
 * Runs the customer sign-up screen: it checks the form in stages and then chains three network
 * calls that register, log in and load the profile. A tap on sign-up first requires the six
 * mandatory fields to be non-empty. It then applies AwesomeValidation rules, a connectivity check,
 * the email pattern with a minimum password length, and the mobile format. The success callback of
 * each request starts the next one, so registration success triggers login with the same email and
 * password, and login success triggers the profile request. Token, user id and the built UserModel
 * are stored through UserController before moving to cart details or home. Every error path hides
 * the spinner and shows the form again. initVolleyCallback must run before an Api is built,
 * because the three callback fields stay null until then.
 */
package com.renvevik.portercustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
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

import info.semsamot.actionbarrtlizer.ActionBarRtlizer;
import info.semsamot.actionbarrtlizer.RtlizeEverything;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterationActivity extends AppCompatActivity {

    /**
     * Bound to the last-name view; its text is passed to setConatctName in the request model and
     * is checked against the same pattern as the first name.
     */
    @BindView(R.id.et_registeration_last_name)
    EditText etContactName;

    @BindView(R.id.et_registeration_email)
    EditText etEmail;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    /**
     * Rebuilt on every sign-up tap by InitializeValidation, so its rules reflect the field
     * contents at that moment, including the repeat-password pattern built from the current
     * password.
     */
    AwesomeValidation mAwesomeValidation;

    @BindView(R.id.et_registeration_password)
    EditText etPassword;
    @BindView(R.id.et_registeration_repeat_password)
    EditText etRepaetPassword;

    @BindView(R.id.et_registeration_first_name)
    EditText etName;

    @BindView(R.id.et_registeration_phone_1)
    EditText etPhone1;

    @BindView(R.id.et_registeration_phone_2)
    EditText etPhone2;

    @BindView(R.id.et_registeration_telephone_1)
    EditText etTelephone1;

    @BindView(R.id.et_registeration_telephone_2)
    EditText etTelephone2;

    @BindView(R.id.et_registeration_address)
    EditText etAddress;

    @BindView(R.id.cl_registeration)
    ConstraintLayout clMain;

    @BindView(R.id.rllt_body)
    ConstraintLayout body;




    /**
     * A new Api is created for each request with the matching callback; these fields hold only the
     * most recent instance.
     */
    Api registerApi, loginApi, profileApi;

    String TAG = "RegisterationActivity";
    /**
     * All three callbacks are null until initVolleyCallback assigns them, so an Api created
     * earlier would receive null.
     */
    IResult mResultCallback = null;
    IResult mResultLoginCallback = null;
    IResult mResultProfileCallback = null;


    /**
     * Only created in onCreateOptionsMenu, for Arabic on API levels below M.
     */
    private ActionBarRtlizer rtlizer;
    /**
     * The version test runs first, so getLayoutDirection, which is missing below API 17, is never
     * called on older devices; those always yield false.
     */
    public static boolean isRTL(Context c) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && c.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On older API levels the action bar is flipped by hand here; from M upward onCreate sets
        // the decor view direction instead.
        if(UserController.getLanguageKey().equals("ar")) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                rtlizer = new ActionBarRtlizer(this);
                ViewGroup actionBarView = rtlizer.getActionBarView();
                ViewGroup homeView = (ViewGroup) rtlizer.getHomeView();
                rtlizer.flipActionBarUpIconIfAvailable(homeView);

                RtlizeEverything.rtlize(actionBarView);
                RtlizeEverything.rtlize(homeView);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick({R.id.btn_signup, R.id.tv_already_have_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                // First gate: name, contact name, email, password, repeat password and first
                // mobile must be non-empty; the second mobile, both telephones and the address are
                // optional.
                if (!String.valueOf(etName.getText()).equals("") && !String.valueOf(etContactName.getText()).equals("") && !String.valueOf(etEmail.getText()).equals("")
                        && !String.valueOf(etPassword.getText()).equals("") && !String.valueOf(etRepaetPassword.getText()).equals("")
                        && !String.valueOf(etPhone1.getText()).equals("")) {


                    // Rules are only added for non-empty fields, and the gate above guarantees all
                    // six are filled, so every rule is active here.
                    InitializeValidation();

                    mAwesomeValidation.validate();
                    // When a rule fails, the library marks the offending field and no toast is
                    // shown.
                    if (mAwesomeValidation.validate()) {
                        if (isOnline()) {
                            // Second gate: email must fully match Constants.EMAIL_ADDRESS_PATTERN
                            // and both passwords need at least six characters. The password rule
                            // already demands eight or more, so input that passed validation also
                            // meets this length.
                            if (checkEmail(etEmail.getText().toString()) && etPassword.getText().toString().length() >= 6 && etRepaetPassword.getText().toString().length() >= 6) {
                                // The validation regex also accepts a nine-digit form, such as
                                // "501234567", but mobileCheck requires the "05" prefix and ten
                                // characters, so that input stops here with the vaild_mobile
                                // toast.
                                if (mobileCheck(etPhone1.getText().toString())) {
                                    // The address field is not copied into the request model.
                                    UserModel userModel = new UserModel();
                                    userModel.setName(String.valueOf(etName.getText()));
                                    userModel.setConatctName(String.valueOf(etContactName.getText()));
                                    userModel.setEmail(String.valueOf(etEmail.getText()));
                                    userModel.setPassword(String.valueOf(etPassword.getText()));
                                    userModel.setRepeatPassword(String.valueOf(etRepaetPassword.getText()));
                                    userModel.setPhone1(String.valueOf(etPhone1.getText()));
                                    userModel.setPhone2(String.valueOf(etPhone2.getText()));
                                    userModel.setTelephone1(String.valueOf(etTelephone1.getText()));
                                    userModel.setTelephone2(String.valueOf(etTelephone2.getText()));
                                    Log.d("USer", etName.getText() + "  contact " + etContactName.getText() + "  email >" + etEmail.getText() + "  p1 >" + etPhone1.getText() + "  p2> " + etPhone2.getText() + "  tele 1 >" + etTelephone1.getText() + "  tele 2 >" + etTelephone2.getText());
                                    // The form is hidden and the spinner shown; each error
                                    // callback, and the profile parse failure, reverses this.
                                    body.setVisibility(View.GONE);
                                    loadingAVI.setVisibility(View.VISIBLE);
                                    loadingAVI.smoothToShow();

                                        // Callbacks are rebuilt before the Api so that the
                                        // register request is tied to fresh instances.
                                        initVolleyCallback();
                                        registerApi=new Api(mResultCallback,this);
                                        registerApi.register("post","", UrlBuilder.getRegistrationUrl(), userModel);

                                } else {

                                    Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.vaild_mobile), Toast.LENGTH_SHORT).show();
                                }
                            } else if (!checkEmail(etEmail.getText().toString())) {
                                Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();

                            } else if (etPassword.getText().toString().length() <= 6 && etRepaetPassword.getText().toString().length() <= 6) {
                                Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.enter_valid_assword), Toast.LENGTH_SHORT).show();

                            } else if (etPassword.getText().toString().length() >= 6 && etRepaetPassword.getText().toString().length() >= 6 && !etRepaetPassword.getText().toString().trim().equals(etPassword.getText().toString().trim())) {
                                Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.password_isnt_equal), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.validation_network_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Shown when any of the six required fields is empty.
                    Toast.makeText(this, getResources().getString(R.string.enter_data), Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.tv_already_have_account:
                // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already in the back stack and
                // removes the activities above it.
                Intent intent=new Intent(RegisterationActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
                break;

        }
    }

    /**
     * Builds the three chained callbacks. Register success leads to login, login success leads to
     * the profile request, and profile success leads to navigation.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    // nextValue reads only the top-level token, so an object and an array can be
                    // told apart without a parse exception. Here an object means success and an
                    // array carries the server's messages.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jsonObj = new JSONObject(response);
                       // getString throws JSONException when the key "message" is absent, which
                       // jumps to the catch below.
                       String message= jsonObj.getString("message");
                        Toast.makeText(RegisterationActivity.this, ""+message, Toast.LENGTH_LONG).show();

                        // Registration succeeded: log the new user in right away
                        loginApi=new Api(mResultLoginCallback,RegisterationActivity.this);
                        // Logs in with the email and password still in the form; the login
                        // callback reads etEmail again when it stores the email.
                        loginApi.login("post","", UrlBuilder.getLoginUrl(), etEmail.getText().toString(),etPassword.getText().toString());
                    } else if (json instanceof JSONArray) {
                        body.setVisibility(View.VISIBLE);
                        loadingAVI.setVisibility(View.GONE);
                        loadingAVI.smoothToHide();
                        // Shows only the first element, which must itself be an array, or
                        // getJSONArray(0) throws into the catch.
                        JSONArray arr = new JSONArray(response).getJSONArray(0);
                        Toast.makeText(RegisterationActivity.this, ""+arr, Toast.LENGTH_LONG).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                body.setVisibility(View.VISIBLE);
                loadingAVI.setVisibility(View.GONE);
                loadingAVI.smoothToHide();
                // Timeout and no-connection are tested before NetworkError because Volley's
                // NoConnectionError is a subclass of NetworkError and would otherwise fall into
                // that branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };


        mResultLoginCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post received");

                // Saved before the response is parsed, so the email is stored even if the token
                // fields are missing.
                UserController.saveEmailKey(etEmail.getText().toString());

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Both access_token and user_id are required; either missing throws
                    // JSONException, which is only printed.
                    String token = jsonObj.getString("access_token");
                    int user_id = jsonObj.getInt("user_id");
                    Log.d("token", "received");
                    UserController.saveTokenKey(token);
                    UserController.saveUserIDKey(String.valueOf(user_id));
                    // The login type is recorded as "normal" for this email and password route.
                    UserController.saveLoginType("normal");

                    // The token is read back from UserController instead of the local variable;
                    // the profile request is sent only when that stored value is non-null.
                    if(UserController.getTokenKey()!=null){
                        profileApi=new Api(mResultProfileCallback,RegisterationActivity.this);
                        profileApi.profileData("Post",UserController.getTokenKey());
                    }else{
                        Toast.makeText(RegisterationActivity.this, "no token", Toast.LENGTH_SHORT).show();

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                body.setVisibility(View.VISIBLE);
                loadingAVI.setVisibility(View.GONE);
                loadingAVI.smoothToHide();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(RegisterationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                    Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.enter_valid_data), Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(RegisterationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };


        mResultProfileCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // All eight keys must be present, or getInt or getString throws and the catch
                    // below restores the form.
                    int id = jsonObj.getInt("id");
                    String name = jsonObj.getString("name");
                    String last_name = jsonObj.getString("last_name");
                    String mobile1 = jsonObj.getString("mobile1");
                    String mobile2 = jsonObj.getString("mobile2");
                    String phone1 = jsonObj.getString("phone1");
                    String phone2 = jsonObj.getString("phone2");
                    String email = jsonObj.getString("email");
                    // Convert the international prefix to the local form
                    if (phone1.startsWith("+966")) {
                        // Example: "+966501234567" loses its first four characters through
                        // substring(4) to give "501234567", then becomes "0501234567". Only phone1
                        // gets this conversion.
                        phone1 = "0" + phone1.substring(4);
                    }
                    UserModel userModel = new UserModel();
                    userModel.setName(name);
                    userModel.setLastName(last_name);
                    userModel.setEmail(email);
                    userModel.setTelephone1(phone1);
                    userModel.setTelephone2(phone2);
                    userModel.setPhone1(mobile1);
                    userModel.setPhone2(mobile2);
                    userModel.setId(id);
                    // The profile response carries no password, so the one typed in the form is
                    // stored with the user.
                    userModel.setPassword(etPassword.getText().toString());

                    UserController.saveEmailKey(email);
                    UserController.saveUserKey(userModel);

                    // With the extra "cart" the app opens the cart details; with no extra it goes
                    // home; any other non-null value starts no activity.
                    String cameFrom = getIntent().getStringExtra("cameFrom");
                    if (cameFrom != null) {
                        if (cameFrom.equals("cart")) {
                            Intent intent = new Intent(RegisterationActivity.this, CartDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(RegisterationActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    // Applied on every success path, including when no activity was started.
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);

                } catch (JSONException e) {
                    // A malformed profile response brings the form back so the user can try again.
                    e.printStackTrace();
                    body.setVisibility(View.VISIBLE);
                    loadingAVI.setVisibility(View.GONE);
                    loadingAVI.smoothToHide();
                }

            }
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                body.setVisibility(View.VISIBLE);
                loadingAVI.setVisibility(View.GONE);
                loadingAVI.smoothToHide();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(RegisterationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                    Toast.makeText(RegisterationActivity.this, getResources().getString(R.string.enter_valid_data), Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(RegisterationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };
    }
private boolean checkEmail(String email) {
        // matches() must cover the whole string, not only a part of it.
        return Constants.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
        }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping with ViewPump lets its inflation interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public  boolean mobileCheck(String number) {
        // Example: "0512345678" gives true; "512345678" (no leading 0) and "05123" (too short)
        // give false.
        boolean mobile = false;
        if (number.startsWith("05")&&number.length()==10) {
            mobile = true;
        }
        return mobile;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including starting the login, cart or home screen, ends this activity, so it
        // is never kept in the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale and language are applied before setContentView so the inflated layout picks
        // them up.
        HelperMethods.adjustFontScale(this,getResources().getConfiguration());

        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());

        setContentView(R.layout.activity_registeration);
        // Binding must follow setContentView; until then every @BindView field is null.
        ButterKnife.bind(this);
        DatabaseHandler db = new DatabaseHandler(this);
        HelperMethods.showNotification(this, db, "Registration");
         String currentLocal = Locale.getDefault().getLanguage();
        // Prepares callbacks and an Api on creation, although the sign-up path builds both again
        // before sending.
        initVolleyCallback();
        registerApi=new Api(mResultCallback, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.register_activity));

        if (UserController.getLanguageKey().equals("ar")) {
            // From M upward the decor view is forced to right-to-left when it is still
            // left-to-right, and the six required fields are right-aligned.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if(getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {

                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);}
                etPassword.setGravity(Gravity.RIGHT);
                etRepaetPassword.setGravity(Gravity.RIGHT);
                etEmail.setGravity(Gravity.RIGHT);
                etContactName.setGravity(Gravity.RIGHT);
                etName.setGravity(Gravity.RIGHT);
                etPhone1.setGravity(Gravity.RIGHT);

            }


            // Below N the password fields are right-aligned again, which also covers devices under
            // M that skipped the block above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                etPassword.setGravity(Gravity.RIGHT);
                etRepaetPassword.setGravity(Gravity.RIGHT);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                etEmail.setTextDirection(View.TEXT_DIRECTION_RTL);
                etContactName.setTextDirection(View.TEXT_DIRECTION_RTL);
                etName.setTextDirection(View.TEXT_DIRECTION_RTL);
                etPhone1.setTextDirection(View.TEXT_DIRECTION_RTL);
                etPassword.setTextDirection(View.TEXT_DIRECTION_RTL);
                etRepaetPassword.setTextDirection(View.TEXT_DIRECTION_RTL);
                // Both password fields start as plain text so the empty field shows its hint in
                // right-to-left form; the watcher switches to masked input once typing begins.
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                etRepaetPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
            // Attaches the watcher to each password field; it acts only on KitKat and above.
            changeArabicEditTextPasswordDirection(etPassword);
            changeArabicEditTextPasswordDirection(etRepaetPassword);
        } else {
                // Any language other than "ar" forces left-to-right on the window and the main
                // layout.
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                clMain.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

    }
    public static Typeface changeFont(Context context) {
        // The typeface is loaded from assets again on every call; nothing caches it.
        return Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
    }
    // Empty password fields show plain text so the RTL hint renders; masking starts with the first character
    public void changeArabicEditTextPasswordDirection(final EditText editText){
        // Each field gets its own watcher with its own inputTypeChanged flag, so the input type
        // changes once per switch between empty and non-empty rather than on every keystroke.
        editText.addTextChangedListener(new TextWatcher() {
            boolean inputTypeChanged;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    if (s.length() > 0) {
                        if (!inputTypeChanged) {
                            inputTypeChanged = true;
                            // Changing the input type resets the typeface and can move the cursor,
                            // so the selection is put back at the end and the font is reapplied to
                            // both fields.
                            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            editText.setSelection(s.length());
                            etRepaetPassword.setTypeface(changeFont(RegisterationActivity.this));
                            etPassword.setTypeface(changeFont(RegisterationActivity.this));
                        }
                    } else {
                        // Clearing the flag on an empty field makes the next typed character
                        // switch to masking again.
                        inputTypeChanged = false;
                        editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        etRepaetPassword.setTypeface(changeFont(RegisterationActivity.this));
                        etPassword.setTypeface(changeFont(RegisterationActivity.this));
                    }
                }
            }
        });
        // Sets the font right away, because no text change has happened yet to trigger the
        // watcher.
        etRepaetPassword.setTypeface(changeFont(RegisterationActivity.this));
        etPassword.setTypeface(changeFont(RegisterationActivity.this));
    }




    public void InitializeValidation() {

        // A fresh instance each time keeps rules from earlier taps from piling up.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        if (!etEmail.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(RegisterationActivity.this, R.id.et_registeration_email, android.util.Patterns.EMAIL_ADDRESS, R.string.validation_email_msg);
        }
        if (!etPassword.getText().toString().isEmpty()) {
            // At least eight characters, with at least one digit and one letter, and no whitespace
            // anywhere.
            mAwesomeValidation.addValidation(RegisterationActivity.this, R.id.et_registeration_password, "^(?=.*[0-9])(?=.*\\p{L})(?=.*\\d)(?=\\S+$).{8,}$", R.string.validation_password_msg);
        }
        if (!etName.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(RegisterationActivity.this, R.id.et_registeration_first_name, "^.{1,}[A-Za-z\u0621-\u064A]+(([\',. -][A-Za-z\u0621-\u064A ])?[A-Za-z\u0621-\u064A]*)*$", R.string.validation_name_msg);
        }
        if (!etRepaetPassword.getText().toString().isEmpty() && !etPassword.getText().toString().isEmpty()) {
            // Pattern.quote makes characters such as "." or "+" in the password match literally.
            // For example, "a.b12345" becomes ^\Qa.b12345\E$, so the repeat must equal it exactly.
            mAwesomeValidation.addValidation(RegisterationActivity.this, R.id.et_registeration_repeat_password, "^" + Pattern.quote(etPassword.getText().toString()) + "$", R.string.validation_confirm_password_msg);
        }
        if (!etPhone1.getText().toString().isEmpty()) {
            // Accepts "05" plus eight digits (ten characters) or "5" plus eight digits (nine
            // characters); the second digit must come from the listed set.
            mAwesomeValidation.addValidation(RegisterationActivity.this, R.id.et_registeration_phone_1, "^(05|5)(5|0|3|6|2|4|9|1|8|7)([0-9]{7})$", R.string.validation_phone_msg);
        }
        if (!etContactName.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(RegisterationActivity.this, R.id.et_registeration_last_name, "^.{1,}[A-Za-z\u0621-\u064A]+(([\',. -][A-Za-z\u0621-\u064A ])?[A-Za-z\u0621-\u064A]*)*$", R.string.validation_name_msg);

        }
    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Also true while a network is still connecting, so a request sent after this check can
        // still fail and reach notifyError.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
