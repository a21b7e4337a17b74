/*
 * Stand-in for the com.robertsimoes Shareable library (not served by Maven Central): a working
 * share-intent builder with only the members this app calls.
 */
package com.robertsimoes.shareable;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Shares a text message and a link through an ACTION_SEND intent. Channel 2 is Twitter: the intent
 * goes straight to the Twitter app when it is installed; any other channel, or a missing Twitter
 * app, opens the system chooser.
 */
public class Shareable {

    private static final int CHANNEL_TWITTER = 2;
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private final Context context;
    private final String message;
    private final String url;
    private final int socialChannel;

    private Shareable(Builder builder) {
        this.context = builder.context;
        this.message = builder.message;
        this.url = builder.url;
        this.socialChannel = builder.socialChannel;
    }

    /** Starts the share. */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text());

        Intent toStart;
        if (socialChannel == CHANNEL_TWITTER && isInstalled(TWITTER_PACKAGE)) {
            send.setPackage(TWITTER_PACKAGE);
            toStart = send;
        } else {
            toStart = Intent.createChooser(send, null);
        }
        if (!(context instanceof Activity)) {
            toStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(toStart);
        } catch (ActivityNotFoundException e) {
            Intent chooser = Intent.createChooser(new Intent(send).setPackage(null), null);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }

    private String text() {
        StringBuilder text = new StringBuilder();
        if (message != null && message.length() > 0) {
            text.append(message);
        }
        if (url != null && url.length() > 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(url);
        }
        return text.toString();
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Collects what to share. */
    public static class Builder {
        private final Context context;
        private String message;
        private String url;
        private int socialChannel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Where to share: 2 is Twitter. */
        public Builder socialChannel(int socialChannel) {
            this.socialChannel = socialChannel;
            return this;
        }

        public Shareable build() {
            return new Shareable(this);
        }
    }
}
