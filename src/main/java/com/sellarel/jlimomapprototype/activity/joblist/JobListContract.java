/*
 * Defines the two sides of the job list screen. View lists the display operations the presenter
 * drives, such as progress, empty-state text, the grouped trip list and the profile chooser.
 * Presenter lists the user events the screen forwards, such as trip clicks, profile selection, the
 * completed-only toggle and reaching the end of the list. View is package-private, so only this
 * package can implement it.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.content.Intent;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.activity.IBaseActivity;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

public class JobListContract {

    interface View extends IBaseActivity {

        void showProgressOnReservationList();

        void setProgressBarVisible(boolean visible);

        void setNoTripsFoundTextViewVisible(boolean b);

        void setListViewVisible(boolean b);

        void hideProfileSpinner();

        void showReservation(List<JobListItem> jobListItemList);

        void showMsg(String msg);

        void showJob(int jobId, int custId);

        void setResultAndFinish(Intent data, int resultCode);

        void showProfiles(List<Ws_Profile> profiles);
    }

    public interface Presenter extends IBasePresenter {

        void init();

        void onTripClicked(int jobId);

        void setPreviousJobId(int jobId);

        boolean onBackButtonPressed();

        void onProfileSelected(Ws_Profile profile);

        void showCompletedOnly(boolean isChecked);

        void onEndScrolling();
    }
}
