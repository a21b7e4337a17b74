/*
 * Shows a map screen with one trip button that toggles between start and stop. The first tap turns
 * the button red and relabels it; the next tap opens a non-cancelable dialog whose end button
 * resets the state and closes the activity. A map is only requested when Google Play services
 * report success, and the map delivered is stored in mMap.
 */
package com.renvevik.portercustomer.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @BindView(R.id.btn_trip_start) Button btnTripStartStop;

    /**
     * Only the values start and stop are checked; any other value makes a tap do nothing.
     */
    String buttonCheck = "start";

    @OnClick(R.id.btn_trip_start)
    public void onClick() {
        // Example: the first tap sees start, recolors the button and sets stop; the next tap sees
        // stop and only shows the dialog, leaving the state at stop until the dialog's end button
        // runs.
        if (buttonCheck.equals("start")) {
            btnTripStartStop.setBackgroundColor(getResources().getColor(R.color.colorRed));
            btnTripStartStop.setText(getResources().getString(R.string.stop_trip));
            buttonCheck = "stop";
        } else if (buttonCheck.equals("stop")) {
            statusDialog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.activity_map_details);
        ButterKnife.bind(this);
        // When Play services are unavailable the fragment is never asked for a map, so onMapReady
        // is not called and mMap stays null.
        if (googleService()) {
            // obtain the SupportMapFragment and get notified when the map is ready to be used.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * This callback is triggered when the map is ready to be used; the map is only stored here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Returns true only for SUCCESS; for a user-resolvable status it shows Play services' own
     * error dialog with request code 0, otherwise a short toast, and returns false in both cases.
     */
    public boolean googleService() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else if (googleApiAvailability.isUserResolvableError(status)) {
            googleApiAvailability.getErrorDialog(this, status, 0).show();
        } else {
            Toast.makeText(this, "can't connect to play service", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public void statusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View statusDialog = getLayoutInflater().inflate(R.layout.dialog_trip_status, null);
        Button btnEndTrip = statusDialog.findViewById(R.id.btn_dialog_status_trip_end);
        builder.setView(statusDialog);
        final AlertDialog statDialog = builder.create();
        btnEndTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes the activity right after, so the reset only matters while the
                // activity is still on screen.
                buttonCheck = "start";
                statDialog.dismiss();
                finish();

            }
        });
        // The animation style is set on the created dialog's window before show, so it applies
        // when the dialog appears.
        statDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        // Back presses and outside taps cannot dismiss it, so the end button is the only way out.
        statDialog.setCancelable(false);
        statDialog.show();
    }
}
