/*
 * Connects a CategoriesFragment's fields and retry button to an inflated view, and removes those
 * links in unbind. The constructor fills loadingAVI and internetBody from required ids and wires
 * btn_retry to retry() through a listener that drops rapid repeat clicks. unbind clears those
 * references and the listener, and throws if bindings were already cleared.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  /**
   * Kept only so unbind can detach the click listener set on the retry button.
   */
  private View view7f0a00ae;

  @UiThread
  public CategoriesFragment_ViewBinding(final CategoriesFragment target, View source) {
    this.target = target;

    View view;
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    view7f0a00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAVI = null;
    target.internetBody = null;

    view7f0a00ae.setOnClickListener(null);
    view7f0a00ae = null;
  }
}
