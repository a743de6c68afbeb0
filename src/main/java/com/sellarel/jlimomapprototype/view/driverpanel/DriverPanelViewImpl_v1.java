/*
 * Driver panel that inflates one layout holding several alternative views: the full driver info
 * view, a plate and car-info collapsed strip, a dial7 collapsed strip and a car-id-only strip.
 * During construction, init finds the child views and then reads the init parameters from
 * AppState. Those parameters decide which rows are visible, how tall the panel is and which strip
 * serves as collapsedView. setData and setDriverPicture fill every variant at once, and
 * setETAToShow updates three ETA labels. collapsing cross-fades collapsedView against the full
 * view as the panel slides. onMeasure forces the layout height from getDriverPanelSize_DP, so the
 * size chosen during construction takes effect at the first measure.
 */
package com.sellarel.jlimomapprototype.view.driverpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.IRecyclable;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.RatingBarView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

import java.util.Locale;

public class DriverPanelViewImpl_v1 extends LinearLayout implements IRecyclable, IDriverPanel {
    /**
     * Log tag passed to Logger in setData.
     */
    public static String TAG = DriverPanelViewImpl_v1.class.getName();
    /**
     * Minimum panel height in dp: getDriverPanelSize_DP never returns less, and car-id-only mode
     * uses it as the panel height.
     */
    public static int COLLAPSED_PANEL_SIZE_DP = 45;
    private LinearLayout carIdOnlyView;
    private TrRobotoTextView ETAOnCarIdOnlyView;
    private TrRobotoTextView carIdTVFromCarIdOnlyView;

    private TrRobotoTextView carIdDial7Panel;
    private TrRobotoTextView driverNameDial7Panel;
    private TrRobotoTextView carInfoDial7Panel;


    private RatingBarView ratingRB;
    private TrRobotoTextView carInfoTV;
    private TrRobotoTextView ratingTV;

    private TrRobotoTextView driverNameTV;
    private TrRobotoTextView carPlateTV;
    private TrTextView carNumberTV;
    private RelativeLayout driverImageContainer;
    private LinearLayout raitingViewContainer;

    private LinearLayout plateAndCarInfoView;

    private LinearLayout dial7collapsedDriverPanel;
    private TrRobotoTextView carInfoCollapsedTV;
    private TrRobotoTextView carPlateCollapsedTV;
    private LinearLayout fullDriverInfoView;
    private LinearLayout collapsedView;
    private TrRobotoTextView ETAOnCarInfoCollapsedView;


    private ProgressBar imageProgressBar;
    private ImageView driverImage;
    private TrTextView ETALabel;

    /**
     * Starts from the init parameters and is forced true when no info rows remain. While true,
     * collapsing() does nothing, so the car-id strip stays as it is.
     */
    private boolean isShowCarIdOnly = false;
    /**
     * Requested height before clamping. Defaults to 120 and is replaced by
     * countDriverPanelSizeAndViewToShow when the picture is hidden or car-id-only mode applies.
     */
    private int driverPanelSize_DP = 120;

    /**
     * Every constructor runs init, so the children are found and the display mode is chosen before
     * the view is first measured or filled with data.
     */
    public DriverPanelViewImpl_v1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverPanelViewImpl_v1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DriverPanelViewImpl_v1(Context context) {
        super(context);
        init();
    }

    /**
     * Set driver panel size in dp. If dp size alter than COLLAPSED_PANEL_SIZE_DP = 45
     * then panel height will be used COLLAPSED_PANEL_SIZE_DP
     * <p/>
     * default size is 120
     */
    public void setDriverPanelSize(int driverPanelSize_DP) {
        this.driverPanelSize_DP = driverPanelSize_DP;
    }

    @Override
    public int getDriverPanelSize_DP() {
        // Clamps the stored size to at least 45 dp, so 0 or 30 gives 45 while 120 stays 120.
        return Math.max(driverPanelSize_DP, COLLAPSED_PANEL_SIZE_DP);
    }

    private void init() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater)getContext().getSystemService(infService);
        // inflate with a root attaches the layout to this view and returns the root, which is this
        // LinearLayout, so the cast holds and the lookups below search the whole panel.
        LinearLayout v = (LinearLayout)li.inflate(
                R.layout.driver_panel_layout_1, this);

        fullDriverInfoView = (LinearLayout)v.findViewById(R.id.driver_info_panel_wrapper);

        driverNameTV = (TrRobotoTextView)v.findViewById(R.id.dpl_driver_name_tv);
        carInfoTV = (TrRobotoTextView)v.findViewById(R.id.dpl_driver_car_info_tv);
        carPlateTV = (TrRobotoTextView)v.findViewById(R.id.dpl_driver_car_plate_tv);
        carNumberTV = (TrTextView)v.findViewById(R.id.dpl_driver_car_id_comp_name_tv);
        raitingViewContainer = (LinearLayout)v.findViewById(R.id.raiting_view_container);
        ratingTV = (TrRobotoTextView)v.findViewById(R.id.dpl_driver_rating_tv);
        ratingRB = (RatingBarView)v.findViewById(R.id.dpl_driver_rating_rb);
        // Shows a full 5-star rating until setData supplies the driver's rating.
        ratingRB.setMaxRating(5);
        ratingRB.setRating(5.0f);

        ratingTV.setTrText("5");

        driverImageContainer = (RelativeLayout)v.findViewById(R.id.dpl_driver_image_container);

        imageProgressBar = (ProgressBar)v.findViewById(R.id.dpl_progress_bar);
        imageProgressBar.setIndeterminate(true);

        driverImage = (ImageView)v.findViewById(R.id.dpl_driver_iv);
        // The picture stays invisible, with the indeterminate progress bar showing, until
        // setDriverPicture supplies a bitmap or the fallback icon.
        driverImage.setVisibility(View.INVISIBLE);

        ETALabel = (TrTextView)v.findViewById(R.id.driver_panel_eta_label);

        plateAndCarInfoView = (LinearLayout)v.findViewById(R.id.regular_collapsed_driver_panel);
        carInfoCollapsedTV = (TrRobotoTextView)v.findViewById(R.id.regular_collapsed_driver_panel_car_info);
        carPlateCollapsedTV = (TrRobotoTextView)v.findViewById(R.id.regular_collapsed_driver_panel_car_info_car_plate);

        ETAOnCarInfoCollapsedView = (TrRobotoTextView)v.findViewById(R.id.regular_collapsed_driver_panel_car_info__eta);

        dial7collapsedDriverPanel = (LinearLayout)v.findViewById(R.id.dial_7_collapsed_driver_panel);
        carInfoDial7Panel = (TrRobotoTextView)v.findViewById(R.id.dial_7_collapsed_driver_panele_car_info);
        carIdDial7Panel = (TrRobotoTextView)v.findViewById(R.id.dial_7_collapsed_driver_panel_car_id);
        driverNameDial7Panel = (TrRobotoTextView)v.findViewById(R.id.dial_7_collapsed_driver_panel_diver_name);

        carIdOnlyView = (LinearLayout)v.findViewById(R.id.car_id_driver_panel);
        carIdTVFromCarIdOnlyView = (TrRobotoTextView)v.findViewById(R.id.car_id_driver_panel_car_id);
        ETAOnCarIdOnlyView = (TrRobotoTextView)v.findViewById(R.id.car_id_driver_panel_eta);


        // Runs the layout decision at construction time, so the height and collapsed strip are
        // settled before onMeasure reads them.
        if (this.getContext() != null)
            countDriverPanelSizeAndViewToShow(AppState.getInitParameters(this.getContext()));


    }

    /**
     * Chooses which views are visible, which strip is collapsedView and the panel height from the
     * init parameters. It must run before collapsing(), which dereferences collapsedView.
     */
    private void countDriverPanelSizeAndViewToShow(Ws_InitParam initParam) {
        if (getContext() == null) {
            return;
        }

        isShowCarIdOnly = initParam.isShowOnlyCarIdOnDriverPanel();

        // When the picture is hidden, the height is built from the rows that stay visible, at 30
        // dp each. For example, name and plate shown with make and rating hidden gives 60 dp. A
        // single row gives 30, which getDriverPanelSize_DP raises to 45.
        if (initParam.isHideDriverPictureFromDriverPanel()) {
            int size = 0;
            if (!initParam.isMobileHideDriverName()) size += 30;
            if (initParam.isMobileShowCarPlate()) size += 30;
            if (!initParam.isHideCarMakeFromDriverPanel()) size += 30;
            if (!initParam.isHideRatingViewFromDriverPanel()) size += 30;

            this.setDriverPanelSize(size);

            // With all four rows hidden, nothing but the car id is left to show, so the panel
            // falls back to car-id-only mode.
            if (size == 0)
                isShowCarIdOnly = true;
        }

        // In car-id-only mode the full view is removed and the height drops to the collapsed size.
        // The car-id strip stays fully opaque because collapsing() skips fading in this mode.
        if (isShowCarIdOnly) {
            this.setDriverPanelSize(COLLAPSED_PANEL_SIZE_DP);
            this.fullDriverInfoView.setVisibility(View.GONE);

            this.carIdOnlyView.setVisibility(View.VISIBLE);
            this.collapsedView = carIdOnlyView;
        } else {

            driverNameTV.setVisibility(initParam.isMobileHideDriverName() ? View.GONE : View.VISIBLE);
            carNumberTV.setVisibility(initParam.isHideCarIdFromDriverPanel() ? View.GONE : View.VISIBLE);


            // The plate is toggled in both the full view and the plate strip so the two never
            // disagree.
            if (initParam.isMobileShowCarPlate()) {
                carPlateTV.setVisibility(View.VISIBLE);
                carPlateCollapsedTV.setVisibility(View.VISIBLE);
            } else {
                carPlateTV.setVisibility(GONE);
                carPlateCollapsedTV.setVisibility(GONE);
            }


            if (initParam.isHideCarMakeFromDriverPanel()) {
                carInfoTV.setVisibility(GONE);
                carInfoCollapsedTV.setVisibility(GONE);
            } else {
                carInfoTV.setVisibility(VISIBLE);
                carInfoCollapsedTV.setVisibility(View.VISIBLE);
            }

            raitingViewContainer.setVisibility(initParam.isHideRatingViewFromDriverPanel() ? View.GONE : View.VISIBLE);
            // The picture container is only hidden here. Otherwise it keeps the visibility set in
            // the layout.
            if (initParam.isHideDriverPictureFromDriverPanel()) {
                driverImageContainer.setVisibility(View.GONE);
            }


            // The dial7 flag takes priority. With neither plate nor make shown, the plate and
            // car-info strip would be empty, so the car-id strip is used instead. Otherwise the
            // plate and car-info strip is used.
            if (initParam.isDial7()) {
                this.collapsedView = dial7collapsedDriverPanel;
            } else if (!initParam.isMobileShowCarPlate() && initParam.isHideCarMakeFromDriverPanel()) {
                this.collapsedView = this.carIdOnlyView;
            } else {
                this.collapsedView = plateAndCarInfoView;
            }

            this.collapsedView.setVisibility(View.VISIBLE);

            // Starts in the expanded state, which matches collapsing(1): the full view is opaque
            // and the collapsed strip is transparent.
            fullDriverInfoView.setAlpha(1);
            collapsedView.setAlpha(0);

        }
    }

    @Override
    public void setDriverPicture(Reservation r) {
        // Both branches hide the spinner and show the image. A reservation without an image gets
        // the bundled no_profile_image.png icon. r must not be null.
        if (r.getDriverImage() != null) {
            imageProgressBar.setVisibility(View.INVISIBLE);
            driverImage.setImageBitmap(r.getDriverImage());
            driverImage.setVisibility(View.VISIBLE);
        } else {
            imageProgressBar.setVisibility(View.INVISIBLE);
            Bitmap bm = IconUtils.loadIcon(getContext(), "no_profile_image.png");
            driverImage.setImageBitmap(bm);
            driverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setETAToShow(int eta) {
        // A negative ETA hides all three labels and clears their text. A zero ETA is shown as 1,
        // so 0 gives "ETA: 1 min" and 7 gives "ETA: 7 min".
        if (eta >= 0) {
            if (eta == 0)
                eta = 1;
            ETALabel.setVisibility(VISIBLE);
            ETALabel.setFormatTrText("ETA: %s min", eta);
            ETAOnCarInfoCollapsedView.setVisibility(VISIBLE);
            ETAOnCarInfoCollapsedView.setFormatTrText("ETA: %s min", eta);
            ETAOnCarIdOnlyView.setVisibility(VISIBLE);
            ETAOnCarIdOnlyView.setFormatTrText("ETA: %s min", eta);
        } else {
            ETALabel.setVisibility(GONE);
            ETALabel.setTrText("");
            ETAOnCarInfoCollapsedView.setVisibility(GONE);
            ETAOnCarInfoCollapsedView.setTrText("");
            ETAOnCarIdOnlyView.setVisibility(GONE);
            ETAOnCarIdOnlyView.setTrText("");
        }
    }

    /**
     * A null reservation changes nothing. Car details are applied only when both job info and car
     * info exist, while the picture is set whenever the reservation itself is present.
     */
    public void setData(Reservation r) {
        if (r != null) {
            if ((r.getJobInfo() != null) && (r.getJobInfo().getCarInfo() != null)) {
                this.setData(r.getJobInfo().getCarInfo());
            }
            setDriverPicture(r);
        }
    }

    @Override
    public void setData(Ws_CarInfoExt driverInfo) {
        Logger.print(TAG, "SET DATA");
        {
            Context context = this.getContext();

            if (context != null) {
                // Null fields become empty strings, so stale text from an earlier reservation is
                // cleared rather than left on screen.
                driverNameTV.setTrText(driverInfo.getDriverName() == null ? "" : driverInfo.getDriverName());
                driverNameDial7Panel.setTrText(driverInfo.getDriverName() == null ? "" : driverInfo.getDriverName());
                // The company prefix is added only when getAffBlngId() is positive and a company
                // name exists, giving "Name - 12"; otherwise the car id appears alone.
                String compName = driverInfo.getAffBlngId() > 0 && driverInfo.getCompName() != null ? driverInfo.getCompName() + " - " : "";
                carNumberTV.setTrText(driverInfo.getCarId() == null ? "" : compName + driverInfo.getCarId());

                // The car-id strip shows "Car id: 12", or "-" when there is no car id, while the
                // dial7 strip is simply cleared.
                if (driverInfo.getCarId() != null) {
                    this.carIdTVFromCarIdOnlyView.setFormatTrText("Car id: %s", driverInfo.getCarId());
                    carIdDial7Panel.setTrText(driverInfo.getCarId());
                } else {
                    this.carIdTVFromCarIdOnlyView.setTrText("-");
                    this.carIdDial7Panel.setTrText("");
                }


                // The description is make, a space and model, plus color when the init parameters
                // ask for it. It is trimmed, so make null and model "Camry" yields "Camry" rather
                // than " Camry".
                String color = driverInfo.getColor() == null ? "" : driverInfo.getColor();
                String description = "";
                description += driverInfo.getMake() == null ? "" : driverInfo.getMake();
                description += " ";
                description += driverInfo.getModel() == null ? "" : driverInfo.getModel();

                if (AppState.getInitParameters(getContext()).isShowCarColorOnDriverPanel())
                    description += " " + color;
                setCarInfo(description.trim());
                setCarPlate(driverInfo.getPlate());

                float driverRating = driverInfo.getDriverRating();
                // Map the driver rating onto the 4..5 star range
                float ratingTo5 = 4.0f + (driverRating / 5);
                // Worked values after the mapping: a rating of 2.5 gives 4.5, a rating of 0 gives
                // 4.0 and a rating of 10 gives 6.0, which is clamped to 5.0. Negative ratings land
                // below 4 and are raised to 4.0.
                if (ratingTo5 < 4.0f) ratingTo5 = 4.0f;
                if (ratingTo5 > 5.0f) ratingTo5 = 5.0f;
                // Locale.US keeps the decimal point as a dot whatever the device locale, so 4.5
                // never shows as "4,5".
                String ratingStr = String.format(Locale.US, "%.1f", ratingTo5);
                ratingTV.setTrText(ratingStr);
                ratingRB.setRating(ratingTo5);
            } else {
                // Without a context, the text views are blanked and a neutral 4-star rating is
                // shown instead of reading the car info.
                driverNameTV.setTrText("");
                carInfoTV.setTrText("");
                carPlateTV.setTrText("");
                ratingTV.setTrText("4");
                ratingRB.setRating(4);

                carIdTVFromCarIdOnlyView.setTrText("-");

                setCarPlate("");
                setCarInfo("");

            }
            // Force the widget to be updated
            postInvalidate();
        }
    }

    /**
     * An empty or null plate blanks the full view but shows "-" in the collapsed strip, so that
     * strip never looks empty.
     */
    private void setCarPlate(String string) {
        if (string == null || string.isEmpty()) {
            carPlateTV.setTrText("");
            carPlateCollapsedTV.setText("-");
        } else {
            carPlateTV.setTrText(string);
            carPlateCollapsedTV.setTrText(string);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout height is set from the dp size before the superclass measures, so changes to
        // the panel size apply on the next layout pass. This relies on the view already having
        // layout params from its parent.
        int h = (int)DisplayUtils.dp2pixel(this.getContext(), this.getDriverPanelSize_DP());
        // Set height parameter
        this.getLayoutParams().height = h;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void recycle() {
        // Drops the bitmap reference so the image memory can be released when the panel is
        // recycled.
        if (driverImage != null)
            driverImage.setImageBitmap(null);
    }

    @Override
    public int getCollapsedPanelSizeDP() {
        // Always 45, regardless of the display mode chosen at construction.
        return COLLAPSED_PANEL_SIZE_DP;
    }

    /**
     * Updates the full, collapsed and dial7 views together. Empty input blanks the full view and
     * shows "-" in both strips.
     */
    public void setCarInfo(String make_model) {
        if (make_model == null || make_model.isEmpty()) {
            carInfoTV.setText("");
            carInfoCollapsedTV.setTrText("-");
            this.carInfoDial7Panel.setTrText("-");

        } else {
            carInfoTV.setTrText(make_model);
            carInfoCollapsedTV.setTrText(make_model);
            this.carInfoDial7Panel.setTrText(make_model);
        }
    }

    @Override
    public void collapsing(float positionOffset) {
        // At offset 1 the full view is opaque and the strip is hidden, and at 0 the reverse. For
        // example, 0.25 gives the strip alpha 0.75 and the full view 0.25.
        if (!isShowCarIdOnly) {
            collapsedView.setAlpha(1 - positionOffset);
            fullDriverInfoView.setAlpha(positionOffset);
        }
    }
}
