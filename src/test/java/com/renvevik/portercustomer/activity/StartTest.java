/*
 * Drives the app's launch path under Robolectric against the local shop server that ShopServerRule
 * provides. Each test builds SplashMainActivity and polls the main looper with idleUntil until the
 * splash starts its next screen, which is then read back from the shadow activity. A first run is
 * expected to open the intro and save cities and notices into DatabaseHandler. Finishing the intro
 * records an intro state, so a later launch goes straight to the home screen. With the server
 * stopped, the splash stays on a no-connection toast until a server answers on the same port.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.ShopServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The test waits instead of asserting at once because the splash starts its next activity only
     * after some time on the looper. Peeking leaves the intent in place for the get call that
     * returns it.
     */
    private Intent startFromLauncher() {
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        idleUntil("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartStoresCitiesAndNoticesAndOpensTheIntro() {
        Intent next = startFromLauncher();

        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dev.app.example", Constants.IP_ADDRESS);
        assertEquals("0", UserController.getSupportCityID());
        assertNotNull(UserController.getLanguageKey());
        DatabaseHandler db = new DatabaseHandler(ApplicationProvider.getApplicationContext());
        // The tables can still be filling after the splash has moved on, so this polls until there
        // is more than the one leading area row and at least one notice.
        idleUntil("the cities and notices", () -> db.getAllAreas().size() > 1 && db.getAllNotifications().size() > 0);
        List<AreaModel> areas = db.getAllAreas();
        assertEquals("All cities", areas.get(0).getName_en());
        // The leading "All cities" row sits on top of the server's cities, hence the +1.
        assertEquals(shop.server().cityCount(1) + 1, areas.size());
    }

    @Test
    public void onboardingGetStartedOpensHomeAndIsSkippedNextTime() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View next = intro.findViewById(R.id.next_btn);
        // Three taps of next step through the intro pages until the start button is shown.
        tap(next);
        tap(next);
        tap(next);
        View start = intro.findViewById(R.id.start_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals("opened", UserController.getIntroState());

        // A second launch in the same test sees the stored "opened" state and skips the intro.
        assertEquals(HomeActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheSplashSaysSoAndRetriesUntilItAnswers() {
        int port = shop.server().getPort();
        shop.server().stop();
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        String noConnection = splash.getString(R.string.internet);
        idleUntil("the no-connection message", () -> noConnection.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Restarting on the same port lets the splash, still retrying, reach a server again. The
        // finally block stops this one because the rule's own server was already stopped above.
        ShopServer restarted = ShopServer.start(port);
        try {
            idleUntil("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        } finally {
            restarted.stop();
        }
    }
}
