/*
 * Runs a route lookup off the main thread. doInBackground splits the given points into groups of
 * up to eight and builds a Directions web-service URL for each group with getUrl. It reads each
 * JSON reply and turns it into a DirectionsTaskResult with parseJsonData, which holds every step's
 * encoded polyline plus the decoded points of the first route found. onPreExecute bumps a usage
 * counter in the local database first, and onPostExecute hands both lists to the Callback on the
 * main thread. Failures are printed, not thrown, so the callback still receives the last assigned
 * result, which is empty if no reply was parsed.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsTask extends AsyncTask<List<LatLng>, Void, DirectionsTask.DirectionsTaskResult> {

    /**
     * Tag passed to Logger for this task's log lines.
     */
    public static final String TAG = DirectionsTask.class.getName();
    /**
     * Key under which onPreExecute counts each run in the DbProvider statistics.
     */
    private final String TASK_NAME = "DIRECTIONS_TASK";
    final Context context;
    private final Callback callback;

    public DirectionsTask(Context context, Callback callback) {
        this.context = context;

        // A null callback is replaced with a no-op, so onPostExecute can call it without checking
        // for null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new Callback() {
                @Override
                public void onSuccess(List<LatLng> resList, List<String> polylineList) {

                }


            };

        }

    }

    protected Context getContext() {
        return context;
    }


    /**
     * Only the first varargs list is used; with null or no arguments it returns an empty result
     * and sends no request.
     */
    @Override
    protected DirectionsTaskResult doInBackground(List<LatLng>... pLL) {
        Logger.print(TAG, "Directions task was called");
        DirectionsTaskResult result = new DirectionsTaskResult();
        if (pLL != null && pLL.length > 0) {

            InputStream iStream = null;
            HttpURLConnection urlConnection = null;

            try {
                List<LatLng> LLList = pLL[0];

                // Matches the cap inside getUrl; if this were larger, getUrl would drop every
                // point past the eighth of each group.
                int maxWayPoints = 8;

                // The points are requested in chunks; the result of the last chunk is kept
                int requestCount = (LLList.size() + maxWayPoints - 1) / maxWayPoints;
                for (int i = 0; i < requestCount; i++) {
                    // Worked example: 19 points give requestCount 3 and the slices [0,8), [8,16),
                    // [16,19). The end index is clamped to the list size, so the last slice can be
                    // shorter, and slices never share a point.
                    List<LatLng> requestLL = LLList.subList(i * maxWayPoints, (i + 1) * maxWayPoints > LLList.size() ? LLList.size() : (i + 1) * maxWayPoints);
                    String url = getUrl(requestLL);
                    URL reqUrl = new URL(url);
                    urlConnection = (HttpURLConnection) reqUrl.openConnection();
                    urlConnection.connect();
                    iStream = urlConnection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }


                    // Closing the reader also closes this request's iStream; the finally block
                    // closes and disconnects only the objects left from the last iteration.
                    br.close();
                    result = parseJsonData(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (IOException e) {
                }
            }


        }

        return result;
    }




    @Override
    protected void onPreExecute() {

        // Runs on the main thread before doInBackground and counts each execution under TASK_NAME.
        DbProvider db = new DbProvider(getContext());
        db.increaseStatCount(TASK_NAME);
    }

    @Override
    protected void onPostExecute(DirectionsTaskResult result) {
        // result is never null here, because doInBackground returns either the instance it created
        // or the one from parseJsonData.
        callback.onSuccess(result.getResList(), result.getPolylineList());
    }


    /**
     * Takes the first point as origin and the last point as destination, or the eighth when there
     * are more than eight. Every point between them becomes an unoptimized waypoint joined by '|'.
     * Example: five points give origin p0, waypoints p1|p2|p3 and destination p4; two points give
     * no waypoints parameter.
     */
    private String getUrl(List<LatLng> pLL) {

        int maxWayPoints = 8;

        String wayPts = "waypoints=optimize:false|";
        String destination = "destination=";
        String origin = "origin=";
        boolean haveWayPts = false;
        // With a single point, index 0 is both origin and destination and no waypoints are added.
        int pointCount = pLL.size() > maxWayPoints ? maxWayPoints : pLL.size();
        for (int i = 0; i < pointCount; i++) {
            if (i == 0) {
                origin += pLL.get(i).latitude + "," + pLL.get(i).longitude;
            }
            if (i == (pLL.size() > maxWayPoints ? maxWayPoints - 1 : pLL.size() - 1)) destination += pLL.get(i).latitude + "," + pLL.get(i).longitude;
            if (i > 0 && i < (pLL.size() > maxWayPoints ? maxWayPoints - 1 : pLL.size() - 1)) {
                wayPts += (haveWayPts ? "|" : "") + pLL.get(i).latitude + "," + pLL.get(i).longitude;
                haveWayPts = true;
            }
        }


        // The waypoints part, with its own '&', is included only when at least one middle point
        // exists, and sensor=false always comes last.
        String parameters = origin + "&" + destination + "&" + (haveWayPts ? wayPts + "&" : "") + "sensor=false";

        String url = "https://maps.googleapis.com/maps/api/directions/json?" + parameters;
        Logger.print(TAG, "url = " + url);
        return url;


    }


    /**
     * Each step's encoded polyline is stored in the result as it is and is also decoded at 1e5
     * precision into lat/lng string maps added to that route's path. An exception from the
     * JSONObject constructor goes back to doInBackground. Errors while walking routes, legs and
     * steps are caught, and whatever was gathered up to that point is kept.
     */
    private DirectionsTaskResult parseJsonData(String pJsonData) throws JSONException {

        JSONObject jObject = new JSONObject(pJsonData);

        List<List<HashMap<String, String>>> routeL = new ArrayList<List<HashMap<String, String>>>();
        DirectionsTaskResult result = new DirectionsTaskResult();
        try {


            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {

                JSONArray jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List path = new ArrayList<HashMap<String, String>>();
                for (int j = 0; j < jLegs.length(); j++) {

                    JSONArray jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");

                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        result.getPolylineList().add(polyline);
                        List<Ws_LatLng> list = GPSUtils.decodePoly(polyline, MathUtils.PolylinePrecisionMultiplier.P_1E5);
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("lat", Double.toString(list.get(l).getLat()));
                            hm.put("lng", Double.toString(list.get(l).getLon()));
                            path.add(hm);
                        }
                    }

                    // The same path list is added once per leg, so routeL.get(0) ends up holding
                    // the points of every leg of the first route.
                    routeL.add(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }


        List<LatLng> res = new ArrayList<LatLng>();
        // Only the first route is turned back into LatLng values; when no route was read, resList
        // stays empty.
        if (routeL.size() > 0) {
            List<LatLng> path = new ArrayList<LatLng>();
            List<HashMap<String, String>> routePath = routeL.get(0);
            for (int i = 0; i < routePath.size(); i++) {
                HashMap<String, String> point = routePath.get(i);
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng latlng = new LatLng(lat, lng);
                path.add(latlng);
            }
            res.addAll(path);
        }
        result.getResList().addAll(res);
        return result;
    }

    public interface Callback {

        void onSuccess(List<LatLng> resList, List<String> polyline);

    }

    /**
     * Both lists start empty, so the getters return null only if a setter was given null.
     */
    public static class DirectionsTaskResult {
        private List<LatLng> resList = new ArrayList<>();
        private List<String> polylineList = new ArrayList<>();

        public List<LatLng> getResList() {
            return resList;
        }

        public void setResList(List<LatLng> resList) {
            this.resList = resList;
        }

        public List<String> getPolylineList() {
            return polylineList;
        }

        public void setPolylineList(List<String> polylineList) {
            this.polylineList = polylineList;
        }
    }

}
