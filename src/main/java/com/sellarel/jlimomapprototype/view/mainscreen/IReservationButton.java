/*
 * Contract for a button that reports which reservation type it stands for, now or later, and
 * passes taps to a listener.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

public interface IReservationButton
{

	public enum ReservationButtonType
	{
		NOW, LATER
	}

	public interface TouchListener
	{

		void onTouch(IReservationButton b);
	}


	public ReservationButtonType getType();


	public void setTouchListener(TouchListener listener);
}
