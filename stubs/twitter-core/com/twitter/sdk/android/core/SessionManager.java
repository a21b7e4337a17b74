/*
 * Stand-in for Twitter Kit's twitter-core (not served by Maven Central): a sign-in service
 * stand-in that never signs anyone in, with only the members this app calls.
 */
package com.twitter.sdk.android.core;

/** Keeps the signed-in session; with this stand-in there never is one. */
public class SessionManager<T> {

    SessionManager() {
    }

    /** The signed-in session: always null, nobody is ever signed in. */
    public T getActiveSession() {
        return null;
    }
}
