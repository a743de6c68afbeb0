/*
 * Binds a CarClassItemViewHolder to one inflated car class row. The constructor looks up the
 * holder's views, sends clicks on the wrapper to onItemClicked and reads the pixel size used for
 * the passenger and luggage views. unbind drops those view references and the click listener. It
 * can run only once per binding; a second call throws.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.CarClassRecyclerAdapter.CarClassItemViewHolder;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class CarClassRecyclerAdapter$CarClassItemViewHolder_ViewBinding implements Unbinder {
  private CarClassItemViewHolder target;

  private View wrapperView;

  /**
   * Each required lookup fails at construction if the view is missing from source or has a
   * different type, so a layout that doesn't match fails here rather than at bind time.
   */
  public CarClassRecyclerAdapter$CarClassItemViewHolder_ViewBinding(
      final CarClassItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.carClassIcon = Utils.findRequiredViewAsType(source, R.id.li_carclass_icon_iconview, "field 'carClassIcon'", IconView.class);
    target.carClassText = Utils.findRequiredViewAsType(source, R.id.li_carclass_name_textview, "field 'carClassText'", TrRobotoTextView.class);
    target.optionsContainer = Utils.findRequiredViewAsType(source, R.id.li_carclass_options_container_ll, "field 'optionsContainer'", LinearLayout.class);
    target.carPriceTV = Utils.findRequiredViewAsType(source, R.id.li_carprice_textview, "field 'carPriceTV'", TrRobotoTextView.class);
    // The wrapper is held as a plain View in wrapperView so unbind can remove its click listener
    // after target.wrapper has been cleared.
    view = Utils.findRequiredView(source, R.id.car_class_dialog_wrapper, "field 'wrapper' and method 'onItemClicked'");
    target.wrapper = Utils.castView(view, R.id.car_class_dialog_wrapper, "field 'wrapper'", RelativeLayout.class);
    wrapperView = view;
    // Clicks go through ButterKnife's debouncing listener and then on to the holder's
    // onItemClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClicked(clickedView);
      }
    });
    Context context = source.getContext();
    // passengerLuggageSize is a plain int of pixels and holds no view, so unbind leaves it as it
    // is.
    target.passengerLuggageSize = context.getResources().getDimensionPixelSize(R.dimen.luggage_passenger_view_size_on_car_class_list_dialog);
  }

  @Override
  public void unbind() {
    CarClassItemViewHolder target = this.target;
    // target is read and then set to null before any field is cleared, so a second unbind throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carClassIcon = null;
    target.carClassText = null;
    target.optionsContainer = null;
    target.carPriceTV = null;
    target.wrapper = null;

    // Removing the listener also releases the anonymous listener's reference to target.
    wrapperView.setOnClickListener(null);
    wrapperView = null;
  }
}
