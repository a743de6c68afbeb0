/*
 * Shows the reservation's car class on a button, with that class's passenger and luggage
 * capacities beneath it, and reports button taps to a listener. init builds the two capacity
 * labels in code and renders the empty state. Each later setReservation with a reservation
 * rebuilds the display from the car classes stored for the reservation's company. Capacities
 * appear only when a stored class has the same id as the reservation's class. Without a match the
 * button keeps its earlier text, but it still gets the class icon.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.CornerMarkButton;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.List;

public class RSReservationOptionsView extends RelativeLayout {

    public interface RSReservationOptionsViewListener {
        void onCarClassBtn();
    }

    public static class SimpleRSReservationOptionsViewListener implements RSReservationOptionsViewListener {
        public void onCarClassBtn(){}
    }

    private String TAG = RSReservationOptionsView.class.getCanonicalName();

    private static final RSReservationOptionsViewListener DEFAULT_LISTENER = new SimpleRSReservationOptionsViewListener();

    private CornerMarkButton carClassBtn;
    private LinearLayout passengerNLuggageLayout;

    /**
     * Reloaded from the database on every update and read only in updateCarClassButton.
     */
    private List<CarClassObj> carClassObjList;
    private SettingView passenger;
    private SettingView luggage;

    private TrRobotoTextView passCapacityTV;
    private TrRobotoTextView luggCapacityTV;

    /**
     * Never null, because the setter swaps a null argument for DEFAULT_LISTENER.
     */
    private RSReservationOptionsViewListener listener = DEFAULT_LISTENER;

    private Reservation reservation;

    public RSReservationOptionsView(Context context) {
        super(context);
        init();
    }

    public RSReservationOptionsView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public RSReservationOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout top = (RelativeLayout) mInflater.inflate(R.layout.rs_reservation_options_layout, this);

        passengerNLuggageLayout = (LinearLayout) top.findViewById(R.id.rs_car_type_passengerluggage_layout);
        carClassBtn = (CornerMarkButton) top.findViewById(R.id.rs_car_type_btn);
        carClassBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCarClassBtn();
            }
        });
        carClassBtn.setTextSize(18F);
        carClassBtn.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));

        // The capacity labels are built in code, not inflated, and are added to
        // passengerNLuggageLayout only when a matching class is found.
        passCapacityTV = new TrRobotoTextView(getContext());
        luggCapacityTV = new TrRobotoTextView(getContext());

        IconUtils.setTextViewIcon(getContext(), passCapacityTV, "setting_passengers.png", IconUtils.loadIcon(getContext(), "setting_passengers.png"), (int) DisplayUtils.dp2pixel(getContext(), 50), IconUtils.ButtonIconPlace.LEFT);
        IconUtils.setTextViewIcon(getContext(), luggCapacityTV, "setting_luggage.png", IconUtils.loadIcon(getContext(), "setting_luggage.png"), (int) DisplayUtils.dp2pixel(getContext(), 50), IconUtils.ButtonIconPlace.LEFT);

        passCapacityTV.setGravity(Gravity.CENTER_VERTICAL);
        luggCapacityTV.setGravity(Gravity.CENTER_VERTICAL);

        passCapacityTV.setTextSize(20F);
        luggCapacityTV.setTextSize(20F);

        // reservation is still null at this point, so this renders Select Car Class.
        updateCarClassButton();
    }

    public void setRSReservationOptionsViewListener(final RSReservationOptionsViewListener listener) {
        if ( listener == null ) {
            this.listener = DEFAULT_LISTENER;
        }
        else {
            this.listener = listener;
        }
    }

    private void updateCarClassButton() {

        // The labels must be detached first, because a view can have only one parent; re-adding
        // them on a second update would otherwise throw.
        passengerNLuggageLayout.removeAllViews();

        if (reservation != null && reservation.getCarClass() != null) {
            // Queries the stored car classes for the reservation's company on every update.
            carClassObjList = new DbProvider(getContext()).getCarClasses(ReservationUtils.getCompId(getContext(), reservation));
            String iconName = "cc_default.png";
            for (CarClassObj carClassObj : carClassObjList) {
                // Matches on car class id. The stored class then supplies the description and the
                // passenger and luggage counts, shown as plain numbers such as 4 and 2.
                if (carClassObj.getCarClass().getCarClassId().equals(reservation.getCarClass().getCarClass().getCarClassId())) {
                    carClassBtn.setText(carClassObj.getCarClass().getCarClassDesc());
                    passCapacityTV.setText(String.valueOf(carClassObj.getCarClass().getPassangerQty()));
                    luggCapacityTV.setText(String.valueOf(carClassObj.getCarClass().getLuggageQty()));

                    //Re adding the textviews after the update from the job obj
                    passengerNLuggageLayout.addView(passCapacityTV);
                    passengerNLuggageLayout.addView(luggCapacityTV);
                }
            }

            // The icon comes from the reservation's own class, not the stored one, and falls back
            // to cc_default.png when that class has no icon.
            if (reservation.getCarClass().getCarClass().getIcon() != null) {
                iconName = reservation.getCarClass().getCarClass().getIcon().getName();
            }

            IconUtils.setTextViewIcon(getContext(), carClassBtn, iconName, IconUtils.loadIcon(getContext(), iconName),
					(int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ButtonIconPlace.RIGHT);


        } else {
            carClassBtn.setText("Select Car Class");
            IconUtils.setTextViewIcon(getContext(), carClassBtn, (String) null, null, 0, IconUtils.ButtonIconPlace.RIGHT);
        }
        // Requests a redraw so the new text and icon appear; postInvalidate may also be called off
        // the UI thread.
        carClassBtn.postInvalidate();
    }

    /**
     * A null reservation is stored but does not refresh the button, so the previously shown class
     * stays on screen.
     */
    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
        if ( reservation != null )
            updateCarClassButton();
    }

    public void setTextColor(int color) {
        carClassBtn.setTextColor(color);
    }

    public void setDrawCorner(boolean drawCorner) {
        carClassBtn.setDrawCorner( drawCorner);
    }
}
