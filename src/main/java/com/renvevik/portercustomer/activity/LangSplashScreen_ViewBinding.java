/*
 * Connects LangSplashScreen's two language buttons, its done icon and its prompt text to the
 * layout, and detaches them again. The constructor finds each view under a root view, stores it in
 * the activity's field, and routes clicks on the three clickable views through debounced listeners
 * to the activity's single onClick. unbind clears the fields and listeners and may run only once
 * per binding.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

public class LangSplashScreen_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private LangSplashScreen target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View btnArabicView;

  private View btnEnglishView;

  private View ivDoneView;

  public LangSplashScreen_ViewBinding(LangSplashScreen target) {
    // Searches the whole window hierarchy from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LangSplashScreen_ViewBinding(final LangSplashScreen target, View source) {
    this.target = target;

    View view;
    // All three clickable views share one onClick, which tells them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.btn_welcome_arabic, "field 'btnArabic' and method 'onClick'");
    target.btnArabic = Utils.castView(view, R.id.btn_welcome_arabic, "field 'btnArabic'", Button.class);
    btnArabicView = view;
    // Debouncing drops a repeat tap that arrives before the previous click's reset, so a fast
    // double tap on done starts HomeActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_welcome_english, "field 'btnEnglish' and method 'onClick'");
    target.btnEnglish = Utils.castView(view, R.id.btn_welcome_english, "field 'btnEnglish'", Button.class);
    btnEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_welcome_done, "field 'ivDone' and method 'onClick'");
    target.ivDone = Utils.castView(view, R.id.iv_welcome_done, "field 'ivDone'", ImageView.class);
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectLang = Utils.findRequiredViewAsType(source, R.id.tv_selecet_lang, "field 'tvSelectLang'", TextView.class);
  }

  @Override
  public void unbind() {
    LangSplashScreen target = this.target;
    // A second unbind call throws here instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnArabic = null;
    target.btnEnglish = null;
    target.ivDone = null;
    target.tvSelectLang = null;

    // Listeners are detached so the views no longer call into the unbound activity.
    btnArabicView.setOnClickListener(null);
    btnArabicView = null;
    btnEnglishView.setOnClickListener(null);
    btnEnglishView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
  }
}
