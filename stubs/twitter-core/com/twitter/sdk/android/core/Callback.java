/*
 * Stand-in for Twitter Kit's twitter-core (not served by Maven Central): a sign-in service
 * stand-in that never signs anyone in, with only the members this app calls.
 */
package com.twitter.sdk.android.core;

/** Receives the outcome of a request: success(...) or failure(...). */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
