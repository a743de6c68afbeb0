/*
 * Binds remarkTV in an AirportRemarkView to the view with id remark_text_view inside a source
 * view, and clears it again on unbind. The one-argument constructor searches the target itself.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class AirportRemarkView_ViewBinding implements Unbinder {
  private AirportRemarkView target;

  public AirportRemarkView_ViewBinding(AirportRemarkView target) {
    this(target, target);
  }

  public AirportRemarkView_ViewBinding(AirportRemarkView target, View source) {
    this.target = target;

    target.remarkTV = Utils.findRequiredViewAsType(source, R.id.remark_text_view, "field 'remarkTV'", TrRobotoTextView.class);
  }

  @Override
  public void unbind() {
    AirportRemarkView target = this.target;
    // A second unbind call throws, because the target reference has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkTV = null;
  }
}
