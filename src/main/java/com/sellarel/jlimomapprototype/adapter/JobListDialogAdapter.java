/*
 * Binds a list of booked jobs to rows that show the requested date or "ASAP", a status label, and
 * pickup and drop-off addresses joined by two vertical line views. getView inflates a new row or
 * reuses a recycled one, keeping its child views in a ViewHolder stored as the row's tag, then
 * fills them from the job at that position. Row clicks go to the listener set with
 * setJobObjectOnClickListener, or to a no-op default while none is set. The two circle paints and
 * the calendar are created once per adapter and shared by every row.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter that lists the booked jobs with their date, status and addresses
 */
public class JobListDialogAdapter extends ArrayAdapter<Ws_JobObj> {

    /**
     * Same list passed to the superclass; getJobObject reads each position from it directly.
     */
    private List<Ws_JobObj> listOfJobs;
    private Context context;
    private LayoutInflater inflater;
    private JobListDialogOnClickListener callback;
    /**
     * Built once in the constructor and handed to every row's line views, so changing a paint
     * changes the look of all rows.
     */
    private Paint circlePaint = new Paint();
    private Paint circleBorderPaint = new Paint();
    /**
     * Captured when the adapter is created, so getView compares job dates against this instant
     * rather than the time of each bind.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * No-op listener returned by getCallback while no listener is set, so click handling never
     * needs a null check.
     */
    private JobListDialogOnClickListener DEFAULT_CALLBACK = new JobListDialogOnClickListener() {
        @Override
        public void onJobObjectSelected(Ws_JobObj job) {
            // Do Nothing
        }
    };

    public JobListDialogAdapter(Context context, int resource, List<Ws_JobObj> objects) {
        super(context, resource, objects);
        this.listOfJobs = objects;
        this.context = context;

        // Creating the paint for the circle
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        // Creating the paint for the circle border
        circleBorderPaint.setColor(Color.GRAY);
        circleBorderPaint.setAntiAlias(true);
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(2);
    }

    public JobListDialogOnClickListener getCallback() {
        return callback == null ? DEFAULT_CALLBACK : callback;
    }

    public void setJobObjectOnClickListener(JobListDialogOnClickListener listener) {
        this.callback = listener;
    }

    /**
     * Creates the inflater on first use and reuses it for every later row.
     */
    private LayoutInflater getLayoutInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TrTextView reqDateTV  = null;
        VerticalLineView puVLV = null;
        VerticalLineView doVLV = null;
        TrTextView puAddrTV     = null;
        TrTextView doAddrTV     = null;
        TrTextView editViewTV   = null;
        View v = convertView;

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        if (convertView == null) {
            // New row: each child is looked up once and kept in the ViewHolder tag, so recycled
            // rows can skip findViewById.
            v = getLayoutInflater().inflate(R.layout.list_item_job_group_item, null);
            reqDateTV = (TrTextView) v.findViewById(R.id.li_job_group_item_date_tv);
            editViewTV = (TrTextView) v.findViewById(R.id.li_job_group_item_edit_view_tv);
            puVLV = (VerticalLineView) v.findViewById(R.id.li_job_group_item_pu_vlv);
            doVLV = (VerticalLineView) v.findViewById(R.id.li_job_group_item_do_vlv);
            puAddrTV = (TrTextView) v.findViewById(R.id.li_job_group_item_pu_address_tv);
            doAddrTV = (TrTextView) v.findViewById(R.id.li_job_group_item_do_address_tv);

            ViewHolder viewHolder = new ViewHolder(reqDateTV, editViewTV , puVLV, doVLV, puAddrTV, doAddrTV);
            v.setTag(viewHolder);

        } else {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            reqDateTV = viewHolder.reqDateTV;
            editViewTV = viewHolder.editViewTV;
            puVLV = viewHolder.puVLV;
            doVLV = viewHolder.doVLV;
            puAddrTV = viewHolder.puAddrTV;
            doAddrTV = viewHolder.doAddrTV;
        }

        // Sets up the pickup and drop-off line views
        puVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.BOTTOM);
        puVLV.setCirclePaint(circlePaint);
        puVLV.setCircleBorderPaint(circleBorderPaint);
        puVLV.setDrawCircle(true);
        puVLV.setDrawCircleBorder(true);
        puVLV.setIsTablet(isTablet);

        doVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.TOP);
        doVLV.setCirclePaint(circlePaint);
        doVLV.setCircleBorderPaint(circleBorderPaint);
        doVLV.setDrawCircle(true);
        doVLV.setDrawCircleBorder(true);
        doVLV.setIsTablet(isTablet);

        // Store the job information on the edit view text view
        editViewTV.setTag(getJobObject(position));

        // The full date is shown only when the job is not ASAP, has a date, and that date is not
        // before the adapter's calendar time. For example, a job dated the day before falls to the
        // else branch and reads "ASAP" in red. Whenever a status is found below, its color
        // replaces the one set here.
        if (!getJobObject(position).isASAP() && getJobObject(position).getDatetime() != null && !getJobObject(position).getDatetime().before(calendar.getTime())) {
            reqDateTV.setTrText(StringUtils.date2StringFull(getContext(), getJobObject(position).getDatetime()));

            // Set the color for the edit view
            editViewTV.setTextColor(getContext().getResources().getColor(R.color.company_primary));

        } else {
            reqDateTV.setTrText("ASAP");
            editViewTV.setTextColor(Color.RED);
        }

        // Displays the correct status
        if (getJobObject(position) != null && getJobObject(position).getJobInfo() != null) {
            // A new Reservation is built on each bind and filled from the job, so ReservationUtils
            // can derive the status from it together with the job info.
            Reservation reservation = Reservation.createNewReservation(getContext());
            reservation.updateReservation(getJobObject(position));
            Reservation.ReservationStatus status = ReservationUtils.getStatus(reservation, getJobObject(position).getJobInfo());

            if (status != null) {
                // Visibility is set in every branch, so a recycled row never keeps a label state
                // from another job.
                editViewTV.setVisibility(View.VISIBLE);
                editViewTV.setTrText(status.getTitle(false));
                editViewTV.setTextColor(ReservationUtils.getStatusColor(status));
            } else {
                editViewTV.setVisibility(View.GONE);
            }
        } else {
            editViewTV.setVisibility(View.GONE);
        }

        puAddrTV.setTrText(getJobObject(position).getPUAddress().getLightAddress());
        // The drop-off text is the literal "AS DIRECTED" when the address is flagged that way;
        // otherwise it is the short address.
        doAddrTV.setTrText(getJobObject(position).getDOAddress().isAsDirected()?"AS DIRECTED":getJobObject(position).getDOAddress().getLightAddress());

        // The listener captures the final position and looks the job up at click time, passing it
        // through getCallback so the no-op default applies when no listener is set.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCallback().onJobObjectSelected(getJobObject(position));
            }
        });

        return v;
    }

    /**
     * An out-of-range position throws from List.get.
     */
    private Ws_JobObj getJobObject(int position) {
        return listOfJobs.get(position);
    }

    public interface JobListDialogOnClickListener {
        void onJobObjectSelected(Ws_JobObj job);
    }

    /**
     * Holds a row's six child views after inflation and is stored as that row's tag.
     */
    class ViewHolder {
        TrTextView reqDateTV;
        TrTextView editViewTV;
        VerticalLineView puVLV;
        VerticalLineView doVLV;
        TrTextView puAddrTV;
        TrTextView doAddrTV;

        public ViewHolder(TrTextView reqDateTV, TrTextView editViewTV, VerticalLineView puVLV, VerticalLineView doVLV, TrTextView puAddrTV, TrTextView doAddrTV) {
            this.reqDateTV = reqDateTV;
            this.editViewTV = editViewTV;
            this.puVLV = puVLV;
            this.doVLV = doVLV;
            this.puAddrTV = puAddrTV;
            this.doAddrTV = doAddrTV;
        }
    }
}
