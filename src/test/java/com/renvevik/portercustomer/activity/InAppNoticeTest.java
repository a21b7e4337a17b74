/*
 * Checks a notice that the splash fetches and stores enabled in the database. After its delay it
 * shows once as a dialog on the favourites screen, and closing it disables it. A second app start
 * fetches the notices again but must not re-enable it, and favourites then shows no new dialog.
 * Each start waits for the server's request count and the stored notice, then waits half a second
 * more.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.model.Notification;
import com.renvevik.portercustomer.utils.DatabaseHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash stores the server's notices; a screen shows the one for its view once. */
@RunWith(RobolectricTestRunner.class)
public class InAppNoticeTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final DatabaseHandler db = new DatabaseHandler(ApplicationProvider.getApplicationContext());

    /** Starts the app from its launcher and lets the splash store the notices it fetches. */
    private void startTheApp(int noticeRequests) {
        Robolectric.buildActivity(SplashMainActivity.class).setup();
        // The request count adds up over the whole test, so the second start waits for 2; notice
        // "2" being stored shows the answer was written.
        idleUntil("the notices", () -> shop.server().requests().stream()
                .filter(r -> r.contains("customer-notifications")).count() == noticeRequests
                && db.getNotificationByID("2").size() == 1);
        // Half a second of real time is allowed to pass so the app can finish handling the answer
        // after the write.
        long answered = System.currentTimeMillis() + 500;
        idleUntil("the answer handled", () -> System.currentTimeMillis() > answered);
    }

    /** Favourites, opened as the drawer opens it, with the notice's second of delay passed. */
    private void openFavourites() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FavouriteActivity.class);
        Robolectric.buildActivity(FavouriteActivity.class, intent).setup();
        // Moving the main looper's clock on two seconds passes the notice's delay, so the dialog
        // is posted before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Notification favouritesNotice() {
        return db.getNotificationByID("2").get(0);
    }

    @Test
    public void theFavouritesNoticeShowsOnceAndClosingItDisablesIt() {
        startTheApp(1);
        assertEquals("enabled", favouritesNotice().getActive());

        openFavourites();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Your favourites", ((TextView) notice.findViewById(R.id.noitication_tv)).getText().toString());
        assertEquals("Your favourites are kept on this device only",
                ((TextView) notice.findViewById(R.id.noitication_Details_tv)).getText().toString());
        notice.findViewById(R.id.close_dialog).performClick();
        assertFalse(notice.isShowing());
        // Closing writes "disabled" back to the stored notice.
        assertEquals("disabled", favouritesNotice().getActive());

        startTheApp(2);
        assertEquals("disabled", favouritesNotice().getActive());
        openFavourites();
        // The latest dialog is still the one closed earlier, so no notice showed the second time.
        assertEquals(notice, ShadowDialog.getLatestDialog());
    }
}
