package com.sellarel.jlimomapprototype.fragment.reservation;

import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** Booking on the map screen, through the address bar, the pin, the panel and the dialogs, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The pin confirms the pickup, the bar offers the drop-off and a stop, also after the drop-off is opened and
     * left at once with Back; the server logs the search that found the drop-off; "New ride" empties the bar again.
     */
    @Test
    public void thePinSetsThePickupThenTheBarTakesADropOffAndAStop() throws Exception {
        Activity map = mapScreen();

        tapPin(map);
        assertEquals("[From: 1560 Broadway, New York, NY 10036, To:]", bar(map).toString());

        choose(map, item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        String logged = StubServer.get().googleUsage().toString();
        assertTrue(logged, logged.contains("\"keyStrokeCount\":1,\"totalCharacterCount\":4,")
                && logged.contains("\"address\":\"Penn Station, 1 Penn Plaza, New York, NY 10001\""));
        item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM).performClick();
        map.onBackPressed();
        AppHost.run(1000);
        UserSteps.tap(map.findViewById(R.id.reservation_address_bar_view), "+ Add stop");
        AppHost.run(1000);
        choose(map, item(map, AddressItemView.AddressItemType.STOP_ADDRESS_ITEM), "Empire", "Empire State");
        assertEquals("[From: 1560 Broadway, New York, NY 10036, Stop: Empire State Building, 350 5th Ave, New York, NY 10118, "
                + "To: Penn Station, 1 Penn Plaza, New York, NY 10001]", bar(map).toString());

        DrawerJobTest.openFromDrawer(map, "New ride");
        assertEquals("[From: 1560 Broadway, New York, NY 10036]", bar(map).toString());
    }

    /** A round trip is priced with its way back; by the hour, the price follows the town and the hours. */
    @Test
    public void aRoundTripIsPricedWithItsWayBackAndByTheHourByTownAndHours() throws Exception {
        Activity map = signedUpWithPickup();
        choose(map, item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Barclays", "Barclays Center");
        waitFor(() -> price(map).startsWith("$"));
        UserSteps.tap(map.findViewById(R.id.reservation_address_bar_view), "Round trip");
        waitFor(() -> !price(map).equals("$33.7"));
        assertEquals("$56.5", price(map));

        views(item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), ImageView.class).get(0).performClick();
        AppHost.run(1500);
        UserSteps.tap(map.findViewById(R.id.reservation_address_bar_view), "By the hour");
        AppHost.run(2500);
        View byTheHour = dialog();
        TextView total = byTheHour.findViewById(R.id.price_text_view_by_hours_dialog);
        assertEquals("$130", total.getText().toString());
        View hours = byTheHour.findViewById(R.id.rs_counter_picker);
        tap(hours, hours.getWidth() * 9 / 14f, hours.getHeight() / 2f);
        AppHost.run(1000);
        assertEquals("$195", total.getText().toString());
        byTheHour.findViewById(R.id.city_spinner_by_the_hour_2_dialog_view).performClick();
        AppHost.run(500);
        ListView towns = views(dialog(), ListView.class).get(0);
        for (int i = 0; i < towns.getChildCount(); i++) {
            if (AppHost.texts(towns.getChildAt(i)).trim().equals("BKN")) towns.performItemClick(towns.getChildAt(i), i, i);
        }
        waitFor(() -> !total.getText().toString().equals("$195"));
        assertEquals("$175", total.getText().toString());
        byTheHour.findViewById(R.id.cp_dlg_yes_btn).performClick();
        AppHost.run(2000);
        assertEquals("[From: 1560 Broadway, New York, NY 10036, To: By the hours, 3 hours]", bar(map).toString());
        waitFor(() -> price(map).startsWith("$"));
        assertEquals("$175.5", price(map)); // the hourly rate, $58.50 in Brooklyn, times 3 hours
    }

    /** The free car in view comes onto the map, and the pin gives its ETA, the nearest car's once dragged; the pin beside an airport's shape is on the street. */
    @Test
    public void theFreeCarInViewIsOnTheMapAndThePinGivesItsEta() throws Exception {
        Activity map = mapScreen(40.7530, -73.9790, "506 5th Ave");
        IMapTargetView pin = map.findViewById(R.id.map_target_view);

        waitFor(() -> !markers(map).isEmpty());
        assertEquals(1, markers(map).size());
        assertTrue(markers(map).toString(), markers(map).get(0).toString().contains("(40.7527"));
        assertTrue(pin.getEta() > 0);

        dragPinTo(map, 40.7320, -73.9870);   // to Union Square, by Maria Garcia's car
        waitFor(() -> pin.getEta() == 1);
        assertEquals(1, pin.getEta());

        dragPinTo(map, 40.7712, -73.9681);   // to upper 5th Ave, west of LaGuardia at the same latitudes
        waitFor(() -> bar(map).toString().contains("889 5th Ave"));
        assertEquals("[From: 889 5th Ave, New York, NY 10010]", bar(map).toString());
    }

    /** The user drags the map until the pin is on this spot: the map (the stand-in renderer) moves its camera along. */
    static void dragPinTo(Activity map, double lat, double lon) throws InterruptedException {
        GoogleMap google = ((IMobileMapView) map.findViewById(R.id.mapView)).getGoogleMap();
        google.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), google.getCameraPosition().zoom, 0, 0)));
        AppHost.run(1000);
    }

    /** The markers that the map (the stand-in renderer) holds. */
    @SuppressWarnings("unchecked")
    static List<Object> markers(Activity map) {
        try {
            MapView mapView = views(map.findViewById(R.id.mapView), MapView.class).get(0);
            Field googleMap = MapView.class.getDeclaredField("map");
            googleMap.setAccessible(true);
            Field markers = GoogleMap.class.getDeclaredField("markers");
            markers.setAccessible(true);
            return new ArrayList<>((List<Object>) markers.get(googleMap.get(mapView)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The quote follows the route and the car class; tapping it gives its breakdown, the tax in percent. */
    @Test
    public void theQuoteFollowsTheRouteAndTheCarClassAndShowsItsBreakdown() throws Exception {
        Activity map = signedUpWithPickup();

        choose(map, item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        assertEquals("$27.22", price(map));
        choose(map, item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Barclays", "Barclays Center");
        waitFor(() -> !price(map).equals("$27.22"));
        assertEquals("$33.7", price(map));

        map.findViewById(R.id.car_info_moving_panel_view).performClick();
        AppHost.run(1500);
        ((Spinner) dialog().findViewById(R.id.passenger_spinner)).setSelection(5);   // 5 passengers
        ((Spinner) dialog().findViewById(R.id.luggage_spinner)).setSelection(5);     // 4 bags
        AppHost.run(500);
        String offered = AppHost.texts(dialog().findViewById(R.id.car_class_dialog_recycler_view));
        assertTrue(offered, offered.contains("SUV") && !offered.contains("Sedan"));   // the Sedan seats 3
        for (View row : views(dialog(), View.class)) {
            if (row.getId() == R.id.car_class_dialog_wrapper && AppHost.texts((View) row.getParent()).contains("SUV")) row.performClick();
        }
        waitFor(() -> !price(map).equals("$33.7"));
        assertEquals("$48.41", price(map));

        map.findViewById(R.id.price_touch_area_payment_view).performClick();
        AppHost.run(1000);
        assertEquals("Total\nBase fare\n$44.46\n8.875% Sales tax\n$3.95\n$48.41", fareBreakdown(dialog()));
    }

    /** The breakdown's lines without its footnote and button. */
    private static String fareBreakdown(View dialog) {
        String texts = AppHost.texts(dialog);
        return texts.substring(0, texts.indexOf("\nYes")).replaceAll("\n\\*[^\n]*", "");
    }

    /** The date row opens the wheels; a later day makes the ride a reservation for that day, and "Now" a ride now again. */
    @Test
    public void aLaterDayMakesTheRideAReservationForThatDay() throws Exception {
        Activity map = mapScreen();
        tapPin(map);

        chooseTomorrow(map);

        String tomorrow = new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        String date = AppHost.texts(map.findViewById(R.id.date_and_time_moving_panel_view));
        assertTrue(date, date.startsWith(tomorrow));
        assertEquals("CREATE RESERVATION", ((TextView) map.findViewById(R.id.main_action_button)).getText().toString());

        map.findViewById(R.id.date_and_time_moving_panel_view).performClick();
        AppHost.run(1000);
        UserSteps.tap(dialog(), "Now");
        AppHost.run(1500);
        assertEquals("REQUEST A CAR", ((TextView) map.findViewById(R.id.main_action_button)).getText().toString());
    }

    /** The date row, the day after today on the wheel, OK. */
    static void chooseTomorrow(Activity map) throws InterruptedException {
        map.findViewById(R.id.date_and_time_moving_panel_view).performClick();
        AppHost.run(1000);
        View wheels = dialog();
        ViewGroup days = wheels.findViewById(R.id.dt_wheel_day);
        days.getChildAt(1).performClick();
        AppHost.run(500);
        wheels.findViewById(R.id.dt_dlg_ok_btn).performClick();
        AppHost.run(1500);
    }

    /** The payment row offers the signed-up user's ways to pay, and the one chosen is the ride's. */
    @Test
    public void thePaymentRowOffersTheWaysToPay() throws Exception {
        Activity map = signedUpWithPickup();

        map.findViewById(R.id.fop_views_wrapper).performClick();
        AppHost.run(1500);
        assertEquals("Pay with\nCash\nManage Payments\nCancel\n", AppHost.texts(dialog()));
        ListView ways = dialog().findViewById(R.id.payment_options_dlg_list_view);
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        AppHost.run(1000);
        assertEquals("CASH", ((TextView) map.findViewById(R.id.payment_options_text_view_moving_panel_view)).getText().toString());
    }

    /** A wrong promo code is refused with the server's message; the right one takes its discount off the quote. */
    @Test
    public void aWrongPromoCodeIsRefusedAndTheRightOneLowersTheQuote() throws Exception {
        Activity map = signedUpWithPickup();
        choose(map, item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Barclays", "Barclays Center");
        waitFor(() -> price(map).startsWith("$"));

        promoCode(map, "BOGUS");
        assertTrue(AppHost.texts(dialog()), AppHost.texts(dialog()).contains("Promo code BOGUS is not valid"));
        dialog().findViewById(R.id.msg_dlg_ok_btn).performClick();
        AppHost.run(500);
        assertEquals("$33.7", price(map));

        promoCode(map, "welcome10");
        waitFor(() -> !price(map).equals("$33.7"));
        assertEquals("$30.32$33.42", price(map));
        assertEquals("Coupon: WELCOME10", ((TextView) map.findViewById(R.id.promo_code_moving_panel)).getText().toString());
    }

    private static void promoCode(Activity map, String code) throws InterruptedException {
        map.findViewById(R.id.promo_code_movie_panel_view).performClick();
        AppHost.run(1000);
        ((EditText) dialog().findViewById(R.id.co_dlg_coupon_et)).setText(code);
        dialog().findViewById(R.id.co_dlg_yes_btn).performClick();
        AppHost.run(2000);
    }

    /** A stop and a child seat are added to the quote. */
    @Test
    public void aStopAndAChildSeatAreAddedToTheQuote() throws Exception {
        Activity map = signedUpWithPickup();
        choose(map, item(map, AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        UserSteps.tap(map.findViewById(R.id.reservation_address_bar_view), "+ Add stop");
        AppHost.run(1000);
        choose(map, item(map, AddressItemView.AddressItemType.STOP_ADDRESS_ITEM), "Empire", "Empire State");
        waitFor(() -> !price(map).equals("$27.22"));
        assertEquals("$34.84", price(map));

        map.findViewById(R.id.reservation_options_view).performClick();
        AppHost.run(1500);
        GridView extras = map.findViewById(R.id.gridViewUnselected);
        extras.performItemClick(extras.getChildAt(0), 0, 0);
        AppHost.run(1000);
        View seats = dialog().findViewById(R.id.mc_dlg_picker);
        tap(seats, seats.getWidth() * 5 / 6f, seats.getHeight() / 2f);
        AppHost.run(1000);
        dialog().findViewById(R.id.mc_dlg_yes_btn).performClick();
        AppHost.run(500);
        map.findViewById(R.id.mc_misc_charge_save_btn).performClick();
        waitFor(() -> !price(map).equals("$34.84"));
        assertEquals("$45.73", price(map));
    }

    /** "JFK" typed as the pickup finds the airport; its flight, from the airline list, gives the terminal. */
    @Test
    public void anAirportPickupTakesItsFlightAndTerminal() throws Exception {
        Activity map = mapScreen();
        tapPin(map);

        choose(map, item(map, AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM), "JFK", "John F. Kennedy International Airport");
        View flight = dialog();
        AutoCompleteTextView airline = flight.findViewById(R.id.ai_airline_spinner);
        airline.setText("Amer");
        airline.showDropDown();
        AppHost.run(500);
        assertEquals("AA - American Airlines", airline.getAdapter().getItem(0).toString());
        airline.setListSelection(0);
        airline.performCompletion();
        flight.findViewById(R.id.ai_flight_number_et).requestFocus();
        ((EditText) flight.findViewById(R.id.ai_flight_number_et)).setText("100");
        flight.findViewById(R.id.ai_terminal_spinner).requestFocus();
        flight.findViewById(R.id.ai_dlg_ok_btn).performClick();
        AppHost.run(2000);

        assertEquals("[From: JFK, AA-100, TERMINAL 8, To:]", bar(map).toString());
    }

    /** The app starts with the device at Times Square and reaches the map screen, its pickup under the pin. */
    static Activity mapScreen() throws Exception {
        return mapScreen(40.7580, -73.9855, "1560 Broadway");
    }

    static Activity mapScreen(double lat, double lon, String pickup) throws Exception {
        AppHost.startServer();
        AppHost.locate(lat, lon);
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        assertTrue(String.valueOf(map), map instanceof ReservationActivity);
        waitFor(() -> bar(map).toString().contains(pickup));
        return map;
    }

    /** A new user signs up from the drawer's Profile with the code that the stand-in sends, and is back on the map screen. */
    static void signUp(Activity map) throws Exception {
        Activity profile = DrawerJobTest.openFromDrawer(map, "Profile");
        profile.findViewById(R.id.fragment_start_profile_sign_up_button).performClick();
        AppHost.run(1000);
        ((EditText) profile.findViewById(R.id.fragment_profile_editor_first_name_et)).setText("Ann");
        ((EditText) profile.findViewById(R.id.fragment_profile_editor_last_name_et)).setText("Rider");
        ((EditText) profile.findViewById(R.id.phone_number_view_phone_number_et)).setText("2125550177");
        ((EditText) profile.findViewById(R.id.fragment_profile_editor_email_et)).setText("ann@example.com");
        profile.findViewById(R.id.fragment_profile_editor_action_button).performClick();
        AppHost.run(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.one_button_dlg_ok_btn).performClick();
        waitFor(() -> StubServer.get().lastCode() != null);
        List<EditText> digits = views(profile.findViewById(R.id.first_activation_tv_wrapper), EditText.class);
        for (int i = 0; i < digits.size(); i++) digits.get(i).setText(StubServer.get().lastCode().substring(i, i + 1));
        waitFor(profile::isFinishing);
        AppHost.closed(profile, map);
    }

    /** A user who has signed up has the pickup under the pin confirmed. */
    static Activity signedUpWithPickup() throws Exception {
        Activity map = mapScreen();
        signUp(map);
        tapPin(map);
        return map;
    }

    /** The quote on the panel. */
    static String price(Activity map) {
        return ((TextView) map.findViewById(R.id.prices_text_view_payment_options)).getText().toString();
    }

    /** The dialog on top. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** The user's finger touches the view there and lifts. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The user taps the pin in the middle of the map. */
    public static void tapPin(Activity map) throws InterruptedException {
        View pin = map.findViewById(R.id.map_target_view);
        tap(pin, pin.getWidth() / 2f, pin.getHeight() / 2f - 1);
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

    public static AddressItemView item(Activity map, AddressItemView.AddressItemType type) {
        for (AddressItemView row : views(map.findViewById(R.id.reservation_address_bar_view), AddressItemView.class)) {
            if (row.getType() == type) return row;
        }
        throw new AssertionError("no " + type + " in " + bar(map));
    }

    /** The user taps the row (unless it is being edited already), types and taps the suggestion that names {@code choice}. */
    public static void choose(Activity map, AddressItemView row, String typed, String choice) throws InterruptedException {
        if (!row.getTextEditView().isShown()) row.performClick();
        AppHost.run(1500); // the search for the text that the row held has answered
        row.getTextEditView().setText(typed);
        ListView list = views(map.findViewById(R.id.reservation_address_bar_view), ListView.class).get(0);
        int i = -1;
        for (long end = System.currentTimeMillis() + 5000; i < 0 && System.currentTimeMillis() < end; i = suggestion(list, choice)) AppHost.run(100);
        AppHost.run(1000); // both searches (the server's addresses and the places) have answered
        i = suggestion(list, choice);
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

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
