/*
 * Switches the fragment in container_option in answer to a local broadcast. OptionFragment is
 * placed on first creation. The receiver is registered in onCreate and unregistered in onDestroy.
 * It reads the "fragment" extra and calls showFragment, which puts the chosen fragment on the back
 * stack so that back pops to the one before it.
 */
package com.renvevik.portercustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.fragment.ChangePasswordFragment;
import com.renvevik.portercustomer.fragment.EditProfileFragment;
import com.renvevik.portercustomer.fragment.OptionFragment;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The options screen: OptionFragment in container_option, replaced by ChangePasswordFragment (1)
 * or EditProfileFragment (2) as OptionFragment's "option-fragment" local broadcast asks; back
 * returns to the options.
 */
public class OptionActivity extends AppCompatActivity {

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and any value other than 1 or 2 is ignored.
            int fragment = intent.getIntExtra("fragment", 0);
            if (fragment == 1) {
                showFragment(new ChangePasswordFragment());
            } else if (fragment == 2) {
                showFragment(new EditProfileFragment());
            }
        }
    };

    protected void showFragment(Fragment fragment) {
        // Tags the fragment with its class's simple name. commitAllowingStateLoss lets a broadcast
        // that arrives after the state is saved still switch the fragment instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_option, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale and language are applied before setContentView, so the layout is inflated
        // with them.
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());
        setContentView(R.layout.activity_option);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_option, new OptionFragment(), "OptionFragment")
                    .commit();
        }

        // The receiver stays registered for the activity's whole lifetime, not just while it is
        // resumed, so broadcasts are handled even while another screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("option-fragment"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
