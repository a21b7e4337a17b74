/*
 * Looks up the registration screen's layout, name, password, phone, email and address views under
 * a root view and stores them in fields of RegisterationActivity. It also routes clicks on the
 * sign-up button and on the already-have-account text to the activity's single onClick. The
 * constructor must run after the activity's layout is in place, because every lookup is required.
 * unbind reverses all of this and may run only once.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class RegisterationActivity_ViewBinding implements Unbinder {
  private RegisterationActivity target;

  /**
   * Keeps the tv_already_have_account view so that unbind can detach its click listener.
   */
  private View view7f0a0420;

  /**
   * Keeps the btn_signup view so that unbind can detach its click listener.
   */
  private View view7f0a00af;

  public RegisterationActivity_ViewBinding(RegisterationActivity target) {
    // Searches from the window's decor view, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterationActivity_ViewBinding(final RegisterationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class; the quoted text names the
    // field in that error.
    target.body = Utils.findRequiredViewAsType(source, R.id.rllt_body, "field 'body'", ConstraintLayout.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_registeration, "field 'clMain'", ConstraintLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_registeration_first_name, "field 'etName'", EditText.class);
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_registeration_last_name, "field 'etContactName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_registeration_password, "field 'etPassword'", EditText.class);
    target.etRepaetPassword = Utils.findRequiredViewAsType(source, R.id.et_registeration_repeat_password, "field 'etRepaetPassword'", EditText.class);
    target.etTelephone1 = Utils.findRequiredViewAsType(source, R.id.et_registeration_telephone_1, "field 'etTelephone1'", EditText.class);
    target.etTelephone2 = Utils.findRequiredViewAsType(source, R.id.et_registeration_telephone_2, "field 'etTelephone2'", EditText.class);
    target.etPhone1 = Utils.findRequiredViewAsType(source, R.id.et_registeration_phone_1, "field 'etPhone1'", EditText.class);
    target.etPhone2 = Utils.findRequiredViewAsType(source, R.id.et_registeration_phone_2, "field 'etPhone2'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_registeration_email, "field 'etEmail'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_registeration_address, "field 'etAddress'", EditText.class);
    // Both clickable views call the same onClick, which must tell them apart by the view it is
    // passed.
    view = Utils.findRequiredView(source, R.id.btn_signup, "method 'onClick'");
    view7f0a00af = view;
    // The debouncing listener ignores repeat taps that come before it re-enables, so a fast double
    // tap on sign-up gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_already_have_account, "method 'onClick'");
    view7f0a0420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before the views are released, so a second unbind fails the null check
    // and throws.
    RegisterationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.body = null;
    target.loadingAVI = null;
    target.clMain = null;
    target.etName = null;
    target.etContactName = null;
    target.etPassword = null;
    target.etRepaetPassword = null;
    target.etTelephone1 = null;
    target.etTelephone2 = null;
    target.etPhone1 = null;
    target.etPhone2 = null;
    target.etEmail = null;
    target.etAddress = null;

    // Removing the listeners frees the anonymous classes that hold the activity.
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
    view7f0a0420.setOnClickListener(null);
    view7f0a0420 = null;
  }
}
