/*
 * Exposes the reservation summary item type that an implementing view is tied to.
 */
package com.sellarel.jlimomapprototype.view;

import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;

public interface IReservationOptionChangeView {

	public ReservationSummaryItemType getReservationType();
}
