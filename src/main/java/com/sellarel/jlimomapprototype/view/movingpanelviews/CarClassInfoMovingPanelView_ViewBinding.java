/*
 * Binds the price wrapper, the passenger and luggage wrapper, the pricing text and the progress
 * bar of a CarClassInfoMovingPanelView to their layout ids inside a source view. unbind nulls the
 * same four fields.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;

public class CarClassInfoMovingPanelView_ViewBinding implements Unbinder {
  private CarClassInfoMovingPanelView target;

  public CarClassInfoMovingPanelView_ViewBinding(CarClassInfoMovingPanelView target) {
    this(target, target);
  }

  /**
   * Each lookup is required: findRequiredViewAsType fails when the id is absent or the view has
   * another type.
   */
  public CarClassInfoMovingPanelView_ViewBinding(CarClassInfoMovingPanelView target, View source) {
    this.target = target;

    target.priceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'priceWrapper'", RelativeLayout.class);
    target.passengerLuggageWrapper = Utils.findRequiredViewAsType(source, R.id.passenger_luggage_wrapper, "field 'passengerLuggageWrapper'", LinearLayout.class);
    target.pricingTextView = Utils.findRequiredViewAsType(source, R.id.pricing_text_view, "field 'pricingTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.price_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CarClassInfoMovingPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes a repeated unbind throw instead of clearing the fields
    // twice.
    this.target = null;

    target.priceWrapper = null;
    target.passengerLuggageWrapper = null;
    target.pricingTextView = null;
    target.progressBar = null;
  }
}
