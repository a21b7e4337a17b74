/*
 * Lets the user enter a product name, price and supermarket for a scanned barcode, optionally take
 * a photo, and then opens CheckResultActivity with those values and the latest GPS coordinates.
 * onCreate sets up the views and picks right-to-left or left-to-right layout from the stored
 * language key. GPS updates start in onResume and stop in onPause. Between those calls,
 * onLocationChanged writes lat and lng, which the compare button reads later. Toolbar clicks come
 * in through the ButterKnife binding and are sent on by view id.
 */
package com.renvevik.portercustomer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.UserController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CheckProductActivity extends AppCompatActivity implements LocationListener {
    /**
     * Static reference to the running instance. onCreate sets it, and onDestroy clears it only if
     * it still points to this instance, so a newer instance's value is kept.
     */
    public static Activity checkProductActivity;
    String barcode;
    ConstraintLayout constraintLayout;
    EditText product_name;
    EditText price;
    EditText supermarket_name;
    Button compare_btn;
    LocationManager locationManager;
    ImageView imageButton;
    /**
     * Latest GPS fix as decimal strings. Both stay null until onLocationChanged first runs, and
     * the compare button forwards them unchanged, null included.
     */
    String lat,lng;

    protected LocationListener locationListener;

    /**
     * Filled by ButterKnife.bind in onCreate through CheckProductActivity_ViewBinding. They are
     * null before that call and after unbind.
     */
    @BindView(R.id.tv_actionbar_filter_name)
    TextView tvFilterNAmeForActionBar;

    @BindView(R.id.iv_filter_back)
    ImageView ivFilterBack;

    @BindView(R.id.back_home_action)
    ImageView ivHomeBack;


    /**
     * One handler for three toolbar views, dispatched by view id. An id added to the annotation
     * also needs a case here, or its click does nothing.
     */
    @OnClick({R.id.back_home_action, R.id.search_action, R.id.iv_filter_back})
    public void onclickToolbarActions(View view) {
        switch (view.getId()) {
            case R.id.back_home_action:
                Intent intent = new Intent(CheckProductActivity.this, HomeActivity.class);
                // CLEAR_TOP removes the activities above an existing HomeActivity in the task.
                // finish() also ends this screen, so returning home drops it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.search_action:
                startActivity(new Intent(CheckProductActivity.this, SearchActivity.class));
                break;
            case R.id.iv_filter_back:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_product);
        // Must run after setContentView, because the binding looks up views in the content just
        // set. tvFilterNAmeForActionBar is used a few lines below and depends on it.
        ButterKnife.bind(this);
        checkProductActivity = this;
        price = findViewById(R.id.compare_price_et);
        product_name = findViewById(R.id.compare_product_name_et);
        supermarket_name = findViewById(R.id.supermarket_name_et);
        constraintLayout = (ConstraintLayout) findViewById(R.id.compareLayout);
        imageButton=(ImageView)findViewById(R.id.imageButton);

        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.compare_screen_title));

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Fine location is requested only when it is not already granted. No result callback is
        // handled here, so updates begin in onResume once the permission check there passes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // With language key "ar", the back arrow is flipped and the window and the three inputs
        // switch to right-to-left. Any other key forces left-to-right.
        if(UserController.getLanguageKey().equals("ar")){
            ivFilterBack.setRotation(180);
            // setLayoutDirection needs API 17 (JELLY_BEAN_MR1). Below that level only the arrow
            // rotation is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                setEditTextRTL(price);
                setEditTextRTL(product_name);
                setEditTextRTL(supermarket_name);
            }
        }else{
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setEditTextLTR(price);
            setEditTextLTR(product_name);
            setEditTextLTR(supermarket_name);
        }
        // Barcode from the launching intent. It is null if the extra is absent and is forwarded
        // unchanged as product_barcode.
        barcode = getIntent().getStringExtra("barcode");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail Bitmap
                // under the result's "data" extra, which onActivityResult reads.
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera_intent, 300);
            }
        });
        compare_btn = (Button) findViewById(R.id.compare_btn);
        compare_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, price, supermarket, and only the first
                // empty one is reported. A value made only of spaces is not empty and passes.
                if (product_name.getText().toString().isEmpty() || product_name.getText().toString() == null)
                    Toast.makeText(CheckProductActivity.this, "empty product name", Toast.LENGTH_LONG).show();
                else {
                    if (price.getText().toString().isEmpty() || price.getText().toString() == null)
                        Toast.makeText(CheckProductActivity.this, "empty price ", Toast.LENGTH_LONG).show();
                    else {
                        if (supermarket_name.getText().toString().isEmpty() || supermarket_name.getText().toString() == null)
                            Toast.makeText(CheckProductActivity.this, "empty market name", Toast.LENGTH_LONG).show();
                        else {
                            // Reached only when all three fields are non-empty. These extra keys
                            // must match the ones CheckResultActivity reads.
                            Intent intent = new Intent(CheckProductActivity.this, CheckResultActivity.class);
                            intent.putExtra("product_barcode", barcode);
                            intent.putExtra("product_name", product_name.getText().toString());
                            intent.putExtra("product_price", price.getText().toString());
                            intent.putExtra("Latitude", lat);
                            intent.putExtra("Longitude", lng);
                            // product_details is always the same fixed string, not user input.
                            intent.putExtra("product_details", "وصف مؤقت من ساعى ");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // data is null when the camera is cancelled
        if (data != null && data.getExtras() != null && data.getExtras().get("data")!= null) {

            // The thumbnail replaces the button image. Padding is cleared so it fills the view,
            // and FIT_XY stretches it to the bounds without keeping the aspect ratio.
            Bitmap bitmap = (Bitmap)data.getExtras().get("data");
            imageButton.setPadding(0,0,0,0);
            imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
            imageButton.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen returns to the foreground. If GPS is off, the dialog is shown
        // again instead of requesting updates. With GPS on and permission granted, the 0 ms and 0
        // m minimums ask for every fix.
        if ( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            buildAlertMessageNoGps();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, this );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so GPS is not listened to while the screen is in the background.
        locationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkProductActivity == this) {
            checkProductActivity = null;
        }
    }
    /**
     * Sets right-to-left text and layout direction and right-aligns the text. setEditTextLTR below
     * does the same for left-to-right with left alignment.
     */
    private void setEditTextRTL(EditText text){
        text.setTextDirection(View.TEXT_DIRECTION_RTL);
        text.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        text.setGravity(Gravity.RIGHT);

    }
    private void setEditTextLTR(EditText text){
        text.setTextDirection(View.TEXT_DIRECTION_LTR);
        text.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        text.setGravity(Gravity.LEFT);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * setCancelable(false) means only the buttons close the dialog. "Yes" opens the system
     * location settings, and "No" just closes it, leaving lat and lng as they were.
     */
    private void buildAlertMessageNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage( "Your GPS seems to be disabled, do you want to enable it?" )
                .setCancelable( false )
                .setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id ) {
                        startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton( "No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id ) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onLocationChanged(final Location location) {

        // Each fix overwrites both strings with Java's double text, for example 24.7136 becomes
        // "24.7136".
        lat= String.valueOf(location.getLatitude());
        lng= String.valueOf(location.getLongitude());
    }

    @Override
    public void onProviderDisabled(final String provider) {
        // The provider callbacks only log under the tag "Latitude" and never change lat or lng.
        Log.d("Latitude","disable");
    }

    @Override
    public void onProviderEnabled(final String provider) {
        Log.d("Latitude","enable");
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        Log.d("Latitude","status");
    }
}
