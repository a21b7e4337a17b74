/*
 * Checks the profile screen's two states. With a logged-in user it shows the stored name, contact
 * name, email and phones. After the stored session is cleared, it shows an error panel instead,
 * and that panel's button starts LoginActivity. The second test also opens the options screen in
 * that state and checks that both account buttons are hidden.
 */
package com.renvevik.portercustomer.account;

import static com.renvevik.portercustomer.account.AccountSteps.click;
import static com.renvevik.portercustomer.account.AccountSteps.logIn;
import static com.renvevik.portercustomer.account.AccountSteps.nextScreen;
import static com.renvevik.portercustomer.account.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.activity.OptionActivity;
import com.renvevik.portercustomer.activity.ProfileActivity;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Builds each screen from an explicit intent with no extras, so the screen has only the stored
     * session to go on.
     */
    private static <T extends android.app.Activity> T openScreen(Class<T> screen) {
        return open(screen, new Intent(ApplicationProvider.getApplicationContext(), screen));
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheLoggedInUser() {
        logIn();
        ProfileActivity profile = openScreen(ProfileActivity.class);

        assertEquals("Sara", text(profile, R.id.tv_profile_name));
        assertEquals("Tester", text(profile, R.id.tv_profile_contact_name));
        assertEquals("user@example.com", text(profile, R.id.tv_profile_email));
        assertEquals("0500000001", text(profile, R.id.tv_profile_mobile_1));
        // An empty second phone shows as an empty string.
        assertEquals("", text(profile, R.id.tv_profile_mobile_2));
        assertEquals(View.GONE, profile.findViewById(R.id.ll_profile_error).getVisibility());
    }

    @Test
    public void afterLogoutTheProfileAndOptionsAskToLogIn() {
        logIn();
        // Clearing the stored user data is what counts as logging out here. The null token
        // confirms it before the screens open.
        UserController.clearLoggedUserData();
        assertNull(UserController.getTokenKey());

        ProfileActivity profile = openScreen(ProfileActivity.class);
        // Without a session, the profile body is hidden and the error panel takes its place.
        assertEquals(View.GONE, profile.findViewById(R.id.ll_profile).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_profile_error).getVisibility());
        // The error panel's button starts the log-in screen, which is read from the next started
        // intent.
        click(profile.findViewById(R.id.btn_profile_login));
        assertEquals(LoginActivity.class.getName(), nextScreen(profile).getComponent().getClassName());

        // The options screen in the same logged-out state hides both the profile and the password
        // buttons.
        OptionActivity options = openScreen(OptionActivity.class);
        assertEquals(View.GONE, options.findViewById(R.id.btn_option_change_profile).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.btn_option_change_password).getVisibility());
    }
}
