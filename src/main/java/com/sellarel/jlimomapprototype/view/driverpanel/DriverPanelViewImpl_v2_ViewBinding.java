/*
 * Binds each view field of a DriverPanelViewImpl_v2 to the child view with the matching resource
 * id under a source View, and clears those fields again on unbind. The one-argument constructor
 * uses the target itself as the source, so the target must already hold a layout that contains
 * every listed id. Utils.findRequiredViewAsType fails if an id is missing or has the wrong view
 * type, and the quoted field description appears in that error. unbind may run once; a second call
 * throws IllegalStateException.
 */
package com.sellarel.jlimomapprototype.view.driverpanel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.RatingBarView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class DriverPanelViewImpl_v2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private DriverPanelViewImpl_v2 target;

  public DriverPanelViewImpl_v2_ViewBinding(DriverPanelViewImpl_v2 target) {
    // Passing target as the source means the lookups search the target's own view hierarchy, so
    // DriverPanelViewImpl_v2 is itself a View.
    this(target, target);
  }

  public DriverPanelViewImpl_v2_ViewBinding(DriverPanelViewImpl_v2 target, View source) {
    this.target = target;

    target.collapsedEta = Utils.findRequiredViewAsType(source, R.id.collapsed_driver_panel_eta, "field 'collapsedEta'", TrRobotoTextView.class);
    target.driverPanel = Utils.findRequiredViewAsType(source, R.id.driver_panel, "field 'driverPanel'", RelativeLayout.class);
    target.collapsedDriverPanel = Utils.findRequiredViewAsType(source, R.id.collapsed_driver_panel, "field 'collapsedDriverPanel'", RelativeLayout.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_panel_driver_name, "field 'driverName'", TrRobotoTextView.class);
    target.eta = Utils.findRequiredViewAsType(source, R.id.driver_panel_eta_label, "field 'eta'", TrTextView.class);
    target.carId = Utils.findRequiredViewAsType(source, R.id.driver_panel_car_id, "field 'carId'", TrTextView.class);
    target.carMakeModel = Utils.findRequiredViewAsType(source, R.id.driver_panel_car_make_model, "field 'carMakeModel'", TrTextView.class);
    target.carPlateTextView = Utils.findRequiredViewAsType(source, R.id.driver_panel_car_plates, "field 'carPlateTextView'", TrTextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.driver_panel_rating_text, "field 'ratingText'", TrRobotoTextView.class);
    target.ratingView = Utils.findRequiredViewAsType(source, R.id.driver_panel_rating_view, "field 'ratingView'", RatingBarView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.driver_panel_company_name, "field 'companyName'", TrTextView.class);
    target.driverPicture = Utils.findRequiredViewAsType(source, R.id.driver_panel_image, "field 'driverPicture'", ImageView.class);
    target.collapsedCarInfo = Utils.findRequiredViewAsType(source, R.id.collapsed_driver_panel_car_info, "field 'collapsedCarInfo'", TrRobotoTextView.class);
  }

  @Override
  public void unbind() {
    DriverPanelViewImpl_v2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks the binding as spent, so any later unbind hits the check
    // above.
    this.target = null;

    // Nulling every bound field releases the views; code on the target that touches them after
    // unbind will see null.
    target.collapsedEta = null;
    target.driverPanel = null;
    target.collapsedDriverPanel = null;
    target.driverName = null;
    target.eta = null;
    target.carId = null;
    target.carMakeModel = null;
    target.carPlateTextView = null;
    target.ratingText = null;
    target.ratingView = null;
    target.companyName = null;
    target.driverPicture = null;
    target.collapsedCarInfo = null;
  }
}
