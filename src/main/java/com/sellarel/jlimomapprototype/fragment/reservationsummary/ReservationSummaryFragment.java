/*
 * Shows a ride as a list of summary rows plus a column of action buttons, and forwards user
 * actions to the injected presenter. crateInstance stores the reservation and customer ids as a
 * Gson string in the fragment arguments, and onCreateView parses them back and calls
 * presenter.init. The presenter then drives the screen through the View methods: updateData
 * rebuilds both the buttons and the list adapter. showMapProgress and showStaticMap record the map
 * state in fields, so an adapter built later starts with that state.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.summary.ReservationSummaryAdapter2;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItem;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.SetRideRatingDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.utils.EmailUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.mainscreen.IReservationButton;
import com.sellarel.ws.obj.Ws_Address;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ReservationSummaryFragment extends Fragment implements ReservationSummaryFragmentContract.View, BackButtonEventHandler {

    public static final String TAG = ReservationSummaryFragment.class.getName();

    /**
     * Bundle key for the serialized ReservationSummaryFragmentArgs; crateInstance writes it and
     * onCreateView reads it, so both must use this constant.
     */
    private static final String RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER = "RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER";

    @Inject
    ReservationSummaryFragmentContract.Presenter presenter;
    @Inject
    AppLocalDataSource appLocalDataSource;

    ListView containerListView;
    LinearLayout actionBtnWrap;
    RelativeLayout relativeLayout;

    private Unbinder unbinder;
    private ReservationSummaryAdapter2 adapter;
    private IReservationButton.ReservationButtonType type;
    /**
     * Map state kept outside the adapter. showMapProgress and showStaticMap set these fields even
     * when no adapter exists yet, and setAdapter copies them onto each new adapter, so a rebuild
     * keeps the spinner or image.
     */
    private boolean mapProgress = false;
    private Bitmap mapImage;

    /**
     * Wraps construction in a deferred Observable, so the fragment and its bundle are built only
     * when someone subscribes, and an exception from Gson serialization reaches that subscriber's
     * error path.
     */
    public static Observable<Fragment> crateInstance(final ReservationSummaryFragmentArgs args) {
        return Observable.fromCallable(() -> {
            final Fragment fragment = new ReservationSummaryFragment();
            final Bundle bundle = new Bundle();
            bundle.putString(RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER, GsonUtils.toGsonString(args));
            fragment.setArguments(bundle);
            return fragment;
        });
    }

    public void setType(IReservationButton.ReservationButtonType type) {
        this.type = type;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so presenter and appLocalDataSource are set before
        // later lifecycle steps use them, such as onCreateView calling presenter.init.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_reservation_summary, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Without the arguments key, for example on a fragment made with the plain constructor,
        // presenter.init is not called here.
        if (getArguments() != null && getArguments().containsKey(RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER)) {
            presenter.init(GsonUtils.fromJson(getArguments().getString(RESERVATION_SUMMARY_FRAGMENT_ARGS_IDENTIFIER), ReservationSummaryFragmentArgs.class));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public boolean onBackButton() {
        return presenter.onBackButtonPressed();
    }

    @Override
    public void setViews(Reservation reservation) {
        // Existing buttons are cleared first, because updateData calls this again after a rating
        // and the buttons would otherwise be duplicated. REORDER RIDE is always added. REORDER
        // RIDE BACK is added only for a drop-off address that is not as-directed. EMAIL RECEIPT is
        // added only for a DROPPED_OFF ride, and RATE RIDE only if that ride is also unrated. For
        // example, a dropped-off, unrated ride with a fixed destination gets all four buttons.
        removeAllActionButtons();
        addActionButton("REORDER RIDE", v -> presenter.onOrderRideClicked());
        if (reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected()) {
            addActionButton("REORDER RIDE BACK", v -> presenter.onOrderRideBackClicked());
        }
        if (reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
            addActionButton("EMAIL RECEIPT", v -> showEmailDialog(reservation));
            if (!reservation.isRated()) {
                addActionButton("RATE RIDE", v -> showRateRide(reservation));
            }
        }
    }

    /**
     * Each TrButton is stretched to the container width and appended in call order, so the call
     * order in setViews is the on-screen order.
     */
    private void addActionButton(String title, View.OnClickListener listener) {
        TrButton button = new TrButton(getContext());
        button.setTrText(title);
        button.setOnClickListener(listener);
        actionBtnWrap.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The address field is prefilled with the current profile's email when a profile exists. The
     * dialog is only built here, not shown; it is passed together with the field and
     * relativeLayout to presenter.onSendEmailClicked.
     */
    private void showEmailDialog(Reservation reservation) {
        final EditText emailEditText = new EditText(getContext());
        emailEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (AppState.getCurrentProfile(getContext()) != null) {
            emailEditText.setText(AppState.getCurrentProfile(getContext()).getEmail());
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("Email receipt")
                .setView(emailEditText)
                .setPositiveButton("Send", (d, which) -> {
                    // The click time is recorded with the presenter before sending;
                    // elapsedRealtime is not affected by wall-clock changes.
                    presenter.setLastClickedTime(SystemClock.elapsedRealtime());
                    sendReceipt(reservation.getJobId(), emailEditText.getText().toString());
                })
                .setNegativeButton("Cancel", null)
                .create();
        presenter.onSendEmailClicked(dialog, emailEditText, relativeLayout);
    }

    private void sendReceipt(int jobId, String email) {
        // The activity is captured once before the asynchronous send, and both toast callbacks use
        // it. Results are observed on the main thread because toasts touch the UI. On success the
        // %s placeholder is filled with the email address.
        final Activity activity = getActivity();
        new EmailUtils().sendJobReceipt(jobId, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> ToastUtils.showNotification(activity, "Receipt was sent to %s", 0, email),
                        throwable -> ToastUtils.showError(activity, "Can not send receipt", 0));
    }

    @Override
    public void showStaticMap(Bitmap bitmap) {
        // State is stored before the adapter check, so if no adapter exists yet the next
        // setAdapter still shows the image and clears the spinner.
        mapProgress = false;
        mapImage = bitmap;
        if (adapter != null) {
            adapter.showMapProgress(false);
            adapter.setMapImage(bitmap);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMapProgress() {
        mapProgress = true;
        if (adapter != null) {
            adapter.showMapProgress(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeAllActionButtons() {
        if (actionBtnWrap != null) {
            actionBtnWrap.removeAllViews();
        }
    }

    @Override
    public void setDriverPicture(Bitmap bitmap) {
        refreshAdapter();
    }

    @Override
    public void setAdapter(Reservation reservation) {
        // Each call replaces the adapter with a new one built from the reservation. Payment
        // objects set earlier through setPaymentObjectList are not passed to the new adapter here.
        adapter = new ReservationSummaryAdapter2(getContext(), buildItems(reservation), reservation);
        adapter.showMapProgress(mapProgress);
        adapter.setMapImage(mapImage);
        containerListView.setAdapter(adapter);
    }

    /**
     * Produces rows in a fixed order: time, one row for each address, reservation options,
     * passengers and luggage, and payment. These are followed by the optional coupon, driver
     * comment, driver info, rating and map rows. Address rows are typed by position: index 0 is
     * pickup, the last index is drop-off, and any index in between is a stop. Three addresses give
     * pickup, stop, drop-off; a single address becomes only a pickup because the first test wins.
     * A null address list yields no address rows.
     */
    private List<ReservationSummaryItem> buildItems(Reservation reservation) {
        List<ReservationSummaryItem> items = new ArrayList<>();
        items.add(new ReservationSummaryItem(ReservationSummaryItemType.TIME, true));
        List<Ws_Address> addresses = reservation.getAddrList();
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            ReservationSummaryItemType itemType = i == 0 ? ReservationSummaryItemType.PICKUP_ADDRESS
                    : i == addresses.size() - 1 ? ReservationSummaryItemType.DROP_OFF_ADDRESS : ReservationSummaryItemType.STOP_ADDRESS;
            ReservationSummaryItem item = new ReservationSummaryItem(itemType, true);
            item.setAddress(addresses.get(i));
            items.add(item);
        }
        items.add(new ReservationSummaryItem(ReservationSummaryItemType.RESERVATION_OPTIONS, true));
        items.add(new ReservationSummaryItem(ReservationSummaryItemType.PASSENGER_AND_LUGGAGE, true));
        items.add(new ReservationSummaryItem(ReservationSummaryItemType.PAYMENT_OPTIONS, true));
        if (reservation.getCoupon() != null) {
            items.add(new ReservationSummaryItem(ReservationSummaryItemType.COUPON_CODE, true));
        }
        if (reservation.getComments() != null && !reservation.getComments().isEmpty()) {
            items.add(new ReservationSummaryItem(ReservationSummaryItemType.COMMENT_FOR_DRIVER, true));
        }
        if (reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null) {
            items.add(new ReservationSummaryItem(ReservationSummaryItemType.DRIVER_INFO_FINAL, true));
        }
        if (reservation.isRated()) {
            items.add(new ReservationSummaryItem(ReservationSummaryItemType.RATING_INFO, true));
        }
        // The map row uses the same condition as REORDER RIDE BACK plus DROPPED_OFF status, so a
        // trip that ends as directed never gets a map row.
        if (reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected()
                && reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
            items.add(new ReservationSummaryItem(ReservationSummaryItemType.MAP_IMAGE, true));
        }
        return items;
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRateRide(Reservation reservation) {
        // The init parameter isHideFeedbackFromSummary is passed to the rating dialog. The chosen
        // rating, feedback, gratuity and airport fee go straight to the presenter.
        new SetRideRatingDlg(getContext()).show(reservation, false, AppState.getInitParameters(getActivity()).isHideFeedbackFromSummary(),
                (rating, feedBack, gratuity, airportFee) -> presenter.onRideRateSelected(rating, feedBack, gratuity, airportFee));
    }

    @Override
    public void showDialogForReorderRideBackIfPickUpAddressIsAirport(Reservation reservation) {
        // Without a drop-off address there is nothing to edit, so no dialog opens. Otherwise the
        // airport dialog edits the drop-off address, and a confirmed address goes to
        // presenter.reorderRideWithAddress; the not-set callback does nothing.
        if (reservation.getDOAddress() == null) {
            return;
        }
        new AirportInfoDialog(getContext()).show(reservation.getDOAddress(), null, AppState.getInitParameters(getActivity()).isMeetAndGreetEnabled(), new AirportInfoDialog.Callback() {
            @Override
            public void onAirportFieldsNotSet() {
            }

            @Override
            public void onOk(Ws_Address address) {
                presenter.reorderRideWithAddress(address);
            }
        });
    }

    @Override
    public void setPaymentObjectList(List<PaymentObj> paymentObjectList) {
        // A call made before setAdapter has created an adapter is dropped.
        if (adapter != null) {
            adapter.setPaymentObjList(paymentObjectList);
        }
    }

    @Override
    public void showRideRatedSuccess(Reservation reservation) {
        ToastUtils.showNotification(getActivity(), "Ride #%s was rated", 0, reservation.getJobId());
        // The whole screen is rebuilt through updateData. Once the reservation reports isRated,
        // this drops the RATE RIDE button and adds the rating row.
        updateData(reservation);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showError(getActivity(), error, 0);
    }

    @Override
    public void recycleViews(Reservation reservation) {
        if (adapter != null) {
            adapter.recycle();
        }
        // Clearing mapImage means a later setAdapter starts without the old bitmap.
        mapImage = null;
    }

    @Override
    public void updateData(Reservation reservation) {
        setViews(reservation);
        setAdapter(reservation);
    }

    @Override
    public void reorderRideOnReservationView(int position) {
        finishWithResult(position, "REORDER_RIDE");
    }

    @Override
    public void reorderRideBackOnReservationView(int position) {
        finishWithResult(position, "REORDER_RIDE_BACK");
    }

    /**
     * Callers pass position in as the job id. Only a positive id puts JOB_ID and the given boolean
     * flag (REORDER_RIDE or REORDER_RIDE_BACK) into a RESULT_OK intent. Zero or a negative id just
     * finishes the activity without setting a result. Nothing happens if the fragment is detached
     * or the activity is already finishing.
     */
    private void finishWithResult(int jobId, String extra) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (jobId > 0) {
                final Intent intent = new Intent();
                intent.putExtra("JOB_ID", jobId);
                intent.putExtra(extra, true);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    /**
     * Serialized with Gson into the fragment arguments and read back in onCreateView, so its
     * fields must stay Gson-compatible; the boxed Integers allow either id to be null.
     */
    public static class ReservationSummaryFragmentArgs {

        public final Integer reservationId;
        public final Integer customerId;

        public ReservationSummaryFragmentArgs(Integer reservationId, Integer customerId) {
            this.reservationId = reservationId;
            this.customerId = customerId;
        }
    }
}
