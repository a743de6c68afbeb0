/*
 * Gets routes for each car's move from its previous to its current position through
 * SellarelUtils.getDirs instead of a direct HTTP call, and appends the decoded points to each car.
 * doInBackground flattens the cars into a list of position pairs and returns null at once. The
 * result goes to the task callback only when getDirs calls back: onSuccess with the updated car
 * list, or onError with a message. onPostExecute is left empty for that reason.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;

import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.geo.Ws_GoogleDirResponse;
import com.sellarel.ws.obj.geo.Ws_GoogleDirs;

import java.util.ArrayList;
import java.util.List;

class CarDirectionsTaskGoogleEnterprise extends CarDirectionsTask {
    @SuppressWarnings("unused")
    public static final String TAG = CarDirectionsTaskGoogleEnterprise.class.getName();

    CarDirectionsTaskGoogleEnterprise(Context ctx, Callback callback) {
        super(ctx, callback);
    }

    @Override
    protected List<Ws_CarInfo> doInBackground(List<Ws_CarInfo>... params) {
        final List<Ws_CarInfo> carList = params[0];

        // Positions alternate previous, current, previous, current, so car n uses entries 2n and
        // 2n+1.
        final List<Ws_LatLng> pairList = new ArrayList<>();
        for (Ws_CarInfo car : carList) {
            pairList.add(new Ws_LatLng(car.getPrevLat(), car.getPrevLng()));
            pairList.add(new Ws_LatLng(car.getLat(), car.getLng()));
        }

        SellarelUtils.getDirs(pairList, new SellarelUtils.GetDirsCallback() {
            @Override
            public void onSuccess(Ws_GetDirsResult result) {
                // A result counts as usable only if it exists, has a null or empty error and has a
                // responses list; anything else reports "Invalid result".
                if (result != null
                        && (result.getError() == null || result.getError().isEmpty())
                        && result.getResponses() != null) {
                    int dataIndex = 0;
                    int startIndex = 0;
                    for (Ws_GoogleDirResponse dir : result.getResponses()) {
                        // A response with no routes is skipped and leaves startIndex unchanged.
                        if (dir.getRoutes() == null) {
                            continue;
                        }
                        // Every second route belongs to a car
                        for (int i = startIndex; i < dir.getRoutes().size(); i += 2) {
                            Ws_GoogleDirs route = (Ws_GoogleDirs) dir.getRoutes().get(i);

                            // Stops once every car has a route; the later responses then hit this
                            // break straight away.
                            if (dataIndex >= carList.size()) {
                                break;
                            }

                            if (carList.get(dataIndex).getCoordList() == null) {
                                carList.get(dataIndex).setCoordList(new ArrayList<Ws_LatLng>());
                            }
                            for (String encodedRoute : route.getRouteEncoded()) {
                                carList.get(dataIndex).getCoordList().addAll(GPSUtils.decodePoly(encodedRoute, MathUtils.PolylinePrecisionMultiplier.P_1E5));
                            }

                            dataIndex++;
                        }
                        // The start offset for the next response depends only on this response's
                        // route count: after 4 routes the next response is read from index 1, and
                        // after 3 routes from index 0.
                        startIndex = dir.getRoutes().size() % 2 == 0 ? 1 : 0;
                    }

                    // Cars for which no route was found are still passed on, with their coordinate
                    // lists unchanged.
                    getCallback().onSuccess(carList);
                } else {
                    getCallback().onError("Invalid result");
                }
            }

            @Override
            public void onError(String message) {
                getCallback().onError(message);
            }

        });

        return null;
    }

    /**
     * Left empty because doInBackground returns null, and the callback has already been called
     * from the getDirs callback.
     */
    @Override
    protected void onPostExecute(List<Ws_CarInfo> result) {
        //Do nothing
    }

}
