/*
 * Binds the views of a CarClassDlg_v2 layout into the target's fields and wires three click
 * handlers: the passenger count description, the luggage count description and the confirm button.
 * Each clickable view is found once, cast into its field and kept in a private field of this
 * binder. unbind uses those kept views to detach the listeners. unbind nulls every bound field,
 * then clears the listeners in the same order they were set. A second unbind throws because the
 * target is already gone.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class CarClassDlg_v2_ViewBinding implements Unbinder {
  private CarClassDlg_v2 target;

  /**
   * Holds the passenger count description view that carries a click listener; it is kept only so
   * unbind can detach it.
   */
  private View view2131296427;

  /**
   * Holds the luggage count description view, for the same unbind use as the field above.
   */
  private View view2131296426;

  /**
   * Holds the confirm button view so unbind can remove its listener.
   */
  private View view2131296425;

  public CarClassDlg_v2_ViewBinding(final CarClassDlg_v2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // another type. A layout change therefore shows up when the binder is built, not as a null
    // later.
    target.luggageIv = Utils.findRequiredViewAsType(source, R.id.icon_luggage_car_class_dialog, "field 'luggageIv'", IconView.class);
    target.passengerIv = Utils.findRequiredViewAsType(source, R.id.icon_passengers_car_class_dialog, "field 'passengerIv'", IconView.class);
    target.passengerSpinner = Utils.findRequiredViewAsType(source, R.id.passenger_spinner, "field 'passengerSpinner'", Spinner.class);
    target.luggageSpinner = Utils.findRequiredViewAsType(source, R.id.luggage_spinner, "field 'luggageSpinner'", Spinner.class);
    target.carClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_class_dialog_recycler_view, "field 'carClassRecyclerView'", RecyclerView.class);
    target.msgSelectCarClass = Utils.findRequiredViewAsType(source, R.id.cc_dialog_select_car_class_msg, "field 'msgSelectCarClass'", TrRobotoTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.cc_dlg_description, "field 'tvDescription'", TrRobotoTextView.class);
    view = Utils.findRequiredView(source, R.id.passenger_num_description, "field 'passengerTvDescription' and method 'onPassengerNumDescriptionClicked'");
    target.passengerTvDescription = Utils.castView(view, R.id.passenger_num_description, "field 'passengerTvDescription'", TrRobotoTextView.class);
    view2131296427 = view;
    // The debouncing listener ignores repeat clicks until it re-enables, so one quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassengerNumDescriptionClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.luggage_num_description, "field 'luggageTvDescription' and method 'onLuggageNumDescriptionClicked'");
    target.luggageTvDescription = Utils.castView(view, R.id.luggage_num_description, "field 'luggageTvDescription'", TrRobotoTextView.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLuggageNumDescriptionClicked(p0);
      }
    });
    target.selectCarClassDescription = Utils.findRequiredViewAsType(source, R.id.select_car_class_description, "field 'selectCarClassDescription'", TrRobotoTextView.class);
    // horizontalRule is bound as a plain View, so no type cast or check is made for it.
    target.horizontalRule = Utils.findRequiredView(source, R.id.horizontal_rule, "field 'horizontalRule'");
    view = Utils.findRequiredView(source, R.id.dt_dlg_ok_btn, "field 'confirmButton' and method 'onConfirmButtonClicked'");
    target.confirmButton = Utils.castView(view, R.id.dt_dlg_ok_btn, "field 'confirmButton'", TrButton.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CarClassDlg_v2 target = this.target;
    // Only the first unbind gets past this check, because this.target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.luggageIv = null;
    target.passengerIv = null;
    target.passengerSpinner = null;
    target.luggageSpinner = null;
    target.carClassRecyclerView = null;
    target.msgSelectCarClass = null;
    target.tvDescription = null;
    target.passengerTvDescription = null;
    target.luggageTvDescription = null;
    target.selectCarClassDescription = null;
    target.horizontalRule = null;
    target.confirmButton = null;

    // The clickable views are read from this binder's own fields, since the target's matching
    // fields were nulled just above.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
