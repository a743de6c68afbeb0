/*
 * Shows a list of trips with an optional profile picker and forwards each user action to the
 * injected presenter. The presenter calls back through the view methods to toggle the progress
 * bar, the empty text and the list, to fill the profile spinner, and to replace or extend the
 * adapter's data. Opening a trip starts the reservation summary screen for a result. When that
 * screen reports a reorder, this activity passes the job id back to its own caller and finishes.
 * presenter.init runs before a previous job id is set and before the adapter and scroll listeners
 * are attached.
 */
package com.sellarel.jlimomapprototype.activity.joblist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PushNotificationActivity;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.activity.joblist.view.JobListAdapterV2;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

public class JobListActivity extends PushNotificationActivity implements JobListContract.View {

    /**
     * onActivityResult handles only results that carry this request code, which showJob uses when
     * it opens the summary screen.
     */
    private static final int ON_TOOLBAR_BACK_PRESSED_REQUEST_CODE = 999;
    @BindView(R.id.primary_toolbar_layout)
    ToolbarLayout toolbarLayout;
    @BindView(R.id.general_toolbar)
    Toolbar toolbar;
    @BindView(R.id.jl_profile_selector_container)
    RelativeLayout profileContainer;
    @BindView(R.id.jl_profile_spinner)
    AppCompatSpinner profileSpinner;
    @BindView(R.id.jl_recycle_view)
    RecyclerView mRecyclerView;
    @Inject
    JobListAdapterV2 mAdapter;
    @BindView(R.id.jl_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.jl_not_trips_found)
    TrRobotoTextView noTripsFoundTV;

    @Inject
    JobListContract.Presenter presenter;



    /**
     * Created on the main thread, so posted work also runs there, after the current callback
     * returns.
     */
    private Handler handler = new Handler();

    /**
     * Passes the profile at the chosen position in the spinner's adapter to the presenter; it is
     * attached only in showProfiles, after that adapter is set.
     */
    private AdapterView.OnItemSelectedListener profileSpinnerOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            presenter.onProfileSelected((Ws_Profile) profileSpinner.getAdapter().getItem(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    public static final String TAG = JobListActivity.class.getCanonicalName();
    /**
     * Key, inside the ARGS bundle extra, for a job id the caller came from.
     */
    public static final String CAME_FROM_JOB_ID = JobListActivity.class.getCanonicalName() + ".CAME_FROM_JOB_ID";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        ButterKnife.bind(this);


        toolbarLayout.setActionBarTitle("Trips");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("");

        // init runs before setPreviousJobId and before any listener is attached, so it sees no
        // previous job id yet.
        presenter.init();

        // A missing ARGS bundle, a missing key or an id of zero or below leaves the presenter
        // without a previous job id.
        Bundle bundle = getIntent().getBundleExtra("ARGS");
        if (bundle != null && bundle.containsKey(CAME_FROM_JOB_ID)) {
            int jobId = bundle.getInt(CAME_FROM_JOB_ID);
            if (jobId > 0) {
                presenter.setPreviousJobId(jobId);
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // The switch and row taps in the adapter are forwarded unchanged to the presenter.
        mAdapter.setListener(new JobListAdapterV2.JobListRecyclerAdapterListener() {
            @Override
            public void onShowCompletedOnlySwitchClicked(boolean status) {
                presenter.showCompletedOnly(status);
            }

            @Override
            public void onTripItemClicked(int jobId) {
                presenter.onTripClicked(jobId) ;
            }
        });
        // notify the presenter once the last item of the list is visible
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 5 children on screen, first visible position 15 and 20 items give 5 +
                // 15 >= 20, so the presenter is told. With an empty list the first position is -1,
                // and 0 + -1 < 0 never triggers. The check runs on every scroll event at the end,
                // so onEndScrolling can be called repeatedly.
                int visibleItemCount = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getChildCount();
                int totalItemCount = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getItemCount();
                int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    presenter.onEndScrolling();
                }
            }
        });
    }

    /**
     * The custom back image finishes directly without asking the presenter, unlike the home item,
     * which goes through onBackPressed.
     */
    @OnClick(R.id.general_toolbar_back_imageview)
    void onToolbarClick(View view) {
        finish();
    }


    @Override
    public void showJob(int jobId, int custId) {

        // Ids of zero or below are ignored. The launch is posted so that it runs after the current
        // call, with JOB_ID and CUST_ID in the bundle.
        if (jobId > 0) {
            handler.post(() -> {

                Bundle bundle = new Bundle();
                bundle.putInt("JOB_ID", jobId);
                bundle.putInt("CUST_ID", custId);
                ActivityUtils.startActivity(this, ReservationSummaryActivity.class, bundle, true, ON_TOOLBAR_BACK_PRESSED_REQUEST_CODE);
            });
        }
    }

    @Override
    public void setResultAndFinish(Intent intent, int resultCode) {
        // The result is set before finish so that the caller receives it.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void setProgressBarVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNoTripsFoundTextViewVisible(boolean visible) {
        noTripsFoundTV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListViewVisible(boolean visible) {
        mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideProfileSpinner() {
        profileContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProfiles(List<Ws_Profile> profileList) {
        // The plain ArrayAdapter shows each profile's toString as the row text; the listener is
        // attached after the adapter, and the container is then made visible.
        profileSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, profileList));
        profileSpinner.setOnItemSelectedListener(profileSpinnerOnItemSelectedListener);
        profileContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressOnReservationList() {
        // Appends a placeholder item labelled as a progress bar to the adapter's data; it stays
        // there until showReservation clears and refills the data.
        mAdapter.getData().add(new JobListItem(1, "Progress bar"));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showReservation(List<JobListItem> reservationsItems) {
        // Replaces rather than appends: the whole list, including any placeholder row, is swapped
        // for the given items, so the caller must pass the full list to show.
        mAdapter.getData().clear();
        mAdapter.getData().addAll(reservationsItems);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with data for the summary request are handled. Example: data with
        // REORDER_RIDE true and JOB_ID 42 finishes this screen with JOB_ID 42 and REORDER_RIDE
        // true. A missing JOB_ID reads as -1 and does nothing.
        if (requestCode == ON_TOOLBAR_BACK_PRESSED_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            if(data.getBooleanExtra("REORDER_RIDE", false)) {

                int jobId = data.getIntExtra("JOB_ID", -1);
                if(jobId > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("JOB_ID", jobId);
                    intent.putExtra("REORDER_RIDE", true);
                    setResultAndFinish(intent, RESULT_OK);
                }
            }

            // Checked independently of REORDER_RIDE; if both flags are set, this second setResult
            // replaces the first result before the activity closes.
            if(data.getBooleanExtra("REORDER_RIDE_BACK", false)){

                int jobId = data.getIntExtra("JOB_ID", -1);
                if(jobId > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("JOB_ID", jobId);
                    intent.putExtra("REORDER_RIDE_BACK", true);
                    setResultAndFinish(intent, RESULT_OK);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.print(TAG, "onResume()");
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.print(TAG, "onSavedInstanceState is called");
    }

    @Override
    public void onPause() {
        // The presenter is paused before super.onPause, while the activity is still fully in the
        // resumed state.
        presenter.onPause();
        Logger.print(TAG, "onPause was called");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.print(TAG, "onStop was called");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is routed through onBackPressed so that the presenter can consume it.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showMsg(String msg) {
        // A null message shows nothing; any other message appears in a dialog titled Error.
        if (msg != null) {
            new MessageDialog(this).show("Error", msg);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the presenter returns false.
        if (!presenter.onBackButtonPressed()) {
            super.onBackPressed();
        }
    }
}
