package com.renvevik.portercustomer.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * Lets the user pick the address's point on a map of the chosen city; sends it as "map-message".
 */
public class MapChooseLocationDialogFragment extends DialogFragment {

    String cityTranslation;
    String cityId;
    String cityName;

    public MapChooseLocationDialogFragment(String cityTranslation, String cityId, String cityName) {
        this.cityTranslation = cityTranslation;
        this.cityId = cityId;
        this.cityName = cityName;
    }
}
