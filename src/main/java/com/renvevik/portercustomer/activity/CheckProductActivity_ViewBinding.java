/*
 * Connects CheckProductActivity's toolbar views to its fields and to onclickToolbarActions, and
 * undoes that in unbind. The one-argument constructor searches the activity's decor view, and the
 * other accepts any root view. Each lookup fails with an error naming the field or method if the
 * id is missing from the layout. unbind works once; it clears the target's fields and listeners.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

public class CheckProductActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a repeat call.
   */
  private CheckProductActivity target;

  /**
   * Each clicked view is kept so unbind can remove the listener set on it.
   */
  private View filterBackClickView;
  private View homeBackClickView;
  private View searchActionClickView;

  @UiThread
  public CheckProductActivity_ViewBinding(CheckProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckProductActivity_ViewBinding(CheckProductActivity target, View source) {
    this.target = target;

    View view;
    target.tvFilterNAmeForActionBar = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_filter_name, "field 'tvFilterNAmeForActionBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_filter_back, "field 'ivFilterBack' and method 'onclickToolbarActions'");
    target.ivFilterBack = Utils.castView(view, R.id.iv_filter_back, "field 'ivFilterBack'", ImageView.class);
    filterBackClickView = view;
    // Clicks go through ButterKnife's DebouncingOnClickListener, which filters rapid repeat taps
    // before calling onclickToolbarActions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_home_action, "field 'ivHomeBack' and method 'onclickToolbarActions'");
    target.ivHomeBack = Utils.castView(view, R.id.back_home_action, "field 'ivHomeBack'", ImageView.class);
    homeBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    // search_action has no field in the activity and is bound only as a click source.
    view = Utils.findRequiredView(source, R.id.search_action, "method 'onclickToolbarActions'");
    searchActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckProductActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterNAmeForActionBar = null;
    target.ivFilterBack = null;
    target.ivHomeBack = null;

    filterBackClickView.setOnClickListener(null);
    filterBackClickView = null;
    homeBackClickView.setOnClickListener(null);
    homeBackClickView = null;
    searchActionClickView.setOnClickListener(null);
    searchActionClickView = null;
  }
}
