package com.sellarel.jlimomapprototype.fragment.reservation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckAirportPickUp;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckProfile;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {
    public static final String TAG;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;
    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @Inject
    ReservationMapFragmentContract.Presenter presenter;
    @Inject
    Ws_InitParam initParam;

    private WeakLocationListener weakLocationListener;
    // Pending reservation changes.
    private ResChangesPendingObj pendingObj;

    private ActivateProfileDlg_v2 activationCodeDialog;
    private Reservation reservation = null;

    private TextView covid19Check;
    private TextView covid19Subtitle;


    public static class ReservationMapFragmentArgs {

    }

    @Override
    public void openEnterActivationCodeDialog(Reservation reservation, RTCheckProfile.FragmentActivationCodeDialogCallback callback) {
        if (getContext() != null) {
            if (activationCodeDialog == null) {
                activationCodeDialog = new ActivateProfileDlg_v2(getContext());
            }

            activationCodeDialog.show(new ActivateProfileDlg_v2.ActivationDialogCallback() {
                @Override
                public void onActivate(String activationCode) {
                    if (getContext() != null) {
                        ProfileUtils.activateProfile(getContext(), AppState.getCurrentProfile(getContext()), activationCode, new ProfileUtils.ActivateProfileCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess(reservation);
                                if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                    activationCodeDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                if (getContext() != null) {
                                    if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                        activationCodeDialog.activationFailed();
                                    }
                                    ToastUtils.showError(getContext(), "Invalid activation code", Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onDismiss() {
                    activationCodeDialog = null;
                }

                @Override
                public void onResendCode() {
                    ProfileUtils.reqProfileActivation(getContext(), AppState.getCurrentProfile(getContext()), new ProfileUtils.ReqProfileActivationCallback() {
                        @Override
                        public void onSuccess(boolean isActivated, boolean codeSent) {
                            if (getContext() != null) {
                                if (isActivated) {
                                    new MessageDialog(getContext()).show("Activation", "Profile is activated");
                                } else if (codeSent) {
                                    ToastUtils.showNotification(getContext(), "New activation code has been sent.", Toast.LENGTH_LONG);
                                }

                            }
                        }

                        @Override
                        public void onError(String message, Ws_Base.ErrorType errorType) {
                            if (getContext() != null) {
                                new MessageDialog(getContext()).show("Error", message);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    activationCodeDialog = null;
                    callback.onCancel();
                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    @Override
    public void showAirportASAPDialog(RTCheckAirportPickUp.FragmentShowAirportASAPDialogCallback callback) {
        if (getContext() != null) {

            new QuestionYesNoDlg(getContext()).show(
                    "Asap Airport Pick-up", "Did you arrive and pick up your luggage?",
                    new QuestionYesNoDlg.Callback() {

                        @Override
                        public void onOk() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                    });
        }
    }
    /**
     * when true  reset the  {@link ReservationMapFragment#pendingObj} to "empty" Pending Obj.
     * If False - return the {@link ReservationMapFragment#pendingObj}
     */
    public ResChangesPendingObj getPendingObj(boolean isReset) {
        if (pendingObj == null || isReset) {
            pendingObj = new ResChangesPendingObj();
        }
        return pendingObj;
    }

    /**
     * A class for saving pending reservation changes, such as the car class.
     */
    public static class ResChangesPendingObj {

        private Ws_JobObj pendingJobObj = new Ws_JobObj();
        private boolean hasPendingData = false;

        /**
         * save to {@link #pendingJobObj} the pending changes, such as the car class
         */
        public void saveReservationPendingData(Reservation reservation) {
            if (reservation != null && reservation.getJobObj() != null && reservation.getJobObj().getCarClass() != null) {
                this.hasPendingData = true;
                pendingJobObj.setCarClass(reservation.getJobObj().getCarClass());
            }
        }

        /**
         * assign data to {@link Reservation#getJobObj()} from {@link  #pendingJobObj}s object
         * @return  reservation object with data from {@link #pendingJobObj}
         */
        public Reservation restoreReservationPendingData(Reservation reservation) {
            if (!hasPendingData) {
                return reservation;
            } else if (reservation != null && reservation.getJobObj() != null && pendingJobObj != null) {
               if (pendingJobObj.getCarClass() != null)
                reservation.getJobObj().setCarClass(pendingJobObj.getCarClass());

            } else {
                return reservation;
            }
            this.hasPendingData = false;
            return reservation;
        }
    }

    @Override
    public void openProfileEditFragment() {
        ((ReservationActivity) getActivity()).openEditProfile();
    }

    /**
     * Shows a dialog that asks the user to call the dispatcher, using the dispatch phone number
     * of the given {@link Reservation}.
     */
    @Override
    public void showCallDispatcherOnErrorDialog(String title, String defaultString, Reservation model) {
        StringUtils.getTranslation(getContext(), "", "");

        if (getContext() != null && model != null && isDispatcherPhoneNumberExist(getContext(), model)) {
            String phoneNumber = ReservationUtils.getDispatchPhoneNumber(getContext(), model);
            String systemCompany = initParam.getSystemCompany();
            String str2;
            if (AppState.getInitParameters(getContext()).isMobileShowPhoneNumberForAlterJob()) {
                String displayedNumber = phoneNumber;
                String numberDigits = phoneNumber.replace(".", "");
                if (numberDigits.length() == 10) {
                    displayedNumber = numberDigits.trim().replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3");
                }
                str2 = "Please call us at " + displayedNumber + " to alter any ride details";
            } else {
                str2 = defaultString + ", please contact our customer care center " + phoneNumber;
            }

            new MessageOkDialog(getContext())
                    .setDialogTitle("Cancel")
                    .setDialogMessage(str2)
                    .setDialogOkButtonText("Call %s", systemCompany)
                    .show(new MessageOkDialog.Callback() {
                        @Override
                        public void onOk() {
                            if (phoneNumber != null && !phoneNumber.isEmpty())
                                callPhoneNumber(phoneNumber);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

        }

    }

    @Override
    public void showYesNoDialog(String title, String message, boolean cancelable, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, cancelable, callback);
    }

    @Override
    public void showYesNoDialogWithSubMessage(String title, String message, String subMessage, boolean cancelable, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, subMessage, cancelable, callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageReceived(PushNotificationEvent event) {
        getActivity();
        presenter.updateTripInfo();
    }

    /**
     * Pushes an address picked in an external autocomplete view to the address bar.
     *
     * @param address Address to add in the address bar
     */
    public void pushAddressFromAutocompleteView(Ws_Address address) {
        addressBarView.pushAddressFromExternalAutocomplete(address);
    }

    public int getMovingPanelInitialHeight() {
        return 121;
    }

    private class GeocoderRunnableAfterStop implements Runnable {
        private double lat;
        private double lon;

        GeocoderRunnableAfterStop(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public void run() {
            if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude && !mapView.isMapMoving()) {
                try {
                    AirportUtils.getAirportByCoordCached(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new AirportUtils.GetAirportByCoordCallback() {
                        @Override
                        public void onSuccess(Ws_AirportInfoList airportInfoList) {
                            String airportCode = "";
                            double dist = 999999;
                            for (Ws_AirportInfo airport : airportInfoList.getAirports()) {
                                if (airport.getPolygons() != null && airport.getPolygons().size() > 0) {
                                    for (List<Ws_LatLng> polygonCoords : airport.getPolygons()) {
                                        if (MathUtils.isPointInPolygon(new Ws_LatLng(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude), polygonCoords)) {
                                            airportCode = airport.getCode();

                                            setCurrentAddress(new Ws_Address());

                                            if (airport.getTerminals() != null && airport.getTerminals().size() > 0) {
                                                Set<String> keys = airport.getTerminals().keySet();
                                                for (String key : keys) {
                                                    Ws_LatLng latLng = airport.getTerminals().get(key);
                                                    double terminalDist = MathUtils.calculateDistance(latLng.getLon(), latLng.getLat(), lon, lat);
                                                    dist = Math.min(dist, terminalDist);
                                                    if (dist == terminalDist) {
                                                        getCurrentAddress().setAirport(airportCode);
                                                        getCurrentAddress().setTerminal(key);
                                                        getCurrentAddress().setLon(airport.getLongitude());
                                                        getCurrentAddress().setLat(airport.getLatitude());
                                                        getCurrentAddress().setPrecise(true);
                                                        getCurrentAddress().setNoInsidePickup(airport.isNoInsidePickup());
                                                    }
                                                }
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                            if (!"".equals(airportCode)) {
                                getAddressBarView().setCurrentLocationToDisplayWhileSearchingOnMap(getCurrentAddress());
                                getAddressBarView().showAddressBar(false);
                            } else {
                                if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude && !mapView.isMapMoving() && getActivity() != null) {
                                    DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                                }
                            }
                        }

                        @Override
                        public void onError(String str) {
                            if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude && !mapView.isMapMoving() && getActivity() != null) {
                                DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }


    static class WeakLocationListener implements LocationListener {
        private WeakReference<LocationListener> weakLocationListener;

        public WeakLocationListener(LocationListener locationListener) {
            this.weakLocationListener = new WeakReference<>(locationListener);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (weakLocationListener.get() != null)
                weakLocationListener.get().onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    public interface OpenPaymentOptionDialog {
        void onPaymentSelected(Reservation reservation);

        void onCancel();
    }

    public interface HandleAcctPaymentMatchCarClassCallback {
        void onCarClassChanged(Reservation reservation);

        void onCancel();
    }

    public interface ShowAddressCheckDialog {
        void onSuccess(Ws_Address address);

        void onCancel();
    }

    public interface ReservationFragmentNewUICallback {
        void callPhoneNumber(String phoneNumber);
    }

    class GeocoderCallback implements GeocoderTask.Callback {

        private final double requestLat;
        private final double requestLon;

        public GeocoderCallback(double requestLat, double requestLon) {
            this.requestLat = requestLat;
            this.requestLon = requestLon;
        }

        @Override
        public void onSuccess(final Ws_Address address) {
            processGeocoderResponse(address, requestLat, requestLon);
        }

        @Override
        public void onError(String errorMsg) {
            Logger.print(TAG, "Geocoder task error " + errorMsg);
        }
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String s1, String s2) {
            covid19Check.post(() -> covid19Check.setText(s1));
            covid19Subtitle.post(() -> covid19Subtitle.setText(s2));
        }
    }
}
