/*
 * Stand-in for Twitter Kit's twitter-core (not served by Maven Central): a sign-in service
 * stand-in that never signs anyone in, with only the members this app calls.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs users in with Twitter - in this stand-in, never: every request is answered at once with
 * failure(TwitterException).
 */
public class TwitterAuthClient {

    public TwitterAuthClient() {
    }

    /** Asks to sign the user in; always answers failure. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        fail(callback, "Twitter sign-in is not available in this build");
    }

    /** Asks for the signed-in user's e-mail address; always answers failure. */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        fail(callback, "Twitter e-mail request is not available in this build");
    }

    /** Hands an activity result to the sign-in flow; there is never a flow waiting for one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static <T> void fail(Callback<T> callback, String message) {
        if (callback != null) {
            callback.failure(new TwitterException(message));
        }
    }
}
