/*
 * Shows a car class detail popup: a borderless dialog with the class title, a detailed
 * description, a brief item view and, when enabled, a row of option icons. The constructor
 * inflates the layout and builds the Dialog once. Each show call stores the car class and callback
 * in fields, and the show listener reads them to fill the views, so the content is refreshed every
 * time the dialog appears. The OK button dismisses the dialog and then calls onOk. Any dismissal
 * calls onDismiss on the stored callback. After showing, show sets the window to the full display
 * width with content height.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.CarListItemView;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarClass;

public class CarClassInfoDlg {

    /**
     * Log tag for errors raised while building the option icons.
     */
    public static final String TAG = CarClassInfoDlg.class.getCanonicalName();

    private final Context context;
    protected Context getContext() {
        return context;
    }
    private Dialog dialog;
    private TrButton okButton;
    private Callback callback;
    private TrRobotoTextView titleTv;
    private TrRobotoTextView detailsTv;
    private CarListItemView carClassView;
    private LinearLayout optionsContainer;
    /**
     * Car class from the latest show call, read by the show listener; if it is null, the views
     * keep whatever they held before.
     */
    private Ws_CarClass carClass;

    public CarClassInfoDlg(final Context context) {
        this.context = context;
        init();
    }

    private void init() {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent, so the root's layout params are not applied; show
        // sizes the window instead.
        ViewGroup dialogLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_carclass_info, null);

        okButton = (TrButton) dialogLayout.findViewById(R.id.cci_dlg_ok_btn);
        titleTv = (TrRobotoTextView) dialogLayout.findViewById(R.id.cci_dlg_title);
        detailsTv = (TrRobotoTextView) dialogLayout.findViewById(R.id.cci_dlg_carclass_details_tv);
        carClassView = (CarListItemView) dialogLayout.findViewById(R.id.cci_dlg_carclass_brief);
        optionsContainer = (LinearLayout) dialogLayout.findViewById(R.id.cci_dlg_carclass_options_container_ll);

        // The dialog is dismissed before onOk runs, and that dismiss also triggers the dismiss
        // listener, so the callback gets onDismiss as well as onOk.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // callback stays null until the first show call sets it.
                if (callback != null) {
                callback.onOk();
                }
            }
        });

        dialog = new Dialog(getContext());
        // Hide the dialog's title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                if (carClass != null) {
                    detailsTv.setTrText(carClass.getCarClassDescDetail());
                    titleTv.setTrText(carClass.getCarClassDesc());

                    carClassView.showInfoButton(false);
                    carClassView.setCarClassData(carClass);

                    // Option icons are built only when the init parameters enable misc job
                    // options; otherwise the container is hidden.
                    if (AppState.getInitParameters(getContext()).isUseMiscJobOptions()) {
                        try {
                            if (carClass.getMiscChargeList() != null) {
                                // The container is cleared before each fill, so showing the dialog
                                // again does not append a second set of icons.
                                optionsContainer.removeAllViews();
                                for (Ws_MiscChargeLkupItem ws_miscChargeLkupItem : carClass.getMiscChargeList()) {

                                    SettingView setting = new SettingView(getContext());
                                    setting = new SettingView(getContext());
                                    // Each icon is a fixed 35 dp square converted to pixels for
                                    // the display density. For example, at density 2.0 it is 70 by
                                    // 70 px.
                                    setting.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35)));
                                    setting.setIcon(IconUtils.loadIcon(getContext(), ws_miscChargeLkupItem.getIcon()));
                                    setting.setIconSelected(IconUtils.loadIcon(getContext(), ws_miscChargeLkupItem.getIcon()));
                                    setting.setViewBackgroundColor(Color.parseColor("#ffd4d4d4"));
                                    setting.setBackgroundColorSelected(Color.parseColor("#ff616161"));
                                    setting.setAmountBackgroundColor(Color.parseColor("#00ffffff"));
                                    setting.setIgnoreSetState(true);
                                    optionsContainer.addView(setting);
                                }
                                // A non-null but empty list still makes the container visible,
                                // with no icons in it.
                                optionsContainer.setVisibility(View.VISIBLE);
                            } else {
                                optionsContainer.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Logger.print(TAG, e.getMessage());
                        }
                    } else {
                        optionsContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                // Reads the callback stored by show.
                callback.onDismiss();
            }
        });
    }

    /**
     * Shows the dialog with the default SimpleCallback, since no callback is passed.
     */
    public void show(Ws_CarClass wcc) {
        show(wcc, null);
    }

    public void show(Ws_CarClass carClass, Callback callback) {
        if (dialog != null) {

            // A null callback is replaced by SimpleCallback, so the dismiss listener always has an
            // object to call after a show.
            this.callback = (callback != null) ? callback : new SimpleCallback();

            this.carClass = carClass;

            dialog.show();
            // DisplayUtils fills size with the display dimensions. The window takes size.x as its
            // width, and its height follows the content.
            final Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow()
                    .getWindowManager()
                    .getDefaultDisplay(), size);
            dialog.getWindow().setLayout(size.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Default callback used when show gets none; both events dismiss the dialog if it exists.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onDismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }


    }

    /**
     * Receives OK presses and every dismissal of the dialog.
     */
    public interface Callback {

        void onOk();

        void onDismiss();
    }
}
