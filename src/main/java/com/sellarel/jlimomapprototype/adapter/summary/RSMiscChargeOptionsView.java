/*
 * Shows the extra-charge options chosen for a reservation as a horizontal row of icon tiles, or an
 * add prompt when none are chosen. setReservation stores the reservation and rebuilds the display.
 * When the selected list is non-empty, it loads the company's car classes from the local database
 * and maps the matching class's lookup items by code. It then adds one SettingView per selected
 * charge, taking the icon and value type from the charge itself or else from that map. Taps on the
 * prompt, the root or the tile row all call the listener's onAddMiscChargePressed.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RSMiscChargeOptionsView extends RelativeLayout {
    private TrRobotoTextView tvAddOption;
    private HorizontalScrollView hscrollviewSetting;
    private LinearLayout settingViewLayout;

    /**
     * Reloaded from the database on every tile build.
     */
    private List<CarClassObj> carClassObjList;
    private List<Ws_MiscChargeLkupItem> miscChargeLkupItemList;
    /**
     * Lookup items keyed by code, refilled only when a car class matching the reservation's is
     * found.
     */
    private HashMap<String, Ws_MiscChargeLkupItem> initMiscChargeLkupItemHashMap;

    private String TAG = RSMiscChargeOptionsView.class.getCanonicalName();
    private Reservation reservation;


    /**
     * Shared no-op listener, so the click handlers never need a null check.
     */
    private static final RSMiscChargeOptionsViewListener DEFAULT_LISTENER = new SimpleRSMiscChargeOptionsViewListener();
    private RSMiscChargeOptionsViewListener listener = DEFAULT_LISTENER;

    public RSMiscChargeOptionsView(Context context) {
        super(context);
        init();
    }

    public RSMiscChargeOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSMiscChargeOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.rs_misc_charge_options_layout, this);

        hscrollviewSetting = rootView.findViewById(R.id.rs_misc_charge_horizontal_scrollview);
        settingViewLayout = rootView.findViewById(R.id.rs_misc_charge_settingview_layout);
        miscChargeLkupItemList = new ArrayList<>();
        initMiscChargeLkupItemHashMap = new HashMap<>();


        tvAddOption = (TrRobotoTextView) rootView.findViewById(R.id.rs_car_class_add);

        tvAddOption.setTypeface(null, Typeface.ITALIC);

        // The prompt text is replaced only for this system company value; otherwise it keeps the
        // text from the layout.
        if ("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany())) {
            tvAddOption.setTrText("Car seats");
        }

        // The prompt, the root and the tile row all send the same callback, so a tap anywhere
        // opens the add flow.
        tvAddOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddMiscChargePressed();
            }
        });

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddMiscChargePressed();
            }
        });

        settingViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddMiscChargePressed();
            }
        });
    }

    public void setRSMiscChargeOptionsViewListener(RSMiscChargeOptionsViewListener listener) {
        // null falls back to the no-op listener.
        this.listener = (listener == null) ? DEFAULT_LISTENER : listener;

    }


    /**
     * reservation must be non-null here, because doesSelectedMiscOptionsExist dereferences it
     * without a check.
     */
    private void buildMiscChargeOptionUI() {
        if (doesSelectedMiscOptionsExist()) {
            tvAddOption.setVisibility(GONE);
            hscrollviewSetting.setVisibility(View.VISIBLE);

            createSettingViews();
        }
        // No options selected: show the add option text instead of the list
        else {
            tvAddOption.setVisibility(View.VISIBLE);
            hscrollviewSetting.setVisibility(GONE);
        }
    }

    /**
     * Holds the type of the charge currently being processed; both branches below set it, so no
     * value carries over between charges.
     */
    String type;
    private void createSettingViews() {
        // Any exception is caught and logged, so the row keeps whatever tiles were added before
        // the failure.
        try {
            // Car classes are fetched for the company id derived from this reservation.
            carClassObjList = new DbProvider(getContext()).getCarClasses(ReservationUtils.getCompId(getContext(), reservation));

            if (reservation.getCarClass() != null) {
                for (CarClassObj carClassObj : carClassObjList) {
                    // When a class matches, its lookup list is stored and the map is rebuilt from
                    // it; a repeated code keeps the last item put.
                    if (carClassObj.getCarClass().getCarClassId().equals(reservation.getCarClass().getCarClass().getCarClassId())) {
                        miscChargeLkupItemList = carClassObj.getCarClass().getMiscChargeList();
                        initMiscChargeLkupItemHashMap.clear();

                        for (Ws_MiscChargeLkupItem item : miscChargeLkupItemList) {
                            initMiscChargeLkupItemHashMap.put(item.getCode(), item);
                        }
                    }
                }

            }

            // The old tiles are cleared first, so repeated setReservation calls do not pile up
            // duplicates.
            settingViewLayout.removeAllViews();

            for (Ws_MiscCharge setting : reservation.getSelectedMiscChargeList()) {
                SettingView settingView = new SettingView(getContext());

                // Each tile is a square, 40 dp on a side as returned by getSettingsViewItemSize,
                // converted to pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), getSettingsViewItemSize()), (int) DisplayUtils.dp2pixel(getContext(), getSettingsViewItemSize()));
                params.gravity = Gravity.CENTER_VERTICAL;
                settingView.setLayoutParams(params);

                // The icon is chosen in order: the charge's own non-empty icon, then the lookup
                // item's icon for that code, then the default asset.
                if (setting.getIcon() != null && !setting.getIcon().equals("")){
                    // Icon given by the selected charge
                    settingView.setIcon(IconUtils.loadIcon(getContext(), setting.getIcon()));
                    settingView.setIconSelected(IconUtils.loadIcon(getContext(), setting.getIcon()));
                }
                else if (initMiscChargeLkupItemHashMap.containsKey(setting.getCode())) {
                    // Icon from the car class lookup item
                    settingView.setIcon(IconUtils.loadIcon(getContext(), initMiscChargeLkupItemHashMap.get(setting.getCode()).getIcon()));
                    settingView.setIconSelected(IconUtils.loadIcon(getContext(), initMiscChargeLkupItemHashMap.get(setting.getCode()).getIcon()));
                }
                else {
                    // Use default icon
                    settingView.setIcon(IconUtils.loadIcon(getContext(), "setting_default.png"));
                    settingView.setIconSelected(IconUtils.loadIcon(getContext(), "setting_default.png"));
                }

                settingView.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
                settingView.setBackgroundColorSelected(Color.parseColor("#ff616161"));
                settingView.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
                settingView.setAmountTextColor(getResources().getColor(R.color.company_primary));


                // The type comes from the charge's non-empty data_type, or else from the lookup
                // item, and is null if neither has one.
                if (setting.getData_type() != null && !setting.getData_type().equals("")){
                    type = setting.getData_type();
                }else {
                    Ws_MiscChargeLkupItem lkupItem = initMiscChargeLkupItemHashMap.get(setting.getCode());
                    type = lkupItem != null ? lkupItem.getType() : null;
                }

                // Set the shown value according to the item type
                if ("INT".equals(type)) {
                    settingView.setValue(Ws_Value.fromInt(setting.getCount()));
                }
                else if ("BOOL".equals(type)) {
                    settingView.setValue(null);
                }

                settingView.setIgnoreSetState(true);

                settingViewLayout.addView(settingView);


            }
        } catch (Exception ex) {
            Logger.print(TAG, ex.getMessage());
        }
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;

        buildMiscChargeOptionUI();
    }

    /**
     * Only the prompt stops taking clicks; the root stays clickable and still sends the callback.
     */
    public void disableMiscChargeText() {
        tvAddOption.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
        tvAddOption.setTrText("No Car Options Selected");
        tvAddOption.setClickable(false);
    }

    /**
     * Stops clicks on the tile container only; the root and the prompt keep their own handlers.
     */
    public void disableMiscChargeSettingView(){
        settingViewLayout.setClickable(false);
    }


    /**
     * true only when the selected list is non-null and has at least one entry.
     */
    private Boolean doesSelectedMiscOptionsExist(){
        if (reservation.getSelectedMiscChargeList() != null && reservation.getSelectedMiscChargeList().size() > 0){
            return true;
        }

        return false;
    }

    public static class SimpleRSMiscChargeOptionsViewListener implements RSMiscChargeOptionsViewListener {
        @Override
        public void onAddMiscChargePressed() {

        }


    }

    public interface RSMiscChargeOptionsViewListener {
        void onAddMiscChargePressed();
    }

    /**
     * The tile side length in dp.
     */
    private int getSettingsViewItemSize() {
        return 40;
    }
}
