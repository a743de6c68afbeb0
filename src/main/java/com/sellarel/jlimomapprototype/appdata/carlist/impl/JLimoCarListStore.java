/*
 * Keeps the latest record for each car in memory, keyed by company, car id and affSysComp, and
 * answers nearest-car queries. updateCarList merges a server batch under the map's lock and
 * carries a previous GPS position into each new record. getClosestList copies the map under that
 * lock, then measures, filters, sorts and trims outside it. The constructor reads the
 * service-level flag from the init parameters, so those must be stored before the store is built.
 */
package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.utils.CarClassUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.car.Ws_CarList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JLimoCarListStore implements CarListStore {
    public static final String TAG = JLimoCarListStore.class.getName();

    private HashMap<CarKey, CarListEntry> carMap = new HashMap<>();
    private boolean serviceLevels;
    /**
     * One minute. A record more than this after the stored one starts fresh instead of taking the
     * stored position as its previous one.
     */
    private final long RECORD_ALIVE_TIME = 60 * 1000; // 60 sec in milliseconds
    private boolean SKIP_CAR_CLASS_VALIDATION = true;

    public JLimoCarListStore(Context context) {
        Ws_InitParam params = AppState.getInitParameters(context);
        // getInitParameters returns null when nothing was ever stored, and this line then throws.
        this.serviceLevels = params.isUseServiceLevels();
    }

    @Override
    public void updateCarList(Ws_CarList cars) {
        System.currentTimeMillis();

        List<Ws_CarInfo> carName = cars.getCars();
        synchronized (this.carMap) {
            for (Ws_CarInfo carInfo : carName) {

                // Records with no GPS time, or with a zero latitude or longitude, are dropped,
                // because the time comparisons and distances below use them.
                if (carInfo.getGpsDtm() == null || carInfo.getLat() == 0 || carInfo.getLng() == 0)
                    continue;

                // see if the entry exists updated
                CarKey carKey = new CarKey(carInfo.getCompId(), carInfo.getCarId(), carInfo.getAffSysComp());
                CarListEntry entry = this.carMap.get(carKey);


                // Every branch puts a fresh entry for the incoming record, so the map keeps the
                // last record received for each car. The branches differ only in where its
                // previous coordinates come from. With the stored time t: a record at t+90 s
                // starts fresh, one at t+30 s takes the stored position as previous, and one at
                // t-10 s or exactly t falls to the last branch.
                if (entry == null) {
                    // no entry for the car, add to map as a new record.
                    fixPrevCoord(carInfo);

                    this.carMap.put(carKey, new CarListEntry(carInfo));
                } else {
                    // compare update times of this record and entry
                    // decide based on the details of the comparison
                    if (carInfo.getGpsDtm().getTime() - entry.getCarInfo().getGpsDtm().getTime() > RECORD_ALIVE_TIME) {
                        // stored record is older than the alive time,
                        // store new record
                        fixPrevCoord(carInfo);

                        this.carMap.put(carKey, new CarListEntry(carInfo));
                    } else if (carInfo.getGpsDtm().after(entry.getCarInfo().getGpsDtm())
                            && carInfo.getGpsDtm().getTime() - entry.getCarInfo().getGpsDtm().getTime() <= RECORD_ALIVE_TIME) {
                        // if new record is later, preserve its history
                        //add accumulated previous GPS time and coordinates
                        fixPrevCoord(entry.getCarInfo(), carInfo);

                        this.carMap.put(carKey, new CarListEntry(carInfo));
                    } else {
                        // all other cases, just update
                        fixPrevCoord(carInfo);

                        this.carMap.put(carKey, new CarListEntry(carInfo));
                    }
                }
            }
        }
    }

    /**
     * When the previous time or coordinates are missing or zero, they are filled with the current
     * ones, so a new record starts with no movement.
     */
    private void fixPrevCoord(Ws_CarInfo carInfo) {
        if (carInfo != null && carInfo.getPrevGpsDtm() == null ||
                carInfo.getPrevLat() == 0 ||
                carInfo.getPrevLng() == 0) {
            carInfo.setPrevGpsDtm(carInfo.getGpsDtm());
            carInfo.setPrevLat(carInfo.getLat());
            carInfo.setPrevLng(carInfo.getLng());
        }
    }

    /**
     * Copies the stored record's time and position into the new record's previous fields. This
     * happens only when both records exist, the stored one has a time and a non-zero position, and
     * the new time is strictly later.
     */
    private void fixPrevCoord(Ws_CarInfo entryCarInfo, Ws_CarInfo carInfo) {
        if (entryCarInfo == null || carInfo == null || entryCarInfo.getGpsDtm() == null ||
                entryCarInfo.getLat() == 0 ||
                entryCarInfo.getLng() == 0 ||
                carInfo.getGpsDtm() == null ||
                carInfo.getGpsDtm().before(entryCarInfo.getGpsDtm()) ||
                carInfo.getGpsDtm().equals(entryCarInfo.getGpsDtm())) {

            return;
        }
        carInfo.setPrevGpsDtm(entryCarInfo.getGpsDtm());
        carInfo.setPrevLat(entryCarInfo.getLat());
        carInfo.setPrevLng(entryCarInfo.getLng());
    }

    @Override
    public List<Ws_CarInfo> getClosestList(String objecyId, String carClass, double latitude, double longitude, int limitMiles) {

        List<Ws_CarInfo> result = new ArrayList<>();

        HashMap<CarKey, CarListEntry> cloneMap;

        synchronized (this.carMap) {
            // The shallow copy is taken under the lock so the rest of the query does not block
            // updates. The entry objects are still shared with the map.
            cloneMap = new HashMap<>(this.carMap);
        }

        List<CarListEntry> list = new ArrayList<>();

        Set<CarKey> keySet = cloneMap.keySet();
        Iterator<CarKey> it = keySet.iterator();


        boolean carClassFound = false;
        while (it.hasNext()) {
            CarListEntry entry = cloneMap.get(it.next());
            if (this.serviceLevels) {
                if ((CarClassUtils.compareByServiceLevel(new CarClassUtils.CarClassKey(objecyId, carClass), new CarClassUtils.CarClassKey(entry.getCarInfo().getCompId(), entry.getCarInfo().getCarClass()))))
                    carClassFound = true;
                else
                    carClassFound = false;
            } else {
                if (entry.getCarInfo().getChildCarClassList() != null && entry.getCarInfo().getChildCarClassList().contains(carClass))
                    carClassFound = true;
                else
                    carClassFound = false;
            }


            // The distance is stored on the entry before the comparison, so the sort can reuse it.
            // limitMiles is scaled at 1609 meters per mile, so 5 miles admits up to 8045.
            if (entry != null && entry.getCarInfo() != null && entry
                    .setDistToLastKnownLocation(GPSUtils.distFrom(entry
                            .getCarInfo().getLat(), entry.getCarInfo().getLng(),
                            latitude, longitude)) <= limitMiles * 1609
                    && (carClass == null || SKIP_CAR_CLASS_VALIDATION || entry.getCarInfo().getCarClass() != null && (entry
                    .getCarInfo().getCarClass().equals(carClass) || carClassFound))

                    ) {
                list.add(entry);
            }
        }

        // sort by distance ascending
        Collections.sort( list, (e1, e2) -> {
            // Returns the sign of the difference instead of casting it to int. A cast would
            // truncate a gap such as 0.4 to 0 and treat the two cars as equally near.
            double diff = e1.getDistToLastKnownLocation() - e2.getDistToLastKnownLocation();
            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return 1;
            }
            return 0;
        });



        // keep at most the 12 closest cars
        int fromIndex = 0;
        int toIndex = list.size();
        // Keeps at most the twelve nearest cars; fewer are returned when fewer pass the filter.
        if (toIndex > 12) {
            toIndex = 12;
        }
        List<CarListEntry> subList = list.subList(fromIndex, toIndex);
        for (CarListEntry entry : subList) {
            result.add(entry.getCarInfo());
        }

        return result;
    }
}
