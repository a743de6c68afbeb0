/*
 * A pickup-on row inflates its layout into itself and shows a free-text pickup instruction beside
 * a title label and an icon. setPickupOn switches between two looks: a filled value hides the
 * title, while an empty one clears the field, restores the example hint and shows the title again.
 * The current text is read back through getPickupOn.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class AddPickupOnMovingPanelView extends LinearLayout implements IReservationOptionChangeView {


    private TrTextView pickupOnTextView;
    private TrTextView pickupOnTitleTextView;

    public AddPickupOnMovingPanelView(Context context) {
        super(context);
        init();
    }

    public AddPickupOnMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.add_pickup_on_moving_panel_view, this);
        pickupOnTextView = (TrTextView) layout.findViewById(R.id.add_pickup_on_moving_panel_text);
        // This label stays in the field until setPickupOn replaces it.
        pickupOnTextView.setTrText("PICKUP ON : ");
        pickupOnTitleTextView = (TrTextView) layout.findViewById(R.id.add_pickup_on_moving_panel_title);
        ImageView pickupOnIcon = (ImageView) layout.findViewById(R.id.add_pickup_on_moving_panel_icon);
        // This uses the same recolored icon asset as the comment row.
        pickupOnIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "comments_icon.png"));
        pickupOnTextView.setTrHint("e.g. main entrance or by the coffee shop");
        pickupOnTextView.setTextColor(Color.BLACK);
        pickupOnTextView.setAlpha(1);
    }

    /**
     * Example: setPickupOn("Gate 3") shows "Gate 3" and hides the title. Then setPickupOn(null) or
     * setPickupOn("") empties the field, puts the hint back and makes the title visible.
     */
    public void setPickupOn(String pickupOn) {
        if (!StringUtils.isNullOrEmpty(pickupOn)) {
            pickupOnTextView.setTrText(pickupOn);
            pickupOnTitleTextView.setVisibility(GONE);
        } else {
            pickupOnTextView.setTrText("");
            pickupOnTextView.setTrHint("e.g. main entrance or by the coffee shop");
            pickupOnTitleTextView.setVisibility(VISIBLE);
        }
    }


    /**
     * Returns the displayed text, which is "" after an empty setPickupOn.
     */
    public String getPickupOn() {
        return pickupOnTextView.getText().toString();
    }

    /**
     * This tags the row as pickup instructions in the reservation summary.
     */
    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.PICKUP_ON_INSTRUCTIONS;
    }
}
