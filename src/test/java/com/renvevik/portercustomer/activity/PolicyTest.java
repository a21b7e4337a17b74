/*
 * Drives the checkout screen against the rule's shop server to check where its terms title leads.
 * With the server up, the started Intent is built into a policy screen, whose title and details
 * must equal the Arabic fields of the served privacy object. With the server stopped, a
 * no-connection toast must show and no screen may start. Each test builds its own checkout through
 * openCheckout.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The policy page, opened from the checkout's terms title with the server's privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /**
     * A new rule per test, so stopping its server in one test leaves the other untouched.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void startedAsTheSplashLeavesIt() {
        // Saved before any activity is built, so the policy screen shows the title_ar and
        // details_ar fields that the first test compares against.
        UserController.saveLanguageKey("ar");
    }

    /** The checkout, with the extras the cart sends it. */
    private CheckOutActivity openCheckout() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CheckOutActivity.class);
        // Empty lists and a zero total give a checkout with nothing in it; the tests only use its
        // terms title.
        intent.putParcelableArrayListExtra("addresses", new ArrayList<>());
        intent.putParcelableArrayListExtra("cart_list", new ArrayList<>());
        intent.putStringArrayListExtra("payment_methods", new ArrayList<>());
        // This policy text is not what the page ends up showing: the first test expects the
        // server's privacy text instead.
        intent.putExtra("policy", "policy");
        intent.putExtra("total_cost", 0.0);
        intent.putExtra("limits", new HashMap<Integer, Integer>());
        intent.putExtra("limits_activity", new HashMap<Integer, Integer>());
        intent.putParcelableArrayListExtra("shipment", new ArrayList<>());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        return Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
    }

    @Test
    public void theTermsTitleOpensThePolicyPageWithTheServersText() {
        CheckOutActivity checkout = openCheckout();
        checkout.findViewById(R.id.policy_title).performClick();
        // peek leaves the Intent queued, so the getNextStartedActivity call on the next line can
        // still take it.
        idleUntil("the policy page", () -> shadowOf(checkout).peekNextStartedActivity() != null);

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        // The expected text is read from the server's own data rather than written out here.
        JsonObject served = shop.server().data().getAsJsonObject("privacy");
        assertEquals(served.get("title_ar").getAsString(), ((TextView) policy.findViewById(R.id.tv_actionbar_filter_name)).getText().toString());
        assertEquals(served.get("details_ar").getAsString(),
                ((TextView) policy.findViewById(R.id.policy_details_tv)).getText().toString());
    }

    @Test
    public void withTheServerDownTheTermsTitleSaysSo() {
        CheckOutActivity checkout = openCheckout();
        // Stopped only after the checkout is set up, so the terms-title click is the first step to
        // meet the dead server.
        shop.server().stop();
        checkout.findViewById(R.id.policy_title).performClick();
        String noConnection = checkout.getString(R.string.internet);
        idleUntil("the no-connection message", () -> noConnection.equals(ShadowToast.getTextOfLatestToast()));
        // Null means the click started no screen at all.
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }
}
