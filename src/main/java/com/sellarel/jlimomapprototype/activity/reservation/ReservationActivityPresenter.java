/*
 * Registers the device's Firebase push token with the server for the signed-in customer whenever
 * the reservation screen resumes. The last token and customer id that saved successfully are kept,
 * so a resume repeats the call only when one of them changed or nothing has saved yet. Requests
 * are held in a CompositeDisposable that onPause clears, dropping any request still in flight.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ReservationActivityPresenter implements ReservationActivityContract.Presenter {

  private static final String TAG = "ReservationActivityPresenter";

  private final ApplicationDataSource applicationDataSource;
  private final AppLocalDataSource appLocalDataSource;
  private final UserDataSource userDataSource;
  private final ReservationActivityContract.View view;
  /**
   * Set only in the success callback, so a failed or cancelled registration leaves both unchanged
   * and the next resume tries again.
   */
  private Integer custIdThatHasLatestPushTokenUpdate = null;
  private String latestPushTokenSend = null;
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  private Disposable refreshTokenDisposable = null;

  @Inject
  public ReservationActivityPresenter(
      final ReservationActivityContract.View view,
      final UserDataSource userDataSource,
      final ApplicationDataSource applicationDataSource,
      final AppLocalDataSource appLocalDataSource) {
    this.view = view;
    this.applicationDataSource = applicationDataSource;
    this.appLocalDataSource = appLocalDataSource;
    this.userDataSource = userDataSource;
  }

  @Override
  public void onResume() {
    if (userDataSource.fetchUserProfile() != null) {
      String token = FirebaseInstanceId.getInstance().getToken();
      if (!StringUtils.isNullOrEmpty(token)) {
        String deviceId = appLocalDataSource.getDeviceId();
        if (deviceId != null) {
          // Make sure we don't spam the server with refresh calls needlessly
          boolean updatePushToken = !token.equalsIgnoreCase(latestPushTokenSend) || custIdThatHasLatestPushTokenUpdate == null || userDataSource.fetchUserProfile().getCustId() != custIdThatHasLatestPushTokenUpdate;
          if (updatePushToken) {
            // remove also disposes the earlier request, so only the newest registration can update
            // the cached token and id.
            if (refreshTokenDisposable != null && !refreshTokenDisposable.isDisposed()) {
              compositeDisposable.remove(refreshTokenDisposable);
            }
            refreshTokenDisposable = applicationDataSource.registerPushToken(userDataSource.fetchUserProfile().getCustId(), deviceId, token).subscribe(base -> {
              // The customer id is read again at completion, not captured when the request
              // started.
              custIdThatHasLatestPushTokenUpdate = userDataSource.fetchUserProfile().getCustId();
              latestPushTokenSend = token;
              Logger.print(TAG, "push token successfully saved");
            }, e -> {
              Logger.print(TAG, "push token save failed");
            });
            compositeDisposable.add(refreshTokenDisposable);
          }
        }
      }
    }
  }

  @Override
  public void onPause() {
    compositeDisposable.clear();
  }

  @Override
  public boolean onBackButtonPressed() {
    return false;
  }
}
