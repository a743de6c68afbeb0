/*
 * Shows the passenger and luggage counts from a reservation's job. After the layout is inflated,
 * ButterKnife binds four text views into it. setReservation stores the reservation and writes both
 * counts when the job is available. disableView greys every label and value and stops the root
 * from taking clicks.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.Locale;

public class RSPassengerLuggageView extends RelativeLayout{

    /**
     * inflate with a parent returns that parent, so this holds the component itself.
     */
    private RelativeLayout rootView;

    @BindView(R.id.rs_passenger_label)
    TrRobotoTextView tvPassenger;

    @BindView(R.id.rs_luggage_label)
    TrRobotoTextView tvLuggage;

    @BindView(R.id.rs_luggage_value)
    TrRobotoTextView luggageValue;

    @BindView(R.id.rs_passenger_value)
    TrRobotoTextView passengerValue;

    private String TAG = RSPassengerLuggageView.class.getCanonicalName();

    private Reservation reservation;




    public RSPassengerLuggageView(Context context) {
        super(context);
        init();
    }

    public RSPassengerLuggageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSPassengerLuggageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) inflater.inflate(R.layout.rs_passenger_luggage_layout, this);


        // Must follow inflate, because the bound ids exist only once the layout is attached; it
        // fills the four annotated fields.
        ButterKnife.bind(this, rootView);
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;

        setCurrentPassengerAndLuggageAmounts();
    }


    /**
     * When either the reservation or its job is null, nothing is written and the earlier values
     * stay. For example, a count of 3 is shown as "3", written with digits for the default locale.
     */
    private void setCurrentPassengerAndLuggageAmounts(){
        if (reservation != null && reservation.getJobObj() != null) {
            luggageValue.setText(String.format(Locale.getDefault(), "%d", reservation.getJobObj().getLuggage()));
            passengerValue.setText(String.format(Locale.getDefault(), "%d", reservation.getJobObj().getPassengers()));
        }
    }

    public void disableView(){
        // Nothing in this class sets a click listener on the root; this only turns off clicks that
        // a caller may have added.
        rootView.setClickable(false);
        tvPassenger.setTextColor(getResources().getColor(R.color.material_grey_400));
        tvLuggage.setTextColor(getResources().getColor(R.color.material_grey_400));
        luggageValue.setTextColor(getResources().getColor(R.color.material_grey_400));
        passengerValue.setTextColor(getResources().getColor(R.color.material_grey_400));
    }
}
