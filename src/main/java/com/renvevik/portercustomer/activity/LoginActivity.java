/*
 * Runs the customer sign-in screen: an email and password form plus Google, Facebook and Twitter
 * sign-in, each ending in a POST through Api with callbacks built by initVolleyCallback. A
 * successful login response stores the access token and user id through UserController, then
 * starts a profile request whose response is saved as a UserModel before the screen opens
 * HomeActivity or, when the launching intent carried cameFrom=cart, CartDetailsActivity. For
 * social logins, error status 523 makes the same callbacks send a social registration, and 524
 * opens SocialDialog; a SocialUserModel arriving later in a "socialDialog" broadcast is registered
 * by mReceiver, which listens only between onResume and onPause. Each request path calls
 * initVolleyCallback before constructing its Api, because that method replaces the shared callback
 * fields and the static login type in Constants. The stored language key, defaulting to "ar",
 * drives the locale, the layout direction and some literal texts.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteOutOfMemoryException;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.dialog.LoginProblemDialog;
import com.renvevik.portercustomer.dialog.SocialDialog;
import com.renvevik.portercustomer.model.SocialUserModel;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.EncryptionText;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    // variables
    /**
     * Build emails array
     **/
    private String[] usedEmails;
    //loading
    @BindView(R.id.loading_avi)
    com.wang.avi.AVLoadingIndicatorView loadingAVI;
    // log variable
    String TAG = "LoginActivity";
    EncryptionText encryptionText;
    /**
     * An AutoCompleteTextView so that onCreate can offer the last saved email as the only
     * suggestion in its drop-down.
     */
    @BindView(R.id.et_login_activity_email)
    AutoCompleteTextView etLoginEmail;
    @BindView(R.id.et_login_activity_password)
    EditText etLoginPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_dont_have_account)
    TextView tvDontHaveAccount;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPass;

    @BindView(R.id.iv_facebook)
    ImageView iv_facebook;

    @BindView(R.id.iv_google)
    ImageView iv_google;

    @BindView(R.id.iv_twitter)
    ImageView iv_twitter;

    @BindView(R.id.activity_login)
    ConstraintLayout clMain;
    /**
     * Assigned only by setLangRecreate; updateUi declares local Locale variables of the same name
     * and never touches this field.
     */
    Locale locale;
    //layout

    @BindView(R.id.social_login_access_failed)
    TextView social_login_access_failed;

    @BindView(R.id.social_login_tv)
    TextView social_login_tv;

    @BindView(R.id.layout_cannot_access)
    LinearLayout layout_cannot_access;


    // callbacks
    IResult mResultProfileCallback = null;
    /**
     * Each call to initVolleyCallback replaces this field and mResultProfileCallback with new
     * instances. An Api receives the callback object current at its construction, so the Api must
     * be built after initVolleyCallback, or its responses go to the handler from an earlier call
     * that still holds that call's social data.
     */
    IResult mResultCallback = null;
    IResult fResultCallback = null;
    // api
    Api loginApi;
    /**
     * Built inside the login success handler with mResultProfileCallback, so the profile response
     * drives saving the user and leaving this screen.
     */
    Api profileApi;
    Api registerApi;

    /*Firebase variables*/
    Api firebaseApi;
    GoogleSignInOptions gso;
    /**
     * Created in onCreate before any login starts; onActivityResult forwards every result to it
     * unconditionally, so it must exist before any activity result can arrive.
     */
    CallbackManager callbackManager;

    /**
     * Twitter login client *
     */
    private TwitterAuthClient client;

    /**
     * Hidden while a request runs and the loading indicator is shown in its place; the error
     * handlers and the profile parse failure set it visible again.
     */
    @BindView(R.id.rl_login_body)
    ConstraintLayout rlBody;

    @BindView(R.id.ll_internet)
    LinearLayout internetBody;


    /**
     * Created by googleSignIn during onCreate; signIn, googleSignOut and revokeAccess dereference
     * it directly, so they depend on onCreate having run first.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Sign in method *
     */
    @OnClick({R.id.btn_login, R.id.tv_dont_have_account,
            R.id.social_login_access_failed})
    public void onClick(View view) {
        // Handles the three views listed in @OnClick; the social icons have their own handler
        // below.
        switch (view.getId()) {
            case R.id.social_login_access_failed:
                // The dialog is sized from the full screen width reported by getLayoutWidth.
                LoginProblemDialog loginProblemDialog = new LoginProblemDialog();
                loginProblemDialog.showDialog(LoginActivity.this, getLayoutWidth());
                break;
            case R.id.btn_login:
                // Text is compared untrimmed, so a field holding only spaces passes this check and
                // reaches the email pattern, which decides whether the value is accepted.
                if (!etLoginEmail.getText().toString().equals("") &&
                        !etLoginPassword.getText().toString().equals("")) {
                    // check email
                    Boolean status = checkEmail(etLoginEmail.getText().toString());
                    if (status) {
                        // The form is swapped for the loading indicator until one of the callbacks
                        // restores it or the activity leaves.
                        rlBody.setVisibility(View.GONE);
                        loadingAVI.setVisibility(View.VISIBLE);
                        // Next, initVolleyCallback is called with all nulls, which marks the login
                        // type as normal and makes the success handler save the typed email; only
                        // then is loginApi created, so it captures the fresh callback before
                        // posting the typed email and password.
                        loadingAVI.smoothToShow();
                        //init callback
                        initVolleyCallback(null, null, null, null, null, null);
                        //init api
                        loginApi = new Api(mResultCallback, LoginActivity.this);


                        // login api
                        loginApi.login("post", "", UrlBuilder.getLoginUrl(), etLoginEmail.getText().toString(), etLoginPassword.getText().toString());

                    } else {
                        Toast.makeText(LoginActivity.this,
                                getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.enter_data), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.tv_dont_have_account:
                // go to sign up activity
                Intent intent = new Intent(LoginActivity.this, RegisterationActivity.class);
                // CLEAR_TOP means an existing RegisterationActivity in the task is brought forward
                // and the activities above it are closed rather than a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // When cameFrom is null the registration screen opens normally; when it is "cart"
                // that value is passed on so registration can return to the cart. Any other
                // non-null value starts no activity.
                String camefrom = getIntent().getStringExtra("cameFrom");
                if (camefrom!=null){
                    if (camefrom.equals("cart")) {
                        intent.putExtra("cameFrom", "cart");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
                    }
                }else {
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
                }
                break;
        }
    }


    @OnClick({R.id.iv_google,R.id.iv_facebook,R.id.iv_twitter})
    public void onClickSocialLogin(View view) {
        // Google starts its own chooser activity; Facebook and Twitter hand off to their SDKs, and
        // all three report back through onActivityResult.
        switch (view.getId()) {
            case R.id.iv_google:
                signIn();
                break;
            case R.id.iv_facebook:
                // The login result comes back through callbackManager in onActivityResult. The
                // registered FacebookCallback only logs success; the profile fetch and backend
                // login actually start when accessTokenTracker sees the new current token.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_gender", "user_location", "user_hometown", "user_age_range", "user_birthday"));
                break;
            case R.id.iv_twitter:
                // customLoginTwitter reuses an active Twitter session when one exists and
                // otherwise runs the authorization flow first.
                ImageView ivTwitter = LoginActivity.this.findViewById(R.id.iv_twitter);
                customLoginTwitter(ivTwitter);
                break;

        }

    }
    //checkEmail

    private boolean checkEmail(String email) {
        // matches() requires the whole string to fit the pattern, not just a substring of it.
        return Constants.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    public static boolean isRTL(Context context) {
        // Layout direction only exists from API 17, so the version test short-circuits first and
        // older devices always get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                (context.getResources().getConfiguration().getLayoutDirection() ==
                        View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Applies the stored language key to the base context resources and then refreshes the form
     * texts. It runs at the end of onCreate and again on every onResume, so a language changed
     * elsewhere is picked up when the user comes back to this screen.
     */
    public void updateUi(){
        Configuration conf = getBaseContext().getResources().getConfiguration();
        if (UserController.getLanguageKey() != null) {
            String locallanguage = UserController.getLanguageKey();

            // An empty stored key leaves the locale untouched, though uiInit still runs.
            if (!"".equals(locallanguage)) {
                // The configuration is rewritten only when the language differs; for example, a
                // stored "en" with a current "ar" locale switches to English, while "ar" over "ar"
                // does nothing.
                if (!conf.locale.getLanguage().equals(locallanguage)) {
                    Locale locale = new Locale(locallanguage);
                    Locale.setDefault(locale);
                    conf.locale = locale;
                    getBaseContext().getResources().updateConfiguration(conf,
                            getBaseContext().getResources().getDisplayMetrics());
                }
            }
            uiInit();
        }else {
            //default lang is arabic

            UserController.saveLanguageKey("ar");
            // When no key was stored, "ar" is saved first, so later calls take the branch above
            // with "ar".
            if (!conf.locale.getLanguage().equals("ar")) {

            Locale locale = new Locale("ar");
            Locale.setDefault(locale);
            conf.locale = locale;
            getBaseContext().getResources().updateConfiguration(conf,
                    getBaseContext().getResources().getDisplayMetrics());
            }
            uiInit();
        }
    }

    /**
     * recreate() rebuilds the activity after the configuration change, so onCreate and updateUi
     * run again and every view is inflated with strings for the new locale.
     */
    public void setLangRecreate(String code) {
        Configuration conf = getBaseContext().getResources().getConfiguration();
        locale = new Locale(code);
        Locale.setDefault(locale);
        conf.locale = locale;
        getBaseContext().getResources().updateConfiguration(conf,
                getBaseContext().getResources().getDisplayMetrics());
        recreate();
    }

    /**
     * Re-reads the hint and label strings after a possible locale change, because texts set from
     * the layout were resolved under the locale active at inflation time.
     */
    public void uiInit() {
        etLoginEmail.setHint(getResources().getString(R.string.user_email));
        etLoginPassword.setHint(getResources().getString(R.string.user_password));
        tvDontHaveAccount.setText(getResources().getString(R.string.don_t_have_an_account_signup));
        tvForgetPass.setText(getResources().getString(R.string.forget_password));
        btnLogin.setText(getResources().getString(R.string.login_btn));
    }
    /**
     * Loads the font from the app assets on every call; the password field reapplies it each time
     * its input type changes.
     */
    public static Typeface changeFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Views inflated by this activity pass through ViewPump interceptors because the base
        // context is wrapped here, before inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
      /*broadcast reciever for the dialog*/
      private BroadcastReceiver mReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
              // The receiver is registered only for this action; the check keeps onReceive limited
              // to it anyway.
              if ("socialDialog".equals(intent.getAction())) {
                  // The sender must put a SocialUserModel under "socialUserModel"; an intent with
                  // no extras makes getExtras() return null and this line throw.
                  SocialUserModel parcelable = intent.getExtras().getParcelable("socialUserModel");
                  //code of receiving phone number
                  Log.d("userexist","phone from dialog" + parcelable.getPhone());
                  rlBody.setVisibility(View.GONE);
                  loadingAVI.setVisibility(View.VISIBLE);
                  loadingAVI.smoothToShow();
                  // Callbacks are rebuilt with the dialog data, phone included, so a 523 or 524
                  // answer to this registration reuses the same values.
                  initVolleyCallback(parcelable.getSocialPlatform(),parcelable.getAccessToken(),parcelable.getLastName(),parcelable.getName(),parcelable.getEmail(),parcelable.getPhone());
                  registerApi = new Api(mResultCallback, LoginActivity.this);
                  // Posts the complete model, which now carries the phone number the earlier
                  // attempt lacked.
                  registerApi.socialRegister("post","",parcelable);
              }
          }
      };

/*Override on pause method*/
    @Override
    protected void onPause() {
        // Paired with the registration in onResume; Android always calls onResume before onPause,
        // so the receiver is registered when this unregisters it.
        super.onPause();
        /*unregister receiver*/
        unregisterReceiver( mReceiver );
    }

    /***
     * encryption
     ***/
    private String encryptString(String stringToBeEncrypted) {
        Log.d("socailLogin", "encryption text : " + EncryptionText.getSha1Hex("1897398715\u0634\u0644\u0622"));
        return EncryptionText.getSha1Hex("1897398715\u0634\u0644\u0622");
    }

    /**
     * The key is first hashed with MD5, giving 16 bytes and therefore an AES-128 key whatever the
     * key length; the plaintext is encrypted in ECB mode with PKCS7 padding.
     */
    private static String encrypt(byte[] key, byte[] plainText) throws Exception {
        byte[] keyHash = MessageDigest.getInstance("md5").digest(key);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyHash, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encryptPassword = cipher.doFinal(plainText);
        // Base64.DEFAULT wraps lines and appends a newline; a 20-byte plaintext pads to 32 bytes
        // of ciphertext, which encodes to 44 characters followed by a newline.
        return Base64.encodeToString(encryptPassword, Base64.DEFAULT);
    }
    /**
     * Facebook
     **/
    public void loadUserFacebookData(final AccessToken currentAccessToken) {
        // A null token, which the tracker passes after a logout, starts no request.
        if (currentAccessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {

                    try {
                        Log.d("socailLogin", "response" + response);
                        // getString throws JSONException when a field is absent, for example when
                        // the user withheld the email permission; the catch only prints the trace,
                        // so the form stays visible and no login is sent.
                        String fname = object.getString("first_name");
                        String lname = object.getString("last_name");
                        String email = object.getString("email");
                        String id = object.getString("id");
                        String image_url = "https://graph.facebook.com/" + id + "/picture?type=normal";
                        Log.d("socailLogin", "fname" + fname);
                        Log.d("socailLogin", "lname" + lname);
                        Log.d("socailLogin", "email" + email);
                        Log.d("socailLogin", "img" + image_url);
                        rlBody.setVisibility(View.GONE);
                        loadingAVI.setVisibility(View.VISIBLE);
                        loadingAVI.smoothToShow();
                        //init callback
                        initVolleyCallback("facebook",id,lname,fname,email,null);
                        // The Facebook user id travels as the token, with last name, first name
                        // and email kept for a possible registration; phone is null, so a 524
                        // answer opens the phone dialog.
                        loginApi = new Api(mResultCallback, LoginActivity.this);
                        // Sends the id and email; whether the account exists is decided by the
                        // server, and the 523 and 524 answers are handled in notifyError.
                        loginApi.socialLogin("post","",id,email);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            Bundle parameters = new Bundle();
            // Limits the Graph response to exactly the four fields the callback reads.
            parameters.putString("fields", "first_name,last_name,email,id");
            request.setParameters(parameters);
            request.executeAsync();
        }

    }

    /**
     * Constructing an AccessTokenTracker starts tracking right away, so any current-token change
     * while this activity exists triggers loadUserFacebookData; tracking stops in onDestroy.
     */
    AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken currentAccessToken) {
            loadUserFacebookData(currentAccessToken);
        }
    };
    private void googleSignIn() {
        // Requesting profile and email makes the returned account carry the id, family name, given
        // name and email that handleSignInResult sends to the server.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    void googleSignOut() {
        Log.d("socailLogin","Sign Out");
        // The completion result is ignored. Signing out clears the chosen Google account, so the
        // next sign-in shows the account chooser again.
        googleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the tracker so token changes no longer reach this activity once it is destroyed.
        accessTokenTracker.stopTracking();
        googleSignOut();
        super.onDestroy();
    }

    private void revokeAccess() {
        googleSignInClient.revokeAccess()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        HelperMethods.showNotification(this,new DatabaseHandler(this),"Login");

        String socialLoginText = getString(R.string.social_login_not_access);
        socialLoginText.replace("", "/");
        social_login_access_failed.setText(socialLoginText);

        // These literal texts replace the resource string set just above; the language key also
        // sets the direction of the cannot-access row.
        if (UserController.getLanguageKey().equals("ar")){
            layout_cannot_access.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            social_login_tv.setText("أو الدخول باستخدام");
            social_login_access_failed.setText("لا تستطيع الدخول بحسابك السابق؟");
        }else {
            layout_cannot_access.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            social_login_tv.setText("OR LOGIN BY");
            social_login_access_failed.setText("Can't login to your account?");
        }



        // pressed state of the social icons
        handleSocialImagesOnPressed();

        //Twitter login
        client = new TwitterAuthClient();
        // google and facebook
        googleSignIn();
        // Created before registerCallback, because LoginManager delivers its result only through
        // this manager once onActivityResult forwards it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only logs here; loading the user and calling the backend happen in
                // accessTokenTracker when this login makes the new token current.
                Log.d("Success", "Login");
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, "Login Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        try {

            // Sets up default normal-login callbacks and a loginApi at startup, so the fields hold
            // usable objects before any button is pressed.
            initVolleyCallback(null, null, null, null,null, null);
            try {
                loginApi = new Api(mResultCallback, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLiteOutOfMemoryException e) {
            e.printStackTrace();
        }


        // Only a non-null, non-empty saved email becomes a suggestion; the adapter always holds
        // exactly that one entry.
        if (UserController.getLastEmail() != null) {
            if (!UserController.getLastEmail().isEmpty()) {
                String emailStored = UserController.getLastEmail();
                usedEmails = new String[]{emailStored};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this
                        , android.R.layout.simple_list_item_1
                        , usedEmails);
                etLoginEmail.setAdapter(adapter);

            }
        }

        /**
         * language
         */
        if (UserController.getLanguageKey().equals("ar")) {
            // Forcing the whole window to right-to-left is done only on API 24 and above; lower
            // versions keep their default direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                etLoginPassword.setGravity(Gravity.RIGHT);
            }

            /**
             * ArabicChange
             * ****/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Log.d("arDirection", "in check");
                etLoginEmail.setTextDirection(View.TEXT_DIRECTION_RTL);
                etLoginPassword.setTextDirection(View.TEXT_DIRECTION_RTL);
                // The password starts as visible plain text; the watcher below turns on the
                // password variation once the user types.
                etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                etLoginPassword.addTextChangedListener(new TextWatcher() {
                    // Makes sure setInputType runs once per non-empty stretch of input: typing "a"
                    // switches to password mode and sets the flag, typing "ab" changes nothing,
                    // and deleting everything switches back and clears the flag.
                    boolean inputTypeChanged;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // This check sits inside the API 17 block, so below API 19 the field never
                        // switches into password mode.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (s.length() > 0) {
                                if (!inputTypeChanged) {
                                    etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    // Changing the input type moves the cursor, so it is placed
                                    // back at the end of the text.
                                    etLoginPassword.setSelection(s.length());
                                    // Turning on the password variation also switches the TextView
                                    // to a monospace typeface, so the custom font is applied
                                    // again.
                                    etLoginPassword.setTypeface(changeFont(LoginActivity.this));
                                    inputTypeChanged = true;
                                }
                            } else {
                                // An empty field returns to plain text so the next typed character
                                // triggers the switch again.
                                etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                                etLoginPassword.setTypeface(changeFont(LoginActivity.this));
                                inputTypeChanged = false;
                            }
                        }
                    }
                });
            }
        } else {
            //check auto translations
            etLoginEmail.setTextDirection(View.TEXT_DIRECTION_LTR);
        }


        // Applied after the watcher setup, so the field starts with the custom font before any
        // input type change.
        etLoginPassword.setTypeface(changeFont(this));
        updateUi();

    }

    @Override
    protected void onResume() {
        // Reapplies the stored language on each resume, before the screen is shown again.
        updateUi();
        // The receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts sent from
        // inside this app reach it; onPause removes it.
        super.onResume();
        /*register receiver*/
        ContextCompat.registerReceiver( this, mReceiver, new IntentFilter( "socialDialog" ), ContextCompat.RECEIVER_NOT_EXPORTED );
    }

    private void signIn() {
        Intent signIntent  = googleSignInClient.getSignInIntent();
        // Request code 105 is the value onActivityResult tests to route the result to
        // handleSignInResult.
        startActivityForResult(signIntent,105);
    }

    /**
     * Twitter login method
     **/

    public void customLoginTwitter(View view) {
        //check if user is already authenticated or not
        if (getTwitterSession() == null) {
            //if user is not authenticated first ask user to do authentication
            client.authorize(this, new Callback<TwitterSession>() {

                @Override
                public void success(Result<TwitterSession> result) {

                    // The new session is passed straight to the email request, the same path used
                    // when a session already existed.
                    TwitterSession session = result.data;
                    fetchTwitterEmail(session);

                }

                @Override
                public void failure(TwitterException e) {
                    e.printStackTrace();
                    Log.d("socailLogin", e.getMessage());

                }
            });
        } else {
            //if user is already authenticated direct call fetch twitter email api
            fetchTwitterEmail(getTwitterSession());


        }
    }

    public void fetchTwitterEmail(final TwitterSession twitterSession) {
        // Asking for the email needs an authorized session; on success result.data holds the email
        // string.
        client.requestEmail(twitterSession, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                Log.d("socailLogin", String.valueOf(twitterSession.getUserId()) + " : " +
                        twitterSession.getUserName() + " : " + result.data + " : " + String.valueOf(twitterSession.getId()));
                // The Twitter numeric user id is what the backend receives as the token.
                String token = String.valueOf(twitterSession.getUserId());
                Log.d("socailLogin", "token twitter : " + token);
                rlBody.setVisibility(View.GONE);
                loadingAVI.setVisibility(View.VISIBLE);
                loadingAVI.smoothToShow();
                //init callback
                initVolleyCallback("twitter", token, null,null,result.data,null);
                // Twitter supplies no names here, so only the platform, token and email are kept
                // for a possible registration.
                loginApi = new Api(mResultCallback, LoginActivity.this);
                loginApi.socialLogin("post","",token,result.data);


            }

            @Override
            public void failure(TwitterException exception) {
                //do something on failure
                Toast.makeText(LoginActivity.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();

            }
        });
    }


    private TwitterSession getTwitterSession() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

        return session;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook and Twitter handlers, which check the request code
        // themselves; only code 105 is handled below for Google.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        /**
         * Twitter
         ***/
        if (client != null)
            client.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 105){
            Log.d("socailLogin"," success : "+ "on activity" );
            // Builds a task from the returned intent; an error or a cancelled chooser surfaces
            // later as an ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch only
            // logs, so the form stays visible.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.d("socailLogin"," success : "+ account.getEmail() );
            Log.d("socailLogin"," success : "+ account.getDisplayName() );
            Log.d("socailLogin"," success : "+ account.getAccount() );
            Log.d("socailLogin"," success : "+ account.getId() );
            Log.d("socailLogin"," success : "+ account.getFamilyName() );
            Log.d("socailLogin"," success : "+ account.getGivenName() );
            rlBody.setVisibility(View.GONE);
            loadingAVI.setVisibility(View.VISIBLE);
            loadingAVI.smoothToShow();
            //init callback
            initVolleyCallback("google", account.getId(),account.getFamilyName(),account.getGivenName(),account.getEmail(),null);
            // Google's account id is sent as the token, with the family name as last name and the
            // given name as name; the callbacks built just before keep these for a possible
            // registration.
            loginApi = new Api(mResultCallback, LoginActivity.this);
            loginApi.socialLogin("post","",account.getId(),account.getEmail());

        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Log.w(TAG, "signInResult:failed code=" + e.getMessage());
            Log.w("socailLogin", "signInResult:failed code=" + e.getStatusCode());

        }
    }

    /**
     * Packs the social data into a SocialUserModel and shows SocialDialog with it. By the time
     * notifyError calls this for a 524, the form has already been made visible again. mReceiver
     * handles a later "socialDialog" broadcast carrying a SocialUserModel with the phone filled
     * in.
     */
    private void openSocialDialog(String socialPlatform, String accessToken, String lastName, String name, String email,String phone) {
        Log.d("socailLogin", "token in method : " + accessToken);
        encryptString(email);
        SocialUserModel socialUserModel = new SocialUserModel();
        socialUserModel.setEmail(email);
        socialUserModel.setName(name);
        socialUserModel.setLastName(lastName);
        socialUserModel.setAccessToken(accessToken);
        socialUserModel.setPhone(phone);
        socialUserModel.setSocialPlatform(socialPlatform);

        // A failure to show the dialog is only printed; the screen stays as it is.
        try {
            SocialDialog socialDialog= new SocialDialog();
            socialDialog.showDialog(LoginActivity.this,socialUserModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void initFirebaseCallback(){
        fResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d("torresponse", response);
            }

            @Override
            public void notifyError(String requester, VolleyError error) {

            }
        };
    }

    /**
     * The arguments are captured as finals by both callbacks, so the success handler knows which
     * email to save and the error handler can register or open the dialog with the same data. A
     * non-null socialPlatform marks a social login and a null one marks a normal login. The type
     * is set both in the static Constants fields and in the values persisted through
     * UserController.
     */
    void initVolleyCallback(final String socialPlatform, final String token, final String lastName, final String name, final String email, final String phone){
        if (socialPlatform != null) {
            Constants.social_platform = socialPlatform;
            Constants.loginType = "social";
            Log.d("socialPlatform", Constants.social_platform);
            Log.d("socialPlatform", Constants.loginType);
            UserController.saveLoginType("social");

        }else {
            Constants.loginType = "normal";
            UserController.saveLoginType("normal");

        }

        // Handles the answers to login, social login and social registration alike: first the
        // social email, or the typed one for a normal login, is saved, then the response is parsed
        // for a token.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                Log.d("userexist","response : " + response);
                //login in sucsess
                UserController.saveEmailKey(email != null ? email : etLoginEmail.getText().toString());
                try {
                    JSONObject res = new JSONObject(response);
                    Log.d("userexist", "access token received : " + !res.getString("access_token").isEmpty());
                    // A response without "access_token" makes getString throw, and the catch only
                    // prints; with an empty token nothing further happens either.
                    if (res.getString("access_token") != null && !res.getString("access_token").isEmpty()) {
                        // if user already registered
                        String token = res.getString("access_token");
                        // getInt also accepts a numeric string, so "user_id": 42 and "user_id":
                        // "42" both become "42".
                        String userId = String.valueOf(res.getInt("user_id"));
                        Log.d("userexist", "token received");
                        UserController.saveTokenKey(token);

                        if (userId != null && !userId.isEmpty()){
                            UserController.saveUserIDKey(userId);
                        }

                        // Tests the stored value that was written just above, not the local
                        // variable.
                        if (UserController.getTokenKey() != null) {
                            Log.d("userexist",  "token saved");
                            if (UserController.getUserIDKey()!= null && !UserController.getUserIDKey().isEmpty()){
                                String fbToken = FirebaseInstanceId.getInstance().getToken();

                                Log.d("fire_token", "token available : " + (fbToken != null));

                            }

                            // The profile request uses the saved token, and its answer decides
                            // where the app goes next.
                            profileApi = new Api(mResultProfileCallback, LoginActivity.this);
                            profileApi.profileData("Post", UserController.getTokenKey());


                        } else {
                            Toast.makeText(LoginActivity.this, "no token", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                // The form is restored and the in-memory login type cleared before the error is
                // examined; the 523 branch sets both back through initVolleyCallback.
                rlBody.setVisibility(View.VISIBLE);
                loadingAVI.setVisibility(View.GONE);
                loadingAVI.smoothToHide();
                Constants.loginType = "";
                // Status 523 triggers a social registration with the same captured data, with
                // fresh callbacks built first so the registration Api gets them; status 524
                // instead opens the dialog that asks for a phone number. Both branches run before
                // the type checks below.
                if (error.networkResponse != null && error.networkResponse.statusCode == 523) {
                    rlBody.setVisibility(View.GONE);
                    loadingAVI.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToShow();
                    //init callback
                    initVolleyCallback(socialPlatform,token, lastName,name,email,phone);
                    //account not exist
                    registerApi = new Api(mResultCallback, LoginActivity.this);
                    SocialUserModel socialUserModel = new SocialUserModel();
                    socialUserModel.setSocialPlatform(socialPlatform);
                    socialUserModel.setEmail(email);
                    socialUserModel.setName(name);
                    socialUserModel.setLastName(lastName);
                    socialUserModel.setAccessToken(token);
                    socialUserModel.setPhone(phone);
                    registerApi.socialRegister("post","",socialUserModel);
                } else if (error.networkResponse != null && error.networkResponse.statusCode == 524) {
                    //open dialog for phone number
                    openSocialDialog(socialPlatform,token, lastName,name,email,phone);
                }

                // NoConnectionError is a subclass of NetworkError, so it must be tested before the
                // NetworkError branch. Volley reports 401 and 403 as AuthFailureError and other
                // non-2xx statuses, including 523 and 524, as ServerError, which only logs, so
                // those two statuses show no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();


                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.enter_valid_data), Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (error instanceof NetworkError) {
                    //Indicates that there was a network error when performing a Volley request.
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

                    Log.d(TAG, "Error: NetworkError");

                } else if (error instanceof ParseError) {
                    //Indicates that the server's response could not be parsed.
                    Log.d(TAG, "Error: ParseError");

                }
            }
        };



        // Handles the profile response: saves the user, then leaves this screen. Any missing field
        // makes getString or getInt throw, which restores the form and shows a retry toast.
        mResultProfileCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    JSONObject profileDataInfo = new JSONObject(response);
                    // parse profile data.
                    int id = profileDataInfo.getInt("id");
                    String name = profileDataInfo.getString("name");
                    String lastName = profileDataInfo.getString("last_name");
                    String phone1 = profileDataInfo.getString("mobile1");
                    String phone2 = profileDataInfo.getString("mobile2");
                    String telephone1 = profileDataInfo.getString("phone1");
                    String telephone2 = profileDataInfo.getString("phone2");
                    String email = profileDataInfo.getString("email");

                    // replace the international KSA prefix with the local one
                    String telPhone1 ;
                    // Converts the international prefix to a local leading zero: "+96612345"
                    // becomes "0" + "12345", giving "012345"; any other value is kept as it is.
                    if(telephone1.startsWith("+966")){
                        telPhone1 = "0" + telephone1.substring(4);


                    }else {
                        telPhone1 = telephone1;
                    }
                    // save profile in user model
                    UserModel userModel = new UserModel();
                    userModel.setName(name);
                    userModel.setLastName(lastName);
                    userModel.setEmail(email);
                    userModel.setTelephone2(telephone2);
                    userModel.setTelephone1(telPhone1);
                    userModel.setPhone1(phone1);
                    userModel.setPhone2(phone2);
                    userModel.setId(id);
                    // The password is taken from the form field, so after a social login it is
                    // whatever that field holds, often empty.
                    userModel.setPassword(etLoginPassword.getText().toString());


                    UserController.saveLastEmail(email);
                    UserController.saveUserKey(userModel);

                    // The same cameFrom rules as the sign-up link: "cart" goes to the cart
                    // details, null goes home, and any other value starts nothing and keeps this
                    // activity open. The transition animation below applies to whichever start
                    // just happened.
                    String camefrom = getIntent().getStringExtra("cameFrom");
                    if (camefrom!=null){
                        if (camefrom.equals("cart")) {
                            Intent intent = new Intent(LoginActivity.this, CartDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }else {
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                    }


                    /*** current animation**/
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rlBody.setVisibility(View.VISIBLE);
                    loadingAVI.setVisibility(View.GONE);
                    loadingAVI.smoothToHide();
                    Toast.makeText(LoginActivity.this, "Failed to load profile. Please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                // Clears the login type both in memory and in storage; the token and user id saved
                // by the login step stay stored.
                Constants.loginType = "";
                UserController.saveLoginType("");

                rlBody.setVisibility(View.VISIBLE);
                loadingAVI.setVisibility(View.GONE);
                loadingAVI.smoothToHide();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.enter_valid_data), Toast.LENGTH_SHORT).show();


                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (error instanceof NetworkError) {
                    //Indicates that there was a network error when performing a Volley request.
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

                    Log.d(TAG, "Error: NetworkError");

                } else if (error instanceof ParseError) {
                    //Indicates that the server's response could not be parsed.
                    Log.d(TAG, "Error: ParseError");

                }
            }
        };
    }

    void handleSocialImagesOnPressed(){
        // Each icon shows its light image on touch down and its coloured one on touch up; other
        // actions, such as ACTION_CANCEL, leave the current image in place.
        iv_facebook.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                /**Handling facebook image **/
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_facebook.setImageResource(R.drawable.ic_social_facebook_light);
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_facebook.setImageResource(R.drawable.ic_facebook_colored);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click still reaches
                // onClickSocialLogin.
                return false;
            }

        });
        iv_google.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                /**Handling goggle image **/
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_google.setImageResource(R.drawable.ic_social_google_light);
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_google.setImageResource(R.drawable.ic_google_colored);
                        break;
                }
                return false;
            }

        });
        iv_twitter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                /**Handling twitter image **/

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_twitter.setImageResource(R.drawable.ic_social_twitter_light);
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_twitter.setImageResource(R.drawable.ic_twitter_colored);
                        break;
                }
                return false;
            }

        });

    }

    /**
     * Returns the full display width in pixels, including system decoration areas when getRealSize
     * is available.
     */
    public int getLayoutWidth() {
        int screenWidth;
        int screenHeight;
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        try {
            // getRealSize appeared in API 17; on older versions the NoSuchMethodError falls back
            // to getSize, which leaves out system decorations.
            display.getRealSize(point);
        } catch (NoSuchMethodError e) {
            display.getSize(point);
        }
        screenWidth = point.x;
        screenHeight = point.y;

        return screenWidth;
    }
}
