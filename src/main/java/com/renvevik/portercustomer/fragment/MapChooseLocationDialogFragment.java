package com.renvevik.portercustomer.fragment;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvevik.portercustomer.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick the address's point on a map of the chosen city; sends it as "map-message".
 * The point starts at the city (its geocoder name); a tap on the map moves it, and the submit
 * button sends it with the extras "lat" and "lng". Without Play services there is no map, and
 * submit sends the start point.
 */
public class MapChooseLocationDialogFragment extends DialogFragment implements OnMapReadyCallback {

    String cityTranslation;
    String cityId;
    String cityName;
    double lat = 0;
    double lng = 0;
    Marker marker;

    // The system makes the dialog again with this one after a rotation; the city is in the arguments.
    public MapChooseLocationDialogFragment() {
    }

    public MapChooseLocationDialogFragment(String cityTranslation, String cityId, String cityName) {
        Bundle city = new Bundle();
        city.putStringArray("city", new String[]{cityTranslation, cityId, cityName});
        setArguments(city);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] city = getArguments().getStringArray("city");
        cityTranslation = city[0];
        cityId = city[1];
        cityName = city[2];
        View view = inflater.inflate(R.layout.dialog_map_chose_location, container, false);
        startPoint();
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
            mapFragment.getMapAsync(this);
        }
        view.findViewById(R.id.submit_dialog_btn).setOnClickListener(v -> {
            Intent intent = new Intent("map-message");
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismiss();
        });
        return view;
    }

    private void startPoint() {
        try {
            List<Address> found = new Geocoder(getActivity(), Locale.ENGLISH).getFromLocationName(cityTranslation, 1);
            if (found != null && !found.isEmpty()) {
                lat = found.get(0).getLatitude();
                lng = found.get(0).getLongitude();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng point = new LatLng(lat, lng);
        marker = googleMap.addMarker(new MarkerOptions().position(point).title(cityName));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 12));
        googleMap.setOnMapClickListener(latLng -> {
            lat = latLng.latitude;
            lng = latLng.longitude;
            marker.setPosition(latLng);
        });
    }
}
