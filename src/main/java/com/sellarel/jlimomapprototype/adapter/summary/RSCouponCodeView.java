/*
 * Shows a reservation's coupon on a summary screen and passes taps on it to a listener.
 * setReservation stores the reservation and redraws three text views from its coupon. With no
 * coupon, or an amount of zero or less, it shows a grey add-coupon prompt. Otherwise it shows the
 * amount, the code and, when present, the verification code. disableAddCouponText greys the prompt
 * and stops the component from taking clicks. The listener field is never null, because a shared
 * no-op listener fills in until a real one is set.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class RSCouponCodeView extends RelativeLayout{

    /**
     * inflate with a non-null parent attaches the layout to this view and returns that parent, so
     * rootView is this component itself.
     */
    RelativeLayout rootView;

    private TrRobotoTextView tvAddCouponCode;
    private TrTextView tvCouponAmount;
    private TrRobotoTextView tvCouponVerCode;

    private Reservation reservation;


    /**
     * One shared no-op instance lets onClick call the listener without a null check.
     */
    private static final RSCouponCodeViewListener DEFAULT_LISTENER = new SimpleRSCouponCodeViewListener();
    private RSCouponCodeViewListener listener = DEFAULT_LISTENER;
    public RSCouponCodeView(Context context) {
        super(context);
        init();
    }

    public RSCouponCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSCouponCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor runs this, so the text view fields are set before setReservation can use
     * them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) inflater.inflate(R.layout.rs_coupon_code_layout, this);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after construction still
                // receives the tap.
                listener.onCouponCodePressed();
            }
        });

        tvCouponAmount = (TrTextView) rootView.findViewById(R.id.rs_coupon_amount_textview);

        tvAddCouponCode = (TrRobotoTextView) rootView.findViewById(R.id.rs_coupon_code_add);
        tvCouponVerCode = (TrRobotoTextView) rootView.findViewById(R.id.rs_coupon_ver_code);


    }

    public void setRSCouponCodeViewListener(RSCouponCodeViewListener listener) {
        this.listener = (listener == null) ? DEFAULT_LISTENER : listener;
    }

    /**
     * Passing null stores null and leaves the current display as it was, because buildCouponUI
     * returns early.
     */
    public void setReservation(Reservation reservation) {
        this.reservation = reservation;

        buildCouponUI();
    }

    private void buildCouponUI(){
        if (reservation == null) return;


        // A coupon with amount 0.0 counts as no coupon and shows the add prompt.
        if (reservation.getCoupon() == null || reservation.getCoupon().getCouponAmt() <= 0.0 ){
            tvCouponAmount.setVisibility(GONE);
            tvCouponVerCode.setVisibility(GONE);
            tvAddCouponCode.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
            tvAddCouponCode.setTrText("Add Coupon Code");
            tvAddCouponCode.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 5));
        }
        else{
            tvCouponAmount.setVisibility(VISIBLE);

            // For example, an amount of 12.5 becomes "-$12.50".
            tvCouponAmount.setTrText("-$"+ String.format("%.2f", Math.abs(reservation.getCoupon().getCouponAmt())));

            tvAddCouponCode.setTrText("CODE : "+reservation.getCoupon().getCouponCd());
            tvAddCouponCode.setTextColor(getContext().getResources().getColor(R.color.material_grey_700));
            tvAddCouponCode.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));

            // The verification line is shown only for a non-null, non-empty value, and is hidden
            // otherwise.
            if (reservation.getCoupon().getCouponVerification() != null && !"".equals(reservation.getCoupon().getCouponVerification())){
                tvCouponVerCode.setVisibility(VISIBLE);
                tvCouponVerCode.setTrText("VER : " + reservation.getCoupon().getCouponVerification());
            }
            else{
                tvCouponVerCode.setVisibility(GONE);
            }
        }
    }


    /**
     * A later setReservation sets the text colour again but does not restore clickability.
     */
    public void disableAddCouponText(){
        tvAddCouponCode.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
        rootView.setClickable(false);
    }



    public static class SimpleRSCouponCodeViewListener implements RSCouponCodeViewListener {
        @Override
        public void onCouponCodePressed() {
        }




    }

    /**
     * Callback for taps anywhere on the coupon row.
     */
    public interface RSCouponCodeViewListener{
        void onCouponCodePressed();
    }
}
