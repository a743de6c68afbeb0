/*
 * Binds the views of a CarClassDlg_v1 layout into the target's fields and sends clicks on the
 * confirm button to its onConfirmButtonClicked handler. The constructor finds each view in the
 * given source view and assigns it to the target. unbind later nulls those fields and detaches the
 * listener. Binding is one-shot: once unbind clears the target, a second call throws.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import kankan.wheel.widget.WheelView;

public class CarClassDlg_v1_ViewBinding implements Unbinder {
  private CarClassDlg_v1 target;

  /**
   * Keeps the confirm button view that got the click listener, so unbind can still remove the
   * listener after the target's fields are nulled.
   */
  private View view2131296425;

  public CarClassDlg_v1_ViewBinding(final CarClassDlg_v1 target, View source) {
    this.target = target;

    View view;
    target.carClassLV = Utils.findRequiredViewAsType(source, R.id.cc_dlg_list_view, "field 'carClassLV'", ListView.class);
    target.passengerView = Utils.findRequiredViewAsType(source, R.id.passenger_scroll_view, "field 'passengerView'", WheelView.class);
    target.luggageView = Utils.findRequiredViewAsType(source, R.id.luggage_scroll_view, "field 'luggageView'", WheelView.class);
    target.msgSelectCarClass = Utils.findRequiredViewAsType(source, R.id.cc_dialog_select_car_class_msg, "field 'msgSelectCarClass'", TrRobotoTextView.class);
    // The button is first found as a plain View so the same reference can be cast into the field
    // and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.dt_dlg_ok_btn, "field 'confirmButton' and method 'onConfirmButtonClicked'");
    target.confirmButton = Utils.castView(view, R.id.dt_dlg_ok_btn, "field 'confirmButton'", TrButton.class);
    view2131296425 = view;
    // The debouncing listener drops clicks that arrive before it re-enables, so a fast double tap
    // runs the confirm handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClicked(p0);
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.cc_dlg_description, "field 'tvDescription'", TrRobotoTextView.class);
    target.luggageIv = Utils.findRequiredViewAsType(source, R.id.icon_luggage_car_class_dialog, "field 'luggageIv'", IconView.class);
    target.passengerIv = Utils.findRequiredViewAsType(source, R.id.icon_passengers_car_class_dialog, "field 'passengerIv'", IconView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.cc_dlg_title, "field 'tvTitle'", TrRobotoTextView.class);
  }

  @Override
  public void unbind() {
    CarClassDlg_v1 target = this.target;
    // The target reference doubles as the bound flag: the first unbind clears it, and any later
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carClassLV = null;
    target.passengerView = null;
    target.luggageView = null;
    target.msgSelectCarClass = null;
    target.confirmButton = null;
    target.tvDescription = null;
    target.luggageIv = null;
    target.passengerIv = null;
    target.tvTitle = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
