/*
 * Binds the job list screen's views from a root view onto fields of a JobListActivity and routes
 * toolbar clicks to its onToolbarClick method; unbind later reverses this. The one-argument
 * constructor uses the activity window's decor view as the root, so it must run after the
 * activity's content view is set. Each lookup is required, so a layout that lacks one of these
 * ids, or holds a view of another type under it, fails at bind time rather than leaving a null
 * field.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class JobListActivity_ViewBinding implements Unbinder {
  private JobListActivity target;

  /**
   * Holds the toolbar view so unbind can remove the click listener installed on it.
   */
  private View view7f0903b4;

  public JobListActivity_ViewBinding(JobListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobListActivity_ViewBinding(final JobListActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.jl_progressbar, "field 'progressBar'", ProgressBar.class);
    target.noTripsFoundTV = Utils.findRequiredViewAsType(source, R.id.jl_not_trips_found, "field 'noTripsFoundTV'", TrRobotoTextView.class);
    target.profileContainer = Utils.findRequiredViewAsType(source, R.id.jl_profile_selector_container, "field 'profileContainer'", RelativeLayout.class);
    target.profileSpinner = Utils.findRequiredViewAsType(source, R.id.jl_profile_spinner, "field 'profileSpinner'", AppCompatSpinner.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.primary_toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.general_toolbar, "field 'toolbar' and method 'onToolbarClick'");
    target.toolbar = Utils.castView(view, R.id.general_toolbar, "field 'toolbar'", Toolbar.class);
    view7f0903b4 = view;
    // A debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onToolbarClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.jl_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JobListActivity target = this.target;
    // A second unbind call throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.noTripsFoundTV = null;
    target.profileContainer = null;
    target.profileSpinner = null;
    target.toolbarLayout = null;
    target.toolbar = null;
    target.mRecyclerView = null;

    view7f0903b4.setOnClickListener(null);
    view7f0903b4 = null;
  }
}
