/*
 * Hosts the address step of checkout in check_out_container and picks its fragment from the "from"
 * intent extra. The toolbar keeps only the back arrow, and the layout direction follows the
 * language key. For "addnewAddress" the fine and coarse location permissions are checked first.
 * When both are held, it broadcasts "addresses-check-list", pushes "from" = "check" into CachePot,
 * retitles the toolbar and shows AddAddressesFragment. Otherwise the system is asked, and
 * onRequestPermissionsResult runs the same steps once everything is granted. "ListAddresses" shows
 * ListAddressForCheckOutFragment with no permission check.
 */
package com.renvevik.portercustomer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.fragment.AddAddressesFragment;
import com.renvevik.portercustomer.fragment.ListAddressForCheckOutFragment;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.github.kimkevin.cachepot.CachePot;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckOutBasketActivity extends AppCompatActivity {
    ImageView ivFilterBack, iv_home, iv_searchAction;
    /**
     * Both location permissions are checked together, and only the ones not yet granted are
     * requested.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * onRequestPermissionsResult acts only on results carrying this code; other codes go straight
     * to super.
     */
    private static final int PERMISSION_REQUEST_CODE = 1040;
    TextView tvFilterNAmeForActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.activity_check_out_basket);
        ButterKnife.bind(this);
        // Callers must pass a "from" extra. A missing one makes this null, and the equals calls
        // below throw. Any other value leaves the container empty.
        String fromPage = getIntent().getStringExtra("from");
        // actionBar actions initialize
        tvFilterNAmeForActionBar = findViewById(R.id.tv_actionbar_filter_name);
        ivFilterBack = findViewById(R.id.iv_filter_back);
        iv_home = findViewById(R.id.back_home_action);
        iv_searchAction = findViewById(R.id.search_action);
        // actionBar actions
        ivFilterBack.setOnClickListener(view -> CheckOutBasketActivity.this.onBackPressed());
        iv_searchAction.setVisibility(View.GONE);
        iv_home.setVisibility(View.GONE);
        //switcher languages direction
        if (UserController.getLanguageKey().equals("ar")) {
            ivFilterBack.setRotation(180);
            // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // check if fragment application is add new addresses
        if(fromPage.equals("addnewAddress")) {
            // When it returns false, a permission request is pending and the rest of this step
            // continues in onRequestPermissionsResult; when it returns true it has shown the form.
            checkAndRequestPermission();
        }else if (fromPage.equals("ListAddresses")){
            tvFilterNAmeForActionBar.setText(getResources().getString(R.string.title_activity_user_addresses));
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The same "AddAddressesFragment" tag is used here, so a lookup by that tag finds
            // whichever of the two fragments is showing.
            ft.replace(R.id.check_out_container, new ListAddressForCheckOutFragment(),"AddAddressesFragment").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home menu item finishes the activity directly and skips any back-stack entries.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showFragment(Fragment fragment) {
        // The fragment's simple class name becomes its tag, for example "AddAddressesFragment" for
        // that class.
        String backStateName = fragment.getClass().getSimpleName();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.check_out_container, fragment, backStateName);
        // A null back-stack name means the entry can only be popped in order, for example by the
        // back arrow.
        ft.addToBackStack(null);
        // Does not throw when called after the state is saved, but then the transaction can be
        // lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends layout inflation in this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

public boolean checkAndRequestPermission() {

    List<String> listPermissionsNeeded = new ArrayList<>();
    for (String p : permissions) {
        int result = ContextCompat.checkSelfPermission(this, p);
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(p);
        }
    }
    if (!listPermissionsNeeded.isEmpty()) {
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
        return false;
    }

    // The broadcast goes out before the fragment is added, so only receivers that are already
    // registered get it.
    Intent intent = new Intent("addresses-check-list");
    intent.putExtra("fromFragment", "checkAddresses");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    CachePot.getInstance().push("from","check");
    tvFilterNAmeForActionBar.setText(getResources().getString(R.string.title_add_activity_user_addresses));
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(R.id.check_out_container, new AddAddressesFragment(),"AddAddressesFragment").commit();
    return true;
}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                HashMap<String, Integer> permissionResults = new HashMap<>();
                int deniedCount = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionResults.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }
                // Repeats the granted-path steps of checkAndRequestPermission, because the request
                // ran asynchronously and that call already returned false.
                if (deniedCount == 0) {
                    Intent intent = new Intent("addresses-check-list");
                    intent.putExtra("fromFragment", "checkAddresses");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    CachePot.getInstance().push("from","check");
                    tvFilterNAmeForActionBar.setText(getResources().getString(R.string.title_add_activity_user_addresses));
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.check_out_container, new AddAddressesFragment(),"AddAddressesFragment").commit();
                } else {
                    // On denial it only logs each permission and whether a rationale should be
                    // shown. False there usually means the user chose not to be asked again.
                    // Nothing is shown, so the container stays empty.
                    for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                        String permName = entry.getKey();
                        int permResult = entry.getValue();
                        Log.d("permissiona", permName + " : " + permResult);
                        //Manage permission once denied.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                            Log.d("permissiona", "ask again true");
                        } else {
                            Log.d("permissiona", "ask again false");
                        }
                    }
                }
        }
        // Reached for every request code, so any fragments' own permission results are still
        // delivered by the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
