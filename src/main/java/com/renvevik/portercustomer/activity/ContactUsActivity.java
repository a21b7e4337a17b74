/*
 * Shows the shop's contact actions. Back closes the screen, call opens the dialer with the shop's
 * number filled in, and e-mail opens a chooser of mail apps addressed to the shop's address.
 */
package com.renvevik.portercustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvevik.portercustomer.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/** The shop's contact ways (drawer "contact us"): call opens the dialer, e-mail a mail app. */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        findViewById(R.id.iv_filter_back).setOnClickListener(v -> onBackPressed());
        // ACTION_DIAL only fills in the number and the user places the call, so no call permission
        // is needed.
        findViewById(R.id.btn_contact_call).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.shop_phone)))));
        findViewById(R.id.btn_contact_mail).setOnClickListener(v ->
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.shop_email))), getString(R.string.contact_us_mail))));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on views as this
        // screen inflates them.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
