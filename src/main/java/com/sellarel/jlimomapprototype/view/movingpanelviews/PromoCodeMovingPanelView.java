/*
 * Shows the coupon applied to a reservation in a panel. With no coupon it shows a placeholder with
 * a prompt hint; with a coupon it shows the coupon code and its verification value.
 * refreshPromoCodeCouponView switches between the two states. The panel also holds two display
 * flags set by callers: showCouponCodeOnPaymentView is only stored and read back through its
 * accessors, and showAddPromoCodeHint is read once, during init.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Coupon;

public class PromoCodeMovingPanelView extends LinearLayout implements IReservationOptionChangeView {
    private ImageView giftCardIcon;
    private TrTextView placeholderTextView;
    private TrTextView promoCodeAmountTextView;
    private TrTextView verificationTextView;
    private TrTextView promoCode;
    private LinearLayout promoCodeDetailsWrapper;

    /**
     * Written by both showOnlyVerificationCode and setShowCouponCodeOnPaymentView. Within this
     * class only its getter reads it.
     */
    private boolean showCouponCodeOnPaymentView = true;

    /**
     * Only stores the flag. init has already chosen the placeholder hint before any caller can
     * reach this, so the hint stays as it was set at construction.
     */
    public void setShowAddPromoCodeHint(boolean showAddPromoCodeHint) {
        this.showAddPromoCodeHint = showAddPromoCodeHint;
    }

    /**
     * Field initializers run before the constructor body calls init, so init always sees false
     * here and picks "Add coupon".
     */
    private boolean showAddPromoCodeHint = false;
    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.COUPON_CODE;
    }

    public PromoCodeMovingPanelView(Context context) {
        super(context);
        init();
    }

    public PromoCodeMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void refreshPromoCodeCouponView(Ws_Coupon coupon) {
        // A non-null coupon hides the placeholder and shows the details. A null one does the
        // reverse and leaves the old detail texts inside the hidden wrapper.
        if (coupon != null) {
            placeholderTextView.setVisibility(GONE);
            promoCodeDetailsWrapper.setVisibility(VISIBLE);
            promoCode.setFormatTrText("Coupon: %s", coupon.getCouponCd());

            if (coupon.getCouponVerification() != null) {
                verificationTextView.setFormatTrText("Verification: %s", coupon.getCouponVerification());
            }
            else {
                // Cleared so that a verification from an earlier coupon doesn't stay under a new
                // coupon that has none.
                verificationTextView.setText("");
            }
        } else {
            placeholderTextView.setVisibility(VISIBLE);
            promoCodeDetailsWrapper.setVisibility(GONE);
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.promo_code_moving_panel_view, this);

        giftCardIcon = (ImageView) contentView.findViewById(R.id.gift_card_icon_moving_panel);
        giftCardIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "ic_coupon.png"));

        promoCodeDetailsWrapper = (LinearLayout) contentView.findViewById(R.id.prono_code_details_wrapper);
        promoCodeAmountTextView = (TrTextView) contentView.findViewById(R.id.promo_code_amount_moving_panel);
        verificationTextView =  (TrTextView) contentView.findViewById(R.id.promo_code_verification_moving_panel);
        promoCode = (TrTextView) contentView.findViewById(R.id.promo_code_moving_panel);
        promoCode.setTextColor(Color.BLACK);

        placeholderTextView = (TrTextView) contentView.findViewById(R.id.promo_code_place_holder);
        placeholderTextView.setTrHint(showAddPromoCodeHint ? "Add promo code" : "Add coupon");
    }

    /**
     * Has the same effect as setShowCouponCodeOnPaymentView, since both write the same flag.
     */
    public void showOnlyVerificationCode(boolean showCouponCodeOnPaymentView){
        this.showCouponCodeOnPaymentView = showCouponCodeOnPaymentView;
    }

    public boolean isShowCouponCodeOnPaymentView() {
        return showCouponCodeOnPaymentView;
    }

    public void setShowCouponCodeOnPaymentView(boolean showCouponCodeOnPaymentView) {
        this.showCouponCodeOnPaymentView = showCouponCodeOnPaymentView;
    }
}
