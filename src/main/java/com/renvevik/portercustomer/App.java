package com.renvevik.portercustomer;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The application: gives the rest of the app its context and sets up the Facebook SDK
 * (app events and sharing) from the app's resources.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(this);
    }
}
