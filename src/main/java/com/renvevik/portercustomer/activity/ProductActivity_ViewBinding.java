/*
 * Looks up each view a ProductActivity needs by resource id, assigns it to the activity's matching
 * field, and routes clicks and one touch stream to the activity's handler methods. The constructor
 * does all the lookups and listener wiring in one pass, and unbind undoes it, so the two must stay
 * in step: every field set or listener attached in the constructor is cleared in unbind. Views
 * that only carry a listener have no activity field and are held here in private fields, so unbind
 * can still reach them.
 */
package com.renvevik.portercustomer.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.nex3z.notificationbadge.NotificationBadge;
import com.rd.PageIndicatorView;
import com.wang.avi.AVLoadingIndicatorView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ProductActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; a null value marks the bindings as already
   * cleared.
   */
  private ProductActivity target;

  /**
   * This and the other View fields below exist only so unbind can detach listeners; the activity
   * itself keeps no reference to the close, see-more, go-to-cart, background and basket views.
   */
  private View quantityClView;

  private View ivBackView;

  private View addToCartBtnView;

  private View btnFavView;

  private View btnShareView;

  private View ivShareView;

  private View closeIvView;

  private View seeMoreBtnView;

  private View goToCartBtnView;

  private View backgroundOutsideView;

  private View ivBasketView;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * window; it only works once the activity's content view has been set, otherwise the required
   * lookups fail.
   */
  public ProductActivity_ViewBinding(ProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails at once if the id is absent or the view is not of the
    // given class; the quoted text names the field in that failure message.
    target.tvDetailsTitle = Utils.findRequiredViewAsType(source, R.id.productDetailsTitle, "field 'tvDetailsTitle'", TextView.class);
    target.tvDetailsSupplierName = Utils.findRequiredViewAsType(source, R.id.productDetailsSupplierName, "field 'tvDetailsSupplierName'", TextView.class);
    target.quantity_value = Utils.findRequiredViewAsType(source, R.id.quantity_value, "field 'quantity_value'", TextView.class);
    target.quantity_layout_view = Utils.findRequiredViewAsType(source, R.id.layout_quantity_view, "field 'quantity_layout_view'", ExpandableLayout.class);
    target.layout_cart_state = Utils.findRequiredViewAsType(source, R.id.layout_cart_state, "field 'layout_cart_state'", ExpandableLayout.class);
    target.layout_expandable = Utils.findRequiredViewAsType(source, R.id.layout_expandable, "field 'layout_expandable'", ExpandableLayout.class);
    target.cart_product_name = Utils.findRequiredViewAsType(source, R.id.product_name_c, "field 'cart_product_name'", TextView.class);
    target.totalValueInCart = Utils.findRequiredViewAsType(source, R.id.cart_total_value, "field 'totalValueInCart'", TextView.class);
    // The view is fetched as a plain View first because it serves two roles: it is cast for the
    // quantity_cl field and it also receives the click listener.
    view = Utils.findRequiredView(source, R.id.quantity_cl, "field 'quantity_cl' and method 'onclickQuantity'");
    target.quantity_cl = Utils.castView(view, R.id.quantity_cl, "field 'quantity_cl'", ConstraintLayout.class);
    quantityClView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap reaches onclickQuantity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickQuantity(v);
      }
    });
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.quantityRV = Utils.findRequiredViewAsType(source, R.id.quantity_rv, "field 'quantityRV'", RecyclerView.class);
    target.packages_rv = Utils.findRequiredViewAsType(source, R.id.packages_rv, "field 'packages_rv'", RecyclerView.class);
    target.notificationBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'notificationBadge'", NotificationBadge.class);
    // ivBack, addToCartBtn, btnFav, btnShare, iv_share and iv_basket all route to the same onclick
    // method, which receives the clicked view and must tell them apart by it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onclick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.imgViewPager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager_details_img, "field 'imgViewPager'", ViewPager.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_description, "field 'tvDescription'", TextView.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.price_title, "field 'priceTitle'", TextView.class);
    target.tvSupliers = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_supliers, "field 'tvSupliers'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_details_price, "field 'tvPrice'", TextView.class);
    target.tvOfferPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_details_offer_price, "field 'tvOfferPrice'", TextView.class);
    target.tvOfferBatch = Utils.findRequiredViewAsType(source, R.id.tv_offer_batch, "field 'tvOfferBatch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_details_add_to_cart, "field 'addToCartBtn' and method 'onclick'");
    target.addToCartBtn = Utils.castView(view, R.id.btn_details_add_to_cart, "field 'addToCartBtn'", Button.class);
    addToCartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_details_fav, "field 'btnFav' and method 'onclick'");
    target.btnFav = Utils.castView(view, R.id.iv_details_fav, "field 'btnFav'", ImageView.class);
    btnFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShareItem, "field 'btnShare' and method 'onclick'");
    target.btnShare = Utils.castView(view, R.id.ivShareItem, "field 'btnShare'", ImageView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onclick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.cBody = Utils.findRequiredViewAsType(source, R.id.cc_body, "field 'cBody'", ConstraintLayout.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    // close_iv has no activity field; it shares onclickQuantity with quantity_cl, so that handler
    // sees both the open and the close views.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onclickQuantity'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickQuantity(v);
      }
    });
    // see_more_btn, go_to_cart_btn and background_outside all call onclickLayoutCartButtons with
    // the tapped view.
    view = Utils.findRequiredView(source, R.id.see_more_btn, "method 'onclickLayoutCartButtons'");
    seeMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickLayoutCartButtons(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_cart_btn, "method 'onclickLayoutCartButtons'");
    goToCartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickLayoutCartButtons(v);
      }
    });
    // background_outside gets both a click and a touch listener; under standard Android dispatch,
    // if onPointTouch returns true for an event the view's own handling is skipped and the click
    // listener does not fire for that gesture.
    view = Utils.findRequiredView(source, R.id.background_outside, "method 'onclickLayoutCartButtons' and method 'onPointTouch'");
    backgroundOutsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickLayoutCartButtons(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The boolean from onPointTouch is passed straight back to the framework as the consumed
        // flag.
        return target.onPointTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_basket, "method 'onclick'");
    ivBasketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  /**
   * Clears the activity's view fields and removes every listener, so neither the activity nor the
   * views keep the other reachable after teardown.
   */
  @Override
  public void unbind() {
    ProductActivity target = this.target;
    // A second call throws because target was nulled on the first; the local copy lets the rest of
    // the method keep working after the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailsTitle = null;
    target.tvDetailsSupplierName = null;
    target.quantity_value = null;
    target.quantity_layout_view = null;
    target.layout_cart_state = null;
    target.layout_expandable = null;
    target.cart_product_name = null;
    target.totalValueInCart = null;
    target.quantity_cl = null;
    target.pageIndicatorView = null;
    target.quantityRV = null;
    target.packages_rv = null;
    target.notificationBadge = null;
    target.ivBack = null;
    target.imgViewPager = null;
    target.tvDescription = null;
    target.priceTitle = null;
    target.tvSupliers = null;
    target.tvPrice = null;
    target.tvOfferPrice = null;
    target.tvOfferBatch = null;
    target.addToCartBtn = null;
    target.tvTitle = null;
    target.btnFav = null;
    target.btnShare = null;
    target.iv_share = null;
    target.cBody = null;
    target.loadingAVI = null;

    // Listeners are detached before the references are dropped because each anonymous listener
    // captures the activity.
    quantityClView.setOnClickListener(null);
    quantityClView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    addToCartBtnView.setOnClickListener(null);
    addToCartBtnView = null;
    btnFavView.setOnClickListener(null);
    btnFavView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    seeMoreBtnView.setOnClickListener(null);
    seeMoreBtnView = null;
    goToCartBtnView.setOnClickListener(null);
    goToCartBtnView = null;
    // This view is the only one with two listeners, so both the click and the touch listener are
    // removed.
    backgroundOutsideView.setOnClickListener(null);
    backgroundOutsideView.setOnTouchListener(null);
    backgroundOutsideView = null;
    ivBasketView.setOnClickListener(null);
    ivBasketView = null;
  }
}
