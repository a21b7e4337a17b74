/*
 * Connects an AddAddressesFragment to its inflated layout. The constructor finds each required
 * view by id, stores it in the fragment's fields, and routes spinner selections and button clicks
 * to the fragment's handler methods. unbind reverses all of this: it clears the fragment's view
 * fields and detaches every listener this class attached. The four private View fields exist so
 * that unbind can still reach the same widgets after the fragment's references are gone. A binding
 * is single-use: after unbind the target is null and a second unbind throws.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AddAddressesFragment_ViewBinding implements Unbinder {
  private AddAddressesFragment target;

  private View spinnerCityView;
  private View spinnerCounteryView;
  private View submitButtonView;
  private View mapLocationButtonView;

  /**
   * Each lookup's description string names the field or method that needs the view, so a missing
   * id in the layout fails with a message that points at that member.
   */
  public AddAddressesFragment_ViewBinding(final AddAddressesFragment target, View source) {
    this.target = target;

    View view;
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.ll_add_addess_body, "field 'body'", LinearLayout.class);
    target.etAddressName = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'etAddressName'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_address_email, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_address_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address_address, "field 'etAddress'", EditText.class);
    // The spinner is looked up once as a plain View and then cast, because the same view both
    // fills a field and carries a listener.
    view = Utils.findRequiredView(source, R.id.spinnder_city, "field 'spinnerCity' and method 'spinnerCityItemSelected'");
    target.spinnerCity = Utils.castView(view, R.id.spinnder_city, "field 'spinnerCity'", Spinner.class);
    spinnerCityView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the selected position p2 is passed on; the row view and row id are dropped. A
        // cleared selection does nothing here and in the country spinner below.
        target.spinnerCityItemSelected(Utils.castParam(p0, "onItemSelected", 0, "spinnerCityItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinnder_countery, "field 'spinnerCountery' and method 'spinnerItemSelected'");
    target.spinnerCountery = Utils.castView(view, R.id.spinnder_countery, "field 'spinnerCountery'", Spinner.class);
    spinnerCounteryView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerItemSelected(Utils.castParam(p0, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Both buttons send their clicks to the same onClick, so the fragment tells them apart by the
    // view passed in. The debouncing listener drops clicks that follow one another too closely.
    view = Utils.findRequiredView(source, R.id.btn_address_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_address_submit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map button is bound only for its click. It sets no fragment field, and unbind reaches it
    // only through mapLocationButtonView.
    view = Utils.findRequiredView(source, R.id.btn_choose_map_location, "method 'onClick'");
    mapLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAddressesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before anything else, so a second call stops at the check above instead
    // of touching views that are already cleared.
    this.target = null;

    target.loadingAVI = null;
    target.body = null;
    target.etAddressName = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etAddress = null;
    target.spinnerCity = null;
    target.spinnerCountery = null;
    target.btnSubmit = null;

    ((AdapterView<?>) spinnerCityView).setOnItemSelectedListener(null);
    spinnerCityView = null;
    ((AdapterView<?>) spinnerCounteryView).setOnItemSelectedListener(null);
    spinnerCounteryView = null;
    // The listeners are detached through the views kept in this binding, because the fragment's
    // own fields have just been set to null.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    mapLocationButtonView.setOnClickListener(null);
    mapLocationButtonView = null;
  }
}
