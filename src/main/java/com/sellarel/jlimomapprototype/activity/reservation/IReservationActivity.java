/*
 * Lists what a reservation screen offers its collaborators: toolbar and drawer control, holding
 * the current Reservation, and opening payment, summary, profile and job views. Payment flows take
 * a PaymentOptionsCallback_v2 so results reach the caller.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import android.graphics.Bitmap;
import android.view.Menu;

import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

public interface IReservationActivity {


  void enableDrawer(boolean t);
  void showBackButton(boolean show);

  void blockChildViews(boolean block, boolean showProgress, boolean mask);

  void setToolbarCompanyIcons(Bitmap carTypeImg, Bitmap rateSchedImg, Bitmap accountImg);

  void setReservation(Reservation r, boolean justCreated);

  Reservation getReservation();

  void setUpCallDispatcherButton(Reservation r);

  void openMiscCharge(Reservation r, boolean showProgress);

  void openCreditCardEditorForAccount(Ws_MobileAccount account, PaymentOptionsCallback_v2 accountPaymentCallback_v2);

  void openSummary(Reservation r);

  void openEditProfile();

  void openPaymentActivity(String jsonAcctList, boolean isFront, boolean b, PaymentOptionsCallback_v2 accountPaymentCallback_v2);

  void resetReservation();

  void openJobList();

  void showMessage(String topMsg, String msg);

  Menu getMenu();

    void showAccountRequirementsPage(String accountDisplayName,
                                     boolean showDefaultLabel,
                                     PaymentOptionsCallback_v2 accountPaymentCallback);

    void showJobMap(Reservation r);

    /**
     * Callback passed to openCreditCardEditorForAccount, openPaymentActivity and
     * showAccountRequirementsPage. A chosen account and payment come back through
     * onAccountRequirementsSelected, and onFOPActivityBack reports an
     * IFOPActivity.FOPActivityMode.
     */
    public interface PaymentOptionsCallback_v2 {
        public void onAccountRequirementsSelected(Ws_MobileAccount account, PaymentObj payment, boolean removeCC);
        public void onFOPActivityBack(IFOPActivity.FOPActivityMode mode);
    }

}
