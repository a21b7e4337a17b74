/*
 * Binds a FavouriteActivity to its layout. It looks up the activity's views by id, stores them in
 * its fields and attaches debounced click listeners. Both toolbar icons and the search action
 * forward to onclickToolbarActions with the clicked view, while the retry button forwards to
 * onClick. unbind clears the fields and listeners and may run only once.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FavouriteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a repeated unbind throw.
   */
  private FavouriteActivity target;

  private View ivFilterBackClickView;
  private View backHomeActionClickView;
  private View retryClickView;
  private View searchActionClickView;

  public FavouriteActivity_ViewBinding(FavouriteActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FavouriteActivity_ViewBinding(final FavouriteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not the
    // stated class, naming the field in the message.
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_favourite, "field 'mRecyclerView'", RecyclerView.class);
    target.llNoProduct = Utils.findRequiredViewAsType(source, R.id.ll_no_product, "field 'llNoProduct'", LinearLayout.class);
    target.tvFilterNAmeForActionBar = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_filter_name, "field 'tvFilterNAmeForActionBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_filter_back, "field 'ivFilterBack' and method 'onclickToolbarActions'");
    target.ivFilterBack = Utils.castView(view, R.id.iv_filter_back, "field 'ivFilterBack'", ImageView.class);
    ivFilterBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    // back_home_action shares onclickToolbarActions with ivFilterBack and the search action, so
    // that handler has to branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.back_home_action, "field 'back_home_action' and method 'onclickToolbarActions'");
    target.back_home_action = Utils.castView(view, R.id.back_home_action, "field 'back_home_action'", ImageView.class);
    backHomeActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
    // Retry goes to onClick(View), a separate handler from the toolbar one. Because the activity
    // has no field for this button, the view is kept only here.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search action also has no activity field; it is bound only to forward clicks.
    view = Utils.findRequiredView(source, R.id.search_action, "method 'onclickToolbarActions'");
    searchActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickToolbarActions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FavouriteActivity target = this.target;
    // Checking and clearing target before anything else makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAVI = null;
    target.internetBody = null;
    target.mRecyclerView = null;
    target.llNoProduct = null;
    target.tvFilterNAmeForActionBar = null;
    target.ivFilterBack = null;
    target.back_home_action = null;

    // Detaching each listener stops the views from holding the activity through the captured
    // target, and nulling the field drops this binding's reference too.
    ivFilterBackClickView.setOnClickListener(null);
    ivFilterBackClickView = null;
    backHomeActionClickView.setOnClickListener(null);
    backHomeActionClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;
    searchActionClickView.setOnClickListener(null);
    searchActionClickView = null;
  }
}
