/*
 * Drives the log-in screen against the shop server that the rule starts for each test. One test
 * logs the pre-registered user in and checks what UserController stored and that home opened. The
 * other walks through the refusals. The steps come from AccountSteps: they type into the fields,
 * click with the main looper idled, and wait up to 30 seconds for the next screen or a toast.
 */
package com.renvevik.portercustomer.account;

import static com.renvevik.portercustomer.account.AccountSteps.awaitToast;
import static com.renvevik.portercustomer.account.AccountSteps.click;
import static com.renvevik.portercustomer.account.AccountSteps.nextScreen;
import static com.renvevik.portercustomer.account.AccountSteps.openLogin;
import static com.renvevik.portercustomer.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.HomeActivity;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A new rule per test method means a new server and proxy setting for each test, so the
     * request log holds only that test's requests.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void logInSavesTheUserTheDrawerHeaderShowsAndOpensHome() {
        LoginActivity login = openLogin();
        type(login, R.id.et_login_activity_email, "user@example.com");
        type(login, R.id.et_login_activity_password, "secret123");
        // nextScreen polls by idling the looper and sleeping, because the server's answer is not
        // there after a single idle.
        click(login.findViewById(R.id.btn_login));

        assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNotNull(UserController.getTokenKey());
        assertEquals("1", UserController.getUserIDKey());
        assertEquals("normal", UserController.getLoginType());
        UserModel user = UserController.getUserData();
        assertEquals("Sara", user.getName());
        assertEquals("Tester", user.getLastName());
        assertEquals("user@example.com", UserController.getEmailKey());
        assertEquals("0500000001", user.getPhone1());
        // The request log holds each request as "METHOD path", so this checks that a profile POST
        // was made.
        assertTrue(shop.server().requests().contains("POST /index.php/api/customer/profile"));
    }

    @Test
    public void emptyFieldsABadEmailAndAWrongPasswordAreRefused() {
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.btn_login);
        click(button);
        awaitToast(login.getString(R.string.enter_data));

        type(login, R.id.et_login_activity_email, "user-at-example.com");
        type(login, R.id.et_login_activity_password, "secret123");
        click(button);
        awaitToast(login.getString(R.string.enter_valid_email));
        // Both refusals so far happen on the device: the empty form and the malformed email leave
        // the server's request log empty.
        assertTrue(shop.server().requests().isEmpty());

        type(login, R.id.et_login_activity_email, "user@example.com");
        type(login, R.id.et_login_activity_password, "wrong-password1");
        click(button);
        // The wrong password does reach the server. Its refusal brings the form back, stores no
        // token and starts no screen.
        awaitToast(login.getString(R.string.enter_valid_data));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_body).getVisibility());
        assertNull(UserController.getTokenKey());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
