/*
 * Requests one route through the previous and current positions of up to ten cars from an
 * OSRM-style viaroute service, then slices the returned geometry so that each car gets the points
 * between its own two positions. getUrl and parseJsonData use the same car limit and the same
 * order. This keeps each pair of via_indices lined up with the car that produced it. The input
 * list is returned, with the points appended in place.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.ws.obj.Ws_LatLng;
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

class CarDirectionsTaskOSRM extends CarDirectionsTask {
    /**
     * Caps how many cars are sent and parsed. Both methods read it, so changing it changes both
     * the request and the slicing.
     */
    int minCarQuantity = 10;

    public static final String TAG = CarDirectionsTaskOSRM.class.getName();

    public CarDirectionsTaskOSRM(Context ctx, Callback callback) {
        super(ctx, callback);
    }

    /**
     * Makes a single request for the whole list. A slicing error in parseJsonData, such as an
     * index out of range, reaches the catch below and is passed to onError.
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
                String urlString = getUrl(assignedCars);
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

                parseJsonData(assignedCars, routeInformation);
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
     * Parses the route response and appends each car's part of the route to it
     */
    private void parseJsonData(List<Ws_CarInfo> assignedCars, String jsonData) {
        try {
            JSONObject jObject = new JSONObject(jsonData);

            // Points are added only when the status reads "200"; any other status leaves every car
            // unchanged and does not call the callback.
            if (jObject.getString("status").equals("200")) {
                String shape = jObject.getString("route_geometry");
                if (shape != null) {
                    JSONArray via_indices = jObject.getJSONArray("via_indices");
                    if (via_indices != null
                            && via_indices.length() > 0) {
                        List<Integer> via_indicesList = new ArrayList<>();
                        for (int i = 0; i < via_indices.length(); i++) {
                            via_indicesList.add(via_indices.getInt(i));
                        }

                        // The geometry is decoded with six-digit precision, unlike the Google
                        // tasks, which use five.
                        List<Ws_LatLng> latLngList = GPSUtils.decodePoly(shape, MathUtils.PolylinePrecisionMultiplier.P_1E6);

                        for (int i = 0; i < Math.min(minCarQuantity, assignedCars.size()); i++) {
                            // via_indices[2i] is where car i's previous position falls in the
                            // geometry and via_indices[2i+1] is where its current position falls.
                            // The +1 makes the end inclusive, so [0,14,20,31] gives car 0 points
                            // 0–14 and car 1 points 20–31, skipping the hop between the cars.
                            List<Ws_LatLng> partList = latLngList.subList(via_indicesList.get(i * 2), via_indicesList.get(i * 2 + 1) + 1);

                            if (partList != null) {
                                Ws_CarInfo carInfo = assignedCars.get(i);
                                if (carInfo.getCoordList() == null) {
                                    carInfo.setCoordList(new ArrayList<Ws_LatLng>());
                                }
                                carInfo.getCoordList().addAll(partList);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getUrl(List<Ws_CarInfo> list) {
        String locations = "";
        for (int i = 0; i < Math.min(minCarQuantity, list.size()); i++) {
            Ws_CarInfo car = list.get(i);
            // Each car adds two loc parameters, previous then current, each ending in "&"; two
            // cars give loc=p0&loc=c0&loc=p1&loc=c1& before the instructions flag.
            locations += "loc=" + String.valueOf(car.getPrevLat()) + "," + String.valueOf(car.getPrevLng())
                    + "&loc=" + String.valueOf(car.getLat()) + "," + String.valueOf(car.getLng()) + "&";
        }

        String parameters = locations + "instructions=false";

        // Building the url to the web service
        String url = "http://routing.example:5000/viaroute?" + parameters;

        Logger.print(TAG, "url = " + url);

        return url;
    }
}
