/*
 * Compound view that inflates its layout into itself and hands text, text size, color, corner
 * drawing and click handling to the one CornerMarkButton in that layout. Every constructor runs
 * init, so the button is found and given its typeface before any setter can reach it.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;

public class RSTimeView extends RelativeLayout{

    private com.sellarel.jlimomapprototype.view.CornerMarkButton button;

    public RSTimeView(Context context) {
        super(context);
        init();
    }

    public RSTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public RSTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        // Inflating with this view as root attaches the layout's children to it and returns the
        // root, so the cast holds because this class is a RelativeLayout.
        RelativeLayout view = (RelativeLayout) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.rs_time_layout, this);
        // The cast needs the view with id rs_time_btn to be a CornerMarkButton; if the id is
        // missing, findViewById gives null and the typeface call below throws.
        button = (com.sellarel.jlimomapprototype.view.CornerMarkButton) view.findViewById(R.id.rs_time_btn);

        button.setTypeface(RobotoTypefaceManager.obtainTypeface(this.getContext(), 4));
    }
    public void setTimeViewText(String text){
        button.setTrText(text);
    }

    public void setTimeViewTextSize(int size){
        button.setTextSize(size);
    }

    public void setBtnOnClickListener(View.OnClickListener onClickListener){
        button.setOnClickListener(onClickListener);
    }

    public void setTextColor(int color){
        button.setTextColor(color);
    }

    public void setDrawCorner(boolean drawCorner){
        button.setDrawCorner(drawCorner);
    }

}
