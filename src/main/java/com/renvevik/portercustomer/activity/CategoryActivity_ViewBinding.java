/*
 * Binds a CategoryActivity to its layout, written by hand in the form of the generated bindings.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

/**
 * Binds CategoryActivity with two plain view fields and five clickable views. Four of the clicks
 * go to onclickSecondaryActions with the view; the back arrow calls onClick with no argument.
 * unbind clears both fields and listeners.
 */
public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  /**
   * Kept only so unbind can clear their listeners.
   */
  private View homeActionClickView;
  private View searchActionClickView;
  private View backHomeActionClickView;
  private View ivFilterSortClickView;
  private View ivFilterBackClickView;

  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Uses the window's decor view, so the content view must be set before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.contentBarToHome = Utils.findRequiredViewAsType(source, R.id.content_second_bar_category, "field 'contentBarToHome'", ConstraintLayout.class);
    target.tvFilterNAmeForActionBar = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_filter_name, "field 'tvFilterNAmeForActionBar'", TextView.class);
    // Home and search have no field in the activity; they are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.home_action, "method 'onclickSecondaryActions'");
    homeActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_action, "method 'onclickSecondaryActions'");
    searchActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_home_action, "field 'back_home_action' and method 'onclickSecondaryActions'");
    target.back_home_action = Utils.castView(view, R.id.back_home_action, "field 'back_home_action'", ImageView.class);
    backHomeActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter_sort, "field 'iv_filter_Sort' and method 'onclickSecondaryActions'");
    target.iv_filter_Sort = Utils.castView(view, R.id.iv_filter_sort, "field 'iv_filter_Sort'", ImageView.class);
    ivFilterSortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    // Unlike the other handlers, this one takes no view, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.iv_filter_back, "field 'ivFilterBack' and method 'onClick'");
    target.ivFilterBack = Utils.castView(view, R.id.iv_filter_back, "field 'ivFilterBack'", ImageView.class);
    ivFilterBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    // Every field the constructor set is nulled here, so the activity keeps no views after
    // unbinding.
    target.back_home_action = null;
    target.contentBarToHome = null;
    target.tvFilterNAmeForActionBar = null;
    target.ivFilterBack = null;
    target.iv_filter_Sort = null;

    // Each listener set in the constructor is removed, releasing the activity that the anonymous
    // listeners hold.
    homeActionClickView.setOnClickListener(null);
    homeActionClickView = null;
    searchActionClickView.setOnClickListener(null);
    searchActionClickView = null;
    backHomeActionClickView.setOnClickListener(null);
    backHomeActionClickView = null;
    ivFilterSortClickView.setOnClickListener(null);
    ivFilterSortClickView = null;
    ivFilterBackClickView.setOnClickListener(null);
    ivFilterBackClickView = null;
  }
}
