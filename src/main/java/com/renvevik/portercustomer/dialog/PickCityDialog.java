/*
 * Makes the user pick a city from the areas stored in the local database and saves the chosen id
 * as the support location city. Areas are copied into CitiesModel items for CitiesSpinnerAdapter.
 * The spinner's selection listener writes the id into the selectedCITYID field, and the confirm
 * button saves that field through UserController and dismisses. Touching outside does not close
 * the dialog, but back still cancels it.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.CitiesSpinnerAdapter;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.model.CitiesModel;
import com.renvevik.portercustomer.model.CountryModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;
import java.util.List;

public class PickCityDialog {
    Activity currentActivity;
    DatabaseHandler db;
    Spinner spinner;
    Button confirm_btn;
    /**
     * Starts at 0 and is overwritten each time the spinner reports a selection; confirm reads
     * whatever value it holds at that moment.
     */
    int selectedCITYID ;
    public void showDialog(Activity activity, final List<CountryModel> list, int width){
        currentActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.pick_city_dialog);
        // Outside touches are ignored so a stray tap cannot skip the choice, but
        // setCancelable(true) still lets back close the dialog without saving.
        dialog.setCanceledOnTouchOutside(false);
        DatabaseHandler db = new DatabaseHandler(activity);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.TOP;
        wlp.y = 140;
        wlp.width = width;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);


        FrameLayout layout_dialog_filter = (FrameLayout)dialog.findViewById(R.id.layout_dialog_pick_city);
        spinner = dialog.findViewById(R.id.spinner);
        confirm_btn = dialog.findViewById(R.id.confirm_city);

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCITYID is an int, so this is its decimal digits: 0 becomes "0" if no
                // item was ever reported, and 17 becomes "17".
                String locationId = String.valueOf(selectedCITYID);

                // put id of selected location
                if (locationId != null) {
                    if (!locationId.isEmpty()) {
                        // The id is saved before the dismiss, so the value is already stored when
                        // the dialog closes.
                        UserController.saveSupportLocationCity(String.valueOf(selectedCITYID));
                        dialog.dismiss();
                    } else {
                        Log.d("locationSelected", "problem in added");
                    }
                } else {
                    Log.d("locationSelected", "problem in added");
                }

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_dialog_filter.setLayoutParams(params);

        // build the spinner entries from all stored areas
        final List<CitiesModel> cities = new ArrayList<>();
        // Each stored area becomes one CitiesModel with the same id and name, in the order the
        // database returns them.
        for (int i=0;i< db.getAllAreas().size();i++)
        {
            AreaModel areaModel = db.getAllAreas().get(i);

            CitiesModel citiesModel = new CitiesModel();
            citiesModel.setId(areaModel.getId());
            citiesModel.setName(areaModel.getName());
            cities.add(citiesModel);
        }

        CitiesSpinnerAdapter customSpinnerCitiesAdapter = new CitiesSpinnerAdapter(currentActivity, cities);
        spinner.setAdapter(customSpinnerCitiesAdapter);
        // A Spinner normally reports its initial item after the adapter is set, so with at least
        // one area the first one is selected without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The guard skips the lookup when no areas are stored, leaving selectedCITYID at
                // its previous value.
                if (cities.size() > 0){
                    CitiesModel cityModel = cities.get(position);
                    selectedCITYID = cityModel.getId();
                    Log.d("locationSelected",cityModel.getName());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (UserController.getLanguageKey().equals("ar")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        } else {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        dialog.show();
    }
}
