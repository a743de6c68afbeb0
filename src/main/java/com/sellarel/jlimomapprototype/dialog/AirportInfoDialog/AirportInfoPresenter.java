/*
 * Presenter for the airport details dialog: it fills the view from an address's airline, flight,
 * terminal and comment, checks the entered airline and flight number against scheduled flight data
 * through AirportUtils, and writes the confirmed values back into the address before passing it to
 * the view. setInputAddress must run before fillDialogInfo, setFormattedTitle or okButtonClicked,
 * because they read the address without a null check. The fields airline and departureAirport are
 * shared: okButtonClicked or showFlightNumberOptions set them, and saveAndClose later reads them.
 */
package com.sellarel.jlimomapprototype.dialog.AirportInfoDialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.GlobalCache;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_Airline;
import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.flight.Ws_ScheduledFlight;
import com.sellarel.ws.obj.flight.Ws_ScheduledFlightList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class AirportInfoPresenter implements IAirportInfoPresenter{

    /**
     * Chosen airline. showFlightNumberOptions sets it from a parsed "code - name" entry, and
     * okButtonClicked builds it from free text, clearing it first when the field text no longer
     * matches its toString.
     */
    private Ws_Airline airline = null;
    private Ws_Address address;
    /**
     * Departure airport code of the last verified flight, copied into the address on save; null
     * when that flight had none.
     */
    private String departureAirport;
    /**
     * Set only by setInsidePickup; while it is still null, saveAndClose treats it as OUTSIDE.
     */
    private PickUpType pickUpType;
    private boolean isPickUpInside;
    private Date reservationDate;
    private IAirportInfoDialog view;
    private AppLocalDataSource appLocalDataSource;
    /**
     * showInsideOutsideSelector decides whether saveAndClose writes the pickup type into the
     * address.
     */
    private boolean showInsideOutsideSelector,showOutsideTrackSelector;

    /**
     * The dialog is both the view and the source of the Context for the local repository that
     * supplies airport terminal data.
     */
    public AirportInfoPresenter(AirportInfoDialog airportInfoDialog) {
        appLocalDataSource = new AppLocalRepository(airportInfoDialog.getCurrentContext());
        view = airportInfoDialog;
    }

    @Override
    public void okButtonClicked(){

        final Context currentContext = view.getCurrentContext();

        if (currentContext != null) {
            // If the user edited the airline field after picking an entry, the picked airline no
            // longer applies, so it is dropped and rebuilt from the raw text below.
            if (airline != null && !view.getAirlineTrimText().equals(airline.toString())) {
                airline = null;
            }
            if (airline == null) {
                if(!view.getAirlineTrimText().isEmpty()){
                    // Free text becomes the airline code with an empty name; typing "AA" gives
                    // code "AA" and name "".
                    airline = new Ws_Airline(view.getAirlineTrimText(),"");
                }
                else {
                    ToastUtils.showError(currentContext, "Incorrect airline!", Toast.LENGTH_SHORT);
                    return;
                }
            }

            String flightNumber = view.getFlightNumberTrim();

            if (flightNumber.isEmpty()) {
                view.showToast("Must enter flight number");
                return;
            }
            view.hideKeyboard();

            String title = "Verifying flight information";
            // The title shows a progress state while the asynchronous check runs.
            view.setFormattedTitle(title,  true);

            // Without a set reservation date, the check uses the current time.
            AirportUtils.checkFlight(currentContext, airline.getAirlineCd(), flightNumber,getReservationDate(), new AirportUtils.CheckFlightCallback() {
                @Override
                public void onSuccess(Ws_ScheduledFlightList flights) {
                    // mess starts as a failure message and becomes null only when a terminal is
                    // found on the matching side; any message still non-null at the end becomes a
                    // warning instead of a save.
                    String mess = "Can not verify flight information";

                    if (flights != null && flights.getList() != null && flights.getList().size() > 0) {
                        // When several flights match, the last one in the list is used.
                        final Ws_ScheduledFlight flight = (Ws_ScheduledFlight) flights.getList().get(flights.getList().size() - 1);

                        //set departure airport
                        if (!StringUtils.isNullOrEmpty(flight.getDepartureAirportFsCode())) {
                            departureAirport = flight.getDepartureAirportFsCode();
                        } else departureAirport = null;


                        // The address airport decides which side is read: as the arrival airport
                        // the arrival terminal is shown, and as the departure airport the
                        // departure terminal. If it matches neither, mess keeps the general
                        // failure text.
                        if (address.getAirport().equalsIgnoreCase(flight.getArrivalAirportFsCode())) {
                            if(flight.getArrivalTerminal() == null)
                                mess = "Can not verify terminal";
                            else {
                                mess = null;
                                view.setTerminalString("TERMINAL " + flight.getArrivalTerminal());
                            }
                        }
                        else if(address.getAirport().equalsIgnoreCase(flight.getDepartureAirportFsCode())) {
                            if(flight.getDepartureTerminal() == null)
                                mess = "Can not verify terminal";
                            else {
                                mess = null;
                                view.setTerminalString("TERM " + flight.getDepartureTerminal());
                            }
                        }

                        // The airline and flight number checks run only after the terminal is
                        // verified. An operator carrier code that differs from the chosen airline
                        // code, such as "UA" against "AA", fails the check.
                        if (mess == null && flight.getOperator() != null && !flight.getOperator().getCarrierFsCode().equalsIgnoreCase(airline.getAirlineCd())) {
                            mess = "Can not verify airline";
                        }
                        // Compares case-insensitively with the field's current trimmed value, not
                        // with the value sent in the request.
                        if (mess == null && (flight.getFlightNumber() == null || !flight.getFlightNumber().equalsIgnoreCase(view.getFlightNumberTrim()))) {
                            mess = "Can not verify flight number";
                        }
                    }

                    if (mess != null && !mess.isEmpty()) {
                        String addToMess;
                        // With forced validation the user is told to edit the data; otherwise the
                        // user is asked whether to keep it. Either way the warning dialog, not
                        // this method, decides what happens next.
                        if (AppState.getInitParameters(currentContext).isForceFlightValidation())
                            addToMess = ". Please edit it";
                        else addToMess = ". Keep it anyway?";
                        mess += addToMess;
                        view.showWarningDialog(mess);
                    } else saveAndClose();

                }

                @Override
                public void onError(String error) {
                    // A failed request is handled like an unverified flight and produces the same
                    // warning wording.
                    String mess;
                    String addToMess;
                    mess = "Can not verify flight information";
                    if (AppState.getInitParameters(currentContext).isForceFlightValidation())
                        addToMess = ". Please edit it";
                    else addToMess = ". Keep it anyway?";
                    mess += addToMess;
                    view.showWarningDialog(mess);
                }
            });
        }

    }


    @Override
    public void saveAndClose(){

        // airline must be non-null here, so okButtonClicked or showFlightNumberOptions has to have
        // set it first.
        address.setAirline(airline.getAirlineNme());
        address.setAirlineCd(airline.getAirlineCd());
        address.setTerminal(view.getTerminalTextTrim());
        address.setComment(view.getCommentText());
        address.setFlight(view.getFlightNumberTrim());
        address.setDepartureAirport(departureAirport);
        // The pickup type is written only when the selector was enabled. The types map to
        // false/"N", true/"Y" and false/"T".
        if(showInsideOutsideSelector) {
            if(pickUpType == null)
                pickUpType = PickUpType.OUTSIDE;
            switch (pickUpType) {
                case OUTSIDE:
                    address.setInside(false);
                    address.setInsidePUType("N");
                    break;
                case INSIDE:
                    address.setInside(true);
                    address.setInsidePUType("Y");
                    break;
                case TRACK:
                    address.setInside(false);
                    address.setInsidePUType("T");
                    break;
            }
        }
        view.saveAndClose(address);

    }

    @Override
    public void onDismiss(){
        // If the airport, airline name, airline code or flight is missing from the address, the
        // view is told so it can react to incomplete data.
        if (!isAirportFieldsCorrect())
            view.onAirportFieldsNotSet();
    }
    private Date getReservationDate() {
        return reservationDate == null ? new Date() : reservationDate;
    }

    @Override
    public void setReservationDate(Date reservationDate) {
        this.reservationDate = reservationDate;
    }

    @Override
    public void setFormattedTitle(){
        view.setFormattedTitle("%s - Enter flight information",false,address.getAirport());
    }

    @Override
    public void setInputAddress(Ws_Address inputAddress) {
        this.address = inputAddress;
    }

    @Override
    public void showOutsideInsideSelector(boolean flag) {
        // The switch is only ever shown here, never hidden; the flag is stored either way so that
        // saveAndClose knows whether to save the pickup type.
        if(flag)
            view.showInsideOutsideSwitch(true);
        showInsideOutsideSelector = flag;
    }

    @Override
    public void showOutsideTrackSelector() {
        showOutsideTrackSelector = AppState.getInitParameters(view.getCurrentContext()).isShowAirportPickupOutsideTrack();
    }

    @Override
    public void showFlightNumberOptions() {

        // Acts only when the airline field holds "code - name". For example, "AA - American
        // Airlines" gives code "AA" and name "American Airlines". Text without the separator
        // changes nothing.
        final Context currentContext = view.getCurrentContext();
        if (currentContext == null || address == null)
            return;

            final String airlineText = view.getAirlineTrimText();
            GlobalCache.getAirlineTerminalInfo(address.getAirport());
            String[] split = airlineText.split(" - ", 2);

            if (split.length == 2) {
                String code = airlineText.split(" - ", 2)[0];
                String name = airlineText.split(" - ", 2)[1];

                // Terminal names come from the keys of the locally stored airport info and are
                // sorted; the dropdown is shown only when at least one terminal exists.
                final Ws_AirportInfo airportInfo = appLocalDataSource.getAirportInfo(address.getAirport());

                ArrayList terminals = new ArrayList();
                if (airportInfo.getTerminals() != null) {
                    terminals.addAll(airportInfo.getTerminals().keySet());
                }

                Collections.sort(terminals);
                // The airline is set even when no terminals are found.
                airline = new Ws_Airline(code, name);
                if (terminals.size() > 0) {
                    ArrayAdapter<String> adaptor = new ArrayAdapter<String>(
                            currentContext,
                            android.R.layout.simple_dropdown_item_1line,
                            new ArrayList<>(terminals));

                    view.showTerminalOptions(adaptor);
                }
            }
    }

    @Override
    public void setInsidePickup(int state) {
        // Index 0, 1 and 2 map to OUTSIDE, INSIDE and TRACK; any other value leaves the previous
        // type unchanged.
        switch (state){
            case 0: pickUpType = PickUpType.OUTSIDE; break;
            case 1: pickUpType = PickUpType.INSIDE; break;
            case 2: pickUpType = PickUpType.TRACK; break;
        }
    }

    @Override
    public void fillDialogInfo(){
        final Context currentContext = view.getCurrentContext();

        if (currentContext == null)
            return;

        view.setFormattedTitle("%s - Enter flight information",false, address.getAirport());

        // Shows "code - name" when both are present, only the one that is non-blank otherwise, and
        // an empty string when neither is present; code "DL" with name "Delta" gives "DL - Delta".
        view.setAirlineString(
                (address.getAirlineCd() != null && !address.getAirlineCd().trim().isEmpty() ? address.getAirlineCd() : "") +
                        (address.getAirline() != null && !address.getAirline().trim().isEmpty() ? ((address.getAirlineCd() != null && !address.getAirlineCd().trim().isEmpty() ? " - " : "") +
                                address.getAirline()) : "")
        );
        view.setFlightNumberString((address.getFlight() != null) ? address.getFlight() : "");
        view.setTerminalString((address.getTerminal() != null) ? address.getTerminal() : "");

        view.setCommentString((address.getComment() != null) ? address.getComment() : "");


        // Airline and terminal data is cached per airport. On a cache hit the adapters are filled
        // at once; otherwise they are filled after the request succeeds, which also stores the
        // result in the cache.
        final Ws_AirportAirlineTerminal resp = GlobalCache.getAirlineTerminalInfo(address.getAirport());

        if (resp == null) {

            try {
                AirportUtils.getAirlineTerminalByAirport(currentContext, address.getAirport(), new AirportUtils.GetAirlineTerminalByAirportCallback() {
                    @Override
                    public void onSuccess(Ws_AirportAirlineTerminal resp) {
                        GlobalCache.addAirlineTerminalInfo(address.getAirport(), resp);

                        view.initViewAdapters(resp);
                    }

                    @Override
                    public void onError(String error) {
                        view.showToast("Error");
                    }
                });
            } catch (Exception ex) {
                // A failure while starting the request gives the same generic toast as a failed
                // response.
                view.showToast("Error");
            }
        } else {
            view.initViewAdapters(resp);
        }

    }

    /**
     * Checks only that the values are present; empty strings count as set.
     */
    private boolean isAirportFieldsCorrect(){
        return address != null
                && address.getAirport() != null
                && address.getAirline() != null
                && address.getAirlineCd() != null
                && address.getFlight() != null;
    }
}
