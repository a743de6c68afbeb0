/*
 * Wires the reservation map screen's views to its fragment. The constructor looks up eighteen
 * views by id and casts each to its expected type before storing it in the fragment. It then hooks
 * three clickable views, which are not stored in the fragment, to their click handlers through
 * debouncing listeners. unbind must be called once to clear the fragment's fields and detach the
 * three listeners. Adding or renaming a view means updating the constructor and unbind together.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class ReservationMapFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private ReservationMapFragment target;

    /**
     * The views carrying click handlers are kept here because the fragment holds no field for
     * them, and unbind needs them to remove the listeners.
     */
    private View onCallButtonOnExtraMessageClickedView;
    private View onRideInProgressClickedView;
    private View onGoToMyLocationClickedView;

    public ReservationMapFragment_ViewBinding(final ReservationMapFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class, naming the fragment field in the message, so a layout mismatch fails at bind
        // time.
        target.panelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'panelLayout'", SlidingUpPanelLayout.class);
        target.addressBarView = Utils.findRequiredViewAsType(source, R.id.reservation_address_bar_view, "field 'addressBarView'", ILSMobileAddressBarView.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", IMobileMapView.class);
        target.mapTargetView = Utils.findRequiredViewAsType(source, R.id.map_target_view, "field 'mapTargetView'", IMapTargetView.class);
        target.movingJobDetailsPanel = Utils.findRequiredViewAsType(source, R.id.fragment_reservation_map_moving_panel_view, "field 'movingJobDetailsPanel'", JLimoBottomSlidingJobDetailsPanelView.class);
        target.mainActionButtonContainer = Utils.findRequiredViewAsType(source, R.id.main_action_button_container, "field 'mainActionButtonContainer'", MainActionButtonContainer.class);
        target.secondaryActionButtonContainer = Utils.findRequiredViewAsType(source, R.id.secondary_action_button_container, "field 'secondaryActionButtonContainer'", CardView.class);
        target.mapInterruptLayout = Utils.findRequiredViewAsType(source, R.id.map_interrupter_layout, "field 'mapInterruptLayout'", InterruptRelativeLayout.class);
        target.wheelChairCarClassCardView = Utils.findRequiredViewAsType(source, R.id.wheel_chair_car_class_card_view, "field 'wheelChairCarClassCardView'", CardView.class);
        target.mainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.main_relative_layout, "field 'mainRelativeLayout'", InterruptRelativeLayout.class);
        target.myLocationBtn = Utils.findRequiredViewAsType(source, R.id.go_to_my_location_button, "field 'myLocationBtn'", ImageButton.class);
        // The progress background is kept as a plain View because the fragment only needs its base
        // View methods.
        target.mapProgressBackground = Utils.findRequiredViewAsType(source, R.id.map_progress_background, "field 'mapProgressBackground'", View.class);
        target.mapProgressExplain = Utils.findRequiredViewAsType(source, R.id.map_progress_explain, "field 'mapProgressExplain'", TrTextView.class);
        target.arrowUpDownWrapper = Utils.findRequiredViewAsType(source, R.id.hide_show_arrow_wrapper, "field 'arrowUpDownWrapper'", RelativeLayout.class);
        target.hideShowSlidingPanelArrowIconUp = Utils.findRequiredViewAsType(source, R.id.hide_show_arrow_icon_up, "field 'hideShowSlidingPanelArrowIconUp'", ImageView.class);
        target.hideShowSlidingPanelArrowIconDown = Utils.findRequiredViewAsType(source, R.id.hide_show_arrow_icon_down, "field 'hideShowSlidingPanelArrowIconDown'", ImageView.class);
        target.rideInProgressBtn = Utils.findRequiredViewAsType(source, R.id.ride_in_progress_button, "field 'rideInProgressBtn'", ImageButton.class);
        target.secondaryActionButtonLinearLayout = Utils.findRequiredViewAsType(source, R.id.secondary_action_button_rl, "field 'secondaryActionButtonLinearLayout'", LinearLayout.class);

        // Clicks on the call dispatch container run onCallButtonOnExtraMessageClicked; the
        // debouncing listener drops a repeat click that comes before the first has been released.
        view = Utils.findRequiredView(source, R.id.moving_panel_call_dispatch_button_container, "method 'onCallButtonOnExtraMessageClicked'");
        onCallButtonOnExtraMessageClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCallButtonOnExtraMessageClicked(clicked);
            }
        });

        // The ride in progress button is bound twice: this id carries the click handler, while the
        // field rideInProgressBtn above uses a different id.
        view = Utils.findRequiredView(source, R.id.fragment_reservation_map_ride_in_progress_button, "method 'onRideInProgressClicked'");
        onRideInProgressClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRideInProgressClicked(clicked);
            }
        });

        // The current location button's id carries the click handler, while the field
        // myLocationBtn is filled from a separate id.
        view = Utils.findRequiredView(source, R.id.fragment_reservation_map_my_current_location_fab, "method 'onGoToMyLocationClicked'");
        onGoToMyLocationClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGoToMyLocationClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ReservationMapFragment target = this.target;
        // A second unbind is treated as a lifecycle error, not ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every fragment field set in the constructor is cleared here, so the fragment must not
        // touch these views after unbind.
        target.panelLayout = null;
        target.addressBarView = null;
        target.mapView = null;
        target.mapTargetView = null;
        target.movingJobDetailsPanel = null;
        target.mainActionButtonContainer = null;
        target.secondaryActionButtonContainer = null;
        target.mapInterruptLayout = null;
        target.wheelChairCarClassCardView = null;
        target.mainRelativeLayout = null;
        target.myLocationBtn = null;
        target.mapProgressBackground = null;
        target.mapProgressExplain = null;
        target.arrowUpDownWrapper = null;
        target.hideShowSlidingPanelArrowIconUp = null;
        target.hideShowSlidingPanelArrowIconDown = null;
        target.rideInProgressBtn = null;
        target.secondaryActionButtonLinearLayout = null;

        // The listeners are removed before the references are dropped, so the views stop calling
        // into the unbound fragment.
        onCallButtonOnExtraMessageClickedView.setOnClickListener(null);
        onCallButtonOnExtraMessageClickedView = null;

        onRideInProgressClickedView.setOnClickListener(null);
        onRideInProgressClickedView = null;

        onGoToMyLocationClickedView.setOnClickListener(null);
        onGoToMyLocationClickedView = null;
    }
}
