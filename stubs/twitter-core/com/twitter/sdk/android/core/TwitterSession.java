/*
 * Stand-in for Twitter Kit's twitter-core (not served by Maven Central): a sign-in service
 * stand-in that never signs anyone in, with only the members this app calls.
 */
package com.twitter.sdk.android.core;

/** A signed-in user. This stand-in never signs anyone in, so no session is ever made. */
public class TwitterSession {

    private final long id;
    private final long userId;
    private final String userName;

    TwitterSession(long id, long userId, String userName) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
