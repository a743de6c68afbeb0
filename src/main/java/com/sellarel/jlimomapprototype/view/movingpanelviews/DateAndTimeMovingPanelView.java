/*
 * Shows a reservation's pickup time in a panel. With no date set it shows a red "Now"; with a date
 * on the current day it shows a single time line; otherwise it shows separate date and time lines.
 * setDate stores the date and redraws at once through updateView, which sets the visibility of the
 * three text views and the "Later" container. The container is hidden when the init parameters say
 * ASAP jobs only, and also for any date on another day.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.TimeUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.Date;

public class DateAndTimeMovingPanelView extends RelativeLayout implements IReservationOptionChangeView {

    public enum IconType {
        CALENDAR,
        CLOCK
    }

    /**
     * Null means the reservation is for now, and updateView shows the "Now" state for it.
     */
    private Date date = null;
    private ImageView leftIcon;
    private TrTextView dateTextView;
    private TrTextView timeTextView;
    private TrTextView singleLineTimeTextView;
    private ImageView laterIcon;
    private TrTextView laterTextView;
    /**
     * updateView shows this in red whenever date is null.
     */
    private static final String NOW_SET_UP_TIME_STRING = "Now";
    private RelativeLayout laterConainer;

    /**
     * Marks this panel as the TIME summary item, so code that works through
     * IReservationOptionChangeView can tell which reservation option it edits.
     */
    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.TIME;
    }

    public DateAndTimeMovingPanelView(Context context) {
        super(context);
        init();
    }

    public DateAndTimeMovingPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this. It inflates the layout into this view and looks up the child
     * views it later toggles.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.time_or_date_moving_panel_view, this);

        leftIcon = (ImageView) contentView.findViewById(R.id.left_icon_time_or_date_moving_panel_view);
        leftIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "clock_icon.png"));

        timeTextView = (TrTextView) contentView.findViewById(R.id.double_time_text_moving_panel_view);
        // All three text lines are drawn in black at 54% opacity. The two-line date and time pair
        // starts hidden, and only a setDate call with a date on another day shows it.
        timeTextView.setAlpha(0.54f);
        timeTextView.setVisibility(GONE);
        timeTextView.setTextColor(Color.BLACK);

        dateTextView = (TrTextView) contentView.findViewById(R.id.double_date_text_moving_panel);
        dateTextView.setAlpha(0.54f);
        dateTextView.setTextColor(Color.BLACK);
        dateTextView.setVisibility(GONE);

        singleLineTimeTextView = (TrTextView) contentView.findViewById(R.id.single_text_moving_panel_view);
        singleLineTimeTextView.setAlpha(0.54f);

        // laterConainer must be found before setDate(null) below, because updateView sets its
        // visibility and would otherwise reach a null field.
        laterConainer = (RelativeLayout) contentView.findViewById(R.id.date_time_view_later_container);

        laterIcon = (ImageView) contentView.findViewById(R.id.date_time_view_later_icon);
        laterIcon.setImageBitmap(IconUtils.loadIcon(getContext(), "cal_icon.png"));
        // Puts the panel in the "Now" state. This runs before laterTextView is looked up, which
        // works because updateView never touches that view.
        setDate(null);

        laterTextView = (TrTextView) contentView.findViewById(R.id.date_time_view_later_text);
        laterTextView.setTrText("Later");


        // Applies the same ASAP-only check that setDate(null) just ran, hiding the Later option
        // when only ASAP jobs are allowed.
        laterConainer.setVisibility(AppState.getInitParameters(getContext()).isASAPJobsOnly() ? GONE : VISIBLE);
    }

    public void setDate(Date date) {
        this.date = date;
        updateView();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Each branch sets the visibility of every text view, so no earlier state carries over. For
     * example, going from a next-day date back to null hides the date and time pair and shows the
     * single line again.
     */
    private void updateView() {
        if (date == null) {
            singleLineTimeTextView.setVisibility(VISIBLE);
            singleLineTimeTextView.setTextColor(Color.RED);
            singleLineTimeTextView.setTrText(NOW_SET_UP_TIME_STRING);

            timeTextView.setVisibility(GONE);
            dateTextView.setVisibility(GONE);
            laterConainer.setVisibility(AppState.getInitParameters(getContext()).isASAPJobsOnly() ? GONE : VISIBLE);
            return;
        }
        else {
            singleLineTimeTextView.setTextColor(Color.BLACK);
            // A zero day difference from now picks the one-line layout with only the time. Any
            // other value, earlier or later, uses the two-line date plus time layout.
            if (TimeUtils.getDayDiff(new Date(), date) == 0) {
                singleLineTimeTextView.setVisibility(VISIBLE);
                timeTextView.setVisibility(GONE);
                dateTextView.setVisibility(GONE);
                laterConainer.setVisibility(AppState.getInitParameters(getContext()).isASAPJobsOnly() ? GONE : VISIBLE);
                singleLineTimeTextView.setTrText(StringUtils.date2StringTime(getContext(), date));
            }
            else {
                dateTextView.setVisibility(VISIBLE);
                timeTextView.setVisibility(VISIBLE);
                // For other days Later is hidden whatever the ASAP-only setting is.
                laterConainer.setVisibility(GONE);
                singleLineTimeTextView.setVisibility(GONE);
                dateTextView.setTrText(StringUtils.date2StringDateLongVersion(getContext(), date));
                timeTextView.setTrText(StringUtils.date2StringTime(getContext(), date));
            }
        }

    }

}
