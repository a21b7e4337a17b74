/*
 * Looks up ProfileActivity's eleven bound views by id in the given root, assigns them to its
 * fields, and sends clicks on the login button to its onClick method. unbind reverses this by
 * nulling those fields and removing the button's listener, and it refuses to run twice.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Held only so unbind can remove the listener; the activity has no field for this button.
   */
  private View btnProfileLoginView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'rlBody'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvName'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_profile_contact_name, "field 'tvContactName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_profile_email, "field 'tvEmail'", TextView.class);
    target.tvPhone1 = Utils.findRequiredViewAsType(source, R.id.tv_profile_phone_1, "field 'tvPhone1'", TextView.class);
    target.tvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_profile_phone_2, "field 'tvPhone2'", TextView.class);
    target.tvMobile1 = Utils.findRequiredViewAsType(source, R.id.tv_profile_mobile_1, "field 'tvMobile1'", TextView.class);
    target.tvMobile2 = Utils.findRequiredViewAsType(source, R.id.tv_profile_mobile_2, "field 'tvMobile2'", TextView.class);
    target.llProfileError = Utils.findRequiredViewAsType(source, R.id.ll_profile_error, "field 'llProfileError'", LinearLayout.class);
    // The login button is looked up only to attach the listener; the quoted text names the method
    // in the failure message if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_profile_login, "method 'onClick'");
    btnProfileLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The debounced listener ignores the clicked view and calls the no-argument onClick, which
        // starts LoginActivity.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of clearing already-null fields.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAVI = null;
    target.internetBody = null;
    target.rlBody = null;
    target.tvName = null;
    target.tvContactName = null;
    target.tvEmail = null;
    target.tvPhone1 = null;
    target.tvPhone2 = null;
    target.tvMobile1 = null;
    target.tvMobile2 = null;
    target.llProfileError = null;

    // Removing the listener drops the button's hold on the activity captured by the anonymous
    // class.
    btnProfileLoginView.setOnClickListener(null);
    btnProfileLoginView = null;
  }
}
