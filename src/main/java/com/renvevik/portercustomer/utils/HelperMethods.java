/*
 * Static helpers shared by the app's screens. They pin the font scale, convert Arabic-Indic digits
 * and format numbers, switch the resource locale, close the app's open screens, turn Volley
 * failures into localized messages, and show stored notification dialogs. None of the methods keep
 * state of their own; they act on the Context, Activity, views or DatabaseHandler passed in, and
 * on static activity fields of other classes. The notification path runs showNotification, then
 * after a delay getLayoutWidth and showNotificationDialogs.
 */
package com.renvevik.portercustomer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvevik.portercustomer.activity.CartDetailsActivity;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.activity.CheckOutActivity;
import com.renvevik.portercustomer.activity.CheckProductActivity;
import com.renvevik.portercustomer.activity.CheckResultActivity;
import com.renvevik.portercustomer.activity.DetailsActivity;
import com.renvevik.portercustomer.activity.FavouriteActivity;
import com.renvevik.portercustomer.activity.NewCategoryActivity;
import com.renvevik.portercustomer.activity.OfferActivity;
import com.renvevik.portercustomer.activity.OrderHistoryActivity;
import com.renvevik.portercustomer.activity.ProfileActivity;
import com.renvevik.portercustomer.activity.SearchActivity;
import com.renvevik.portercustomer.activity.UserAddressesActivity;
import com.renvevik.portercustomer.dialog.NotificationDialog;
import com.renvevik.portercustomer.model.Notification;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.NumberFormat;
import java.util.Locale;

public class HelperMethods {
    /**
     * Overrides the user's system font size so that text sized in sp matches dp. fontScale is
     * forced to 1.0 before scaledDensity is recomputed from it: density 2.75 gives scaledDensity
     * 2.75 instead of 2.75 times the user's scale. The Configuration passed in is changed in place
     * and then pushed into the context's resources.
     */
    public static void adjustFontScale(Context context, Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Refreshes density from the current display before scaledDensity is derived from it.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        context.getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Replaces the ten Arabic-Indic digits and the Arabic decimal separator with ASCII ones, so
     * "١٢٫٥" becomes "12.5". Every other character passes through unchanged, and a null value
     * throws NullPointerException.
     */
    public static String convertToEnglishDigits(String value) {
        String newValue = (((((((((((((value)
                .replace("١", "1")).replace("٢", "2"))
                .replace("٣", "3")).replace("٤", "4"))
                .replace("٥", "5")).replace("٦", "6"))
                .replace("٧", "7")).replace("٨", "8"))
                .replace("٩", "9")).replace("٠", "0"))
                .replace("٫", ".")));
        return newValue;
    }

    public static String toEnglishDigits(double d) {
        // The English locale forces ASCII digits, a dot decimal point and comma grouping whatever
        // the device locale is. With at most two fraction digits and the default half-even
        // rounding, 1234.567 formats as "1,234.57" and 5.0 as "5".
        NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
        formatter.setMaximumFractionDigits(2);
        String num = formatter.format(d);
        return num;
    }

    public static void setLangRecreate(Activity activity, String lang) {
        // A null or empty code leaves everything unchanged. Otherwise both the JVM default locale
        // and this activity's resource configuration switch, so later string lookups and
        // locale-dependent formatting use the new language.
        if (lang != null && !lang.isEmpty()) {
            Configuration config = activity.getResources().getConfiguration();
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    public static void showNotificationDialogs(Activity activity, Notification notification, int layoutWidth) {
        NotificationDialog notificationDialog = new NotificationDialog();
        notificationDialog.showDialog(activity, notification, layoutWidth);
    }

    public static int getLayoutWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            // getRealSize measures the full screen including system bars, while the
            // NoSuchMethodError fallback uses getSize, which leaves out decor areas. Either way
            // the result is the pixel width in the current orientation.
            display.getRealSize(size);
        } catch (NoSuchMethodError err) {
            display.getSize(size);
        }
        int width = size.x;
        int height = size.y;
        return width;
    }

    /**
     * Finishes each listed screen whose static reference field is set, then finishes the caller's
     * activity unless it is null or already finishing. The static fields themselves are not
     * cleared here.
     */
    public static void CloseTopActivitiesTopOnHome(Activity activity) {
        if (DetailsActivity.productDetails != null) {
            DetailsActivity.productDetails.finish();
        }
        if (CategoryActivity.categoryActivity != null) {
            CategoryActivity.categoryActivity.finish();
        }
        if (CheckOutActivity.checkOutActivity != null) {
            CheckOutActivity.checkOutActivity.finish();
        }
        if (CheckProductActivity.checkProductActivity != null) {
            CheckProductActivity.checkProductActivity.finish();
        }
        if (CheckResultActivity.checkResultActivity != null) {
            CheckResultActivity.checkResultActivity.finish();
        }
        if (FavouriteActivity.favouriteActivity != null) {
            FavouriteActivity.favouriteActivity.finish();
        }
        if (NewCategoryActivity.newCategoryActivity != null) {
            NewCategoryActivity.newCategoryActivity.finish();
        }
        if (OfferActivity.offerActivity != null) {
            OfferActivity.offerActivity.finish();
        }
        if (ProfileActivity.profileActivity != null) {
            ProfileActivity.profileActivity.finish();
        }
        if (UserAddressesActivity.userAddressesActivity != null) {
            UserAddressesActivity.userAddressesActivity.finish();
        }
        if (OrderHistoryActivity.orderHistoryActivity != null) {
            OrderHistoryActivity.orderHistoryActivity.finish();
        }
        if (SearchActivity.searchActivity != null) {
            SearchActivity.searchActivity.finish();
        }
        if (CartDetailsActivity.cartDetailsActivity != null) {
            CartDetailsActivity.cartDetailsActivity.finish();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Hides the loading indicator, shows textView and fills it with a message chosen by the Volley
     * error class. The message is in Arabic when the stored language key is "ar" and in English
     * otherwise. Either view may be null, and is then skipped.
     */
    public static void showErrorMessage(TextView textView, AVLoadingIndicatorView img_load, String Tag, VolleyError error) {
        try {
            if (img_load != null) {
                img_load.smoothToHide();
                img_load.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);

                // NoConnectionError is a subclass of NetworkError, so it must be tested first;
                // below the NetworkError branch it would get the generic network message. An error
                // that matches none of the branches leaves the text view visible with its previous
                // text.
                if (error instanceof NoConnectionError) {
                    if (UserController.getLanguageKey().equals("ar")) {
                        textView.setText("لا يوجد اتصال بالانترنت");
                    } else {
                        textView.setText("There is no connection with the internet");
                    }
                    Log.d(Tag, "Error: " + "NoConnectionError" + " TimeoutError");
                    Log.d(Tag, error.toString());

                    Log.d(Tag, error.getStackTrace().toString());
                } else if (error instanceof TimeoutError) {
                    if (UserController.getLanguageKey().equals("ar")) {
                        textView.setText("الاتصال بالانترنت بطىء فى الوقت الحالى");
                    } else {

                        textView.setText("Your internet speed is too slow");
                    }
                } else if (error instanceof AuthFailureError) {
                    Log.d(Tag, "Error: " + "AuthFailureError");
                    if (UserController.getLanguageKey().equals("ar")) {
                        textView.setText("يوجد مشكلة فى توثيق الاتصال");
                    } else {
                        textView.setText("Auth Failure problem");
                    }
                } else if (error instanceof ServerError) {
                    Log.d(Tag, "Error: " + "ServerError");
                    if (UserController.getLanguageKey().equals("ar")) {
                        textView.setText("مشكلة فى الاتصال بالخادم");
                    } else {

                        textView.setText("There is problem with connecting to the server");
                    }

                } else if (error instanceof NetworkError) {
                    Log.d(Tag, "Error: " + "NetworkError");

                    if (UserController.getLanguageKey().equals("ar")) {
                        textView.setText("مشكلة فى الاتصال بالشبكة");
                    } else {
                        textView.setText("There is problem with connecting to the network");

                    }
                } else if (error instanceof ParseError) {
                    Log.d(Tag, "Error: " + "ParseError");


                    if (UserController.getLanguageKey().equals("ar")) {
                        textView.setText("مشكلة فى معالجة البيانات");
                    } else {
                        textView.setText("There is problem in parsing data");

                    }
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above, for example from a null language key, is
            // printed and the rest of the update is skipped.
            e.printStackTrace();
        }
    }

    /**
     * A stored notification whose clientsView is null throws NullPointerException in the
     * comparison below. A null CLIENTS_VIEW simply matches nothing.
     */
    public static void showNotification(final Activity activity, final DatabaseHandler databaseHandler, String CLIENTS_VIEW) {
        Notification notification = null;
        // Keep the last stored notification matching the given view
        for (int j = 0; j < databaseHandler.getAllNotifications().size(); j++) {
            Log.d("ShowNotfication", String.valueOf(databaseHandler.getAllNotifications().size()));
            if (databaseHandler.getAllNotifications().get(j).getClientsView().equals(CLIENTS_VIEW)) {
                notification = databaseHandler.getAllNotifications().get(j);
                if (notification != null) {
                    Log.d("ShowNotfication", notification.getClientsView());
                    Log.d("ShowNotfication", notification.getTitle());
                    Log.d("ShowNotfication", notification.getActive());


                }
            }
        }

        if (notification != null) {
            final Notification finalNotification = notification;
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread. After 1000 ms the dialog is shown
            // only if the notification's active field is exactly "enabled", sized by the current
            // screen width.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {

                    {
                        Log.d("ShowNotfication", "in thread");

                        if (finalNotification != null && finalNotification.getActive().equals("enabled")) {
                            HelperMethods.showNotificationDialogs(activity, finalNotification, HelperMethods.getLayoutWidth(activity));
                        }
                    }
                }
            }, 1000);
        } else {
            Log.d("ShowNotfication", "out thread");
        }

    }
}
