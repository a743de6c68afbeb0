/*
 * Alternative driver panel that inflates a second layout and binds its children through
 * ButterKnife @BindView fields. Unlike the other panel it reports fixed sizes of 120 dp expanded
 * and 45 dp collapsed. Only driver-name, car-color and rating visibility respond to init
 * parameters, and they are read in setData. setData fills the text from car info, setETAToShow
 * toggles two ETA labels and collapsing cross-fades the collapsed strip against the full panel.
 * Both picture setters fall back to the bundled no-profile icon.
 */
package com.sellarel.jlimomapprototype.view.driverpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.RatingBarView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

import java.util.Locale;

public class DriverPanelViewImpl_v2 extends RelativeLayout implements IDriverPanel {
    /**
     * These fields are assigned by ButterKnife.bind in init and stay null until then. They cannot
     * be private because ButterKnife writes them directly.
     */
    @BindView(R.id.driver_panel)
    RelativeLayout driverPanel;
    @BindView(R.id.collapsed_driver_panel)
    RelativeLayout collapsedDriverPanel;

    @BindView(R.id.collapsed_driver_panel_eta)
    TrRobotoTextView collapsedEta;

    @BindView(R.id.collapsed_driver_panel_car_info)
    TrRobotoTextView collapsedCarInfo;


    @BindView(R.id.driver_panel_image)
    ImageView driverPicture;

    @BindView(R.id.driver_panel_driver_name)
    TrRobotoTextView driverName;

    @BindView(R.id.driver_panel_company_name)
    TrTextView companyName;

    @BindView(R.id.driver_panel_car_plates)
    TrTextView carPlateTextView;

    @BindView(R.id.driver_panel_car_id)
    TrTextView carId;

    @BindView(R.id.driver_panel_car_make_model)
    TrTextView carMakeModel;

    @BindView(R.id.driver_panel_eta_label)
    TrTextView eta;

    @BindView(R.id.driver_panel_rating_text)
    TrRobotoTextView ratingText;

    @BindView(R.id.driver_panel_rating_view)
    RatingBarView ratingView;


    /**
     * Fixed sizes returned by the getters below. Nothing in this class changes them.
     */
    int EXPANDED_INITIAL_SIZE_DP = 120;
    int COLLAPSED_DRIVER_PANEL_DP = 45;

    public DriverPanelViewImpl_v2(Context context) {
        super(context);
        init();
    }

    public DriverPanelViewImpl_v2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverPanelViewImpl_v2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater)getContext().getSystemService(infService);
        View v = li.inflate(
                R.layout.driver_panel_layout_2, this);

        // Binding must follow inflation so the ids resolve, and it must come before any bound
        // field is used.
        ButterKnife.bind(this, v);

        // Shows the default profile icon until a reservation or bitmap supplies a picture.
        driverPicture.setImageBitmap(IconUtils.loadIcon(getContext(), "no_profile_image.png"));

        ratingView.setMaxRating(5);
        ratingView.setRating(5);
    }

    @Override
    public void setData(Ws_CarInfoExt carExt) {
        Ws_InitParam initParam = AppState.getInitParameters(getContext());
        // Normalizes a null or empty plate to "", so both plate views and the collapsed info never
        // show "null".
        String plate = StringUtils.isNullOrEmpty(carExt.getPlate()) ? "" : carExt.getPlate();

        if (initParam.isMobileHideDriverName()) {
            driverName.setTrText("");
        } else {
            driverName.setTrText(carExt.getDriverName() == null ? "" : carExt.getDriverName());
        }
        // The company name is shown only when getAffBlngId() is positive and a name exists.
        companyName.setText(carExt.getAffBlngId() > 0 && carExt.getCompName() != null ?
                carExt.getCompName() : "");

        carId.setText(carExt.getCarId() == null ? "" : carExt.getCarId());

        String color = carExt.getColor() == null ? "" : carExt.getColor();
        // The description is not trimmed, so make "Ford" and model "Focus" give " Ford Focus". The
        // collapsed strip then shows plate + " " + description, for example "ABC  Ford Focus".
        String description = "";
        description += " ";
        description += carExt.getMake() == null ? "" : carExt.getMake();
        description += " ";
        description += carExt.getModel() == null ? "" : carExt.getModel();

        if (initParam.isShowCarColorOnDriverPanel()) {
            description += " " + color;
        }

        carMakeModel.setText(description);
        carPlateTextView.setText(plate);

        collapsedCarInfo.setText(plate + " " + description);

        // When ratings are hidden by the init parameters, the text is cleared and the bar is set
        // to zero stars.
        if (initParam.isHideRatingViewFromDriverPanel()) {
            ratingText.setText("");
            ratingView.setRating(0);
        } else {
            // Uses the same 4..5 mapping as the other panel, where 2.5 gives 4.5 and 10 is clamped
            // to 5.0. A raw rating of exactly 0 is treated as unrated and shown as 5.0 instead of
            // 4.0.
            float driverRating = carExt.getDriverRating() / 5.0f;
            float ratingTo5 = 4.0f + driverRating;

            if (ratingTo5 < 4.0f) {
                ratingTo5 = 4.0f;
            }

            if (ratingTo5 > 5.0f) {
                ratingTo5 = 5.0f;
            }

            if (carExt.getDriverRating() == 0) {
                ratingView.setRating(5);
                ratingText.setText(String.format(Locale.US, "%.1f", 5.0f));
            } else {
                ratingView.setRating(ratingTo5);
                ratingText.setText(String.format(Locale.US, "%.1f", ratingTo5));
            }
        }
    }

    @Override
    public void setDriverPicture(Reservation reservation) {
        // A missing reservation image falls back to the default icon. reservation must not be
        // null.
        driverPicture.setImageBitmap(reservation.getDriverImage() != null ?
                reservation.getDriverImage() :
                IconUtils.loadIcon(getContext(), "no_profile_image.png"));
    }

    @Override
    public void setETAToShow(int eta) {
        // Unlike the other panel, an ETA of zero hides the labels instead of showing 1 minute.
        if (eta > 0) {
            collapsedEta.setVisibility(View.VISIBLE);
            collapsedEta.setFormatTrText("ETA: %d min", eta);
            this.eta.setVisibility(VISIBLE);
            this.eta.setFormatTrText("ETA: %d min", eta);
        } else {
            collapsedEta.setVisibility(View.GONE);
            collapsedEta.setText("");
            this.eta.setVisibility(View.GONE);
            this.eta.setText("");
        }
    }

    @Override
    public int getCollapsedPanelSizeDP() {
        return COLLAPSED_DRIVER_PANEL_DP;
    }

    @Override
    public int getDriverPanelSize_DP() {
        return EXPANDED_INITIAL_SIZE_DP;
    }

    @Override
    public void collapsing(float positionOffset) {
        // Offset 1 shows the full panel and offset 0 shows the collapsed strip. Values in between
        // blend the two with complementary alpha.
        collapsedDriverPanel.setAlpha(1-positionOffset);
        driverPanel.setAlpha(positionOffset);
    }

    /**
     * A null bitmap resets the picture to the default profile icon.
     */
    public void setDriverPictureBitmap(Bitmap bitmap){
        driverPicture.setImageBitmap(bitmap == null ? IconUtils.loadIcon(getContext(), "no_profile_image.png") : bitmap);
    }
}
