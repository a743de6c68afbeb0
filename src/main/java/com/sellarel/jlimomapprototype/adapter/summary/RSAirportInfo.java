/*
 * Shows an airport address as up to two stacked rows, airline with flight and terminal with
 * comment, each with a vertical line marker drawn with a circle. init inflates the layout into
 * this view and sets up both markers once; setAddr then decides which rows are visible, fills
 * their text and chooses how the markers' center lines join. Any address that is null or not an
 * airport hides every row.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;
import com.sellarel.ws.obj.Ws_Address;

import java.util.Locale;

public class RSAirportInfo extends LinearLayout {

    private TrRobotoTextView airlineFlightTV;
    private TrRobotoTextView terminalTV;

    private VerticalLineView airlineFlightVLV;
    private VerticalLineView terminalVLV;

    /**
     * One white anti-aliased paint shared by both markers' circles.
     */
    private Paint circlePaint = new Paint();

    private Ws_Address addr;

    public RSAirportInfo(Context context) {
        super(context);
        init();
    }

    public RSAirportInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSAirportInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor; the layout is inflated directly into this view, so the
     * lookups below search its own children. Both markers get the same circle style, a 13 px
     * radius and the tablet flag from resources.
     */
    private void init() {
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout airportInfoRootLayout = (LinearLayout) inflater.inflate(R.layout.rs_airport_info_layout, this);

        airlineFlightVLV = (VerticalLineView) airportInfoRootLayout.findViewById(R.id.rs_airport_info_airline_flight_vlv);
        airlineFlightVLV.setDrawCircle(true);
        airlineFlightVLV.setDrawCircleBorder(true);
        airlineFlightVLV.setCircleRadiusPx(13);
        airlineFlightVLV.setCirclePaint(circlePaint);
        airlineFlightVLV.setIsTablet(getResources().getBoolean(R.bool.isTablet));

        airlineFlightTV = (TrRobotoTextView) airportInfoRootLayout.findViewById(R.id.rs_airport_info_airline_flight_tv);

        terminalVLV = (VerticalLineView) airportInfoRootLayout.findViewById(R.id.rs_airport_info_terminal_vlv);
        terminalVLV.setDrawCircle(true);
        terminalVLV.setDrawCircleBorder(true);
        terminalVLV.setCirclePaint(circlePaint);
        terminalVLV.setCircleRadiusPx(13);
        terminalVLV.setIsTablet(getResources().getBoolean(R.bool.isTablet));

        terminalTV = (TrRobotoTextView) airportInfoRootLayout.findViewById(R.id.rs_airport_info_terminal_tv);
    }

    public Ws_Address getAddr() {
        return addr;
    }

    public void setAddr(Ws_Address addr) {
        this.addr = addr;

        if (addr != null && addr.isAirport()) {

            // The airline name is preferred; the airline code is used only when the name is null
            // or empty.
            String airline = null;
            if(addr.getAirline() != null && ! addr.getAirline().isEmpty()) {
                airline = addr.getAirline();
            } else if (addr.getAirlineCd() != null && ! addr.getAirlineCd().isEmpty()) {
                airline = addr.getAirlineCd();
            }

            // Text is upper-cased with the US locale so the result does not depend on the device
            // language. Example: airline "ab" with flight "12" gives "AB FLIGHT 12"; without a
            // flight it gives "AB".
            if (airline != null && ! airline.isEmpty()) {
                if(addr.getFlight() != null && ! addr.getFlight().isEmpty()) {
                    airlineFlightTV.setTrText((airline + " FLIGHT " + addr.getFlight()).toUpperCase(Locale.US));
                } else {
                    airlineFlightTV.setTrText(airline.toUpperCase(Locale.US));
                }
                airlineFlightTV.setVisibility(VISIBLE);
                airlineFlightVLV.setVisibility(VISIBLE);
                airlineFlightVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.NONE);
            } else {
                airlineFlightTV.setVisibility(GONE);
                airlineFlightVLV.setVisibility(GONE);
            }

            // Terminal text gets " -> " plus the comment only when a comment is present; the
            // comment itself keeps its case.
            if (addr.getTerminal() != null && !addr.getTerminal().isEmpty()) {
                terminalTV.setTrText(addr.getTerminal().toUpperCase(Locale.US) + (addr.getComment() == null || addr.getComment().isEmpty() ? "" : " -> " + addr.getComment()));
                terminalTV.setVisibility(View.VISIBLE);
                terminalVLV.setVisibility(View.VISIBLE);

                // Relies on the airline block above having already set its visibility. With both
                // rows shown, the airline marker uses BOTTOM and the terminal marker TOP; a lone
                // terminal row uses NONE.
                if (airlineFlightVLV.getVisibility() == View.VISIBLE) {
                    airlineFlightVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.BOTTOM);
                    terminalVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.TOP);
                } else {
                    terminalVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.NONE);
                }
            } else {
                terminalTV.setVisibility(View.GONE);
                terminalVLV.setVisibility(View.GONE);
            }

        } else {
            airlineFlightVLV.setVisibility(View.GONE);
            airlineFlightTV.setVisibility(View.GONE);
            terminalVLV.setVisibility(View.GONE);
            terminalTV.setVisibility(View.GONE);
        }
        // Redraws even when only visibilities changed.
        invalidate();
    }

    /**
     * Applies one color to both text rows; the markers keep their white paint.
     */
    public void setTextColor(int color) {
        terminalTV.setTextColor(color);
        airlineFlightTV.setTextColor(color);
    }
}
