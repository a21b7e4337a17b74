/*
 * Builds an OkHttpClient whose TLS trust is limited to one CA certificate bundled in the app's
 * assets. The certificate is parsed into an otherwise empty in-memory KeyStore, and a
 * TrustManagerFactory is initialised from it. The SSLContext uses the factory's trust managers.
 * The OkHttp builder gets a wrapper that forwards every check to the factory's first
 * X509TrustManager. Hostnames are checked with the platform's default HttpsURLConnection verifier,
 * and any setup failure is rethrown as a RuntimeException.
 */
package com.renvevik.portercustomer.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class SafeOkHttpClient {


    public static OkHttpClient getSafeOkHttpClient(Context context){

        try {
            // Load the bundled CA certificate
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // A missing asset throws IOException here, which leaves this method as a
            // RuntimeException.
            InputStream caInput = new BufferedInputStream(context.getAssets().open("porter_cert.crt"));
            Certificate ca;
            try {
                // The factory is an X.509 factory, so the generated certificate can be cast to
                // X509Certificate to log its subject.
                ca = cf.generateCertificate(caInput);
                Log.d("certificate", ((X509Certificate) ca).getSubjectDN().toString());



            } finally {
                // The finally block closes the stream whether or not parsing succeeds.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty keystore, so the bundled certificate
            // under alias "ca" is its only trust anchor.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // The cast expects the factory's first manager to be an X509TrustManager; any other
            // type throws ClassCastException, which is rethrown as a RuntimeException.
            final X509TrustManager origTrustmanager = (X509TrustManager)tmf.getTrustManagers()[0];

            // The single manager in this array forwards every check to origTrustmanager and
            // rethrows any CertificateException after printing it, so a chain that is not anchored
            // in the bundled CA is still rejected.
            final TrustManager[]  trustAllCerts = new TrustManager[] {new X509TrustManager() {

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return origTrustmanager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] certs,
                                               String authType) throws CertificateException {
                    try {
                        origTrustmanager.checkClientTrusted(certs, authType);
                    } catch (CertificateException e) {
                        e.printStackTrace();
                        // Rethrowing keeps the rejection in force; if the exception were only
                        // printed, the check would pass.
                        throw e;
                    }
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs,
                                               String authType) throws CertificateException {
                    try {
                        origTrustmanager.checkServerTrusted(certs, authType);
                    } catch (CertificateException e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }};




            /* Create a SSLContext that uses our TrustManager */
            SSLContext context1 = SSLContext.getInstance("TLS");
            // The context is initialised with the factory's own managers, not the wrapper above;
            // the wrapper only goes to the OkHttp builder.
            context1.init(null, tmf.getTrustManagers(), null);

            final SSLSocketFactory sslSocketFactory = context1.getSocketFactory();

            OkHttpClient.Builder builder =  new OkHttpClient.Builder();
            // OkHttp takes the X509TrustManager alongside the socket factory; here it is the
            // delegating wrapper from the array.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Delegating to the platform default verifier keeps matching the hostname
                    // against the server certificate.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            OkHttpClient okClient = builder.build();



            return okClient;

        } catch (Exception e) {
            // Checked exceptions from asset, keystore and TLS setup all become one unchecked
            // RuntimeException that keeps the cause.
            throw new RuntimeException(e);
        }

    }
}
