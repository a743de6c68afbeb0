/*
 * Looks up the four text views of RSPassengerLuggageView by id, assigns them to its fields, and
 * clears them on unbind. The one-argument constructor searches within the target view itself.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class RSPassengerLuggageView_ViewBinding implements Unbinder {
  private RSPassengerLuggageView target;

  public RSPassengerLuggageView_ViewBinding(RSPassengerLuggageView target) {
    this(target, target);
  }

  public RSPassengerLuggageView_ViewBinding(RSPassengerLuggageView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.tvPassenger = Utils.findRequiredViewAsType(source, R.id.rs_passenger_label, "field 'tvPassenger'", TrRobotoTextView.class);
    target.tvLuggage = Utils.findRequiredViewAsType(source, R.id.rs_luggage_label, "field 'tvLuggage'", TrRobotoTextView.class);
    target.luggageValue = Utils.findRequiredViewAsType(source, R.id.rs_luggage_value, "field 'luggageValue'", TrRobotoTextView.class);
    target.passengerValue = Utils.findRequiredViewAsType(source, R.id.rs_passenger_value, "field 'passengerValue'", TrRobotoTextView.class);
  }

  @Override
  public void unbind() {
    RSPassengerLuggageView target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // view reachable.
    this.target = null;

    target.tvPassenger = null;
    target.tvLuggage = null;
    target.luggageValue = null;
    target.passengerValue = null;
  }
}
