/*
 * Shows each map-screen dialog on its own, using the application context, with no activity or
 * server involved. Every callback appends a short string to calls, and each test compares
 * calls.toString() with the exact list it expects, so an extra or missing callback also fails. The
 * dialogs are driven through their views, found via ShadowDialog.getLatestDialog, by setting text
 * and clicking buttons or list rows.
 */
package com.sellarel.jlimomapprototype.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.ws.obj.Ws_Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapScreenDialogsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for every test, so calls starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void stringListReturnsTheTappedItem() {
        // Each DialogItem takes the id first and the text second. The callback writes position,
        // text and id, so the assertion can tell the three apart.
        new StringListDlg(context).show(Arrays.asList(new StringListDlg.DialogItem(5, "Credit Card"),
                new StringListDlg.DialogItem(9, "Company Account")), (position, text, id) -> calls.add(position + ":" + text + ":" + id));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.string_list_dlg_list_view);
        // Position 1 is the second item, so the callback has to report its own id 9 rather than
        // the row id passed here.
        list.performItemClick(null, 1, 1);
        assertEquals("[1:Company Account:9]", calls.toString());
    }

    @Test
    public void cancelJobConfirms() {
        new CancelJobDlg(context).show(new CancelJobDlg.Callback() {
            public void onOk() {
                calls.add("ok");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_job_dlg_yes_btn).performClick();
        assertEquals("[ok]", calls.toString());
    }

    @Test
    public void wheelPickerGivesTheChosenValue() {
        Map<String, Integer> values = new LinkedHashMap<>();
        // The LinkedHashMap keeps insertion order, so the wheel lists 10 down to 0.
        for (int i = 10; i >= 0; i--) {
            values.put(String.valueOf(i), i);
        }
        SingleValueWheelPickerDialog<Integer> dlg = new SingleValueWheelPickerDialog<>(context);
        dlg.setTitle("Companions");
        dlg.setSubscriber(v -> calls.add("value " + v));
        // 3 is the starting value. Pressing OK without turning the wheel has to hand that same
        // value to the subscriber.
        dlg.show(values, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_picker_dlg_ok_btn).performClick();
        assertEquals("[value 3]", calls.toString());
    }

    @Test
    public void addressCheckAddsTheBuildingNumber() {
        Ws_Address address = new Ws_Address(40.75, -73.99, null, "Main St", "New York", "NY", "10001");
        new AddressCheckDlg(context).show(address, false, false, a -> calls.add(a.getBuilding() + "|" + a.getAddress()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addr_check_dlg_building_et)).setText("12");
        dialog.findViewById(R.id.addr_check_dlg_ok_btn).performClick();
        // The callback gets the building on its own and a full address line that starts with it.
        assertEquals("[12|12 Main St, New York, NY 10001]", calls.toString());
    }

    @Test
    public void customerInfoReturnsTheEnteredValues() {
        CustomerInfoDialog dlg = new CustomerInfoDialog(context);
        dlg.show("Ann", "Lee", "2015550123", new CustomerInfoDialog.ChangeCustomerInfoCallback() {
            public void onInfoChanged(String firstName, String lastName, String phone) {
                calls.add(firstName + " " + lastName + " " + phone);
            }

            public boolean checkDebugMode(String firstName, String lastName) {
                // Returning false keeps the dialog on its normal path for these names.
                return false;
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cust_info_dlg_last_name_et)).setText("Smith");
        dialog.findViewById(R.id.cust_info_dlg_ok_btn).performClick();
        assertEquals("[Ann Smith 2015550123]", calls.toString());
    }
}
