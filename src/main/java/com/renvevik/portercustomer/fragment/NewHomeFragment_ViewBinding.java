/*
 * Connects a NewHomeFragment to views found under a given root view: the constructor fills four of
 * the fragment's view fields and attaches listeners that forward a click and a touch to fragment
 * methods, and unbind undoes both. unbind may be called only once.
 */
package com.renvevik.portercustomer.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class NewHomeFragment_ViewBinding implements Unbinder {
  private NewHomeFragment target;

  /**
   * Kept so unbind can detach the listener from this view later.
   */
  private View view7f0a00e8;

  private View view7f0a007b;

  /**
   * Every lookup throws if the id is missing under source or the view has the wrong type, so the
   * layout must contain all six views.
   */
  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    this.target = target;

    View view;
    target.layout_location_state =
        Utils.findRequiredViewAsType(source, R.id.layout_location_state, "field 'layout_location_state'", ExpandableLayout.class);
    target.cityRV = Utils.findRequiredViewAsType(source, R.id.city_rv, "field 'cityRV'", RecyclerView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    target.layout_expandable = Utils.findRequiredViewAsType(source, R.id.layout_expandable, "field 'layout_expandable'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.change_city, "method 'onclickChangeCity'");
    view7f0a00e8 = view;
    // The debouncing listener collapses rapid repeated clicks, so a double tap does not run
    // onclickChangeCity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclickChangeCity(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_outside, "method 'onPointTouch'");
    view7f0a007b = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        // The fragment's return value decides whether the touch event is consumed.
        return target.onPointTouch(touched, event);
      }
    });
  }

  @Override
  public void unbind() {
    NewHomeFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_location_state = null;
    target.cityRV = null;
    target.cityName = null;
    target.layout_expandable = null;

    view7f0a00e8.setOnClickListener(null);
    view7f0a00e8 = null;
    view7f0a007b.setOnTouchListener(null);
    view7f0a007b = null;
  }
}
