/*
 * Hosts the summary screen for one ride. onCreate injects dependencies, binds views, styles the
 * toolbar and reads a job id and customer id from the launching intent. It then hands both ids to
 * the presenter, which calls back through setToolbarTitle, openSummaryView or
 * onNoReservationFound. openSummaryView builds the summary fragment off the main thread and adds
 * it to jm_framelayout, keeping the subscription so a later call or onDestroy can dispose it.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.AbstractProgressActivity;
import com.sellarel.jlimomapprototype.activity.IActionButtonActivity;
import com.sellarel.jlimomapprototype.activity.IFragmentContainerActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ReservationSummaryActivity extends AbstractProgressActivity implements ReservationSummaryActivityContract.View,
        IFragmentContainerActivity,
        IActionButtonActivity, HasSupportFragmentInjector {

    public static final String TAG = ReservationSummaryActivity.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.primary_toolbar_layout)
    ToolbarLayout toolbarLayout;
    @BindView(R.id.general_toolbar)
    Toolbar toolbar;
    @BindView(R.id.jm_submit_btn_wrap)
    LinearLayout actionBtnWrap;
    @BindView(R.id.jm_activity_root_rl)
    RelativeLayout rootLayout;

    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;
    @Inject
    ReservationSummaryActivityContract.Presenter presenter;

    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TrTextView progressLayoutTV;
    private Disposable summaryFragmentDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenter and fragment injector fields are
        // set before anything below uses them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reservation_summary_activity_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Binding must follow setContentView because it looks up the toolbar, button wrap and root
        // layout in the inflated layout; the unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        toolbarLayout.setToolbarTitleTextSize(15);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar; the built-in title is
        // hidden and the screen title is written through toolbarLayout in setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // ---Progress Dialog-----------------------
        progressLayout = (RelativeLayout) inflater.inflate(R.layout.progress_layout, null);
        progressLayoutTV = (TrTextView) progressLayout.findViewById(R.id.progress_textview);
        progressBar = (ProgressBar) progressLayout.findViewById(R.id.progress_progressbar);


        // ---- Arguments -------------------------
        int jobId = -1;
        int custId = -1;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ARGS")) {
            final Bundle bundle = getIntent().getExtras().getBundle("ARGS");
            jobId = bundle.getInt("JOB_ID", -1);
            custId = bundle.getInt("CUST_ID", AppState.getCurrentProfile(this).getCustId());
        }

        // The bound presenter runs init synchronously, so one of the view callbacks fires before
        // onCreate returns.
        presenter.init(jobId, custId);
    }

    /**
     * A click anywhere on the toolbar view, not only on the Up arrow, reports RESULT_OK and closes
     * the screen.
     */
    @OnClick(R.id.general_toolbar)
    void onToolbarClicked(View view) {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        if (summaryFragmentDisposable != null) {
            summaryFragmentDisposable.dispose();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    protected RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    protected TrTextView getProgressLayoutTV() {
        return progressLayoutTV;
    }

    @Override
    public void showBackButton(boolean visible) {
    }

    @Override
    public TrButton addActionButton(final String title, View.OnClickListener onClickListener) {
        TrButton button = new TrButton(this);
        button.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(this, 50));
        int spacing = (int) DisplayUtils.dp2pixel(this, 10);
        layoutParams.setMargins(spacing, actionBtnWrap.getChildCount() > 0 ? 0 : spacing, spacing, spacing);
        button.setLayoutParams(layoutParams);

        Typeface typeFace = RobotoTypefaceManager.obtainTypeface(this, 6);

        button.setTrText(title);
        // The text appearance is applied before setTypeface, so the explicit typeface overrides
        // any typeface from the style.
        button.setTextAppearance(this, R.style.ButtonStyle_ActionButton_Text);
        button.setTypeface(typeFace);
        button.setBackgroundResource(R.drawable.selector_button_background_company);
        actionBtnWrap.addView(button);
        return button;
    }

    @Override
    public void removeActionButton(Button button) {
        actionBtnWrap.removeView(button);
    }

    @Override
    public void removeAllActionButtons() {
        actionBtnWrap.removeAllViews();
    }

    @Override
    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    protected FrameLayout getFragmentLayout() {
        return null;
    }

    @Override
    public int getMainFragmentId() {
        return R.id.jm_framelayout;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    @Override
    public void onNoReservationFound(int jobId) {
        new MessageDialog(this).show("Error", "Can't find ride #" + jobId);
        finish();
    }

    @Override
    public void setToolbarTitle(Reservation reservation) {
        // The status title is appended to the pattern "#%s - ", and the formatted job id is passed
        // as its format argument.
        String title = reservation.getStatus().getTitle(AppState.getInitParameters(getApplicationContext()).isDial7());
        toolbarLayout.setActionBarTitle("#%s - " + title, ReservationUtils.getFormattedJobId(getApplicationContext(), reservation));
    }

    @Override
    public void openSummaryView(Reservation reservation) {
        ReservationSummaryFragment.ReservationSummaryFragmentArgs args =
                new ReservationSummaryFragment.ReservationSummaryFragmentArgs(reservation.getJobId(), reservation.getCustId());


        if (summaryFragmentDisposable != null) {
            summaryFragmentDisposable.dispose();
        }
        summaryFragmentDisposable = ReservationSummaryFragment.crateInstance(args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment -> {
                    getSupportFragmentManager().beginTransaction().add(R.id.jm_framelayout, fragment, ReservationSummaryFragment.TAG).commitAllowingStateLoss();
                }, throwable -> {
                    Logger.print(TAG, "can not crate reservation summary fragment");
                });
    }
}
