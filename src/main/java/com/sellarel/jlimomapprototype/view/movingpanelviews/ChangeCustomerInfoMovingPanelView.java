/*
 * A customer-info change row inflates its layout into itself and loads one icon, scaled to a 30 dp
 * square and fitted by height, into its icon view.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.IconView;

public class ChangeCustomerInfoMovingPanelView extends RelativeLayout {
    /**
     * This size in dp is converted to pixels for both the width and the height of the icon.
     */
    private int ICON_SIZE_IN_DP = 30;
    private IconView changeCustInfoIcon;

    public ChangeCustomerInfoMovingPanelView(Context context) {
        super(context);
        init();
    }

    public ChangeCustomerInfoMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.change_cust_info_moving_panel_view, this);
        changeCustInfoIcon = (IconView) layout.findViewById(R.id.change_cust_info_moving_panel_view_icon);

        // Width and height use the same converted value, and BY_HEIGHT makes the height the value
        // the image is scaled to.
        changeCustInfoIcon.setIcon(IconUtils.loadIcon(getContext(), "ic_change_cust_info.png",
                (int) DisplayUtils.dp2pixel(getContext(), ICON_SIZE_IN_DP),
                (int) DisplayUtils.dp2pixel(getContext(), ICON_SIZE_IN_DP),
                IconUtils.ScaleMode.BY_HEIGHT));
    }
}
