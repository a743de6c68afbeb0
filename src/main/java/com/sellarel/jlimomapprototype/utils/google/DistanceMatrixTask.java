/*
 * Asks the Distance Matrix web service for travel times from one origin to one or more
 * destinations and reports the shortest as whole minutes. doInBackground builds the request from a
 * DistanceMatrixObj, appends the key from the app's init parameters, sends a GET with 2000 as its
 * timeout argument and scans the first row for the smallest duration. Any error sets a message on
 * the DistanceMatrixResult, which marks it as failed. onPostExecute then sends the result to the
 * Callback's onSuccess or onError on the main thread.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.os.AsyncTask;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.network.NetworkUtils;
import com.sellarel.ws.obj.Ws_InitParam;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistanceMatrixTask extends AsyncTask<DistanceMatrixObj, Void, DistanceMatrixTask.DistanceMatrixResult> {

    private static final String TAG = DistanceMatrixTask.class.getName();

    private final String TASK_NAME = "DISTANCE_MATRIX_TASK";

    private static final String DISTANCE_MATRIX_API_BASE = "https://maps.googleapis.com/maps/api/distancematrix/json";

    private Context context;

    /**
     * Filled in by doInBackground; an AsyncTask instance runs only once, so these values are never
     * reused between requests.
     */
    private String ORIGIN_STR;
    private String DESTINATION_STR;

    private final Callback callback;
    /**
     * Shared no-op that stands in when the constructor is given a null callback.
     */
    private static final Callback DEFAULT_CALLBACK = new SimpleCallback();

    private DistanceMatrixObj distMatrixObj;

    public DistanceMatrixTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback != null ? callback : DEFAULT_CALLBACK;
    }

    @Override
    protected void onPreExecute() {
        DbProvider db = new DbProvider(context);
        db.increaseStatCount(TASK_NAME);
    }

    @Override
    protected DistanceMatrixResult doInBackground(DistanceMatrixObj... params) {

        // Only the first argument is read.
        distMatrixObj = params[0];

        ORIGIN_STR = distMatrixObj.locationToString(distMatrixObj.getCurrentLocation());


        // Cars take priority: when the car list is non-empty, every car becomes a destination and
        // the end location is ignored.
        if (distMatrixObj.getCarList() != null && distMatrixObj.getCarList().size() > 0) {

            DESTINATION_STR = distMatrixObj.carListToString();

        } else if (distMatrixObj.getEndLocation() != null) {

            DESTINATION_STR = distMatrixObj.locationToString(distMatrixObj.getEndLocation());

        }


        DistanceMatrixResult result = new DistanceMatrixResult();
        int eta = -1;
        String response = null;
        StringBuilder sb = new StringBuilder(DISTANCE_MATRIX_API_BASE);

        try {
            sb.append("?origins=");
            sb.append(URLEncoder.encode(ORIGIN_STR, "UTF-8"));
            sb.append("&destinations=");
            sb.append(URLEncoder.encode(DESTINATION_STR, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result.setErrorMsg(e.getMessage());
        }

        // Logged without the API key
        String logUrl = sb.toString();

        // The main Google key is preferred; the browser key is used only when the main key is
        // null.
        Ws_InitParam iParams = AppState.getInitParameters(context);
        String apiKey = iParams.getGoogleKey() != null ? iParams.getGoogleKey() : iParams.getGoogleApiKeyBrowser();
        sb.append("&key=");
        sb.append(apiKey);

        Logger.print(TAG, "URL = " + logUrl);

        try {
            // Only 2xx replies give a body to parse; any other code records an error such as "HTTP
            // 403".
            NetworkUtils.HttpNetworkResponse httpNetworkResponse = NetworkUtils.sendGet(sb.toString(), 2000, Config.ENABLE_LOGS, "DistanceMatrixTask");
            if (httpNetworkResponse.getResponseCode() >= 200 && httpNetworkResponse.getResponseCode() < 300) {
                response = httpNetworkResponse.getResponse();
            } else {
                result.setErrorMsg("HTTP " + httpNetworkResponse.getResponseCode());
            }

        } catch (IOException e) {
            e.printStackTrace();
            result.setErrorMsg(e.getMessage());
        }

        if (!StringUtils.isNullOrEmpty(response)) {
            try {
                JSONObject rootObject = new JSONObject(response);
                // Only row 0 is read, which matches the single origin; each element in it is one
                // destination, in request order.
                JSONArray elements = rootObject.getJSONArray("rows").getJSONObject(0)
                        .getJSONArray("elements");

                // Starting bound for the minimum search: a duration replaces it only when it is at
                // or below the current value.
                eta = 500000;
                for (int i = 0; i < elements.length(); i++) {
                    int durationInSecs = elements.getJSONObject(i)
                            .getJSONObject("duration").getInt("value");
                    if (durationInSecs <= eta) {
                        eta = durationInSecs;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the raw response becomes the error message and eta returns to
                // -1, so no eta is stored.
                result.setErrorMsg(response);
                eta = -1;
            }
            // Seconds become whole minutes by truncation: 1000 s gives 16.67, which is stored as
            // 16, and anything under 60 s gives 0.
            if (eta > 0) {
                eta = (int) (eta / 60d);
                result.setEta(eta);
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(DistanceMatrixResult result) {
        // A result counts as failed only after setErrorMsg was called; otherwise onSuccess gets
        // eta, which is 0 if it was never set.
        if (result.isSuccess()) {
            callback.onSuccess(result.getEta());
        } else {
            callback.onError(result.getErrorMsg());
        }
    }

    public interface Callback {
        void onSuccess(int eta);

        void onError(String err);
    }

    public static class SimpleCallback implements Callback {

        @Override
        public void onSuccess(int eta) {

        }

        @Override
        public void onError(String err) {

        }
    }

    /**
     * isSuccess starts true and changes only through setErrorMsg or setSuccess; errorMsg starts as
     * an empty string.
     */
    static class DistanceMatrixResult {
        private boolean isSuccess = true;
        private String errorMsg = "";
        private int eta;

        DistanceMatrixResult() {
        }

        public DistanceMatrixResult(int eta) {
            setEta(eta);
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * Recording any message, even null, marks the result as failed.
         */
        public void setErrorMsg(String errorMsg) {
            isSuccess = false;
            this.errorMsg = errorMsg;
        }

        public int getEta() {
            return eta;
        }

        public void setEta(int eta) {
            this.eta = eta;
        }

    }
}
