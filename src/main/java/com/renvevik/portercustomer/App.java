package com.renvevik.portercustomer;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * The application: gives the rest of the app its context and sets up the Facebook SDK (app events,
 * sharing and log-in) and Firebase from the app's resources.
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
        // the outside SDKs, set up from the resources' and the manifest's settings
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
    }
}
