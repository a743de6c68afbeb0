/*
 * Converts paths of map coordinates to and from the encoded polyline text format at five-decimal
 * precision. encode stores each point as its difference from the previous point, zigzag-maps the
 * sign and writes 5-bit groups as printable characters. decode reverses those steps and rounds
 * each coordinate to five decimal places.
 */
package com.sellarel.jlimomapprototype.utils;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PolylineEncoder {

    private static StringBuffer encodeSignedNumber(int num) {
        // Zigzag mapping moves the sign into the lowest bit: 3 becomes 6, and -1 becomes -2 and
        // then ~(-2) = 1.
        int sgn_num = num << 1;
        if (num < 0) {
            sgn_num = ~(sgn_num);
        }
        return encodeNumber(sgn_num);
    }

    private static StringBuffer encodeNumber(int num) {

        StringBuffer encodeString = new StringBuffer();

        // The low 5 bits are written first, and 0x20 marks that more groups follow. Adding 63
        // keeps the characters printable, so 6 is written as (char) 69, 'E'.
        while (num >= 0x20) {
            encodeString.append((char) ((0x20 | (num & 0x1f)) + 63));
            num >>= 5;
        }
        encodeString.append((char) (num + 63));

        return encodeString;

    }

    public static String encode(Collection<LatLng> path) {

        long lastLat = 0;
        long lastLng = 0;

        StringBuffer result = new StringBuffer();

        for (LatLng point : path) {

            // The cast truncates toward zero, so 12.345678 becomes 1234567.
            long lat = (long) (point.latitude * 1e5);
            long lng = (long) (point.longitude * 1e5);

            // Deltas from the previous point, starting from 0,0, keep the numbers small for nearby
            // points.
            long dLat = lat - lastLat;
            long dLng = lng - lastLng;

            result.append(encodeSignedNumber((int) dLat));
            result.append(encodeSignedNumber((int) dLng));

            lastLat = lat;
            lastLng = lng;

        }
        return result.toString();
    }

    public static List<LatLng> decode(String mEncodedPoints) {

        int len = mEncodedPoints.length();
        int index = 0;
        List<LatLng> polygon = new ArrayList<>();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int shift = 0;
            int result = 0;
            while (true) {
                int b = mEncodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                // A group below 0x20 has no continuation bit and ends the value; a string that
                // ends in the middle of a value makes charAt throw.
                if (b < 0x20) {
                    break;
                }
            }
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            shift = 0;
            result = 0;
            while (true) {
                int b = mEncodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20) {
                    break;
                }
            }
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            polygon.add(new LatLng(round(lat / 1e5, 5), round(lng / 1e5, 5)));
        }
        return polygon;
    }


    public static double round(double value, int places) {
        // The BigDecimal holds the exact binary value of the double, and HALF_UP is applied to
        // that value, so 1.234567 at 5 places gives 1.23457.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
