/*
 * Operations the airport dialog gives its presenter: reading trimmed field text, filling fields
 * and dropdown adapters, showing toasts, the formatted title, the pickup switch and warnings, and
 * returning the edited address through saveAndClose. The presenter stops most of its work when
 * getCurrentContext returns null.
 */
package com.sellarel.jlimomapprototype.dialog.AirportInfoDialog;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;

public interface IAirportInfoDialog{
    void showToast(String text);
    void hideKeyboard();

    void setFormattedTitle(String title, boolean isProgress,String... args);
    String getAirlineTrimText();
    String getFlightNumberTrim();
    String getTerminalTextTrim();
    String getCommentText();
    void setAirlineString(String name);
    void setFlightNumberString(String number);
    void setTerminalString(String term);
    void setCommentString(String comment);
    void initViewAdapters(Ws_AirportAirlineTerminal resp);
    void onAirportFieldsNotSet();
    Context getCurrentContext();
    void showTerminalOptions(ArrayAdapter<String> terminalAdapter);
    void showInsideOutsideSwitch(boolean flag);
    void showWarningDialog(String message);
    void saveAndClose(Ws_Address address);
}
