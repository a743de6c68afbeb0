/*
 * Builds and binds the rows of a reservation summary list, one row per ReservationSummaryItem,
 * with the row type chosen by the item's type id. getView either reuses a recycled row's
 * ViewHolder or inflates a row layout. For every type except the stop divider, it then inserts a
 * type-specific custom view into the row's container. Each row is filled from the shared
 * Reservation and the item's flags. The reservation, payment list, map bitmap and progress flags
 * are adapter state: setReservation and setPaymentObjList call notifyDataSetChanged, while the map
 * setters only store their values. recycle releases the map bitmap and the most recently created
 * map view and driver panel.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.sellarel.jlimomapprototype.IRecyclable;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItem;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.CustHeightLinearLayout;
import com.sellarel.jlimomapprototype.view.HorizontalLineView;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;
import com.sellarel.jlimomapprototype.view.driverpanel.DriverPanelViewImpl_v1;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;

import java.util.Date;
import java.util.List;

public class ReservationSummaryAdapter2 extends BaseAdapter implements IRecyclable {

    public static final String TAG = ReservationSummaryAdapter2.class.getName();

    /**
     * Row order and count come straight from this list, which the adapter keeps as given rather
     * than copying.
     */
    private List<ReservationSummaryItem> itemList;
    private LayoutInflater inflater;
    private Context context;
    private Reservation reservation;
    /**
     * Read only by the payment row: while showCalcPriceProgress is true and a recalculation
     * applies, the amount shows a progress indicator instead of a figure.
     */
    private boolean showCalcPriceProgress = false;
    /**
     * When true and the reservation has no fare, the payment row computes its amount from the
     * selected car class price instead of the fare total.
     */
    private boolean recalcPrices = false;
    /**
     * Passed to the map row on its next bind; changing it does not itself refresh the list.
     */
    private boolean showMapProgress = false;
    /**
     * Bitmap shown by the map row; set to null after recycle so no row is given a recycled bitmap.
     */
    private Bitmap mapImage = null;
    private ViewHolder vh;
    /**
     * Holds only the latest driver panel created in getView, so recycle reaches that one instance.
     */
    private DriverPanelViewImpl_v1 driverPanelGlobal = null;
    /**
     * Holds only the latest map view created in getView, for the same reason as the driver panel.
     */
    private RSMapView mapView = null;
    /**
     * Handed to the payment row at each bind; null until setPaymentObjList is called.
     */
    private List<PaymentObj> paymentObjList;

    /**
     * Stores the context for inflation, colours and custom view construction, and the reservation
     * that every row reads while binding.
     */
    public ReservationSummaryAdapter2(Context context, List<ReservationSummaryItem> itemList, Reservation reservation) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.reservation = reservation;
    }

    /**
     * One holder per row view, stored as the view's tag. Only the fields for the type it was built
     * for are filled. Normal rows also get the centre line, icon and divider; the stop divider
     * gets the add-stop button, its line and the centre line. Everything else stays null, which
     * the binding code checks before use.
     */
    class ViewHolder {
        ReservationSummaryItemType type;
        VerticalLineView centerLineView;

        IconView iconView;
        HorizontalLineView itemDivider;

        RSTextView drvrComment;

        RSTextView doAddrView;
        RSCounterView rsBTHHoursView;

        RSTextView puAddrView;
        RSCheckBoxView rsBTHView;

        RSTimeView rsTimeView;

        RSMiscChargeOptionsView misc_chargeOptionsView;

        RSReservationOptionsView reservationOptionsView;

        Button addStopBtn;
        HorizontalLineView hLineView;

        RSTextView stopAddrView;
        public IconView deleteStopIV;

        RSCheckBoxView rsMeetAndGreet;
        RSAirportInfo rsAirportInfo;
        RSMapView rsMapView;

        RSRatingInfoView ratingInfoView;
        RSCouponCodeView couponCodeView;
        RSPaymentOptionsView paymentOptionsView;

        public DriverPanelViewImpl_v1 driverPanel;
        RSPassengerLuggageView passengerLuggageView;

        /**
         * The type is recorded so getView can tell whether a recycled row was built for a
         * different item type.
         */
        public ViewHolder(ReservationSummaryItemType type) {
            this.type = type;
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    protected Context getContext() {
        return context;
    }

    public boolean hasMapPic() {
        return mapImage != null;
    }

    @Override
    public ReservationSummaryItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    /**
     * ListView requires this value to lie from 0 to getViewTypeCount() minus one, so type ids must
     * stay within the count reported below.
     */
    @Override
    public int getItemViewType(int position) {
        return itemList.get(position).getType().getId();
    }

    @Override
    public int getViewTypeCount() {
        return ReservationSummaryItemType.getCount();
    }

    /**
     * Only stores the flag; the caller must refresh the list for the map row to pick it up.
     */
    public void showMapProgress(boolean showProgress) {
        this.showMapProgress = showProgress;
    }

    /**
     * Like showMapProgress, this does not notify the list. hasMapPic turns true once a non-null
     * bitmap is set and stays so until recycle clears it.
     */
    public void setMapImage(Bitmap mapImage) {
        this.mapImage = mapImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReservationSummaryItem rsItem = getItem(position);
        View retV = convertView;
        ViewHolder holder = null;
        // Starts true so a null convertView always leads to a freshly built row.
        boolean recreate = true;
        CustHeightLinearLayout viewContainerLL;

        // A recycled view's tag must be the ViewHolder set when it was built; the checks compare
        // that holder's type with the current item's type.
        if (retV != null) {

            // stop divider, stop address and drop-off rows are only reused for an item of the same type
            if (((ViewHolder) retV.getTag()).type== ReservationSummaryItemType.STOP_DIVIDER && rsItem.getType()!= ReservationSummaryItemType.STOP_DIVIDER){
                recreate = true;
                holder = null;
            } else if (((ViewHolder) retV.getTag()).type== ReservationSummaryItemType.STOP_ADDRESS && rsItem.getType()!= ReservationSummaryItemType.STOP_ADDRESS){
                recreate = true;
                holder = null;
            } else if (((ViewHolder) retV.getTag()).type== ReservationSummaryItemType.DROP_OFF_ADDRESS && rsItem.getType()!= ReservationSummaryItemType.DROP_OFF_ADDRESS){
                    recreate = true;
                    holder = null;
            } else {
                holder = (ViewHolder) retV.getTag();
                recreate = false;
            }
        }
        if (recreate) {
            // The stop divider uses its own layout; every other type shares the common row layout
            // and differs only in the view added to its container.
            if (rsItem.getType()!= ReservationSummaryItemType.STOP_DIVIDER){
                retV = inflater.inflate(R.layout.reservation_summary_item_layout, null);
                holder= new ViewHolder(rsItem.getType());
            } else {
                retV = inflater.inflate(R.layout.reservation_summary_stop_divider_item_layout, null);
                holder= new ViewHolder(rsItem.getType());
                vh = holder;
            }

            // The container lookup happens only for the common layout, since the divider layout
            // has no such container.
            if (rsItem.getType() != ReservationSummaryItemType.STOP_DIVIDER) {
                viewContainerLL = (CustHeightLinearLayout) retV.findViewById(R.id.rs_item_view_container_ll);

                holder.centerLineView = (VerticalLineView) retV.findViewById(R.id.rs_item_centerlineview);
                holder.iconView = (IconView) retV.findViewById(R.id.rs_item_iconview);
                holder.itemDivider = (HorizontalLineView) retV.findViewById(R.id.rs_item_divider);

                switch (rsItem.getType()) {
                    case TIME:
                        holder.rsTimeView = new RSTimeView(getContext());
                        viewContainerLL.addView(holder.rsTimeView);
                        break;
                    case STOP_DIVIDER:
                        Logger.print(TAG, "STOP_DIVIDER not in place!!!!!");
                        break;
                    case DROP_OFF_BTH_HOURS:
                        holder.rsBTHHoursView = new RSCounterView(getContext());
                        viewContainerLL.addView(holder.rsBTHHoursView);
                        break;
                    case DROP_OFF_BTH:
                        holder.rsBTHView = new RSCheckBoxView(getContext());
                        viewContainerLL.addView(holder.rsBTHView);
                        break;
                    case STOP_ADDRESS:
                        holder.stopAddrView = new RSTextView(getContext());
                        viewContainerLL.addView(holder.stopAddrView);
                        break;
                    case PICKUP_ADDRESS:
                        holder.puAddrView = new RSTextView(getContext());
                        viewContainerLL.addView(holder.puAddrView);
                        break;
                    case DROP_OFF_ADDRESS:
                        holder.doAddrView = new RSTextView(getContext());
                        viewContainerLL.addView(holder.doAddrView);
                        break;
                    case PASSENGER_AND_LUGGAGE:
                        holder.passengerLuggageView = new RSPassengerLuggageView(getContext());
                        viewContainerLL.addView(holder.passengerLuggageView);
                        break;
                    case AIRPORT_MEET_AND_GREET:
                        holder.rsMeetAndGreet = new RSCheckBoxView(getContext());
                        viewContainerLL.addView(holder.rsMeetAndGreet);
                        break;
                    case AIRPORT_INFO:
                        holder.rsAirportInfo = new RSAirportInfo(getContext());
                        viewContainerLL.addView(holder.rsAirportInfo);
                        break;
                    case MISC_CHARGE_OPTIONS:
                        holder.misc_chargeOptionsView = new RSMiscChargeOptionsView(getContext());
                        viewContainerLL.addView(holder.misc_chargeOptionsView);
                        break;
                    case RESERVATION_OPTIONS:
                        holder.reservationOptionsView = new RSReservationOptionsView(getContext());
                        viewContainerLL.addView(holder.reservationOptionsView);
                        break;
                    case DRIVER_INFO_FINAL:
                        // Each new driver row overwrites driverPanelGlobal, so only the newest
                        // panel is recycled later.
                        holder.driverPanel = new DriverPanelViewImpl_v1(getContext());
                        driverPanelGlobal = holder.driverPanel;
                        viewContainerLL.addView(holder.driverPanel);
                        break;
                    case COMMENT_FOR_DRIVER:
                        holder.drvrComment = new RSTextView(getContext());
                        viewContainerLL.addView(holder.drvrComment);
                        break;
                    case MAP_IMAGE:
                        // The map view is made square at the full screen width in pixels: on a
                        // 1080 pixel wide screen it becomes 1080 by 1080.
                        holder.rsMapView = new RSMapView(getContext());
                        mapView = holder.rsMapView;
                        int widthMap = context.getResources().getDisplayMetrics().widthPixels;
                        holder.rsMapView.setLayoutParams(new ActionBar.LayoutParams(widthMap, widthMap));
                        viewContainerLL.addView(holder.rsMapView);
                        break;
                    case PAYMENT_OPTIONS:
                        holder.paymentOptionsView = new RSPaymentOptionsView(getContext());
                        holder.paymentOptionsView.setRSPaymentOptionsViewListener(new RSPaymentOptionsView.RSPaymentOptionsViewListener() {
                            @Override
                            public void onMoreInfoButtonClicked() {
                                Ws_Fare fare = reservation.getFare();
                                if (fare == null && reservation.getCarPriceMap() != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null) {
                                    fare = ReservationUtils.carPrice2Fare(reservation.getCarPriceMap().get(reservation.getCarClass().getCarClass().getCarClassId()));
                                }
                                if (fare != null || reservation.getStatus() == Reservation.ReservationStatus.NEW) {
                                    FareDescriptionDialog fareDescriptionDialog = new FareDescriptionDialog(getContext());
                                    fareDescriptionDialog.show(fare, !reservation.isRated(), false, false,null);
                                }
                            }

                            @Override
                            public void onManagePaymentSelected() {

                            }

                            @Override
                            public void onCreditCardSelected(PaymentObj creditCard) {

                            }

                            @Override
                            public void onAccountSelected(PaymentObj acct) {

                            }
                        });
                        viewContainerLL.addView(holder.paymentOptionsView);
                        break;
                    case RATING_INFO:
                        holder.ratingInfoView = new RSRatingInfoView(getContext());
                        viewContainerLL.addView(holder.ratingInfoView);
                        break;
                    case COUPON_CODE:
                        holder.couponCodeView = new RSCouponCodeView(getContext());
                        viewContainerLL.addView(holder.couponCodeView);
                        break;
                }
            } else {
                holder.addStopBtn = (Button) retV.findViewById(R.id.rs_item_add_stop_btn);
                holder.hLineView = (HorizontalLineView) retV.findViewById(R.id.rs_item_add_stop_horview);
                holder.centerLineView = (VerticalLineView) retV.findViewById(R.id.rs_item_centerlineview);
            }

            // The tag must be set here, because the reuse branch casts it back to ViewHolder on
            // the next call.
            retV.setTag(holder);



        }

        // The add-stop button gets a 30 dp icon on its right. When the item is read-only, its text
        // is greyed.
        if (rsItem.getType()== ReservationSummaryItemType.STOP_DIVIDER) {
            IconUtils.setTextViewIcon(getContext(),
                    holder.addStopBtn,
                    "add-stops.png",
                    IconUtils.loadIcon(getContext(), "add-stops.png"),
                    (int) DisplayUtils.dp2pixel(getContext(), 30),
                    IconUtils.ButtonIconPlace.RIGHT);
            if (rsItem.isReadOnly()) {
                holder.addStopBtn.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
            }
        } else {
            // Stop divider holders have no icon view; other rows show the type's icon only when
            // the type names one, and collapse the slot otherwise.
            if (holder.iconView != null) {
                if (rsItem.getType().getIcon() != null) {
                    holder.iconView.setIcon(IconUtils.loadIcon(getContext(), rsItem.getType().getIcon()));
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            }
            // Per-item flag; both branches set visibility explicitly, so a reused row never keeps
            // the previous item's divider state.
            if (rsItem.isRemoveHorizontalDivider()) {
                holder.itemDivider.setVisibility(View.GONE);
            } else {
                holder.itemDivider.setVisibility(View.VISIBLE);
            }

        }

        // The stop button carries this row's address as its tag, tying the button to the stop it
        // belongs to.
        if (rsItem.getType()== ReservationSummaryItemType.STOP_ADDRESS){
            holder.stopAddrView.setStopButtonVisible(true);
            holder.stopAddrView.setStopButtonTag(rsItem.getAddress());
        }

        // The check box carries the airport address as its tag, in the same way as the stop
        // button.
        if (rsItem.getType()== ReservationSummaryItemType.AIRPORT_MEET_AND_GREET){
            holder.rsMeetAndGreet.setCheckBoxTag(rsItem.getAddress());
        }


        // Each case fills only the view its type owns and then sets the centre line's visibility.
        // The stop address case's setting is overridden after the switch.
        switch (rsItem.getType()) {
            case COMMENT_FOR_DRIVER:
                if (holder.drvrComment != null) {
                    // A null or empty comment shows a placeholder in lighter grey. A real comment
                    // shows in darker grey. Both use typeface value 5.
                    if (reservation.getComments() != null) {
                        if (!reservation.getComments().equals("")) {
                            holder.drvrComment.setLine1Text(reservation.getComments());
                            holder.drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_700));
                            holder.drvrComment.setLine1Typeface(5);
                        } else {
                            holder.drvrComment.setLine1Text("Leave comment for driver");
                            holder.drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                            holder.drvrComment.setLine1Typeface(5);
                        }
                    } else {
                        holder.drvrComment.setLine1Text("Leave comment for driver");
                        holder.drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.drvrComment.setLine1Typeface(5);
                    }
                    // Read-only runs after the text is set, so its grey colour and typeface value
                    // 4 replace whatever the branches above chose.
                    if (rsItem.isReadOnly()) {
                        holder.drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.drvrComment.setLine1Typeface(4);
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case DROP_OFF_ADDRESS:
                if (holder.doAddrView != null) {
                    if (rsItem.getAddress() != null) {
                        // An as-directed drop-off reads "As directed" only for a cancelled
                        // reservation; otherwise it shows the grey "Destination" placeholder.
                        // By-the-hour addresses show "By the hour", other addresses show their
                        // light form, and a missing address shows "Destination".
                        if (rsItem.getAddress().isAsDirected()) {
                            if (reservation.getStatus() == Reservation.ReservationStatus.CANCELLED) {
                                holder.doAddrView.setLine1Text("As directed");
                            } else {
                                holder.doAddrView.setLine1Text("Destination");
                                holder.doAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                                holder.doAddrView.setLine1Typeface(5);
                            }
                        } else if (rsItem.getAddress().isBthAddress()) {
                            holder.doAddrView.setLine1Text("By the hour");
                                holder.doAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                                holder.doAddrView.setLine1Typeface(5);
                        } else {
                            holder.doAddrView.setLine1Text(rsItem.getAddress().genAddressLight());
                        }
                    } else {
                        holder.doAddrView.setLine1Text("Destination");
                    }
                    // The stop button appears only for a real address that is not as-directed, on
                    // an editable row.
                    if ((rsItem.getAddress() != null) && !(rsItem.getAddress().isAsDirected()) && !(rsItem.isReadOnly())) {
                        holder.doAddrView.setStopButtonVisible(true);
                    } else {
                        holder.doAddrView.setStopButtonVisible(false);
                    }
                    // The drop-off time is a millisecond value turned into a Date and formatted.
                    // When job info or its time is missing, the second line is hidden.
                    if (reservation != null && reservation.getJobInfo() != null && reservation.getJobInfo().getDoTime() != null) {
                        holder.doAddrView.setLine2Text(StringUtils.date2StringFull(getContext(), new Date(reservation.getJobInfo().getDoTime())));
                        holder.doAddrView.setLine2Visibility(View.VISIBLE);
                    } else {
                        holder.doAddrView.setLine2Visibility(View.GONE);
                    }
                    if (rsItem.isReadOnly()) {
                        holder.doAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.doAddrView.setLine2TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
            break;
            // The check box state mirrors whether the address is by-the-hour, but the view is then
            // set to GONE, so the row holds the state without showing it.
            case DROP_OFF_BTH:
                if (holder.rsBTHView != null) {
                    holder.rsBTHView.setCheckBoxText("By the hour");
                    if (rsItem.getAddress() != null) {
                        holder.rsBTHView.setCheckBoxChecked(rsItem.getAddress().isBthAddress());
                    } else {
                        holder.rsBTHView.setCheckBoxChecked(false);
                    }
                    holder.rsBTHView.setVisibility(View.GONE);
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
            break;
            case DROP_OFF_BTH_HOURS:
                if (holder.rsBTHHoursView != null) {
                    // The price is looked up by the selected car class id. The text includes the
                    // hourly rate only when it is above zero, for example "$75.0 per hour. Please
                    // select amount of hours".
                    Ws_CarPrice price = reservation.getPrice(reservation.getCarClass().getCarClass().getCarClassId());
                    if (price != null) {
                        if (price.getHourlyRate() > 0.0) {
                            holder.rsBTHHoursView.setCounterText("$" + price.getHourlyRate() + " per hour. Please select amount of hours");
                        } else {
                            holder.rsBTHHoursView.setCounterText("Please select amount of hours");
                        }
                        // The starting value is the larger of the price's minimum hours and the
                        // drop-off address hours: with a minimum of 3, stored hours of 2 give 3,
                        // and 5 give 5. The counter runs from that minimum to the app's configured
                        // maximum.
                        int hoursToSet = Math.max(price.getHourlyMinBth(), reservation.getDOAddress() != null ? (int)reservation.getDOAddress().getHours() : 0);
                        holder.rsBTHHoursView.setData(price.getHourlyMinBth(), AppState.getInitParameters(getContext()).getMaxHoursOnBTH(), hoursToSet);

                        Logger.print(TAG, "hoursToSet = " + hoursToSet + " do hours = " + (reservation.getDOAddress() != null ? reservation.getDOAddress().getHours() : 0));
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case PAYMENT_OPTIONS:
                if (holder.paymentOptionsView != null) {
                    // The base amount is the fare total, or 0 with no fare, and negative totals
                    // are clamped to 0. It decides between the three display paths below.
                    Ws_Fare fare = reservation.getFare();
                    double reservationAmount = fare != null?fare.getTotal():0;
                    if (reservationAmount<0) reservationAmount = 0;

                    // Recalculation applies only when requested and no fare exists. While progress
                    // is shown, the amount is left pending and the explanation icon is hidden.
                    if (recalcPrices && fare == null) {
                        holder.paymentOptionsView.showAmountProgress(showCalcPriceProgress);
                        if (!showCalcPriceProgress) {
                            Ws_CarPrice price = reservation.getPrice(reservation.getCarClass().getCarClass().getCarClassId());
                            if (price != null) {
                                // For this one system company code with a company-account form of
                                // payment, the row shows a fixed amount of 1 instead of any
                                // computed price.
                                if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) && reservation.isFOPCompanyAcct()) {
                                    holder.paymentOptionsView.setAmount(1d);
                                } else {

                                    double bthCarPrice = 0d;
                                    // By-the-hour bookings bill at least the minimum hours: a rate
                                    // of 80, a minimum of 3 and 2 booked hours give 80 × 3 = 240.
                                    // Other bookings take the converted fare's total, or price
                                    // plus stops amount when conversion yields no fare.
                                    if (reservation.isBTH()) {
                                        int hours = reservation.getDOAddress() != null ? (int)reservation.getDOAddress().getHours() : 0;
                                        double billedHours = Math.max(hours, price.getHourlyMinBth());
                                        bthCarPrice = price.getHourlyRate() * billedHours;
                                    } else {
                                        Ws_Fare calcFare = ReservationUtils.carPrice2Fare(price);
                                        if (calcFare != null) {
                                            bthCarPrice = calcFare.getTotal();
                                        } else {
                                            bthCarPrice = price.getPrice() + price.getStopsAmt();
                                        }
                                    }
                                    // Each selected misc charge adds its listed price times its
                                    // count, with a count of 0 treated as 1. For example, 240 plus
                                    // a 15 charge with count 2 gives 270. A charge whose code has
                                    // no price is skipped.
                                    List<Ws_MiscCharge> miscCharges = reservation.getSelectedMiscChargeList();
                                    Ws_CarPrices carPrices = reservation.getCarPrices();
                                    if (miscCharges != null && !miscCharges.isEmpty() && carPrices != null && carPrices.getMiscCharges() != null && !carPrices.getMiscCharges().isEmpty()) {
                                        for (Ws_MiscCharge ws_miscCharge : miscCharges) {
                                            Double price2Add = getMiscChargePriceByCode(ws_miscCharge.getCode(), carPrices.getMiscCharges());
                                            if (price2Add != null) {
                                                bthCarPrice += price2Add * (ws_miscCharge.getCount() == 0 ? 1 : ws_miscCharge.getCount());
                                            }
                                        }
                                    }
                                    reservationAmount = bthCarPrice;
                                    holder.paymentOptionsView.setAmount(reservationAmount);

                                }
                                // The explanation icon needs a positive base price plus stops. It
                                // stays hidden for the same company and account case that forces
                                // the amount to 1.
                                if (price.getPrice() + price.getStopsAmt()  > 0 && (!"LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) || !reservation.isFOPCompanyAcct())) {
                                    holder.paymentOptionsView.setExplIconBtnVisible(true);
                                } else {
                                    holder.paymentOptionsView.setExplIconBtnVisible(false);
                                }
                            } else {
                                holder.paymentOptionsView.setAmountNA();
                                holder.paymentOptionsView.setExplIconBtnVisible(false);
                            }
                        } else {
                            holder.paymentOptionsView.setExplIconBtnVisible(false);
                        }
                    } else if (reservationAmount>0) {
                        if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) && reservation.isFOPCompanyAcct()) {
                            holder.paymentOptionsView.setAmount(1d);
                        } else {
                            holder.paymentOptionsView.setAmount(reservationAmount);
                        }
                        if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) && reservation.isFOPCompanyAcct()) {
                            holder.paymentOptionsView.setExplIconBtnVisible(false);
                        } else {
                            holder.paymentOptionsView.setExplIconBtnVisible(true);
                        }
                    } else {
                        holder.paymentOptionsView.setAmountNA();
                        holder.paymentOptionsView.setExplIconBtnVisible(false);
                    }


                    // These steps run after the amount is chosen, whichever path was taken, so
                    // payment info, read-only styling and the payment list are refreshed on every
                    // bind.
                    holder.paymentOptionsView.setPaymentInfo(reservation);
                    if (rsItem.isReadOnly()) {
                        holder.paymentOptionsView.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.paymentOptionsView.drawCorner(false);
                        holder.paymentOptionsView.enableButton(false);
                    } else {
                        holder.paymentOptionsView.drawCorner(true);
                    }
                    holder.paymentOptionsView.setPaymentList(paymentObjList);
                    // The cancelled check comes last, so a cancelled reservation shows no amount
                    // whatever was set above.
                    if (reservation.getStatus() == Reservation.ReservationStatus.CANCELLED) {
                        holder.paymentOptionsView.setAmountNA();
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case RATING_INFO:
                if (holder.ratingInfoView != null) {
                    holder.ratingInfoView.setReservation(reservation);
                    // The centre line is collapsed only when a rating view exists, unlike most
                    // rows, which hide it without removing its space.
                    holder.centerLineView.setVisibility(View.GONE);
                    if (rsItem.isReadOnly()) {
                    holder.ratingInfoView.disableView();
                }
            }
                break;
            case COUPON_CODE:
                if (holder.couponCodeView != null) {
                    holder.couponCodeView.setReservation(reservation);
                if (rsItem.isReadOnly()) {
                    holder.couponCodeView.disableAddCouponText();
                }
            }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case PICKUP_ADDRESS:
                if (holder.puAddrView != null && rsItem.getAddress() != null) {
                    holder.puAddrView.setLine1Text(rsItem.getAddress().genAddressLight());
                    // The pickup time is formatted from job info milliseconds. The second line is
                    // shown only when the formatted text is non-blank, and is hidden when job info
                    // or its time is missing.
                    if (reservation != null && reservation.getJobInfo() != null && reservation.getJobInfo().getPuTime() != null) {
                        String prnLine2 = StringUtils.date2StringFull(getContext(), new Date(reservation.getJobInfo().getPuTime()));
                        if (prnLine2!= null && !prnLine2.trim().isEmpty()) {
                            holder.puAddrView.setLine2Text(prnLine2);
                            holder.puAddrView.setLine2Visibility(View.VISIBLE);
                        } else {
                            holder.puAddrView.setLine2Visibility(View.GONE);
                        }
                    } else {
                        holder.puAddrView.setLine2Visibility(View.GONE);
                    }
                    if (rsItem.isReadOnly()) {
                        holder.puAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.puAddrView.setLine2TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case RESERVATION_OPTIONS:
                if (holder.reservationOptionsView != null) {
                    holder.reservationOptionsView.setReservation(reservation);
                    if (rsItem.isReadOnly()) {
                        holder.reservationOptionsView.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.reservationOptionsView.setDrawCorner(false);
                    } else {
                        holder.reservationOptionsView.setDrawCorner(true);
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case MISC_CHARGE_OPTIONS:
                if (holder.misc_chargeOptionsView != null) {
                    holder.misc_chargeOptionsView.setReservation(reservation);
                    if (rsItem.isReadOnly()) {
                        holder.misc_chargeOptionsView.disableMiscChargeText();
                        holder.misc_chargeOptionsView.disableMiscChargeSettingView();
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
            break;
            case STOP_ADDRESS:
                if (holder.stopAddrView != null && rsItem.getAddress() != null) {
                    holder.stopAddrView.setLine1Text(rsItem.getAddress().genAddressLight());
                    // Read-only stop rows grey the address and hide the remove button; editable
                    // ones show it.
                    if (rsItem.isReadOnly()) {
                        holder.stopAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.stopAddrView.setStopButtonVisible(false);
                    } else {
                        holder.stopAddrView.setStopButtonVisible(true);
                    }
                    }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case STOP_DIVIDER:
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case TIME:
                if (holder.rsTimeView != null) {
                    // ASAP reservations show "Now" in red at text size 20. Others show the
                    // requested date and time in dark grey at size 18, unless read-only greys them
                    // afterwards.
                    if (reservation.isASAP()) {
                        holder.rsTimeView.setTimeViewText("Now");
                        holder.rsTimeView.setTextColor(Color.RED);
                        holder.rsTimeView.setTimeViewTextSize(20);
                    } else {
                        holder.rsTimeView.setTimeViewText(StringUtils.date2StringFull(getContext(), reservation.getReqDatetime()));
                        holder.rsTimeView.setTextColor(getContext().getResources().getColor(R.color.material_grey_700));
                        holder.rsTimeView.setTimeViewTextSize(18);
                    }
                    if (rsItem.isReadOnly()) {
                        holder.rsTimeView.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        holder.rsTimeView.setDrawCorner(false);
                    } else {
                        holder.rsTimeView.setDrawCorner(true);
                    }

                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case AIRPORT_INFO:
                if (holder.rsAirportInfo != null) {
                    holder.rsAirportInfo.setAddr(rsItem.getAddress());
                    if (rsItem.isReadOnly()) {
                        holder.rsAirportInfo.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    } else {
                        holder.rsAirportInfo.setTextColor(Color.parseColor("#ff7f7f7f"));
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case AIRPORT_MEET_AND_GREET:
                if (holder.rsMeetAndGreet != null) {
                    // Outside the mode flagged by the init parameters, a null inside value is
                    // first written back into the item's address as false, so binding changes the
                    // model. In that mode, a null value leaves the check box as it was.
                    if (! AppState.getInitParameters(getContext()).isLegend()) {
                        if (rsItem.getAddress().getInside() == null) {
                            rsItem.getAddress().setInside(false);
                        }
                        holder.rsMeetAndGreet.setCheckBoxChecked(rsItem.getAddress().getInside());
                    } else if (rsItem.getAddress().getInside() != null) {
                        holder.rsMeetAndGreet.setCheckBoxChecked(rsItem.getAddress().getInside());
                    }
                    holder.rsMeetAndGreet.setCheckBoxText("Meet and Greet");
                    holder.rsMeetAndGreet.setCheckBoxCurbsideText("Curbside pickup");
                    holder.rsMeetAndGreet.setCheckBoxUnderText("** Additional charges may apply");
                    // The additional-charge note shows only when the inside value is non-null and
                    // true.
                    if (rsItem.getAddress().getInside() != null && rsItem.getAddress().getInside()) {
                        holder.rsMeetAndGreet.setUnderTextVisible(true);
                    } else {
                        holder.rsMeetAndGreet.setUnderTextVisible(false);
                    }
                    // Read-only blocks the check box and greys its text; editable rows unblock it
                    // and restore the fixed colour, so a reused row does not keep the previous
                    // state.
                    if (rsItem.isReadOnly()) {
                        holder.rsMeetAndGreet.setCheckBoxBlocked(true);
                        holder.rsMeetAndGreet.setCheckBoxTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    } else {
                        holder.rsMeetAndGreet.setCheckBoxBlocked(false);
                        holder.rsMeetAndGreet.setCheckBoxTextColor(Color.parseColor("#ff7f7f7f"));
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;
            case MAP_IMAGE:
                // The progress flag and bitmap come from adapter state set through showMapProgress
                // and setMapImage. The map view is fed the bitmap even when it is still null.
                if (holder.rsMapView != null) {
                    holder.centerLineView.setVisibility(View.GONE);
                    holder.rsMapView.showProgress(showMapProgress);
                    holder.rsMapView.setImageView(mapImage);
                }
                break;
            case DRIVER_INFO_FINAL:
                    // The driver panel receives the whole reservation on every bind of this row.
                    if (holder.driverPanel != null && reservation != null) {
                        holder.centerLineView.setVisibility(View.GONE);
                        holder.driverPanel.setData(reservation);
                        Logger.print(TAG, "WE CALLING IT FOREVER");
                    }
                    break;
            case PASSENGER_AND_LUGGAGE:
                Logger.print(TAG, "PASSENGER_AND_LUGGAGE");
                if (holder.passengerLuggageView != null) {
                    holder.passengerLuggageView.setReservation(reservation);
                    if (rsItem.isReadOnly()) {
                        holder.passengerLuggageView.disableView();
                    }
                }
                holder.centerLineView.setVisibility(View.INVISIBLE);
                break;

        }
        // This runs after the switch, so stop rows end with a visible centre line drawn with a
        // circle, replacing the INVISIBLE set in their case. Every other row has the circle turned
        // off.
        if (rsItem.getType()== ReservationSummaryItemType.STOP_ADDRESS) {
            holder.centerLineView.setVisibility(View.VISIBLE);
            holder.centerLineView.setCenterLineViewType(VerticalLineView.CenterLineViewType.NONE);
            holder.centerLineView.setDrawCircle(true);
        } else {
            holder.centerLineView.setDrawCircle(false);
        }
        return retV;
    }

    /**
     * Returns the price of the first charge whose code equals the given code. A charge with no
     * code of its own matches by its short title instead. Null entries are skipped. A null code or
     * no match gives null, which the caller treats as nothing to add.
     */
    private Double getMiscChargePriceByCode(String code, List<Ws_MiscCharge> miscCharges) {
        if (code == null) return null;
        for (Ws_MiscCharge ws_miscCharge : miscCharges) {
            if (ws_miscCharge != null && ((ws_miscCharge.getCode() != null && code.equals(ws_miscCharge.getCode()))
                    || (ws_miscCharge.getCode() == null && code.equals(ws_miscCharge.getShortTitle())))) {
                return ws_miscCharge.getPrice();
            }
        }
        return null;
    }

    /**
     * Replaces the reservation that every row reads and refreshes the list, so all visible rows
     * rebind against it.
     */
    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
        this.notifyDataSetChanged();
    }

    @Override
    public void recycle() {
        // The map view is recycled before the bitmap it may display.
        if (mapView != null && mapView instanceof  IRecyclable) {
            mapView.recycle();
        }

        // The bitmap is recycled only if not already recycled, then cleared. Later binds then pass
        // null rather than a recycled bitmap, and hasMapPic returns false.
        if ((mapImage != null) && !(mapImage.isRecycled())) {
            mapImage.recycle();
            mapImage = null;
        }
        // Only the most recently created driver panel is reachable here.
        if (driverPanelGlobal != null && driverPanelGlobal instanceof IRecyclable) {
            driverPanelGlobal.recycle();
        }
    }

    /**
     * Stores the list for the payment row and refreshes the list so it is applied at the next
     * bind.
     */
    public void setPaymentObjList(List<PaymentObj> paymentObjList) {
        this.paymentObjList = paymentObjList;
        this.notifyDataSetChanged();
    }
}
