/*
 * Opens the contact-us and customer-service screens with the same "from" extra the drawer uses,
 * and checks what their buttons start. Contact-us starts a dialer intent for the shop phone and a
 * mail intent for the shop address wrapped in a chooser; customer service sends the typed message
 * the same way. An empty message puts an error on the field and starts nothing.
 */
package com.renvevik.portercustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's contact-us and customer-service screens, opened as TitleViewHolder opens them. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    private static <T extends Activity> T openFromDrawer(Class<T> screen) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        // The "from" extra is set to "Home", as the drawer sets it.
        intent.putExtra("from", "Home");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent a chooser wraps. */
    private static Intent chosen(Intent chooser) {
        // Fails the test if the started intent is not a chooser, then returns the wrapped intent
        // so it can be checked.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void contactUsCallsAndMailsTheShop() {
        ContactUsActivity contact = openFromDrawer(ContactUsActivity.class);
        contact.findViewById(R.id.btn_contact_call).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Dialing uses ACTION_DIAL with a tel: URI built from the shop_phone string, so the number
        // is only shown to the user, not called.
        assertEquals("tel:" + contact.getString(R.string.shop_phone), call.getDataString());

        contact.findViewById(R.id.btn_contact_mail).performClick();
        // Mail goes through a chooser; the inner intent is SENDTO with a mailto: URI built from
        // shop_email.
        Intent mail = chosen(shadowOf(contact).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + contact.getString(R.string.shop_email), mail.getDataString());
    }

    @Test
    public void customerServiceSendsTheWrittenMessageToTheShop() {
        CustomerServiceChatActivity chat = openFromDrawer(CustomerServiceChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_customer_service_message)).setText("Where is my order?");
        chat.findViewById(R.id.btn_customer_service_send).performClick();

        Intent mail = chosen(shadowOf(chat).getNextStartedActivity());
        assertEquals("mailto:" + chat.getString(R.string.shop_email), mail.getDataString());
        // The typed message travels as EXTRA_TEXT.
        assertEquals("Where is my order?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customerServiceKeepsAnEmptyMessage() {
        CustomerServiceChatActivity chat = openFromDrawer(CustomerServiceChatActivity.class);
        chat.findViewById(R.id.btn_customer_service_send).performClick();

        EditText message = chat.findViewById(R.id.et_customer_service_message);
        // The field's error text is the customer_service_empty_message string.
        assertEquals(chat.getString(R.string.customer_service_empty_message), message.getError().toString());
        // Null here means the empty message started no mail.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
