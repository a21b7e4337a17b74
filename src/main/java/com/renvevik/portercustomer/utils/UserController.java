/*
 * Keeps app data in two private Android SharedPreferences files, both reached through the App
 * singleton's application context. One file holds the logged-in user's data (profile fields,
 * username, token, basket conditions), which clearLoggedUserData wipes at once. The other holds
 * values that outlive that wipe: language, user ID, last email, location, checkout and flag
 * strings. Each write is committed at once, and each getter returns null for a key never written.
 * saveUserKey and getUserData, and likewise saveBasketKey and getBasketConditionData, write a
 * model out as strings and build it back, parsing the numbers.
 */
package com.renvevik.portercustomer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renvevik.portercustomer.App;
import com.renvevik.portercustomer.model.BasketConditionModel;
import com.renvevik.portercustomer.model.UserModel;

public class UserController {

    /**
     * Name of the general file; its keys are untouched by clearLoggedUserData.
     */
    private static final String SHARED_PREFS_DOMAIN_NAME = "porter_customer_shared_prefs_domain";
    /**
     * Name of the user file; clearLoggedUserData empties every key in it.
     */
    private static final String SHARED_PREFS_DOMAIN_USER_DATA = "porter_customer_shared_prefs_domain_user_data";
    private static final String LANG_PREFS = "LAN_KEY";
    private static final String USER_ID_PREFS = "USER_ID_KEY";
    private static final String USERNAME_PREFS = "USERNAME_KEY";
    private static final String TOKEN_PREFS = "TOKEN_KEY";
    private static final String EMAIL_PREFS ="EMAIL_PREFS";
    private static final String NAME_PREFS = "NAME_PREFS";
    private static final String LAST_NAME_PREFS = "LAST_NAME_PREFS";
    private static final String ID_PREFS = "ID_PREFS";
    private static final String MOBILE_1_PREFS = "MOBILE_1_PREFS";
    private static final String MOBILE_2_PREFS = "MOBILE_2_PREFS";
    private static final String PASSWORD_PREFS = "PASSWORD_PREFS";
    private static final String PHONE_1_PREFS = "PHONE_1_PREFS";
    private static final String PHONE_2_PREFS = "PHONE_2_PREFS";

    private static final String BASKET_FROM = "BASKET_FROM";
    private static final String BASKET_TO = "BASKET_TO";
    private static final String BASKET_BETWEEN_FROM_TO = "BASKET_BETWEEN_FROM_TO";
    private static final String BASKET_GREATER_To = "BASKET_GREATER_To";
    private static final String BASKET_LESS_FROM = "BASKET_LESS_FROM";
    private static final String BASKET_DELIVERY_CONDITION = "BASKET_DELIVERY_CONDITION";

    private static final String ParentCatPref="PARENT_CAT_PREF";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String FILTER_OPEN_CASE="FILTER_OPEN_CASE";
    private static final String UPDATE_NAV="UPDATE_NAV";
    private static final String SHOWCASE_QUANTITY="SHOWCASE_QUANTITY";
    private static final String SHOWCASE_FAV="SHOWCASE_FAV";
    private static final String INTRO_STATE="INTRO_STATE";
    private static final String PRODUCTION_STATE="PRODUCTION_STATE";
    private static final String CURRENT_LOCATION_LAT="CURRENT_LOCATION_LAT";
    private static final String CURRENT_LOCATION_LNG="CURRENT_LOCATION_LNG";
    private static final String SUPPORT_LOCATION_STATE="SUPPORT_LOCATION_STATE";
    private static final String SUPPORT_LOCATION_CITY="SUPPORT_LOCATION_CITY";
    private static final String SUPPORT_ID_CITY="SUPPORT_ID_CITY";


    private static final String SELECTED_ADDRESS_ID="SELECTED_ADDRESS_ID";

    private static final String CHECKOUT_CITY_ADDRESS="CHECKOUT_CITY_ADDRESS";
    private static final String CHECKOUT_STREET_ADDRESS="CHECKOUT_STREET_ADDRESS";
    private static final String CHECKOUT_TOTAL="CHECKOUT_TOTAL";

    private static final String ENTITY_ID="ENTITY_ID";


    private static final String CUSTOMER_ONLINE_TRANSACTION_ID="CUSTOMER_ONLINE_TRANSACTION_ID";

    private static final String DEBUG_MSG="DEBUG_MSG";

    private static final String OLP_PRODUCTION_STATE="OLP_PRODUCTION_STATE";

    /**
     * Depends on App.getInstance() being set before any accessor runs. Android caches
     * SharedPreferences per name in a process, so repeated calls reuse one object rather than
     * reloading the file.
     */
    private static SharedPreferences getSharedPrefernces() {
        return App.getInstance().getApplicationContext().getSharedPreferences(
                SHARED_PREFS_DOMAIN_NAME, Context.MODE_PRIVATE);
    }

    private static String getStringValue(String key) {
        return getSharedPrefernces().getString(key, null);
    }

    /**
     * commit() writes to disk on the calling thread before returning. Its success flag is ignored,
     * so a failed write goes unnoticed here.
     */
    private static void saveStringValue(String key,
                                        String value) {
        getSharedPrefernces().edit().putString(key, value).commit();
    }

    /**
     * Same pattern as the general file but under the user-data name, so both files keep separate
     * key spaces even where key names match.
     */
    private static SharedPreferences getUserSharedPrefernces() {
        return App.getInstance().getApplicationContext().getSharedPreferences(
                SHARED_PREFS_DOMAIN_USER_DATA, Context.MODE_PRIVATE);
    }

    private static String getUserStringValue(String key) {
        return getUserSharedPrefernces().getString(key, null);
    }

    private static void saveUserStringValue(String key,
                                            String value) {
        getUserSharedPrefernces().edit().putString(key, value).commit();
    }

    /**
     * Language and user ID live in the general file, so they stay after clearLoggedUserData.
     */
    public static void saveLanguageKey(String value) {
        saveStringValue(LANG_PREFS, value);
    }

    public static String getLanguageKey() {
        return getStringValue(LANG_PREFS);
    }

    public static void saveUserIDKey(String value) {
        saveStringValue(USER_ID_PREFS, value);
    }

    public static String getUserIDKey() {
        return getStringValue(USER_ID_PREFS);
    }


    /**
     * Writes the same key that saveUserKey uses for email, so whichever call runs last wins, and
     * getEmailKey reads it back.
     */
    public static void saveEmailKey(String value) {

        saveUserStringValue(EMAIL_PREFS, value);
    }

    /**
     * Each text field is stored only when it is non-null and non-empty. Email, name, last name and
     * phone1 are removed otherwise, so a blank field clears what a previous user left. Any
     * exception, such as a null userData, is printed and swallowed, leaving whatever keys were
     * written before it.
     */
    public static void saveUserKey(UserModel userData) {
        try {

            //email
            if (userData.getEmail() != null && !userData.getEmail().isEmpty()) {
                UserController.saveUserStringValue(EMAIL_PREFS, userData.getEmail());
                Log.d("userprefs","ok mail");
            } else {
                UserController.getUserSharedPrefernces().edit().remove(EMAIL_PREFS).commit();
                Log.d("userprefs","no mail");
            }

            //name
            if (userData.getName() != null && !userData.getName().isEmpty()) {
                UserController.saveUserStringValue(NAME_PREFS, userData.getName());
                Log.d("userprefs","ok name");
            } else {
                UserController.getUserSharedPrefernces().edit().remove(NAME_PREFS).commit();
                Log.d("userprefs","no name");
            }

            //LAST_NAME_PREFS contact person name
            if (userData.getLastName() != null && !userData.getLastName().isEmpty()) {
                UserController.saveUserStringValue(LAST_NAME_PREFS, userData.getLastName());
                Log.d("userprefs","ok contact name");
            } else {
                UserController.getUserSharedPrefernces().edit().remove(LAST_NAME_PREFS).commit();
                Log.d("userprefs","no contact name");
            }


            //ID_PREFS
            UserController.saveUserStringValue(ID_PREFS, String.valueOf(userData.getId()));

            //MOBILE_1_PREFS
            if (userData.getPhone1() != null && !userData.getPhone1().isEmpty()) {
                UserController.saveUserStringValue(MOBILE_1_PREFS, userData.getPhone1());
                Log.d("userprefs","ok phone1 ");
            } else {
                UserController.getUserSharedPrefernces().edit().remove(MOBILE_1_PREFS).commit();
                Log.d("userprefs","no phone1");
            }

            //MOBILE_2_PREFS
            if (userData.getPhone2() != null && !userData.getPhone2().isEmpty()) {
                UserController.saveUserStringValue(MOBILE_2_PREFS, userData.getPhone2());
                Log.d("userprefs","ok phone 2");
            } else
                Log.d("userprefs","no phone 2");


            //PHONE_1_PREFS
            if (userData.getTelephone1() != null && !userData.getTelephone1().isEmpty()) {
                UserController.saveUserStringValue(PHONE_1_PREFS, userData.getTelephone1());
                Log.d("userprefs","ok telephone 1");
            } else
                Log.d("userprefs","no telephone 1");


            //PHONE_2_PREFS
            if (userData.getTelephone2() != null && !userData.getTelephone2().isEmpty()) {
                UserController.saveUserStringValue(PHONE_2_PREFS, userData.getTelephone2());
                Log.d("userprefs","ok telephone 2");
            } else
                Log.d("userprefs","no telephone 2");


            //PASSWORD_PREFS is not kept on the device
            UserController.getUserSharedPrefernces().edit().remove(PASSWORD_PREFS).commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Numbers are stored through String.valueOf, so 150.0 becomes "150.0". The delivery condition
     * is stored as given. An exception part way through is swallowed and leaves the keys written
     * before it in place.
     */
    public static void saveBasketKey(BasketConditionModel basketData) {
        try {
            UserController.saveUserStringValue(BASKET_FROM, String.valueOf(basketData.getFrom()));

            UserController.saveUserStringValue(BASKET_TO, String.valueOf(basketData.getTo()));

            UserController.saveUserStringValue(BASKET_BETWEEN_FROM_TO, String.valueOf(basketData.getConBetweenFromTo()));


            UserController.saveUserStringValue(BASKET_GREATER_To, String.valueOf(basketData.getConGreaterThanTo()));


            UserController.saveUserStringValue(BASKET_LESS_FROM, String.valueOf(basketData.getConLessThanFrom()));

            UserController.saveUserStringValue(BASKET_DELIVERY_CONDITION, basketData.getDeliveryCondition());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each numeric key is parsed with Double.valueOf. If any key is missing (null) or holds text
     * that is not a number, parsing throws and the method returns null rather than a partial
     * model. That is the case before saveBasketKey has run and after clearLoggedUserData. For
     * example, a stored "150.0" becomes 150.0.
     */
    public static BasketConditionModel getBasketConditionData() {
        try {
            BasketConditionModel basketData = new BasketConditionModel();
            basketData.setFrom(Double.valueOf(getUserStringValue(BASKET_FROM)));
            basketData.setTo(Double.valueOf(getUserStringValue(BASKET_TO)));
            basketData.setConBetweenFromTo(Double.valueOf(getUserStringValue(BASKET_BETWEEN_FROM_TO)));
            basketData.setConGreaterThanTo(Double.valueOf(getUserStringValue(BASKET_GREATER_To)));
            basketData.setConLessThanFrom(Double.valueOf(getUserStringValue(BASKET_LESS_FROM)));
            basketData.setDeliveryCondition(getUserStringValue(BASKET_DELIVERY_CONDITION));


            return basketData;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }



    /**
     * Returns null when no ID is stored, since Integer.valueOf on null or non-numeric text throws.
     * This happens after clearLoggedUserData or before any saveUserKey. The text fields come back
     * null where nothing was stored, and the password is never read.
     */
    public static UserModel getUserData() {
        try {
            UserModel userData = new UserModel();

            userData.setId(Integer.valueOf(UserController.getUserStringValue(ID_PREFS)));
            userData.setName(UserController.getUserStringValue(NAME_PREFS));
            userData.setLastName(UserController.getUserStringValue(LAST_NAME_PREFS));
            userData.setEmail(UserController.getUserStringValue(EMAIL_PREFS));
            userData.setPhone2(UserController.getUserStringValue(MOBILE_2_PREFS));
            userData.setPhone1(UserController.getUserStringValue(MOBILE_1_PREFS));
            userData.setTelephone1(UserController.getUserStringValue(PHONE_1_PREFS));
            userData.setTelephone2(UserController.getUserStringValue(PHONE_2_PREFS));
            return userData;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }


    public static String getEmailKey() {
        return getUserStringValue(EMAIL_PREFS);
    }

    /**
     * Username and token live in the user file, so logging out through clearLoggedUserData drops
     * them together with the profile.
     */
    public static void saveUsernameKey(String value) {
        saveUserStringValue(USERNAME_PREFS, value);
    }

    public static String getUsernameKey() {
        return getUserStringValue(USERNAME_PREFS);
    }

    public static void saveTokenKey(String value) {
        saveUserStringValue(TOKEN_PREFS, value);
    }

    public static String getTokenKey() {
        return getUserStringValue(TOKEN_PREFS);
    }
    /**
     * Clears only the user file: profile, username, token and basket conditions. The general file,
     * including the user ID, language and last email, stays as it is.
     */
    public static void clearLoggedUserData() {
        getUserSharedPrefernces().edit().clear().commit();
    }


    //-----------------------------------------------------------------------------------------

    private static final String EMAIL_KEY = "EMAIL_KEY";

    public static void saveLastEmail(String value) {
        saveStringValue(EMAIL_KEY, value);
    }

    public static String getLastEmail() {
        return getStringValue(EMAIL_KEY);
    }


    /**
     * Each save/get pair from here on maps one general-file key to a string. Callers convert types
     * themselves, and a get returns null until the matching save has run.
     */
    public static void saveParentCat(String value) {
        saveStringValue(ParentCatPref, value);
    }

    public static String getParentCat() {
        return getStringValue(ParentCatPref);
    }

    public static void saveLoginType(String value) {
        saveStringValue(LOGIN_TYPE, value);
    }

    public static String getLoginType() {
        return getStringValue(LOGIN_TYPE);
    }


    public static void saveFilterCase(String value) {
        saveStringValue(FILTER_OPEN_CASE, value);
    }

    public static String getFilterCase() {
        return getStringValue(FILTER_OPEN_CASE);
    }

    public static void saveUpdateNavCase(String value) {
        saveStringValue(UPDATE_NAV, value);
    }

    public static String getUpdateNavCase() {
        return getStringValue(UPDATE_NAV);
    }

    public static void saveShowCaseQuantity(String value) {
        saveStringValue(SHOWCASE_QUANTITY, value);
    }

    public static String getShowCaseQuantity() {
        return getStringValue(SHOWCASE_QUANTITY);
    }

    public static void saveShowCaseFAV(String value) {
        saveStringValue(SHOWCASE_FAV, value);
    }

    public static String getShowCaseFAV() {
        return getStringValue(SHOWCASE_FAV);
    }


    public static void saveIntroState(String value) {
        saveStringValue(INTRO_STATE, value);
    }

    public static String getIntroState() {
        return getStringValue(INTRO_STATE);
    }

    public static void saveProductionState(String value) {
        saveStringValue(PRODUCTION_STATE, value);
    }

    public static String getProductionState() {
        return getStringValue(PRODUCTION_STATE);
    }

    /**
     * Latitude and longitude are stored under separate keys and separate commits, so a reader
     * between two saves can see one coordinate updated and the other not.
     */
    public static void saveCurrentLocationLatitude(String value) {
        saveStringValue(CURRENT_LOCATION_LAT, value);
    }

    public static String getCurrentLocationLatitude() {
        return getStringValue(CURRENT_LOCATION_LAT);
    }

    public static void saveCurrentLocationLongitude(String value) {
        saveStringValue(CURRENT_LOCATION_LNG, value);
    }

    public static String getCurrentLocationLongitude() {
        return getStringValue(CURRENT_LOCATION_LNG);
    }


    /**
     * State, city and city ID are three independent keys. Nothing here keeps them consistent with
     * each other.
     */
    public static void saveSupportLocationState(String value) {
        saveStringValue(SUPPORT_LOCATION_STATE, value);
    }

    public static String getSupportLocationState() {
        return getStringValue(SUPPORT_LOCATION_STATE);
    }

    public static void saveSupportLocationCity(String value) {
        saveStringValue(SUPPORT_LOCATION_CITY, value);
    }

    public static String getSupportLocationCity() {
        return getStringValue(SUPPORT_LOCATION_CITY);
    }

    public static void saveSupportCityID(String value) {
        saveStringValue(SUPPORT_ID_CITY, value);
    }

    public static String getSupportCityID() {
        return getStringValue(SUPPORT_ID_CITY);
    }

    public static void saveSelectedAddressID(String value) {
        saveStringValue(SELECTED_ADDRESS_ID, value);
    }

    public static String getSelectedAddressID() {
        return getStringValue(SELECTED_ADDRESS_ID);
    }


    public static void saveENTITYID(String value) {
        saveStringValue(ENTITY_ID, value);
    }

    public static String getENTITYID() {
        return getStringValue(ENTITY_ID);
    }

    /**
     * The total is kept as text, and any numeric parsing is left to the caller.
     */
    public static void saveCHECKOUT_TOTAL(String value) {
        saveStringValue(CHECKOUT_TOTAL, value);
    }

    public static String getCHECKOUT_TOTAL() {
        return getStringValue(CHECKOUT_TOTAL);
    }

    public static void saveCHECKOUT_Street(String value) {
        saveStringValue(CHECKOUT_STREET_ADDRESS, value);
    }

    public static String getCHECKOUT_Street() {
        return getStringValue(CHECKOUT_STREET_ADDRESS);
    }

    public static void saveCHECKOUT_City(String value) {
        saveStringValue(CHECKOUT_CITY_ADDRESS, value);
    }

    public static String getCHECKOUT_City() {
        return getStringValue(CHECKOUT_CITY_ADDRESS);
    }


    /**
     * Like the other general-file values, this transaction ID is not removed by
     * clearLoggedUserData and stays until overwritten.
     */
    public static void saveCustomerTransactionID(String value) {
        saveStringValue(CUSTOMER_ONLINE_TRANSACTION_ID, value);
    }

    public static String getCustomerTransactionID() {
        return getStringValue(CUSTOMER_ONLINE_TRANSACTION_ID);
    }

    public static void saveDebugMsg(String value) {
        saveStringValue(DEBUG_MSG, value);
    }

    public static String getDebugMsg() {
        return getStringValue(DEBUG_MSG);
    }

    /**
     * Separate key from the one used by saveProductionState, so the two states are stored and read
     * independently.
     */
    public static void saveOlpState(String value) {
        saveStringValue(OLP_PRODUCTION_STATE, value);
    }

    public static String getOlpState() {
        return getStringValue(OLP_PRODUCTION_STATE);
    }



}
