package com.sellarel.jlimomapprototype.fragment.reservation;

import static com.sellarel.jlimomapprototype.UserSteps.dialogTexts;
import static com.sellarel.jlimomapprototype.UserSteps.tap;
import static com.sellarel.jlimomapprototype.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.UserSteps;
import com.sellarel.jlimomapprototype.activity.joblist.JobListActivity;
import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView.AddressItemType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Rides from the map screen on the stand-in, whose dispatcher moves them on. */
@RunWith(RobolectricTestRunner.class)
public class RideJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** No pickup, no booking; pickup and drop-off by search, REQUEST A CAR books the ride; a new drop-off updates it. */
    @Test
    public void requestACarBooksTheRideAndANewDropOffUpdatesIt() throws Exception {
        AppHost.startServer();
        AppHost.locate(40.55, -73.95);   // at sea: no address under the pin
        // The first launch gets up to 60 s to hand over to the map screen; the later waits are
        // much shorter.
        Activity map = AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        AppHost.run(2000);
        // The button container stays hidden until a pickup is set, because the pin here has no
        // address.
        assertFalse("no pickup, no REQUEST A CAR", map.findViewById(R.id.main_action_button_container).isShown());

        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.PICK_UP_ADDRESS_ITEM), "Times", "Times Square");
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        tap(map.findViewById(R.id.main_action_button_container), "REQUEST A CAR");
        AppHost.run(1000);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Login or create profile");   // the profile check
        // The profile check hands over to another screen, found within 5 s, and the sign-in runs
        // there.
        UserSteps.signIn(map, AppHost.runUntilHandedOver(map, 5000), "2125550123");
        int job = requestACar(map);
        // Titles read "#<job> - <STATUS>"; the job number only exists once the booking is made.
        assertEquals("#" + job + " - LOOKING FOR A DRIVER", title(map));

        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.DROP_OFF_ADDRESS_ITEM), "Empire", "Empire State");
        // Changing an address on a booked ride re-sends it instead of booking again, which the
        // dialog confirms.
        assertTrue(dialogTexts(), dialogTexts().contains("Your ride was updated"));
    }

    /** A later day on the date row makes REQUEST A CAR a reservation, booked as a future ride. */
    @Test
    public void aRideForLaterIsBookedAsAFutureRide() throws Exception {
        Activity map = signedInMapScreen();
        BookingJobTest.tapPin(map);
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        BookingJobTest.chooseTomorrow(map);
        tap(map.findViewById(R.id.main_action_button_container), "CREATE RESERVATION");
        // The title gains its "#" only once the reservation has a job number, so this wait marks
        // the end of the booking.
        waitFor(() -> title(map).startsWith("#"));
        assertEquals("#" + ((ReservationActivity) map).getReservation().getJobId() + " - FUTURE RIDE", title(map));
    }

    /** The map screen follows the ride as dispatch moves it; dropped off opens the summary with its fare, where it is rated with a tip and its receipt e-mailed. */
    @Test
    public void theMapFollowsTheRideToItsSummaryWhereItIsRatedAndItsReceiptSent() throws Exception {
        Activity map = signedInMapScreen();
        int job = bookFromThePin(map);

        dispatch(job, map, "ON THE WAY");
        View driver = map.findViewById(R.id.driver_view_moving_panel);
        assertTrue(AppHost.texts(driver), driver.isShown() && AppHost.texts(driver).contains("John Smith\n") && AppHost.texts(driver).contains("T101C"));
        // Each wait in this test records the marker list it sees. From those snapshots the later
        // check can tell where the car first appeared.
        List<String> seen = new ArrayList<>();   // the markers, as the car comes onto the map and moves
        // ArrayList.add always returns true, so the recording never cuts the condition short.
        waitFor(() -> seen.add(BookingJobTest.markers(map).toString()) && BookingJobTest.markers(map).toString().contains("(40.7527"));
        // 40.7527 is the latitude where dispatch first places the car.
        assertTrue("the car on the map: " + BookingJobTest.markers(map), BookingJobTest.markers(map).toString().contains("(40.7527"));
        dispatch(job, map, "Arriving");
        // At most two waits, and none if the car is already at the pickup; each wait keeps
        // recording markers.
        for (int i = 0; i < 2 && !carAtPickup(map); i++) waitFor(() -> seen.add(BookingJobTest.markers(map).toString()) && carAtPickup(map));
        assertTrue("the car at the pickup: " + BookingJobTest.markers(map), carAtPickup(map));
        // Removing every "lat/lng: (40." leaves a "lat/lng: (" only for a marker off latitude 40,
        // e.g. "lat/lng: (0.0,0.0)".
        assertFalse("the car comes from New York, not from (0,0): " + seen, String.join("", seen).replace("lat/lng: (40.", "").contains("lat/lng: ("));
        dispatch(job, map, "ON TRIP");
        // One more step past ON TRIP drops the customer off, which hands the map over to the
        // summary.
        StubServer.get().nextStatus(job);
        Activity summary = AppHost.runUntilHandedOver(map, 10000);
        assertTrue(String.valueOf(summary), summary instanceof ReservationSummaryActivity);
        AppHost.run(1000);
        assertTrue(((FragmentActivity) summary).getSupportFragmentManager().findFragmentByTag(ReservationSummaryFragment.TAG) instanceof ReservationSummaryFragment);
        assertEquals("#" + job + " - COMPLETED", title(summary));

        // Rows end in "\n" in the collected texts, so "$27.22\n" matches a whole value and not a
        // prefix of another.
        assertTrue(summaryTexts(summary), summaryTexts(summary).contains("$27.22\n"));

        // The summary asks for a rating; the user gives 5 stars and a 15% tip
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.srr_ratingbar)).setRating(5);
        // Radio 2 is the 15% tip of the comment above.
        rate.findViewById(R.id.srr_gratuity_radio_2).performClick();
        tap(rate.getWindow().getDecorView(), "Ok");
        AppHost.run(3000);
        assertEquals("Ride #" + job + " was rated", AppHost.toast());
        // The total with the tip is $3.75 above the $27.22 fare.
        assertTrue(summaryTexts(summary), summaryTexts(summary).contains("$30.97\n"));

        // The receipt
        tap(summary.findViewById(R.id.reservatoin_summary_submit_btn_wrap), "EMAIL RECEIPT");
        AppHost.run(1000);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send");
        AppHost.run(2000);
        assertEquals("Receipt was sent to sam@example.com", AppHost.toast());
    }

    /** A tip picked and then declined with No is not paid. */
    @Test
    public void aDeclinedTipIsNotPaid() throws Exception {
        Activity map = signedInMapScreen();
        int job = bookFromThePin(map);
        // The three statuses in dispatch order; each step waits until the title shows it.
        for (String status : new String[]{"ON THE WAY", "Arriving", "ON TRIP"}) dispatch(job, map, status);
        // The step past ON TRIP ends the ride and opens the summary.
        StubServer.get().nextStatus(job);
        Activity summary = AppHost.runUntilHandedOver(map, 10000);
        AppHost.run(1000);

        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.srr_ratingbar)).setRating(5);
        rate.findViewById(R.id.srr_gratuity_radio_2).performClick();
        // No after a tip was picked declines it, so the total below is the bare fare.
        rate.findViewById(R.id.srr_dlg_radiono).performClick();
        tap(rate.getWindow().getDecorView(), "Ok");
        AppHost.run(3000);
        assertEquals("Ride #" + job + " was rated", AppHost.toast());
        assertTrue(summaryTexts(summary), summaryTexts(summary).contains("$27.22\n"));
    }

    /** A ride is cancelled, with the confirmation, while looking for a driver and after a car is assigned. */
    @Test
    public void aRideIsCancelledWhileLookingForADriverAndWithItsCar() throws Exception {
        Activity map = signedInMapScreen();
        int first = bookFromThePin(map);
        cancel(map);
        assertEquals("Ride #" + first + " was cancelled", AppHost.toast());
        // After the cancel, the bar keeps only the pin's pickup and the drop-off is gone.
        assertEquals("[From: 1560 Broadway, New York, NY 10036]", BookingJobTest.bar(map).toString());

        int second = bookBySearch(map);
        // A second ride is cancelled after a car is assigned, which is the other path under test.
        dispatch(second, map, "ON THE WAY");
        cancel(map);
        assertEquals("Ride #" + second + " was cancelled", AppHost.toast());
    }

    /** An airport pickup waits for the customer; "Arrived and got luggage" tells the company (SetCustomerArrived). */
    @Test
    public void anAirportPickupStartsLookingForADriverWhenTheCustomerHasArrived() throws Exception {
        Activity map = signedInMapScreen();
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.PICK_UP_ADDRESS_ITEM), "JFK", "Kennedy");
        // An airport pickup opens the flight dialog before anything else.
        Dialog flight = ShadowDialog.getLatestDialog();
        ((EditText) flight.findViewById(R.id.ai_airline_spinner)).setText("AA");
        ((EditText) flight.findViewById(R.id.ai_flight_number_et)).setText("100");
        tap(flight.getWindow().getDecorView(), "Ok");
        AppHost.run(3000);
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        tap(map.findViewById(R.id.main_action_button_container), "REQUEST A CAR");
        AppHost.run(1000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dt_dlg_ok_btn), "Ok");   // an airport ride confirms its passengers and luggage
        AppHost.run(1000);
        assertTrue(dialogTexts(), dialogTexts().contains("Did you arrive and pick up your luggage?"));
        // The question uses the horizontal Yes/No pair; the vertical pair's No stays hidden.
        assertFalse("one pair of buttons", ShadowDialog.getLatestDialog().findViewById(R.id.vert_q_dlg_no_btn).isShown());
        // No means the customer has not arrived yet, so the ride is booked to wait as a future
        // ride.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.q_dlg_no_btn), "No");
        AppHost.run(4000);
        int job = ((ReservationActivity) map).getReservation().getJobId();
        assertEquals("#" + job + " - FUTURE RIDE", title(map));

        tap(map.findViewById(R.id.main_action_button_container), "Arrived and got luggage");
        AppHost.run(1000);
        // Yes triggers the call that tells the company the customer arrived; the ride then turns
        // to looking for a driver.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.q_dlg_yes_btn), "Yes");
        waitFor(() -> title(map).endsWith("LOOKING FOR A DRIVER"));
        assertEquals("#" + job + " - LOOKING FOR A DRIVER", title(map));
    }

    /** The toolbar's phone calls the driver and the dispatcher once calls are allowed (before, the code's message), and texts the driver. */
    @Test
    public void theDriverAndTheDispatcherAreCalledAndTheDriverGetsAMessage() throws Exception {
        Activity map = signedInMapScreen();
        int job = bookFromThePin(map);
        dispatch(job, map, "ON THE WAY");
        // Calls are denied first, so the first tap shows the message instead of dialing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        callMenu(map, "Call Driver");
        assertTrue(dialogTexts(), dialogTexts().contains("Unable to make a call without permission"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppHost.run(1000);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);   // the user allows calls
        callMenu(map, "Call Driver");
        // Each call is an ACTION_CALL intent with a "tel:" URI; the two numbers come from the stub
        // server's ride and company data.
        assertEquals("tel:+12125550101", call(map));
        callMenu(map, "Call Dispatcher");
        assertEquals("tel:+12125550100", call(map));

        callMenu(map, "Text Driver");
        // Sending with the text box empty gives a toast and sends nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.question_dlg_yes_btn).performClick();
        AppHost.run(500);
        assertEquals("Message can not be empty", AppHost.toast());
        callMenu(map, "Text Driver");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.question_et)).setText("I'm at the door");
        ShadowDialog.getLatestDialog().findViewById(R.id.question_dlg_yes_btn).performClick();
        AppHost.run(1000);
        assertEquals("Message sent", AppHost.toast());
    }

    /** A booked ride is ordered again, then back: new rides with its addresses, reversed for the way back. */
    @Test
    public void aRideIsReorderedAndOrderedBack() throws Exception {
        Activity map = signedInMapScreen();
        int first = bookFromThePin(map);
        // The bar before the reorder, to compare against.
        List<String> addresses = BookingJobTest.bar(map);

        secondaryAction(map, "REORDER RIDE");
        assertEquals(addresses, BookingJobTest.bar(map));
        // This holds only while the server numbers each new ride one above the last.
        assertEquals(first + 1, requestANewCarBesides(map));

        secondaryAction(map, "ORDER A RIDE BACK");
        // The way back swaps the ride's addresses: Penn Station becomes the pickup and the pin's
        // address the drop-off.
        assertEquals("[From: Penn Station, 1 Penn Plaza, New York, NY 10001, To: 1560 Broadway, New York, NY 10036]", BookingJobTest.bar(map).toString());
        assertEquals(first + 2, requestANewCarBesides(map));
    }

    /** After a ride with a drop-off, New ride gives the pin back: tapped, it sets the pickup and the bar asks for the drop-off. */
    @Test
    public void newRideAfterARideGivesThePinBack() throws Exception {
        Activity map = signedInMapScreen();
        bookFromThePin(map);
        DrawerJobTest.openFromDrawer(map, "New ride");
        BookingJobTest.tapPin(map);
        // "To:" with nothing after it is the empty drop-off the bar asks for.
        assertEquals("[From: 1560 Broadway, New York, NY 10036, To:]", BookingJobTest.bar(map).toString());
    }

    /** The "Completed" check is on the previous rides' header only, also when its view is reused for another group's (as in scrolling). */
    @Test
    public void theCompletedCheckIsOnThePreviousRidesOnly() throws Exception {
        Activity map = signedInMapScreen();
        // One cancelled ride and one booked ride give the list both a previous group and a current
        // group.
        bookFromThePin(map);
        cancel(map);
        DrawerJobTest.openFromDrawer(map, "New ride");
        bookFromThePin(map);
        Activity rides = DrawerJobTest.openFromDrawer(map, "My rides");
        waitFor(() -> AppHost.texts(rides.findViewById(R.id.jl_recycle_view)).contains("Previous rides"));
        RecyclerView list = rides.findViewById(R.id.jl_recycle_view);
        View previous = UserSteps.find(list, "Previous rides"), current = UserSteps.find(list, "Current rides");
        RecyclerView.ViewHolder header = list.findContainingViewHolder(previous);
        assertTrue(header.itemView.findViewById(R.id.li_job_group_completed_only_cb).isShown());
        // Binding the previous-rides holder at the current-rides position mimics a header view
        // being reused while scrolling.
        list.getAdapter().onBindViewHolder(header, list.getChildAdapterPosition(list.findContainingItemView(current)));
        assertEquals("Current rides", ((TextView) header.itemView.findViewById(R.id.li_job_group_textview)).getText().toString());
        assertFalse(header.itemView.findViewById(R.id.li_job_group_completed_only_cb).isShown());
    }

    /** My rides lists the customer's rides; a past one opens in its summary. */
    @Test
    public void myRidesListsTheRidesAndOpensOne() throws Exception {
        Activity map = signedInMapScreen();
        int job = bookFromThePin(map);
        cancel(map);

        Activity rides = DrawerJobTest.openFromDrawer(map, "My rides");
        assertTrue(String.valueOf(rides), rides instanceof JobListActivity);
        waitFor(() -> AppHost.texts(rides.findViewById(R.id.jl_recycle_view)).contains("CANCELLED"));
        assertTrue(AppHost.texts(rides.findViewById(R.id.jl_recycle_view)),
                AppHost.texts(rides.findViewById(R.id.jl_recycle_view)).contains("1 Penn Plaza, New York\nCANCELLED\n1560 Broadway, New York"));
        tap(rides.findViewById(R.id.jl_recycle_view), "1560 Broadway, New York");
        Activity summary = AppHost.runUntilHandedOver(rides, 5000);
        assertTrue(String.valueOf(summary), summary instanceof ReservationSummaryActivity);
        AppHost.run(1000);
        assertEquals("#" + job + " - CANCELLED", title(summary));
    }

    // ---- the user's steps ----

    /** The app starts at Times Square; the customer signs in from the drawer and starts a new ride, which takes the card on file. */
    static Activity signedInMapScreen() throws Exception {
        // The map screen already starts at Times Square, so callers can book from the pin at once.
        Activity map = BookingJobTest.mapScreen();
        UserSteps.signIn(map, "2125550123");
        DrawerJobTest.openFromDrawer(map, "New ride");
        return map;
    }

    /** The car has left where dispatch found it (40.7527, -73.9772) for the pin's pickup, Times Square (40.758, -73.9855). */
    static boolean carAtPickup(Activity map) {
        String markers = BookingJobTest.markers(map).toString();
        // The marker text is "(lat,lng)" without a space; this pattern also matches longer
        // decimals such as "(40.7580001,-73.98550)".
        return !markers.contains("(40.7527") && markers.matches(".*\\(40\\.758\\d*,-73\\.9855\\d*\\).*");
    }

    /** The pin's pickup, Penn Station as the drop-off, REQUEST A CAR. */
    static int bookFromThePin(Activity map) throws Exception {
        BookingJobTest.tapPin(map);
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        return requestACar(map);
    }

    /** Times Square and Penn Station by search, REQUEST A CAR. */
    static int bookBySearch(Activity map) throws Exception {
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.PICK_UP_ADDRESS_ITEM), "Times", "Times Square");
        BookingJobTest.choose(map, BookingJobTest.item(map, AddressItemType.DROP_OFF_ADDRESS_ITEM), "Penn", "Penn Station");
        return requestACar(map);
    }

    /** REQUEST A CAR; the ride's number. */
    static int requestACar(Activity map) throws Exception {
        tap(map.findViewById(R.id.main_action_button_container), "REQUEST A CAR");
        AppHost.run(1000);
        waitFor(() -> title(map).startsWith("#"));
        // Only valid on a ReservationActivity, whose reservation holds the booked job number.
        return ((ReservationActivity) map).getReservation().getJobId();
    }

    /** REQUEST A CAR while other rides are on: the booking lists them, the user books a new one. */
    static int requestANewCarBesides(Activity map) throws Exception {
        tap(map.findViewById(R.id.main_action_button_container), "REQUEST A CAR");
        AppHost.run(1000);
        // With other rides on, REQUEST A CAR lists them first; this button books a new ride
        // besides them.
        ShadowDialog.getLatestDialog().findViewById(R.id.job_list_dialog_create_new_reservation_button).performClick();
        waitFor(() -> title(map).startsWith("#"));
        return ((ReservationActivity) map).getReservation().getJobId();
    }

    /** The dispatcher moves the ride on; the map screen shows the new status. */
    static void dispatch(int job, Activity map, String status) throws Exception {
        StubServer.get().nextStatus(job);
        waitFor(() -> title(map).endsWith(status));
        // The wait only checks the status; this also checks the job number in front of it.
        assertEquals("#" + job + " - " + status, title(map));
    }

    /**
     * CANCEL RIDE, the confirmation question, then "Yes, cancel".
     */
    static void cancel(Activity map) throws Exception {
        tap(map.findViewById(R.id.main_action_button_container), "CANCEL RIDE");
        AppHost.run(1000);
        assertTrue(dialogTexts(), dialogTexts().contains("Are you sure you want to cancel this ride?"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes, cancel");
        AppHost.run(3000);
    }

    /**
     * The secondary actions are hidden until their toggle is clicked.
     */
    static void secondaryAction(Activity map, String action) throws Exception {
        map.findViewById(R.id.show_secondary_view_button).performClick();
        tap(map.findViewById(R.id.secondary_action_button_rl), action);
        AppHost.run(2000);
    }

    /** The toolbar's phone, then the option with this text. */
    static void callMenu(Activity map, String option) throws Exception {
        // The toolbar phone has this id, but its menu offers the driver options as well.
        map.findViewById(R.id.action_call_dispatcher).performClick();
        AppHost.run(500);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.string_list_dlg_list_view);
        // Only the list's laid-out children are searched; an option scrolled out of view would not
        // be clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (option.equals(((TextView) options.getChildAt(i)).getText().toString())) options.performItemClick(options.getChildAt(i), i, i);
        }
        AppHost.run(500);
    }

    /** The number of the phone call that the app started (the system's permission dialogs before it left aside). */
    static String call(Activity map) {
        // Started intents are drained in order, skipping any that are not ACTION_CALL; the result
        // is null if no call was started.
        for (Intent next = shadowOf(map).getNextStartedActivity(); next != null; next = shadowOf(map).getNextStartedActivity()) {
            if (Intent.ACTION_CALL.equals(next.getAction())) return next.getDataString();
        }
        return null;
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.general_toolbar_title)).getText().toString();
    }

    /** All the rows of the summary, scrolled through. */
    static String summaryTexts(Activity summary) throws Exception {
        ListView list = summary.findViewById(R.id.reservation_summary_listview);
        StringBuilder texts = new StringBuilder();
        // setSelection scrolls row i to the top, so after the 100 ms layout child 0 is row i.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            AppHost.run(100);
            texts.append(AppHost.texts(list.getChildAt(0)));
        }
        return texts.toString();
    }
}
