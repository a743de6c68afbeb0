/*
 * Fetches driving routes from the Google Directions web service for a list of cars that each have
 * a previous and a current position, and appends the decoded route points to each car's coordinate
 * list. doInBackground splits the cars into batches of up to five. For each batch, getUrl builds
 * one chained route, the response is read into a string, and parseJsonData maps the returned legs
 * back onto the cars. Failures are reported through the callback's onError. The input list is
 * returned with its cars changed in place.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarDirectionsTaskGoogle extends CarDirectionsTask {
    public static final String TAG = CarDirectionsTaskGoogle.class.getName();

    public CarDirectionsTaskGoogle(Context ctx, Callback callback) {
        super(ctx, callback);
    }

    /**
     * Issues one HTTP request per batch and returns the same list it was given, so callers read
     * the result from each car's coordinate list rather than from a new list.
     */
    @Override
    protected List<Ws_CarInfo> doInBackground(List<Ws_CarInfo>... params) {
        Logger.print(TAG, "Car directions task was called");
        if (params != null && params.length > 0) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            BufferedReader reader;
            StringBuffer stringBuffer;
            try {
                List<Ws_CarInfo> assignedCars = params[0];
                int counter = 0;
                // Cars are requested in batches of at most five
                for (int i = 0; i < (assignedCars.size() + 4) / 5; i++) {
                    // counter advances together with i, so batch n covers indices 5n up to 5n+5,
                    // clipped to the list size; for example, 12 cars give (12+4)/5 = 3 batches:
                    // 0–5, 5–10 and 10–12.
                    int startIndex = counter * 5;
                    int endIndex = (++counter) * 5;
                    if (endIndex > assignedCars.size()) {
                        endIndex = assignedCars.size();
                    }
                    // The sublist holds the same car objects as the input list, so points that
                    // parseJsonData adds reach the caller's cars.
                    List<Ws_CarInfo> fiveCars = assignedCars.subList(startIndex, endIndex);
                    String urlString = getUrl(fiveCars);
                    URL url = new URL(urlString);

                    connection = (HttpURLConnection) url.openConnection();

                    connection.connect();

                    inputStream = connection.getInputStream();

                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    stringBuffer = new StringBuffer();

                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        stringBuffer.append(line);
                    }

                    String routeInformation = stringBuffer.toString();
                    reader.close();

                    parseJsonData(fiveCars, routeInformation);
                }
            } catch (Exception e) {
                e.printStackTrace();
                getCallback().onError(e.getMessage());
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                }
            }
        }
        return params[0];
    }

    /**
     * Builds one route that chains every car: the first car's previous position, then its current
     * position, then the next car's previous and current positions, and so on up to the last car's
     * current position. For three cars this gives origin p0, waypoints c0|p1|c1|p2 and destination
     * c2.
     */
    private String getUrl(List<Ws_CarInfo> list) {
        String origin = "origin=";
        String destination = "destination=";
        // optimize:false keeps the waypoints in the given order, so the legs of the response come
        // back in car order.
        String waypoints = "waypoints=optimize:false|";
        int waypointsCount = 0;
        for (int i = 0; i < (list.size() > 5 ? 5 : list.size()); i++) {
            if (i == 0) {
                origin += String.valueOf(list.get(i).getPrevLat()) + "," + String.valueOf(list.get(i).getPrevLng());
                // With a single car, no waypoints are added and the route is just that car's
                // previous-to-current leg.
                if (list.size() > 1) {
                    waypoints += (waypointsCount != 0 ? "|" : "") + String.valueOf(list.get(i).getLat()) + "," + String.valueOf(list.get(i).getLng());
                    waypointsCount++;
                }
            }

            // The last index is 4 when more than five cars are passed, otherwise size - 1; for one
            // car this is 0, so the first and last branches both run.
            if (i == (list.size() > 5 ? 4 : list.size() - 1)) {
                if (list.size() > 1) {
                    waypoints += (waypointsCount != 0 ? "|" : "") + String.valueOf(list.get(i).getPrevLat()) + "," + String.valueOf(list.get(i).getPrevLng());
                }
                destination += String.valueOf(list.get(i).getLat()) + "," + String.valueOf(list.get(i).getLng());
            }

            // Middle cars add both their previous and current positions as waypoints. The
            // separator is always "|" here, because waypointsCount was already set to 1 by the
            // first car.
            if (i > 0
                    && i < (list.size() > 5 ? 4 : list.size() - 1)) {
                waypoints += (waypointsCount != 0 ? "|" : "") + String.valueOf(list.get(i).getPrevLat()) + "," + String.valueOf(list.get(i).getPrevLng()) + (waypointsCount != 0 ? "|" : "") + String.valueOf(list.get(i).getLat()) + "," + String.valueOf(list.get(i).getLng());
            }
        }
        // Building the parameters to the web service
        String parameters = origin + "&" + destination + "&" +
                (waypointsCount != 0 ? waypoints + "&" : "") + "sensor=false";
        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

        Logger.print(TAG, "url = " + url);

        return url;
    }

    /**
     * Parses the directions response and appends the decoded route points to the cars
     */
    private void parseJsonData(List<Ws_CarInfo> assignedCars, String jsonData) {
        int dataIndex = 0;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            JSONArray routes = jObject.getJSONArray("routes");

            // Traversing entire data array
            if (routes.length() > 0) {
                // Only the first route is read, even if the response holds several.
                for (int i = 0; i < 1; i++) {
                    JSONArray legs = ((JSONObject) routes.get(i)).getJSONArray("legs");

                    for (int j = 0; j < legs.length(); j++) {
                        JSONArray jArray = ((JSONObject) legs.get(j)).getJSONArray("steps");

                        for (int k = 0; k < jArray.length(); k++) {
                            String encodedRoute = (String) ((JSONObject) ((JSONObject) jArray.get(k)).get("polyline")).get("points");

                            // Even legs lead from a car's previous position to its current one
                            if (j % 2 == 0
                                    && dataIndex < assignedCars.size()) {
                                if (assignedCars.get(dataIndex).getCoordList() == null) {
                                    assignedCars.get(dataIndex).setCoordList(new ArrayList<>());
                                }
                                assignedCars.get(dataIndex).getCoordList().addAll(GPSUtils.decodePoly(encodedRoute, MathUtils.PolylinePrecisionMultiplier.P_1E5));
                            }
                        }

                        // dataIndex moves to the next car only after an even leg, so every step of
                        // one car leg goes to the same car.
                        if (j % 2 == 0) {
                            dataIndex++;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            getCallback().onError(e.getMessage());
        } catch (Exception e) {
            getCallback().onError(e.getMessage());
        }
    }
}
