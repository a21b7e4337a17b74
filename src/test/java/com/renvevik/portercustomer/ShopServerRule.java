package com.renvevik.portercustomer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvevik.portercustomer.shopserver.ShopServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in shop server for a test and points the JVM's HTTP proxy at it, so that every
 * host the app names is answered by it.
 */
public class ShopServerRule extends ExternalResource {

    private ShopServer server;

    @Override
    protected void before() {
        server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // HTTPS, which only the outside SDKs use (Facebook's settings and events), gets a proxy that is not
        // there, so that it never leaves this machine.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
    }

    @Override
    protected void after() {
        server.stop();
    }

    public ShopServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
