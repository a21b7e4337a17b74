/*
 * Exercises the options screen after a log-in: changing the language, editing the profile,
 * changing the password, and what the screen hides for a social user or for a session with no
 * log-in type. Most tests first log the pre-registered user in through AccountSteps.logIn, which
 * leaves the token and user data in UserController, and then open OptionActivity directly.
 * Outcomes are read back from the app's stored state and from the shop server's user records and
 * request log.
 */
package com.renvevik.portercustomer.account;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.account.AccountSteps.awaitToast;
import static com.renvevik.portercustomer.account.AccountSteps.click;
import static com.renvevik.portercustomer.account.AccountSteps.logIn;
import static com.renvevik.portercustomer.account.AccountSteps.nextScreen;
import static com.renvevik.portercustomer.account.AccountSteps.open;
import static com.renvevik.portercustomer.account.AccountSteps.openLogin;
import static com.renvevik.portercustomer.account.AccountSteps.signInWithGoogle;
import static com.renvevik.portercustomer.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.activity.OptionActivity;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * The request-log entry for a password change, in the server's "METHOD path" form. It is used
     * to prove that no such request was sent.
     */
    private static final String CHANGE_PASSWORD = "POST /index.php/api/customer/change-password";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** The options screen as the drawer's "options" item opens it. */
    private static OptionActivity openOptions() {
        return open(OptionActivity.class, new Intent(ApplicationProvider.getApplicationContext(), OptionActivity.class));
    }

    /**
     * The pre-registered user's record on the server. The password and profile tests read its
     * fields to see what the server stored.
     */
    private ShopServer.User user1() {
        return shop.server().users().get(0);
    }

    private static OptionActivity openChangePassword() {
        OptionActivity options = openOptions();
        click(options.findViewById(R.id.btn_option_change_password));
        return options;
    }

    /**
     * Both new-password fields get the same value, so only the current password and the new one's
     * strength decide the outcome.
     */
    private static void changePassword(OptionActivity options, String current, String password) {
        type(options, R.id.et_current_password, current);
        type(options, R.id.et_new_password, password);
        type(options, R.id.et_repeat_new_password, password);
        click(options.findViewById(R.id.btn_edit_pofile_submit));
    }

    @Test
    public void theLanguageIsChosenInTheOptions() {
        logIn();
        // ActivityScenario.onActivity runs on whichever instance of the screen is current, so the
        // checks after the language change run on the screen as it now stands.
        try (ActivityScenario<OptionActivity> scenario = ActivityScenario.launch(OptionActivity.class)) {
            scenario.onActivity(options -> click(options.findViewById(R.id.btn_option_language)));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Picking Arabic is expected to save the key, close the dialog and write the value to
            // the default preferences under LANG.
            click(dialog.findViewById(R.id.rb_option_dialog_language_arabic));

            assertEquals("ar", UserController.getLanguageKey());
            assertFalse(dialog.isShowing());
            scenario.onActivity(options -> {
                assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(options).getString("LANG", null));
                // The buttons' text must now come from the Arabic strings, which shows the screen
                // applied the new language.
                assertEquals("اللغة", ((Button) options.findViewById(R.id.btn_option_language)).getText().toString());
                assertEquals("تعديل الملف الشخصي", ((Button) options.findViewById(R.id.btn_option_change_profile)).getText().toString());
            });
        }
    }

    @Test
    public void theProfileIsEditedInTheOptions() {
        logIn();
        OptionActivity options = openOptions();
        click(options.findViewById(R.id.btn_option_change_profile));
        EditText name = options.findViewById(R.id.et_edite_profile_name);
        assertEquals("Sara", name.getText().toString());
        assertEquals("Tester", ((EditText) options.findViewById(R.id.et_edite_profile_contact_name)).getText().toString());

        name.setText("Sarah");
        type(options, R.id.et_edite_profile_mobile_1, "0551112222");
        // The edit goes to the server. The checks below read both the server's record and the
        // locally stored user, to see that both were updated.
        click(options.findViewById(R.id.btn_edit_pofile_submit));

        awaitToast(options.getString(R.string.updated));
        assertEquals("Sarah", user1().name);
        assertEquals("0551112222", user1().mobile1);
        assertEquals("Sarah", UserController.getUserData().getName());
        assertEquals(View.VISIBLE, options.findViewById(R.id.sv_body).getVisibility());
    }

    @Test
    public void thePasswordIsChangedInTheOptions() {
        logIn();
        OptionActivity options = openChangePassword();
        changePassword(options, "secret123", "newpass123");

        awaitToast(options.getString(R.string.done));
        assertEquals("newpass123", user1().password);
    }

    @Test
    public void aWrongCurrentPasswordOrAWeakNewOneChangesNothing() {
        logIn();
        OptionActivity options = openChangePassword();
        changePassword(options, "secret123", "short");
        // A too-short new password is caught on the device as a field error, before any request is
        // sent.
        assertEquals(options.getString(R.string.validation_password_msg),
                ((EditText) options.findViewById(R.id.et_new_password)).getError());
        assertFalse(shop.server().requests().contains(CHANGE_PASSWORD));

        // A valid new password with the wrong current one does reach the server, which refuses it.
        // The stored password stays as it was and the form is shown again.
        changePassword(options, "not-my-password1", "newpass123");
        awaitToast(options.getString(R.string.wrong_current_password));
        assertEquals("secret123", user1().password);
        assertEquals(View.VISIBLE, options.findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void aPasswordChangeTheServerFailsCanBeSentAgain() {
        logIn();
        OptionActivity options = openChangePassword();
        // From here on, the server fails change-password requests until failRequestsTo(null) turns
        // this off.
        shop.server().failRequestsTo("change-password");
        changePassword(options, "secret123", "newpass123");
        // Waits for the form to come back after the failure. The submit button must be visible
        // again so that the same entries can be sent once more.
        idleUntil("the form again", () -> options.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, options.findViewById(R.id.btn_edit_pofile_submit).getVisibility());

        shop.server().failRequestsTo(null);
        // The fields still hold the earlier entries, so a plain click sends them again.
        click(options.findViewById(R.id.btn_edit_pofile_submit));
        awaitToast(options.getString(R.string.done));
        assertEquals("newpass123", user1().password);
    }

    @Test
    public void aSocialUserHasNoPasswordToChange() {
        LoginActivity login = openLogin();
        // A Google sign-in with the pre-registered email logs in as a social user. nextScreen
        // waits for home to start before the options screen opens.
        signInWithGoogle(login, "google-user-1", "user@example.com", "Sara", "Tester");
        nextScreen(login);
        OptionActivity options = openOptions();
        // A social log-in has no password to change, so only the profile button stays.
        assertEquals(View.GONE, options.findViewById(R.id.btn_option_change_password).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.btn_option_change_profile).getVisibility());
    }

    @Test
    public void withoutALoginTypeTheOptionsLogTheUserOut() {
        logIn();
        // a stored session that holds no log-in type
        UserController.saveLoginType(null);
        // Opening the options with that session shows the log-in-again message, clears the token
        // and hides the profile button.
        OptionActivity options = openOptions();
        awaitToast(options.getString(R.string.login_again));
        assertNull(UserController.getTokenKey());
        assertEquals(View.GONE, options.findViewById(R.id.btn_option_change_profile).getVisibility());
    }
}
