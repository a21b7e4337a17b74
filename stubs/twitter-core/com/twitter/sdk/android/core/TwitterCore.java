/*
 * Stand-in for Twitter Kit's twitter-core (not served by Maven Central): a sign-in service
 * stand-in that never signs anyone in, with only the members this app calls.
 */
package com.twitter.sdk.android.core;

/** Entry point to the (never signed-in) Twitter service. */
public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
