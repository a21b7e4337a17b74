package com.renvevik.portercustomer.account;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.HomeActivity;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.utils.UserController;

import org.robolectric.Robolectric;

import java.util.HashSet;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: open a screen, type, wait for the next screen or a message. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** The log-in screen as the drawer header or the cart opens it, with the language the splash saved. */
    static LoginActivity openLogin() {
        UserController.saveLanguageKey("en");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Clicks and lets the main looper run (a bound click takes the next one only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen to start another one and returns its intent. */
    static Intent nextScreen(Activity screen) {
        idleUntil("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static void awaitToast(String text) {
        idleUntil("the message \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps Google on the log-in screen and answers its sign-in screen the way the sign-in library
     * does when the user picks this account.
     */
    static void signInWithGoogle(LoginActivity login, String id, String email, String givenName, String familyName) {
        click(login.findViewById(R.id.iv_google));
        Intent signIn = shadowOf(login).getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, givenName + " " + familyName,
                givenName, familyName, null, Long.MAX_VALUE / 1000, id, new HashSet<Scope>());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    /** Logs the pre-registered user in through the log-in screen; home opens. */
    static void logIn() {
        LoginActivity login = openLogin();
        type(login, R.id.et_login_activity_email, "user@example.com");
        type(login, R.id.et_login_activity_password, "secret123");
        click(login.findViewById(R.id.btn_login));
        assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }
}
