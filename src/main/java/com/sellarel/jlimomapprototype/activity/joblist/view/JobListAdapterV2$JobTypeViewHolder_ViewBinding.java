/*
 * Binds a JobTypeViewHolder to its row view. The constructor finds the group name text, progress
 * bar and completed-only checkbox by id and stores them in the holder's fields, and unbind clears
 * those fields. findRequiredViewAsType throws if a view is missing or of the wrong type, so the
 * row layout must contain all three. A second unbind throws IllegalStateException because the
 * first one nulls the target.
 */
package com.sellarel.jlimomapprototype.activity.joblist.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrCheckBox;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class JobListAdapterV2$JobTypeViewHolder_ViewBinding implements Unbinder {
  private JobListAdapterV2.JobTypeViewHolder target;

  public JobListAdapterV2$JobTypeViewHolder_ViewBinding(JobListAdapterV2.JobTypeViewHolder target,
      View source) {
    this.target = target;

    target.groupNameTV = Utils.findRequiredViewAsType(source, R.id.li_job_group_textview, "field 'groupNameTV'", TrTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.li_job_group_progress, "field 'progressBar'", ProgressBar.class);
    target.completedOnlyCb = Utils.findRequiredViewAsType(source, R.id.li_job_group_completed_only_cb, "field 'completedOnlyCb'", TrCheckBox.class);
  }

  @Override
  public void unbind() {
    JobListAdapterV2.JobTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameTV = null;
    target.progressBar = null;
    target.completedOnlyCb = null;
  }
}
