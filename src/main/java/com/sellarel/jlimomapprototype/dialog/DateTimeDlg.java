/*
 * Shows a date-and-time picker dialog built from four wheels: a day list, a 12-hour hour, a
 * two-digit minute and AM/PM. The constructor builds the day adapter, which fills the shared
 * static dateMap, and then init inflates the layout and wires the listeners. show stores the
 * callback and the starting date, trims both stored dates to the whole minute and opens the
 * dialog; the show listener then moves the wheels and attaches the scroll listener. When every
 * wheel has stopped, getDateFromControl rebuilds a Date from the wheels and a warning is shown or
 * hidden. The OK button or a quick-pick shortcut delivers the result through Callback.onOk and
 * dismisses the dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.TimeUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateTimeDlg {
    /**
     * Log tag passed to Logger.print in getDateFromControl.
     */
    public static final String      TAG = DateTimeDlg.class.getCanonicalName();

    private final Context context;

    private Dialog dialog;
    private DayArrayAdapter dayArrayAdapter;
    private Callback callback;
    private TrButton okBtn;
    private TrTextView msgTV;
    private WheelView hours;
    private WheelView mins;
    private WheelView ampm;
    private WheelView day;
    private TrRobotoTextView previewTrTextView;
    /**
     * Base date for the wheels: show and the quick picks replace it, and getDateFromControl copies
     * every field from it except the date, hour and minute.
     */
    private Date lastSelectedDtm = new Date();
    /**
     * Lower bound for a valid selection. It is created with the object and show only trims it to
     * the whole minute. Earlier selections are refused by OK and bring up the warning text.
     */
    private Date currentDtm      = new Date();
    /**
     * Holds the time this object was created and is only read afterwards. It is the reference for
     * the quick-pick offsets, the day-wheel index and the isNow test.
     */
    private Calendar curCalendar        = Calendar.getInstance(Locale.US);
    /**
     * Set by show. When true and the chosen minute equals curCalendar's, OK asks for confirmation
     * first.
     */
    private boolean                 forLater             = false;
    /**
     * Posts the delayed warning-visibility changes and the automatic OK click made by the quick
     * picks.
     */
    private Handler                 handler              = new Handler();
    /**
     * Static scratch calendar shared by every instance. onClick writes it, and the DayArrayAdapter
     * constructor reads it to decide how many days to list.
     */
    private static Calendar         calendar             = Calendar.getInstance(Locale.US);
    /**
     * Reused by each getDateFromControl call; getTime hands back a new Date, so callers never hold
     * this calendar.
     */
    private Calendar controlCalendar = Calendar.getInstance(Locale.US);
    /**
     * One flag per wheel, set when that wheel starts scrolling and cleared when it stops.
     * Validation waits until all four are false.
     */
    private boolean isDayScrolling = false;
    private boolean isHourScrolling = false;
    private boolean isMinScrolling = false;
    private boolean isAmpmScrolling = false;
    /**
     * Static map from day-wheel index to the midnight Date of that day, with index 0 as today. It
     * is cleared and rebuilt each time a DayArrayAdapter is constructed.
     */
    private static final SparseArray<Date>  dateMap              = new SparseArray<Date>();

    private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Synchronized on the listener object so the flag updates and the all-stopped test in
            // onScrollingFinished use a consistent set of flags.
            synchronized (this) {
                int id = wheel.getId();

                if (id == R.id.dt_wheel_day) {
                    isDayScrolling = true;
                } else if (id == R.id.dt_wheel_hour) {
                    isHourScrolling = true;
                } else if (id == R.id.dt_wheel_mins) {
                    isMinScrolling = true;
                } else if (id == R.id.dt_wheel_ampm) {
                    isAmpmScrolling = true;
                }
            }
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            boolean scrollingFinished;
            synchronized (this) {
                int id = wheel.getId();

                if (id == R.id.dt_wheel_day) {
                    isDayScrolling = false;
                } else if (id == R.id.dt_wheel_hour) {
                    isHourScrolling = false;
                } else if (id == R.id.dt_wheel_mins) {
                    isMinScrolling = false;
                } else if (id == R.id.dt_wheel_ampm) {
                    isAmpmScrolling = false;
                }

                // Have all wheels stopped?
                //noinspection PointlessBooleanExpression,ConstantConditions
                scrollingFinished = (
                        (isDayScrolling == false) &&
                                (isHourScrolling == false) &&
                                (isMinScrolling == false) &&
                                (isAmpmScrolling == false)
                );
            }

            // Only the last wheel to stop triggers the check. For example, if the day and hour
            // wheels spin together, the day stopping first does nothing and the hour stopping runs
            // the check.
            if (scrollingFinished) {
                Date calcDtm = getDateFromControl();

                // A time earlier than currentDtm shows the warning and a valid one hides it. Each
                // change is posted 100 ms later and only when the visibility actually has to
                // change.
                if (calcDtm.before(currentDtm)) {
                    if (msgTV.getVisibility() == View.GONE) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msgTV.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                } else {
                    if (msgTV.getVisibility() == View.VISIBLE) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msgTV.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                }
            }
        }
    };

    /**
     * Handles the OK button and the four quick-pick shortcuts (now, +30 min, +1 hr, +2 hr).
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.dt_dlg_ok_btn) {
                // Reading the wheels also refreshes the preview. A time in the past is refused
                // silently and the dialog stays open.
                final Date res = getDateFromControl();

                if (res.before(currentDtm)) {
                    return;
                }

                calendar.setTime(res);
                // isNow compares day of year, hour and minute against curCalendar, so seconds and
                // milliseconds are ignored.
                boolean isNow = calendar.get(Calendar.DAY_OF_YEAR) == curCalendar.get(Calendar.DAY_OF_YEAR) &&
                        calendar.get(Calendar.HOUR_OF_DAY) == curCalendar.get(Calendar.HOUR_OF_DAY) &&
                        calendar.get(Calendar.MINUTE) == curCalendar.get(Calendar.MINUTE);

                // A "for later" request that lands on the current minute needs a Yes from the
                // user. Yes delivers with now=true and dismisses; Cancel leaves this dialog open.
                if (isNow && forLater) {
                    QuestionYesNoDlg questionYesNoDlg = new QuestionYesNoDlg(getContext());
                    questionYesNoDlg.show("Warning", "You've intended to create ride for later, but selected current time. Are you sure?", new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            callback.onOk(res, true);

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    // Any other valid selection is delivered with its isNow value and the dialog
                    // is dismissed.
                    callback.onOk(res, isNow);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }
            } else if (id == R.id.dt_dlg_now_tv) {
                // The shortcuts offset the construction time in curCalendar, for example +30 min =
                // 1000*60*30 = 1,800,000 ms. The largest, 2 hr, is 7,200,000 ms and fits in an
                // int.
                lastSelectedDtm = new Date(curCalendar.getTimeInMillis());
            } else if (id == R.id.dt_dlg_30min_tv) {
                lastSelectedDtm = new Date(curCalendar.getTimeInMillis() + 1000 * 60 * 30);
            } else if (id == R.id.dt_dlg_1hr_tv) {
                lastSelectedDtm = new Date(curCalendar.getTimeInMillis() + 1000 * 60 * 60);
            } else if (id == R.id.dt_dlg_2hr_tv) {
                lastSelectedDtm = new Date(curCalendar.getTimeInMillis() + 1000 * 60 * 60 * 2);
            }

            // Reached by the quick picks and also by OK after it opens the confirmation dialog.
            // The wheels and preview are moved to lastSelectedDtm, with no animation.
            calendar.setTime(lastSelectedDtm);
            // Calendar.HOUR runs 0..11 while the hour adapter holds 1..12, hence the -1. For
            // example, 3 PM gives HOUR 3, index 2 ("3"), and AM_PM 1 ("PM").
            hours.setCurrentItem(calendar.get(Calendar.HOUR)     - 1, false);
            mins.setCurrentItem(calendar.get(Calendar.MINUTE), false);
            ampm.setCurrentItem(calendar.get(Calendar.AM_PM), false);
            // The day index is the day-of-year distance from curCalendar. For example, a quick
            // pick that crosses midnight gives index 1, the day after "Today".
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_YEAR) - curCalendar.get(Calendar.DAY_OF_YEAR), false);
            previewTrTextView.setTrText(getTimeForPreview(calendar));

            // Quick-pick shortcuts confirm the selection automatically
            if (id == R.id.dt_dlg_now_tv ||
                    id == R.id.dt_dlg_30min_tv ||
                    id == R.id.dt_dlg_1hr_tv ||
                    id == R.id.dt_dlg_2hr_tv) {
                // The automatic confirmation runs the same OK path 100 ms later, so the past-time
                // refusal and the forLater confirmation still apply.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClick(okBtn);
                    }
                }, 100);
            }
        }
    };

    /**
     * The adapter has to exist before init, which attaches it to the day wheel. Creating it also
     * rebuilds the static dateMap.
     */
    public DateTimeDlg(Context context) {
        this.context = context;

        dayArrayAdapter = new DayArrayAdapter(context);
        init();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Inflates the layout, configures the four wheels, wires the click listeners and builds an
     * untitled dialog. Wheel positions are set later, in the show listener.
     */
    private void init() {
        RelativeLayout dlgLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_date_time, null);
        msgTV = (TrTextView) dlgLayout.findViewById(R.id.dt_alert_msg_tv);
        hours = (WheelView) dlgLayout.findViewById(R.id.dt_wheel_hour);
        // Hour items are the numbers 1..12. Cyclic, so scrolling past 12 wraps to 1.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getContext(), 1, 12);
        // Set layout resources for item views
        hourAdapter.setItemResource(R.layout.wheel_text_item);
        hourAdapter.setItemTextResource(R.id.wheel_text_item_textview);
        hours.setViewAdapter(hourAdapter);
        hours.setCyclic(true);
        hours.setVisibleItems(10);
        previewTrTextView = (TrRobotoTextView) dlgLayout.findViewById(R.id.date_dime_preview);
        mins = (WheelView) dlgLayout.findViewById(R.id.dt_wheel_mins);
        // Minutes run from 0 to 59 and are zero-padded, for example 5 shows as "05".
        NumericWheelAdapter minutesAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");
        // Set layout resources for item views
        minutesAdapter.setItemResource(R.layout.wheel_text_item);
        minutesAdapter.setItemTextResource(R.id.wheel_text_item_textview);
        mins.setViewAdapter(minutesAdapter);
        mins.setCyclic(true);
        mins.setVisibleItems(10);
        ampm = (WheelView) dlgLayout.findViewById(R.id.dt_wheel_ampm);
        // Index 0 is AM and 1 is PM, matching Calendar.AM_PM. This wheel is not cyclic.
        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(getContext(), new String[] {"AM", "PM"});
        // Set layout resources for item views
        ampmAdapter.setItemResource(R.layout.wheel_text_item);
        ampmAdapter.setItemTextResource(R.id.wheel_text_item_textview);
        ampm.setViewAdapter(ampmAdapter);
        ampm.setVisibleItems(10);
        day = (WheelView) dlgLayout.findViewById(R.id.dt_wheel_day);
        day.setViewAdapter(dayArrayAdapter);
        day.setVisibleItems(10);
        okBtn = (TrButton) dlgLayout.findViewById(R.id.dt_dlg_ok_btn);
        okBtn.setOnClickListener(onClickListener);
        dlgLayout.findViewById(R.id.dt_dlg_now_tv).setOnClickListener(onClickListener);
        dlgLayout.findViewById(R.id.dt_dlg_30min_tv).setOnClickListener(onClickListener);
        dlgLayout.findViewById(R.id.dt_dlg_1hr_tv).setOnClickListener(onClickListener);
        dlgLayout.findViewById(R.id.dt_dlg_2hr_tv).setOnClickListener(onClickListener);
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dlgLayout);
        // The transparent window background leaves only the inflated layout's own look visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Calendar tmpCalendar = Calendar.getInstance();
        // At this point lastSelectedDtm is still the creation time, so the first preview shows
        // that.
        tmpCalendar.setTime(lastSelectedDtm);
        previewTrTextView.setTrText(getTimeForPreview(tmpCalendar));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // On every show, moves the wheels to the date passed to show, read with the device's
        // configured locale. The day index comes from TimeUtils.getDayDiff and is clamped to
        // 0..356 before use.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Calendar calendar = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
                calendar.setTime(lastSelectedDtm);
                hours.setCurrentItem(calendar.get(Calendar.HOUR) - 1);
                mins.setCurrentItem(calendar.get(Calendar.MINUTE));
                ampm.setCurrentItem(calendar.get(Calendar.AM_PM));
                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                int days = TimeUtils.getDayDiff(calendar.getTime(), now.getTime());
                day.setCurrentItem(Math.max(0, Math.min(356, days)));
                // The scroll listener is attached here, after the wheels have been positioned.
                hours.addScrollingListener(onWheelScrollListener);
                mins.addScrollingListener(onWheelScrollListener);
                ampm.addScrollingListener(onWheelScrollListener);
                day.addScrollingListener(onWheelScrollListener);
            }
        });
    }

    /**
     * Rebuilds the selected moment: it starts from lastSelectedDtm, overwrites the hour and minute
     * from the wheels, then copies year, month and day from the dateMap entry for the day index.
     * It also updates the preview as a side effect.
     */
    private Date getDateFromControl() {
        controlCalendar.setTime(lastSelectedDtm);

        // Convert the 12-hour wheel value plus AM/PM into a 24-hour value
        int h = hours.getCurrentItem() + 1
                + (ampm.getCurrentItem() == 1 && hours.getCurrentItem() + 1 != 12 ? 12 : 0)
                + (ampm.getCurrentItem() == 0 && hours.getCurrentItem() + 1 == 12 ? -12 : 0);
        // Examples of the formula above: index 11 with AM gives 12-12 = 0 (midnight), index 11
        // with PM gives 12 (noon), and index 2 with PM gives 3+12 = 15. A value of 24 is mapped to
        // 0.
        if (h == 24) h = 0;
        controlCalendar.set(Calendar.HOUR_OF_DAY,  h);
        controlCalendar.set(Calendar.MINUTE, mins.getCurrentItem());
        // The entry is midnight of the chosen day; only its year, month and day are used.
        Date date = dateMap.get(day.getCurrentItem());

        Calendar s = Calendar.getInstance();
        s.setTime(date);
        controlCalendar.set(Calendar.YEAR, s.get(Calendar.YEAR));
        controlCalendar.set(Calendar.MONTH, s.get(Calendar.MONTH));
        controlCalendar.set(Calendar.DAY_OF_MONTH, s.get(Calendar.DAY_OF_MONTH));
        Logger.print(TAG, "getDateFromControl : " + "currentDtm = " + lastSelectedDtm.toString() + ", calcDtm = " + controlCalendar.getTime().toString());
        previewTrTextView.setTrText(getTimeForPreview(controlCalendar));
        return controlCalendar.getTime();
    }

    /**
     * Preview text comes from StringUtils.date2StringFull for the given calendar's time.
     */
    private String getTimeForPreview(Calendar calendar) {
        return StringUtils.date2StringFull(getContext(), calendar.getTime());
    }

    /**
     * Same as the three-argument show with forLater false.
     */
    public void show(Date date, Callback callback) {
        show(date, false, callback);
    }

    /**
     * Does nothing when no dialog was built. A null callback becomes a no-op SimpleCallback and a
     * null date means now.
     */
    public void show(Date date, boolean forLater, Callback callback) {
        if (dialog != null) {
            this.callback = callback;

            if (callback == null) {
                this.callback = new SimpleCallback();
            }

            if (date == null) {
                date = new Date();
            }

            lastSelectedDtm = date;
            this.forLater = forLater;
            Calendar calendar = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
            calendar.setTime(lastSelectedDtm);
            // Clearing seconds and milliseconds makes the starting value a whole minute, so the
            // wheel-built dates compare against it minute by minute.
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            lastSelectedDtm = calendar.getTime();
            calendar = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
            // currentDtm is not refreshed here, only trimmed, so it keeps the time this object was
            // created.
            calendar.setTime(currentDtm);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            currentDtm = calendar.getTime();
            dialog.show();
            // After showing, the window is stretched to the full display width and its height
            // wraps the content.
            Point size = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);
            dialog.getWindow().setLayout(size.x, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Day-wheel adapter backed by the static dateMap. Each item view shows a weekday line and a
     * month-day line.
     */
    private static class DayArrayAdapter extends AbstractWheelTextAdapter {
        /**
         * Default number of days listed, starting with today.
         */
        private int daysCount = 360;
        private Calendar absCalendar;

        protected DayArrayAdapter(Context context) {
            super(context, R.layout.wheel_item_day_layout, 0);
            absCalendar = Calendar.getInstance();
            absCalendar.setTime(new Date());
            // If the shared calendar holds a time ahead of now, the list grows by its whole-day
            // distance plus one. For example, 2.5 days ahead gives 2 + 1 = 3, so 363 items.
            if (DateTimeDlg.calendar != null && DateTimeDlg.calendar.getTime().getTime() > System.currentTimeMillis()) {
                int days = (int) ((DateTimeDlg.calendar.getTime().getTime() - System.currentTimeMillis()) / 1000 / 60 / 60 / 24);
                daysCount += days + 1;
            }
            initMap();
            setItemTextResource(R.id.wheel_item_day_layout_monthday);
        }

        /**
         * Fills dateMap from scratch, from midnight today through daysCount consecutive days.
         */
        private void initMap() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            dateMap.clear();

            if (dateMap.size() == 0 || !dateMap.get(0).equals(calendar.getTime())) {
                dateMap.append(0, calendar.getTime());

                for (int i = 1; i < daysCount; i++) {
                    // Calendar.roll on DAY_OF_YEAR wraps inside the same year, so Dec 31 is
                    // handled apart. For example, Dec 31 2023 rolls the year to Dec 31 2024, then
                    // is set to January 1, giving Jan 1 2024.
                    if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.DAY_OF_MONTH) == 31) {
                        calendar.roll(Calendar.YEAR, 1);
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        calendar.roll(Calendar.DAY_OF_YEAR, 1);
                    }

                    dateMap.append(i, calendar.getTime());
                }
            }
        }

        /**
         * Builds the item view through the superclass, then writes the texts directly from the
         * dateMap entry at that index.
         */
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            Date date = dateMap.get(index);

            View view = super.getItem(index, cachedView, parent);
            TrRobotoTextView weekdayTV = (TrRobotoTextView) view.findViewById(R.id.wheel_item_day_layout_weekday);
            // Index 0 shows "Today" with an empty weekday. Other items show something like "Mon"
            // over "Mar 5", formatted in the default locale.
            if (index == 0) {
                weekdayTV.setTrText("");
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("EEE");
                weekdayTV.setTrText(formatter.format(date));
            }
            weekdayTV.setTextColor(Color.BLACK);
            TrRobotoTextView monthdayTV = (TrRobotoTextView) view.findViewById(R.id.wheel_item_day_layout_monthday);
            if (index == 0) {
                monthdayTV.setTrText("Today");
                monthdayTV.setTextColor(Color.BLACK);
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("MMM");
                SimpleDateFormat formatter1 = new SimpleDateFormat("d");
                monthdayTV.setTrText(formatter.format(date));
                // The day number is appended to the month text read back from the view, producing
                // "MMM d".
                monthdayTV.setTrText(monthdayTV.getText() + " " + formatter1.format(date));
                monthdayTV.setTextColor(Color.BLACK);
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            return daysCount;
        }

        /**
         * Returns empty text because getItem fills both text views itself.
         */
        @Override
        protected CharSequence getItemText(int i) {
            return "";
        }
    }

    /**
     * now is true when the delivered time matches curCalendar's day of year, hour and minute, or
     * when the user confirmed the forLater warning.
     */
    public interface Callback {
        void onOk(Date dateTime, boolean now);
    }

    /**
     * No-op callback used when show receives null.
     */
    public class SimpleCallback implements Callback {
        @Override
        public void onOk(Date dateTime, boolean now) {
        }
    }
}
