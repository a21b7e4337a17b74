/*
 * Connects a CheckOutActivity's layout views to its fields and sends their clicks to its handler
 * methods, then undoes both on request. The constructor looks up each view by id under the given
 * root, checks it against the field's type and assigns it to the target. For the nine clickable
 * views it also keeps its own reference and installs a debounced listener that forwards to a
 * target method. unbind reverses all of this and may run only once after the constructor.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Holds the activity and the clickable views between construction and unbind, so the listeners can
 * be detached later.
 */
public class CheckOutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null afterwards marks the bindings as cleared.
   */
  private CheckOutActivity target;

  /**
   * This and the eight View fields below keep the clickable views themselves, because unbind nulls
   * the target's fields before it detaches the listeners.
   */
  private View ivFilterBackView;

  private View searchActionView;

  private View paymentClView;

  private View backHomeActionView;

  private View checkoutBtnView;

  private View cashClView;

  private View creditClView;

  private View changeBtnView;

  private View addBtnView;

  /**
   * Uses the window's decor view as the root, so ids are searched in the whole activity.
   * setContentView must already have run, or the required lookups throw.
   */
  public CheckOutActivity_ViewBinding(CheckOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckOutActivity_ViewBinding(final CheckOutActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the target field, stored for
    // unbind, and then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted text names the field in that exception's message.
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.checkout_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mShipmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.shipments_rv, "field 'mShipmentRecyclerView'", RecyclerView.class);
    target.shipmentTitle = Utils.findRequiredViewAsType(source, R.id.checkout_details_item_title, "field 'shipmentTitle'", TextView.class);
    target.tvFilterNAmeForActionBar = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_filter_name, "field 'tvFilterNAmeForActionBar'", TextView.class);
    target.delivery_checkout = Utils.findRequiredViewAsType(source, R.id.delivery_checkout, "field 'delivery_checkout'", TextView.class);
    target.total_price_checkout = Utils.findRequiredViewAsType(source, R.id.total_price_checkout, "field 'total_price_checkout'", TextView.class);
    target.total_price_delivery_checkout = Utils.findRequiredViewAsType(source, R.id.total_price_delivery_checkout, "field 'total_price_delivery_checkout'", TextView.class);
    // The description names both the field and the handler, because a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.iv_filter_back, "field 'ivFilterBack' and method 'onclickToolbarActions'");
    target.ivFilterBack = Utils.castView(view, R.id.iv_filter_back, "field 'ivFilterBack'", ImageView.class);
    ivFilterBackView = view;
    // A DebouncingOnClickListener drops clicks until it re-enables itself on the main thread, so a
    // fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    // search_action, ivFilterBack and back_home_action all call onclickToolbarActions, which must
    // tell them apart by the View it receives.
    view = Utils.findRequiredView(source, R.id.search_action, "field 'search_action' and method 'onclickToolbarActions'");
    target.search_action = Utils.castView(view, R.id.search_action, "field 'search_action'", ImageView.class);
    searchActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    target.add_address_cl = Utils.findRequiredViewAsType(source, R.id.add_address_cl, "field 'add_address_cl'", ConstraintLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // Taps anywhere on the payment_cl container go to onClickExpandPayment, not to its child
    // views.
    view = Utils.findRequiredView(source, R.id.payment_cl, "field 'payment_cl' and method 'onClickExpandPayment'");
    target.payment_cl = Utils.castView(view, R.id.payment_cl, "field 'payment_cl'", ConstraintLayout.class);
    paymentClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExpandPayment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_home_action, "field 'back_home_action' and method 'onclickToolbarActions'");
    target.back_home_action = Utils.castView(view, R.id.back_home_action, "field 'back_home_action'", ImageView.class);
    backHomeActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    // With debouncing, two quick taps on the checkout button make one onclickSubmit call, not two.
    view = Utils.findRequiredView(source, R.id.checkout_btn, "field 'checkoutBtn' and method 'onclickSubmit'");
    target.checkoutBtn = Utils.castView(view, R.id.checkout_btn, "field 'checkoutBtn'", Button.class);
    checkoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSubmit(p0);
      }
    });
    target.errorTV = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTV'", TextView.class);
    target.success_tv = Utils.findRequiredViewAsType(source, R.id.success_tv, "field 'success_tv'", TextView.class);
    target.paymentRV = Utils.findRequiredViewAsType(source, R.id.payment_methods_rv, "field 'paymentRV'", RecyclerView.class);
    target.payment_title = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'payment_title'", TextView.class);
    target.arrow_iv = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'arrow_iv'", ImageView.class);
    target.payment_iv = Utils.findRequiredViewAsType(source, R.id.payment_iv, "field 'payment_iv'", ImageView.class);
    target.change_tv = Utils.findRequiredViewAsType(source, R.id.change_tv, "field 'change_tv'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_RL, "field 'relativeLayout'", RelativeLayout.class);
    target.addressesRV = Utils.findRequiredViewAsType(source, R.id.address_rv_checkout, "field 'addressesRV'", RecyclerView.class);
    target.paymentTitle = Utils.findRequiredViewAsType(source, R.id.payment_method_title, "field 'paymentTitle'", TextView.class);
    target.cashText = Utils.findRequiredViewAsType(source, R.id.cash_tv, "field 'cashText'", TextView.class);
    target.creditText = Utils.findRequiredViewAsType(source, R.id.onlinePayment_tv, "field 'creditText'", TextView.class);
    // cash_cl and credit_cl share onclickPaymentMethods; the handler gets the tapped container and
    // can compare its id.
    view = Utils.findRequiredView(source, R.id.cash_cl, "field 'cashCL' and method 'onclickPaymentMethods'");
    target.cashCL = Utils.castView(view, R.id.cash_cl, "field 'cashCL'", ConstraintLayout.class);
    cashClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickPaymentMethods(p0);
      }
    });
    target.guideLine = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideLine'", Guideline.class);
    target.mainBody = Utils.findRequiredViewAsType(source, R.id.checkout_cl, "field 'mainBody'", ConstraintLayout.class);
    // include4 and include5 are bound as CardView. If the root type of those views changes, this
    // lookup throws instead of returning a wrong type.
    target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.include4, "field 'paymentLayout'", CardView.class);
    target.policyLayout = Utils.findRequiredViewAsType(source, R.id.include5, "field 'policyLayout'", CardView.class);
    // The field name onlinePaymentCl differs from the id credit_cl; error messages use the field
    // name.
    view = Utils.findRequiredView(source, R.id.credit_cl, "field 'onlinePaymentCl' and method 'onclickPaymentMethods'");
    target.onlinePaymentCl = Utils.castView(view, R.id.credit_cl, "field 'onlinePaymentCl'", ConstraintLayout.class);
    creditClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickPaymentMethods(p0);
      }
    });
    target.paymentOptions = Utils.findRequiredViewAsType(source, R.id.paymentOptions, "field 'paymentOptions'", LinearLayout.class);
    target.payment_method_msg = Utils.findRequiredViewAsType(source, R.id.only_method_available, "field 'payment_method_msg'", TextView.class);
    target.accept_policy = Utils.findRequiredViewAsType(source, R.id.checkBox_policy, "field 'accept_policy'", CheckBox.class);
    target.policy_title = Utils.findRequiredViewAsType(source, R.id.policy_title, "field 'policy_title'", TextView.class);
    target.policy_messge = Utils.findRequiredViewAsType(source, R.id.policy_messge, "field 'policy_messge'", TextView.class);
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.addressTitleCheckout, "field 'addressTitle'", TextView.class);
    target.addressDetails = Utils.findRequiredViewAsType(source, R.id.address_details, "field 'addressDetails'", TextView.class);
    target.checkout_msg = Utils.findRequiredViewAsType(source, R.id.checkout_msg, "field 'checkout_msg'", TextView.class);
    target.new_total_with_delivery_value = Utils.findRequiredViewAsType(source, R.id.new_total_with_delivery_value, "field 'new_total_with_delivery_value'", TextView.class);
    target.new_delivery_value = Utils.findRequiredViewAsType(source, R.id.new_delivery_value, "field 'new_delivery_value'", TextView.class);
    target.new_total_without_delivery_value = Utils.findRequiredViewAsType(source, R.id.new_total_without_delivery_value, "field 'new_total_without_delivery_value'", TextView.class);
    target.new_total_vat_value = Utils.findRequiredViewAsType(source, R.id.new_total_vat_value, "field 'new_total_vat_value'", TextView.class);
    // change_address_btn and add_address_btn both go to onclickAddressButtons, which must branch
    // on the view passed in.
    view = Utils.findRequiredView(source, R.id.change_address_btn, "field 'changeBtn' and method 'onclickAddressButtons'");
    target.changeBtn = Utils.castView(view, R.id.change_address_btn, "field 'changeBtn'", Button.class);
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickAddressButtons(p0);
      }
    });
    target.ll_confirm = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'll_confirm'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.add_address_btn, "field 'addBtn' and method 'onclickAddressButtons'");
    target.addBtn = Utils.castView(view, R.id.add_address_btn, "field 'addBtn'", Button.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickAddressButtons(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckOutActivity target = this.target;
    // A second unbind call ends here with an exception, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above.
    this.target = null;

    // From here on, code in the activity that reads these fields gets null, so it must not run
    // after unbind.
    target.loadingAVI = null;
    target.mRecyclerView = null;
    target.mShipmentRecyclerView = null;
    target.shipmentTitle = null;
    target.tvFilterNAmeForActionBar = null;
    target.delivery_checkout = null;
    target.total_price_checkout = null;
    target.total_price_delivery_checkout = null;
    target.ivFilterBack = null;
    target.search_action = null;
    target.add_address_cl = null;
    target.nestedScrollView = null;
    target.payment_cl = null;
    target.back_home_action = null;
    target.checkoutBtn = null;
    target.errorTV = null;
    target.success_tv = null;
    target.paymentRV = null;
    target.payment_title = null;
    target.arrow_iv = null;
    target.payment_iv = null;
    target.change_tv = null;
    target.relativeLayout = null;
    target.addressesRV = null;
    target.paymentTitle = null;
    target.cashText = null;
    target.creditText = null;
    target.cashCL = null;
    target.guideLine = null;
    target.mainBody = null;
    target.paymentLayout = null;
    target.policyLayout = null;
    target.onlinePaymentCl = null;
    target.paymentOptions = null;
    target.payment_method_msg = null;
    target.accept_policy = null;
    target.policy_title = null;
    target.policy_messge = null;
    target.addressTitle = null;
    target.addressDetails = null;
    target.checkout_msg = null;
    target.new_total_with_delivery_value = null;
    target.new_delivery_value = null;
    target.new_total_without_delivery_value = null;
    target.new_total_vat_value = null;
    target.changeBtn = null;
    target.ll_confirm = null;
    target.addBtn = null;

    // Listeners are removed through the stored views because the target fields are already null.
    // Each listener captures target, so removing it drops the view's reference to the activity.
    ivFilterBackView.setOnClickListener(null);
    ivFilterBackView = null;
    searchActionView.setOnClickListener(null);
    searchActionView = null;
    paymentClView.setOnClickListener(null);
    paymentClView = null;
    backHomeActionView.setOnClickListener(null);
    backHomeActionView = null;
    checkoutBtnView.setOnClickListener(null);
    checkoutBtnView = null;
    cashClView.setOnClickListener(null);
    cashClView = null;
    creditClView.setOnClickListener(null);
    creditClView = null;
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
