/*
 * Connects ListAddressForCheckOutFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's field, and routes retry-button clicks to
 * retry(). unbind reverses this by nulling those fields and removing the click listener, and it
 * may run only once.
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

public class ListAddressForCheckOutFragment_ViewBinding implements Unbinder {
  private ListAddressForCheckOutFragment target;

  /**
   * Keeps the retry button so unbind can detach its listener.
   */
  private View view7f0a00ae;

  public ListAddressForCheckOutFragment_ViewBinding(final ListAddressForCheckOutFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list_addressses, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    view7f0a00ae = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a rapid
    // double tap calls retry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    ListAddressForCheckOutFragment target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingAVI = null;
    target.internetBody = null;
    target.tv_no_data = null;

    view7f0a00ae.setOnClickListener(null);
    view7f0a00ae = null;
  }
}
