/*
 * Binds child views of the job details panel to the panel's fields and attaches a click handler to
 * eleven of them, each forwarding to a named method on the panel. The constructor does all lookups
 * and listener wiring in one pass over the source view, and it throws if any id is absent or of
 * the wrong type. Each clickable view is also kept in its own field, because unbind needs the
 * untyped View to remove its listener. Create the binding once the panel's children exist, and
 * call unbind at most once afterwards.
 */
package com.sellarel.jlimomapprototype.fragment.reservation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.driverpanel.IDriverPanel;
import com.sellarel.jlimomapprototype.view.movingpanelviews.AddCommentMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.AddPickupOnMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.AirportRemarkView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.CarClassInfoMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.ChangeCustomerInfoMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.DateAndTimeMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.MiscChargeOptionsMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PaymentOptionsMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PreferredDriverMovingpanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PromoCodeMovingPanelView;

public class JLimoBottomSlidingJobDetailsPanelView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to reject a
   * second call.
   */
  private JLimoBottomSlidingJobDetailsPanelView target;

  /**
   * Each of these eleven fields holds the clickable view found for one handler, kept only so
   * unbind can detach that view's listener.
   */
  private View dateAndTimeViewRef;

  private View carClassInfoViewRef;

  private View promoCodeViewRef;

  private View addCommentViewRef;

  private View changeCustomerInfoViewRef;

  private View miscChargeOptionsViewRef;

  private View addPickupOnViewRef;

  private View companionWrapperViewRef;

  private View pcaWrapperViewRef;

  private View mtaReservationOptionsViewRef;

  private View preferredDriverViewRef;

  /**
   * Uses the panel itself as the root for every lookup, so the panel's child views must already be
   * present when this runs.
   */
  public JLimoBottomSlidingJobDetailsPanelView_ViewBinding(
      JLimoBottomSlidingJobDetailsPanelView target) {
    this(target, target);
  }

  /**
   * Every lookup here is required: ButterKnife throws an IllegalStateException naming the field or
   * method from the description string when an id is missing or the view cannot be cast.
   */
  public JLimoBottomSlidingJobDetailsPanelView_ViewBinding(
      final JLimoBottomSlidingJobDetailsPanelView target, View source) {
    this.target = target;

    // Reused for each clickable view so that the same untyped reference can be cast into a field,
    // stored for unbind and given a listener.
    View view;
    // Views with no click handler are found and cast in one call, and no reference is kept for
    // them beyond the panel's own field.
    target.airportRemarkView = Utils.findRequiredViewAsType(source, R.id.remark_text_view_wrapper, "field 'airportRemarkView'", AirportRemarkView.class);
    // The cast target is an interface, so the view with this id only needs to implement
    // IDriverPanel, whatever its concrete class.
    target.driverViewMovingPanel = Utils.findRequiredViewAsType(source, R.id.driver_view_moving_panel, "field 'driverViewMovingPanel'", IDriverPanel.class);
    // Found untyped first and cast afterwards, because the plain View is also needed for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.date_and_time_moving_panel_view, "field 'dateAndTimeMovingPanelView' and method 'onDateViewClicked'");
    target.dateAndTimeMovingPanelView = Utils.castView(view, R.id.date_and_time_moving_panel_view, "field 'dateAndTimeMovingPanelView'", DateAndTimeMovingPanelView.class);
    dateAndTimeViewRef = view;
    // ButterKnife's debouncing listener uses one enabled flag shared by all such listeners and
    // resets it on the next main-thread pass, so a fast double tap, even across two of these
    // views, reaches only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target, so while it stays attached the view
        // keeps a reference to the panel.
        target.onDateViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_info_moving_panel_view, "field 'carClassInfoMovingPanelView' and method 'onCarClassViewClicked'");
    target.carClassInfoMovingPanelView = Utils.castView(view, R.id.car_info_moving_panel_view, "field 'carClassInfoMovingPanelView'", CarClassInfoMovingPanelView.class);
    carClassInfoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarClassViewClicked(p0);
      }
    });
    // The payment view gets no listener, so it is not stored for unbind.
    target.paymentOptionsView = Utils.findRequiredViewAsType(source, R.id.payment_view, "field 'paymentOptionsView'", PaymentOptionsMovingPanelView.class);
    view = Utils.findRequiredView(source, R.id.promo_code_movie_panel_view, "field 'promoCodeMovingPanelView' and method 'onPromoCodeViewClicked'");
    target.promoCodeMovingPanelView = Utils.castView(view, R.id.promo_code_movie_panel_view, "field 'promoCodeMovingPanelView'", PromoCodeMovingPanelView.class);
    promoCodeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_comment_view, "field 'addCommentMovingPanelView' and method 'onAddCommentViewClicked'");
    target.addCommentMovingPanelView = Utils.castView(view, R.id.add_comment_view, "field 'addCommentMovingPanelView'", AddCommentMovingPanelView.class);
    addCommentViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommentViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_cust_info_moving_panel_view, "field 'changeCustomerInfoMovingPanelView' and method 'onChangeCustomerInfoViewClicked'");
    target.changeCustomerInfoMovingPanelView = Utils.castView(view, R.id.change_cust_info_moving_panel_view, "field 'changeCustomerInfoMovingPanelView'", ChangeCustomerInfoMovingPanelView.class);
    changeCustomerInfoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeCustomerInfoViewClicked(p0);
      }
    });
    // The layout id and the field name differ here; what links them is only the id passed to the
    // lookup and the cast.
    view = Utils.findRequiredView(source, R.id.reservation_options_view, "field 'miscChargeOptionsView' and method 'onMiscChanrgeOptionViewClick'");
    target.miscChargeOptionsView = Utils.castView(view, R.id.reservation_options_view, "field 'miscChargeOptionsView'", MiscChargeOptionsMovingPanelView.class);
    miscChargeOptionsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMiscChanrgeOptionViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pickup_on_view, "field 'addPickupOnMovingPanelView' and method 'onAddPickUpViewClicked'");
    target.addPickupOnMovingPanelView = Utils.castView(view, R.id.add_pickup_on_view, "field 'addPickupOnMovingPanelView'", AddPickupOnMovingPanelView.class);
    addPickupOnViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPickUpViewClicked(p0);
      }
    });
    // This wrapper is bound without a listener; clicks are handled on the companion and PCA
    // wrappers found below.
    target.mtaCompanionPcaWrapper = Utils.findRequiredViewAsType(source, R.id.mta_companion_pca_wrapper, "field 'mtaCompanionPcaWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.companion_wrapper, "field 'companionWrapper' and method 'onCompanionClicked'");
    target.companionWrapper = Utils.castView(view, R.id.companion_wrapper, "field 'companionWrapper'", RelativeLayout.class);
    companionWrapperViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanionClicked(p0);
      }
    });
    target.companionsCountTextView = Utils.findRequiredViewAsType(source, R.id.companions_count_text_view, "field 'companionsCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pca_wrapper, "field 'pcaWrapper' and method 'onPcaWrapper'");
    target.pcaWrapper = Utils.castView(view, R.id.pca_wrapper, "field 'pcaWrapper'", RelativeLayout.class);
    pcaWrapperViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPcaWrapper(p0);
      }
    });
    target.pcaCountTextView = Utils.findRequiredViewAsType(source, R.id.pca_count_text_view, "field 'pcaCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mta_reservation_options, "field 'mtaReservationOptionsView' and method 'onMtaReservationOptinsClicked'");
    // Same view class as the misc charge options field, bound from a different id and sent to its
    // own handler.
    target.mtaReservationOptionsView = Utils.castView(view, R.id.mta_reservation_options, "field 'mtaReservationOptionsView'", MiscChargeOptionsMovingPanelView.class);
    mtaReservationOptionsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMtaReservationOptinsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preferred_driver_view, "field 'preferredDriverMovingpanelView' and method 'onPreferredDriverViewClicked'");
    target.preferredDriverMovingpanelView = Utils.castView(view, R.id.preferred_driver_view, "field 'preferredDriverMovingpanelView'", PreferredDriverMovingpanelView.class);
    preferredDriverViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreferredDriverViewClicked(p0);
      }
    });
  }

  /**
   * Detaches the panel from every view this binding touched. Calling it a second time throws.
   */
  @Override
  public void unbind() {
    JLimoBottomSlidingJobDetailsPanelView target = this.target;
    // A second unbind fails fast instead of calling setOnClickListener on references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the panel's fields are emptied, so the binding no longer refers to the panel
    // once unbind starts.
    this.target = null;

    // Every bound field, clickable or not, is nulled so the panel no longer holds its child views.
    target.airportRemarkView = null;
    target.driverViewMovingPanel = null;
    target.dateAndTimeMovingPanelView = null;
    target.carClassInfoMovingPanelView = null;
    target.paymentOptionsView = null;
    target.promoCodeMovingPanelView = null;
    target.addCommentMovingPanelView = null;
    target.changeCustomerInfoMovingPanelView = null;
    target.miscChargeOptionsView = null;
    target.addPickupOnMovingPanelView = null;
    target.mtaCompanionPcaWrapper = null;
    target.companionWrapper = null;
    target.companionsCountTextView = null;
    target.pcaWrapper = null;
    target.pcaCountTextView = null;
    target.mtaReservationOptionsView = null;
    target.preferredDriverMovingpanelView = null;

    // Removing each listener drops the captured panel reference from the view; the stored
    // reference is then nulled, which is why a second unbind would otherwise fail here.
    dateAndTimeViewRef.setOnClickListener(null);
    dateAndTimeViewRef = null;
    carClassInfoViewRef.setOnClickListener(null);
    carClassInfoViewRef = null;
    promoCodeViewRef.setOnClickListener(null);
    promoCodeViewRef = null;
    addCommentViewRef.setOnClickListener(null);
    addCommentViewRef = null;
    changeCustomerInfoViewRef.setOnClickListener(null);
    changeCustomerInfoViewRef = null;
    miscChargeOptionsViewRef.setOnClickListener(null);
    miscChargeOptionsViewRef = null;
    addPickupOnViewRef.setOnClickListener(null);
    addPickupOnViewRef = null;
    companionWrapperViewRef.setOnClickListener(null);
    companionWrapperViewRef = null;
    pcaWrapperViewRef.setOnClickListener(null);
    pcaWrapperViewRef = null;
    mtaReservationOptionsViewRef.setOnClickListener(null);
    mtaReservationOptionsViewRef = null;
    preferredDriverViewRef.setOnClickListener(null);
    preferredDriverViewRef = null;
  }
}
