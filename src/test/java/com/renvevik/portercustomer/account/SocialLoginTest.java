/*
 * Tests Google sign-in from the log-in screen, with the sign-in result supplied by
 * AccountSteps.signInWithGoogle. A Google account whose email the server knows logs straight in as
 * a social user. An unknown account is registered on the server with an empty phone, and the app
 * asks for the phone in a dialog; a token is stored and home starts only after a valid phone is
 * submitted. The last test checks that the dialog's own phone check stops a bad number before any
 * request is sent.
 */
package com.renvevik.portercustomer.account;

import static com.renvevik.portercustomer.account.AccountSteps.click;
import static com.renvevik.portercustomer.account.AccountSteps.nextScreen;
import static com.renvevik.portercustomer.account.AccountSteps.openLogin;
import static com.renvevik.portercustomer.account.AccountSteps.signInWithGoogle;
import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.HomeActivity;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The wait checks for the phone field, not just for any dialog, so it ends only once the phone
     * dialog is the latest one.
     */
    private Dialog awaitPhoneDialog() {
        idleUntil("the phone dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.social_phone_et) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds a server record by email, or returns null when none matches.
     */
    private ShopServer.User user(String email) {
        return shop.server().users().stream().filter(u -> u.email.equals(email)).findFirst().orElse(null);
    }

    @Test
    public void aKnownGoogleAccountLogsIn() {
        LoginActivity login = openLogin();
        signInWithGoogle(login, "google-user-1", "user@example.com", "Sara", "Tester");

        assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("social", UserController.getLoginType());
        assertEquals("1", UserController.getUserIDKey());
        assertEquals("Sara", UserController.getUserData().getName());
        // No record was added, because the account matched the pre-registered user.
        assertEquals(1, shop.server().users().size());
    }

    @Test
    public void anUnknownGoogleAccountIsRegisteredAndGivesItsPhoneInTheDialog() {
        LoginActivity login = openLogin();
        signInWithGoogle(login, "google-new-7", "lina@example.com", "Lina", "Saleh");

        // The dialog appears after the server has registered the account, so the record can be
        // read right away.
        Dialog dialog = awaitPhoneDialog();
        ShopServer.User registered = user("lina@example.com");
        assertEquals("google-new-7", registered.socialId);
        assertEquals("google", registered.socialPlatform);
        assertEquals("Saleh", registered.lastName);
        assertEquals("", registered.mobile1);
        EditText email = dialog.findViewById(R.id.social_email_et);
        assertEquals("lina@example.com", email.getText().toString());
        // The email comes from the Google account and cannot be edited. The first name is filled
        // in as well.
        assertFalse(email.isEnabled());
        assertEquals("Lina", ((EditText) dialog.findViewById(R.id.socail_1st_name_et)).getText().toString());
        // There is no token yet: the log-in completes only after the phone is given.
        assertNull(UserController.getTokenKey());

        ((EditText) dialog.findViewById(R.id.social_phone_et)).setText("0559876543");
        click(dialog.findViewById(R.id.submit_dialog_btn));

        assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("0559876543", user("lina@example.com").mobile1);
        // There are still two records, so submitting the phone updated the record registered
        // earlier instead of adding one.
        assertEquals(2, shop.server().users().size());
        assertNotNull(UserController.getTokenKey());
        // The stored id is the id the server gave at registration.
        assertEquals(String.valueOf(registered.id), UserController.getUserIDKey());
    }

    @Test
    public void theDialogRefusesABadPhone() {
        LoginActivity login = openLogin();
        signInWithGoogle(login, "google-new-8", "nour@example.com", "Nour", "Ali");
        Dialog dialog = awaitPhoneDialog();
        // The request count before submitting, used to show that the refused phone sends nothing.
        int requests = shop.server().requests().size();

        EditText phone = dialog.findViewById(R.id.social_phone_et);
        phone.setText("12345");
        click(dialog.findViewById(R.id.submit_dialog_btn));

        // A five-digit phone gets a field error, the dialog stays open and no screen starts.
        assertEquals(login.getString(R.string.validation_phone_msg), phone.getError());
        assertTrue(dialog.isShowing());
        assertEquals(requests, shop.server().requests().size());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
