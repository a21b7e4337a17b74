/*
 * Binds a CartDetailsActivity to its layout, written by hand in the form of the generated bindings:
 * the search action is wired to both of the activity's click handlers that name it.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Finds each view of the activity's layout by id, stores it in the activity's fields, and sets
 * click listeners that forward to the activity's handler methods; unbind undoes both. If a
 * required view is missing, the constructor throws, and the description string names the field and
 * methods involved.
 */
public class CartDetailsActivity_ViewBinding implements Unbinder {
  private CartDetailsActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners. For home, category and retry,
   * which have no field in the activity, this is the only reference.
   */
  private View searchActionClickView;
  private View backHomeActionClickView;
  private View ivFilterBackClickView;
  private View homeActionClickView;
  private View categoryActionClickView;
  private View btnPlaceOrderClickView;
  private View btnRetryClickView;

  public CartDetailsActivity_ViewBinding(CartDetailsActivity target) {
    // Binds against the window's decor view, so the activity must already have its content view
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CartDetailsActivity_ViewBinding(final CartDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is not of the given class.
    target.tvFilterNAmeForActionBar = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_filter_name, "field 'tvFilterNAmeForActionBar'", TextView.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cart_details, "field 'mRecyclerView'", RecyclerView.class);
    target.grandTotal = Utils.findRequiredViewAsType(source, R.id.new_total_with_delivery_value, "field 'grandTotal'", TextView.class);
    target.subTotal = Utils.findRequiredViewAsType(source, R.id.new_total_without_delivery_value, "field 'subTotal'", TextView.class);
    target.new_delivery_fees = Utils.findRequiredViewAsType(source, R.id.new_delivery_value, "field 'new_delivery_fees'", TextView.class);
    target.delivery_msg = Utils.findRequiredViewAsType(source, R.id.delivery_msg, "field 'delivery_msg'", TextView.class);
    target.llNoProduct = Utils.findRequiredViewAsType(source, R.id.ll_no_product, "field 'llNoProduct'", LinearLayout.class);
    target.llProductConfirm = Utils.findRequiredViewAsType(source, R.id.ll_product_confirm, "field 'llProductConfirm'", LinearLayout.class);
    target.llProductConfirmBtn = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'llProductConfirmBtn'", ConstraintLayout.class);
    target.second_bar = Utils.findRequiredViewAsType(source, R.id.second_bar, "field 'second_bar'", ConstraintLayout.class);
    target.mainBody = Utils.findRequiredViewAsType(source, R.id.cl_body, "field 'mainBody'", ConstraintLayout.class);
    target.tvConditionNote = Utils.findRequiredViewAsType(source, R.id.tv_condition_note, "field 'tvConditionNote'", TextView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    // The description names one field and two methods, because the search icon serves both click
    // handlers.
    view = Utils.findRequiredView(source, R.id.search_action, "field 'search_action' and method 'onclickToolbarActions' and method 'onclickSecondaryActions'");
    target.search_action = Utils.castView(view, R.id.search_action, "field 'search_action'", ImageView.class);
    searchActionClickView = view;
    // The debouncing listener ignores further clicks until the main thread has run past the first
    // one, so a fast double tap runs the handlers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The toolbar handler runs first, then the secondary handler; both receive the same
        // clicked view.
        target.onclickToolbarActions(p0);
        target.onclickSecondaryActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_home_action, "field 'back_home_action' and method 'onclickToolbarActions'");
    target.back_home_action = Utils.castView(view, R.id.back_home_action, "field 'back_home_action'", ImageView.class);
    backHomeActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter_back, "field 'ivFilterBack' and method 'onclickToolbarActions'");
    target.ivFilterBack = Utils.castView(view, R.id.iv_filter_back, "field 'ivFilterBack'", ImageView.class);
    ivFilterBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    // Bound only for its click; the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.home_action, "method 'onclickSecondaryActions'");
    homeActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_action, "method 'onclickSecondaryActions'");
    categoryActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    // Place order and retry both call onClick, which receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.btn_place_order, "field 'btn_place_order' and method 'onClick'");
    target.btn_place_order = Utils.castView(view, R.id.btn_place_order, "field 'btn_place_order'", Button.class);
    btnPlaceOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    btnRetryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CartDetailsActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes the check above fail on any later call.
    this.target = null;

    // Nulls every view field set in the constructor, so the activity holds no views after
    // unbinding.
    target.ivFilterBack = null;
    target.tvFilterNAmeForActionBar = null;
    target.back_home_action = null;
    target.loadingAVI = null;
    target.mRecyclerView = null;
    target.grandTotal = null;
    target.subTotal = null;
    target.new_delivery_fees = null;
    target.delivery_msg = null;
    target.llNoProduct = null;
    target.llProductConfirm = null;
    target.btn_place_order = null;
    target.llProductConfirmBtn = null;
    target.second_bar = null;
    target.mainBody = null;
    target.tvConditionNote = null;
    target.search_action = null;
    target.internetBody = null;

    // Removing each listener drops the anonymous listeners, which hold the activity as their
    // target.
    searchActionClickView.setOnClickListener(null);
    searchActionClickView = null;
    backHomeActionClickView.setOnClickListener(null);
    backHomeActionClickView = null;
    ivFilterBackClickView.setOnClickListener(null);
    ivFilterBackClickView = null;
    homeActionClickView.setOnClickListener(null);
    homeActionClickView = null;
    categoryActionClickView.setOnClickListener(null);
    categoryActionClickView = null;
    btnPlaceOrderClickView.setOnClickListener(null);
    btnPlaceOrderClickView = null;
    btnRetryClickView.setOnClickListener(null);
    btnRetryClickView = null;
  }
}
