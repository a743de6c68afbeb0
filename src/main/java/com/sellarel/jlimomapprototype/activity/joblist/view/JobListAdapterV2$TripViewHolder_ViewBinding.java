/*
 * Binds a TripViewHolder to its row view. The constructor looks up the date, status, two line
 * views and two address texts by id into the holder's fields. It also attaches a click listener to
 * the root view that calls the holder's onJobListItemClicked. unbind clears those fields and
 * detaches the listener, and it throws IllegalStateException if it is called again.
 */
package com.sellarel.jlimomapprototype.activity.joblist.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;

public class JobListAdapterV2$TripViewHolder_ViewBinding implements Unbinder {
  private JobListAdapterV2.TripViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same root view it was attached to.
   */
  private View view7f090400;

  public JobListAdapterV2$TripViewHolder_ViewBinding(final JobListAdapterV2.TripViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.reqDateTV = Utils.findRequiredViewAsType(source, R.id.li_job_group_item_date_tv, "field 'reqDateTV'", TrTextView.class);
    target.editViewTV = Utils.findRequiredViewAsType(source, R.id.li_job_group_item_edit_view_tv, "field 'editViewTV'", TrTextView.class);
    target.puVLV = Utils.findRequiredViewAsType(source, R.id.li_job_group_item_pu_vlv, "field 'puVLV'", VerticalLineView.class);
    target.doVLV = Utils.findRequiredViewAsType(source, R.id.li_job_group_item_do_vlv, "field 'doVLV'", VerticalLineView.class);
    target.puAddrTV = Utils.findRequiredViewAsType(source, R.id.li_job_group_item_pu_address_tv, "field 'puAddrTV'", TrTextView.class);
    target.doAddrTV = Utils.findRequiredViewAsType(source, R.id.li_job_group_item_do_address_tv, "field 'doAddrTV'", TrTextView.class);
    view = Utils.findRequiredView(source, R.id.job_list_item_root_view, "method 'onJobListItemClicked'");
    view7f090400 = view;
    // The debouncing listener drops a click that follows another too quickly, so a rapid double
    // tap reports the job only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJobListItemClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JobListAdapterV2.TripViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reqDateTV = null;
    target.editViewTV = null;
    target.puVLV = null;
    target.doVLV = null;
    target.puAddrTV = null;
    target.doAddrTV = null;

    // Detaching the listener drops the reference it holds to the holder.
    view7f090400.setOnClickListener(null);
    view7f090400 = null;
  }
}
