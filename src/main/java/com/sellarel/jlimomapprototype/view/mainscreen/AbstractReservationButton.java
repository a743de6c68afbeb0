/*
 * Base for reservation buttons that turns a tap inside the view into one TouchListener call that
 * passes the button itself. A down event inside the bounds is consumed, so the view keeps
 * receiving that gesture's later events. The listener fires only if the up event also lands
 * inside.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class AbstractReservationButton extends View implements IReservationButton
{

	private static final TouchListener EMPTY_TOUCH_LISTENER = new TouchListener()
	{

		@Override
		public void onTouch(IReservationButton b) {}
	};

	private TouchListener listener = EMPTY_TOUCH_LISTENER;


	public AbstractReservationButton(Context context)
	{
		super(context);
	}


	public AbstractReservationButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public AbstractReservationButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	@Override
	public void setTouchListener(TouchListener listener)
	{
		this.listener = listener == null ? EMPTY_TOUCH_LISTENER : listener;
	}


	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int w = getWidth();
		int h = getHeight();
		switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A view that has not been measured yet, with zero width or height, never consumes
				// the event.
				if(w == 0 || h == 0) {
					break;
				}
				int x = (int)e.getX();
				int y = (int)e.getY();
				// Bounds are strict, so a touch exactly on an edge (x == 0 or x == w) falls
				// through to the default View handling.
				if(x > 0 && x < w && y > 0 && y < h) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if(w == 0 || h == 0) {
					break;
				}
				x = (int)e.getX();
				y = (int)e.getY();
				if(x > 0 && x < w && y > 0 && y < h) {
					listener.onTouch(this);
					return true;
				}
				break;
		}

		return super.onTouchEvent(e);
	}
}
