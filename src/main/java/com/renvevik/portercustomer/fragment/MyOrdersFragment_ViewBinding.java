/*
 * Connects MyOrdersFragment's annotated fields to the views of its layout and sends clicks on the
 * retry and login buttons to retry() and onClick(). Every lookup is required and throws if an id
 * is missing or the view has another type. unbind undoes the bindings and may be called only once.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MyOrdersFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyOrdersFragment target;

  private View view2131361966;

  private View view2131361965;

  public MyOrdersFragment_ViewBinding(final MyOrdersFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order_history, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.llNoProduct = Utils.findRequiredViewAsType(source, R.id.ll_no_product, "field 'llNoProduct'", LinearLayout.class);
    target.llProfileError = Utils.findRequiredViewAsType(source, R.id.ll_profile_error, "field 'llProfileError'", LinearLayout.class);
    // The retry button is bound only for its click, so no field receives it; the view is kept so
    // its listener can be removed.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    view2131361966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    // The login button shown with the profile-error view; it is handled the same way as the retry
    // button.
    view = Utils.findRequiredView(source, R.id.btn_profile_login, "method 'onClick'");
    view2131361965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyOrdersFragment target = this.target;
    // Throws on a repeated unbind because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingAVI = null;
    target.internetBody = null;
    target.llNoProduct = null;
    target.llProfileError = null;

    // Removing the listeners drops the anonymous handlers, which keep a reference to target.
    view2131361966.setOnClickListener(null);
    view2131361966 = null;
    view2131361965.setOnClickListener(null);
    view2131361965 = null;
  }
}
