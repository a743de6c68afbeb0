/*
 * Builds the fixed catalogue of reservation options a rider can pick. Each option is a
 * ReservationSettingDetails carrying its code, label, description, value type, allowed values and
 * a priority. The static factory is the only way in, and each call creates new detail objects, so
 * icons are loaded again and no chosen value is shared between callers.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import android.content.Context;

import com.sellarel.ws.obj.Ws_Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReservationSetting {
	private ReservationSetting() {}
	
	public static List<ReservationSettingDetails> getAvailableSettings(Context context) {
		List<ReservationSettingDetails> list = new ArrayList<>();
		// Passenger choices run 1 to 12 with no zero, unlike the other integer settings, so this
		// list cannot offer zero passengers.
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.PASSANGERS, "Passengers", "Passengers count",
				Ws_Value.ValueType.INTEGER,
				new ArrayList<>(Arrays.asList(
						Ws_Value.fromInt(1), Ws_Value.fromInt(2), Ws_Value.fromInt(3), Ws_Value.fromInt(4), Ws_Value.fromInt(5),
						Ws_Value.fromInt(6), Ws_Value.fromInt(7), Ws_Value.fromInt(8), Ws_Value.fromInt(9), Ws_Value.fromInt(10),
						Ws_Value.fromInt(11), Ws_Value.fromInt(12)
				)), 0));
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.LUGGAGE, "Luggage", "Luggage places",
				Ws_Value.ValueType.INTEGER, new ArrayList<>(Arrays.asList(
						Ws_Value.fromInt(0), Ws_Value.fromInt(1), Ws_Value.fromInt(2), Ws_Value.fromInt(3)
				)), 1));
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.WHEELCHAIR, "Wheelchair", "Wheelchair accesseble",
				Ws_Value.ValueType.INTEGER, new ArrayList<>(Arrays.asList(
						Ws_Value.fromInt(0), Ws_Value.fromInt(1), Ws_Value.fromInt(2)
				)), 3));
		// Boolean settings get an empty value list; their on or off state is held in the value set
		// later, not chosen from this list.
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.WIFI, "WIFI", "WiFi in car",
				Ws_Value.ValueType.BOOLEAN, new ArrayList<>(), 3));
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.BABYSEAT, "Babyseat", "Babyseat accesseble",
				Ws_Value.ValueType.INTEGER, new ArrayList<>(Arrays.asList(
						Ws_Value.fromInt(0), Ws_Value.fromInt(1), Ws_Value.fromInt(2)
				)), 2));
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.WATER, "Water", "Water in car",
				Ws_Value.ValueType.BOOLEAN, new ArrayList<>(), 4));
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.FLOWERS, "Flowers", "Flowers in car",
				Ws_Value.ValueType.BOOLEAN, new ArrayList<>(), 4));
		// Pet weights jump from 0 straight to 20, then rise by 10 up to 90, nine choices in all.
		list.add(new ReservationSettingDetails(context, ReservationSettingCode.PETS, "Pets", "Pets weight(lb)",
				Ws_Value.ValueType.INTEGER, new ArrayList<>(Arrays.asList(
						Ws_Value.fromInt(0), Ws_Value.fromInt(20), Ws_Value.fromInt(30), Ws_Value.fromInt(40), Ws_Value.fromInt(50),
						Ws_Value.fromInt(60), Ws_Value.fromInt(70), Ws_Value.fromInt(80), Ws_Value.fromInt(90)
				)), 4));
		// The list keeps insertion order, which differs from priority order, and priorities
		// repeat, so sorting by priority alone leaves ties: WHEELCHAIR and WIFI share 3, and
		// WATER, FLOWERS and PETS share 4.
		return list;
	}
}
