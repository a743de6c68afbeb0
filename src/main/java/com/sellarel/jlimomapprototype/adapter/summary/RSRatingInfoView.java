/*
 * Shows a reservation's trip rating on a five-step rating bar under a Trip Rating label.
 * setReservation stores the reservation and at once pushes its job info rating into the bar.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.RatingBarView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class RSRatingInfoView extends RelativeLayout {

    private String TAG = RSRatingInfoView.class.getCanonicalName();

    private RatingBarView ratingBar;

    private Reservation reservation;
    private RelativeLayout rootView;
    private TrRobotoTextView tvRating;

    public RSRatingInfoView(Context context) {
        super(context);
        init();
    }

    public RSRatingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSRatingInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = (RelativeLayout) mInflater.inflate(R.layout.rs_rating_info_layout, this);

        ratingBar = (RatingBarView) rootView.findViewById(R.id.rs_rating_info_ratingbar);
        // The bar's upper bound; ratings are passed to it without scaling.
        ratingBar.setMaxRating(5);
        tvRating = (TrRobotoTextView) rootView.findViewById(R.id.rs_rating_info_label);
        tvRating.setTrText("Trip Rating");
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
        buildRatingInfoUI();
    }

    /**
     * A null reservation or missing job info leaves the previous rating on the bar rather than
     * clearing it.
     */
    private void buildRatingInfoUI() {
        if ( reservation != null && reservation.getJobInfo() != null ) {
            Logger.print(TAG, "RATING: " + reservation.getJobInfo().getRating());
            ratingBar.setRating(reservation.getJobInfo().getRating());
        }
    }

    /**
     * rootView is this component itself, because the layout was inflated into it, so clicks are
     * turned off for the whole view; the rating bar's own settings are not changed here.
     */
    public void disableView() {
        rootView.setClickable(false);
    }
}
