/*
 * Shows the summary of one reservation as a passive MVP view: date and time, addresses and stops,
 * passengers and luggage, car class, driver, static map, payment, coupon, fare and rating.
 * crateInstance stores the arguments as JSON in the fragment's bundle. onAttach injects the
 * presenter, and onCreateView binds the views, reads the arguments back and passes them to
 * presenter.init. The contract's View methods then fill each section, and optional sections are
 * shown or hidden through their wrapper layouts. Clicks and back presses go to the presenter, and
 * the two reorder paths end the hosting activity with a result intent carrying the job id.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary_v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.dialog.SetRideRatingDlg;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.HorizontalLineView;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.RatingBarView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.driverpanel.DriverPanelViewImpl_v2;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class ReservationSummaryFragment extends Fragment implements ReservationSummaryFragmentContract.View, BackButtonEventHandler {

    /**
     * The fully qualified class name, available to callers as a tag for this fragment.
     */
    public static final String TAG = ReservationSummaryFragment.class.getName();

    /**
     * Bundle key shared by crateInstance, which writes the JSON string, and onCreateView, which
     * reads it back; both sides must use this same key.
     */
    private static final String RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER = "RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER";

    /**
     * Set by AndroidSupportInjection in onAttach through
     * ReservationSummaryFragment_MembersInjector.injectPresenter, which assigns this field
     * directly, so it must not be made private.
     */
    @Inject
    ReservationSummaryFragmentContract.Presenter presenter;

    /**
     * The ButterKnife-bound views below are assigned in onCreateView and released by
     * unbinder.unbind() in onDestroy; use them only between those two calls.
     */
    @BindView(R.id.reservation_summary_fragment_reservation_date)
    TextView reservationDtmTextField;
    @BindView(R.id.reservation_summary_fragment_reservation_time)
    TrRobotoTextView reservationTimeTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_pickup)
    TextView pickUpAddressTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_drop_off)
    TrTextView dropOffAddressTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_payment_fare_amount)
    TextView fareAmountTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_payment_fare_amount_info_icon)
    ImageView fareInfoIcon;
    @BindView(R.id.reservation_summary_fragment_reservation_passenger)
    TextView passengersTextField;
    @BindView(R.id.reservation_summary_fragment_reservation_driver_view)
    DriverPanelViewImpl_v2 driverPanel;
    @BindView(R.id.reservation_summary_fragment_reservation_map_picture)
    ImageView mapPictureView;
    @BindView(R.id.reservation_summary_fragment_reservation_coupon_amount)
    TrTextView couponAmountTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_coupon_code)
    TrTextView couponCodeTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_coupon_wrapper)
    LinearLayout couponWrapper;
    @BindView(R.id.reservation_summary_fragment_reservation_coupon_verification_wrapper)
    LinearLayout couponVerificationWrapper;
    @BindView(R.id.reservation_summary_fragment_reservation_luggage)
    TextView luggageTextField;
    @BindView(R.id.reservation_summary_fragment_reservation_car_class_max_luggage)
    TrTextView maxLuggage;
    @BindView(R.id.reservation_summary_fragment_reservation_car_class_max_passengers)
    TrTextView maxPassengers;
    @BindView(R.id.reservation_summary_fragment_reservation_map_picture_wrapper)
    ConstraintLayout mapPictureWrapper;
    @BindView(R.id.reservation_summary_fragment_reservation_map_picture_wrapper_bottom_padding)
    View mapBottomPadding;
    @BindView(R.id.reservation_summary_fragment_reservation_coupon_verification_code)
    TrRobotoTextView couponVerificationCodeTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_coupon_verification_code_title)
    TrRobotoTextView couponVerificationTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_car_icon)
    IconView carIconView;
    @BindView(R.id.reservation_summary_fragment_reservation_payment_icon)
    ImageView paymentIcon;
    @BindView(R.id.reservation_summary_fragment_reservation_payment_title)
    TrTextView paymentNameTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_passenger_title)
    TrTextView passengersTitle;
    @BindView(R.id.reservation_summary_fragment_reservation_luggage_title)
    TrTextView luggageTitle;
    @BindView(R.id.reservation_summary_fragment_reservation_payment_cash_icon)
    ImageView cashIcon;
    @BindView(R.id.reservation_summary_fragment_reservation_car_class_name)
    TrTextView carClassName;
    @BindView(R.id.reservation_summary_fragment_reservation_account_title)
    TrRobotoTextView accountTitleTextView;
    @BindView(R.id.reservation_summary_fragment_reservation_account_name)
    TrTextView accountName;
    @BindView(R.id.reservation_summary_fragment_reservation_account_wrapper)
    LinearLayout accountWrapper;
    @BindView(R.id.reservation_summary_fragment_reservation_stop_1_wrapper)
    LinearLayout stop1Wrapper;
    @BindView(R.id.reservation_summary_fragment_reservation_stop_1)
    TextView stop1TextView;
    @BindView(R.id.reservation_summary_fragment_reservation_stop_2_wrapper)
    LinearLayout stop2Wrapper;
    @BindView(R.id.reservation_summary_fragment_reservation_stop_2)
    TextView stop2TextView;
    @BindView(R.id.reservation_summary_fragment_reservation_fare_wrapper)
    LinearLayout fareWrapper;
    @BindView(R.id.reservation_summary_fragment_reservation_rating_divider)
    HorizontalLineView ratingDivider;
    @BindView(R.id.reservation_summary_fragment_reservation_ride_rating_title)
    TrTextView ratingTitle;
    @BindView(R.id.reservation_summary_fragment_reservation_rating_value)
    TrRobotoTextView ratingValue;
    @BindView(R.id.reservation_summary_fragment_reservation_rating_bar)
    RatingBarView ratingBar;
    @BindView(R.id.reservation_summary_fragment_reservation_rating_wrapper)
    LinearLayout ratingWrapper;
    @BindView(R.id.reservation_summary_fragment_reorder_ride_button)
    Button reorderRideButton;
    @BindView(R.id.reservation_summary_fragment_reorder_ride_back_button)
    Button reorderRideBackButton;

    /**
     * Payment icon size in dp: it goes through dp2pixel before IconUtils.loadIcon, but is passed
     * unchanged to IconUtils.getCompIconByType.
     */
    private final int ICON_TYPE_OF_PAYMENT_SIZE_DP = 24;

    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroy uses it to release the bound
     * views.
     */
    private Unbinder unbinder;

    /**
     * Each subscription builds a new fragment and emits it once. The args are serialized with
     * GsonUtils, so ReservationSummaryFragmentArgs must stay serializable by Gson.
     */
    public static Observable<Fragment> crateInstance(final ReservationSummaryFragmentArgs args) {
        return Observable.create(emitter -> {
            final Fragment fragment = new ReservationSummaryFragment();
            final Bundle bundle = new Bundle();
            bundle.putString(RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER, GsonUtils.toGsonString(args));
            fragment.setArguments(bundle);
            // Emit only if the subscriber has not already disposed, so a cancelled subscription
            // gets no fragment.
            if (!emitter.isDisposed()) {
                emitter.onNext(fragment);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the presenter is set before onCreateView calls
        // presenter.init.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_reservation_summary_v2, container, false);
        // Binding must come first; every view field used below and in the show methods is null
        // until this call.
        unbinder = ButterKnife.bind(this, view);

        final ReservationSummaryFragmentArgs args;
        // Without the key, for example when the fragment was built with a plain constructor
        // instead of crateInstance, args stays null and presenter.init receives null.
        if (getArguments() != null && getArguments().containsKey(RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER)) {
            args = GsonUtils.fromJson(getArguments().getString(RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER), ReservationSummaryFragmentArgs.class);
        } else {
            args = null;
        }

        // The five-point scale is set before presenter.init, so any rating pushed during init is
        // drawn against it.
        ratingBar.setMaxRating(5);
        // Called only after binding, so the view fields are ready if the presenter calls show
        // methods from inside init.
        presenter.init(args);

        // These defaults run after presenter.init. If showSelectedCarClass ran synchronously
        // inside init, its server icon would be replaced by cc_standard.png here; an icon set
        // after onCreateView returns is kept.
        cashIcon.setImageBitmap(IconUtils.loadIcon(getContext(), "ca_summary.png", (int) DisplayUtils.dp2pixel(getContext(), ICON_TYPE_OF_PAYMENT_SIZE_DP)));
        carIconView.setIcon("cc_standard.png");

        accountTitleTextView.setTrText("Account:");
        luggageTitle.setTrText("Luggage: ");
        passengersTitle.setTrText("Passengers: ");
        ratingTitle.setTrText("Ride rating: ");

        // With no stored language code, "EN" is used, so the translation lookups below always get
        // a code.
        String lang = AppState.getCurrentLangCode(getContext());
        if (StringUtils.isNullOrEmpty(lang)) {
            lang = "EN";
        }

        // The English text is the lookup key; the translation for lang becomes the button label.
        final String reorderRideMessage = TranslatorFactory.getTranslationManager().getTranslation(lang, "Reorder Ride");
        this.reorderRideButton.setText(reorderRideMessage);

        final String reorderRideBackMessage = TranslatorFactory.getTranslationManager().getTranslation(lang, "Reorder Ride Back");
        this.reorderRideBackButton.setText(reorderRideBackMessage);

        return view;
    }

    /**
     * The payment icon and the fare info icon both lead to the same presenter call.
     */
    @OnClick({R.id.reservation_summary_fragment_reservation_payment_icon, R.id.reservation_summary_fragment_reservation_payment_fare_amount_info_icon})
    void onFareInfoClicked(final View servicesMenuIconView) {
        this.presenter.onFareInfoIconClicked();
    }

    @OnClick({R.id.reservation_summary_fragment_reorder_ride_button})
    void onReorderRideClicked(final View servicesMenuIconView) {
        this.presenter.onReorderRideClicked();
    }

    @OnClick({R.id.reservation_summary_fragment_reorder_ride_back_button})
    void onReorderRideBackClicked(final View servicesMenuIconView) {
        this.presenter.onReorderRideBackClicked();
    }

    /**
     * The presenter's answer is returned unchanged and decides whether this fragment consumes the
     * back press.
     */
    @Override
    public boolean onBackButton() {
        return presenter.onBackButtonPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings; view fields must not be used after this call.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void showReservationTime(final Date reservationTime) {
        // A null date clears only the date field; the time field keeps whatever text it had.
        if (reservationTime != null) {
            reservationDtmTextField.setText(String.format(Locale.getDefault(), "%s", StringUtils.date2StringDateLongVersion(getActivity(), reservationTime)));
            reservationTimeTextView.setText(String.format(Locale.getDefault(), "%s", StringUtils.date2StringTime(getActivity(), reservationTime)));
        } else {
            reservationDtmTextField.setText("");
        }
    }

    @Override
    public void showPassengers(final int passengers) {
        // Formatting with the default locale renders the digits the way the device locale does.
        passengersTextField.setText(String.format(Locale.getDefault(), "%d", passengers));
    }

    @Override
    public void showLuggage(final int luggage) {
        luggageTextField.setText(String.format(Locale.getDefault(), "%d", luggage));
    }

    @Override
    public void showPickUpAddress(final String addressFormatted) {
        pickUpAddressTextView.setText(addressFormatted);
    }

    @Override
    public void showDropOffAddress(final String addressFormatted) {
        dropOffAddressTextView.setText(addressFormatted);
    }

    @Override
    public void showDriverInfo(final Ws_CarInfoExt carInfoExt) {
        // The driver panel is made visible on every call, before it receives the data.
        this.driverPanel.setVisibility(View.VISIBLE);
        driverPanel.setData(carInfoExt);
    }

    @Override
    public void showDriverPicture(final Bitmap driverPicture) {
        this.driverPanel.setDriverPictureBitmap(driverPicture);
    }

    @Override
    public void showStaticMap(final Bitmap mapImage) {
        // A null bitmap changes nothing, and the map wrapper and its padding keep their current
        // visibility.
        if (mapImage != null) {
            try {
                // Wraps the bitmap with 8 dp rounded corners; if any Throwable occurs, the plain
                // bitmap is set instead so the map still appears.
                final RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.getResources(), mapImage);
                drawable.setCornerRadius(DisplayUtils.dp2pixel(this.getActivity(), 8));
                this.mapPictureView.setImageDrawable(drawable);
            } catch (Throwable throwable) {
                this.mapPictureView.setImageBitmap(mapImage);
            }

            // Wrapper and bottom padding are shown together so the spacing below the map matches
            // the picture.
            this.mapPictureWrapper.setVisibility(View.VISIBLE);
            this.mapBottomPadding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCouponInfo(final Ws_Coupon coupon) {
        this.couponWrapper.setVisibility(View.VISIBLE);
        // The sign from the server is dropped and "-$" is always prefixed. For example, an amount
        // of -5 or 5 gives "-$5.00" (a German locale gives "-$5,00").
        this.couponAmountTextView.setTrText("-$" + String.format(Locale.getDefault(), "%.2f", Math.abs(coupon.getCouponAmt())));
        // Reads coupon with no null check, so the caller must pass a non-null coupon here and in
        // showCouponVerificationInfo.
        this.couponCodeTextView.setTrText("Code : " + coupon.getCouponCd());

        this.couponCodeTextView.setTextColor(getContext().getResources().getColor(R.color.material_grey_700));
        this.couponCodeTextView.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));
    }

    @Override
    public void showCouponVerificationInfo(final Ws_Coupon coupon) {
        this.couponVerificationWrapper.setVisibility(View.VISIBLE);
        this.couponVerificationTextView.setTrText("Coupon Verification: ");
        // String.format with %s renders a null verification value as the text "null".
        this.couponVerificationCodeTextView.setText(String.format(Locale.getDefault(), "%s", coupon.getCouponVerification()));
    }

    @Override
    public void showSelectedCarClass(final Ws_CarClass carClassObj) {
        // The server icon replaces the current one only when its path is non-blank; otherwise the
        // default set in onCreateView or an earlier icon stays.
        if (carClassObj.getIcon() != null && carClassObj.getIcon() != null && carClassObj.getIcon().getServerPath() != null && !carClassObj.getIcon().getServerPath().trim().isEmpty()) {
            carIconView.setIcon(carClassObj.getIcon().getServerPath());
        }
        // The capacities are shown as plain numbers; getPassangerQty is the car class's own
        // accessor name.
        maxLuggage.setText(String.valueOf(carClassObj.getLuggageQty()));
        maxPassengers.setText(String.valueOf(carClassObj.getPassangerQty()));
        carClassName.setTrText(carClassObj.getCarClassDesc());
    }

    @Override
    public void showCashIcon(final boolean visible) {
        this.cashIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAccountName(final String accountName) {
        // Shows the account title, the name and the wrapper; the wrapper is the same one that
        // showPaymentName reveals.
        this.accountTitleTextView.setVisibility(View.VISIBLE);
        this.accountName.setText(accountName);
        this.accountWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaymentAccountIcon(final String accountIconName) {
        // A null or empty name hides the icon. A name containing ".png" is loaded as an icon file
        // at the pixel size, and any other name is used as an ACCOUNT_ICON type for
        // getCompIconByType.
        if (!StringUtils.isNullOrEmpty(accountIconName)) {
            this.paymentIcon.setVisibility(View.VISIBLE);
            if (accountIconName.contains(".png")) {
                paymentIcon.setImageBitmap(IconUtils.loadIcon(
                        getContext(), accountIconName,
                        (int) DisplayUtils.dp2pixel(getContext(), ICON_TYPE_OF_PAYMENT_SIZE_DP)));
            } else {
                paymentIcon.setImageBitmap(IconUtils.getCompIconByType(
                        getContext(),
                        IconUtils.CompIconType.ACCOUNT_ICON,
                        accountIconName,
                        ICON_TYPE_OF_PAYMENT_SIZE_DP));
            }
        } else {
            this.paymentIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaymentName(final String paymentName) {
        this.paymentNameTextView.setTrText(paymentName);
        // Only shows the shared account wrapper; neither this method nor showAccountName ever
        // hides it.
        this.accountWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStop1(final String stop) {
        // A null or empty stop hides the whole stop row instead of showing a blank line; showStop2
        // follows the same rule for the second stop.
        if (!StringUtils.isNullOrEmpty(stop)) {
            this.stop1TextView.setText(stop);
            this.stop1Wrapper.setVisibility(View.VISIBLE);
        } else {
            this.stop1Wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStop2(final String stop) {
        if (!StringUtils.isNullOrEmpty(stop)) {
            this.stop2TextView.setText(stop);
            this.stop2Wrapper.setVisibility(View.VISIBLE);
        } else {
            this.stop2Wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFareAmount(final String fareAmount) {
        // The amount arrives already formatted as text; null or empty hides the fare row,
        // including its info icon.
        if (!StringUtils.isNullOrEmpty(fareAmount)) {
            this.fareAmountTextView.setText(fareAmount);
            this.fareWrapper.setVisibility(View.VISIBLE);
        } else {
            this.fareWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFareDetailsButton(final boolean visible) {
        this.fareInfoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFareDescription(final Ws_Fare fare, final boolean shortDescription) {
        // Does nothing when the fragment is detached and has no context.
        if (getContext() != null) {
            // The second argument receives the inverse of shortDescription, so true here passes
            // false to the dialog.
            new FareDescriptionDialog(getContext()).show(fare, !shortDescription,  false, false, null);
        }
    }

    @Override
    public void startReorderRideProcess(final int reservationId) {
        // Does nothing if the activity is gone or already finishing. Otherwise the activity is
        // always finished, and a result intent is set only for a positive id: an id of 0 or less
        // finishes without setting one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (reservationId > 0) {
                final Intent intentWithReservationId = new Intent();
                // "JOB_ID" and the "REORDER_RIDE" flag are the extras that whoever receives this
                // activity's result reads.
                intentWithReservationId.putExtra("JOB_ID", reservationId);
                intentWithReservationId.putExtra("REORDER_RIDE", true);

                getActivity().setResult(Activity.RESULT_OK, intentWithReservationId);
            }

            getActivity().finish();
        }
    }

    @Override
    public void showDialogForReorderRideBackIfPickUpAddressIsAirport(final Reservation reservation) {
        // The dialog opens only when the reservation, its address list and its drop-off address
        // are all present and the list has at least two entries; in every other case nothing
        // happens.
        if ((reservation != null) && (reservation.getAddrList() != null) && (reservation.getDOAddress() != null)) {
            if ((reservation != null) && (reservation.getAddrList() != null) && (reservation.getAddrList().size() > 1) && (reservation.getDOAddress() != null)) {
                final Ws_Address doAddress = reservation.getDOAddress();
                // The dialog edits the drop-off address. Meet-and-greet fields depend on the init
                // parameters, and only onOk leads on to presenter.reorderRideWithAddress.
                new AirportInfoDialog(getContext()).show(doAddress, null, AppState.getInitParameters(getActivity()).isMeetAndGreetEnabled(), new AirportInfoDialog.Callback() {

                    @Override
                    public void onAirportFieldsNotSet() {
                        // do nothing
                    }

                    @Override
                    public void onOk(final Ws_Address address) {
                        presenter.reorderRideWithAddress(address);
                    }
                });
            }
        }
    }

    @Override
    public void startReorderRideBackProcess(final int reservationId) {
        // Same rules as startReorderRideProcess, but the result carries the "REORDER_RIDE_BACK"
        // flag instead.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (reservationId > 0) {
                final Intent intentWithReservationId = new Intent();
                intentWithReservationId.putExtra("JOB_ID", reservationId);
                intentWithReservationId.putExtra("REORDER_RIDE_BACK", true);

                getActivity().setResult(Activity.RESULT_OK, intentWithReservationId);
            }

            getActivity().finish();
        }
    }

    @Override
    public void showReorderRideBackButton(boolean visible) {
        reorderRideBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRateRideView(final Reservation reservation) {
        // The dialog's callback forwards rating, feedback, gratuity and airport fee unchanged to
        // presenter.onRideRateSelected; whether feedback is hidden comes from the init parameters.
        new SetRideRatingDlg(getContext()).show(reservation, false, AppState.getInitParameters(getActivity()).isHideFeedbackFromSummary(), (rating, feedBack, gratuity, airportFee) -> this.presenter.onRideRateSelected(rating, feedBack, gratuity, airportFee));
    }

    @Override
    public void showError(String message) {
        ToastUtils.showError(getActivity(), message, 0);
    }

    @Override
    public void showReservationRating(final Reservation reservationObj) {
        // Any failure along the getJobObj().getJobInfo().getRating() chain, such as a null link,
        // lands in the catch. A rating of 4 shows four stars and the text "4.0".
        try {
            final float rating = reservationObj.getJobObj().getJobInfo().getRating();
            ratingBar.setRating(rating);
            ratingValue.setText(String.format(Locale.getDefault(), "%.1f", rating));
            ratingDivider.setVisibility(View.VISIBLE);
            ratingWrapper.setVisibility(View.VISIBLE);
        } catch (Throwable throwable) {
            // The rating could not be read from the reservation; hide the rating views.
            ratingDivider.setVisibility(View.GONE);
            ratingWrapper.setVisibility(View.GONE);
        }

    }

    /**
     * Serialized by Gson into the fragment bundle; boxed Integers let either id be null, and Gson
     * leaves null fields out of the JSON by default.
     */
    public static class ReservationSummaryFragmentArgs {

        public final Integer reservationId;
        public final Integer customerId;

        public ReservationSummaryFragmentArgs(Integer reservationId, Integer customerId) {
            this.reservationId = reservationId;
            this.customerId = customerId;
        }
    }
}
