/*
 * Shows a dialog that lists the available values of one reservation setting as square 50dp cells
 * and reports a tapped value or a cancel to a listener. The caller passes the setting through
 * setSettingDetails before show(). The on-show listener then rebuilds the cells on each show and
 * highlights the current value. Neither the cancel button nor a value cell dismisses the dialog,
 * so closing it is left to the listener, for example through dismiss().
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingDetails;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Value;

public class SettingValueDlg {
    /**
     * Shared no-op listener that stands in for a missing listener; it holds no state, so one
     * instance serves every dialog.
     */
    private static final SimpleSettingValueDlgListener DEFAULT_LISTENER = new SimpleSettingValueDlgListener();
    private TrButton cancelButton;
    private Context context;
    private Dialog dialog;
    private IconButton iconButton;
    private ReservationSettingDetails setting;
    private LinearLayout valueContainer;
    private SettingValueDlgListener listener = DEFAULT_LISTENER;
    /**
     * Cell width and height in pixels for 50dp, computed once in initDialog.
     */
    private int textViewSize = 0;

    public interface SettingValueDlgListener {
        void onCancel();

        void onValue(Ws_Value value);
    }

    public SettingValueDlg(Context context) {
        this.context = context;
        initDialog();
    }

    protected Context getContext() {
        return this.context;
    }

    private void initDialog() {
        this.textViewSize = (int) DisplayUtils.dp2pixel(getContext(), 50.0f);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_value, (ViewGroup) null);
        this.iconButton = (IconButton) layout.findViewById(R.id.setting_value_dlg_icon);
        this.cancelButton = (TrButton) layout.findViewById(R.id.setting_value_dlg_cancel_btn);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingValueDlg.this.listener.onCancel();
            }
        });
        this.valueContainer = (LinearLayout) layout.findViewById(R.id.setting_value_scroll_container_linear_layout);
        this.dialog = new Dialog(getContext());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(layout);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Clears the cells from any earlier show so reopening the dialog doesn't append
                // duplicates.
                SettingValueDlg.this.valueContainer.removeAllViews();
                if (SettingValueDlg.this.setting != null) {
                    SettingValueDlg.this.iconButton.setIcon(SettingValueDlg.this.setting.getIcon());
                    for (Ws_Value value : SettingValueDlg.this.setting.getAvailableValues()) {
                        TrTextView textView = new TrTextView(SettingValueDlg.this.getContext());
                        textView.setWidth(SettingValueDlg.this.textViewSize);
                        textView.setHeight(SettingValueDlg.this.textViewSize);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTrText(value.toString());
                        textView.setTextColor(Color.BLACK);
                        textView.setTextSize(20.0f);
                        // Only a setting that is set and whose value equals this entry gets the
                        // filled circle and white text, so the comparison relies on
                        // Ws_Value.equals.
                        if (SettingValueDlg.this.setting.isSet() && SettingValueDlg.this.setting.getValue().equals(value)) {
                            textView.setBackgroundResource(R.drawable.circle_background_shape);
                            textView.setTextColor(Color.WHITE);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                        // The value rides on the view's tag so the click handler can read back
                        // exactly which entry was tapped.
                        textView.setTag(value);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Ws_Value value = (Ws_Value) view.getTag();
                                if (value != null) {
                                    SettingValueDlg.this.listener.onValue(value);
                                }
                            }
                        });
                        SettingValueDlg.this.valueContainer.addView(textView);
                    }
                }
            }
        });
    }

    /**
     * Only read when the dialog is shown, so a change made while it is open takes effect on the
     * next show.
     */
    public void setSettingDetails(ReservationSettingDetails setting) {
        this.setting = setting;
    }

    public void show() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Null falls back to the shared no-op listener, so clicks never call a null listener.
     */
    public void setSettingValueDlgListener(SettingValueDlgListener l) {
        if (l == null) {
            l = DEFAULT_LISTENER;
        }
        this.listener = l;
    }

    public ReservationSettingDetails getReservationSettingDetails() {
        return this.setting;
    }

    /**
     * Ignores both events, so with it installed, taps on values or cancel have no effect.
     */
    public static class SimpleSettingValueDlgListener implements SettingValueDlgListener {
        @Override
        public void onValue(Ws_Value value) {
        }

        @Override
        public void onCancel() {
        }
    }
}
