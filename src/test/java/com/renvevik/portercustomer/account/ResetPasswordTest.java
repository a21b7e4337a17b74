/*
 * Tests the "Can't log in?" path from the log-in screen to ForgetPasswordActivity and its reset
 * request. chooseProblem opens the problem dialog, picks a choice if one is given, submits, and
 * returns the started intent. The tests then open the reset screen with that intent, so the screen
 * sees the "from" extra that the log-in screen set. Checks on the device are expected to send
 * nothing, while an unknown email reaches the server and comes back as a refusal.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.ForgetPasswordActivity;
import com.renvevik.portercustomer.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /**
     * The reset request in the form the server's request log uses.
     */
    private static final String RESET = "POST /index.php/api/customer/reset-password";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** "Can't log in?" on the log-in screen, then the problem dialog with the given choice (0: none). */
    private static Intent chooseProblem(LoginActivity login, int choice) {
        click(login.findViewById(R.id.social_login_access_failed));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A choice of 0 means submitting without picking any radio button.
        if (choice != 0) {
            click(dialog.findViewById(choice));
        }
        click(dialog.findViewById(R.id.submit_dialog_btn));
        // With no choice, no screen starts, so null is returned at once instead of spending
        // nextScreen's 30 seconds and then failing.
        return choice == 0 ? null : nextScreen(login);
    }

    @Test
    public void aForgottenPasswordIsResetByEmail() {
        Intent reset = chooseProblem(openLogin(), R.id.radio_forget_password);
        assertEquals(ForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("forget", reset.getStringExtra("from"));
        ForgetPasswordActivity screen = open(ForgetPasswordActivity.class, reset);
        // With from set to forget, the action bar is expected to show the forget-password title.
        assertEquals(screen.getString(R.string.forget_password_activity), screen.getSupportActionBar().getTitle());

        type(screen, R.id.et_forget_password_email, "user@example.com");
        click(screen.findViewById(R.id.btn_forget_password_submit));

        awaitToast(screen.getString(R.string.done));
        // Success shows the done message and finishes the screen.
        assertTrue(screen.isFinishing());
        assertTrue(shop.server().requests().contains(RESET));
    }

    @Test
    public void noChoiceAnEmptyOrBadEmailAndAnUnknownEmailAreRefused() {
        LoginActivity login = openLogin();
        chooseProblem(login, 0);
        awaitToast(login.getString(R.string.choose_item_msg));

        // The same log-in screen is used again. The earlier submit started nothing, so nextScreen
        // inside chooseProblem gets the reset intent.
        ForgetPasswordActivity screen = open(ForgetPasswordActivity.class, chooseProblem(login, R.id.radio_forget_password));
        View submit = screen.findViewById(R.id.btn_forget_password_submit);
        click(submit);
        awaitToast(screen.getString(R.string.enter_data));
        type(screen, R.id.et_forget_password_email, "nobody-example.com");
        click(submit);
        awaitToast(screen.getString(R.string.enter_valid_email));
        assertFalse(shop.server().requests().contains(RESET));

        type(screen, R.id.et_forget_password_email, "nobody@example.com");
        click(submit);
        // The unknown email does go out. Waiting for both the logged request and the form's return
        // makes sure the toast read next is the server's answer, not the earlier toast with the
        // same text.
        idleUntil("the form again", () -> shop.server().requests().contains(RESET)
                && screen.findViewById(R.id.lllt_body_forget_password).getVisibility() == View.VISIBLE);
        awaitToast(screen.getString(R.string.enter_valid_email));
        // The refused reset leaves the screen open.
        assertFalse(screen.isFinishing());
    }
}
