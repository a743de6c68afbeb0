/*
 * Shows a row with an address icon, an airport icon and a text label. Taps on the address icon or
 * the label go to the listener's address-search method, and taps on the airport icon go to its
 * airport-search method. setProgressVisible swaps in a fixed placeholder text while a search runs
 * and restores the earlier text when hidden.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.Logger;

public class ProgressTextView extends RelativeLayout{
    private IconView iconView;
    private IconView airportIconView;
	private TrTextView textTV;

    /**
     * Never null: the setter substitutes the no-op EMPTY_CALLBACK for null.
     */
    private ProgressTextViewListener callback = EMPTY_CALLBACK;

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ProgressTextView(Context context) {
        super(context);
        init();
    }

    public interface ProgressTextViewListener {
        void onAddressSearchClicked();
        void onAirportSearchClicked();
    }

    private static final ProgressTextViewListener EMPTY_CALLBACK = new SimpleProgressTextViewListener();
    private static class SimpleProgressTextViewListener implements ProgressTextViewListener {

        @Override
        public void onAddressSearchClicked() {

        }

        @Override
        public void onAirportSearchClicked() {

        }
    }

    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == null) {
                return;
            }

            // Compares by identity against the three child views that init registered this
            // listener on.
            if(v == iconView || v == textTV) {
                callback.onAddressSearchClicked();
            } else if(v == airportIconView) {
                callback.onAirportSearchClicked();
            }

        }
    };

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.progress_text_view_layout, this);

        iconView = (IconView) view.findViewById(R.id.ptv_icon);
        iconView.setOnClickListener(viewOnClickListener);

        airportIconView = (IconView) view.findViewById(R.id.ptv_airport_icon);
        airportIconView.setOnClickListener(viewOnClickListener);

        textTV = (TrTextView) view.findViewById(R.id.ptv_text);
        textTV.setOnClickListener(viewOnClickListener);
    }

    public void setText(String text)
    {
    	textTV.setTrText(text);
    }
    
    /**
     * Label text saved when progress was last shown, so it can be put back when progress is
     * hidden.
     */
    private String prevText;

    
    public void setProgressVisible(boolean visible) 
    {
    	if (visible) {
    		Logger.print("SRCH", "SRCH");
    		// Saved before the placeholder overwrites it.
    		prevText = textTV.getText().toString(); 
    		textTV.setTrText("Looking for address");
    	} else {
    		// Restores only while the placeholder is still showing, so text set through setText
    		// during the search is kept.
    		if (textTV.getText().toString().equals("Looking for address")) {
    		textTV.setTrText(prevText);
    		}
    	}
    }

    public void setIcon(Bitmap icon) {
        this.iconView.setIcon(icon);
    }

    public void setAirportIcon(Bitmap icon) {
        this.airportIconView.setIcon(icon);
    }

    public void setProgressTextViewListener(ProgressTextViewListener listener) {
        this.callback = listener != null? listener: EMPTY_CALLBACK;
    }
}
