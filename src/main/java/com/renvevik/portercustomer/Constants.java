package com.renvevik.portercustomer;

import java.util.regex.Pattern;

/**
 * App-wide settings and the mutable state that several screens share.
 */
public class Constants {

    // Host of the shop's web API; SplashMainActivity switches it by the server's production state.
    public static String IP_ADDRESS = "app.example";
    public static String SCHEME_URI = "http";
    public static String SCHEME = "http://";

    // Value of the "platform" query parameter.
    public static String ANDROID = "android";

    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    // Online payment settings, read from the server's olp-info.
    public static String olp_ID = "";
    public static String olp_Url = "";
    public static String currency = "";
    public static String payment_brand = "";
    public static String payment_type = "";
    public static String test_mode = "";
    public static String entity_id = "";
    public static String authorization_token = "";
    public static String ssl_verify_peer = "";
    public static String olp_status_state = "";
    public static String olp_status = "";
    public static String olp_platform = "";

    public static int CreditState = 0;

    public static String startTracking = "";
    public static String backFromDetails = "";
    public static String save_State = "";
    public static String selected_sort = "";
    public static String loginType = "";
    public static String social_platform = "";

    public static int createScolling = 0;
    public static int QuantityValue = 0;
    public static Integer packageID = 0;
}
