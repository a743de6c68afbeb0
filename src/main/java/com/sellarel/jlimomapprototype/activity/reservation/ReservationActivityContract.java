/*
 * Empty view and presenter roles for the reservation screen; only the inherited base contracts
 * apply.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.activity.IBaseActivity;

public interface ReservationActivityContract {
  interface View extends IBaseActivity {

  }

  interface Presenter extends IBasePresenter {

  }
}
