/*
 * Defines what a map target marker exposes: an ETA, its Android visibility, a ViewState for the
 * point being set (pickup, dropoff, stop or address search), and listeners for taps and state
 * changes. Each ViewState carries a label, a short code, a prompt message, and flags for showing
 * the ETA and the full view. The two no-op listeners serve as defaults, so implementations can
 * always store a non-null listener.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.view.View;

public interface IMapTargetView
{

	public enum ViewState
	{
		PU("Pick up", "PU", "Set Pickup", true, true),
		DO("Drop off", "DO", "Set Dropoff", false, true),
		ST("Stop", "ST", "Set Stop", false, true),
		/**
		 * Its description and message are empty, so a view that draws the message shows no text in
		 * this state.
		 */
		ADDRESS_SEARCH("", "AS", "", false, false);


		private String description;
		private String showCode;
		private String message;
		private boolean showEta;
		private boolean showFullView;


		private ViewState(String description, String showCode, String message, boolean showEta, boolean showFullView)
		{
			this.description = description;
			this.showCode = showCode;
			this.message = message;
			this.showEta = showEta;
			this.showFullView = showFullView;
		}


		public String getDescription()
		{
			return description;
		}


		public String getShowCode()
		{
			return showCode;
		}


		public String getMessage()
		{
			return message;
		}

		public boolean isShowEta()
		{
			return showEta;
		}

		public boolean isShowFullView() {
			return showFullView;
		}
	}

	public interface TouchListener
	{

		void onTouch(IMapTargetView v, ViewState state);
	}

	public interface TargetViewStateListener
	{

		void onViewStateChanged(ViewState oldState, ViewState newState);
	}

	static final TouchListener EMPTY_TOUCH_LISTENER = new TouchListener()
	{

		@Override
		public void onTouch(IMapTargetView v, ViewState state) {}
	};

	static final TargetViewStateListener EMPTY_TARGET_VIEW_STATE_LISTENER = new TargetViewStateListener()
	{

		@Override
		public void onViewStateChanged(ViewState oldState, ViewState newState){}
	};


	/**
	 * Takes minutes; each implementation decides how the value becomes display text.
	 */
	public void setEta(int eta);


	public int getEta();


	public int getVisibility();


	public void setVisibility(int visibility);


	public void setViewState(ViewState state);


	public ViewState getViewState();


	public void setTouchListener(TouchListener listener);


	public void setTargetViewStateListener(TargetViewStateListener listener);


	public View getView();
}
