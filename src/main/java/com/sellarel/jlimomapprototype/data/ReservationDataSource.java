package com.sellarel.jlimomapprototype.data;

import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;

import io.reactivex.Observable;

import java.util.Date;

/**
 * Reservation access split between a local cache and the server. Methods that return Observable do
 * their work on subscription. saveReservation and updateReservation return nothing and act at
 * once.
 */
public interface ReservationDataSource {
    /**
     * Fetches reservation by custId and job code
     *
     * @param parentId parentId
     * @param code     code
     */
    Observable<Reservation> fetchReservation(Integer parentId, Integer code);

    /**
     * Saves reservation object in cache
     *
     * @param reservation reservation
     */
    void saveReservation(Reservation reservation);


    /**
     * Fetches Ws_JobListObj object from server
     *
     * @param companyId    companyId
     * @param parentToken  parentToken
     * @param filterDate   filterDate
     * @param importFromWs importFromWs
     */
    Observable<Ws_JobListObj> fetchJobList(int companyId, int parentToken, Date filterDate, boolean importFromWs);

    /**
     * Fetches Ws_JobObj object from server
     *
     * @param jobCode     jobCode
     * @param custId      custId
     * @param requestCode requestCode
     */
    Observable<Ws_JobObj> fetchJobObjRemotely(String jobCode, int custId, int requestCode);

    /**
     * Fetches reservation information from server
     *
     * @param reservation reservation
     * @param fetch       fetch
     */
    Observable<Ws_JobInfo> fetchReservationInfo(Reservation reservation, boolean fetch);

    /**
     * Updates reservation object
     *
     * @param existingObj  existingObj
     * @param freshJobInfo freshJobInfo
     */
    void updateReservation(Reservation existingObj, Ws_JobInfo freshJobInfo);


    /**
     * Fetches dirver picture by reservation
     *
     * @param res res
     */
    Observable<Bitmap> fetchDriverPicture(Reservation res);

    /**
     * creditAmount is a boxed Double, so unlike creditPercentage it can be passed as null. The
     * rated reservation comes back through the Observable.
     */
    Observable<Reservation> rateTrip(Reservation reservation, int rating, String message, double creditPercentage, Double creditAmount);
}
