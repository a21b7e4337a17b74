/*
 * Binds a ForgetPasswordActivity to its layout. It stores six views in the activity's fields and
 * forwards debounced clicks on the retry and submit buttons to retry() and onClick(). Neither
 * button gets an activity field, so they are kept only here for unbind to detach.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View retryClickView;
  private View submitClickView;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Searches the decor view, so it must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the stated class, naming the
    // field in the message.
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.llMainBody = Utils.findRequiredViewAsType(source, R.id.lllt_body_forget_password, "field 'llMainBody'", LinearLayout.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_forget_password, "field 'clMain'", CoordinatorLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_forget_password_email, "field 'etEmail'", EditText.class);
    target.problemTitle = Utils.findRequiredViewAsType(source, R.id.problem_title_tv, "field 'problemTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password_submit, "method 'onClick'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick() takes no argument, so the clicked view is dropped.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A null target means unbind already ran; clearing it first makes any further call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAVI = null;
    target.internetBody = null;
    target.llMainBody = null;
    target.clMain = null;
    target.etEmail = null;
    target.problemTitle = null;

    // Removing the listeners stops the buttons from holding the activity through the captured
    // target.
    retryClickView.setOnClickListener(null);
    retryClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
