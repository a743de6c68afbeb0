/*
 * Holds one booking as a Ws_JobObj and wraps it with defaults, validation, price caching and
 * change notification. Most getters and setters pass straight through to the job object, and many
 * setters then report the changed field to a single ReservationListener. Status is kept outside
 * the job object and reported to a separate ReservationStatusListener. createNewReservation fills
 * a fresh job from init parameters, the current profile and the local database, and
 * checkReservationRequirements must pass before a job is saved. Prices from the server or from
 * stored fares are cached per car class, and saveReservationState and rollbackReservation snapshot
 * and restore the job as JSON.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Equality and hashing go by job id alone, and only jobObj is serialized, so the listeners,
 * status, prices and image held here never travel with the JSON.
 */
public class Reservation
{
    /**
     * Holds all booking data. updateReservation and rollbackReservation replace it wholesale, so
     * anyone still holding the old Ws_JobObj keeps a detached copy.
     */
    private Ws_JobObj jobObj;

    public static final String TAG = Reservation.class.getName();
    /**
     * Kept outside jobObj, so getJobObjJson and the clone methods never carry the driver picture.
     */
    private Bitmap driverImage;
    /**
     * Snapshot written by saveReservationState and read by rollbackReservation; it stays null
     * until the first successful save.
     */
    private String jobObjJSONString = null;

    public boolean isCarSeatQuestionAnswerred()
    {
        return carSeatQuestionAnswerred;
    }

    public void setCarSeatQuestionAnswerred(boolean carSeatQuestionAnswerred)
    {
        this.carSeatQuestionAnswerred = carSeatQuestionAnswerred;
    }

    public boolean isReservationJustHasBeenCreated()
    {
        return isReservationJustHasBeenCreated;
    }

    public void setReservationJustHasBeenCreated(boolean reservationJustHasBeenCreated)
    {
        isReservationJustHasBeenCreated = reservationJustHasBeenCreated;
    }

    /**
     * Boxed so it can start as null, which callers must handle before unboxing.
     */
    public Boolean getLeadTimeWarningIgnored()
    {
        return leadTimeWarningIgnored;
    }


    /**
     * Copies the verification result and description from crv onto the coupon already on the job,
     * then stamps it with the device identifier and the current profile's phone and email. When
     * the job has no coupon nothing happens. Unlike setCoupon, no COUPON change is fired.
     */
    public void updateCoupone(Ws_Coupon crv, Context context)
    {
        if (getCoupon() != null)
        {
            getCoupon().setCouponVerification(crv.getCouponVerification());
            getCoupon().setCouponDesc(crv.getCouponDesc());
            getCoupon().setAndroidPhoneNumber(DeviceUtils.getDeviceIdentifier(context));
            getCoupon().setPhoneNumber(AppState.getCurrentProfile(context).getPhoneNumber());
            getCoupon().setEmail(AppState.getCurrentProfile(context).getEmail());
        }


    }

   /**
    * Tracked here rather than in jobObj, so a JSON copy of the job does not carry it and the clone
    * methods reset it to NEW explicitly.
    */
   private ReservationStatus reservationStatus = ReservationStatus.NEW;

    /**
     * Last server price response stored by recalculatePrices; resetCarPrice sets it back to null.
     */
    private Ws_CarPrices carPrices = null;

   /**
    * Price per car class key, rebuilt from scratch by preparePrices from the server list or by
    * adjustPrices from stored fares; each rebuild clears it first.
    */
   private Map<String, Ws_CarPrice> carPriceMap = new HashMap<>();

    private int imageCallCount = 0;

    private boolean isCloned = false;

    private boolean isChangedByUser = false;

    private boolean isReservationJustHasBeenCreated = false;

    private boolean carSeatQuestionAnswerred = false;

    /**
     * Starts as null, a third state that is neither true nor false.
     */
    private Boolean leadTimeWarningIgnored = null;

    /**
     * Null-safe: a missing pickup address counts as not an airport.
     */
    public boolean isPUAirport()
    {
        return getPUAddress() != null && getPUAddress().isAirport();
    }

    /**
     * Stores the boxed value as given, null included; getPcaCount later reads a null as 0.
     */
    public void setPcaCount( Integer pcaCount)
    {
        jobObj.setPcas(pcaCount);
        fireOnReservationDataChanged(ReservationDataType.PCA_COUNT);
    }

    public void setCompanionCount( Integer companionCount)
    {
        jobObj.setCompanions(companionCount);
        fireOnReservationDataChanged(ReservationDataType.COMPANION_COUNT);
    }

    public int getPcaCount(  )
    {
        // Unboxes with a null guard, so an unset count reads as 0, not an exception.
        return jobObj.getPcas() == null ? 0 :  jobObj.getPcas();
    }

    public int getCompanionCount( )
    {
        return jobObj.getCompanions() == null ? 0 : jobObj.getCompanions();
    }

    /**
     * Single slots: adding a listener replaces the previous one, so only the most recently added
     * listener hears events.
     */
    private ReservationListener reservationListener = null;
    private ReservationStatusListener reservationStatusListener = null;

    /**
     * Kept outside jobObj, so clones and JSON restores start with whatever the new object's
     * default is.
     */
    private boolean isPassengerAndLuggageConfirmed = false;

    /**
     * Public path to the same listener callback as fireOnReservationDataChanged, without the log
     * line.
     */
    public void fireOnReservationInfoChanged(ReservationDataType type)
    {
        if ( reservationListener != null)
            reservationListener .onReservationDataChanged( this, type);
    }

    /**
     * Construct the Reservation object with custom setting for Company
     */
    public static Reservation createNewReservation( Context context)
    {
        // Builds the default reservation through the private constructor, then adjusts it when the
        // local data source reports wheelchair access: it adds the first charge coded "WC" as an
        // access charge, switches to the car class with that id if the company has one, and takes
        // the PCA count from a default account payment.
        Logger.print( TAG,  "createNewReservation() was called");
        Reservation reservation = new Reservation(context);

        AppLocalDataSource local = new AppLocalRepository(context);

        // Any failure during these adjustments is only logged, so the caller still gets the
        // constructor's defaults plus whatever steps finished before the throw.
        try
        {
            if (local.isAccessARideAndWheelChairAvailable())
            {
                List<Ws_MiscChargeLkupItem> items =  local.fetchMiscChargeList();
                // break stops after the first matching item, so at most one access charge and one
                // car class switch come from this loop.
                for ( Ws_MiscChargeLkupItem item : items )
                {
                    if ( "WC".equals( item.getCode()))
                    {
                        Ws_MiscCharge charge = new Ws_MiscCharge();
                        charge.Ws_MiscChargeFromWs_MiscChargeLkupItem( item );

                        // The charge is added only when no access list exists yet; an existing
                        // list, empty or not, is left untouched.
                        if ( reservation.getSelectedAccessMiscChargeList() == null )
                        {
                            reservation.setSelectedAccessMiscChargeList(new ArrayList<Ws_MiscCharge>());
                            reservation.getSelectedAccessMiscChargeList().add( charge );
                        }

                        // use the wheelchair car class if the company has one
                        CarClassObj wheel =  local.getCarClassById( "WC", local.getCompanyId() );
                        if ( wheel != null )
                        {
                            reservation.setCarClass( wheel );
                        }
                        break;
                    }
                }
                // Reads the profile's default stored payment; only an account-type entry that has
                // JSON details can provide a PCA count.
                PaymentObj dflt =  new DbProvider(context).getDefaultPayment( AppState.getCurrentProfile(context).getCustId() );

                if ( dflt != null && PaymentUtils.isAccount( dflt.getPaymentType())  && ( dflt.getJsonObj() != null ))
                {
                    Ws_MobileAccount mAct = GsonUtils.fromJson( dflt.getJsonObj(), Ws_MobileAccount.class );
                    if ( mAct != null )
                    {
                        // setPcaCount also fires PCA_COUNT, which only reaches a listener if one
                        // has already been attached to this object.
                        reservation.setPcaCount( mAct.getMaxPcas() );
                    }
                }
            }
        }catch ( Throwable t) {
            Logger.print( TAG,  "Can not adjust reservation for MTA, " + t.getLocalizedMessage() );
        }

        // Reaches onReservationReset only when a listener is attached by this point.
        reservation.fireOnReservationReset();
        return reservation;
    }

    /**
     * Construct the Reservation object with custom setting for Company
     */

    private Reservation
    (
        Context context
    )
    {
        // Only createNewReservation calls this. The current profile must be non-null here because
        // its customer id is read straight away.
        Logger.print( TAG,  "Reservation(context) was called");
        jobObj = new Ws_JobObj();
        jobObj.setCustId( AppState.getCurrentProfile(context).getCustId() );

        // Starts with no account request list; the clone methods clear the same field before
        // copying.
        jobObj.setAcctReq(null);

        // when selection is forced, passengers and luggage start undefined
        if ( AppState.getInitParameters(context).isForcePassengerAndLuggageSelection())
        {
            // -1 is the "not chosen" sentinel: checkReservationRequirements reports
            // NO_PASSENGER_AMOUNT for passengers <= 0 and NO_LUGGAGE_AMOUNT for luggage < 0 while
            // selection is forced.
            jobObj.setPassengers(-1);
            jobObj.setLuggage(-1);
        }
        else
        {
            // These defaults already pass the passenger and luggage checks in
            // checkReservationRequirements.
            jobObj.setPassengers(1);
            jobObj.setLuggage(0);
        }

        // setDefaultPayment returns at once for a positive job id, so here it only runs while the
        // new job has no id above zero.
        setDefaultPayment( context);

        // getCompId receives this half-built reservation, so anything it reads from it reflects
        // the payment just chosen above.
        List<CarClassObj> classObjs = new DbProvider( context ).getVisibleCarClasses( ReservationUtils.getCompId( context, this ));

        // An empty list leaves the car class unset, which checkReservationRequirements later
        // reports as NO_CAR_CLASS_SELECTED.
        if (classObjs.size() > 0)
        {
            CarClassObj carClassObj =  classObjs.get(0); //select 1st car class
            jobObj.setCarClass(carClassObj.getCarClass());
        }
    }

    /**
     * Construct reservation object from job object
     */
    public Reservation(Ws_JobObj jobObj)
    {
       // Wraps the given job as is: no defaults are applied, status starts as NEW and the price
       // cache is empty.
       this.jobObj = jobObj;
    }

    public void updateReservation(Ws_JobObj jobObj)
    {
        // Swaps the job without notifying listeners and without clearing cached prices or the
        // saved snapshot.
        this.jobObj = jobObj;
    }


    /**
     * Construct reservation from JSON
     */
    public Reservation( Context context, String jobObjJSONStr)
    {
        // Parses the JSON and hands the resulting job to the job constructor, so whatever the
        // parser returns becomes jobObj.
        this( GsonUtils.fromJson(jobObjJSONStr, Ws_JobObj.class ) );
    }

    /**
     * Chooses a payment only for jobs whose id is not positive. The isLegend branch prefers
     * account-type payments for registered customers and stored device credentials for everyone
     * else. Other apps use cash for customers without an id when cash is enabled, and otherwise
     * use getDefaultPayment, copying any account display id.
     */
    public void setDefaultPayment( Context context)
    {
        if (getJobId() > 0) return;

        if ( AppState.getInitParameters(context).isLegend() )
        {
            if ( AppState.getCurrentProfile(context).getCustId() > 0 )  // registered customer
            {
                if (PaymentUtils.hasAccount(context, AppState.getCurrentProfile(context).getCustId() ) ) // has an account: use the default one, otherwise the first one
                {
                    // getDefaultPayment may already have fallen back to the cash type "CA", so a
                    // non-account result sends control into the scan below.
                    Ws_Payment payment = getDefaultPayment( context);
                    if ( PaymentUtils.isAccount( payment.getType() ) )
                        jobObj.setPayment( payment );// set it
                    else
                    {
                        //find the first AC type and set it
                        List<PaymentObj> paymentObjList = new DbProvider( context ).getPaymentObjList( AppState.getCurrentProfile(context).getCustId());
                        // Picks the first stored entry whose type is an account type. If none
                        // matches, the loop ends and the job's payment is left unchanged.
                        for ( PaymentObj paymentObj : paymentObjList)
                        {
                            if ( paymentObj.getPaymentType() != null && PaymentUtils.isAccount( paymentObj.getPaymentType()))
                            {
                                jobObj.setPayment( paymentObjToRest( paymentObj ) );// use first AC
                                return;
                            }
                        }
                    }
                }
                else
                {
                    // Without an account, whatever getDefaultPayment returns is used, which may be
                    // the cash fallback.
                    jobObj.setPayment( getDefaultPayment( context ) );
                }
            }
            else   // no customer id
            {
                // The account id and the password must both be present and not blank. Otherwise no
                // payment is set at all.
                PaymentUtils.AccountHolder holder =  DeviceUtils.getAccount( context );

                if ( holder != null && holder.accountId != null && !holder.accountId.trim().isEmpty() && holder.password != null && !holder.password.trim().isEmpty()) // stored account credentials
                {
                    Ws_Payment defaultPayment = new Ws_Payment ();
                    defaultPayment.setType( "CH" );
                    defaultPayment.setDetails( holder.accountId );
                    defaultPayment.setName( holder.accountId );
                    jobObj.setPayment( defaultPayment );
                }
            }
        }
        else // all apps except the legend
        {
            // Worked case: cash enabled and a profile whose customer id is 0 selects cash and
            // clears the account display id. With cash disabled and the same profile, neither
            // branch matches and the payment stays as it was.
            if ( AppState.getInitParameters(context).isEnableCashFOP() == true &&                            // 1st check - if cash allowed
                 ( AppState.getCurrentProfile(context) == null || AppState.getCurrentProfile(context).getCustId() <= 0 ) // 2nd check - if there is no profile with custId
               )
            {
                Ws_Payment defaultPayment = new Ws_Payment ();
                defaultPayment.setType( "CA" );
                jobObj.setAccountDispId(null);
                jobObj.setPayment( defaultPayment );
            }
            else if ( AppState.getCurrentProfile(context) == null || AppState.getCurrentProfile(context).getCustId() > 0 )
            {
                Ws_Payment payment =  getDefaultPayment( context );

                // For an account payment the display id is the payment's details string, which
                // paymentObjToRest fills from the stored display string.
                if (PaymentUtils.isAccount( payment.getType() ) )
                {
                    jobObj.setAccountDispId( payment.getDetails() );
                    jobObj.setPayment( payment );
                }
                else //either credit card or cash
                {
                    // A card linked to an account passes that account's display id to the job; any
                    // other non-account payment clears it.
                    if ( payment.getCreditCardInfo() != null && !StringUtils.isNullOrEmpty( payment.getCreditCardInfo().getAcctDispId() )  )
                        jobObj.setAccountDispId( payment.getCreditCardInfo().getAcctDispId() );
                    else
                        jobObj.setAccountDispId(null);
                    jobObj.setPayment( payment );
                }
            }
        }
    }

    /**
     * Never returns null: every path either converts the stored default or builds a new payment of
     * type "CA", which the inline comments mark as cash. A missing default, a default blocked for
     * fraud, and a personal card while personal cards are disabled all end as "CA". A disabled
     * business card is kept only if its parent account display id matches, ignoring case, the
     * display string of a stored account-type entry.
     */
    private Ws_Payment getDefaultPayment(Context context)
    {
        DbProvider dbProvider = new DbProvider(context);
        PaymentObj payment = dbProvider.getDefaultPayment(AppState.getCurrentProfile( context).getCustId());
        Ws_Payment defaultPayment = new Ws_Payment ();
        
        if ( payment != null && payment.isBlockedForFraud() == false )
        {
            if ( PaymentUtils.isCreditCard( payment.getPaymentType() ) &&  AppState.getInitParameters(context).isDisablePersonalCreditCard() ) //not allowed
            {
                if ( !payment.isBusinessCard() )
                    defaultPayment.setType( "CA" ); // set cash
                else // business account
                {
                    String acctDispId = payment.getParentAcctDispId();

                    // A business card with no parent account id cannot be matched to an account,
                    // so cash is returned at once.
                    if ( acctDispId == null || acctDispId.isEmpty() )
                    {
                        defaultPayment.setType( "CA" ); // set cash
                        return defaultPayment;
                    }

                    List<PaymentObj> paymentObjList = dbProvider.getPaymentObjList(AppState.getCurrentProfile( context).getCustId());
                    boolean isRelatedAccountFound = false;

                    // Only the first match matters; the flag just records that one exists.
                    for ( PaymentObj p : paymentObjList )
                    {
                        if ( PaymentUtils.isAccount( p.getPaymentType() ) &&  acctDispId.equalsIgnoreCase( p.getDisplayStr() ) )
                        {
                            isRelatedAccountFound = true;
                            break;
                        }
                    }

                    if ( isRelatedAccountFound )//if it is related to account form, use it
                        defaultPayment = paymentObjToRest( payment);
                    else // it is not related to account, use cash
                        defaultPayment.setType( "CA" ); // set cash
                }
            }
            else //credit card is allowed or not credit card
                defaultPayment = paymentObjToRest( payment);
        }
        else  //no default payment or it is blocked
            defaultPayment.setType( "CA" ); // set cash

        return defaultPayment;
    }

    /**
     * Converts a stored payment into the web service form. It has a side effect on this
     * reservation: the job's account display id is set from the parent account id, and then
     * overwritten by the account JSON's display id when that JSON has both a company id and a
     * display id. A caller that discards the returned payment still keeps these changes.
     */
    private Ws_Payment paymentObjToRest( PaymentObj payment )
    {
        if (payment == null) return null;

        Ws_Payment obj = new Ws_Payment();

        if ( payment.getParentAcctDispId() != null && !payment.getParentAcctDispId().isEmpty() )
        {
            setAccountDispId( payment.getParentAcctDispId() );
        }

        //trying to get Account obj
        if ( PaymentUtils.isAccount(payment.getPaymentType()) )
        {
           Ws_MobileAccount mobAcct = GsonUtils.fromJson(payment.getJsonObj(), Ws_MobileAccount.class);
           if ( mobAcct != null && mobAcct.getCompId() != null && mobAcct.getAccountDispId() != null )
           {
               obj.setCompId(mobAcct.getCompId());
               setAccountDispId(  mobAcct.getAccountDispId() );
           }
        }

        // Runs after the account JSON step, so the stored company id wins over the account's
        // company id whenever both exist.
        if ( payment.getCompId() != null )  // update it to override the Mob Acct compid
            obj.setCompId(payment.getCompId());

        if (payment.getCreditCardInfo() != null)
            obj.setCreditCardInfo(payment.getCreditCardInfo() );
        // Name and details both take the display string, which setDefaultPayment later reads back
        // through getDetails as the account display id.
        obj.setName(payment.getDisplayStr());
        obj.setDetails(payment.getDisplayStr());
        // The stored sequence number is narrowed to int by the cast.
        obj.setSeq( (int) payment.getFopSeqNum() );
        obj.setType(payment.getPaymentType());
        obj.setIsDefault(payment.isDefault());

        return obj;
    }


    /**
     * Sets the address without firing PU_ADDR, unlike most setters in this class.
     */
    public void setPUAddress( Ws_Address puAddress )
    {
        jobObj.setPUAddress(puAddress);
    }

    public void setDOAddress( Ws_Address puAddress )
    {
        jobObj.setDOAddress(puAddress);
    }

    public boolean isBTH()
    {
        // With no drop-off address this reports false instead of throwing.
        return jobObj.getDOAddress() != null ? jobObj.getDOAddress().isBthAddress() : false;
    }

    public void setBTH(boolean isBth)
    {
        // No drop-off address means nothing can be flagged, so the call is silently ignored;
        // setBTHHoursAmount behaves the same.
        if ( jobObj.getDOAddress() == null )
            return;
        jobObj.getDOAddress().setBthAddress(isBth);
    }
    public void setBTHHoursAmount(int amount)
    {
        if ( jobObj.getDOAddress() != null )
            jobObj.getDOAddress().setHours(amount);
    }

    public Ws_Address getPUAddress()
    {
        return jobObj.getPUAddress();
    }

    public Ws_Address getDOAddress()
    {
        return jobObj.getDOAddress();
    }

    /**
     * Locks on the class object, so registrations on all reservations share one lock; the new
     * listener replaces any previous one.
     */
    public void addReservationStatusListener(ReservationStatusListener listener)
    {
        synchronized (Reservation.class)
        {
            Logger.print ("STATUS", "addReservationStatusListener " + (listener == null ? "null" : listener.toString() ));
            this.reservationStatusListener = listener;
        }

    }

    /**
     * Clears the slot whatever listener is passed in; the argument is used only in the log line.
     */
    public void removeReservationStatusListener(ReservationStatusListener listener)
    {
        synchronized (Reservation.class)
        {
            Logger.print ("STATUS", "removeReservationStatusListener " + (listener == null ? "null" : listener.toString() ));
            this.reservationStatusListener = null;
        }
    }

    /**
     * Sends the current status, and the source may be null when the one-argument setStatus was
     * used.
     */
    public void fireReservationStatusChanged(CallbackSource callbackSource)
    {
        if ( reservationStatusListener != null)
            reservationStatusListener .onStatusChanged( this, getStatus(), callbackSource);
    }

    public boolean isPassengerAndLuggageConfirmed()
    {
        return isPassengerAndLuggageConfirmed;
    }

    public void setPassengerAndLuggageConfirmed(boolean passengerAndLuggageConfirmed)
    {
        isPassengerAndLuggageConfirmed = passengerAndLuggageConfirmed;
    }

    /**
     * onCarClassChanged comes only from setCarClass, and only when a car class id actually
     * changes.
     */
    public interface ReservationListener
    {
        public void onReservationReset();

        public void onReservationDataChanged( Reservation reservation, ReservationDataType fieldChanged);

        public void onCarClassChanged( Reservation reservationObj, CarClassObj carClass );
    }

    /**
     * Tells status listeners where a status change came from; a null source means neither.
     */
    public enum CallbackSource
    {
        FROM_CANCEL_RESERVATION_CALLBACK,
        FROM_SERVER
    }

    public interface ReservationStatusListener
    {
        public void onStatusChanged( Reservation reservationObj, ReservationStatus reservationStatus, CallbackSource callbackSource);
    }

    /**
     * Replaces any previously registered data listener under the class-wide lock.
     */
    public void addReservationListener(ReservationListener reservationListener)
    {
        synchronized (Reservation.class)
        {
            this.reservationListener = reservationListener;
        }
    }

    /**
     * Empties the slot whatever listener is passed.
     */
    public void removeReservationListener(ReservationListener listener)
    {
        synchronized (Reservation.class)
        {
            reservationListener = null;
        }
    }

    public void fireOnReservationReset()
    {
        if ( reservationListener != null)
            reservationListener .onReservationReset();
    }

    private void fireOnReservationDataChanged( ReservationDataType fieldChanged)
    {
        Logger.print( TAG,  "fireOnReservationDataChanged() was called");

        if ( reservationListener != null)
            reservationListener.onReservationDataChanged( this, fieldChanged);
    }

    /**
     * Notifies only when both the old and new classes have ids and the ids differ. The first
     * assignment, when no class is set yet, never notifies. For example, changing id A to B with
     * isFire true sends onCarClassChanged and then CAR_CLASS. carClass must be non-null, because
     * it is dereferenced unconditionally.
     */
    public void setCarClass(CarClassObj carClass, boolean isFire)
    {
        boolean needToNotify = jobObj.getCarClass() != null && carClass != null && carClass.getCarClass() != null && jobObj.getCarClass().getCarClassId() != null &&
                                !jobObj.getCarClass().getCarClassId().equals(carClass.getCarClass().getCarClassId() ) ;
        jobObj.setCarClass(carClass.getCarClass());

        if ( needToNotify && isFire )
        {
            if ( reservationListener != null)
            {
                reservationListener.onCarClassChanged( this, carClass );
                reservationListener.onReservationDataChanged( this, ReservationDataType.CAR_CLASS );

            }
        }
    }

    /**
     * Fires the change callbacks whenever the class id differs.
     */
    public void setCarClass( CarClassObj carClass )
    {
        setCarClass( carClass, true);
    }

    public CarClassObj getCarClass()
    {
        // Builds a new wrapper with id -1 on every call, so callers should compare car class ids
        // rather than the returned objects.
        return jobObj.getCarClass() != null ? new CarClassObj( -1L, true, jobObj.getCarClass() ) : null;
    }

    /**
     * Runs the checks in a fixed order and keeps the first failure: each later step runs only
     * while no error is recorded. Some steps also change the booking: passengers default to 1 and
     * luggage to 0 when selection is not forced, an airport pickup may be set to curbside, and an
     * empty card info object may be attached. A null initParam falls back to the app's stored init
     * parameters.
     */
    public CheckStatusResult checkReservationRequirements(Context context, Ws_InitParam initParam)
    {
        CheckStatusResult result = new CheckStatusResult();

        if ( initParam == null )
            initParam = AppState.getInitParameters(context);

        if ( initParam != null )
        {
            // A drop-off marked as directed counts the same as no drop-off at all.
            if ( initParam.isRequireDestination() && ( getDOAddress() == null || getDOAddress().isAsDirected() ) )
                result.setMsg( "Destination address is required", CheckStatusResult.CheckRequirementsErrorType.DESTINATION_REQUIRED);
            else
                if ( initParam.isRequireDestinationOnFutureJob() && isASAP() == false && ( getDOAddress() == null || getDOAddress().isAsDirected() ) )
                    result.setMsg( "Destination address is required", CheckStatusResult.CheckRequirementsErrorType.DESTINATION_REQUIRED);
                else
                    if ( initParam.isEnableCashFOP() == false && ( getPayment() == null || ( PaymentUtils.isCash( getPayment().getType() ) && ( getAccountDisplayId() == null || getAccountDisplayId().isEmpty() ) )) )
                        result.setMsg("Cash form of payment is not allowed. Add credit card please", CheckStatusResult.CheckRequirementsErrorType.CASH_FORBIDDEN);
                    else
                        if ( getPassengers() <= 0 )
                        {
                            if ( initParam.isForcePassengerAndLuggageSelection()  )
                                result.setMsg("Please select passengers amount", CheckStatusResult.CheckRequirementsErrorType.NO_PASSENGER_AMOUNT);
                            else
                                setPassengers( 1 );
                        }
                        else
                            if ( getLuggage() < 0 )
                            {
                                if ( initParam.isForcePassengerAndLuggageSelection()  )
                                    result.setMsg("Please select luggage amount", CheckStatusResult.CheckRequirementsErrorType.NO_LUGGAGE_AMOUNT);
                                else
                                    setLuggage( 0 );
                            }
        }

        // check that a payment and a car class are chosen and that the car class accepts the payment type
        if ( result.isError() == false )
        {
            // The car class is checked before the payment, so a job with neither reports the
            // missing car class.
            String payType = getPayment() != null ? getPayment().getType() : null;
            CarClassObj carClassObj = getCarClass(); //chosen car class

            if (carClassObj != null && carClassObj.getCarClass() != null && carClassObj.getCarClass().getCarClassId() != null )
            {
                if ( payType != null )
                {
                    // Each car class flag blocks one payment family, and only the first matching
                    // family is reported.
                    if ( PaymentUtils.isCash( payType ) && carClassObj.getCarClass().isNoCash() )
                        result.setMsg("Cash form of payment is not allowed for car class " + carClassObj.getCarClass().getCarClassDesc(), CheckStatusResult.CheckRequirementsErrorType.CASH_FORBIDDEN);
                    else
                        if (PaymentUtils.isCreditCard( payType ) && carClassObj.getCarClass().isNoCC()  )
                            result.setMsg("Credit card form of payment is not allowed for car class " + carClassObj.getCarClass().getCarClassDesc(), CheckStatusResult.CheckRequirementsErrorType.CC_FORBIDDEN);
                        else
                            if ( PaymentUtils.isAccount( payType ) && carClassObj.getCarClass().isNoCh() )
                                result.setMsg("Corporate account form of payment is not allowed for car class " + carClassObj.getCarClass().getCarClassDesc(), CheckStatusResult.CheckRequirementsErrorType.CH_FORBIDDEN);
                }
                else
                    result.setMsg("Please select payment", CheckStatusResult.CheckRequirementsErrorType.NO_PAYMENT_SELECTED);
            }
            else
                result.setMsg("Please select car class", CheckStatusResult.CheckRequirementsErrorType.NO_CAR_CLASS_SELECTED);
        }

        // An airport pickup with no inside or curbside choice yet. isLegend apps look up the
        // airport in the local database: airports without inside pickup get curbside
        // automatically, and the rest report an error. Other apps always default to curbside.
        if (result.isError() == false && getPUAddress().isAirport() && getPUAddress().getInside() == null )  //airport pickup type not chosen yet
        {
            if ( initParam.isLegend() )
            {
                DbProvider db = new DbProvider(context);

                Ws_AirportInfo obj = db.getAirportInfo(getPUAddress().getAirport());

                if (obj != null && obj.isNoInsidePickup() )
                {
                    getPUAddress().setInside( false );
                }
                else
                    result.setMsg( "Please select airport pickup type - Curbside or Meet and Greet", CheckStatusResult.CheckRequirementsErrorType.MEET_AND_GREED_OR_CURBSIDE_NOT_SELECTED);
            }
            else
                getPUAddress().setInside( false );
        }

        // Any non-blank airport code on the pickup requires a terminal, even after the curbside
        // default above.
        if (result.isError() == false && getPUAddress().getAirport() != null && !getPUAddress().getAirport().trim().isEmpty() &&
                getPUAddress().getTerminal() == null )  //terminal is not selected yet, but needed
            result.setMsg( "Airport pick up - terminal information required", CheckStatusResult.CheckRequirementsErrorType.TERMINAL_REQUIRED);

        if ( result.isError() == false && initParam.isAskCvvOnJobSave() )
        {
            // Attaching an empty card info first lets the cvv check read it without a null check,
            // and leaves that object on the payment.
            if ( PaymentUtils.isCreditCard(getPayment().getType() ) )
            {
                if ( getPayment().getCreditCardInfo() == null )
                    getPayment().setCreditCardInfo( new Ws_CreditCardInfo() );

                if ( getPayment().getCreditCardInfo().getCvv() == null )
                {
                    result.setMsg( "You must enter cvv for this credit card", CheckStatusResult.CheckRequirementsErrorType.CVV_REQUIRED);
                }


            }
        }

        // Any payment type other than "CH" and "CA" requires a real drop-off, as the message's
        // card wording suggests.
        if ( result.isError() == false && initParam.isCustMobAppDORequiredForCCFormOfPayment() && (getDOAddress() == null || getDOAddress().isAsDirected()) &&
                getPayment() != null && getPayment().getType() !=null && !"CH".equals( getPayment().getType() ) && !"CA".equals( getPayment().getType()) )
            result.setMsg("Drop off address required if you use Credit Card", CheckStatusResult.CheckRequirementsErrorType.DESTINATION_REQUIRED);

        if ( result.isError() == false && getAddrList() != null  && AddressUtils.isAddressListHasRepeatedAddresses( getAddrList() ))
            result.setMsg("Repeated addresses", CheckStatusResult.CheckRequirementsErrorType.ADDRESS_CONFLICT);

        // building number and street must be filled in for a new reservation if forceCustomerToEnterBuildingNumber is set
        if (result.isError() == false && getStatus() == ReservationStatus.NEW)
        {
            // Only the drop-off is checked, and airport or as-directed drop-offs are exempt. Saved
            // reservations skip this check entirely.
            Ws_Address doAddress = getDOAddress();
            if ( doAddress != null && initParam.isForceCustomerToEnterBuildingNumber() && ! doAddress.isAirport()  && ! doAddress.isAsDirected() )
            {
                if ( doAddress.getStreet() == null || doAddress.getStreet().isEmpty() ||
                         doAddress.getBuilding() == null || doAddress.getBuilding().isEmpty())
                    result.setMsg("Please enter building number and street name", CheckStatusResult.CheckRequirementsErrorType.NO_BUILDING_NUMBER_OR_STREET_NAME);

            }

        }

        // The fraud check comes last, so a blocked card reports any earlier failure first.
        if ( result.isError() == false && getPayment() != null && getPayment().isBlockedForFraud() == true )
        {
            result.setMsg("This Credit Card is blocked, reason - fraud", CheckStatusResult.CheckRequirementsErrorType.CC_FRAUD);
        }

        return result;

    }

    /**
     * A default-constructed result means no error; setMsg and the two-argument constructor both
     * mark it as an error.
     */
    public static class CheckStatusResult
    {
        public enum CheckRequirementsErrorType//used in method Reservation.checkReservationRequirements
        {
            ADDRESS_CONFLICT,
            DESTINATION_REQUIRED,
            CASH_FORBIDDEN,
            NO_PASSENGER_AMOUNT,
            NO_LUGGAGE_AMOUNT,
            ERROR,
            TERMINAL_REQUIRED,
            CVV_REQUIRED,
            CC_FRAUD ,
            CC_FORBIDDEN,
            CH_FORBIDDEN,
            NO_PAYMENT_SELECTED,
            NO_CAR_CLASS_SELECTED,
            MEET_AND_GREED_OR_CURBSIDE_NOT_SELECTED,
            AIRLINE_REQUIRED,
            NO_BUILDING_NUMBER_OR_STREET_NAME
        }

        /**
         * setType alone does not touch this flag; only setMsg, the two-argument constructor and
         * setError change it.
         */
        private boolean isError = false;
        private String msg;
        private CheckRequirementsErrorType type;

        public CheckStatusResult()
        {
        }

        public CheckStatusResult(String msg, CheckRequirementsErrorType type)
        {
            this.isError = true;
            this.type = type;
            this.msg = msg;
        }

        public boolean isError()
        {
            return isError;
        }

        public void setError( boolean error )
        {
            isError = error;
        }

        public String getMsg()
        {
            return msg;
        }

        /**
         * Every call overwrites the earlier message and type, which is why
         * checkReservationRequirements tests isError before each step.
         */
        public void setMsg(String msg, CheckRequirementsErrorType type )
        {
            this.isError = true;
            this.type = type;
            this.msg = msg;
        }

        public void setType(CheckRequirementsErrorType type)
        {
            this.type = type;
        }

        public CheckRequirementsErrorType getType()
        {
            return type;
        }
    }

    /**
     * Each status carries a short code for parseCode, a display title and an optional secondary
     * title.
     */
    public enum ReservationStatus
    {
        NEW ("NEW", "FUTURE RIDE", null),
        FUTURE_SUBMITTED ("FSD", "FUTURE RIDE", null),
        LOOKING_FOR_A_DRIVER ("LFD", "LOOKING FOR A DRIVER", "YOUR CAR IS BEING DISPATCHED TO YOU"),
        CANCELLED ("C", "CANCELLED", null),
        CAR_ASSIGNED ("CA", "ON THE WAY", null),
        ON_LOCATION ("OL", "Arriving", null),
        PICKED_UP ("PU", "ON TRIP", null),
        DROPPED_OFF ("DO", "COMPLETED", null) ;

        private final String code;
        private final String title;
        private final String secondaryTitle;

        /**
         * True only while a car is assigned, at the location or carrying the passenger.
         */
        public boolean isDriverOnJob()
        {
            switch (this)
            {
                case CAR_ASSIGNED  :
                case ON_LOCATION   :
                case PICKED_UP     : return true;
                default            : return false;
            }
        }

        ReservationStatus(String code, String title, String secondaryTitle)
        {
            this.code = code;
            this.title = title;
            this.secondaryTitle = secondaryTitle;

        }

        public String getCode()
        {
            return code;
        }

        /**
         * Only LOOKING_FOR_A_DRIVER has a secondary title; every other status returns its main
         * title even when a secondary one is requested.
         */
        public String getTitle(boolean isUseSecondaryTitleIfPresent)
        {
            if (isUseSecondaryTitleIfPresent && this.secondaryTitle != null)
                return secondaryTitle;
            return this.title;
        }

        /**
         * Matches the exact, case-sensitive code from the enum table, so getCode and parseCode
         * round-trip for every value. A null or unknown code throws IllegalArgumentException with
         * no message.
         */
        public static ReservationStatus parseCode(String code)
            throws IllegalArgumentException
        {
            if (code != null)
            {
                if ("NEW".equals(code))
                {
                    return ReservationStatus.NEW;

                }
                else if ("LFD".equals(code))
                {
                    return ReservationStatus.LOOKING_FOR_A_DRIVER;

                }
                else if ("FSD".equals(code))
                {
                    return ReservationStatus.FUTURE_SUBMITTED;

                }
                else if ("C".equals(code))
                {
                    return ReservationStatus.CANCELLED;

                }
                else if ("CA".equals(code))
                {
                    return ReservationStatus.CAR_ASSIGNED;

                }
                else if ("OL".equals(code))
                {
                    return ReservationStatus.ON_LOCATION;

                }
                else if ("PU".equals(code))
                {
                    return ReservationStatus.PICKED_UP;

                }
                else if ("DO".equals(code))
                {
                    return ReservationStatus.DROPPED_OFF;

                }
            }

            throw new IllegalArgumentException();
        }
    }

    /**
     * Passed to onReservationDataChanged to say which part of the booking changed.
     */
    public enum ReservationDataType
    {
        PAYMENT, PU_ADDR, DO_ADDR, STOP_ADDR, PASSENGER, LUGGAGE, COMMENT, REQ_DTM, MISC_CHRG, COUPON, CAR_CLASS, DRIVER_PICTURE, COMPANION_COUNT, PCA_COUNT, ADDRESSES_ANY, PICKUPON
    }

    public ReservationStatus getStatus()
    {
        return reservationStatus;
    }

    public void setStatus( ReservationStatus reservationStatus)
    {
        setStatus( reservationStatus, null);
    }

    /**
     * Fires to the status listener even when the status did not change.
     */
    public void setStatus( ReservationStatus reservationStatus, CallbackSource callbackSource)
    {
        this.reservationStatus = reservationStatus;
        fireReservationStatusChanged( callbackSource);
    }

    /**
     * Changes the customer without notifying listeners.
     */
    public void setCustId(int custId)
    {
        jobObj.setCustId( custId );
    }

    public Ws_JobObj getJobObj()
    {
        return jobObj;
    }

    public boolean hasAddress()
    {
        return jobObj.hasAddress();
    }

    public int getJobId()
    {
        return jobObj.getJobId();
    }

    public String getComments()
    {
        return jobObj.getComments();
    }

    public boolean isASAP()
    {
        return jobObj.isASAP();
    }

    public Date getReqDatetime()
    {
        return jobObj.getDatetime();
    }

    public int getCustId()
    {
        return jobObj.getCustId();
    }

    /**
     * Serializes only the job object; status, prices, flags and the driver image are not included.
     */
    public String getJobObjJson()
    {
        return GsonUtils.toJson( jobObj );
    }

    public void setDeviceId( String deviceId)
    {
        jobObj.setDeviceId( deviceId );
    }

    public int getPassengers()
    {
        return jobObj.getPassengers();
    }

    /**
     * Fires PASSENGER, which checkReservationRequirements also triggers when it fills in the
     * default.
     */
    public void setPassengers(int passengers)
    {
        this.jobObj.setPassengers( passengers );
        fireOnReservationDataChanged( ReservationDataType.PASSENGER );
    }

    public void setLuggage(int luggage)
    {
        this.jobObj.setLuggage( luggage );
        fireOnReservationDataChanged( ReservationDataType.LUGGAGE );
    }

    public void setJobId( int jobId )
    {
        jobObj.setJobId(jobId);
    }

    public boolean fixAddrList()
    {
        return jobObj.fixAddrList();
    }

    public List<Ws_Address> getAddrList()
    {
       return jobObj.getAddrList();
    }

    public void setComments(String comments)
    {
        jobObj.setComments(comments);
        fireOnReservationDataChanged( ReservationDataType.COMMENT );
    }

    public void setPickupOn(String pickupOn)
    {
        jobObj.setPuOn( pickupOn );
        fireOnReservationDataChanged( ReservationDataType.PICKUPON );
    }
    public String getPickupOn()
    {
        return jobObj.getPuOn();
    }

    public void setReqDatetime(Date requestDatetime)
    {
        setReqDatetime( requestDatetime, true);
    }

    /**
     * Passing needFire false updates the time silently, as the clone methods need when they clear
     * it.
     */
    public void setReqDatetime(Date requestDatetime, boolean needFire)
    {
        jobObj.setDatetime(requestDatetime);

        if ( needFire)
            fireOnReservationDataChanged( ReservationDataType.REQ_DTM );
    }

    /////////////////////////////////////
    public interface CalcPriceCallback
    {
        void onSuccess (Ws_CarPrices prices);
        void onError(Ws_Base.ErrorType error, String msg);
    }

    /**
     * Asks ReservationUtils for new prices. On success it stores the response, rebuilds the price
     * map and then hands the prices to the callback; server errors pass through unchanged. An
     * exception thrown while starting the request is reported as UNKNOWN with its message, so
     * callback must be non-null.
     */
    public void recalculatePrices(
            final Context context,  final CalcPriceCallback callback
    )
    {
        try
        {
            ReservationUtils.recalculatePrices( context, this, new ReservationUtils.CarPricesHandler()
                    {
                        @Override
                        public void onSuccess(Ws_CarPrices carPrices)
                        {

                            // Must be stored before preparePrices, which reads the field rather
                            // than taking the prices as a parameter.
                            Reservation.this.carPrices = carPrices ;
                            preparePrices();

                            callback.onSuccess( carPrices );
                        }

                        @Override
                        public void onError(Ws_Base.ErrorType type, String msg)
                        {
                            callback.onError( type, msg );
                        }
                    }
            );
        }
        catch (Exception e)
        {
            callback.onError( Ws_Base.ErrorType.UNKNOWN, e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * A missing response or price list leaves the previous map untouched instead of clearing it.
     * When two prices share a car type, the later one wins.
     */
    private synchronized void preparePrices()
    {
        if ( carPrices == null|| carPrices.getCarPrices() == null)
            return;


         carPriceMap.clear();

       for ( Ws_CarPrice price : carPrices.getCarPrices() )
       {
           carPriceMap.put( price.getCarType(), price );
       }
    }

    public  Ws_CarPrice getPrice(String carClass  )
    {
        // Returns null for a car class with no cached price.
        return carPriceMap.get( carClass );
    }

    public Ws_CarPrices getCarPrices()
    {
        return carPrices;
    }

    public Ws_Payment getPayment()
    {
        return jobObj.getPayment();
    }

    /**
     * Requires a payment on the job and fires no change.
     */
    public void setCreditCard(Ws_CreditCardInfo cardInfo)
    {
        jobObj.getPayment().setCreditCardInfo(cardInfo);
    }

    public void setBillingZipCode(String zip)
    {
        // Creates the billing address on first use so that only the zip needs to be set.
        if (jobObj.getPayment().getAddress() == null)
            jobObj.getPayment().setAddress(new Ws_Address());
        jobObj.getPayment().getAddress().setZip(zip);
    }

    public Ws_JobInfo getJobInfo()
    {
        return jobObj.getJobInfo();
    }

    public void setJobInfo(Ws_JobInfo jobInfo)
    {
        jobObj.setJobInfo(jobInfo);
    }

    /**
     * Copies the job through a JSON round trip, so the clone shares no objects with this one. The
     * account request list is cleared on this source job before copying, so it is absent from
     * both. Job id, time, rating and pickup and drop-off times are reset, with passengers 1 and
     * luggage 0, while addresses, payment, car class and charges carry over. The job info must be
     * non-null.
     */
    public Reservation cloneReservation(Context context)
    {
        Logger.print( TAG,  "cloneReservation() was called");

        if ( jobObj != null )
            jobObj.setAcctReq(null);
        Reservation reservation = new Reservation( context, GsonUtils.toJson( jobObj) );
        reservation.setJobId(0);
        // The copy has no listeners yet, so this and the setters below notify nobody.
        reservation.setStatus( ReservationStatus.NEW );

        reservation.setReqDatetime(null);

        reservation.setRated(false);
        reservation.getJobInfo().setPuTime(null);
        reservation.getJobInfo().setDoTime(null);

        reservation.setLuggage(0);
        reservation.setPassengers(1);

        return reservation;
    }

    public Reservation cloneReservationBack(Context context)
    {
        Logger.print( TAG,  "cloneReservationBack() was called");

        if ( jobObj != null )
            jobObj.setAcctReq(null);
        // Same copy and reset steps as cloneReservation, plus a reversal of the route.
        Reservation reservation = new Reservation( context, GsonUtils.toJson( jobObj) );
        reservation.setJobId(0);
        reservation.setStatus( ReservationStatus.NEW );

        reservation.setReqDatetime(null);

        // swap PU and DO if there are at least two addresses
        reservation.flipPUDO();

        reservation.setRated(false);
        reservation.getJobInfo().setPuTime(null);
        reservation.getJobInfo().setDoTime(null);

        reservation.setLuggage(0);
        reservation.setPassengers(1);

        return reservation;
    }

    /**
     * Reads the pickup and drop-off before clearing, then rebuilds the list as drop-off followed
     * by pickup, so the result holds exactly those two entries. The address list must be non-null.
     */
    private void flipPUDO()
    {
        List<Ws_Address> addrList = getAddrList();

        if (addrList.size() < 2)
            return;

        Ws_Address puAddr = getPUAddress();
        Ws_Address doAddr = getDOAddress();

        addrList.clear();

        addrList.add(doAddr);
        addrList.add(puAddr);
    }

    public boolean isRated()
    {
        return jobObj.isRated();
    }

    public void setRated(boolean isRated)
    {
        jobObj.setRated( isRated );
    }

    public List<String> getPolylines()
    {
        return this.jobObj.getPolylines();
    }

    public void setPolylines(List<String> polylines)
    {
        this.jobObj.setPolylines( polylines );
    }

    /**
     * Set notifyListener false to change the payment without a PAYMENT event.
     */
    public void setPayment(Ws_Payment payment, boolean notifyListener)
    {
        jobObj.setPayment( payment );

        if ( notifyListener)
            fireOnReservationDataChanged( ReservationDataType.PAYMENT );

    }

    public void setPayment(Ws_Payment payment)
    {
        setPayment( payment, true);
    }

    /**
     * Updates the job field silently; paymentObjToRest relies on this while converting stored
     * payments.
     */
    public void setAccountDispId(String acctId)
    {
        jobObj.setAccountDispId( acctId );
    }

    public Ws_Fare getFare()
    {
        return jobObj.getFare();
    }

    public Bitmap getDriverImage()
    {
        return driverImage;
    }

    /**
     * Fires DRIVER_PICTURE even though the image is not part of the job object.
     */
    public void setDriverImage(Bitmap driverImage)
    {
        this.driverImage = driverImage;
        fireOnReservationDataChanged(ReservationDataType.DRIVER_PICTURE);
    }

    public List<Ws_MiscCharge> getSelectedMiscChargeList()
    {
        return jobObj.getMiscChargeSelectedList();
    }

    public List<Ws_MiscCharge> getSelectedAccessMiscChargeList()
    {
        return jobObj.getAccessMiscCharge();
    }

    /**
     * Passes no car class, so the class stays unchanged and MISC_CHRG fires.
     */
    public void setSelectedMiscChargeList( List<Ws_MiscCharge> selectedMiscChargeList)
    {
        setSelectedMiscChargeListAndCarClass( selectedMiscChargeList, null);
    }

    /**
     * Replaces the whole access charge list and reports it as MISC_CHRG, the same type as regular
     * charges.
     */
    public void setSelectedAccessMiscChargeList( List<Ws_MiscCharge> selectedMiscChargeList)
    {
        jobObj.setAccessMiscCharge( selectedMiscChargeList );
        fireOnReservationDataChanged( ReservationDataType.MISC_CHRG );
    }


    /**
     * The car class is changed with notifications off, so even a different class produces only the
     * single MISC_CHRG event, and only when isFire is true.
     */
    public void setSelectedMiscChargeListAndCarClass( List<Ws_MiscCharge> selectedMiscChargeList, CarClassObj carClass, boolean isFire)
    {
        if ( carClass != null )
            setCarClass(carClass, false);

         jobObj.setMiscChargeSelectedList( selectedMiscChargeList );
         if ( isFire)
            fireOnReservationDataChanged( ReservationDataType.MISC_CHRG );
    }

    public void setSelectedMiscChargeListAndCarClass( List<Ws_MiscCharge> selectedMiscChargeList, CarClassObj carClass)
    {
       setSelectedMiscChargeListAndCarClass( selectedMiscChargeList, carClass, true);
    }

    /**
     * Requires a fare on the job and fires no change; the same holds for the percent setter.
     */
    public void setGratuityAmount(double gratuityAmount)
    {
        jobObj.getFare().setGratuityAmount(gratuityAmount);
    }

    public void setGratuityPercent(double gratuityPercent)
    {
        jobObj.getFare().setGratuityPercent(gratuityPercent);
    }
    public Boolean isFOPCreditCard() {
       // Requires a payment on the job.
       return jobObj.getPayment().isCreditCard();
    }

    public int getImageCallCount()
    {
        return imageCallCount;
    }

    public void setImageCallCount(int imageCallCount)
    {
        this.imageCallCount = imageCallCount;
    }

    public boolean hasJobInfo()
    {
        return jobObj != null && jobObj.getJobInfo() != null;
    }

    public boolean isAirportPU()
    {
        // Requires job info; hasJobInfo is the guard for this and isCustomerArrived.
        return jobObj.getJobInfo().isAirpotPU();
    }

    public boolean isCustomerArrived()
    {
        return jobObj.getJobInfo().isCustArrived();
    }

    public void setCustArrived(boolean value)
    {
        jobObj.setCustArrived(value);
    }

    public Ws_Coupon getCoupon()
    {
        return jobObj.getCoupon();
    }

    public void setCoupon(Ws_Coupon coupon)
    {
        jobObj.setCoupon(coupon);
        fireOnReservationDataChanged( ReservationDataType.COUPON);
    }

    /**
     * Removes selected charges that the chosen car class, as stored locally, does not offer. For
     * example, selections [A, B] with a class offering only [A] leave [A]. If the class or its
     * charge list is missing from the database, every selection is removed. The list is changed in
     * place and no event fires.
     */
    public void checkMiscCharges(Context context)
    {
        if(jobObj == null || jobObj.getMiscChargeSelectedList() == null || jobObj.getMiscChargeSelectedList().isEmpty())
            return;

        if  ( getCarClass() == null || getCarClass().getCarClass() == null ) return;

        CarClassObj objTmp = new DbProvider(context).getCarClass(getCarClass().getCarClass().getCarClassId(), ReservationUtils.getCompId( context, this ) );

        Map<String, Ws_MiscChargeLkupItem> map = new HashMap<>();

        if ( objTmp != null && objTmp.getCarClass() != null &&  objTmp.getCarClass().getMiscChargeList() != null)
            for ( Ws_MiscChargeLkupItem obj : objTmp.getCarClass().getMiscChargeList())
            {
                map.put(obj.getCode(), obj);
            }

        // The iterator's remove edits the list while looping without a
        // ConcurrentModificationException.
        for (Iterator<Ws_MiscCharge> i = jobObj.getMiscChargeSelectedList().iterator(); i.hasNext(); )
        {
            Ws_MiscCharge charge = i.next();

            if ( objTmp == null || objTmp.getCarClass() == null ||  objTmp.getCarClass().getMiscChargeList() == null || !map.containsKey( charge.getCode() )  )
                i.remove();
        }
    }
    public int getLuggage() {
        return jobObj.getLuggage();
    }

    @Override
    public String toString()
    {
        // A missing job and an unsaved job both give "0".
        return String.valueOf( jobObj == null ? 0 : getJobId() );
    }

    @Override
    public int hashCode()
    {
        // Derived from the same string as equals, which keeps hashing consistent with equality.
        return (toString() ).hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        // Reservations compare by job id alone, so any two unsaved reservations with id 0 are
        // equal, which matters in sets and in list removal.
        boolean retVal = false;

        if (o != null && o instanceof Reservation )
        {
            retVal = ( (o.toString() ).equals(this.toString()) );
        }

        return retVal;
    }

    /**
     * Rebuilds the price map from fare rows stored for this saved job, keyed by car class id.
     * Unsaved jobs return before anything is cleared, and the server response in carPrices is left
     * as it was.
     */
    public void adjustPrices(Context context)
    {
        if ( getJobId( ) <= 0 )
            return;

        carPriceMap.clear();

        List<JobFareObj> prices = new DbProvider( context ).getAllFareIds( getJobId() );

        for (JobFareObj price : prices)
        {
            Logger.print( TAG,  "processing fare " + price.getCarClassId() + ":" + price.getPrice() + ":" + price.getFareId() );
            carPriceMap.put( price.getCarClassId(), new Ws_CarPrice( price.getCarClassId(), price.getPrice(), price.getFareId(), price.getWaitingMinutes(), price.getBlockedTillDtm()) );
        }
    }

    public Map<String, Ws_CarPrice> getCarPriceMap()
    {
        // Returns the live map, so callers see later rebuilds and can change it directly.
        return carPriceMap;
    }

    public void setAcctReq(List<Ws_AcctReq> acctReq)
    {
        // Null-safe, unlike most setters here, which assume a job object exists.
        if (jobObj != null)
            jobObj.setAcctReq(acctReq);
    }

    public String getAccountDisplayId()
    {
        return jobObj == null ? null : jobObj.getAccountDispId();
    }

    /**
     * True when an account display id is present or the payment type is an account type. A card
     * linked to an account therefore also counts.
     */
    public boolean isFOPCompanyAcct()
    {
        if ( ( getAccountDisplayId() != null && !getAccountDisplayId().isEmpty() ) ||
                ( getPayment() != null && PaymentUtils.isAccount( getPayment().getType() ) ))
            return true;

        return false;
    }

    public void setCloned(boolean cloned)
    {
        this.isCloned = cloned;
    }

    public boolean isCloned()
    {
        return isCloned;
    }

    public void resetCarPrice() {
        // Clears both the response and the map so that getPrice returns null until new prices
        // arrive.
        carPrices = null;
        carPriceMap.clear();
    }

    public  boolean isChangedByUser()
    {
        return this.isChangedByUser;
    }

    public  void setChangedByUser( boolean value )
    {
        this.isChangedByUser = value;
    }

    /**
     *
     * @return - return false if there is no saved string
     */
    public boolean rollbackReservation()
    {
        // Restores the job from the last saved snapshot. It needs a saved job and a non-empty
        // snapshot, and it accepts the parsed job only if that job has a positive id. The snapshot
        // is kept, so rolling back again returns to the same state, and listeners are not
        // notified.
        if ( getJobId() <= 0 || jobObjJSONString == null || jobObjJSONString.isEmpty())
            return false;

        Ws_JobObj jo = GsonUtils.fromJson(jobObjJSONString, Ws_JobObj.class);

        if (jo != null && jo.getJobId() > 0)
        {
            jobObj = jo;
            return true;
        }
        else
            return false;
    }

    public boolean saveReservationState()
    {
        // Only saved jobs can be snapshotted; each call overwrites the previous snapshot.
        if (jobObj == null || jobObj.getJobId() <= 0) return false;

        this.jobObjJSONString = GsonUtils.toGsonString(jobObj, Ws_JobObj.class);
        return true;
    }
}
