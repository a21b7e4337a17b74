/*
 * Connects MyOrderDetailsFragment's fields to the views of its layout and sends clicks on the
 * cancel-order and retry buttons to onclick() and retry(). The constructor looks up each view by
 * id in the source view and fails if a view is missing or has another type. It keeps the two
 * clickable views so unbind can later remove their listeners. unbind sets every bound field to
 * null and may be called only once.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MyOrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the bindings as cleared.
   */
  private MyOrderDetailsFragment target;

  /**
   * The retry button, kept only so unbind can remove its click listener.
   */
  private View view2131361966;

  /**
   * The cancel-order button, kept for the same reason.
   */
  private View view2131361945;

  public MyOrderDetailsFragment_ViewBinding(final MyOrderDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a RecyclerView; the quoted text names the
    // field in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order_history, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.orderPricingAndActions = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'orderPricingAndActions'", LinearLayout.class);
    target.pricingLayerLayout = Utils.findRequiredViewAsType(source, R.id.ll_total_layer, "field 'pricingLayerLayout'", ConstraintLayout.class);
    target.orderTotalPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_cart_product_total_price, "field 'orderTotalPriceTextView'", TextView.class);
    target.orderDeliveryFeesTextView = Utils.findRequiredViewAsType(source, R.id.tv_cart_product_total_fees, "field 'orderDeliveryFeesTextView'", TextView.class);
    target.orderTotalPriceWithShipping = Utils.findRequiredViewAsType(source, R.id.tv_cart_product_total_price_shipping, "field 'orderTotalPriceWithShipping'", TextView.class);

    // One lookup serves both the field and the click handler, so the error text names both of
    // them.
    view = Utils.findRequiredView(source, R.id.btn_canel_order, "field 'btnCancelOrder' and method 'onclick'");
    target.btnCancelOrder = Utils.castView(view, R.id.btn_canel_order, "field 'btnCancelOrder'", Button.class);
    view2131361945 = view;
    // The debouncing listener filters rapid repeated taps and calls target.onclick() without
    // passing on which view was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    target.llNoProduct = Utils.findRequiredViewAsType(source, R.id.ll_no_product, "field 'llNoProduct'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.cvComment = Utils.findRequiredViewAsType(source, R.id.cv_home_row, "field 'cvComment'", CardView.class);
    // Bound only for its click; no field of the target receives this view.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    view2131361966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    MyOrderDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call fails at the check above instead of
    // touching released views.
    this.target = null;

    target.mRecyclerView = null;
    target.loadingAVI = null;
    target.internetBody = null;
    target.orderPricingAndActions = null;
    target.pricingLayerLayout = null;
    target.orderTotalPriceTextView = null;
    target.orderDeliveryFeesTextView = null;
    target.orderTotalPriceWithShipping = null;
    target.btnCancelOrder = null;
    target.llNoProduct = null;
    target.llComment = null;
    target.tvComment = null;
    target.cvComment = null;

    // Removing the listeners drops the anonymous handlers, which keep a reference to target.
    view2131361945.setOnClickListener(null);
    view2131361945 = null;
    view2131361966.setOnClickListener(null);
    view2131361966 = null;
  }
}
