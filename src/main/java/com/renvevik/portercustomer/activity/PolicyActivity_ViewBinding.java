/*
 * Connects PolicyActivity's five view fields and sends clicks on the back, home and search views
 * to onclickToolbarActions. The three view fields keep the views that got listeners so that unbind
 * can detach them. The one-argument constructor searches the window's decor view.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

public class PolicyActivity_ViewBinding implements Unbinder {
  private PolicyActivity target;

  private View view7f0a0216;

  private View view7f0a0079;

  private View view7f0a0363;

  public PolicyActivity_ViewBinding(PolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PolicyActivity_ViewBinding(final PolicyActivity target, View source) {
    this.target = target;

    View view;
    target.tvFilterNAmeForActionBar = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_filter_name, "field 'tvFilterNAmeForActionBar'", TextView.class);
    target.policy_details = Utils.findRequiredViewAsType(source, R.id.policy_details_tv, "field 'policy_details'", TextView.class);
    // A single required-view lookup serves both the field cast and the listener registration. It
    // throws when the id is absent, and the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_filter_back, "field 'ivFilterBack' and method 'onclickToolbarActions'");
    target.ivFilterBack = Utils.castView(view, R.id.iv_filter_back, "field 'ivFilterBack'", ImageView.class);
    view7f0a0216 = view;
    // ButterKnife's debouncing listener drops repeated rapid clicks before forwarding the view to
    // the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_home_action, "field 'ivHomeBack' and method 'onclickToolbarActions'");
    target.ivHomeBack = Utils.castView(view, R.id.back_home_action, "field 'ivHomeBack'", ImageView.class);
    view7f0a0079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_action, "field 'search_action' and method 'onclickToolbarActions'");
    target.search_action = Utils.castView(view, R.id.search_action, "field 'search_action'", ImageView.class);
    view7f0a0363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PolicyActivity target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterNAmeForActionBar = null;
    target.policy_details = null;
    target.ivFilterBack = null;
    target.ivHomeBack = null;
    target.search_action = null;

    // Removing the listeners stops the views from keeping a reference to the unbound activity
    // through the anonymous listeners.
    view7f0a0216.setOnClickListener(null);
    view7f0a0216 = null;
    view7f0a0079.setOnClickListener(null);
    view7f0a0079 = null;
    view7f0a0363.setOnClickListener(null);
    view7f0a0363 = null;
  }
}
