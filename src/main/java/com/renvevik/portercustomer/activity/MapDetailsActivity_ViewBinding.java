/*
 * Binds MapDetailsActivity's trip button to its field and sends its taps, debounced, to onClick
 * with no arguments. The button is also kept in its own field so unbind can detach the listener.
 * unbind clears both the field and the listener and throws if called a second time.
 */
package com.renvevik.portercustomer.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvevik.portercustomer.R;

public class MapDetailsActivity_ViewBinding implements Unbinder {
  private MapDetailsActivity target;

  private View btnTripStartListenerView;

  public MapDetailsActivity_ViewBinding(MapDetailsActivity target) {
    // Uses the window's decor view, so the content view must already be set or the required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public MapDetailsActivity_ViewBinding(final MapDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_trip_start, "field 'btnTripStartStop' and method 'onClick'");
    target.btnTripStartStop = Utils.castView(view, R.id.btn_trip_start, "field 'btnTripStartStop'", Button.class);
    btnTripStartListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MapDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTripStartStop = null;

    btnTripStartListenerView.setOnClickListener(null);
    btnTripStartListenerView = null;
  }
}
