/*
 * Dialog that asks for a building number, and optionally a street, and returns a Ws_Address
 * through a callback. The constructor inflates the layout and wires both buttons once. show loads
 * an address, toggles the street field and the Skip button, and sets the callback. show must run
 * before any button press, because both handlers read the address and callback it stores. OK
 * builds a new address from the stored one with the typed building; Skip returns the stored object
 * unchanged.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Address;

/**
 * Asks for the building number (and, when asked, the street) of an address that lacks it.
 */
public class AddressCheckDlg {

    public static final String TAG = AddressCheckDlg.class.getCanonicalName();

    private final Context context;
    /**
     * Created once in init and reused by every show call, which overwrites the field contents each
     * time.
     */
    private Dialog dialog;
    private TrTextView addressTv;
    private TrEditText buildingEt;
    private TrEditText streetEt;
    private TrButton skipButton;
    /**
     * Set by show, and read by both button handlers and by makeAddress.
     */
    private Ws_Address address;
    private Callback callback;

    public AddressCheckDlg(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return context;
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_address_check, null);
        TrRobotoTextView titleTv = layout.findViewById(R.id.addr_check_dlg_title);
        addressTv = layout.findViewById(R.id.addr_check_dlg_address_tv);
        buildingEt = layout.findViewById(R.id.addr_check_dlg_building_et);
        streetEt = layout.findViewById(R.id.addr_check_dlg_street_et);
        skipButton = layout.findViewById(R.id.addr_check_dlg_skip_btn);
        TrButton okButton = layout.findViewById(R.id.addr_check_dlg_ok_btn);
        titleTv.setTrText("Building Number");
        buildingEt.setTrHint("Building number");
        streetEt.setTrHint("Street");
        skipButton.setTrText("Skip");
        okButton.setTrText("OK");

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        okButton.setOnClickListener(v -> {
            // The input is trimmed, so a whitespace-only entry counts as empty and is rejected.
            String building = buildingEt.getText().toString().trim();
            if (building.isEmpty()) {
                // Shows the error on the field and keeps the dialog open; the callback is not
                // called.
                buildingEt.setError("Please enter building number");
                return;
            }
            dialog.dismiss();
            // The street is trimmed too; an empty street makes makeAddress keep the stored
            // address's street.
            callback.onOk(makeAddress(building, streetEt.getText().toString().trim()));
        });
        skipButton.setOnClickListener(v -> {
            dialog.dismiss();
            // Skip returns the exact object passed to show and ignores anything typed into the
            // fields.
            callback.onOk(address);
        });
    }

    /**
     * Copies coordinates, city, state, zip, county, country, place name and company id from the
     * stored address. It replaces the building and, if one was typed, the street. E.g. building
     * "12" with an empty street keeps the old street and sets building "12".
     */
    private Ws_Address makeAddress(String building, String street) {
        Ws_Address result = new Ws_Address(address.getLat(), address.getLon(), building,
                street.isEmpty() ? address.getStreet() : street, address.getCity(), address.getState(), address.getZip());
        result.setCounty(address.getCounty());
        result.setCountry(address.getCountry());
        result.setNameOfPlace(address.getNameOfPlace());
        result.setCompId(address.getCompId());
        // Rebuilds the address text from the new parts, so the returned text includes the new
        // building rather than the stored one.
        result.setAddress(result.genAddress());
        return result;
    }

    /**
     * @param editStreet show the street for editing too
     * @param allowSkip  let the customer keep the address without a building number
     */
    public void show(Ws_Address address, boolean editStreet, boolean allowSkip, Callback callback) {
        this.address = address;
        this.callback = callback;
        // Uses the stored address text when present and falls back to genAddress when it is null.
        addressTv.setTrText(address.getAddress() != null ? address.getAddress() : address.genAddress());
        // A null building or street becomes an empty field rather than the text "null".
        buildingEt.setText(address.getBuilding() == null ? "" : address.getBuilding());
        streetEt.setText(address.getStreet() == null ? "" : address.getStreet());
        streetEt.setVisibility(editStreet ? View.VISIBLE : View.GONE);
        skipButton.setVisibility(allowSkip ? View.VISIBLE : View.GONE);
        dialog.show();
        Point size = new Point();
        // After showing, sizes the window to the full display width from DisplayUtils, with height
        // fitted to the content.
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
        dialog.getWindow().setLayout(size.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public interface Callback {
        void onOk(Ws_Address address);
    }
}
