/*
 * Shows a flat list of JobListItem rows in a RecyclerView, where each row is either a section
 * header or a trip. getItemViewType picks the kind from the item's type, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then fills the row from the job or from the
 * header text. Taps on trip rows and changes to the completed-only checkbox go to an optional
 * JobListRecyclerAdapterListener. Callers fill the rows through getData, which hands out the
 * adapter's own list.
 */
package com.sellarel.jlimomapprototype.activity.joblist.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListGroup;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.TrCheckBox;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JobListAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Matched against JobListItem.getType(): only an item whose type equals 1 is a header, and any
     * other value is shown as a trip.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TRIP = 0;

    private final List<JobListItem> data = new ArrayList<>();

    private JobListRecyclerAdapterListener listener;

    /**
     * One pair of paints is set up once in the constructor and shared by the circle views of every
     * trip row, instead of being created on each bind.
     */
    private Paint circlePaint = new Paint();
    private Paint circleBorderPaint = new Paint();

    /**
     * A single listener is reused for every header's checkbox. It checks for null because the
     * listener may be set only after binding, or never.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (compoundButton, isChecked) -> {
        if (listener !=null)listener.onShowCompletedOnlySwitchClicked(isChecked);
    };

    @Inject
    public JobListAdapterV2() {
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circleBorderPaint.setColor(Color.GRAY);
        circleBorderPaint.setAntiAlias(true);
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(2);
    }

    /**
     * Returns the backing list itself, so rows added or removed through it are what getItemCount
     * and binding read.
     */
    public List<JobListItem> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TRIP:
                return new TripViewHolder(inflater.inflate(R.layout.list_item_job_group_item_v2, parent, false));
            case TYPE_HEADER:
                return new JobTypeViewHolder(inflater.inflate(R.layout.list_item_job_group, parent, false));
            default:
                // Unreachable while getItemViewType returns only the two constants.
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_TRIP:
                TripViewHolder tripViewHolder = (TripViewHolder) holder;
                // Stored on the holder so a later tap reports the job of the row currently bound,
                // even after the holder is recycled for another position.
                tripViewHolder.jobId = data.get(position).getJob().getJobId();

                // Both line views get the same paints and circle settings; only the center line
                // type differs, BOTTOM here and TOP for doVLV.
                tripViewHolder.puVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.BOTTOM);
                tripViewHolder.puVLV.setCirclePaint(circlePaint);
                tripViewHolder.puVLV.setCircleBorderPaint(circleBorderPaint);
                tripViewHolder.puVLV.setDrawCircle(true);
                tripViewHolder.puVLV.setDrawCircleBorder(true);

                tripViewHolder.doVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.TOP);
                tripViewHolder.doVLV.setCirclePaint(circlePaint);
                tripViewHolder.doVLV.setCircleBorderPaint(circleBorderPaint);
                tripViewHolder.doVLV.setDrawCircle(true);
                tripViewHolder.doVLV.setDrawCircleBorder(true);

                tripViewHolder.reqDateTV.setTrText(StringUtils.date2StringFull(JLimoMapPrototype.getContext(),
                        data.get(position).getJob().getReqDatetime()));
                // The status title depends on the isDial7 flag from the app's init parameters, and
                // its color comes from ReservationUtils for the same status.
                tripViewHolder.editViewTV.setTrText(data.get(position)
                        .getJob().getStatus()
                        .getTitle(AppState.getInitParameters(JLimoMapPrototype.getContext()).isDial7()));
                tripViewHolder.editViewTV.setTextColor(ReservationUtils.getStatusColor(data.get(position).getJob().getStatus()));

                tripViewHolder.puAddrTV.setTrText(data.get(position).getJob().getPUAddress().getLightAddress());
                // An as-directed address shows the fixed AS DIRECTED label instead of an address.
                tripViewHolder.doAddrTV.setTrText(data.get(position).getJob().getDOAddress().isAsDirected() ? JobListGroup.AS_DIRECTED : data.get(position).getJob().getDOAddress().getLightAddress());
                break;
            case TYPE_HEADER:
                JobTypeViewHolder typeViewHolder = (JobTypeViewHolder) holder;
                // A header whose text equals PROGRESS_BAR_STR shows only the spinner. Every
                // visibility is set in both branches because a recycled holder may still show the
                // views of the other layout.
                if (data.get(position).getHeader().equals(JobListGroup.PROGRESS_BAR_STR)) {
                    typeViewHolder.progressBar.setVisibility(View.VISIBLE);
                    typeViewHolder.groupNameTV.setVisibility(View.GONE);
                    typeViewHolder.completedOnlyCb.setVisibility(View.GONE);
                } else {
                    typeViewHolder.progressBar.setVisibility(View.GONE);
                    typeViewHolder.groupNameTV.setVisibility(View.VISIBLE);
                    typeViewHolder.groupNameTV.setTrText(data.get(position).getHeader());
                    typeViewHolder.completedOnlyCb.setTrText(JobListGroup.COMPLETED);
                    typeViewHolder.completedOnlyCb.setOnCheckedChangeListener(onCheckedChangeListener);
                    // The completed-only checkbox appears only under the header text Previous
                    // rides, which is also the description of the PREVIOUS and PAST group types.
                    if (data.get(position).getHeader().equals(JobListGroup.PREVIOUS_RIDES)) {
                        typeViewHolder.completedOnlyCb.setVisibility(View.VISIBLE);
                    } else {
                        typeViewHolder.completedOnlyCb.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getType() == TYPE_HEADER) {
            return TYPE_HEADER;
        } else {
            return TYPE_TRIP;
        }
    }

    public JobListRecyclerAdapterListener getListener() {
        return listener;
    }

    public void setListener(JobListRecyclerAdapterListener listener) {
        this.listener = listener;
    }

    /** ViewHolders **/

    // Trip row
    public class TripViewHolder extends RecyclerView.ViewHolder {

        public int jobId;

        @BindView(R.id.li_job_group_item_date_tv)
        TrTextView reqDateTV;

        @BindView(R.id.li_job_group_item_edit_view_tv)
        TrTextView editViewTV;

        @BindView(R.id.li_job_group_item_pu_vlv)
        VerticalLineView puVLV;

        @BindView(R.id.li_job_group_item_do_vlv)
        VerticalLineView doVLV;

        @BindView(R.id.li_job_group_item_pu_address_tv)
        TrTextView puAddrTV;

        @BindView(R.id.li_job_group_item_do_address_tv)
        TrTextView doAddrTV;

        TripViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets the view fields before onBindViewHolder first uses
            // them.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.job_list_item_root_view)
        void onJobListItemClicked(View view) {
            // jobId holds whatever onBindViewHolder last stored, and the listener receives that id
            // rather than the adapter position.
            if (listener != null) {
                listener.onTripItemClicked(jobId);
            }
        }
    }

    // Group header row
    public class JobTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.li_job_group_textview)
        TrTextView groupNameTV;

        @BindView(R.id.li_job_group_progress)
        ProgressBar progressBar;

        @BindView(R.id.li_job_group_completed_only_cb)
        TrCheckBox completedOnlyCb;

        JobTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the two user actions the adapter reports: a trip row tap with its job id, and the
     * checked state of the completed-only checkbox.
     */
    public interface JobListRecyclerAdapterListener {
        void onTripItemClicked(int jobId);
        void onShowCompletedOnlySwitchClicked(boolean isChecked);
    }
}
