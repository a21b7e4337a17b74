/*
 * Wires the update button on UpdateActivity so that a click calls onClicj. unbind detaches that
 * listener. No view fields are assigned.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View view7f0a00b2;

  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // The decor view is the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_update_app is absent; the quoted method name appears only in that error.
    view = Utils.findRequiredView(source, R.id.btn_update_app, "method 'onClicj'");
    view7f0a00b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because onClicj takes no argument.
        target.onClicj();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated unbind throws.
    this.target = null;

    view7f0a00b2.setOnClickListener(null);
    view7f0a00b2 = null;
  }
}
