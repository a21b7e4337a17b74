/*
 * Wires LoginActivity's layout views into its fields and sends taps on six of them to its
 * handlers, then undoes all of it in unbind. The two-argument constructor does every lookup
 * against a given root view. The one-argument form uses the activity window's decor view, so it
 * must run after the content view is set. Each clickable view is also kept in its own field so
 * unbind can detach its listener later. unbind may be called only once; a second call throws.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other five listener fields follow the
   * same pattern.
   */
  private View socialLoginAccessFailedListenerView;

  private View facebookListenerView;

  private View twitterListenerView;

  private View googleListenerView;

  private View dontHaveAccountListenerView;

  private View btnLoginListenerView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Looks views up across the whole window, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent from the layout or the
    // view is not of the given class; the quoted text names the field in that message.
    target.etLoginEmail = Utils.findRequiredViewAsType(source, R.id.et_login_activity_email, "field 'etLoginEmail'", AutoCompleteTextView.class);
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'clMain'", ConstraintLayout.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_activity_password, "field 'etLoginPassword'", EditText.class);
    target.tvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPass'", TextView.class);
    target.social_login_tv = Utils.findRequiredViewAsType(source, R.id.social_login_tv, "field 'social_login_tv'", TextView.class);
    // Views that also get a click handler are first found as a plain View, so the same reference
    // can be cast into the field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.social_login_access_failed, "field 'social_login_access_failed' and method 'onClick'");
    target.social_login_access_failed = Utils.castView(view, R.id.social_login_access_failed, "field 'social_login_access_failed'", TextView.class);
    socialLoginAccessFailedListenerView = view;
    // The debouncing listener ignores repeat taps that land in quick succession, so one double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Three different views call onClick with the tapped view, so LoginActivity must tell them
        // apart by the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "field 'iv_facebook' and method 'onClickSocialLogin'");
    target.iv_facebook = Utils.castView(view, R.id.iv_facebook, "field 'iv_facebook'", ImageView.class);
    facebookListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The Facebook, Twitter and Google images all call onClickSocialLogin, which likewise has
        // to branch on the view passed in.
        target.onClickSocialLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_twitter, "field 'iv_twitter' and method 'onClickSocialLogin'");
    target.iv_twitter = Utils.castView(view, R.id.iv_twitter, "field 'iv_twitter'", ImageView.class);
    twitterListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSocialLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google, "field 'iv_google' and method 'onClickSocialLogin'");
    target.iv_google = Utils.castView(view, R.id.iv_google, "field 'iv_google'", ImageView.class);
    googleListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSocialLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dont_have_account, "field 'tvDontHaveAccount' and method 'onClick'");
    target.tvDontHaveAccount = Utils.castView(view, R.id.tv_dont_have_account, "field 'tvDontHaveAccount'", TextView.class);
    dontHaveAccountListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_login_body, "field 'rlBody'", ConstraintLayout.class);
    target.layout_cannot_access = Utils.findRequiredViewAsType(source, R.id.layout_cannot_access, "field 'layout_cannot_access'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the assignments below still reach the
    // activity.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding on to its views after unbind.
    target.etLoginEmail = null;
    target.loadingAVI = null;
    target.internetBody = null;
    target.clMain = null;
    target.etLoginPassword = null;
    target.tvForgetPass = null;
    target.social_login_tv = null;
    target.social_login_access_failed = null;
    target.iv_facebook = null;
    target.iv_twitter = null;
    target.iv_google = null;
    target.tvDontHaveAccount = null;
    target.btnLogin = null;
    target.rlBody = null;
    target.layout_cannot_access = null;

    // Removing each listener drops the anonymous listener's reference to the activity; these
    // fields are non-null here because the constructor set all six.
    socialLoginAccessFailedListenerView.setOnClickListener(null);
    socialLoginAccessFailedListenerView = null;
    facebookListenerView.setOnClickListener(null);
    facebookListenerView = null;
    twitterListenerView.setOnClickListener(null);
    twitterListenerView = null;
    googleListenerView.setOnClickListener(null);
    googleListenerView = null;
    dontHaveAccountListenerView.setOnClickListener(null);
    dontHaveAccountListenerView = null;
    btnLoginListenerView.setOnClickListener(null);
    btnLoginListenerView = null;
  }
}
