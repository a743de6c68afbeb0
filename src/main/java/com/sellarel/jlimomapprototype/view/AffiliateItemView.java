/*
 * Shows one affiliate row: the name, an Active or Inactive label, and either an icon or a coloured
 * placeholder with the name's first character. setAffName fills both the name and the placeholder
 * letter, setPlaceholderColor picks the placeholder colour from a fixed palette, and setAffIcon
 * swaps the placeholder for the icon when it gets a bitmap. setChecked stores the flag and plays a
 * short background flash on every call.
 */
package com.sellarel.jlimomapprototype.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;

public class AffiliateItemView extends RelativeLayout {

    /**
     * Palette of eleven colour resources, which setPlaceholderColor cycles through by position.
     */
    private static final int[] colorArray = new int[]{R.color.material_blue_400, R.color.material_red_300, R.color.material_brown_100, R.color.material_blue_500, R.color.material_blue_100,
            R.color.material_deep_purple_400, R.color.material_deep_purple_300, R.color.material_blue_grey_400, R.color.material_light_green_A200,
            R.color.material_light_green_500, R.color.material_indigo_A400};

    private TrTextView affName;
    private TrTextView state;
    /**
     * Changed only through setChecked and read through isChecked.
     */
    boolean isChecked;
    private RelativeLayout rootView;
    private IconView affIconView;
    /** Placeholder shown until an affiliate icon is set. */
    private RelativeLayout placeholderLayout;
    private TextView plaholderTV;
    private String placeholderText;

    public AffiliateItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) layoutInflater.inflate(R.layout.list_item_affiliate, this);
        affName = (TrTextView) rootView.findViewById(R.id.tvAffiliateName);
        state = (TrTextView) rootView.findViewById(R.id.tvState);
        affIconView = (IconView) rootView.findViewById(R.id.aff_icon_view);
        plaholderTV = (TextView) rootView.findViewById(R.id.place_holder_aff_tv);
        placeholderLayout = (RelativeLayout) rootView.findViewById(R.id.icon_aff_placeholder);
    }

    /**
     * The position wraps modulo the palette size; for example, position 13 picks index 2.
     */
    public void setPlaceholderColor(int position){
       if(getContext()!=null){
           placeholderLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorArray[position % colorArray.length]));
       }
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Both states flash the row the same way: white to F5F5F5 over 200 ms, then, after a 200 ms
     * delay as the first one ends, FAFAFA back to white. Only the label text and its colour
     * differ.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        if (isChecked) {
            animateColorChange("#ffffff", "#F5F5F5", (View) findViewById(R.id.list_item_affiliate)).start();
            state.setTrText("Active");
            state.setTextColor(getContext().getResources().getColor(R.color.material_green_500));
            ValueAnimator valueAnimator = animateColorChange("#FAFAFA", "#ffffff", (View) findViewById(R.id.list_item_affiliate));
            valueAnimator.setStartDelay(200);
            valueAnimator.start();
        } else {
            animateColorChange("#ffffff", "#F5F5F5", (View) findViewById(R.id.list_item_affiliate)).start();
            state.setTrText("Inactive");
            state.setTextColor(getContext().getResources().getColor(R.color.material_red_500));
            ValueAnimator valueAnimator = animateColorChange("#FAFAFA", "#ffffff", (View) findViewById(R.id.list_item_affiliate));
            valueAnimator.setStartDelay(200);
            valueAnimator.start();
        }
    }

    public String getAffName() {
        return (String) affName.getText();
    }

    /**
     * A null bitmap leaves the placeholder showing and the icon view as it was.
     */
    public void setAffIcon(Bitmap bitmap) {
        if(bitmap!=null) {
            affIconView.setVisibility(VISIBLE);
            affIconView.setIcon(bitmap);
            placeholderLayout.setVisibility(GONE);
        }
    }

    /**
     * Null leaves both texts unchanged; otherwise the first character becomes the placeholder
     * letter.
     */
    public void setAffName(String affName) {
        if (affName != null) {
            plaholderTV.setText(affName.substring(0, 1));
            this.affName.setTrText(affName);
        }
    }

    /**
     * Builds an unstarted 200 ms animator that interpolates the ARGB channels between the two
     * parsed colours and paints each step onto the view's background. It returns unstarted so
     * callers can add a start delay first.
     */
    private ValueAnimator animateColorChange(String from, String to, View view) {
        ValueAnimator valueAnimator = new ValueAnimator();
        int colorFrom = Color.parseColor(from);
        int colorTo = Color.parseColor(to);
        valueAnimator.setIntValues(colorFrom, colorTo);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(200);
        return valueAnimator;
    }
}
