/*
 * Binds the activity's four @BindView fields to views in the window's decor view and routes
 * toolbar clicks to onToolbarClicked through a debouncing listener. unbind reverses this exactly
 * once: it nulls the fields, detaches the toolbar listener, and throws on a second call.
 * ButterKnife.bind in onCreate creates the binding, and the activity's onDestroy calls unbind.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;

public class ReservationSummaryActivity_ViewBinding implements Unbinder {
  private ReservationSummaryActivity target;

  private View generalToolbarView;

  public ReservationSummaryActivity_ViewBinding(ReservationSummaryActivity target) {
    // The one-argument form searches the whole decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ReservationSummaryActivity_ViewBinding(final ReservationSummaryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // message names the field.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.primary_toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.general_toolbar, "field 'toolbar' and method 'onToolbarClicked'");
    target.toolbar = Utils.castView(view, R.id.general_toolbar, "field 'toolbar'", Toolbar.class);
    generalToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onToolbarClicked(clickedView);
      }
    });
    target.actionBtnWrap = Utils.findRequiredViewAsType(source, R.id.jm_submit_btn_wrap, "field 'actionBtnWrap'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.jm_activity_root_rl, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReservationSummaryActivity target = this.target;
    // target is cleared first, so a repeated unbind fails at once instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.toolbar = null;
    target.actionBtnWrap = null;
    target.rootLayout = null;

    generalToolbarView.setOnClickListener(null);
    generalToolbarView = null;
  }
}
