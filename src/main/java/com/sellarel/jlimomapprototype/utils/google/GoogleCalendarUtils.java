/*
 * Keeps reservations in step with the user's primary Google Calendar and with a local table that
 * maps job ids to calendar event ids. Each create, update or delete first runs performAuthCheck.
 * Its AuthorizationCheckTask checks Play Services and builds an OAuth2 credential on a background
 * thread, then on the UI thread starts the matching AsyncTask with that credential. Those tasks
 * call the Calendar API through getCalendarServiceHandle, record or remove the event id through
 * DbProvider, and report through GoogleCalendarCallback. The static fields mCredential and
 * mAuthTask are shared by all callers, so a new auth check cancels one still in flight.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Strings;
import com.google.api.services.calendar.CalendarScopes;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.Events;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GoogleCalendarUtils {

    /**
     * Request codes for startActivityForResult. REQUEST_AUTHORIZATION is the one passed when a
     * task launches the consent screen, so the activity's onActivityResult can match on it.
     */
    public static final int REQUEST_ACCOUNT_PICKER = 1000;
    public static final int REQUEST_AUTHORIZATION = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    private static String TAG = GoogleCalendarUtils.class.getName();

    /**
     * The single CALENDAR scope gives read and write access, which insert, get, update, delete and
     * list all need.
     */
    public static final String[] SCOPES = {CalendarScopes.CALENDAR};
    /**
     * One JSON factory and HTTP transport shared by every Calendar client that
     * getCalendarServiceHandle builds.
     */
    public static final JsonFactory JSON_FACTORY = new AndroidJsonFactory();
    public static final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();

    /**
     * Credential from the latest auth check that got past its checks.
     * AuthorizationCheckTask.doInBackground writes it and onPostExecute hands it to onSuccess, so
     * each later check replaces it.
     */
    public static GoogleAccountCredential mCredential = null;
    /**
     * The auth check now running, if any. It is set once the task's background work passes the
     * Play Services check and cleared when the task finishes or is cancelled, so performAuthCheck
     * can cancel it.
     */
    private static AuthorizationCheckTask mAuthTask;

    public enum GoogleCalendarState {CREATE, UPDATE, DELETE};


    /**
     * Reads the account name saved with the reservation's calendar event row, or returns null for
     * a null reservation. Any exception is swallowed and leaves the result null. That includes the
     * NullPointerException from getAccountName when the lookup finds no row and returns null.
     */
    public static String getGoogleAccountNameForReservation(Activity activity, Reservation rsv){
        String result = null;
        if(rsv != null){
            try {
                DbProvider dbProvider = new DbProvider(activity);
                GoogleCalendarEvent googleCalendarEvent = dbProvider.getGoogleCalendarEventByJobId(rsv.getJobId());
                result = googleCalendarEvent.getAccountName();
            }catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Removes only the local job-to-event row; the event in Google Calendar stays. The existence
     * check skips the delete when there is no row, and any database exception is swallowed.
     */
    public static void deleteGoogleEventFromSQLiteDB(Activity activity, Reservation rsv){
        if(rsv != null){
            try {
                DbProvider dbProvider = new DbProvider(activity);
                if(dbProvider.doesGoogleCalendarEventExistByJobId(rsv.getJobId()))
                    dbProvider.deleteGoogleCalendarEventByJobID(rsv.getJobId());
            }catch (Exception e){
            }
        }
    }

    /**
     * Builds a new Calendar API client on each call, over the shared transport and JSON factory.
     * Every request it sends is authorized with the given credential's selected account.
     */
    public static com.google.api.services.calendar.Calendar getCalendarServiceHandle(GoogleAccountCredential credential){
        com.google.api.services.calendar.Calendar service = null;
        service = new com.google.api.services.calendar.Calendar.Builder(
                HTTP_TRANSPORT, JSON_FACTORY, credential)
                .setApplicationName("JLimoMobileNative")
                .build();
        return service;
    }

    // methods to check Google Play Services availability

    /** Check Google Play services availability; shows an error dialog for user-resolvable problems. */
    public static boolean checkGooglePlayServicesAvailable(Activity activity) {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = googleAPI.isGooglePlayServicesAvailable(activity);
        // isUserResolvableError is true only for problems the user can fix, such as missing or
        // outdated Play Services; then a dialog is posted and false is returned. Any other status,
        // success or a failure that cannot be resolved, returns true.
        if (googleAPI.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(activity, connectionStatusCode);
            return false;
        }
        return true;
    }

    public static void showGooglePlayServicesAvailabilityErrorDialog(final Activity activity, final int connectionStatusCode) {
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Posted to the UI thread because callers may run in the background, as
        // AuthorizationCheckTask.doInBackground does, and a dialog must be shown from the main
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = api.getErrorDialog(activity, connectionStatusCode, 0);
                dialog.show();
            }
        });
    }

    // Methods to handle create, update and delete of a calendar event in Google Calendar Account
    public static void checkOAuthAuthorizationAndCreateGoogleCalendarEvent(final Activity activity, String googleAccountName, final Reservation rsv, final GoogleCalendarCallback callback){
        // The create task starts only after the auth check succeeds. On failure neither the task
        // nor the GoogleCalendarCallback is called, so the caller gets no result.
        performAuthCheck(activity, googleAccountName, new AuthorizationCheckTask.AuthorizationCheckCallback() {
            @Override
            public void onSuccess(GoogleAccountCredential credential) {
                //if user is authorized, now saving event to Google Calendar
                CreateCalendarEventTask createTask = new CreateCalendarEventTask(activity, credential, rsv, callback);
                createTask.execute();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Same flow as the create method, but it starts UpdateCalendarEventTask, which edits the event
     * already recorded for the job.
     */
    public static void checkOAuthAuthorizationAndUpdateGoogleCalendarEvent(final Activity activity, String googleAccountName, final Reservation rsv, final GoogleCalendarCallback callback){
        performAuthCheck(activity, googleAccountName, new AuthorizationCheckTask.AuthorizationCheckCallback() {
            @Override
            public void onSuccess(GoogleAccountCredential credential) {
                //if user is authorized, now updating event in Google Calendar
                UpdateCalendarEventTask updateTask = new UpdateCalendarEventTask(activity, credential, rsv, callback);
                updateTask.execute();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Same flow again, with DeleteCalendarEventTask removing both the remote event and its local
     * row.
     */
    public static void checkOAuthAuthorizationAndDeleteGoogleCalendarEvent(final Activity activity, String googleAccountName, final Reservation rsv, final GoogleCalendarCallback callback){
        performAuthCheck(activity, googleAccountName, new AuthorizationCheckTask.AuthorizationCheckCallback() {
            @Override
            public void onSuccess(GoogleAccountCredential credential) {
                //if user is authorized, now deleting event from Google Calendar
                DeleteCalendarEventTask deleteTask = new DeleteCalendarEventTask(activity, credential, rsv, callback);
                deleteTask.execute();
            }

            @Override
            public void onFailure() {

            }
        });
    }
    // helper method to perform authorization check in a separate thread
    public static void performAuthCheck(Activity activity,  String saveFutureEventAccountName, AuthorizationCheckTask.AuthorizationCheckCallback callback) {
        // Only one auth check is meant to run at a time. The previous one is cancelled with
        // interruption allowed, and its onCancelled clears mAuthTask instead of calling its
        // callback.
        if (mAuthTask != null) {
            try{mAuthTask.cancel(true); }catch (Exception ee){ee.printStackTrace();}
        }
        // The account name is the task's only argument and is read back as params[0].
        new AuthorizationCheckTask(activity, callback).execute(saveFutureEventAccountName);
    }

    //Background AsyncTask to do the checking whether the user's Google account is authorized
    public static class AuthorizationCheckTask extends AsyncTask<String,Integer,Boolean>{
        Activity mActivity;
        AuthorizationCheckCallback mCallback;

        public AuthorizationCheckTask(Activity activity, AuthorizationCheckCallback callback){
            this.mActivity = activity;
            this.mCallback = callback;
        }

        @Override
        protected Boolean doInBackground(String... params){
            Boolean success = false;

            // When Play Services has a user-resolvable problem, the check ends here with false
            // after the error dialog has been posted.
            if(!checkGooglePlayServicesAvailable((Activity) mActivity))
                return success;

            String googleAccountName = params[0];
            // Registered as the running check only once Play Services has passed; the earlier
            // return leaves mAuthTask as it was.
            mAuthTask = this;

            // A null or empty account name fails the check, since the credential needs a selected
            // account.
            if(Strings.isNullOrEmpty(googleAccountName))
                return success;

            // The credential is built locally with the calendar scope and no token is fetched
            // here. A missing grant shows up later as UserRecoverableAuthIOException inside the
            // calendar tasks.
            mCredential = GoogleAccountCredential.usingOAuth2(mActivity, Arrays.asList(SCOPES));
            mCredential.setSelectedAccountName(googleAccountName);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success){
            // Runs on the UI thread, so the callbacks can start the next AsyncTask directly.
            if(success)
                mCallback.onSuccess(mCredential);
            else
                mCallback.onFailure();
            mAuthTask = null;
        }

        @Override
        protected void onCancelled(){
            mAuthTask = null;
        }

        /**
         * onSuccess receives the credential for the Calendar calls. onFailure covers both a Play
         * Services problem and a missing account name.
         */
        public interface AuthorizationCheckCallback {
            void onSuccess(GoogleAccountCredential credential);
            void onFailure();
        }
    }


    //AsyncTask to save the event reservation to Google Calendar
    public static class CreateCalendarEventTask extends AsyncTask<Void, Void, Void> {
        private com.google.api.services.calendar.Calendar mService = null;
        Reservation reservation = null;
        GoogleAccountCredential credential = null;
        Activity mActivity;
        GoogleCalendarCallback callback;


        /**
         * A null reservation leaves the field null, and createCalendarEvent then does nothing and
         * calls no callback. The service client is built here, on the thread that constructs the
         * task.
         */
        public CreateCalendarEventTask(Activity activity, GoogleAccountCredential credential, Reservation reservation, GoogleCalendarCallback callback){
            if(reservation != null)
                this.reservation = reservation;

            this.mActivity = activity;
            this.credential = credential;
            this.callback = callback;
            mService = getCalendarServiceHandle(credential);
        }

        @Override
        protected Void doInBackground(Void... params) {
            createCalendarEvent();
            return null;
        }

        @Override
        protected void onPostExecute(Void var){
            super.onPostExecute(var);

        }

        @Override
        protected void onCancelled(){
        }

        private void createCalendarEvent(){
            if(this.reservation != null) {
                // "primary" is the alias for the user's main calendar. It is stored with the event
                // id so that update and delete later read the same calendar id.
                final String calendarID = "primary";
                // The summary is the system company name from the app's init parameters. The
                // description lists pick-up and drop-off when both exist, or pick-up alone when
                // only it exists. It is left unset when the pick-up address is null.
                Event event = new Event().setSummary(AppState.getInitParameters(mActivity).getSystemCompany() + " - Future Reservation");

                //set description for event in Google Calendar
                if (reservation.getPUAddress() != null && reservation.getDOAddress() != null)
                    event.setDescription("Pick-up: " + reservation.getPUAddress().toString() + ", Drop-off: " + reservation.getDOAddress().toString());
                else if (reservation.getPUAddress() != null)
                    event.setDescription("Pick-up: " + reservation.getPUAddress().toString());

                //set start time
                DateTime startDateTime = new DateTime(reservation.getReqDatetime());
                event.setStart(new EventDateTime().setDateTime(startDateTime));

                //set end time
                DateTime endDateTime = new DateTime(reservation.getReqDatetime());
                // Start and end both come from getReqDatetime, so a 14:00 pick-up gives an event
                // from 14:00 to 14:00.
                event.setEnd(new EventDateTime().setDateTime(endDateTime));

                try {
                    // A blocking network call; it runs in doInBackground, off the UI thread.
                    Event newEvent = mService.events().insert(calendarID, event).execute();
                    if (newEvent != null) {
                        // The event id is saved with job id, calendar id and account name so that
                        // update, delete, sync and getGoogleAccountNameForReservation can find it
                        // later. An empty id skips the save, but onSuccess is still called.
                        if (!newEvent.getId().isEmpty()) {
                            DbProvider dbProvider = new DbProvider(mActivity);
                            dbProvider.saveGoogleCalendarEvent(reservation.getJobId(), calendarID, newEvent.getId(), credential.getSelectedAccountName());
                        }
                    }
                    callback.onSuccess();
                }catch(UserRecoverableAuthIOException e){
                    //if reservation cannot be saved to Google's calendar because authorization is not given yet, ask for permission
                    ((Activity)mActivity).startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
                    // On a consent problem the user is sent to the authorization screen and no
                    // callback is called. The event is not created and the insert is not retried
                    // here.
                    Log.e(TAG, Log.getStackTraceString(e));
                }catch (IOException e) {
                    //other io-related problems
                    Log.e(TAG, Log.getStackTraceString(e));
                    // onFailure is called only when the exception has a non-empty message;
                    // otherwise the failure is only logged.
                    if(e.getMessage() != null && !e.getMessage().isEmpty())
                        callback.onFailure(e.getMessage());
                }
            }
        }
    }

    public static class UpdateCalendarEventTask extends AsyncTask<Void, Void, Void> {

        private com.google.api.services.calendar.Calendar mService = null;
        Reservation reservation = null;
        Activity mActivity;
        GoogleCalendarCallback callback;

        /**
         * Unlike the create task, the credential is not kept, since nothing is saved with an
         * account name; it is used only to build the client.
         */
        public UpdateCalendarEventTask(Activity activity, GoogleAccountCredential credential, Reservation rsv, GoogleCalendarCallback callback){
            if(rsv != null)
                this.reservation = rsv;
            this.mActivity = activity;
            this.callback = callback;
            mService = getCalendarServiceHandle(credential);
        }

        @Override
        protected Void doInBackground(Void... params) {
            updateCalendarEvent();
            return null;
        }

        @Override
        protected void onPostExecute(Void var){
            super.onPostExecute(var);

        }

        @Override
        protected void onCancelled(){
        }

        private void updateCalendarEvent(){
            if(this.reservation != null) {
                DbProvider dbProvider = new DbProvider(mActivity);
                // Without a saved row for the job there is no event id to update, so the task ends
                // without calling the callback.
                GoogleCalendarEvent ev = dbProvider.getGoogleCalendarEventByJobId(reservation.getJobId());
                if(ev != null){
                    try{
                        // The stored event is fetched first so that fields not set below, such as
                        // the summary, are kept when the whole event is written back.
                        Event event = mService.events().get(ev.getCalendarId(), ev.getEventId()).execute();
                        // As in create, the description is replaced only when a pick-up address
                        // exists; otherwise the fetched description stays.
                        if (reservation.getPUAddress() != null && reservation.getDOAddress() != null)
                            event.setDescription("Pick-up: " + reservation.getPUAddress().toString() + ", Drop-off: " + reservation.getDOAddress().toString());
                        else if (reservation.getPUAddress() != null)
                            event.setDescription("Pick-up: " + reservation.getPUAddress().toString());

                        //set start time
                        DateTime startDateTime = new DateTime(reservation.getReqDatetime());
                        event.setStart(new EventDateTime().setDateTime(startDateTime));

                        //set end time
                        DateTime endDateTime = new DateTime(reservation.getReqDatetime());
                        event.setEnd(new EventDateTime().setDateTime(endDateTime));

                        // update replaces the event in the primary calendar by id; the returned
                        // event is not read.
                        Event updatedEvent = mService.events().update("primary", event.getId(), event).execute();
                        callback.onSuccess();
                    } catch (UserRecoverableAuthIOException e) {
                        //if reservation cannot be saved to Google's calendar because authorization is not given yet, ask for permission
                        ((Activity) mActivity).startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
                        Log.e(TAG, Log.getStackTraceString(e));
                    } catch (IOException e) {
                        //other io-related problems
                        Log.e(TAG, Log.getStackTraceString(e));
                        if (e.getMessage() != null && !e.getMessage().isEmpty())
                            callback.onFailure(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Deletes the calendar event recorded for a reservation and then its local row, reporting
     * through the same callback as create and update.
     */
    public static class DeleteCalendarEventTask extends AsyncTask<Void, Void, Void> {

        private com.google.api.services.calendar.Calendar mService = null;
        Reservation reservation = null;
        Activity mActivity;
        GoogleCalendarCallback callback;

        public DeleteCalendarEventTask(Activity activity, GoogleAccountCredential credential, Reservation rsv, GoogleCalendarCallback callback){
            if(rsv != null)
                this.reservation = rsv;
            this.mActivity = activity;
            this.callback = callback;
            mService = getCalendarServiceHandle(credential);
        }

        @Override
        protected Void doInBackground(Void... params) {
            deleteCalendarEvent();
            return null;
        }

        @Override
        protected void onPostExecute(Void var){
            super.onPostExecute(var);

        }

        @Override
        protected void onCancelled(){
        }

        private void deleteCalendarEvent(){
            if(this.reservation != null) {
                DbProvider dbProvider = new DbProvider(mActivity);
                GoogleCalendarEvent ev = dbProvider.getGoogleCalendarEventByJobId(reservation.getJobId());
                if(ev != null){
                    try{
                        // The remote delete runs first and the local row is removed only if it
                        // succeeds, so a failed delete keeps the mapping in the table.
                        mService.events().delete(ev.getCalendarId(), ev.getEventId()).execute();
                        dbProvider.deleteGoogleCalendarEventByJobID(reservation.getJobId());
                        callback.onSuccess();
                    } catch (UserRecoverableAuthIOException e) {
                        //if the event cannot be deleted because authorization is not given yet, ask for permission
                        ((Activity) mActivity).startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
                        Log.e(TAG, Log.getStackTraceString(e));
                    } catch (IOException e) {
                        //other io-related problems
                        Log.e(TAG, Log.getStackTraceString(e));
                        if (e.getMessage() != null && !e.getMessage().isEmpty())
                            callback.onFailure(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Prunes local job-to-event rows whose event no longer exists in the primary calendar. It
     * takes no callback and reports nothing to the caller.
     */
    public static class SyncCalendarEventTask extends AsyncTask<Void, Void, Void> {

        private com.google.api.services.calendar.Calendar mService = null;
        Activity mActivity;

        public SyncCalendarEventTask(Activity activity, GoogleAccountCredential credential){
            this.mActivity = activity;
            mService = getCalendarServiceHandle(credential);
        }

        @Override
        protected Void doInBackground(Void... params) {
            syncCalendarEvent();
            return null;
        }

        @Override
        protected void onPostExecute(Void var){
            super.onPostExecute(var);

        }

        @Override
        protected void onCancelled(){
        }

        private void syncCalendarEvent(){
            DbProvider dbProvider = new DbProvider(mActivity);
            List<GoogleCalendarEvent> events = new ArrayList<>();
            HashMap<String, String> googleCalendarEventIds = new HashMap<String, String>();
            List<GoogleCalendarEvent> eventsToDelete = new ArrayList<>();
            try{
                String pageToken = null;

                googleCalendarEventIds.clear();

                // collect the ids of the events on every page of the primary calendar
                do {
                    // pageToken is null for the first request, and the loop stops once a response
                    // carries no next page token. Three pages therefore take three requests.
                    Events savedEvents = mService.events().list("primary").setPageToken(pageToken).execute();
                    List<Event> eventList = savedEvents.getItems();
                    pageToken = savedEvents.getNextPageToken();

                    if(eventList != null && eventList.size() > 0){
                        Iterator<Event> i = eventList.iterator();
                        while(i.hasNext()){
                            Event data = i.next();
                            // The map serves as a set: key and value are both the event id.
                            googleCalendarEventIds.put(data.getId(), data.getId());
                        }
                    }
                } while (pageToken != null);

                events = dbProvider.getGoogleCalendarEvents();

                // drop locally saved events that no longer exist in the calendar
                if(events != null && events.size() > 0 && googleCalendarEventIds.size() > 0){
                    Iterator<GoogleCalendarEvent> i = events.iterator();
                    while(i.hasNext()){
                        GoogleCalendarEvent data = i.next();
                        // A row is removed by its event id when that id was not seen on any page.
                        if(!googleCalendarEventIds.containsKey(data.getEventId()))
                            dbProvider.deleteGoogleCalendarEventByEventID(data.getEventId());
                    }
                }
            } catch (UserRecoverableAuthIOException e) {
                //if calendar cannot be read because authorization is not given yet, ask for permission
                mActivity.startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
                // As in the other tasks, a consent problem opens the authorization screen and the
                // sync is not retried here.
                Log.e(TAG, Log.getStackTraceString(e));


            } catch (IOException e) {
                //other io-related problems
                Log.e(TAG, Log.getStackTraceString(e));
            }

        }
    }

    /**
     * Reports the result of a create, update or delete. Both methods are called from
     * doInBackground, so they run on the background thread, not the UI thread.
     */
    public interface GoogleCalendarCallback{
        void onSuccess();
        void onFailure(String errorMessage);
    }
}
