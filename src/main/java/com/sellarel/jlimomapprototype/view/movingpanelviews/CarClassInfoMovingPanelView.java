/*
 * A car class row shows the class icon, its name, and either passenger and luggage counts or a
 * fare, depending on the stored view state. setCarClass stores the class and redraws. A fare area
 * can show a spinner whose visibility is reference-counted across overlapping showProgressBar and
 * hideProgressBar calls, so the price text returns only after every show has been matched.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.car.Ws_CarClass;

import java.util.Locale;

public class CarClassInfoMovingPanelView extends LinearLayout implements IReservationOptionChangeView {

    @BindView(R.id.price_wrapper)
    RelativeLayout priceWrapper;
    @BindView(R.id.passenger_luggage_wrapper)
    LinearLayout passengerLuggageWrapper;
    @BindView(R.id.pricing_text_view)
    TextView pricingTextView;
    @BindView(R.id.price_progress_bar)
    ProgressBar progressBar;

    /**
     * This counts the outstanding showProgressBar calls. It never goes below 0.
     */
    private int callCounterForProgressBar = 0;

    private IconView carIcon;

    private TrTextView luggageTextView;
    private TrTextView passangerTextView;
    private TrTextView carClassNameTextView;

    private ImageView luggageIcon;
    private ImageView peopleIcon;

    public enum CarClassViewState {
        PRICE_STATE, PASSENGER_LUGGAGE_STATE
    }

    /**
     * Starts in the passenger and luggage state, so the price area stays hidden until
     * setViewState(PRICE_STATE) is followed by setCarClass.
     */
    private CarClassViewState viewState = CarClassViewState.PASSENGER_LUGGAGE_STATE;

    private Ws_CarClass carClass = null;

    public CarClassInfoMovingPanelView(Context context) {
        super(context);
        init();
    }

    public CarClassInfoMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.car_info_moving_panel_view, this);
        // ButterKnife.bind fills the four @BindView fields through
        // CarClassInfoMovingPanelView_ViewBinding. It must run before any of them is used.
        ButterKnife.bind(this, layout);

        carIcon = (IconView) layout.findViewById(R.id.car_info_icon_moving_panel);
        // This default icon stays in place when a class has no usable server icon path.
        carIcon.setIcon("cc_standard.png");

        luggageTextView = (TrTextView) layout.findViewById(R.id.car_info_luggage_text_view_moving_panel);
        passangerTextView = (TrTextView) layout.findViewById(R.id.car_info_passangers_text_view_moving_panel);
        carClassNameTextView = (TrTextView) layout.findViewById(R.id.car_info_class_name_text_view_moving_panel);
        peopleIcon = (ImageView) layout.findViewById(R.id.people_icon_moving_panel);
        luggageIcon = (ImageView) layout.findViewById(R.id.luggage_icon_moving_panel);
        peopleIcon.setImageDrawable(IconUtils.recolorIcon(getContext(),"people_icon.png"));
        luggageIcon.setImageDrawable(IconUtils.recolorIcon(getContext(),"luggage_icon.png"));

    }

    public void setCarClass(Ws_CarClass carClass) {
        this.carClass = carClass;
        updateViews();
    }

    /**
     * A null carClass returns early and leaves the previous contents on screen. The icon is
     * replaced only for a non-blank server path: a path of "  " keeps the old icon.
     */
    private void updateViews() {
        if (carClass == null) return;
        if (carClass.getIcon() != null) {
            if (carClass.getIcon() != null && carClass.getIcon().getServerPath() != null && !carClass.getIcon().getServerPath().trim().isEmpty()) {
                carIcon.setIcon(carClass.getIcon().getServerPath());
            }
        }
        // The counts are shown as plain decimal strings, for example 3 becomes "3".
        luggageTextView.setText(String.valueOf(carClass.getLuggageQty()));
        passangerTextView.setText(String.valueOf(carClass.getPassangerQty()));

        carClassNameTextView.setTrText((carClass.getCarClassDesc()));


        // Exactly one of the two wrappers is visible after this switch.
        switch (viewState) {
            case PRICE_STATE:
                priceWrapper.setVisibility(VISIBLE);
                passengerLuggageWrapper.setVisibility(GONE);
                break;
            case PASSENGER_LUGGAGE_STATE:
                priceWrapper.setVisibility(GONE);
                passengerLuggageWrapper.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The state is only stored here. Visibility changes at the next setCarClass, which calls
     * updateViews.
     */
    public void setViewState(CarClassViewState state) {
        this.viewState = state;
    }

    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.RESERVATION_OPTIONS;
    }

    /**
     * The amount is formatted with the device locale. For example 12.5 gives "$12.50" in a US
     * locale and "$12,50" in a German one, and a null value gives "$null".
     */
    public void setFare(Double serverValue) {
        pricingTextView.setText(String.format(Locale.getDefault(),"$%.2f",serverValue));
    }


    public void clearFare() {
        pricingTextView.setText("");
    }

    public void setPriceWrapperOnclickerListener(View.OnClickListener listener) {
        priceWrapper.setOnClickListener(listener);
    }

    /**
     * Each call raises the counter and shows the spinner in place of the price text.
     */
    public void showProgressBar() {
        setCallCounterForProgressBar(getCallCounterForProgressBar() + 1);
        progressBar.setVisibility(VISIBLE);
        pricingTextView.setVisibility(GONE);
    }

    /**
     * Example: after two showProgressBar calls, one hideProgressBar leaves the count at 1 and the
     * spinner on. The second brings it to 0 and shows the price again.
     */
    public void hideProgressBar() {
        setCallCounterForProgressBar(getCallCounterForProgressBar() - 1);
        if (getCallCounterForProgressBar() == 0) {
            progressBar.setVisibility(GONE);
            pricingTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * The value is clamped at 0. An extra hideProgressBar at 0 keeps the count at 0, which again
     * passes the zero check and shows the price text.
     */
    private void setCallCounterForProgressBar(int callCounterForProgressBar) {
        this.callCounterForProgressBar = Math.max(callCounterForProgressBar, 0);
    }

    private int getCallCounterForProgressBar() {
        return callCounterForProgressBar;
    }
}
