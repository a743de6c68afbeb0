/*
 * Holds the ETA label, the view state and the two listeners that map target views share, and
 * leaves drawing to subclasses. setEta turns minutes into the text that subclasses read through
 * getEtaStr, then requests a redraw. setViewState passes the old and new states to the state
 * listener. A null listener is replaced by the interface's no-op listener, so callbacks never need
 * null checks.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbstractMapTargetView extends View implements IMapTargetView
{

	private String eta = "-";
	private ViewState state = ViewState.PU;
	private TouchListener listener = EMPTY_TOUCH_LISTENER;
	private TargetViewStateListener targetViewStateListener = EMPTY_TARGET_VIEW_STATE_LISTENER;


	public AbstractMapTargetView(Context context)
	{
		super(context);
	}


	public AbstractMapTargetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public AbstractMapTargetView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Examples: -3 gives "-", 0 gives "1", 45 gives "45", 60 gives "60", and 61 gives "NA".
	 */
	@Override
	public void setEta(int etaMinutes)
	{
		if(etaMinutes < 0) {
			eta = "-";
		} // end if
		else if(etaMinutes == 0) {
			eta = "1";
		} // end if
		else if(etaMinutes > 60) {
			eta = "NA";
		} // end if
		else {
			eta = String.valueOf(etaMinutes);
		} // end else

		invalidate();
	}

	/**
	 * Parses the label back: "-" and "NA" fail to parse and return -1, and an input of 0 minutes
	 * reads back as 1.
	 */
	@Override
	public int getEta()
	{
		try {
			return eta != null ? Integer.valueOf(eta) : -1;
		} // end try
		catch(Exception e) {
			return -1;
		} // end catch
	}


	@Override
	public ViewState getViewState()
	{
		return state;
	}


	/**
	 * The listener fires on every call, even when the new state equals the old one.
	 */
	@Override
	public void setViewState(ViewState state)
	{
		ViewState oldState = this.state;
		this.state = state;
		targetViewStateListener.onViewStateChanged(oldState, state);
	}


	@Override
	public void setTouchListener(TouchListener listener)
	{
		this.listener = listener == null ? EMPTY_TOUCH_LISTENER : listener;
	}


	protected TouchListener getTouchListener()
	{
		return listener;
	}


	@Override
	public void setTargetViewStateListener(TargetViewStateListener listener)
	{
		targetViewStateListener = listener == null ? EMPTY_TARGET_VIEW_STATE_LISTENER : listener;
	}


	protected TargetViewStateListener getTargetViewStateListener()
	{
		return targetViewStateListener;
	}

	protected String getEtaStr() {
		return eta;
	}


	@Override
	public View getView()
	{
		return this;
	}
}
