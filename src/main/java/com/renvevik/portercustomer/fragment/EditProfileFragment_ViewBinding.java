/*
 * Binds EditProfileFragment's four annotated views from the inflated layout and routes
 * submit-button clicks to onClick. unbind reverses both steps and may run only once per binding.
 */
package com.renvevik.portercustomer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;
import com.wang.avi.AVLoadingIndicatorView;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * Holds the submit button so that unbind can remove its click listener after the field on the
   * fragment is cleared.
   */
  private View view2131361954;

  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so binding fails at once rather than leaving the field null.
    target.loadingAVI = Utils.findRequiredViewAsType(source, R.id.loading_avi, "field 'loadingAVI'", AVLoadingIndicatorView.class);
    target.internetBody = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'internetBody'", LinearLayout.class);
    target.svBody = Utils.findRequiredViewAsType(source, R.id.sv_body, "field 'svBody'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_pofile_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_edit_pofile_submit, "field 'btnSubmit'", Button.class);
    view2131361954 = view;
    // DebouncingOnClickListener ignores further clicks until the one already being handled has
    // finished, which limits how many times onClick can fire for rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAVI = null;
    target.internetBody = null;
    target.svBody = null;
    target.btnSubmit = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    view2131361954.setOnClickListener(null);
    view2131361954 = null;
  }
}
