package com.sellarel.jlimomapprototype.fragment.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Booking on the map screen, through the address bar, the pin, the panel and the dialogs, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** J15, J16, J49: the pin confirms the pickup, the bar offers the drop-off and a stop; "New ride" empties it again. */
    @Test
    public void thePinSetsThePickupThenTheBarTakesADropOffAndAStop() throws Exception {
        Activity map = mapScreen();

        tapPin(map);
        assertEquals("[From: 1560 Broadway, New York, NY 10036, To:]", bar(map).toString());

        choose(map, item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        click(map.findViewById(R.id.reservation_address_bar_view), "+ Add stop");
        choose(map, item(map, AddressItemView.AddressItemType.STOP_ADDRESS_ITEM), "Empire", "Empire State");
        assertEquals("[From: 1560 Broadway, New York, NY 10036, Stop: Empire State Building, 350 5th Ave, New York, NY 10118, "
                + "To: Penn Station, 1 Penn Plaza, New York, NY 10001]", bar(map).toString());

        DrawerJobTest.openFromDrawer(map, "New ride");
        assertEquals("[From: 1560 Broadway, New York, NY 10036]", bar(map).toString());
    }

    /** The app starts with the device at Times Square and reaches the map screen, its pickup under the pin. */
    static Activity mapScreen() throws Exception {
        AppHost.startServer();
        AppHost.locate(40.7580, -73.9855);
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        assertTrue(String.valueOf(map), map instanceof ReservationActivity);
        until(() -> bar(map).toString().contains("Broadway"), 5000);
        return map;
    }

    static void until(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) AppHost.run(100);
        AppHost.run(300);
    }

    /** The user taps the pin in the middle of the map. */
    static void tapPin(Activity map) throws InterruptedException {
        View pin = map.findViewById(R.id.map_target_view);
        long t = SystemClock.uptimeMillis();
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pin.getWidth() / 2f, pin.getHeight() / 2f - 1, 0));
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, pin.getWidth() / 2f, pin.getHeight() / 2f - 1, 0));
        AppHost.run(2000);
    }

    /** The rows of the address bar as they read: prefix and address. */
    static List<String> bar(Activity map) {
        List<String> rows = new ArrayList<>();
        for (AddressItemView row : views(map.findViewById(R.id.reservation_address_bar_view), AddressItemView.class)) {
            if (row.getVisibility() == View.VISIBLE) rows.add(AppHost.texts(row).trim().replace("\n", " "));
        }
        return rows;
    }

    static AddressItemView item(Activity map, AddressItemView.AddressItemType type) {
        for (AddressItemView row : views(map.findViewById(R.id.reservation_address_bar_view), AddressItemView.class)) {
            if (row.getType() == type) return row;
        }
        throw new AssertionError("no " + type + " in " + bar(map));
    }

    /** The user taps the row (unless it is being edited already), types and taps the suggestion that names {@code choice}. */
    static void choose(Activity map, AddressItemView row, String typed, String choice) throws InterruptedException {
        if (!row.getTextEditView().isShown()) row.performClick();
        AppHost.run(500);
        row.getTextEditView().setText(typed);
        ListView list = views(map.findViewById(R.id.reservation_address_bar_view), ListView.class).get(0);
        until(() -> suggestion(list, choice) >= 0, 5000);
        int i = suggestion(list, choice);
        assertTrue(typed + " gave no " + choice, i >= 0);
        list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
        AppHost.run(2000);
    }

    private static int suggestion(ListView list, String text) {
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return i;
        }
        return -1;
    }

    /** The user taps the view that shows this text. */
    static void click(View root, String text) throws InterruptedException {
        for (TextView v : views(root, TextView.class)) {
            if (v.isShown() && text.equals(v.getText().toString().trim())) {
                v.performClick();
                AppHost.run(1000);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + AppHost.texts(root));
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
