/*
 * Lets the user confirm or edit an address split into a building number, a street name and a
 * free-text remark, and returns the trimmed building number and street plus the untrimmed remark
 * to a Callback. The constructor builds the dialog once; show fills the fields and opens it at
 * full display width. When the dialog appears, the street field is focused and selected, any old
 * error is cleared and the keyboard is raised shortly afterwards. Confirm rejects a blank street
 * name by showing an error on the input layout, and otherwise calls onOk and then closes the
 * dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;

public class ConfirmAddressDlg {
    public static final String TAG = ConfirmAddressDlg.class.getName();
    private final Context context;
    private Dialog dialog;
    private TrEditText remark, buildingNumber, streetName;
    private TrButton confirm;
    private Callback callback;
    private TrTextInputLayout inputLayout;

    protected Context getContext(){
        return context;
    }

    public ConfirmAddressDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_address_main, null);
        confirm = (TrButton) view.findViewById(R.id.confirm_address_dlg_confirm_btn);

        streetName = view.findViewById(R.id.confirm_address_dlg_name_street);

        remark = (TrEditText) view.findViewById(R.id.confirm_address_dlg_details);
        buildingNumber = (TrEditText) view.findViewById(R.id.confirm_address_dlg_building_number);
        inputLayout = view.findViewById(R.id.fragment_profile_editor_enter_street_input_layout);

        dialog = new Dialog(getContext());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Selecting the prefilled street text lets the user's typing replace it at once.
                streetName.requestFocus();
                streetName.selectAll();
                // The dialog is reused, so an error left over from an earlier show is cleared
                // here.
                inputLayout.setErrorEnabled(false);
                showKeyboard();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty; the dialog stays open until a street name
                // is given.
                if (streetName.getText().toString().trim().isEmpty()){

                    inputLayout.setError("Please Enter A Street Name");
                    inputLayout.setErrorEnabled(true);
                }else {
                    // Arguments go in the order building number, street, remark; only the remark
                    // is passed untrimmed.
                    callback.onOk(buildingNumber.getText().toString().trim(), streetName.getText().toString().trim(), remark.getText().toString());
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The street field takes streetName when it is non-empty, otherwise the text before the first
     * comma of address, e.g. "12 Main St, Springfield" gives "12 Main St". If both are empty, the
     * field keeps whatever text it had from an earlier show. The building number and remark are
     * always overwritten.
     */
    public void show(String buildingNumber, String streetName, String remark, String address, Callback callback) {
        if (dialog != null) {
            this.buildingNumber.setText(buildingNumber);

            if (!StringUtils.isNullOrEmpty(streetName)){
                this.streetName.setText(streetName);
            }else if (!StringUtils.isNullOrEmpty(address)){
                this.streetName.setText(address.split(",")[0]);
            }
            this.remark.setText(remark);
            this.callback = callback != null ? callback : new SimpleCallback();
            dialog.show();

            //to make the dialog full width
            Point size = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);

            int screenWidthSize = (int) (size.x );
            dialog.getWindow().setLayout(screenWidthSize, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Closes the dialog only when it is showing, so calling this when it is not showing does
     * nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The keyboard request is posted 100 ms later instead of being made directly inside onShow, so
     * it runs after the street field's focus request from onShow.
     */
    private void showKeyboard(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(streetName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * Fallback used when show gets no callback; the confirm handler also dismisses after onOk, so
     * the dialog closes either way.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(String buildingNumber, String streetName,String author) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }
    public interface Callback {
        void onOk(String buildingNumber, String streetName,String author);

    }
}
