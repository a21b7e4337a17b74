/*
 * Connects a ChangePasswordFragment's views to an inflated layout and removes those links in
 * unbind. The constructor resolves the loader, both panels, the submit button and the three
 * password fields by required id, so a layout lacking any of them fails at bind time with the
 * quoted field description. The submit button is stored in btnSubmit and also gets a debouncing
 * listener that calls onClick(); the same view is kept for unbind. unbind works once: it nulls
 * every bound field, detaches the listener, and throws IllegalStateException on a second call.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View view7f0a00a2;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.llBody = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llBody'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, and castView checks that the
    // view is a Button before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_edit_pofile_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_edit_pofile_submit, "field 'btnSubmit'", Button.class);
    view7f0a00a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'etCurrentPassword'", EditText.class);
    target.etNewPasswordPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPasswordPassword'", EditText.class);
    target.etRepeatNewPasswordPassword = Utils.findRequiredViewAsType(source, R.id.et_repeat_new_password, "field 'etRepeatNewPasswordPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAVI = null;
    target.internetBody = null;
    target.llBody = null;
    target.btnSubmit = null;
    target.etCurrentPassword = null;
    target.etNewPasswordPassword = null;
    target.etRepeatNewPasswordPassword = null;

    // Removing the listener stops a late click from calling onClick() on a fragment whose fields
    // are now null.
    view7f0a00a2.setOnClickListener(null);
    view7f0a00a2 = null;
  }
}
