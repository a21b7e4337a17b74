/*
 * Covers signing up through RegisterationActivity against the shop server. The success test fills
 * the form, waits for home, and checks the new server record and the session that UserController
 * kept. The failure test walks the checks in order: an empty form, errors shown on the fields, a
 * phone the device still refuses, and finally an email the server reports as taken, whose error
 * text the app shows in a toast.
 */
package com.renvevik.portercustomer.account;

import static com.renvevik.portercustomer.account.AccountSteps.awaitToast;
import static com.renvevik.portercustomer.account.AccountSteps.click;
import static com.renvevik.portercustomer.account.AccountSteps.nextScreen;
import static com.renvevik.portercustomer.account.AccountSteps.open;
import static com.renvevik.portercustomer.account.AccountSteps.openLogin;
import static com.renvevik.portercustomer.account.AccountSteps.type;
import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.HomeActivity;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.activity.OptionActivity;
import com.renvevik.portercustomer.activity.RegisterationActivity;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** The sign-up screen as the log-in screen's "sign up" link opens it. */
    private static RegisterationActivity openSignUp() {
        // Goes through the log-in screen's sign-up link, checks that the started intent targets
        // RegisterationActivity, and then opens the screen with that same intent.
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_dont_have_account));
        Intent signUp = nextScreen(login);
        assertEquals(RegisterationActivity.class.getName(), signUp.getComponent().getClassName());
        return open(RegisterationActivity.class, signUp);
    }

    /**
     * Only the fields that vary between cases are parameters. The first and last names are always
     * the same valid values.
     */
    private static void fill(RegisterationActivity screen, String email, String password, String repeat, String phone) {
        type(screen, R.id.et_registeration_first_name, "Omar");
        type(screen, R.id.et_registeration_last_name, "Haddad");
        type(screen, R.id.et_registeration_email, email);
        type(screen, R.id.et_registeration_password, password);
        type(screen, R.id.et_registeration_repeat_password, repeat);
        type(screen, R.id.et_registeration_phone_1, phone);
    }

    private static CharSequence error(RegisterationActivity screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    @Test
    public void signUpRegistersTheUserAndLogsThemIn() {
        // as the drawer's "Register" opens it
        UserController.saveLanguageKey("en");
        // The language key is set before the screen is built from a bare intent, as openLogin does
        // for the log-in screen.
        RegisterationActivity signUp = open(RegisterationActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), RegisterationActivity.class));
        fill(signUp, "omar@example.com", "abc12345", "abc12345", "0551234567");
        click(signUp.findViewById(R.id.btn_signup));

        assertEquals(HomeActivity.class.getName(), nextScreen(signUp).getComponent().getClassName());
        // Index 1 is the new record, after the pre-registered user at index 0.
        ShopServer.User user = shop.server().users().get(1);
        assertEquals("omar@example.com", user.email);
        assertEquals("Omar", user.name);
        assertEquals("Haddad", user.lastName);
        assertEquals("0551234567", user.mobile1);
        assertEquals("abc12345", user.password);
        assertNotNull(UserController.getTokenKey());
        // The stored user id is the server's id for the new record, held as text.
        assertEquals(String.valueOf(user.id), UserController.getUserIDKey());
        assertEquals("Haddad", UserController.getUserData().getLastName());

        // the drawer's Options, right after: the new user's own options, still logged in
        OptionActivity options = open(OptionActivity.class, new Intent(signUp, OptionActivity.class));
        // Both account buttons being visible shows that the options screen sees a normal log-in,
        // with the session still in place.
        assertEquals(View.VISIBLE, options.findViewById(R.id.btn_option_change_profile).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.btn_option_change_password).getVisibility());
        assertNotNull(UserController.getTokenKey());
    }

    @Test
    public void fieldErrorsStopTheSignUpAndTheServersErrorsAreShown() {
        RegisterationActivity signUp = openSignUp();
        View button = signUp.findViewById(R.id.btn_signup);
        click(button);
        awaitToast(signUp.getString(R.string.enter_data));

        // A five-character password, a repeat that differs and a five-digit phone each set their
        // own field error in one click. The valid email gets none.
        fill(signUp, "omar@example.com", "short", "other", "12345");
        click(button);
        assertEquals(signUp.getString(R.string.validation_password_msg), error(signUp, R.id.et_registeration_password));
        assertEquals(signUp.getString(R.string.validation_confirm_password_msg), error(signUp, R.id.et_registeration_repeat_password));
        assertEquals(signUp.getString(R.string.validation_phone_msg), error(signUp, R.id.et_registeration_phone_1));
        assertNull(error(signUp, R.id.et_registeration_email));

        // Now every field passes its own check, yet the nine-digit phone is still refused with a
        // toast. No request has been sent in any step so far.
        fill(signUp, "omar@example.com", "abc12345", "abc12345", "551234567");
        click(button);
        awaitToast(signUp.getString(R.string.vaild_mobile));
        assertTrue(shop.server().requests().isEmpty());

        // This email belongs to the pre-registered user, so only the server can refuse it.
        fill(signUp, "user@example.com", "abc12345", "abc12345", "0551234567");
        click(button);
        // The toast text is built from the server's reply and may hold more than this message, so
        // contains is used instead of awaitToast's exact match. String.valueOf turns a missing
        // toast into "null" rather than failing.
        idleUntil("the server's errors", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("The email has already been taken."));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.rllt_body).getVisibility());
        // The refused sign-up adds no record and stores no token, and the form is shown again.
        assertEquals(1, shop.server().users().size());
        assertNull(UserController.getTokenKey());
    }
}
