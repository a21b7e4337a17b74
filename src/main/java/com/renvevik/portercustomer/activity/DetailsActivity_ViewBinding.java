/*
 * Binds a DetailsActivity to its inflated layout. The constructor finds each view by id inside a
 * root view, checks it against the expected widget type, stores it in the activity's field and
 * adds click listeners that forward to the activity's handlers. Every view that gets a listener is
 * also kept in this object's own fields, so unbind can later remove that listener. The activity's
 * bound fields are usable only between construction and unbind, and unbind may run only once.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.nex3z.notificationbadge.NotificationBadge;
import com.rd.PageIndicatorView;
import com.wang.avi.AVLoadingIndicatorView;

public class DetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a second unbind call detects that null.
   */
  private DetailsActivity target;

  /**
   * Each ...ClickView field holds a view that received a listener. This includes three buttons the
   * activity has no field for, so unbind can still detach their listeners.
   */
  private View homeActionClickView;
  private View categoryActionClickView;
  private View searchActionClickView;
  private View ivBackClickView;
  private View btnFavClickView;
  private View btnShareClickView;
  private View ivShareClickView;
  private View retryClickView;
  private View addToCartClickView;
  private View basketClickView;

  /**
   * Searches from the window's decor view, so it works only after the activity has called
   * setContentView; before that, every required lookup fails.
   */
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it. The listeners keep calling
   * this instance until unbind removes them.
   */
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when the id is absent from source. The
    // description string goes into that exception's message to name the field and method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.home_action, "field 'homeAction' and method 'onclickSecondaryActions'");
    // castView checks the found view against ImageView and throws if the layout declares another
    // type, so a layout mismatch fails here instead of at a later field access.
    target.homeAction = Utils.castView(view, R.id.home_action, "field 'homeAction'", ImageView.class);
    homeActionClickView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until a
    // re-enable it posts to the main thread has run. A fast double tap therefore reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because home, category and search all share
        // onclickSecondaryActions, which can only tell them apart by that view.
        target.onclickSecondaryActions(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step, for views that need
    // no listener.
    target.tvDetailsTitle = Utils.findRequiredViewAsType(source, R.id.productDetailsTitle, "field 'tvDetailsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.category_action, "field 'categoryAction' and method 'onclickSecondaryActions'");
    target.categoryAction = Utils.castView(view, R.id.category_action, "field 'categoryAction'", ImageView.class);
    categoryActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_action, "field 'searchAction' and method 'onclickSecondaryActions'");
    target.searchAction = Utils.castView(view, R.id.search_action, "field 'searchAction'", ImageView.class);
    searchActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSecondaryActions(p0);
      }
    });
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.packages_rv = Utils.findRequiredViewAsType(source, R.id.packages_rv, "field 'packages_rv'", RecyclerView.class);
    target.notificationBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'notificationBadge'", NotificationBadge.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onclick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ivBack, btnFav, btnShare, iv_share, add-to-cart and basket all route to the single
        // onclick handler, so that handler must branch on the passed view's id.
        target.onclick(p0);
      }
    });
    target.imgViewPager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager_details_img, "field 'imgViewPager'", ViewPager.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_description, "field 'tvDescription'", TextView.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.price_title, "field 'priceTitle'", TextView.class);
    target.tvSupliers = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_supliers, "field 'tvSupliers'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_details_price, "field 'tvPrice'", TextView.class);
    target.tvOfferPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_details_offer_price, "field 'tvOfferPrice'", TextView.class);
    target.tvOfferBatch = Utils.findRequiredViewAsType(source, R.id.tv_offer_batch, "field 'tvOfferBatch'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_details_fav, "field 'btnFav' and method 'onclick'");
    target.btnFav = Utils.castView(view, R.id.iv_details_fav, "field 'btnFav'", ImageView.class);
    btnFavClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShareItem, "field 'btnShare' and method 'onclick'");
    target.btnShare = Utils.castView(view, R.id.ivShareItem, "field 'btnShare'", ImageView.class);
    btnShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onclick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_content_details, "field 'clMain'", CoordinatorLayout.class);
    target.cBody = Utils.findRequiredViewAsType(source, R.id.cc_body, "field 'cBody'", ConstraintLayout.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    // The retry button has no activity field and exists only in retryClickView. retry() takes no
    // argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    // Add-to-cart and basket likewise have no activity field and are bound only to forward clicks
    // to onclick.
    view = Utils.findRequiredView(source, R.id.btn_details_add_to_cart, "method 'onclick'");
    addToCartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_basket, "method 'onclick'");
    basketClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field. The rest of the method can still reach
    // the activity, while any later unbind sees null and throws.
    DetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields releases the activity's references to the layout. Activity code that
    // touches these fields after unbind gets null.
    target.homeAction = null;
    target.tvDetailsTitle = null;
    target.categoryAction = null;
    target.searchAction = null;
    target.pageIndicatorView = null;
    target.packages_rv = null;
    target.notificationBadge = null;
    target.ivBack = null;
    target.imgViewPager = null;
    target.tvDescription = null;
    target.priceTitle = null;
    target.tvSupliers = null;
    target.tvError = null;
    target.tvPrice = null;
    target.tvOfferPrice = null;
    target.tvOfferBatch = null;
    target.tvTitle = null;
    target.btnFav = null;
    target.btnShare = null;
    target.iv_share = null;
    target.clMain = null;
    target.cBody = null;
    target.loadingAVI = null;
    target.internetBody = null;

    // Removing each listener cuts the path from the view back to the activity through the captured
    // target. Each field is then nulled so this binding holds no views either.
    homeActionClickView.setOnClickListener(null);
    homeActionClickView = null;
    categoryActionClickView.setOnClickListener(null);
    categoryActionClickView = null;
    searchActionClickView.setOnClickListener(null);
    searchActionClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    btnFavClickView.setOnClickListener(null);
    btnFavClickView = null;
    btnShareClickView.setOnClickListener(null);
    btnShareClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;
    addToCartClickView.setOnClickListener(null);
    addToCartClickView = null;
    basketClickView.setOnClickListener(null);
    basketClickView = null;
  }
}
