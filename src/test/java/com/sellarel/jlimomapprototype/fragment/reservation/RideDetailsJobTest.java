/*
 * Reaches the map screen through BookingJobTest's helpers with the pin's pickup confirmed and Penn
 * Station as the drop-off, then drags the sliding panel open and fills its detail rows through
 * their dialogs. Each row click opens a dialog that write then reads as the latest one, so a click
 * must come straight before its write. The passenger dialog refuses OK until both names are set,
 * and reopening it shows what was saved.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** With the ride's addresses set, the panel takes a comment for the driver, pickup instructions and the passenger. */
@RunWith(RobolectricTestRunner.class)
public class RideDetailsJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void rideDetailsAreTakenFromThePanel() throws Exception {
        Activity map = BookingJobTest.mapScreen();
        BookingJobTest.tapPin(map);
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        SlidingUpPanelLayout panel = map.findViewById(R.id.sliding_layout);
        // The panel only counts as EXPANDED after a full drag with its release, so the assert
        // comes after dragUp has run the looper.
        dragUp(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());

        map.findViewById(R.id.add_comment_view).performClick();
        write("Please call when outside");
        map.findViewById(R.id.add_pickup_on_view).performClick();
        write("Main entrance");
        String details = AppHost.texts(map.findViewById(R.id.fragment_reservation_map_moving_panel_view));
        assertTrue(details, details.contains("Please call when outside\n") && details.contains("Main entrance\n"));

        map.findViewById(R.id.change_cust_info_moving_panel_view).performClick();
        AppHost.run(300);
        Dialog passenger = ShadowDialog.getLatestDialog();
        ((EditText) passenger.findViewById(R.id.cust_info_dlg_first_name_et)).setText("Ann");
        ((EditText) passenger.findViewById(R.id.cust_info_dlg_phone_et)).setText("2125550199");
        // OK with no last name leaves the dialog open and shows its message, which the next line
        // reads from the same decor view.
        UserSteps.tap(passenger.getWindow().getDecorView(), "OK");
        assertTrue(AppHost.texts(passenger.getWindow().getDecorView()).contains("Please enter first and last name"));
        ((EditText) passenger.findViewById(R.id.cust_info_dlg_last_name_et)).setText("Lee");
        UserSteps.tap(passenger.getWindow().getDecorView(), "OK");
        // With the last name filled in, the same OK closes the dialog.
        assertFalse(passenger.isShowing());

        map.findViewById(R.id.change_cust_info_moving_panel_view).performClick();
        AppHost.run(300);
        // A new dialog is opened, and it shows the saved fields in the order first name, last
        // name, phone.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Ann\nLee\n2125550199\n"));
    }

    /** The user writes into the open text dialog and taps OK. */
    private static void write(String text) throws InterruptedException {
        // Lets the dialog opened by the caller's click show before ShadowDialog hands back the
        // latest one.
        AppHost.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dc_et)).setText(text);
        dialog.findViewById(R.id.dc_dlg_ok_btn).performClick();
        AppHost.run(300);
    }

    /** The user drags the panel from its top edge up to the top of the screen. */
    private static void dragUp(SlidingUpPanelLayout panel) throws InterruptedException {
        // Child 1 of a SlidingUpPanelLayout is its sliding view; starting 10 px below its top
        // keeps the down event on the panel.
        View sliding = panel.getChildAt(1);
        float x = panel.getWidth() / 2f, from = sliding.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 16 ms apart take y from its start to 0 in tenths, e.g. from 810 through 729,
        // 648 and on to 0 at i = 10.
        for (int i = 1; i <= 10; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, from - from * i / 10, 0));
        }
        // The release comes 16 ms after the last move, at the top edge.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, 0, 0));
        AppHost.run(1000);
    }
}
