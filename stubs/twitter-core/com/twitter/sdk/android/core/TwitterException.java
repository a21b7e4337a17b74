/*
 * Stand-in for Twitter Kit's twitter-core (not served by Maven Central): a sign-in service
 * stand-in that never signs anyone in, with only the members this app calls.
 */
package com.twitter.sdk.android.core;

/** Why a Twitter request failed. */
public class TwitterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
