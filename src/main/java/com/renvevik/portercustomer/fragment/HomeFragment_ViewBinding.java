/*
 * Binds HomeFragment's list, filter and error views from the inflated layout and wires seven views
 * to its handlers. These are supplier spinner selection, tapping outside the filter, the category
 * row, the filter-name close button, the shared apply and reset filter buttons, and retry.
 * Required views fail fast when they are missing. The two filter layouts are optional and may be
 * left null. unbind nulls every field and detaches every listener in one pass, and may run only
 * once.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * viewSource to viewSource7 hold, in order, the spinner, outside-filter layout, category row,
   * close button, apply button, reset button and retry button, so that unbind can detach their
   * listeners.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  private View viewSource7;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.ll_category_text_view, "field 'categoryTextView'", TextView.class);
    target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_filters, "field 'mFilterRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.supplier_spinner, "field 'suppliersSpinner' and method 'spinnerSupplierItemSelected'");
    target.suppliersSpinner = Utils.castView(view, R.id.supplier_spinner, "field 'suppliersSpinner'", Spinner.class);
    viewSource = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerSupplierItemSelected(Utils.castParam(p0, "onItemSelected", 0, "spinnerSupplierItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // These two use findOptionalViewAsType, so they are null when the layout lacks the id, and
    // HomeFragment must allow for that.
    target.filter_layout = Utils.findOptionalViewAsType(source, R.id.include2, "field 'filter_layout'", ConstraintLayout.class);
    target.filter_buttons_layout = Utils.findOptionalViewAsType(source, R.id.filter_buttons_cl, "field 'filter_buttons_layout'", ConstraintLayout.class);
    // Tapping the area outside the filter panel calls onClickOutside.
    view = Utils.findRequiredView(source, R.id.outside_filter_layout, "field 'outside_filter_layout' and method 'onClickOutside'");
    target.outside_filter_layout = Utils.castView(view, R.id.outside_filter_layout, "field 'outside_filter_layout'", ConstraintLayout.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOutside();
      }
    });
    target.shadow_layout = Utils.findRequiredViewAsType(source, R.id.shadow_layout, "field 'shadow_layout'", ConstraintLayout.class);
    // The category row is both a field and a click source for click().
    view = Utils.findRequiredView(source, R.id.ll_category, "field 'llCategory' and method 'click'");
    target.llCategory = Utils.castView(view, R.id.ll_category, "field 'llCategory'", ConstraintLayout.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'mRecyclerView'", RecyclerView.class);
    target.mChildsCategoriesRV = Utils.findRequiredViewAsType(source, R.id.childs_categories_rv, "field 'mChildsCategoriesRV'", RecyclerView.class);
    target.rangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeSeekBar, "field 'rangeSeekbar'", CrystalRangeSeekbar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.from_Price_et = Utils.findRequiredViewAsType(source, R.id.from_price_et, "field 'from_Price_et'", EditText.class);
    target.to_price_et = Utils.findRequiredViewAsType(source, R.id.to_price_et, "field 'to_price_et'", EditText.class);
    target.llFilterationName = Utils.findRequiredViewAsType(source, R.id.ll_filter_category_name, "field 'llFilterationName'", LinearLayout.class);
    // The filter-name close button calls HomeFragment's onClick.
    view = Utils.findRequiredView(source, R.id.ll_filter_category_name_close, "field 'llFilterationNameClose' and method 'onClick'");
    target.llFilterationNameClose = Utils.castView(view, R.id.ll_filter_category_name_close, "field 'llFilterationNameClose'", LinearLayout.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    // Apply and reset both call onclickToolbarActions with the clicked view, so the handler has to
    // tell them apart by that view. Neither button is stored in a field.
    view = Utils.findRequiredView(source, R.id.apply_filter_btn, "method 'onclickToolbarActions'");
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_filter_btn, "method 'onclickToolbarActions'");
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    // The retry button is bound only for its click, which calls retry.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    viewSource7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.tvError = null;
    target.categoryTextView = null;
    target.mFilterRecyclerView = null;
    target.suppliersSpinner = null;
    target.filter_layout = null;
    target.filter_buttons_layout = null;
    target.outside_filter_layout = null;
    target.shadow_layout = null;
    target.llCategory = null;
    target.mRecyclerView = null;
    target.mChildsCategoriesRV = null;
    target.rangeSeekbar = null;
    target.tvNoData = null;
    target.from_Price_et = null;
    target.to_price_et = null;
    target.llFilterationName = null;
    target.llFilterationNameClose = null;
    target.loadingAVI = null;
    target.internetBody = null;

    ((AdapterView<?>) viewSource).setOnItemSelectedListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
  }
}
