/*
 * Collects a message for customer service and sends it by mail. On send, the typed text is
 * trimmed. Empty input marks the field with an error and stops. Otherwise the text becomes the
 * body of a mailto intent addressed to the shop, with the screen title as subject, offered through
 * a chooser.
 */
package com.renvevik.portercustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.renvevik.portercustomer.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Customer service (drawer item): the customer writes a message, and send hands it to a mail app
 * addressed to the shop (the shop's API has no chat call).
 */
public class CustomerServiceChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_chat);
        final EditText message = findViewById(R.id.et_customer_service_message);
        findViewById(R.id.iv_filter_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_customer_service_send).setOnClickListener(v -> {
            String text = message.getText().toString().trim();
            // Input of only spaces is empty after trim, so it is rejected too.
            if (text.isEmpty()) {
                message.setError(getString(R.string.customer_service_empty_message));
                return;
            }
            // SENDTO with a mailto URI limits the chooser to apps that handle mail.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.shop_email)));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.customer_service_screen_title));
            mail.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(mail, getString(R.string.lbl_send)));
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump interceptors act on this screen's inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
