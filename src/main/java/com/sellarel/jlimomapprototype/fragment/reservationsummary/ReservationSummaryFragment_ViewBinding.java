/*
 * Binds the summary list, the action button wrapper and a root layout from the fragment's view to
 * its fields, and clears them again on unbind.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;

/**
 * Attaches no listeners, so unbind only has to null the three fields.
 */
public class ReservationSummaryFragment_ViewBinding implements Unbinder {
  private ReservationSummaryFragment target;

  public ReservationSummaryFragment_ViewBinding(ReservationSummaryFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or wrong view type throws an IllegalStateException naming the
    // field.
    target.containerListView = Utils.findRequiredViewAsType(source, R.id.reservation_summary_listview, "field 'containerListView'", ListView.class);
    target.actionBtnWrap = Utils.findRequiredViewAsType(source, R.id.reservatoin_summary_submit_btn_wrap, "field 'actionBtnWrap'", LinearLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
  }

  /**
   * Releases the fragment's view references. A second call throws, because target is set to null
   * on the first call.
   */
  @Override
  public void unbind() {
    ReservationSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerListView = null;
    target.actionBtnWrap = null;
    target.relativeLayout = null;
  }
}
