/*
 * Receives each new Firebase Cloud Messaging registration token and passes it to registerToken
 * after the parent handler runs.
 */
package com.renvevik.portercustomer.utils;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        registerToken(token);
    }

    private void registerToken(String token) {
    }

}
