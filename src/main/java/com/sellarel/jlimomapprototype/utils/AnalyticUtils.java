/*
 * Decides whether an analytics event may be sent, builds its JSON properties, and reports it to
 * Answers and Amplitude. An event passes if it is in the server-supplied permitted list or in the
 * local list of always-permitted events. The properties combine whitelisted entries from the
 * caller's params with the current profile's customer id and app name. setListOfPermittedEvents
 * must run first: before it, the server list is null and the local list is still empty, so no
 * event is logged.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.ws.obj.EventType;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticUtils {

    /**
     * Log tag passed to Logger.print when an event is skipped or the SDK calls fail.
     */
    private static final String TAG = AnalyticUtils.class.getSimpleName();

    /**
     * Keys callers use in the params map; a matching entry is copied into the JSON properties
     * under the same key.
     */
    public static String ADDRESS_KEY = "ADDRESS";
    public static String SIGN_IN_TYPE = "SignInType";
    public static String SIGN_UP_TYPE = "SignUpType";
    public static String ADD_CREDIT_CARD_RESULT = "Result";
    public static String ADD_CREDIT_CARD_FAIL_MSG = "ErrorMsg";

    public enum SignInUpTypes {
        GOOGLE("Google"),
        FACEBOOK("Facebook"),
        USERNAME("Username"),
        PHONE_NUM("PhoneNumber"),
        ACCOUNT("Account"),
        MIGRATION("Migration"),
        DEFAULT("Default");

        /**
         * String form of the sign-in or sign-up type, fixed by each constant's constructor.
         */
        public String typeName;
        SignInUpTypes(String typeName){
            this.typeName = typeName;
        }
    }

    /**
     * Server-supplied whitelist; while it is null, only events in the local list pass the gate in
     * logEvent.
     */
    private static List<EventType> listOfPermittedEvents = null;

    // list of event that need to be logged if we configured to not log events
    private static List<EventType> listOfLocalPermittedEvents = new ArrayList<EventType>();


    /**
     * Stores the given list reference as is, so later changes to that list change which events
     * pass. It also appends OSM_NO_DETAILS to the local list. Each call appends one more copy,
     * which contains() ignores.
     */
    public static void setListOfPermittedEvents(List<EventType> listOfPermittedEvents) {
        AnalyticUtils.listOfPermittedEvents = listOfPermittedEvents;
        Collections.addAll(listOfLocalPermittedEvents, EventType.OSM_NO_DETAILS);
    }

    private static List<EventType> getListOfPermittedEvents(){
        return AnalyticUtils.listOfPermittedEvents;
    }

    /**
     * Logs with no extra params, so the properties hold only the profile-derived fields.
     */
    public static void logEvent(Context context, EventType event){
        logEvent(context, event, null);
    }

    /**
     * Events outside both lists return silently, with nothing built or sent.
     */
    public static void logEvent(Context context , EventType event, HashMap<String,String> params){
        if( (getListOfPermittedEvents() != null && getListOfPermittedEvents().contains( event)) || listOfLocalPermittedEvents.contains(event)) {
            JSONObject eventProperties = new JSONObject();
            try {
                // Only the keys listed for each event type are copied; others are dropped. For
                // example, SET_PICK_UP with {ADDRESS: "Main St", Foo: "x"} yields {"ADDRESS":
                // "Main St"}. Event types without a case get no params at all.
                if (params != null && !params.isEmpty()) {
                    switch (event) {
                        case SET_PICK_UP:
                        case SET_STOP:
                        case SET_DROP_OFF:
                            if(params.containsKey(ADDRESS_KEY)) {
                                eventProperties.put(ADDRESS_KEY, params.get(ADDRESS_KEY));
                            }
                            break;
                        case ADD_CREDIT_CARD:
                            if(params.containsKey(ADD_CREDIT_CARD_FAIL_MSG)) {
                                eventProperties.put(ADD_CREDIT_CARD_FAIL_MSG, params.get(ADD_CREDIT_CARD_FAIL_MSG));
                            }
                            if(params.containsKey(ADD_CREDIT_CARD_RESULT)) {
                                eventProperties.put(ADD_CREDIT_CARD_RESULT, params.get(ADD_CREDIT_CARD_RESULT));
                            }
                            break;
                        case PROFILE_SIGN_IN:
                            if(params.containsKey(SIGN_IN_TYPE)){
                                eventProperties.put(SIGN_IN_TYPE, params.get(SIGN_IN_TYPE));
                            }
                            break;
                        case PROFILE_SIGN_UP:
                            if(params.containsKey(SIGN_UP_TYPE)) {
                                eventProperties.put(SIGN_UP_TYPE, params.get(SIGN_UP_TYPE));
                            }
                            break;
                        default:
                            break;

                    }
                }

                // CustId is added only when it is positive. AppName is read only when a profile
                // exists and is added only when it is non-null.
                if(context != null && AppState.getCurrentProfile(context) != null) {
                    if(AppState.getCurrentProfile(context).getCustId() > 0 ){
                        eventProperties.put("CustId", AppState.getCurrentProfile(context).getCustId());
                    }
                    if(AppState.getInitParameters(context).getSystemCompany() != null){
                        eventProperties.put("AppName", AppState.getInitParameters(context).getSystemCompany());
                    }
                }
            } catch (JSONException ignored) { }
            try {
                // The else branch runs both for a null event and for a non-null event when Fabric
                // is not initialized. Answers receives only the event name.
                if(event != null && Fabric.isInitialized()){
                    Answers.getInstance().logCustom(new CustomEvent(event.getEventName()));
                }
                else {
                    Logger.print(TAG, "Trying to log null event");
                }
                // Amplitude is called whatever Fabric's state, and it also receives the
                // properties.
                Amplitude.getInstance().logEvent(event.getEventName(), eventProperties);
            }
            catch (Throwable e){
                Logger.print(TAG, "can not log event");
            }
        }
    }
}
