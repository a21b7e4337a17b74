/*
 * Stand-in for Twitter Kit's twitter-core (not served by Maven Central): a sign-in service
 * stand-in that never signs anyone in, with only the members this app calls.
 */
package com.twitter.sdk.android.core;

/** The outcome of a successful request. This stand-in never succeeds, so it never makes one. */
public class Result<T> {

    public final T data;

    Result(T data) {
        this.data = data;
    }
}
