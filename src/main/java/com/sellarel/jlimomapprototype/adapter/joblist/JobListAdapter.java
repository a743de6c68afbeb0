/*
 * Groups reservations by status into an expandable list of trip sections and binds each section
 * header and reservation row to inflated views. rebuildAdapter walks the reservation list and
 * files each reservation through addItem into per-type groups held in groupMap. It then merges
 * cancelled and dropped-off trips into one past-trips section, optionally adds a progress-bar
 * section, and orders groupList by group-type ordinal. groupMap may hold groups that are never
 * shown, while groupList holds the sections that getGroupCount, getGroup and getChild expose. The
 * past-trips checkbox flips showCompletedOnly and rebuilds, binding the progress-bar header fires
 * the callback, and nothing is listed until rebuildAdapter has been called.
 */
package com.sellarel.jlimomapprototype.adapter.joblist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListGroup;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListGroupType;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.TrCheckBox;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter to display list of reservations.
 * <p>
 * The adapter is constructed with a list of reservations.
 * <p>
 * The adapter must be rebuilt after changing the list of the jobs.
 * <p>
 * The adapter can be set with callback. Callback reacts on the last element visible event. Passing null as callback sets the default empty callback.
 */
public class JobListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Keyed by group type; it can hold PREVIOUS_TRIPS and COMPLETED_TRIPS groups that serve only
     * as item sources for PAST_TRIPS and are not shown as sections of their own.
     */
    private Map<JobListGroupType, JobListGroup> groupMap = new HashMap<>();
    /**
     * Visible sections in display order, sorted by type ordinal at the end of each rebuild; the
     * positions the list view passes in index into this list.
     */
    private List<JobListGroup> groupList = new ArrayList<>();
    /**
     * Only the reference is kept and read on each rebuild, so changes to the caller's list appear
     * only after rebuildAdapter runs.
     */
    private List<Reservation> jobListSource;
    /**
     * Shared by the line views of every child row, so changing these paints affects all rows.
     */
    private Paint circlePaint = new Paint(); // point on the line
    private Paint circleBorderPaint = new Paint(); // border of the point on the line
    /**
     * Chooses what PAST_TRIPS shows: when true, only dropped-off trips; when false, both
     * dropped-off and cancelled trips.
     */
    private boolean showCompletedOnly = false;
    private LayoutInflater inflater = null;
    public JobListAdapter(Context context, List<Reservation> mJobListSource) {
        // Passes a null callback, which setCallback replaces with the shared no-op callback.
        this(context, mJobListSource, null);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Runs when the past-trips checkbox is toggled. The rebuild gets null so the progress-bar
        // section stays as it is, and notifyDataSetChanged makes the list redraw with the other
        // item set.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            showCompletedOnly = isChecked;
            rebuildAdapter(null);
            notifyDataSetChanged();
        }

    };

    /**
     * Create JobListAdapter with a list of reservations.
     *
     * @param mJobListSource list of jobs
     * @param mCallback      callback
     */
    private JobListAdapter(final Context context, final List<Reservation> mJobListSource, final Callback mCallback) {
        // Field initializers, including the callback field declared further down, run before this
        // body, so the value set by setCallback here is not overwritten. Groups stay empty until
        // rebuildAdapter is called.
        this.context = context;
        this.jobListSource = mJobListSource;
        setCallback(mCallback);
        inflater = LayoutInflater.from(context);
        // Line markers are drawn with a white anti-aliased fill and a gray outline two pixels
        // wide.
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circleBorderPaint.setColor(Color.GRAY);
        circleBorderPaint.setAntiAlias(true);
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(2);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Return group type of reservation.
     *
     * @param status reservation status
     * @return group type, or {@code null} if the status belongs to no group
     */
    private JobListGroupType getGroupTypeByStatus(Reservation.ReservationStatus status) {
        JobListGroupType res = null;

        // Switching on a null status throws NullPointerException. Any status not listed leaves res
        // null, and addItem then skips that reservation.
        switch (status) {
            case CANCELLED:
            case DROPPED_OFF:
                res = JobListGroupType.PREVIOUS_TRIPS;
                break;

            case FUTURE_SUBMITTED:
                res = JobListGroupType.UPCOMING_TRIPS;
                break;

            case LOOKING_FOR_A_DRIVER:
            case CAR_ASSIGNED:
            case ON_LOCATION:
            case PICKED_UP:
                res = JobListGroupType.CURRENT_TRIPS;
                break;
        }

        return res;
    }

    /**
     * Fit item to correct group type, having changed reservation status.
     *
     * @param res reservation
     * @return the new group type if item was transferred from one group to another, {@code null} otherwise
     */
    public JobListGroupType fixGroupType(Reservation res) {
        // The lookup wraps the reservation in a new JobListItem, so matching depends on how
        // JobListGroup.hasItem compares items. Only the first group in groupList that holds the
        // item is checked. Example: a reservation that moved from CAR_ASSIGNED to DROPPED_OFF is
        // found in CURRENT_TRIPS, whose type differs from PREVIOUS_TRIPS, so it is removed there
        // and PREVIOUS_TRIPS is returned.
        boolean isTransferred = false;
        JobListGroupType type = getGroupTypeByStatus(res.getStatus());
        JobListItem jli = new JobListItem(res);
        for (JobListGroup jlg : groupList) {
            if (jlg.hasItem(jli) && jlg.getType() == type) {
                // item has not been transferred
                break;
            } else if (jlg.hasItem(jli) && jlg.getType() != type) {
                // item has been transferred from the group jlg
                jlg.removeItem(jli);
                isTransferred = true;
                // An emptied section is dropped from both collections so no empty header remains.
                // The rebuild then files the reservation from jobListSource into the group for its
                // new status. The list is not notified here, so a caller acting on a non-null
                // result must call notifyDataSetChanged.
                if (jlg.isEmpty()) {
                    JobListGroup group = groupMap.remove(jlg.getType());
                    groupList.remove(group);
                }
                rebuildAdapter(null);
                break;
            }
        }
        if (isTransferred) {
            return type;
        }
        return null;
    }

    private void addItem(Reservation res) {
        // Each reservation goes into the group for its status. A PREVIOUS_TRIPS group is put only
        // in groupMap, because rebuildAdapter exposes it through PAST_TRIPS.
        JobListGroupType type = getGroupTypeByStatus(res.getStatus());
        if (type != null) {
            JobListGroup group = groupMap.get(type);
            if (group == null) {
                group = new JobListGroup(type);
                groupMap.put(type, group);
                if (type != JobListGroupType.PREVIOUS_TRIPS) {
                    groupList.add(group);
                }
            }
            group.addItem(new JobListItem(res));

            // Past trips also set up COMPLETED_TRIPS, which is created whenever any past trip
            // exists but receives only DROPPED_OFF ones. Example: one CANCELLED and two
            // DROPPED_OFF reservations give PREVIOUS_TRIPS three items and COMPLETED_TRIPS two.
            if (type == JobListGroupType.PREVIOUS_TRIPS) {
                JobListGroupType type2 = JobListGroupType.COMPLETED_TRIPS;
                JobListGroup group2 = groupMap.get(type2);
                if (group2 == null) {
                    group2 = new JobListGroup(type2);
                    groupMap.put(type2, group2);
                }

                if (res.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
                    group2.addItem(new JobListItem(res));
                }
            }
        }
    }

    /**
     * Rebuild groups from the list of jobs.
     *
     * @param isProgressBar true to show the progress group, false to remove it, null to leave it as is
     */
    public synchronized void rebuildAdapter(Boolean isProgressBar) {
        // Existing groups are kept, and every reservation in the source list is passed to addItem
        // on each call.
        for (Reservation res : jobListSource) {
            addItem(res);
        }

        // Item order inside each section in groupList comes from JobListGroup.sortItemList.
        for (JobListGroup jlg : groupList) {
            jlg.sortItemList();
        }

        // Both keys appear together as soon as any cancelled or dropped-off reservation is added,
        // because addItem creates COMPLETED_TRIPS alongside PREVIOUS_TRIPS. The two source groups
        // are taken out of groupList, and a single PAST_TRIPS section, created once and then
        // reused, takes the items of one of them according to showCompletedOnly.
        if (groupMap.containsKey(JobListGroupType.COMPLETED_TRIPS) && groupMap.containsKey(JobListGroupType.PREVIOUS_TRIPS)) {
            groupList.remove(groupMap.get(JobListGroupType.COMPLETED_TRIPS));
            groupList.remove(groupMap.get(JobListGroupType.PREVIOUS_TRIPS));
            JobListGroup group = groupMap.get(JobListGroupType.PAST_TRIPS);
            if (group == null) {
                group = new JobListGroup(JobListGroupType.PAST_TRIPS);
                groupMap.put(JobListGroupType.PAST_TRIPS, group);
                groupList.add(group);
            }
            if (showCompletedOnly) {
                group.setItems(groupMap.get(JobListGroupType.COMPLETED_TRIPS).getItems());
            } else {
                group.setItems(groupMap.get(JobListGroupType.PREVIOUS_TRIPS).getItems());
            }
        }

        // Example: true adds one PROGRESS_BAR section, even over repeated calls; false removes it
        // from both collections; null keeps the current state, as the checkbox listener and
        // fixGroupType pass.
        if (isProgressBar != null) {
            if (isProgressBar && !groupMap.containsKey(JobListGroupType.PROGRESS_BAR)) {
                JobListGroup group = new JobListGroup(JobListGroupType.PROGRESS_BAR);
                groupList.add(group);
                groupMap.put(JobListGroupType.PROGRESS_BAR, group);
            } else if (!isProgressBar && groupMap.containsKey(JobListGroupType.PROGRESS_BAR)) {
                JobListGroup group = groupMap.remove(JobListGroupType.PROGRESS_BAR);
                groupList.remove(group);
            }
        }

        // Sections follow the declaration order of the JobListGroupType constants; subtracting
        // enum ordinals cannot overflow.
        Collections.sort(groupList, new Comparator<JobListGroup>() {
            @Override
            public int compare(JobListGroup lhs, JobListGroup rhs) {
                return lhs.getType().ordinal() - rhs.getType().ordinal();
            }
        });

    }


    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range position reports no children instead of throwing, unlike getGroup and
        // getChild.
        if (groupPosition < 0 || groupPosition >= groupList.size()) {
            return 0;
        } else {
            return groupList.get(groupPosition).size();
        }

    }

    @Override
    public JobListGroup getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public JobListItem getChild(int groupPosition, int childPosition) {
        // For a bad position, groupList.get throws IndexOutOfBoundsException itself; the null
        // check covers a null entry.
        JobListGroup group = groupList.get(groupPosition);
        if (group == null) {
            throw new IndexOutOfBoundsException("Invalid group number");
        }
        return group.getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the positions themselves, so they shift when sections are added, removed
        // or reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TrTextView groupNameTV;
        ProgressBar progressBar;
        TrCheckBox completedOnlyCb;

        // Get the existing views or create new ones
        if (convertView == null) {
            // Inflated without a parent. The checkbox label and listener are set once here, and
            // the holder saved as the tag lets recycled headers skip findViewById.
            convertView = inflater.inflate(R.layout.list_item_job_group, null);

            groupNameTV = (TrTextView) convertView.findViewById(R.id.li_job_group_textview);
            progressBar = (ProgressBar) convertView.findViewById(R.id.li_job_group_progress);
            completedOnlyCb = (TrCheckBox) convertView.findViewById(R.id.li_job_group_completed_only_cb);
            completedOnlyCb.setTrText("Completed");
            completedOnlyCb.setOnCheckedChangeListener(onCheckedChangeListener);
            GroupVH vh = new GroupVH(groupNameTV, progressBar, completedOnlyCb);
            convertView.setTag(vh);
        } else {
            // Using previously created views
            GroupVH vh = (GroupVH) convertView.getTag();
            groupNameTV = vh.groupNameTV;
            progressBar = vh.progressBar;
            completedOnlyCb = vh.completedOnlyCb;
        }
        // Each bind resets the visibility of all three views, because a recycled header may come
        // from a section of another type.
        groupNameTV.setTrText(String.valueOf(groupList.get(groupPosition).getType().getDescription()));
        if (groupList.get(groupPosition).getType() == JobListGroupType.PROGRESS_BAR) {
            groupNameTV.setVisibility(View.GONE);
            completedOnlyCb.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Fires on every bind of the progress-bar header, that is, each time the list shows
            // that header; setCallback ensures the field is never null.
            if (callback != null) {
                callback.onLastElementVisible();
            }
        } else {
            groupNameTV.setVisibility(View.VISIBLE);
            if (groupList.get(groupPosition).getType() == JobListGroupType.PAST_TRIPS) {
                completedOnlyCb.setVisibility(View.VISIBLE);
                // Brings a recycled checkbox in line with the flag; setChecked calls the listener
                // only when the checked state actually changes.
                completedOnlyCb.setChecked(showCompletedOnly);
            } else {
                completedOnlyCb.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        TrTextView reqDateTV;
        TrTextView editViewTV;
        VerticalLineView puVLV;
        VerticalLineView doVLV;
        TrTextView puAddrTV;
        TrTextView doAddrTV;


        // Get the existing views or create new ones
        if (convertView == null) {
            // The line views are configured once per inflated row. The pickup marker uses the
            // BOTTOM center-line type and the drop-off marker uses TOP, and both share the
            // adapter's paints.
            convertView = inflater.inflate(R.layout.list_item_job_group_item, null);

            // Remember views
            reqDateTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_date_tv);
            editViewTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_edit_view_tv);
            puVLV = (VerticalLineView) convertView.findViewById(R.id.li_job_group_item_pu_vlv);
            doVLV = (VerticalLineView) convertView.findViewById(R.id.li_job_group_item_do_vlv);
            puAddrTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_pu_address_tv);
            doAddrTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_do_address_tv);
            // Read from a boolean resource and handed to both line views.
            Boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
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

            // Save references
            ItemVH vh = new ItemVH(reqDateTV, editViewTV, puVLV, doVLV, puAddrTV, doAddrTV);
            convertView.setTag(vh);
        } else {
            // Using previously created views
            ItemVH vh = (ItemVH) convertView.getTag();
            reqDateTV = vh.reqDateTV;
            editViewTV = vh.editViewTV;
            puVLV = vh.puVLV;
            doVLV = vh.doVLV;
            puAddrTV = vh.puAddrTV;
            doAddrTV = vh.doAddrTV;
        }

        // The bound JobListItem becomes the status view's tag and is replaced on every bind, so a
        // recycled row never keeps an earlier item.
        editViewTV.setTag(getChild(groupPosition, childPosition));
        // The status title depends on the isDial7 flag from the app's init parameters, and
        // ReservationUtils gives the text color for the same status.
        editViewTV.setTrText(getChild(groupPosition, childPosition).getJob().getStatus().getTitle(AppState.getInitParameters(getContext()).isDial7()));
        editViewTV.setTextColor(ReservationUtils.getStatusColor(getChild(groupPosition, childPosition).getJob().getStatus()));

        // Shows "ASAP" for an ASAP job that is neither cancelled nor dropped off, or for any job
        // without a request time. Example: an ASAP job in PICKED_UP shows "ASAP", while the same
        // job once DROPPED_OFF shows its formatted request date.
        if ((getChild(groupPosition, childPosition).getJob().isASAP()
                && getChild(groupPosition, childPosition).getJob().getStatus() != Reservation.ReservationStatus.CANCELLED
                && getChild(groupPosition, childPosition).getJob().getStatus() != Reservation.ReservationStatus.DROPPED_OFF)
                || getChild(groupPosition, childPosition).getJob().getReqDatetime() == null) {
            reqDateTV.setTrText("ASAP");
        } else {
            reqDateTV.setTrText(StringUtils.date2StringFull(getContext(), getChild(groupPosition, childPosition).getJob().getReqDatetime()));
        }
        puAddrTV.setTrText(getChild(groupPosition, childPosition).getJob().getPUAddress().getLightAddress());
        // An as-directed drop-off shows fixed text instead of an address.
        doAddrTV.setTrText(getChild(groupPosition, childPosition).getJob().getDOAddress().isAsDirected() ? "AS DIRECTED" : getChild(groupPosition, childPosition).getJob().getDOAddress().getLightAddress());


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on reservation rows.
        return true;
    }


    /**
     * One shared no-op instance is used whenever no callback is given.
     */
    private static final Callback DEFAULT_CALLBACK = new SimpleCallback();
    private Callback callback = DEFAULT_CALLBACK;

    /**
     * Set the callback of adapter actions.
     *
     * @param callback callback implementation, or null for the default empty callback
     */
    public void setCallback(Callback callback) {
        this.callback = (callback == null) ? DEFAULT_CALLBACK : callback;
    }

    /**
     * Interface of callback upon the adapter actions.
     */
    public interface Callback {

        /**
         * Called when the progress bar group at the end of the list is shown.
         *
         * @see #rebuildAdapter(Boolean)
         */
        void onLastElementVisible();
    }

    /**
     * Empty implementation of {@link Callback} interface.
     */
    public static class SimpleCallback implements Callback {

        /**
         * Does nothing, so the adapter can invoke a callback without a null check.
         */
        @Override
        public void onLastElementVisible() {

        }
    }


    /**
     * Holds the header views found once at inflation and is stored as the convertView tag.
     */
    private class GroupVH {
        TrTextView groupNameTV;
        ProgressBar progressBar;
        TrCheckBox completedOnlyCb;

        GroupVH(TrTextView groupNameTV, ProgressBar progressBar, TrCheckBox completedOnlyCb) {
            this.groupNameTV = groupNameTV;
            this.progressBar = progressBar;
            this.completedOnlyCb = completedOnlyCb;
        }
    }

    /**
     * Holds the six row views found at inflation, so recycled rows are rebound without searching
     * the layout again.
     */
    private class ItemVH {
        TrTextView reqDateTV;
        TrTextView editViewTV;
        VerticalLineView puVLV;
        VerticalLineView doVLV;
        TrTextView puAddrTV;
        TrTextView doAddrTV;

        ItemVH(TrTextView reqDateTV, TrTextView editViewTV, VerticalLineView puVLV, VerticalLineView doVLV, TrTextView puAddrTV, TrTextView doAddrTV) {
            this.reqDateTV = reqDateTV;
            this.editViewTV = editViewTV;
            this.puVLV = puVLV;
            this.doVLV = doVLV;
            this.puAddrTV = puAddrTV;
            this.doAddrTV = doAddrTV;
        }
    }
}
