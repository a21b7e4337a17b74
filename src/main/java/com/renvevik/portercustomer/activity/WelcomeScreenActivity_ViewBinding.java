/*
 * Connects WelcomeScreenActivity's three views to its fields and routes their clicks to its
 * onClick. The constructor finds each view by id under the source view and casts it into the
 * matching activity field. It also keeps the view in a private field and installs a debouncing
 * click listener. unbind() undoes all of that and may run only once.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

public class WelcomeScreenActivity_ViewBinding implements Unbinder {
  private WelcomeScreenActivity target;

  private View view7f0a00b3;

  private View view7f0a00b4;

  private View view7f0a0224;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set.
   * WelcomeScreenActivity binds right after setContentView.
   */
  public WelcomeScreenActivity_ViewBinding(WelcomeScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeScreenActivity_ViewBinding(final WelcomeScreenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent under source, and
    // castView checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_welcome_arabic, "field 'btnArabic' and method 'onClick'");
    target.btnArabic = Utils.castView(view, R.id.btn_welcome_arabic, "field 'btnArabic'", Button.class);
    // Kept so that unbind can remove this view's listener later.
    view7f0a00b3 = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Each accepted click goes to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_welcome_english, "field 'btnEnglish' and method 'onClick'");
    target.btnEnglish = Utils.castView(view, R.id.btn_welcome_english, "field 'btnEnglish'", Button.class);
    view7f0a00b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_welcome_done, "field 'ivDone' and method 'onClick'");
    target.ivDone = Utils.castView(view, R.id.iv_welcome_done, "field 'ivDone'", ImageView.class);
    view7f0a0224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeScreenActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnArabic = null;
    target.btnEnglish = null;
    target.ivDone = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
    view7f0a00b4.setOnClickListener(null);
    view7f0a00b4 = null;
    view7f0a0224.setOnClickListener(null);
    view7f0a0224 = null;
  }
}
