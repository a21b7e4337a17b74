/*
 * Collects a customer's address (contact name, address title, street text, email, phone, country,
 * city and a map point) and sends it to the server as either a new or an updated address. On start
 * it loads the countries, then the cities of the first country, and fills the two spinners with
 * them. A map point picked later arrives through a local broadcast and is stored in lat and lng.
 * Submitting checks in this order: empty fields, the map point, the field patterns, the email and
 * the phone, and only then chooses the add or update request by status. The Volley callbacks
 * restore the form on failure and on success notify other screens by broadcast; in the checkout
 * case they reload the address list and close the activity.
 */
package com.renvevik.portercustomer.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.adapter.CitiesSpinnerAdapter;
import com.renvevik.portercustomer.adapter.CountriesSpinnerAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.model.CitiesModel;
import com.renvevik.portercustomer.model.CountryModel;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.github.kimkevin.cachepot.CachePot;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode is fixed in onActivityCreated: any arguments bundle means edit and none means add. The
 * request callbacks are fields rebuilt by initVolleyCallback, and each Api takes one of them when
 * it is constructed.
 */
public class AddAddressesFragment extends Fragment {
  /**
   * Request code used by checkAndRequestPermissions, which asks for fine location only;
   * onRequestPermissionsResult reacts only to PERMISSION_REQUEST_CODE, so results under this code
   * go straight to super.
   */
  public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
  /**
   * Request code for the combined fine and coarse request in checkAndRequestPermission; a result
   * under it with no denials opens the map dialog.
   */
  private static final int PERMISSION_REQUEST_CODE = 1020;

  @BindView(R.id.et_address_name)
  EditText etAddressName;

  @BindView(R.id.et_address_address)
  EditText etAddress;

  @BindView(R.id.et_address_email)
  EditText etEmail;

  @BindView(R.id.et_address_phone)
  EditText etPhone;

  @BindView(R.id.spinnder_countery)
  Spinner spinnerCountery;

  @BindView(R.id.spinnder_city)
  Spinner spinnerCity;

  @BindView(R.id.et_name)
  EditText etName;

  @BindView(R.id.ll_add_addess_body)
  LinearLayout body;

  @BindView(R.id.btn_address_submit)
  Button btnSubmit;

  @BindView(R.id.loading_avi)
  AVLoadingIndicatorView loadingAVI;

  /**
   * Hold the CitiesModel and CountryModel items appended by the cities and countries callbacks.
   * The selection methods cast by position, so a spinner position must index the same list its
   * adapter was built from.
   */
  List<Object> cityList = new ArrayList<>();
  List<Object> counteryList = new ArrayList<>();
  /**
   * Set to the activity in onActivityCreated; the countries callback builds its adapter from it.
   */
  Context mContext;
  String TAG = "AddAddressesFragment";
  AwesomeValidation mAwesomeValidation;
  /**
   * Display name of a city in the current language. The cities callback leaves it at the last
   * parsed city until spinnerCityItemSelected replaces it, and it is passed to the map dialog.
   */
  private String localeCityName;
  /**
   * Both location permissions, checked one by one in checkAndRequestPermission.
   */
  private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
  Api countriesApi;
  Api citiesApi;

  /**
   * Selected country and city ids as strings. Empty means nothing is chosen and blocks submission;
   * edit mode preloads both from the arguments.
   */
  String country = "";
  String city = "";
  /**
   * Chosen map point. A 0 in either coordinate counts as no location, and submit then opens the
   * map picker instead of sending.
   */
  double lat = 0;
  double lng = 0;

  /**
   * Address id sent with the request and parsed with Integer.valueOf at submit; it stays "0" when
   * adding and takes the edited address id in edit mode.
   */
  String id = "0";

  /**
   * Filled by the list callback from the server's address array and carried in the checkout
   * broadcast.
   */
  ArrayList<AddressModel> addressesList;
  Api addressApi;
  Api addAddressApi;
  Api editeAddressApi;

  IResult mResultAddressCallback = null;
  /**
   * Mode switch read at submit: an empty value sends addNewAddresse, and "edite" sends
   * updateNewAddresse.
   */
  String status = "";

  IResult mResultCallback = null;
  IResult mResultEditeCallback = null;
  IResult mResultcountriesCallback = null;
  IResult mResultcitiesCallback = null;
  /**
   * Translation name (android_name) of the selected city. It stays empty until a city is selected
   * and is passed to the map dialog.
   */
  String mCityName = "";

  public AddAddressesFragment() {
    // Required empty public constructor
  }

  /**
   * Packs an existing address into the argument bundle so onActivityCreated can prefill the form;
   * lat and lng travel as doubles and the two ids as strings. The bundle is attached even when
   * addressModel is null, and onActivityCreated treats any bundle as edit mode.
   */
  public static AddAddressesFragment newInstance(AddressModel addressModel) {
    AddAddressesFragment fragment = new AddAddressesFragment();
    Bundle args = new Bundle();
    if (null != addressModel) {
      args.putString("email", addressModel.getEmail());
      args.putString("address_name", addressModel.getAddressName());
      args.putString("name", addressModel.getName());
      args.putString("address", addressModel.getAddress());
      args.putString("id", String.valueOf(addressModel.getId()));
      args.putString("user_id", String.valueOf(addressModel.getUserId()));
      args.putString("mobile", addressModel.getMobile());
      args.putDouble("lat", addressModel.getLat());
      args.putDouble("lng", addressModel.getLng());
      args.putString("country", addressModel.getCountry());
      args.putString("city", addressModel.getCity());
    }


    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_add_addresses, container, false);
    // Binding must come before the direction setup below, which uses the bound body view.
    ButterKnife.bind(this, view);

    // For the "ar" language key, the decor view of the whole host window switches to
    // right-to-left, not only this fragment, and the form's text direction follows. Every other
    // key forces left-to-right.
    if (UserController.getLanguageKey().equals("ar")) {
      getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      body.setTextDirection(View.TEXT_DIRECTION_RTL);
    } else {
      getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      body.setTextDirection(View.TEXT_DIRECTION_LTR);
    }
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Kept for the countries callback, which builds its spinner adapter from it.
    mContext = getActivity();
    // Registered here and unregistered in onDestroyView. The map picker's "map-message" broadcast
    // lands in mMessageMapReceiver and fills lat and lng.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mMessageMapReceiver, new IntentFilter("map-message"));

    // Any arguments bundle, even one without address fields, selects edit mode. The add branch
    // runs only when the fragment has no arguments, as with the public constructor.
    if (getArguments() != null) {
      status = "edite";

      Log.d("editeModel", String.valueOf(status));
      String editeFragment = getArguments().getString("fromFragment");
      String editId = getArguments().getString("id");
      String editName = getArguments().getString("address_name");
      String editNameC = getArguments().getString("name");
      String email = getArguments().getString("email");
      String address = getArguments().getString("address");
      double editLat = getArguments().getDouble("lat");
      double editLng = getArguments().getDouble("lng");

      String editCountery = getArguments().getString("country");
      String editcity = getArguments().getString("city");
      String mobile = getArguments().getString("mobile");
      String userId = getArguments().getString("user_id");
      //this for edite case
      lat = editLat;
      lng = editLng;

      country = editCountery;
      city = editcity;
      id = editId;

      Log.d("editeModel", String.valueOf(editId));
      Log.d("editeModelm", String.valueOf(mobile));
      if (editeFragment != null) {
        if (editeFragment.equals("AddAddressesFragmentCreated")) {
        }
      }

      etPhone.setText(mobile);
      etName.setText(editNameC);
      etEmail.setText(email);
      etAddressName.setText(editName);
      etAddress.setText(address);
    } else {
      Log.d(TAG, "Fragment created without arguments");
      Log.d(TAG, "Reading User data from Shared Preferences");

      // In add mode the contact fields come from the stored user profile; the address title and
      // street text stay blank.
      UserModel userModel = UserController.getUserData();

      if (userModel != null) {
        Log.d(TAG, "Fragment created without arguments");

        etName.setText(userModel.getName());
        String mobile;

        // A phone stored with the "+966" prefix is rewritten by dropping those four characters and
        // adding a leading 0. For example, "+966501234567" becomes "0501234567", which is the form
        // mobileCheck accepts.
        if (userModel.getPhone1().startsWith("+966")) {
          mobile = "0" + userModel.getPhone1().substring(4);
        } else {
          mobile = userModel.getPhone1();
        }

        Log.d("editeModelmo", String.valueOf(mobile));
        etPhone.setText(mobile);
        etEmail.setText(userModel.getEmail());

        Log.d("editeModelm", String.valueOf(userModel.getPhone1()));
      } else {
        Log.e(TAG, "userModel is NULL, Shared Preference error");
      }
    }

    // The callbacks must exist before any Api is created, because each Api receives the callback
    // field's current value at construction.
    initVolleyCallback();
    // Starts the loading chain: countries load first, and their success callback then requests the
    // cities of the first country.
    countriesApi = new Api(mResultcountriesCallback, getActivity());
    countriesApi.getCountry("get ");

    // Binds the still-empty list so the spinner has an adapter at once; the countries callback
    // replaces it when data arrives.
    CountriesSpinnerAdapter adapter = new CountriesSpinnerAdapter(getActivity(), counteryList);
    spinnerCountery.setAdapter(adapter);
  }

  @Override
  public void onDestroyView() {
    // Pairs with the registration in onActivityCreated, so map broadcasts stop reaching this
    // fragment once its view is gone.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageMapReceiver);
    super.onDestroyView();
  }

  /**
   * Stores the id of the country at this spinner position in country. It does nothing while the
   * list is empty, and the cast needs every list item to be a CountryModel.
   */
  public void spinnerItemSelected(Spinner spinner, int position) {
    if (counteryList.size() > 0) {
      CountryModel item = (CountryModel) counteryList.get(position);

      country = String.valueOf(item.getId());
    }
  }

  /**
   * Records three values for the chosen city: its id for the request, plus its translation name
   * and display name, which both go to the map dialog.
   */
  public void spinnerCityItemSelected(Spinner spinner, int position) {
    if (cityList.size() > 0) {
      CitiesModel cityObj = (CitiesModel) cityList.get(position);
      city = String.valueOf(cityObj.getId());
      mCityName = cityObj.getTranslation();
      localeCityName = cityObj.getName();
    }
  }

  /**
   * Accepts only a ten-character number starting with "05". For example, "0551234567" passes,
   * while "551234567" and "+966551234567" fail.
   */
  public boolean mobileCheck(String mobile) {
    Boolean numValid = false;
    if (mobile.startsWith("05") && mobile.length() == 10) {
      return true;
    }
    return numValid;
  }

  /**
   * Handles both buttons. The map button always goes to the location picker, and submit falls back
   * to the picker when no location is set.
   */
  @OnClick({R.id.btn_address_submit, R.id.btn_choose_map_location})
  public void onClick(View view) {
    int id1 = view.getId();
    if (id1 == R.id.btn_address_submit) {
      // First gate: all five text fields, the city and the country must be non-empty. Otherwise
      // the empty-field rules mark the blank fields and a toast asks for data.
      if (!etName.getText().toString().equals("") && !etAddress.getText().toString().equals("") && !etAddressName.getText().toString().equals("") &&
          !etPhone.getText().toString().equals("") && !etEmail.getText().toString().equals("") && !city.equals("") && !country.equals("")) {

        // Second gate: a location must exist, either from the edit arguments or from the map
        // broadcast. Without one the picker opens and a toast asks the user to pick an address.
        if (lat != 0 && lng != 0) {
          // The validation object is rebuilt on each attempt with pattern rules for the non-empty
          // fields, which at this point means all five.
          InitializeValidation();
          mAwesomeValidation.validate();

          if (mAwesomeValidation.validate()) {
            // After the pattern rules pass, the email must also fully match
            // Constants.EMAIL_ADDRESS_PATTERN and the phone must pass mobileCheck; each failure
            // shows its own toast.
            if (checkEmail(etEmail.getText().toString())) {
              if (mobileCheck(etPhone.getText().toString())) {
                AddressModel addressModel = new AddressModel();
                addressModel.setAddress(etAddress.getText().toString());
                addressModel.setName(etName.getText().toString());
                addressModel.setAddressName(etAddressName.getText().toString());
                addressModel.setEmail(etEmail.getText().toString());
                addressModel.setMobile(etPhone.getText().toString());
                addressModel.setCountry(country);
                addressModel.setCity(city);
                addressModel.setLat(lat);
                addressModel.setLng(lng);
                // Integer.valueOf needs id to be numeric: "0" when adding, otherwise the edited
                // address id.
                addressModel.setId(Integer.valueOf(id));

                initVolleyCallback();
                // Status chooses the request, add for an empty status and update for "edite"; both
                // send the stored token.
                if (status.equals("")) {
                  initVolleyCallback();
                  addAddressApi = new Api(mResultCallback, getActivity());
                  addAddressApi.addNewAddresse("post", UserController.getTokenKey(), addressModel);
                } else if (status.equals("edite")) {
                  initVolleyCallback();
                  editeAddressApi = new Api(mResultEditeCallback, getActivity());
                  editeAddressApi.updateNewAddresse("post", UserController.getTokenKey(), addressModel);
                }
                // Hides the form and shows the loader while the request runs; the error callbacks
                // bring the form back.
                body.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                loadingAVI.setVisibility(View.VISIBLE);
                loadingAVI.smoothToShow();

              } else {
                try {
                  // Fragment.getResources throws IllegalStateException once the fragment is
                  // detached, so the toast is skipped instead of crashing when a callback arrives
                  // late.
                  Toast.makeText(getActivity(), getResources().getString(R.string.vaild_mobile), Toast.LENGTH_SHORT).show();

                } catch (IllegalStateException ex) {
                  ex.printStackTrace();
                }
              }
            } else {
              try {
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();

              } catch (IllegalStateException ex) {
                ex.printStackTrace();
              }
            }
          }
        } else {
          opensPickAddressDialog();
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.pick_address), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
        }

      } else {
        // Only blank fields get a rule here, so validate marks exactly those fields with the
        // empty-field message.
        InitializeEmptyValidation();
        mAwesomeValidation.validate();
        try {
          Toast.makeText(getActivity(), getResources().getString(R.string.enter_data), Toast.LENGTH_SHORT).show();

        } catch (IllegalStateException ex) {
          ex.printStackTrace();
        }

      }

    } else if (id1 == R.id.btn_choose_map_location) {
      opensPickAddressDialog();
    }
  }

  /**
   * When fine location is granted, checkAndRequestPermissions has already scheduled the map dialog
   * before GPS is checked, and a disabled GPS adds the settings prompt on top. When it is not
   * granted, a request has just been made, and checkAndRequestPermission then checks both location
   * permissions and requests any missing one under PERMISSION_REQUEST_CODE.
   */
  private void opensPickAddressDialog() {

    if (checkAndRequestPermissions()) {
      LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
      // Check GPS is enabled
      if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        buildAlertMessageNoGps();
      }
    } else {
      checkAndRequestPermission();
    }

  }

  /**
   * Non-cancellable prompt: yes opens the system location settings screen and no just closes the
   * dialog; nothing here rechecks GPS afterwards.
   */
  private void buildAlertMessageNoGps() {

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(getResources().getString(R.string.gps))
        .setCancelable(false)
        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
          }
        })
        .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
          }
        });
    final AlertDialog alert = builder.create();
    alert.show();

  }


  /**
   * Receives the map picker's "map-message" broadcast. A missing extra yields 0, which the submit
   * check treats as no location.
   */
  public BroadcastReceiver mMessageMapReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      lat = intent.getDoubleExtra("lat", 0);
      lng = intent.getDoubleExtra("lng", 0);

      Log.d("locatnew", String.valueOf(lat));
      Log.d("locatnew", String.valueOf(lng));
    }
  };

  /**
   * Reads the fromFragment extra. Only for "EditeAddressesListFragment" does it pop the
   * "editeModel" entry from CachePot; the other values leave CachePot untouched.
   */
  public BroadcastReceiver mMessageAddressRecyReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String stringExtra = intent.getStringExtra("fromFragment");
      if (stringExtra != null) {
        if (!stringExtra.equals("checkAddresses")) {
          if (stringExtra.equals("EditeAddressesListFragment")) {
            AddressModel getEditeModel = (AddressModel) CachePot.getInstance().pop("editeModel");
          } else if (stringExtra.equals("AddAddressesFragmentCreated")) {
          }
        }
      }


    }
  };

  /**
   * Uses matches rather than find, so the whole string must fit Constants.EMAIL_ADDRESS_PATTERN,
   * not just part of it.
   */
  private boolean checkEmail(String email) {
    Pattern p = Constants.EMAIL_ADDRESS_PATTERN;
    Matcher m = p.matcher(email);

    return m.matches();
  }

  /**
   * Requests fine location under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false when it is
   * missing. When it is already granted, it shows a non-cancellable progress dialog, starts a
   * two-second timer that opens the map dialog, and returns true.
   */
  private boolean checkAndRequestPermissions() {
    int wcLoc = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
    List<String> listPermissionsNeeded = new ArrayList<>();
    if (wcLoc != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    if (!listPermissionsNeeded.isEmpty()) {
      ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
      return false;
    }
    final ProgressDialog progress = new ProgressDialog(getContext());
    progress.setMessage("Please wait..");
    progress.setCancelable(false);
    progress.show();
    // CountDownTimer(2000, 1000) ticks about once a second. The n counter lets only the first tick
    // open the map dialog, and onFinish at two seconds closes the progress dialog.
    new CountDownTimer(2000, 1000) {
      int n = 0;

      public void onTick(long millisUntilFinished) {
        if (n == 0) {
          n++;
          // The map dialog receives the selected city's translation name, id and display name as
          // they stand at this moment, so it may get empty or preloaded values before any city is
          // chosen.
          MapChooseLocationDialogFragment dialogFragment = new MapChooseLocationDialogFragment(mCityName, city, localeCityName);
          dialogFragment.show(getFragmentManager(), null);
        }

      }

      public void onFinish() {
        n = 0;
        progress.cancel();
      }

    }.start();

    return true;
  }

  /**
   * Checks both entries of permissions and requests all missing ones together under
   * PERMISSION_REQUEST_CODE, returning false. When none is missing it starts the map dialog at
   * once.
   */
  public boolean checkAndRequestPermission() {
    List<String> listPermissionsNeeded = new ArrayList<>();
    for (String p : permissions) {
      int result = ContextCompat.checkSelfPermission(getActivity(), p);
      if (result != PackageManager.PERMISSION_GRANTED) {
        listPermissionsNeeded.add(p);
      }
    }

    if (!listPermissionsNeeded.isEmpty()) {
      ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray
          (new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);

      return false;
    }

    //Else ...all permission granted
    startDialog();
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


    // Only results for PERMISSION_REQUEST_CODE are handled here. A grant value of -1 is
    // PackageManager.PERMISSION_DENIED, and the denied names are collected in perms.
    if (requestCode == PERMISSION_REQUEST_CODE) {
      HashMap<String, Integer> perms = new HashMap<String, Integer>();
      int denyCounter = 0;
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == (-1)) {
          perms.put(permissions[i], grantResults[i]);
          denyCounter++;
        }
      }
      // The map dialog opens only when no permission in this result was denied. With any denial,
      // the denied names are only logged, together with whether the system would still show a
      // rationale.
      if (denyCounter == 0) {
        startDialog();
      } else {
        // Loop on each denied permission.
        for (Map.Entry<String, Integer> entry : perms.entrySet()) {
          String permName = entry.getKey();
          Log.d("permissiona", entry.getKey() + " : " + String.valueOf(entry.getValue()));
          // shouldShowRequestPermissionRationale is true while "never ask again" is not checked
          if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permName)) {
            Log.d("permissiona", "ask again true");
          } else {
            Log.d("permissiona", "ask again false");
          }
        }
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Same progress-and-timer sequence as in checkAndRequestPermissions, used once a check or a
   * permission result shows both permissions granted.
   */
  private void startDialog() {

    final ProgressDialog progress = new ProgressDialog(getActivity());
    progress.setMessage("Please wait..");
    progress.setCancelable(false);
    progress.show();
    new CountDownTimer(2000, 1000) {
      int n = 0;

      public void onTick(long millisUntilFinished) {
        if (n == 0) {
          n++;
          MapChooseLocationDialogFragment dialogFragment = new MapChooseLocationDialogFragment(mCityName, city, localeCityName);
          dialogFragment.show(getFragmentManager(), null);
        }

      }

      public void onFinish() {
        n = 0;
        progress.cancel();
      }

    }.start();

  }

  /**
   * Rebuilds all four request callbacks. Each Api keeps the reference it is given, so this must
   * run before creating the Api objects that should use these callbacks.
   */
  void initVolleyCallback() {
    // Add-address result: shows a toast, then follows either the checkout path or the address-list
    // broadcast.
    mResultCallback = new IResult() {
      @Override
      public void notifySuccess(String requester, String response) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON post" + response);
        try {
          Toast.makeText(getActivity(), getResources().getString(R.string.succesfully_added), Toast.LENGTH_SHORT).show();

        } catch (IllegalStateException ex) {
          ex.printStackTrace();
        }

        //this for back form cart case after add address
        if (CachePot.getInstance().pop("from") != null) {
          initAddressVolleyCallback("checkout", response);
          addressApi = new Api(mResultAddressCallback, getActivity());
          addressApi.addressesList("post", UserController.getTokenKey());
          //this for broadcast
          Log.d("broadcast", "sent");

          getActivity().finish();

        } else {
          //this for addresses list case
          Intent bintent = new Intent("addresses-fragment");
          bintent.putExtra("fromFragment", "AddAddressesFragment");
          LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(bintent);
        }
      }

      @Override
      public void notifyError(String requester, VolleyError error) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON postThat didn't work!");
        Log.d(TAG, String.valueOf(error.getMessage()));
        loadingAVI.smoothToHide();
        loadingAVI.setVisibility(View.GONE);
        body.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        // TimeoutError and NoConnectionError are tested before NetworkError because Volley's
        // NoConnectionError is a subclass of NetworkError and would otherwise fall into that
        // branch.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
          Log.d(TAG, "Error: NoConnectionError TimeoutError");
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }

        } else if (error instanceof AuthFailureError) {
          // A rejected token ends the session: the stored user data is cleared and the login
          // screen replaces this activity.
          UserController.clearLoggedUserData();
          startActivity(new Intent(getActivity(), LoginActivity.class));
          getActivity().finish();
          Log.d(TAG, "Error: AuthFailureError");
        } else if (error instanceof ServerError) {
          Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
          Log.d(TAG, "Error: ServerError");
        } else if (error instanceof NetworkError) {
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
          Log.d(TAG, "Error: NetworkError");
        } else if (error instanceof ParseError) {
          Log.d(TAG, "Error: ParseError");
        }

      }
    };
    // Countries result: each element's id and country fields become a CountryModel appended to
    // counteryList.
    mResultcountriesCallback = new IResult() {
      @Override
      public void notifySuccess(String requester, String response) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON post" + response);

        try {
          // A response that is not a JSON array, or an element missing id or country, throws
          // JSONException. The items added up to that point stay in the list, and neither the
          // adapter nor the cities request follows.
          JSONArray array = new JSONArray(response);
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            int id = object.getInt("id");
            String name = object.getString("country");

            CountryModel model = new CountryModel();
            model.setId(id);
            model.setName(name);
            counteryList.add(model);

          }
          CountriesSpinnerAdapter adapter = new CountriesSpinnerAdapter(mContext, counteryList);
          spinnerCountery.setAdapter(adapter);

          // Cities are fetched only for the first country; an empty array means no city request is
          // made.
          if (counteryList.size() > 0) {
            CountryModel object = (CountryModel) counteryList.get(0);
            int id = object.getId();
            citiesApi = new Api(mResultcitiesCallback, getActivity());
            citiesApi.getCities("get ", String.valueOf(id));
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void notifyError(String requester, VolleyError error) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON postThat didn't work!");
        Log.d(TAG, String.valueOf(error.getMessage()));
        loadingAVI.smoothToHide();
        loadingAVI.setVisibility(View.GONE);
        body.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
          Log.d(TAG, "Error: NoConnectionError TimeoutError");
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
        } else if (error instanceof AuthFailureError) {
          Log.d(TAG, "Error: AuthFailureError");
        } else if (error instanceof ServerError) {
          Log.d(TAG, "Error: ServerError");
        } else if (error instanceof NetworkError) {
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
          Log.d(TAG, "Error: NetworkError");
        } else if (error instanceof ParseError) {
          Log.d(TAG, "Error: ParseError");
        }

      }
    };
    // Cities result: each element supplies an id, Arabic and English names and android_name, and
    // the language key chooses which name is displayed.
    mResultcitiesCallback = new IResult() {
      @Override
      public void notifySuccess(String requester, String response) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d("citiestag", "Volley JSON post" + response);

        try {
          JSONArray array = new JSONArray(response);
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            int id = object.getInt("id");
            String name_ar = object.getString("city_ar");
            String name_en = object.getString("city_en");
            String trans = object.getString("android_name");

            Log.d("checkcity", name_ar + " : " + trans);
            CitiesModel model = new CitiesModel();
            model.setId(id);
            if (UserController.getLanguageKey().equals("ar")) {
              model.setName(name_ar);
              // localeCityName is overwritten for every city, so after the loop it holds the last
              // city's name until a selection replaces it.
              localeCityName = name_ar;
            } else {
              model.setName(name_en);
              localeCityName = name_en;
            }
            Log.d("checkcity", name_ar + " : locale : " + localeCityName);
            model.setTranslation(trans);
            cityList.add(model);

          }
          // The adapter is rebuilt over cityList only after the whole array has parsed.
          CitiesSpinnerAdapter adapter = new CitiesSpinnerAdapter(getActivity(), cityList);
          spinnerCity.setAdapter(adapter);

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void notifyError(String requester, VolleyError error) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON postThat didn't work!");
        Log.d(TAG, String.valueOf(error.getMessage()));
        loadingAVI.smoothToHide();
        loadingAVI.setVisibility(View.GONE);
        body.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
          Log.d(TAG, "Error: NoConnectionError TimeoutError");
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
        } else if (error instanceof AuthFailureError) {
          Log.d(TAG, "Error: AuthFailureError");
        } else if (error instanceof ServerError) {
          Log.d(TAG, "Error: ServerError");
        } else if (error instanceof NetworkError) {
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
          Log.d(TAG, "Error: NetworkError");
        } else if (error instanceof ParseError) {
          Log.d(TAG, "Error: ParseError");
        }

      }
    };

    //this for edite case
    mResultEditeCallback = new IResult() {
      // Update result: shows a toast and sends the same "addresses-fragment" broadcast as the add
      // path. The loader hides, but the form stays hidden.
      @Override
      public void notifySuccess(String requester, String response) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON post" + response);
        //this for toast
        try {
          Toast.makeText(getActivity(), getResources().getString(R.string.succesfully_updated), Toast.LENGTH_SHORT).show();

        } catch (IllegalStateException ex) {
          ex.printStackTrace();
        }

        Intent bintent = new Intent("addresses-fragment");
        bintent.putExtra("fromFragment", "AddAddressesFragment");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(bintent);

        loadingAVI.smoothToHide();
        loadingAVI.setVisibility(View.GONE);
      }

      @Override

      public void notifyError(String requester, VolleyError error) {
        // Failures restore the form and follow the same error order as the add callback, including
        // the return to login on AuthFailureError.
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON postThat didn't work!");
        loadingAVI.smoothToHide();
        loadingAVI.setVisibility(View.GONE);
        body.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);

        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
          Log.d(TAG, "Error: NoConnectionError TimeoutError");
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }

        } else if (error instanceof AuthFailureError) {
          UserController.clearLoggedUserData();
          startActivity(new Intent(getActivity(), LoginActivity.class));
          getActivity().finish();
          Log.d(TAG, "Error: AuthFailureError");
        } else if (error instanceof ServerError) {
          Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
          Log.d(TAG, "Error: ServerError");
        } else if (error instanceof NetworkError) {
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
          Log.d(TAG, "Error: NetworkError");
        } else if (error instanceof ParseError) {
          Log.d(TAG, "Error: ParseError");
        }
      }
    };

  }

  //this for backto cart case
  void initAddressVolleyCallback(String checkoutCase, String addIdNew) {

    // Builds the list callback for the checkout path: checkoutCase decides whether a broadcast
    // goes out, and addIdNew is the add response passed on as the new address id. The application
    // context is captured now so the final broadcast does not depend on the fragment still being
    // attached when the response arrives.
    final Context appContext = getActivity().getApplicationContext();
    // A fresh list on each setup keeps results from an earlier request out of the broadcast.
    addressesList = new ArrayList<>();
    mResultAddressCallback = new IResult() {
      @Override
      public void notifySuccess(String requester, String response) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON post" + response);

        try {

          // Each element becomes an AddressModel, with address_title stored through setName. A
          // missing field throws JSONException, and then no broadcast is sent.
          JSONArray array = new JSONArray(response);
          for (int i = 0; i < array.length(); i++) {
            org.json.JSONObject object = array.getJSONObject(i);

            int id = object.getInt("id");
            String address_name = object.getString("address_title");
            String email = object.getString("email");
            String mobile = object.getString("mobile");
            String address = object.getString("address");
            String city = object.getString("city");
            String country = object.getString("country");
            double lat = object.getDouble("lat");
            double lng = object.getDouble("lng");
            int user_id = object.getInt("user_id");

            AddressModel addrModel = new AddressModel();
            addrModel.setId(id);
            addrModel.setAddress(address);
            addrModel.setName(address_name);
            addrModel.setEmail(email);
            addrModel.setMobile(mobile);
            addrModel.setCountry(country);
            addrModel.setCity(city);
            addrModel.setLat(lat);
            addrModel.setLng(lng);
            addrModel.setUserId(user_id);
            addressesList.add(addrModel);
          }
          // Only a checkoutCase starting with "checkout" sends the "add_address" broadcast,
          // carrying the full list, the new address id and the case tag.
          if (checkoutCase.startsWith("checkout")) {
            Intent cartIntent = new Intent("add_address");
            cartIntent.putParcelableArrayListExtra("addresses", addressesList);
            cartIntent.putExtra("addressID", addIdNew);
            cartIntent.putExtra("case", "add_address");
            Log.d("broadcast", "size on fragment: " + String.valueOf(addressesList.size()));
            // setPackage limits delivery of this system-wide broadcast to receivers inside this
            // app's own package.
            cartIntent.setPackage(appContext.getPackageName());
            appContext.sendBroadcast(cartIntent);
          }
          int size = addressesList.size();
          loadingAVI.smoothToHide();
          loadingAVI.setVisibility(View.GONE);

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void notifyError(String requester, VolleyError error) {
        Log.d(TAG, "Volley requester " + requester);
        Log.d(TAG, "Volley JSON postThat didn't work!");
        loadingAVI.smoothToHide();
        loadingAVI.setVisibility(View.GONE);
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
          Log.d(TAG, "Error: NoConnectionError TimeoutError");
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
        } else if (error instanceof AuthFailureError) {
          Log.d(TAG, "Error: AuthFailureError");
          UserController.clearLoggedUserData();
          startActivity(new Intent(getActivity(), LoginActivity.class));
          getActivity().finish();
        } else if (error instanceof ServerError) {
          Log.d(TAG, "Error: ServerError");
          Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
          try {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

          } catch (IllegalStateException ex) {
            ex.printStackTrace();
          }
          Log.d(TAG, "Error: NetworkError");
        } else if (error instanceof ParseError) {
          Log.d(TAG, "Error: ParseError");
        }
      }
    };
  }

  //this for validation in edit text
  public void InitializeValidation() {
    // BASIC style marks each failing field with its message. Rules are added only for non-empty
    // fields.
    mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    // Email gets the platform Patterns.EMAIL_ADDRESS rule here, and checkEmail later also requires
    // a match with Constants.EMAIL_ADDRESS_PATTERN.
    if (!etEmail.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_email, android.util.Patterns.EMAIL_ADDRESS, R.string.validation_email_msg);

    if (!etName.getText().toString().isEmpty()) {
      mAwesomeValidation.addValidation(getActivity(), R.id.et_name, "^.{1,}[A-Za-z\u0621-\u064a]+(([\',. -][A-Za-z\u0621-\u064a ])?[A-Za-z\u0621-\u064a]*)*$", R.string.validation_name_msg);
    }

    if (!etAddressName.getText().toString().isEmpty()) {
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_name, "^.{1,}[A-Za-z\u0621-\u064a]+(([\',. -][A-Za-z\u0621-\u064a ])?[A-Za-z\u0621-\u064a]*)*$", R.string.validation_name_msg);
    }

    // Phone rule: an optional leading 0, then 5, then any digit, then seven digits, so both
    // "0551234567" and "551234567" pass; mobileCheck still requires the ten-character "05" form.
    if (!etPhone.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_phone, "^(05|5)(5|0|3|6|2|4|9|1|8|7)([0-9]{7})$", R.string.validation_phone_msg);

    // Address rule: at least 15 characters, namely any 14 followed by letters, digits, hyphens,
    // underscores or whitespace up to the end.
    if (!etAddress.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_address, "^.{14,}[\\u0621-\\u064Aa-zA-Z\\d\\-_\\s]+$", R.string.validation_address_msg);
  }

  //this for empty
  public void InitializeEmptyValidation() {
    // A fresh object, so only the fields found blank in this call carry a rule.
    mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    // One pattern serves every blank field, and all five rules carry the empty-field message.
    String emailPattern = "^(?=\\\\s*\\\\S).*$";
    if (etEmail.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_email, "^(?=\\\\s*\\\\S).*$", R.string.validation_empty_msg);
    if (etName.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_name, emailPattern, R.string.validation_empty_msg);

    if (etAddressName.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_name, emailPattern, R.string.validation_empty_msg);

    if (etPhone.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_phone, emailPattern, R.string.validation_empty_msg);

    if (etAddress.getText().toString().isEmpty())
      mAwesomeValidation.addValidation(getActivity(), R.id.et_address_address, emailPattern, R.string.validation_empty_msg);

  }

  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
