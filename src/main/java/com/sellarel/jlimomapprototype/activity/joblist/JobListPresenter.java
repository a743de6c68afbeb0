/*
 * Loads a customer's trips page by page, stores each one locally, and shows them grouped as
 * current, upcoming and past rides. init picks the profile whose customer id drives fetching, and
 * it must run before any load. onResume starts the first load, onEndScrolling asks for the next
 * page, and onProfileSelected restarts from empty. All of these share jobHashMap, the cursor
 * maxJobDtm and the two loading flags. Each result rebuilds the whole display from jobHashMap.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.sellarel.jlimomapprototype.activity.joblist.model.JobListGroup;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListGroupType;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

class JobListPresenter implements JobListContract.Presenter {

    public static final String TAG = "com.sellarel.jlimomapprototype.activity.joblist.JobListPresenter";
    private static final int LOAD_JOB_COUNT = 15;
    private final JobListContract.View view;
    private final ReservationDataSource reservationDataSource;
    private final AppLocalDataSource appLocalDataSource;
    private final UserDataSource userDataSource;

    private final Ws_InitParam initParam;
    private Ws_Profile profile;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates the
     * presenter.
     */
    private final Handler handler = new Handler();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set while a fetch is in flight so scroll and toggle events do not start a second one; it is
     * cleared on success, on error and on pause.
     */
    private boolean loadingReservations = false;
    /**
     * All trips fetched for the current profile, keyed by job id, so a job returned again by a
     * later page replaces its entry instead of appearing twice.
     */
    private final HashMap<Integer, Reservation> jobHashMap = new HashMap<>();
    private boolean isShowCompleteOnly = false;
    /**
     * Earliest request time among the fetched trips, passed to the next fetch; null starts from
     * the first page.
     */
    private Date maxJobDtm = null;
    /**
     * Job id reported on back press; it stays -1 until setPreviousJobId runs, and it is reset to
     * -1 whenever loading restarts from an empty list.
     */
    private int previousJobId = -1;
    /**
     * Set once a fetch returns an empty job list; no further pages are requested until a profile
     * change resets it.
     */
    private boolean isLast = false;

    @Inject
    JobListPresenter(JobListContract.View view,
                     ReservationDataSource reservationDataSource,
                     AppLocalDataSource appLocalDataSource,
                     UserDataSource userDataSource) {
        this.view = view;
        this.reservationDataSource = reservationDataSource;
        this.appLocalDataSource = appLocalDataSource;
        this.userDataSource = userDataSource;
        this.initParam = appLocalDataSource.fetchInitParam();
    }

    @Override
    public void init() {
        // The spinner is shown only when there are two or more profiles, and the first one is
        // preselected; with zero profiles none is chosen here.
        if (initParam.isEnableMultipleProfiles()) {
            List<Ws_Profile> profiles = userDataSource.fetchUserProfiles();
            if (profiles.size() <= 1) {
                view.hideProfileSpinner();
                if (profiles.size() == 1) {
                    profile = profiles.get(0);
                }
            } else {
                profile = profiles.get(0);
                view.showProfiles(profiles);
            }
        } else {
            profile = userDataSource.fetchUserProfile();
            view.hideProfileSpinner();
        }
        // Falls back to a profile built with -1 so later profile.getCustId calls never dereference
        // null.
        if (profile == null) {
            profile = new Ws_Profile(-1);
        }
    }

    private void loadReservations() {
        // Returns early after the last page or while a fetch runs, so repeated scroll events do
        // not stack requests.
        if (isLast) return;
        if (loadingReservations) return;
        loadingReservations = true;
        // An empty map means a fresh load: the full-screen progress bar replaces the list and the
        // cursor starts over. A non-empty map shows the in-list progress for the next page.
        if (jobHashMap.isEmpty()) {
            view.setProgressBarVisible(true);
            view.setNoTripsFoundTextViewVisible(false);
            view.setListViewVisible(false);
            // init maxJobDtm and
            // previousJobId if user load all job list again
            maxJobDtm = null;
            previousJobId = -1;
        } else {
            view.showProgressOnReservationList();
        }

        // Fetches on the computation scheduler and delivers on the main thread, so the view calls
        // below run on the UI thread.
        Disposable disposable = reservationDataSource
                .fetchJobList(profile.getCustId(), LOAD_JOB_COUNT, maxJobDtm, false)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> {
                    // Only an empty, non-null list marks the end; a null list leaves isLast
                    // unchanged and adds nothing.
                    if (obj.getJobList() != null && obj.getJobList().size() == 0) {
                        isLast = true;
                    }
                    List<Reservation> reservationList = saveJobList(obj);
                    for (Reservation reservation : reservationList) {
                        jobHashMap.put(reservation.getJobId(), reservation);
                        // Keeps the earliest request time. For a page with trips at 10:00, 09:00
                        // and 08:30, the cursor becomes 08:30; it never moves later.
                        if (maxJobDtm == null) {
                            maxJobDtm = reservation.getReqDatetime();
                        } else {
                            if (reservation.getReqDatetime().before(maxJobDtm)) {
                                maxJobDtm = reservation.getReqDatetime();
                            }
                        }
                    }
                    view.setNoTripsFoundTextViewVisible(jobHashMap.isEmpty());
                    view.setListViewVisible(true);
                    view.setProgressBarVisible(false);
                    // Cleared before showReservations because, with completed-only on, that method
                    // may call loadReservations again, which would otherwise return at once.
                    loadingReservations = false;
                    showReservations(new ArrayList<>(jobHashMap.values()), isShowCompleteOnly);
                }, throwable -> {
                    // On failure, the trips already fetched stay shown and the cursor and isLast
                    // are unchanged, so the next scroll retries the same page.
                    view.showMsg("Can not load job list from server. Please try again later...");
                    view.setProgressBarVisible(false);
                    view.setNoTripsFoundTextViewVisible(jobHashMap.isEmpty());
                    loadingReservations = false;
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Turns each job into a Reservation and persists it, using updateReservation when job info is
     * present and saveReservation otherwise; a null or empty list yields an empty result.
     */
    private List<Reservation> saveJobList(Ws_JobListObj ws_jobListObj) {
        List<Reservation> outList = new ArrayList<>();
        if (ws_jobListObj.getJobList() != null && ws_jobListObj.getJobList().size() > 0) {
            for (Ws_JobObj jobObj : ws_jobListObj.getJobList()) {
                Reservation reservation = new Reservation(jobObj);
                if (jobObj.getJobInfo() != null) {
                    reservationDataSource.updateReservation(reservation, jobObj.getJobInfo());
                } else {
                    appLocalDataSource.saveReservation(reservation);
                }
                outList.add(reservation);
            }
        }
        return outList;
    }

    /**
     * Rebuilds the display from all fetched trips. Each trip is bucketed by status, and a header
     * group is added for each non-empty current, upcoming or previous bucket. Previous trips
     * appear only through a past group. Groups follow JobListGroupType declaration order, and
     * items within a group run newest request time first.
     */
    private void showReservations(List<Reservation> jobList, boolean isShowCompleteOnly) {
        // group job list by status
        List<JobListGroup> jobListModels = new ArrayList<>();
        Map<JobListGroupType, JobListGroup> groupMap = new HashMap<>();
        for (Reservation job : jobList) {
            JobListGroupType type = getGroupTypeByStatus(job.getStatus());
            if (type != null) {
                JobListGroup group = groupMap.get(type);
                if (group == null) {
                    group = new JobListGroup(type);
                    groupMap.put(type, group);
                    if (type != JobListGroupType.PREVIOUS_TRIPS) {
                        jobListModels.add(group);
                    }
                }
                group.addItem(new JobListItem(job));

                // Each previous trip also ensures that a completed bucket exists, but only
                // dropped-off trips go into it. For example, one cancelled and one dropped-off
                // trip give a previous bucket of two and a completed bucket of one.
                if (type == JobListGroupType.PREVIOUS_TRIPS) {
                    JobListGroupType completedJobGroupType = JobListGroupType.COMPLETED_TRIPS;
                    JobListGroup completedGroup = groupMap.get(completedJobGroupType);
                    if (completedGroup == null) {
                        completedGroup = new JobListGroup(completedJobGroupType);
                        groupMap.put(completedJobGroupType, completedGroup);
                    }
                    if (job.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
                        completedGroup.addItem(new JobListItem(job));
                    }
                }
            }
        }

        JobListGroup curentTripsGroup = groupMap.get(JobListGroupType.CURRENT_TRIPS);
        if (curentTripsGroup != null) {
            JobListGroup header = new JobListGroup(JobListGroupType.CURRENT_HEADER);
            header.addItem(new JobListItem(1, "Current rides"));
            groupMap.put(JobListGroupType.CURRENT_HEADER, header);
            jobListModels.add(header);
        }

        JobListGroup upcomingTripsGroup = groupMap.get(JobListGroupType.UPCOMING_TRIPS);
        if (upcomingTripsGroup != null) {
            JobListGroup header = new JobListGroup(JobListGroupType.UPCOMING_HEADER);
            header.addItem(new JobListItem(1, "Upcoming rides"));
            groupMap.put(JobListGroupType.UPCOMING_HEADER, header);
            jobListModels.add(header);
        }

        JobListGroup previousTripsGroup = groupMap.get(JobListGroupType.PREVIOUS_TRIPS);
        if (previousTripsGroup != null) {
            JobListGroup header = new JobListGroup(JobListGroupType.PREVIOUS_HEADER);
            header.addItem(new JobListItem(1, "Previous rides"));
            groupMap.put(JobListGroupType.PREVIOUS_HEADER, header);
            jobListModels.add(header);
        }

        // hide or show completed trips group
        // if previous trips group isn't null, only we can show completed trips or previous trips group
        boolean hasCompletedItems = false;
        if (groupMap.containsKey(JobListGroupType.COMPLETED_TRIPS) && groupMap.containsKey(JobListGroupType.PREVIOUS_TRIPS)) {
            // remove completed and previous groups, they are shown as past trips
            jobListModels.remove(groupMap.get(JobListGroupType.COMPLETED_TRIPS));
            jobListModels.remove(groupMap.get(JobListGroupType.PREVIOUS_TRIPS));

            JobListGroup pastGroup = groupMap.get(JobListGroupType.PAST_TRIPS);
            if (pastGroup == null) {
                pastGroup = new JobListGroup(JobListGroupType.PAST_TRIPS);
                groupMap.put(JobListGroupType.PAST_TRIPS, pastGroup);
                jobListModels.add(pastGroup);
            }
            // The toggle picks whether the past group shows the completed bucket or the whole
            // previous bucket.
            if (isShowCompleteOnly) {
                pastGroup.setItems(groupMap.get(JobListGroupType.COMPLETED_TRIPS).getItems());
                hasCompletedItems = completeJobItems(groupMap);
            } else {
                pastGroup.setItems(groupMap.get(JobListGroupType.PREVIOUS_TRIPS).getItems());
            }
        }
        Collections.sort(jobListModels, (o1, o2) -> o1.getType().ordinal() - o2.getType().ordinal());

        long currentTime = System.currentTimeMillis();
        List<JobListItem> resultItems = new ArrayList<>();
        for (JobListGroup group : jobListModels) {
            List<JobListItem> items = new ArrayList<>(group.getItems());
            // Orders newest first: the item with the later request time returns -1 and comes
            // first, and a missing request time counts as the current time.
            Collections.sort(items, (o1, o2) -> {
                long dtm1 = currentTime;
                if (o1.getJob().getReqDatetime() != null) {
                    dtm1 = o1.getJob().getReqDatetime().getTime();
                }

                long dtm2 = currentTime;
                if (o2.getJob().getReqDatetime() != null) {
                    dtm2 = o2.getJob().getReqDatetime().getTime();
                }
                if (dtm1 == dtm2) return 0;
                return dtm1 - dtm2 < 0 ? 1 : -1;
            });
            resultItems.addAll(items);
        }

        view.showReservation(resultItems);
        // load more jobs while no completed trips are found
        if (!hasCompletedItems && isShowCompleteOnly) {
            loadReservations();
        }
    }

    /**
     * True only when the completed bucket exists and holds at least one item; any exception during
     * the check yields false.
     */
    private boolean completeJobItems(Map<JobListGroupType, JobListGroup> groupMap) {
        boolean result = false;
        try {
            JobListGroup completedJobGroup = groupMap.get(JobListGroupType.COMPLETED_TRIPS);
            result = completedJobGroup != null && completedJobGroup.getItems().size() > 0;
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Statuses not listed yield null, and such trips are left out of the display.
     */
    private JobListGroupType getGroupTypeByStatus(Reservation.ReservationStatus status) {
        JobListGroupType groupType = null;
        switch (status) {
            case LOOKING_FOR_A_DRIVER:
            case CAR_ASSIGNED:
            case ON_LOCATION:
            case PICKED_UP:
                groupType = JobListGroupType.CURRENT_TRIPS;
                break;
            case FUTURE_SUBMITTED:
                groupType = JobListGroupType.UPCOMING_TRIPS;
                break;
            case CANCELLED:
            case DROPPED_OFF:
                groupType = JobListGroupType.PREVIOUS_TRIPS;
                break;
        }
        return groupType;
    }

    @Override
    public void onPause() {
        // Clearing disposes of pending fetches before their callbacks run, so the loading flag is
        // reset here; otherwise no later load could start.
        compositeDisposable.clear();
        loadingReservations = false;
        view.setProgressBarVisible(false);
    }

    @Override
    public void onResume() {
        try {
            // Loads only when nothing has been fetched yet, so returning to the screen keeps the
            // list and the paging position.
            if (jobHashMap.isEmpty()) {
                loadReservations();
            }
        } catch (Exception e) {
            Logger.print("Can not load job list : " + e.getMessage());
            view.showMsg("Can not load job list from server. Please try again later...");
        }
    }

    @Override
    public void onTripClicked(final int jobId) {
        Reservation reservation = jobHashMap.get(jobId);
        if (reservation != null) {
            // Past trips open their details, but not during a fetch; any other trip returns its
            // job id with RESULT_OK and closes the screen.
            if (reservation.getStatus() == Reservation.ReservationStatus.CANCELLED ||
                    reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
                if (!loadingReservations) {
                    view.showJob(jobId, profile.getCustId());
                }
            } else {
                // Posting defers the finish until the current click handling returns.
                handler.post(() -> {
                    Intent data = new Intent();
                    data.putExtra("JOB_ID", jobId);
                    view.setResultAndFinish(data, Activity.RESULT_OK);
                });
            }
        }
    }

    @Override
    public void setPreviousJobId(int jobId) {
        previousJobId = jobId;
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns the remembered job id flagged as previous, and true to mark the back press as
        // handled.
        Intent data = new Intent();
        data.putExtra("JOB_ID", previousJobId);
        data.putExtra("PREVIOUS_JOB", true);
        view.setResultAndFinish(data, Activity.RESULT_OK);
        return true;
    }

    @Override
    public void onProfileSelected(Ws_Profile profile) {
        // Choosing the profile already shown does nothing. A different customer id clears the
        // trips and isLast, so the next load starts from the first page.
        if (profile.getCustId() != this.profile.getCustId()) {
            jobHashMap.clear();
            isLast = false;
            this.profile = profile;
            try {
                loadReservations();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showCompletedOnly(boolean isChecked) {
        // The toggle is stored even during a fetch, so that fetch's result is shown with the new
        // setting.
        isShowCompleteOnly = isChecked;
        if (!loadingReservations) {
            showReservations(new ArrayList<>(jobHashMap.values()), isChecked);
        }
    }

    @Override
    public void onEndScrolling() {
        loadReservations();
    }


}
