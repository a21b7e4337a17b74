/*
 * Shows one HomeFragment in container_offer, built from the Intent extras, and keeps a static
 * handle to itself while it is alive.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.fragment.HomeFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The products of one offer (campaign) at the offer price: HomeFragment for the offer whose "id",
 * "discount" and "name" OffersRecyAdapter puts in the Intent.
 */
public class OfferActivity extends AppCompatActivity {

    /**
     * Set in onCreate, and cleared in onDestroy only while it still refers to this instance.
     */
    public static Activity offerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        offerActivity = this;

        Bundle extras = getIntent().getExtras();
        // The fragment is added only on a first start, because after recreation the fragment
        // manager restores the existing one. Without extras nothing is shown, and a missing int
        // extra reads as 0.
        if (savedInstanceState == null && extras != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_offer, HomeFragment.newInstance(extras.getInt("id"),
                            extras.getInt("discount"), extras.getString("name")), "HomeFragment")
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (offerActivity == this) {
            offerActivity = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
