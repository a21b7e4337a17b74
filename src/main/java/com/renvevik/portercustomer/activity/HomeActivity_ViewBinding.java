/*
 * Connects HomeActivity's view fields and click handlers to views in its layout, and detaches them
 * again. The constructor looks up each view by resource id under a root view, stores it in the
 * activity's field, and gives clickable views debounced listeners that call onClick, onClickFabs
 * or clickCategory. unbind reverses this by clearing the activity's fields and detaching every
 * listener. The activity reference and the clickable views are kept in this object between the two
 * calls, and unbind may run only once per binding.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nex3z.notificationbadge.NotificationBadge;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, and that null is how a second unbind call is detected.
   */
  private HomeActivity target;

  /**
   * Each clickable view is kept here, whether or not the activity also holds it in a field, so
   * that unbind can remove its listener.
   */
  private View ivNavDrawerMainHeaderView;

  private View ivNavDrawerMainHeader1View;

  private View llNavDrawerMainHeaderView;

  private View llNavDrawerWelcomeHeaderView;

  private View compareFabBtnView;

  private View categoryFabBtnView;

  private View chatFabBtnView;

  private View clCategoryView;

  /**
   * Searches from the window's decor view, so any view in the activity's whole window hierarchy
   * can be found.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view under source and casts it to the given class; the quoted text names the field
    // in the error raised when the view is missing.
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.llMainActionBar = Utils.findRequiredViewAsType(source, R.id.ll_main_action_bar, "field 'llMainActionBar'", ConstraintLayout.class);
    target.navigation_layout = Utils.findRequiredViewAsType(source, R.id.navigation_layout, "field 'navigation_layout'", LinearLayout.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.ll_category_text_view, "field 'categoryTextView'", TextView.class);
    target.llDrawerMainHeaderIcon = Utils.findRequiredViewAsType(source, R.id.ll_nav__drawer_main_icon, "field 'llDrawerMainHeaderIcon'", ConstraintLayout.class);
    target.ivDrawerMainHeaderIcon = Utils.findRequiredViewAsType(source, R.id.iv_nav__drawer_main_icon, "field 'ivDrawerMainHeaderIcon'", ImageView.class);
    target.notificationBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'notificationBadge'", NotificationBadge.class);
    // Views that are both a field and a click target are found once as plain views, then cast, so
    // the same instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_nav_drawer_main_header, "field 'ivDrawerMainHeader' and method 'onClick'");
    target.ivDrawerMainHeader = Utils.castView(view, R.id.iv_nav_drawer_main_header, "field 'ivDrawerMainHeader'", ImageView.class);
    ivNavDrawerMainHeaderView = view;
    // The debouncing listener ignores a click that arrives before the previous one's reset has
    // run, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nav_drawer_main_header1, "field 'ivDrawerMainHeader1' and method 'onClick'");
    target.ivDrawerMainHeader1 = Utils.castView(view, R.id.iv_nav_drawer_main_header1, "field 'ivDrawerMainHeader1'", ImageView.class);
    ivNavDrawerMainHeader1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nav_drawer_main_header, "field 'llDrawerMainHeader' and method 'onClick'");
    target.llDrawerMainHeader = Utils.castView(view, R.id.ll_nav_drawer_main_header, "field 'llDrawerMainHeader'", LinearLayout.class);
    llNavDrawerMainHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups come after the header views only by order of listing; each lookup is
    // independent of the others.
    target.container_home = Utils.findRequiredViewAsType(source, R.id.container_home, "field 'container_home'", LinearLayout.class);
    target.version_type = Utils.findRequiredViewAsType(source, R.id.version_type, "field 'version_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nav_drawer_welcome_header, "field 'llWelcomeHeader' and method 'onClick'");
    target.llWelcomeHeader = Utils.castView(view, R.id.ll_nav_drawer_welcome_header, "field 'llWelcomeHeader'", LinearLayout.class);
    llNavDrawerWelcomeHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeaderLogin = Utils.findRequiredViewAsType(source, R.id.tv_header_login, "field 'tvHeaderLogin'", TextView.class);
    target.tvHeaderregister = Utils.findRequiredViewAsType(source, R.id.tv_header_register, "field 'tvHeaderregister'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    target.tvWelcomeName = Utils.findRequiredViewAsType(source, R.id.tv_nav_drawer_user_name, "field 'tvWelcomeName'", TextView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // The three floating buttons have no field in the activity and are only click targets; all of
    // them call onClickFabs, which can tell them apart by the passed view.
    view = Utils.findRequiredView(source, R.id.compare_fab_btn, "method 'onClickFabs'");
    compareFabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_fab_btn, "method 'onClickFabs'");
    categoryFabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_fab_btn, "method 'onClickFabs'");
    chatFabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabs(p0);
      }
    });
    // clickCategory takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.cl_category, "method 'clickCategory'");
    clCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCategory();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields, so the binding drops its activity reference even
    // though the local copy is still used below.
    this.target = null;

    // Nulling the fields stops the activity from keeping the views after unbinding.
    target.loadingAVI = null;
    target.llMainActionBar = null;
    target.navigation_layout = null;
    target.categoryTextView = null;
    target.llDrawerMainHeaderIcon = null;
    target.ivDrawerMainHeaderIcon = null;
    target.notificationBadge = null;
    target.ivDrawerMainHeader = null;
    target.ivDrawerMainHeader1 = null;
    target.llDrawerMainHeader = null;
    target.container_home = null;
    target.version_type = null;
    target.llWelcomeHeader = null;
    target.tvHeaderLogin = null;
    target.tvHeaderregister = null;
    target.tvWelcome = null;
    target.tvWelcomeName = null;
    target.btnLogout = null;
    target.ivSearch = null;
    target.fab = null;
    target.drawer = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // back into the cleared activity.
    ivNavDrawerMainHeaderView.setOnClickListener(null);
    ivNavDrawerMainHeaderView = null;
    ivNavDrawerMainHeader1View.setOnClickListener(null);
    ivNavDrawerMainHeader1View = null;
    llNavDrawerMainHeaderView.setOnClickListener(null);
    llNavDrawerMainHeaderView = null;
    llNavDrawerWelcomeHeaderView.setOnClickListener(null);
    llNavDrawerWelcomeHeaderView = null;
    compareFabBtnView.setOnClickListener(null);
    compareFabBtnView = null;
    categoryFabBtnView.setOnClickListener(null);
    categoryFabBtnView = null;
    chatFabBtnView.setOnClickListener(null);
    chatFabBtnView = null;
    clCategoryView.setOnClickListener(null);
    clCategoryView = null;
  }
}
