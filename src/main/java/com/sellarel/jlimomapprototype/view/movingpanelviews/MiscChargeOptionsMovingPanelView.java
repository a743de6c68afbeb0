/*
 * Shows the misc charge options selected on a reservation as a horizontal row of icon tiles, or a
 * prompt text when none are selected. setReservation stores the reservation and rebuilds the row.
 * buildMiscChargeOptionUI checks whether the selected list is non-empty, and createSettingViews
 * looks up the reservation's car class in the local database. That lookup builds a map from charge
 * codes to the lookup items that supply icons and data types. The isMta flag picks which selected
 * list is read from the reservation and whether all database lookup items join the map, so setMta
 * must be called before setReservation to take effect.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiscChargeOptionsMovingPanelView extends RelativeLayout implements IReservationOptionChangeView {
    private String TAG = MiscChargeOptionsMovingPanelView.class.getCanonicalName();

    private List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;
    private HorizontalScrollView hscrollviewSetting;
    private LinearLayout settingViewLayout;
    /**
     * Keyed by charge code. It is filled from the matching car class's misc list and, in MTA mode,
     * from all database lookup items, which replace entries that have the same code.
     */
    private HashMap<String, Ws_MiscChargeLkupItem> initMiscChargeLkupItemHashMap;
    private List<CarClassObj> carClassObjList;
    private Reservation reservation;
    private TrTextView tvAddOption;
    private boolean isMta = false;
    private ImageView miscChergeIcon;
    /**
     * Data type of the charge being built in the current loop pass. Because it is a field, it
     * keeps the last charge's type after a build.
     */
    String type;


    public MiscChargeOptionsMovingPanelView(Context context) {
        super(context);
        init();
    }

    public MiscChargeOptionsMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MiscChargeOptionsMovingPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A non-empty title wins. Otherwise it falls back to the company-specific text or to the hint,
     * and only one company value gets its own text here, unlike init.
     */
    public void setTitle(String title) {
        if (!StringUtils.isNullOrEmpty(title)) {
            tvAddOption.setTrText(title);
        } else if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany())) {
            tvAddOption.setTrText("Car seats");//set different text for car seats
        } else {
            tvAddOption.setTrHint("Add Car Options");
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.misc_charge_options_moving_panel_layout, this);

        hscrollviewSetting = (HorizontalScrollView) layout.findViewById(R.id.rs_misc_charge_horizontal_scrollview);
        settingViewLayout = layout.findViewById(R.id.rs_misc_charge_settingview_layout);
        // Taps on the tile row are passed on as a click on this whole panel, so the panel's own
        // click listener handles them.
        settingViewLayout.setOnClickListener(view -> callOnClick());
        miscChargeLkupItemList = new ArrayList<>();
        initMiscChargeLkupItemHashMap = new HashMap<>();

        tvAddOption = layout.findViewById(R.id.rs_car_class_add);
        tvAddOption.setTypeface(null, Typeface.ITALIC);


        // The empty-state text depends on the system company from the init parameters. Other
        // companies get a hint instead, which Android shows only while the text is empty.
        if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany())) {
            tvAddOption.setTrText("Car seats");//set different text for car seats
        } else if ("DELUX".equals(AppState.getInitParameters(getContext()).getSystemCompany())) {
            tvAddOption.setTrText("Car Seats Options");
        } else {
            tvAddOption.setTrHint("Add Car Options");
        }

        miscChergeIcon = layout.findViewById(R.id.misc_charges_options_icon_image_view);
        miscChergeIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "more_icon.png"));


    }


    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.MISC_CHARGE_OPTIONS;
    }

    /**
     * This reads the reservation, so setReservation must come first. In either branch the tile row
     * and the prompt text are never visible together.
     */
    private void buildMiscChargeOptionUI() {
        if (doesSelectedMiscOptionsExist()) {
            tvAddOption.setVisibility(GONE);
            hscrollviewSetting.setVisibility(VISIBLE);
            createSettingViews();
        } else {
            tvAddOption.setVisibility(VISIBLE);
            hscrollviewSetting.setVisibility(GONE);
        }


    }

    /**
     * All the work runs inside one try block. Any exception, such as a database failure, is logged
     * by its message and stops the build where it was, leaving any tiles already added.
     */
    private void createSettingViews() {
        try {
            DbProvider dbProvider = new DbProvider(getContext());
            // Loads the car classes for the reservation's company id. The loop below matches them
            // to the reservation's chosen class by class id.
            carClassObjList = dbProvider.getCarClasses(ReservationUtils.getCompId(getContext(), reservation));
            if (reservation.getCarClass() != null) {
                for (CarClassObj carClassObj : carClassObjList) {
                    // Every match is handled, so if several classes share the id, the last one's
                    // misc list is what ends up in the map.
                    if (carClassObj.getCarClass().getCarClassId().equals(reservation.getCarClass().getCarClass().getCarClassId())) {
                        miscChargeLkupItemList = carClassObj.getCarClass().getMiscChargeList();
                        initMiscChargeLkupItemHashMap.clear();
                        if (miscChargeLkupItemList != null) {
                            for (Ws_MiscChargeLkupItem item : miscChargeLkupItemList) {
                                initMiscChargeLkupItemHashMap.put(item.getCode(), item);
                            }
                        } else if (!isMta) {
                            return;
                        }
                    }
                }
            }
            // lookup items supply icons and types for the selected charges
            if (isMta) {
                List<Ws_MiscChargeLkupItem> services = dbProvider.getMiscChargeLkupItems();
                if (services != null) {
                    for (Ws_MiscChargeLkupItem item : services) {
                        initMiscChargeLkupItemHashMap.put(item.getCode(), item);
                    }
                }
            }
            settingViewLayout.removeAllViews();
            // There is no null check because the only caller gets here after
            // doesSelectedMiscOptionsExist found this same list non-null and non-empty.
            List<Ws_MiscCharge> miscChargeList = isMta ? reservation.getSelectedAccessMiscChargeList() : reservation.getSelectedMiscChargeList();
            for (Ws_MiscCharge miscCharge : miscChargeList) {
                if (miscCharge == null)  continue;
                if (miscCharge.getCode().isEmpty())  continue;// in case some miscCharge do not have code

                SettingView singleSettingView = new SettingView(getContext());
                // Each tile is a square whose side is getSettingsViewItemSize() dp converted to
                // pixels, centred vertically in the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), getSettingsViewItemSize()), (int) DisplayUtils.dp2pixel(getContext(), getSettingsViewItemSize()));
                params.gravity = Gravity.CENTER_VERTICAL;
                singleSettingView.setLayoutParams(params);
                // Icons are chosen in this order: the charge's own icon name, then the lookup
                // item's icon for its code, then the default setting icon. The same image is used
                // for the selected state.
                if (miscCharge.getIcon() == null || miscCharge.getIcon().equals("")) {
                    if (initMiscChargeLkupItemHashMap.containsKey(miscCharge.getCode())) {
                        singleSettingView.setIcon(IconUtils.loadIcon(getContext(), initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getIcon()));
                        singleSettingView.setIconSelected(IconUtils.loadIcon(getContext(), initMiscChargeLkupItemHashMap.get(miscCharge.getCode()).getIcon()));
                    } else {
                        singleSettingView.setIcon(IconUtils.loadIcon(getContext(), "setting_default.png"));
                        singleSettingView.setIconSelected(IconUtils.loadIcon(getContext(), "setting_default.png"));
                    }
                } else {
                    singleSettingView.setIcon(IconUtils.loadIcon(getContext(), miscCharge.getIcon()));
                    singleSettingView.setIconSelected(IconUtils.loadIcon(getContext(), miscCharge.getIcon()));
                }
                singleSettingView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
                singleSettingView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
                singleSettingView.setAmountBackgroundColor(Color.parseColor("#00ffffff")); // transparent
                singleSettingView.setAmountTextColor(getResources().getColor(R.color.company_primary));

                // The charge's own data type comes first. An empty or missing one falls back to
                // the lookup item's type, or to null if the code isn't in the map.
                if (miscCharge.getData_type() != null && !miscCharge.getData_type().equals("")) {
                    type = miscCharge.getData_type();
                } else {
                    Ws_MiscChargeLkupItem lkupItem = initMiscChargeLkupItemHashMap.get(miscCharge.getCode());
                    type = lkupItem != null ? lkupItem.getType() : null;
                }
                // INT puts the charge count on the tile and BOOL sets a null value. Any other
                // type, including null, leaves the tile's value unset.
                if ("INT".equals(type)) {
                    singleSettingView.setValue(Ws_Value.fromInt(miscCharge.getCount()));
                } else if ("BOOL".equals(type)) {
                    singleSettingView.setValue(null);
                }
                singleSettingView.setIgnoreSetState(true);

                settingViewLayout.addView(singleSettingView);
            }
        } catch (Exception e) {
            Logger.print(this.TAG, e.getMessage());
        }
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
        buildMiscChargeOptionUI();
    }

    /**
     * Turns the prompt into a grey notice that no options are selected and stops it from taking
     * clicks.
     */
    public void disableMiscChargeText() {
        tvAddOption.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
        tvAddOption.setTrText("No Car Options Selected");
        tvAddOption.setClickable(false);
    }

    public void disableMiscChargeSettingView() {
        settingViewLayout.setClickable(false);
    }

    /**
     * A null list and an empty list both count as nothing selected. It picks the MTA access list
     * or the regular list by the same flag createSettingViews uses.
     */
    private Boolean doesSelectedMiscOptionsExist() {
        List<Ws_MiscCharge> miscChargeList;
        if (isMta) {
            miscChargeList = reservation.getSelectedAccessMiscChargeList();
        } else {
            miscChargeList = reservation.getSelectedMiscChargeList();
        }
        if (miscChargeList != null && miscChargeList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tile side length in dp, used for both width and height.
     */
    private int getSettingsViewItemSize() {
        return 40;
    }

    /**
     * Only stores the flag. It takes effect on the next setReservation, which rebuilds the row.
     */
    public void setMta(boolean isMta) {
        this.isMta = isMta;
    }
}
