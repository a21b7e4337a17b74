/*
 * Attaches an AddressesListFragment to its layout. The constructor fills the fragment's four view
 * fields by id and sends clicks on btn_retry to retry. unbind clears those fields and the click
 * listener. A binding serves one cycle, and unbind throws if it is called again.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AddressesListFragment_ViewBinding implements Unbinder {
  private AddressesListFragment target;

  private View retryButtonView;

  public AddressesListFragment_ViewBinding(final AddressesListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_user_address, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    // The retry button is bound only for its click, so retryButtonView is kept here so that unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    AddressesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.loadingAVI = null;
    target.internetBody = null;
    target.tv_no_data = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
