/*
 * Connects MiscChargeSingleItemDlg's fields and click handlers to views under a given root through
 * ButterKnife, and undoes that on unbind. The title, description and action button are looked up
 * by id and type, and the lookup throws if one is missing. The action and cancel buttons get
 * debouncing listeners that forward clicks to onActionButtonClicked and onCancelButtonClicked.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class MiscChargeSingleItemDlg_ViewBinding implements Unbinder {
  private MiscChargeSingleItemDlg target;

  /**
   * Both button views are kept so unbind can detach their click listeners.
   */
  private View view2131296792;

  private View view2131296737;

  public MiscChargeSingleItemDlg_ViewBinding(final MiscChargeSingleItemDlg target, View source) {
    this.target = target;

    View view;
    target.optionName = Utils.findRequiredViewAsType(source, R.id.misc_charge_fragment_option_title, "field 'optionName'", TrTextView.class);
    target.optionDescription = Utils.findRequiredViewAsType(source, R.id.misc_charge_fragment_option_description, "field 'optionDescription'", TrTextView.class);
    view = Utils.findRequiredView(source, R.id.misc_charge_action_button, "field 'actionButton' and method 'onActionButtonClicked'");
    target.actionButton = Utils.castView(view, R.id.misc_charge_action_button, "field 'actionButton'", TrButton.class);
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClicked(p0);
      }
    });
    // The cancel button has no field on the target; it is looked up only so its click handler can
    // be attached.
    view = Utils.findRequiredView(source, R.id.misc_charge_cancel_button, "method 'onCancelButtonClicked'");
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MiscChargeSingleItemDlg target = this.target;
    // target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionName = null;
    target.optionDescription = null;
    target.actionButton = null;

    // Listeners are cleared so the buttons no longer forward clicks to the released target.
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
  }
}
