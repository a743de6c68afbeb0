/*
 * Extends the Google Maps MapView to draw moving car markers, address pins, pick-up, drop-off and
 * stop markers, an ETA marker and a route polyline. GPS fixes enter through addCarsToAnimate into
 * a per-car queue (carsToAnimate). processCars then takes the queue heads closest to an anchor
 * point and removes markers that left the view or the selection. For each remaining car it either
 * animates the existing AnimationItem in carsOnMap or, when the fix has no coordinate list, sends
 * it to a directions task whose callback creates or updates the item. When a marker's animation
 * ends, animatorItemCallback pulls that car's next newer fix from its queue. Camera listeners and
 * a hand-made two-finger zoom share the isMovingMap, isZooming and isMapMovingStartedByAnimator
 * flags, so car processing asked for during a move is deferred to onCameraIdle; onInit must run
 * before any map exists.
 */
package com.sellarel.jlimomapprototype.view.mainscreen.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.carlist.impl.CarKey;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.anim.carmarker.AnimationItem;
import com.sellarel.jlimomapprototype.utils.anim.carmarker.AnimationItemFactory;
import com.sellarel.jlimomapprototype.utils.anim.carmarker.AnimationItemUtils;
import com.sellarel.jlimomapprototype.utils.anim.carmarker.AnimatorItemCallback;
import com.sellarel.jlimomapprototype.utils.google.CarDirectionsTask;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Registers itself as the map's camera start, move, cancel and idle listener in setListeners; only
 * the start and idle handlers change state.
 */
public class MobileMapView3 extends MapView implements IMobileMapView, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener {
    public static final String TAG = MobileMapView3.class.getCanonicalName();

    /**
     * Each constant carries the icon file name that drawMarkerOnMap loads through
     * IconUtils.loadIcon at 45 dp.
     */
    public enum MapMarkerType {

        PICK_UP_MARKER ("pu_marker.png"),
        DROP_OF_MARKER("do_marker.png"),
        STOP_MARKER("stop_marker.png");

        public String iconName;

        MapMarkerType(String iconName) {
            this.iconName= iconName;
        }

    }

    private GoogleMap map;
    /**
     * Filled by moveCamera when it is called before the map exists, and replayed as a non-animated
     * move by onMapReadyCallback.
     */
    private LatLng locationToMoveMapOnReady=null;
    /**
     * Anchor point around which processCars picks nearby cars; set through
     * setAnchorLocationToShowClosestCars, or filled once from the camera target on the first
     * processCars call and then kept until set again.
     */
    private LatLng closestLocationToShowCars=null;


    /**
     * True from onCameraMoveStarted until a non-zoom onCameraIdle; while it is true processCars
     * returns early and only records that it was asked.
     */
    private boolean isMovingMap =false;


    /**
     * Set when processCars is skipped during a camera move; onCameraIdle clears it and reruns
     * processCars, but only for moves the user started.
     */
    private boolean processCarsAfterStopMoving =false;

    private List<Marker> mapMarkers;

    /**
     * Screen density, used by processTouchEvent to shrink the maximum zoom step per touch event on
     * denser screens.
     */
    float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Squared pixel distance between the first two pointers at the previous multi-touch event; -1
     * means no baseline has been recorded yet.
     */
    private float multitouchDist=-1;


    /**
     * Markers now drawn, one AnimationItem per car; a ConcurrentHashMap, so the loops in
     * processCars and cleanupAndUpdateCars can remove entries while iterating without
     * ConcurrentModificationException.
     */
    private final Map<CarKey, AnimationItem> carsOnMap=new ConcurrentHashMap<>();
    /**
     * Pending fixes per car, oldest first; addCarsToAnimate appends only fixes newer than the last
     * one, and getClosestCarsToAnimate reads each queue's head.
     */
    private final Map<CarKey, LinkedBlockingDeque<CarWrapper>> carsToAnimate=new ConcurrentHashMap<>();

    /**
     * Starts as IMobileMapView.DEFAULT_CALLBACK rather than null; only the geocoder callback
     * checks it for null before use.
     */
    private IMobileMapView.MobileMapViewCallback mapViewCallback = IMobileMapView.DEFAULT_CALLBACK;
    private boolean showCarsOnMap=true;
    /**
     * Read through getCarClassIdFilter, which hides it (returns null) while one-car mode is on.
     */
    private String carClassIdFilter=null;
    /**
     * Written and read only through the synchronized setShowOneCar and isShowOneCar.
     */
    private boolean oneCar=false;

    /**
     * Set on the first two-finger touch event; while true onCameraIdle returns at once. Cleared on
     * pointer up or cancel, or by the next processCars call.
     */
    private boolean isZooming=false;

    private GoogleMap getMap() {
        return map;
    }

    private void setMap(GoogleMap map) {
        this.map = map;
    }

    /**
     * Runs once the map is available: turns off toolbar, compass, rotation and other controls,
     * registers the camera listeners, reverse-geocodes the last known device position to report
     * the current address, and then replays any camera move requested earlier.
     */
    private OnMapReadyCallback onMapReadyCallback =

            map -> {
                setMap(map);
                if (getMap() != null) {
                    getMap().getUiSettings().setMapToolbarEnabled(false);
                    getMap().getUiSettings().setMyLocationButtonEnabled(false);
                    getMap().getUiSettings().setCompassEnabled(false);
                    getMap().getUiSettings().setZoomControlsEnabled(false);
                    getMap().getUiSettings().setRotateGesturesEnabled(false);
                    getMap().getUiSettings().setIndoorLevelPickerEnabled(false);
                    getMap().getUiSettings().setZoomGesturesEnabled(true);
                    // The my-location layer starts off here; onResumeView switches it on whenever
                    // the map exists.
                    getMap().setMyLocationEnabled(false);
                    getMap().setBuildingsEnabled(true);
                    getMap().setIndoorEnabled(false);
                    getMap().setTrafficEnabled(false);
                    setListeners();
                    LocationManager mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    if (mLocationManager != null) {
                        // Reads a cached fix from the passive provider without asking for new
                        // updates; when there is none (null) no address is reported.
                        Location l = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        if (l != null) {
                            DeviceUtils.executeAsyncTask(new GeocoderTask(getContext(), l.getLatitude(), l.getLongitude(), new GeocoderTask.Callback() {
                                @Override
                                public void onSuccess(Ws_Address address) {
                                    if (mapViewCallback != null) {
                                        mapViewCallback.setCurrentAddress(address);
                                    }
                                }

                                // Geocoding errors are ignored, so the callback simply never gets
                                // an address.
                                @Override
                                public void onError(String errorText) {
                                }
                            }));
                        }
                    }
                    // Replays a move that setCameraPosition asked for before the map was ready,
                    // always without animation.
                    if (locationToMoveMapOnReady != null) {
                        moveCamera(locationToMoveMapOnReady.latitude, locationToMoveMapOnReady.longitude, false);
                    }

                }
            };

    /**
     * One callback instance serves every directions task started by calculateDirections.
     */
    private CarDirectionTaskCallBack carDirectionsTaskCallback =new CarDirectionTaskCallBack();

    /**
     * True from animateCamera or moveCamera until the next onCameraIdle; separates program moves
     * from user gestures for onStartMovingMap, onStopMovingMap, the deferred processCars and
     * isMovingByUser.
     */
    private boolean isMapMovingStartedByAnimator=false;

    private void setMapMovingStartedByAnimator(boolean mapMovingStartedByAnimator) {
        Logger.print("LSMap", "isMapMovingStartedByAnimator was set to " + mapMovingStartedByAnimator);
        isMapMovingStartedByAnimator = mapMovingStartedByAnimator;
    }

    /**
     * Called when one car's marker animation ends; it chains the next newer queued fix for the
     * same car, or removes the marker when nothing newer applies.
     */
    private AnimatorItemCallback animatorItemCallback=new AnimatorItemCallback() {
        @Override
        public void onAnimationFinished(Ws_CarInfo carInfo) {
            Logger.print(TAG, "onAnimationFinished for " + carInfo.toString() + " " + carInfo.getGpsDtm());
            boolean enableAnimation = Config.isAnimateCarsOnTheMap();
            final CarKey key = new CarKey(carInfo);
            // Events for cars whose marker was already removed are ignored.
            if (carsOnMap.containsKey(key)) {
                LinkedBlockingDeque<CarWrapper> list = carsToAnimate.get(key);
                if (list == null) {
                    return;
                }
                // Marks every queued fix that is not newer than the finished one as
                // ANIMATION_FINISHED and returns the first newer one; null means the queue is used
                // up and the marker stays where it is.
                CarWrapper toAnimate = getCarInfoToAnimate(carInfo, list);
                if (toAnimate == null) {
                    return;
                }
                toAnimate.setStatus(CarWrapper.CarStatus.ANIMATING);
                Ws_CarInfo car = toAnimate.getCarInfo();
                // The next fix is animated only when it is newer than the finished one, both its
                // coordinates differ from their previous values, and its start point is inside the
                // visible region.
                if (car != null && car.getGpsDtm().after(carInfo.getGpsDtm()) && car.getPrevLat() != car.getLat() && car.getPrevLng() != car.getLng() && isCarVisible(car)) {
                    // With a coordinate list the item animates at once; otherwise a directions
                    // request is made and CarDirectionTaskCallBack.onSuccess later calls
                    // updateAndAnimate.
                    if (car.getCoordList() != null) {
                        carsOnMap.get(key).updateAndAnimate(car, enableAnimation);
                    } else {
                        List<Ws_CarInfo> carsToCalculateDirections = new ArrayList<>();
                        carsToCalculateDirections.add(car);
                        calculateDirections(carsToCalculateDirections);
                    }
                } else if ((!isShowOneCar() && carsOnMap.get(key).isReadyToRemove()) || !isCarVisible(car)) {
                    // Reached when no newer movement applies. The marker is dropped if its car is
                    // null or off screen, or, outside one-car mode, when the item reports it is
                    // ready to remove; in one-car mode a visible marker stays.
                    carsOnMap.get(key).removeMarker();
                    carsOnMap.remove(key);
                }
            }
        }
    };




    public MobileMapView3(Context context) {
        super(context);
    }

    public MobileMapView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileMapView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * In one-car mode the class filter does not apply, so callers get null.
     */
    public String getCarClassIdFilter() {
        return isShowOneCar() ? null: carClassIdFilter;
    }



    /**
     * Set by drawMarkerOnMap when it draws an ETA marker, and cleared only by cleanAllMapMarkers.
     */
    private boolean isETAOnMap=false;
    private List <Marker> listOfAddressMarkers=new ArrayList<>();
    private List<Polyline> polylinesOnMap =new ArrayList<>();
    /**
     * The same marker is also kept in mapMarkers, so either removeETAMarker or cleanAllMapMarkers
     * takes it off the map.
     */
    private Marker etaMarker=null;


    /**
     * Builds the ETA bubble from the minute count and the translated "min" label. zIndex 999 draws
     * it above markers with a lower z, and anchor (0.5, 1.1) puts the point slightly below the
     * bitmap's bottom edge, so the bubble sits just above the position. The caller must make sure
     * the map exists.
     */
    private Marker markerWithActualETA (Context context,int actualETA, LatLng position) {
        String translatedMin =TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()),"min");
        MarkerOptions options = null;
        options = new
                MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(IconUtils.getETAIcon(context,actualETA,translatedMin))).
                position(position).zIndex(999f).anchor(0.5f, 1.1f);
        return getMap().addMarker(options);
    }






    /**
     * Initializes the Maps SDK before asking for the map asynchronously; map stays null until
     * onMapReadyCallback runs.
     */
    private void init () {
        MapsInitializer.initialize(getContext());
        getMapAsync(onMapReadyCallback);
    }

    /**
     * Does nothing without a map, so it is only useful from onMapReadyCallback; the loaded
     * callback simply forwards to mapViewCallback.
     */
    private void setListeners() {
        if (getMap()==null) return;
        getMap().setOnCameraMoveListener(this);
        getMap().setOnCameraMoveStartedListener(this);
        getMap().setOnCameraIdleListener(this);
        getMap().setOnCameraMoveCanceledListener(this);
        getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapViewCallback.onMapLoaded();
            }
        });
    }


    /**
     * Continuous move events are not used; state changes happen only in the start and idle
     * handlers.
     */
    @Override
    public void onCameraMove() {
    }


    /**
     * Brings drawn markers in line with the queue heads near the anchor. It removes stale markers
     * first, then for each nearby car animates, queues a directions request or creates a new item,
     * within the getMaxCarsOnMap limit. sourceFunction is only logged.
     */
    private void processCars (String sourceFunction) {
        if (getMap()==null) return;
        boolean enableAnimation= Config.isAnimateCarsOnTheMap();
        Logger.print(TAG,"processCars("+sourceFunction+") was called "+System.currentTimeMillis());

        // While the camera moves the visible region keeps changing, so the work is deferred to
        // onCameraIdle through processCarsAfterStopMoving.
        if (isMovingMap) {
            Logger.print(TAG,"processCars("+sourceFunction+") was stopped because we're moving camera");
            processCarsAfterStopMoving =true;
            return;
        }

        // Without an explicit anchor the current camera target becomes the anchor and stays in use
        // on later calls.
        if (closestLocationToShowCars ==null) {
            closestLocationToShowCars =new LatLng( getMap().getCameraPosition().target.latitude, getMap().getCameraPosition().target.longitude);
        }
        // At most 20 queue heads within 32000 of the anchor, nearest first, or a single head in
        // one-car mode.
        List<CarWrapper> closestCars = getClosestCarsToAnimate(getCarClassIdFilter(),closestLocationToShowCars.latitude, closestLocationToShowCars.longitude, 20, 32000);
        Logger.print(TAG,"processCars("+sourceFunction+") -> setEta for  "+closestCars.size()+" ts = "+System.currentTimeMillis());
        // Clearing the zoom flag here lets the next onCameraIdle run its full handling again.
        if (isZooming) {
            isZooming =false;
        }
        Logger.print(TAG,"processCars("+sourceFunction+") cars in the area = "+closestCars.size());
        // First pass: drop every marker whose car is off screen or no longer among the selected
        // cars (compared with Ws_CarInfo.equals).
        for (Iterator<Map.Entry<CarKey, AnimationItem>> it = carsOnMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry<CarKey, AnimationItem> entry = it.next();
            if (!isCarVisible(entry.getValue().getCarInfo()) || !carInList(closestCars, entry.getValue().getCarInfo())) {
                entry.getValue().removeMarker();
                it.remove();
            }
        }
        List<Ws_CarInfo> carsToCalculateDirections=new ArrayList<>();
        Logger.print("processCars("+sourceFunction+")" , " showCarsOnMap = "+showCarsOnMap);
        // When cars are hidden only the removal pass runs; no markers are created and no
        // directions are requested.
        if (!showCarsOnMap) {
            return;
        }
        for (CarWrapper wrapper: closestCars) {
            Ws_CarInfo car=wrapper.getCarInfo();
            if (car==null) continue;
            // A fix that did not move gets its previous point nudged by 0.00005 degrees on each
            // axis, so it still counts as moved; for example lat 52.0 gets prevLat 52.00005. This
            // changes the queued object itself.
            if (car.getPrevLat()==car.getLat() && car.getPrevLng()==car.getLng()) {
                car.setPrevLat(car.getLat()+0.00005);
                car.setPrevLng(car.getLng()+0.00005);
            }
            CarKey key=new CarKey(car);
            // A car with no marker that is off screen is skipped; it may be drawn on a later pass
            // once it is in view.
            if (!isCarVisible(car) && !carsOnMap.containsKey(key)) continue;
            if (carsOnMap.containsKey(key)) {
                if (!isCarVisible(car)) {
                    Logger.print(TAG, "processCars(" +sourceFunction+ ")Removing invisible car");
                    carsOnMap.get(key).removeMarker();
                    carsOnMap.remove(key);
                } else {

                    // A drawn car is updated when this fix is newer than the one shown or the
                    // wrapper is still NEW. With a coordinate list it animates only if the
                    // previous animation has finished; otherwise animatorItemCallback picks it up
                    // later.
                    if (carsOnMap.get(key).getCarInfo().getGpsDtm().before(car.getGpsDtm()) || wrapper.getStatus() == CarWrapper.CarStatus.NEW) {
                        if (car.getCoordList() != null && !car.getCoordList().isEmpty()) {
                            if (carsOnMap.get(key).isAnimationFinished()) {
                                carsOnMap.get(key).updateAndAnimate(car, enableAnimation);
                                wrapper.setStatus(CarWrapper.CarStatus.ANIMATING);
                            }
                        } else {
                            // Without coordinates, the drawn item's last fix becomes the start
                            // point for the directions request, so the path continues from where
                            // the marker is.
                            car.setPrevGpsDtm(carsOnMap.get(key).getCarInfo().getGpsDtm());
                            car.setPrevLat(carsOnMap.get(key).getCarInfo().getLat());
                            car.setPrevLng(carsOnMap.get(key).getCarInfo().getLng());
                            carsToCalculateDirections.add(car);
                        }
                    }
                }
            } else if (carsOnMap.keySet().size()+carsToCalculateDirections.size() <= AppState.getInitParameters(getContext()).getMaxCarsOnMap()) {
                // Reached for a visible car without a marker while drawn markers plus pending
                // direction requests do not exceed getMaxCarsOnMap; fixes that already carry
                // coordinates get an AnimationItem at once.
                if (car.getCoordList() == null || car.getCoordList().isEmpty()) {
                    carsToCalculateDirections.add(car);
                } else {
                    AnimationItem animationItem = AnimationItemFactory.getAnimationItem(getContext(), car, getMap(), this.getCarClassIdFilter(), enableAnimation, animatorItemCallback);
                    carsOnMap.put(key, animationItem);
                    wrapper.setStatus(CarWrapper.CarStatus.ANIMATING);
                }
            } else {
                Logger.print(TAG,"processCars("+sourceFunction+") to many cars");

            }
            // Stops as soon as drawn plus pending reaches the limit exactly; with a limit of 10, 8
            // markers and 2 queued requests end the loop.
            if (carsOnMap.keySet().size()+carsToCalculateDirections.size()==AppState.getInitParameters(getContext()).getMaxCarsOnMap()) {
                Logger.print(TAG,"processCars("+sourceFunction+") to many cars - break");
                break;
            }
        }
        // All collected cars go out as one batch; an empty list returns at once inside
        // calculateDirections.
        calculateDirections(carsToCalculateDirections);

    }

    /**
     * Matches by Ws_CarInfo.equals against each wrapper's car, skipping wrappers without one.
     */
    private boolean carInList(List<CarWrapper> list, Ws_CarInfo car) {
        for (CarWrapper wrapper : list) {
            if (wrapper.getCarInfo() != null && wrapper.getCarInfo().equals(car)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by key fields: compId and affSysComp match when equal or both null, while carId is
     * compared with equals on the wrapper's value, which must therefore be non-null.
     */
    private boolean carInList(List<CarWrapper> list, CarKey key) {
        for (CarWrapper wrapper : list) {
            if (wrapper.getCarInfo() != null &&
                    ((wrapper.getCarInfo().getCompId() != null && wrapper.getCarInfo().getCompId().equals(key.getCompId())) || (wrapper.getCarInfo().getCompId() == null && key.getCompId() == null)) &&
                    (wrapper.getCarInfo().getCarId().equals(key.getCarId())) &&
                    ((wrapper.getCarInfo().getAffSysComp() != null && wrapper.getCarInfo().getAffSysComp().equals(key.getAffSysComp())) || (wrapper.getCarInfo().getAffSysComp() == null && key.getAffSysComp() == null))) {
                return true;
            }
        }
        return false;
    }

    /**
     * First prunes the queues. Returns an empty list when cars are hidden. In one-car mode it
     * returns the head of the first non-empty queue, whatever its distance. Otherwise it collects
     * heads that have a timestamp and lie within distanceMetres by GPSUtils.distFrom, sorts them
     * nearest first and trims to count.
     */
    private List<CarWrapper> getClosestCarsToAnimate(String classId, double myLat, double myLng, int count, int distanceMetres) {
        List<CarWrapper> carsInRadius =new ArrayList<>();
        cleanUpToAnimateMap();
        if (!isShowCarsOnMap()) {
            return carsInRadius;
        }
        if (isShowOneCar()) {
            for (CarKey key : carsToAnimate.keySet()) {
                CarWrapper wrapper=carsToAnimate.get(key).peekFirst();
                if (wrapper!=null && wrapper.getCarInfo() !=null) {
                    Logger.print("getClosestCarsToAnimate", "returning wrapper for " + wrapper.getCarInfo().getGpsDtm());
                }
                if (wrapper!=null) {
                    carsInRadius.add(wrapper);
                    break;
                }
            }
        } else {
            for (CarKey key : carsToAnimate.keySet()) {
                CarWrapper wrapper=carsToAnimate.get(key).peekFirst();
                if (wrapper !=null && wrapper.getCarInfo() != null && wrapper.getCarInfo().getGpsDtm() != null && GPSUtils.distFrom(myLat, myLng, wrapper.getCarInfo().getLat(), wrapper.getCarInfo().getLng()) <= distanceMetres) {
                    carsInRadius.add(carsToAnimate.get(key).peekFirst());
                }
            }
            // Sorts ascending by distance from the anchor; equal distances keep no defined order
            // between them.
            Collections.sort(carsInRadius, (one, second) -> {
                double dist1 = GPSUtils.distFrom(myLat, myLng, one.getCarInfo().getLat(), one.getCarInfo().getLng());
                double dist2 = GPSUtils.distFrom(myLat, myLng, second.getCarInfo().getLat(), second.getCarInfo().getLng());
                if (dist1 == dist2) {
                    return 0;
                } else if (dist1 > dist2) {
                    return 1;
                } else if (dist1 < dist2) {
                    return -1;
                }
                return 0;
            });
        }
        // Returns a view of the new list, trimmed to count: 35 candidates with count 20 give the
        // nearest 20, and 5 candidates give all 5.
        return carsInRadius.subList(0,count > carsInRadius.size() ? carsInRadius.size(): count);
    }

    /**
     * Removes queued fixes that have no timestamp, have finished animating while later fixes
     * remain, or are older than WRAPPER_LIVE_TIME. In one-car mode each queue keeps at least one
     * entry, so the single car never loses its last fix.
     */
    private void cleanUpToAnimateMap() {
        for (CarKey key: carsToAnimate.keySet()) {
            if (isShowOneCar() && carsToAnimate.get(key).size() <=1) continue;
            for (Iterator<CarWrapper> it = carsToAnimate.get(key).iterator(); it.hasNext();) {
                if (isShowOneCar() && carsToAnimate.get(key).size() <=1) break;
                CarWrapper wrapper=it.next();
                Logger.print("cleanUpToAnimateMap for wrapper "+wrapper.getCarInfo().getGpsDtm() +" status = "+wrapper.getStatus());
                if (wrapper.getCarInfo()==null) {
                    it.remove();
                } else if (wrapper.getCarInfo().getGpsDtm()==null){
                    it.remove();
                }else if (wrapper.getStatus()== CarWrapper.CarStatus.ANIMATION_FINISHED && carsToAnimate.get(key).size()>1) {
                    it.remove();
                }
                else if ((System.currentTimeMillis()-wrapper.getWrapperTime())>CarWrapper.WRAPPER_LIVE_TIME) {
                    it.remove();
                }
            }
        }
    }



    /**
     * Chooses OSRM or the Google enterprise direction service from the init parameters; results
     * arrive in carDirectionsTaskCallback.
     */
    private void calculateDirections(List<Ws_CarInfo> carsToCalculate) {
        Logger.print(TAG,"calculateDirections for "+ (carsToCalculate==null? "null ":carsToCalculate.size()));
        if (carsToCalculate == null || carsToCalculate.isEmpty()) {
            return;
        }
        CarDirectionsTask.CarDirectionsTaskType taskType = AppState.getInitParameters(getContext()).isUseOSRMAsDirectionServer()? CarDirectionsTask.CarDirectionsTaskType.OSRM: CarDirectionsTask.CarDirectionsTaskType.GOOGLE_ENTERPRISE;
        CarDirectionsTask.getCarDirectionsTask(getContext(), carDirectionsTaskCallback,taskType).execute(carsToCalculate);
    }


    public boolean isShowCarsOnMap() {
        return showCarsOnMap;
    }

    /**
     * Does nothing when the value is unchanged. Hiding removes and forgets every marker; showing
     * rebuilds them through cleanupAndUpdateCars.
     */
    @Override
    public void setShowCarsOnMap(boolean showCarsOnMap) {
        Logger.print("setShowCarsOnMap", " showCarsOnMap = " + showCarsOnMap+" current value is "+this.showCarsOnMap);
        if (this.showCarsOnMap != showCarsOnMap) {
            this.showCarsOnMap = showCarsOnMap;
            if (!showCarsOnMap) {
                for (CarKey key : carsOnMap.keySet()) {
                    carsOnMap.get(key).removeMarker();
                }
                carsOnMap.clear();
            } else {
                cleanupAndUpdateCars();
            }
        }
    }

    /**
     * Ignored during a two-finger zoom. Otherwise it ends the move, runs any deferred processCars
     * for user moves only, and reports the stop and the new target. The animator flag is cleared
     * last, so the stop report still tells which kind of move ended.
     */
    @Override
    public void onCameraIdle() {
        if (isZooming) return;
        isMovingMap =false;
        if (processCarsAfterStopMoving) {
            processCarsAfterStopMoving =false;
            Logger.print("onCameraIdle", "isMapMovingStartedbyAnimator = " + isMapMovingStartedByAnimator);
            if (!isMapMovingStartedByAnimator) {
                processCars("onCameraIdle");
            }
        }
        mapViewCallback.onStopMovingMap(!isMapMovingStartedByAnimator);
        CameraPosition position=getMap().getCameraPosition();
        if (position==null) return;
        mapViewCallback.onCameraPositionChanged(position.target.latitude,position.target.longitude);
        setMapMovingStartedByAnimator(false);
    }

    /**
     * The reason code is not read; listeners hear about the start only when the move was not
     * started from code.
     */
    @Override
    public void onCameraMoveStarted(int i) {
        isMovingMap =true;
        if (!isMapMovingStartedByAnimator) {
            mapViewCallback.onStartMovingMap();
        }
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    /**
     * Marks the move as coming from code before handing it to the map; with no map nothing happens
     * and cancelableCallback is never called.
     */
    @Override
    public void animateCamera(CameraUpdate update, int durationInMs, GoogleMap.CancelableCallback cancelableCallback) {
        Logger.print("LSMap", "animateCamera started");
        if (getMap()!=null) {
            setMapMovingStartedByAnimator(true);
            getMap().animateCamera(update,durationInMs,cancelableCallback);
        }
    }

    /**
     * Targets the point at the configured zoom. Before the map exists it only records the point
     * for onMapReadyCallback; otherwise the move is flagged as coming from code.
     */
    private void moveCamera(double lat, double lng, boolean isAnimateMoving) {
        Logger.print("LSMap", "moveCamera started");
        float zoomLevel=(float) AppState.getInitParameters(getContext()).getMobileZoomLevel();
        // A configured zoom of 0 (within 0.0001) falls back to 15; a configured 12 is used as is.
        if (Math.abs(zoomLevel-0f) < 0.0001f) {
            zoomLevel=15.0f;
        }
        if (getMap()==null) {
            locationToMoveMapOnReady =new LatLng(lat,lng);
            return;
        }
        setMapMovingStartedByAnimator(true);
        LatLng position =new LatLng(lat,lng);
        CameraPosition zoom = new CameraPosition.Builder().target(position).zoom(zoomLevel).build();
        if (isAnimateMoving) {
            getMap().animateCamera(CameraUpdateFactory.newCameraPosition(zoom));
        } else {
            getMap().moveCamera(CameraUpdateFactory.newCameraPosition(zoom));
        }

    }

    /**
     * Tests the car's start point, the previous position, against the visible bounds; if either
     * previous coordinate is exactly 0 the current position is used instead. Returns false without
     * a map or car.
     */
    private boolean isCarVisible(Ws_CarInfo carInfo) {
        if (carInfo != null && getMap() != null) {
            double lat = carInfo.getPrevLat();
            double lng = carInfo.getPrevLng();
            if (lat==0 || lng==0) {
                lat=carInfo.getLat();
                lng=carInfo.getLng();
            }
            LatLngBounds latLngBounds = getMap().getProjection().getVisibleRegion().latLngBounds;
            return latLngBounds != null && latLngBounds.contains(new LatLng(lat, lng));
        }
        return false;
    }

    /**
     * Walks the queue oldest first. Fixes at or before the finished timestamp are marked
     * ANIMATION_FINISHED so cleanUpToAnimateMap can prune them, and the first later fix is
     * returned.
     */
    private CarWrapper getCarInfoToAnimate(Ws_CarInfo currentCar, LinkedBlockingDeque<CarWrapper> carInfoList) {
        Logger.print("getCarInfoToAnimate for currentCar = "+currentCar.getGpsDtm());
        for (CarWrapper info: carInfoList) {
            Logger.print("getCarInfoToAnimate for wrapper "+info.getCarInfo().getGpsDtm());
            if (info.getCarInfo().getGpsDtm().before(currentCar.getGpsDtm()) || info.getCarInfo().getGpsDtm().equals(currentCar.getGpsDtm())) {
                info.setStatus(CarWrapper.CarStatus.ANIMATION_FINISHED);
                Logger.print("getCarInfoToAnimate", "Wrapper "+info.getCarInfo().getGpsDtm()+" set to finished");
                continue;
            }
            Logger.print("getCarInfoToAnimate", "returning wrapper "+info.getCarInfo().getGpsDtm());
            return info;
        }
        Logger.print("getCarInfoToAnimate", "returning null");
        return null;
    }


    /**
     * Touches pass through processTouchEvent first and then to the map as usual; the return value
     * comes from super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        processTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }


    /**
     * Hand-made pinch zoom. On the first two-pointer event the map's own scroll and zoom gestures
     * are switched off and a move start is reported. Each later event zooms by the change in
     * squared pointer distance divided by 80000, clamped to ±0.245/density. For example 40000 to
     * 56000 gives 0.2, clamped to 0.1225 at density 2. No change gives 0/0 = NaN, which is
     * skipped.
     */
    private void processTouchEvent(MotionEvent ev) {
        if (getMap() == null) return;
        if (!isClickable()) return;
        if (ev.getPointerCount() > 1) {
            if (!isZooming) {
                mapViewCallback.onStartMovingMap();
                isZooming = true;
                getMap().getUiSettings().setScrollGesturesEnabled(false);
                getMap().getUiSettings().setZoomGesturesEnabled(false);
            }
            float x1 = ev.getX(0);
            float y1 = ev.getY(0);
            float x2 = ev.getX(1);
            float y2 = ev.getY(1);
            if (multitouchDist == -1) {
                float dx = x1 - x2;
                float dy = y1 - y2;
                multitouchDist = dx * dx + dy * dy;
            } else {
                float dx = x1 - x2;
                float dy = y1 - y2;
                float newDist = dx * dx + dy * dy;
                float scaleDiff = (newDist - multitouchDist) / 80000;
                float maxZoom = 0.245f / density;
                // keep the sign, clamp the zoom step to maxZoom
                scaleDiff = scaleDiff / Math.abs(scaleDiff) * Math.min(maxZoom, Math.abs(scaleDiff));
                if (!Float.isNaN(scaleDiff)) {
                    getMap().moveCamera(CameraUpdateFactory.zoomBy(scaleDiff));
                }
                multitouchDist = newDist;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // On single-pointer release or cancel a stop is reported unless the camera is still
            // settling, which onCameraIdle reports, and gestures disabled for the zoom are turned
            // back on.
            if (!isMovingMap) {
                mapViewCallback.onStopMovingMap(!isMapMovingStartedByAnimator);
            }
            if (isZooming) {
                isZooming = false;
                getMap().getUiSettings().setScrollGesturesEnabled(true);
                getMap().getUiSettings().setZoomGesturesEnabled(true);
            }
        }
    }

    /**
     * Creates a queue per new car and appends a fix only if it is newer than the queue's last one.
     * The previous fix's time and position become the new fix's start point when that fix has a
     * timestamp and nonzero coordinates. Ends with processCars.
     */
    @Override
    public void addCarsToAnimate(List<Ws_CarInfo> carInfoList) {
        for (Ws_CarInfo carInfo: carInfoList) {
            if (carInfo == null) {
                continue;
            }
            CarKey key = new CarKey(carInfo);
            if (!carsToAnimate.containsKey(key)) {
                carsToAnimate.put(key, new LinkedBlockingDeque<>());
            }
            LinkedBlockingDeque<CarWrapper> carsQueue = carsToAnimate.get(key);
            CarWrapper wrapper=carsQueue.peekLast();
            if (wrapper==null) {
                carsQueue.addLast(new CarWrapper(carInfo));
            } else {
                if (isNewerGpsInfo(wrapper.getCarInfo(),carInfo)) {
                    if (wrapper.getCarInfo().getGpsDtm()!=null && wrapper.getCarInfo().getLat()!=0 && wrapper.getCarInfo().getLng()!=0) {
                        carInfo.setPrevGpsDtm(wrapper.getCarInfo().getGpsDtm());
                        carInfo.setPrevLat(wrapper.getCarInfo().getLat());
                        carInfo.setPrevLng(wrapper.getCarInfo().getLng());
                    }
                    carsQueue.addLast(new CarWrapper(carInfo));
                }
            }
        }
        processCars("addCarsToAnimate");
    }

    /**
     * True only for the same car (equals), when car2 has a timestamp and car1 has none or an older
     * one; equal timestamps give false, so repeated fixes are dropped.
     */
    private boolean isNewerGpsInfo(Ws_CarInfo car1, Ws_CarInfo car2) {
        if (car1 == null || car2 == null) return false;
        if (!car1.equals(car2)) return false;
        if (car2.getGpsDtm() == null) return false;
        if (car2.getGpsDtm() != null && car1.getGpsDtm() == null) return true;
        if (car2.getGpsDtm().after(car1.getGpsDtm())) return true;
        return false;
    }

    /**
     * Empties every queue and removes the route. The following processCars then finds no nearby
     * cars and removes every marker, unless it is deferred by a camera move or there is no map.
     */
    @Override
    public void resetData(String s) {
        for (CarKey key : carsToAnimate.keySet()) {
            carsToAnimate.get(key).clear();
        }
        clearPolilynes();
        carsToAnimate.clear();
        processCars ("resetData from "+ s);
    }

    /**
     * Takes each route polyline off the map and forgets it.
     */
    private void clearPolilynes () {
        if (polylinesOnMap !=null && polylinesOnMap.size()>0) {
            for (Polyline poly: polylinesOnMap) {
                poly.remove();
            }
            polylinesOnMap.clear();
        }
    }

    @Override
    public boolean isETAOnMap() {
        return isETAOnMap;
    }

    @Override
    public boolean isMapMoving() {
        return isMovingMap;
    }

    /**
     * True whenever no move from code is pending, including while the camera is still.
     */
    @Override
    public boolean isMovingByUser() {
        return !isMapMovingStartedByAnimator;
    }

    @Override
    public boolean isPathOnMap() {
        if (polylinesOnMap==null ||  polylinesOnMap.size()<=0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void clearListOfAddressMarkers() {
        for (Marker marker: listOfAddressMarkers) {
            marker.remove();
        }
        listOfAddressMarkers.clear();
    }

    /**
     * Replaces all earlier address pins; one tinted bitmap descriptor is shared by every pin.
     */
    @Override
    public void drawAddressMarkersOnMap(List<Ws_Address> list) {
        if (getMap()==null) return;
        clearListOfAddressMarkers();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getAddressPinIcon());
        for (Ws_Address address: list) {
            Marker marker =  getMap().addMarker(new MarkerOptions().icon(bitmapDescriptor).position(new LatLng(address.getLat(),address.getLon())));
            listOfAddressMarkers.add(marker);
        }
    }

    /**
     * SRC_IN keeps the pin's shape and alpha but replaces its colour with company_primary.
     */
    private Bitmap getAddressPinIcon () {
        Bitmap icon=BitmapFactory.decodeResource(getResources(), R.drawable.address_map_pin);
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(),R.color.company_primary), PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(icon, 0, 0, paint);
        return result;
    }



    @Override
    public void setMobileMapViewCallback(IMobileMapView.MobileMapViewCallback mobileMapViewCallback) {
        this.mapViewCallback = mobileMapViewCallback;
    }

    /**
     * MapView needs onCreate before the map can be requested, so it is forwarded ahead of init.
     */
    @Override
    public void onInit(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    /**
     * Turns on the my-location layer each resume once the map exists.
     */
    @Override
    public void onResumeView() {
        super.onResume();
        if (getMap()!=null) {
            getMap().setMyLocationEnabled(true);
        }
    }

    @Override
    public void onPauseView() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroy();
    }

    @Override
    public void onLowMemoryView() {
        super.onLowMemory();
    }

    @Override
    public void onSaveViewState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }




    @Override
    public void setCameraPosition(double toLat, double toLng, boolean animate) {
        moveCamera(toLat,toLng,animate);
    }



    @Override
    public LatLng getCameraPosition() {
        if (getMap()==null) return null;
        if (getMap().getCameraPosition()==null) return null;
        return getMap().getCameraPosition().target;
    }

    @Override
    public GoogleMap getGoogleMap() {
        return getMap();
    }

    @Override
    public void setCarClassIdFilter(String carClassIdFilter) {
        this.carClassIdFilter=carClassIdFilter;
        cleanupAndUpdateCars();
    }

    /**
     * Only flips the flag; markers change on the next processCars or cleanupAndUpdateCars.
     */
    @Override
    public synchronized void setShowOneCar(boolean oneCar) {
        this.oneCar = oneCar;
    }

    @Override
    public void setGoogleMapPadding(int left, int top, int right, int bottom) {
        if (map!=null) {
            map.setPadding(left,top,right,bottom);
        }
    }

    private synchronized boolean isShowOneCar () {
        return oneCar;
    }

    /**
     * Removes markers of cars not among the nearby queue heads around the camera target, or whose
     * class neither equals the filter nor appears in the car's child class list. Kept markers may
     * get their icon redrawn. Ends with processCars.
     */
    public void cleanupAndUpdateCars() {
        if (getMap()==null) return;
        Set<CarKey> keys=carsOnMap.keySet();
        List<CarWrapper> closestCars=getClosestCarsToAnimate(getCarClassIdFilter(),getMap().getCameraPosition().target.latitude, getMap().getCameraPosition().target.longitude,20,32000);
        for (CarKey key: keys) {
            AnimationItem item=carsOnMap.get(key);
            if ((closestCars!=null && !carInList(closestCars, key)) || (item!=null && item.getCarInfo()!=null && item.getCarInfo().getCarClass()!=null && !(item.getCarInfo().getCarClass().equals(getCarClassIdFilter()) || (item.getCarInfo().getChildCarClassList() !=null && item.getCarInfo().getChildCarClassList().contains(getCarClassIdFilter()))))) {
                item.removeMarker();
                carsOnMap.remove(key);
            } else {
                // When the init parameters ask for it, the icon is the filter class icon, else the
                // car's own class icon (class "SD" when unset), else the generic car_marker.png,
                // at 40 dp or 50 dp high.
                if (AppState.getInitParameters(getContext()).isOverrideCarMarkerIcon()) {
                    int markerHeight= (int) DisplayUtils.dp2pixel(getContext(),50);
                    Bitmap markerIcon = IconUtils.loadIcon(getContext(), "car_marker.png",0,markerHeight, IconUtils.ScaleMode.BY_HEIGHT);
                    Bitmap viewIcon=IconUtils.loadIcon(getContext(),AnimationItemUtils.getCarClassIconName(item.getCarInfo().getCarClass()==null?"SD":item.getCarInfo().getCarClass()),0,(int)DisplayUtils.dp2pixel(getContext(),40), IconUtils.ScaleMode.BY_HEIGHT);
                    Bitmap carClassIdIcon = null;
                    String carClassIdFilter= getCarClassIdFilter();
                    if (carClassIdFilter !=null &&  AppState.getInitParameters(getContext()).isOverrideCarMarkerIcon()) {
                        carClassIdIcon = IconUtils.loadIcon(getContext(),AnimationItemUtils.getCarClassIconName(carClassIdFilter),0,(int)DisplayUtils.dp2pixel(getContext(),40), IconUtils.ScaleMode.BY_HEIGHT);
                    }
                    item.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(carClassIdIcon ==null? (viewIcon ==null? markerIcon: viewIcon): carClassIdIcon));
                }
            }
        }
        processCars("cleanupAndUpdate");
    }


    @Override
    public void drawPathOnMapView(List<LatLng> pathToDraw) {
        if (getContext()!=null) {
            drawPolyline(pathToDraw);
        }
    }

    /**
     * Always clears the old route; a new one is drawn only in one-car mode with exactly one car
     * marker, 11 px wide in company_primary.
     */
    private void drawPolyline (List<LatLng> pathToDraw) {
        clearPolilynes();
        if (pathToDraw!=null && pathToDraw.size()>0 && isShowOneCar() && carsOnMap!=null &&  carsOnMap.size()==1) {
            PolylineOptions polylineOptions =new PolylineOptions();
            polylineOptions.addAll(pathToDraw);
            polylineOptions.color(ContextCompat.getColor(getContext(), R.color.company_primary));
            polylineOptions.width(11);
            if (polylinesOnMap ==null) {
                polylinesOnMap =new ArrayList<>();
            }
            polylinesOnMap.add(getMap().addPolyline(polylineOptions));
        }
    }


    @Override
    public void setAnchorLocationToShowClosestCars(LatLng latLngToShowCars) {
        this.closestLocationToShowCars =latLngToShowCars;
    }

    /**
     * Draws an ETA bubble when eta is not negative and the single car of one-car mode is on the
     * map; otherwise it draws the type's 45 dp icon, and nothing if the icon fails to load. Either
     * marker is kept in mapMarkers.
     */
    @Override
    public void drawMarkerOnMap(LatLng position, MapMarkerType markerType, int eta) {
        if (getContext()==null || getMap()==null) return;
        Marker mapMarker=null;
        if (mapMarkers ==null) {
            mapMarkers =new ArrayList<>();
        }
        if (eta>=0 && isShowOneCar() && carsOnMap!=null && carsOnMap.size()==1) {
            mapMarker = markerWithActualETA(getContext(),eta, position);
            etaMarker=mapMarker;
            isETAOnMap=true;
        } else {
            int width =(int) DisplayUtils.dp2pixel(getContext(),45);
            Bitmap bitMap=IconUtils.loadIcon(getContext(),markerType.iconName,width,width, IconUtils.ScaleMode.BY_HEIGHT);
            if (bitMap!=null) {
                mapMarker = getMap().addMarker(new MarkerOptions().position(new LatLng(position.latitude, position.longitude)).icon(BitmapDescriptorFactory.fromBitmap(bitMap)));
            }
        }
        if (mapMarker!=null) {
            mapMarkers.add(mapMarker);
        }
    }

    /**
     * Removes every tracked marker, including the ETA one, and resets the ETA flag; with none
     * tracked the flag is left as it is.
     */
    @Override
    public void cleanAllMapMarkers() {
        if (mapMarkers !=null && mapMarkers.size()>0) {
            for (Marker marker: mapMarkers) {
                marker.remove();
            }
            isETAOnMap=false;
            mapMarkers.clear();
        }
    }

    /**
     * Returns whether an ETA marker existed to remove.
     */
    @Override
    public boolean removeETAMarker() {
        if (etaMarker !=null) {
            etaMarker.remove();
            etaMarker=null;
            return true;
        }
        return false;
    }

    /**
     * Moves the view up by the padding through a negative top margin matching the bottom margin;
     * the layout params must be RelativeLayout params. Nothing changes when the bottom margin
     * already matches.
     */
    @Override
    public void setMapBottomPadding(int padding) {
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParams.bottomMargin!=padding)  {
            layoutParams.topMargin=-padding;
            layoutParams.bottomMargin=padding;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies directions results: ignored while cars are hidden, fixes still without coordinates
     * are dropped, and every other car gets its item updated or a new AnimationItem created.
     */
    class CarDirectionTaskCallBack implements CarDirectionsTask.Callback {
        @Override
        public void onSuccess(List<Ws_CarInfo> carWIthDirectionList) {
            if (!showCarsOnMap) return;
            boolean enableAnimation= Config.isAnimateCarsOnTheMap();
            for (Ws_CarInfo car: carWIthDirectionList) {
                CarKey key=new CarKey(car);
                if (car.getCoordList()!=null && !car.getCoordList().isEmpty()) {
                    if (carsOnMap.containsKey(key)) {
                        carsOnMap.get(key).updateAndAnimate(car,enableAnimation);
                    } else {
                        carsOnMap.put(key, AnimationItemFactory.getAnimationItem(getContext(), car, getMap(), getCarClassIdFilter(), enableAnimation, animatorItemCallback));
                    }
                }
            }
            Logger.print("CarDirectionsTaskCallback.onTaskSuccess has finished");
        }
        /**
         * Failures are dropped; those cars get no marker until a later processCars asks again.
         */
        @Override
        public void onError(String errorText) {
        }
    }


    /**
     * One queued fix with its processing status and creation time.
     */
    static class CarWrapper {
        /**
         * Queued fixes older than 120000 ms (two minutes) are pruned by cleanUpToAnimateMap.
         */
        public static final long WRAPPER_LIVE_TIME=120000;

        enum CarStatus {
            NEW,
            SHOW_NO_ANIMATION,
            ANIMATING,
            ANIMATION_FINISHED
        }
        private CarStatus status=CarStatus.NEW;
        private final Ws_CarInfo carInfo;
        /**
         * Creation time in milliseconds, compared with WRAPPER_LIVE_TIME.
         */
        private final long wrapperTime=System.currentTimeMillis();
        CarWrapper(Ws_CarInfo carInfo) {
            this.carInfo = carInfo;
        }
        Ws_CarInfo getCarInfo() {
            return carInfo;
        }
        CarStatus getStatus() {
            return status;
        }
        void setStatus(CarStatus status) {
            this.status = status;
        }
        long getWrapperTime() {
            return wrapperTime;
        }
    }
}
