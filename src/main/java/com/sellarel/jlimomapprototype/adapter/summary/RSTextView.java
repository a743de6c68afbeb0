/*
 * Shows two lines of text with an optional delete icon beside them, and reports icon taps to a
 * callback. Callers attach an identifying object to the icon with setStopButtonTag, and a tap
 * passes that object back through ActionCallback; the default callback ignores it.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class RSTextView extends RelativeLayout {

    /**
     * Receives the object set with setStopButtonTag, or null if none was set.
     */
    public interface ActionCallback {
        void onStopButton(Object tag);
    }

    public static class SimpleActionCallback implements ActionCallback {

        @Override
        public void onStopButton(Object tag) {

        }
    }

    /**
     * Stateless no-op default, shared by every instance, so the click handler never needs a null
     * check.
     */
    private static final ActionCallback DEFAULT_ACTION_CALLBACK = new SimpleActionCallback();

    private IconView stopIV;
    private TrRobotoTextView line1TV;
    private TrRobotoTextView line2TV;

    private ActionCallback callback = DEFAULT_ACTION_CALLBACK;

    public RSTextView(Context context) {
        super(context);
        init();
    }

    public RSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout top = (RelativeLayout) mInflater.inflate(R.layout.rs_text_layout, this);

        line1TV = (TrRobotoTextView) top.findViewById(R.id.rs_line1_tv);
        line2TV = (TrRobotoTextView) top.findViewById(R.id.rs_line2_tv);
        stopIV = (IconView) top.findViewById(R.id.rs_delete_button);
        stopIV.setIcon(IconUtils.loadIcon(getContext(), "rs_delete_stop.png"));
        stopIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, so the most recently set tag is the one reported.
                callback.onStopButton(v.getTag());
            }
        });
    }

    public void setLine1Text(String text) {
        line1TV.setTrText(text);
    }

    public void setLine2Text(String text) {
        line2TV.setTrText(text);
    }

    /**
     * Takes a View visibility constant, such as VISIBLE, INVISIBLE or GONE, as is.
     */
    public void setLine2Visibility(int visible) {
        line2TV.setVisibility(visible);
    }

    /**
     * The style index is passed straight to RobotoTypefaceManager.
     */
    public void setLine1Typeface(int typefaceStyle) {
        line1TV.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), typefaceStyle));
    }

    /**
     * Hiding uses GONE, so the icon also gives up its layout space.
     */
    public void setStopButtonVisible(boolean visible) {
        if ( visible )
            stopIV.setVisibility(VISIBLE);
        else
            stopIV.setVisibility(GONE);
    }

    public void setStopButtonTag(Object tag) {
        stopIV.setTag(tag);
    }

    /**
     * A null argument restores the no-op default.
     */
    public void setActionCallback(ActionCallback callback) {
        if ( callback == null ) {
            this.callback = DEFAULT_ACTION_CALLBACK;
        } else {
            this.callback = callback;
        }
    }

    public void setLine1TextColor(int color) {
        if (line1TV != null) {
            line1TV.setTextColor(color);
        }
    }

    public void setLine2TextColor(int color) {
        if (line2TV != null) {
            line2TV.setTextColor(color);
        }
    }
}
