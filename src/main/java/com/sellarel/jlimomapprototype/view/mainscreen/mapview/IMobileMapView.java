/*
 * Declares what a map component offers the main screen: lifecycle hooks, camera queries and moves,
 * clearing and drawing of markers and paths, cars to animate with a class filter, and map padding
 * and click control. Callers register a MobileMapViewCallback to hear about map motion, camera
 * position changes, the current address and map load. DEFAULT_CALLBACK is a ready-made listener
 * with empty bodies.
 */
package com.sellarel.jlimomapprototype.view.mainscreen.mapview;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.List;

public interface IMobileMapView {

    /**
     * The Bundle parameters here and in onSaveViewState follow the platform's saved-instance-state
     * mechanism, so an implementation can restore map state passed to onInit.
     */
    void onInit(Bundle bundle);

    void onResumeView();

    void onPauseView();

    void onLowMemoryView();

    void onDestroyView();

    void onSaveViewState(Bundle outState);

    void resetData(String text);

    void setMobileMapViewCallback(MobileMapViewCallback callback);

    boolean isMovingByUser();

    boolean isMapMoving();

    LatLng getCameraPosition();

    void cleanAllMapMarkers();

    void drawPathOnMapView(List<LatLng> latLngs);

    void setCarClassIdFilter(String carClassIdFilter);

    void addCarsToAnimate(List<Ws_CarInfo> cars);

    void setAnchorLocationToShowClosestCars(LatLng location);

    void clearListOfAddressMarkers();

    public boolean removeETAMarker();

    void drawAddressMarkersOnMap(List<Ws_Address> addressesList);

    void setCameraPosition(double lat, double lng, boolean isAnimate);

    boolean isETAOnMap();

    boolean isPathOnMap();

    void setMapBottomPadding(int padding);

    void setClickable(boolean isClickable);

    /**
     * The callback follows the Maps library contract: onFinish runs when the animation completes
     * and onCancel when it is interrupted.
     */
    void animateCamera(CameraUpdate cameraUpdate, int durationInMilliSeconds, GoogleMap.CancelableCallback callback);

    void setGoogleMapPadding(int left, int top, int right, int bottom);


    /**
     * The marker type is an enum nested in MobileMapView3, so callers of this interface depend on
     * that class.
     */
    public void drawMarkerOnMap(LatLng latLng, MobileMapView3.MapMarkerType mapMarkerType, int drawableResId);

    void setShowOneCar(boolean showOneCar);

    GoogleMap getGoogleMap();
    void setShowCarsOnMap(boolean showCarsOnMap);

    /**
     * Every method has an empty body, so it can be registered through setMobileMapViewCallback
     * wherever map events should be ignored. As an interface field it is implicitly public, static
     * and final.
     */
    public static final MobileMapViewCallback DEFAULT_CALLBACK = new MobileMapViewCallback() {
        @Override
        public void onStartMovingMap() {

        }

        @Override
        public void onStopMovingMap(boolean isMovingByUser) {

        }

        @Override
        public void onCameraPositionChanged(double lat, double lng) {

        }

        @Override
        public void setCurrentAddress(Ws_Address address) {

        }

        @Override
        public void onMapLoaded() {

        }
    };

    /**
     * Declared inside an interface, this type is implicitly public and static, so implementers
     * reference it as IMobileMapView.MobileMapViewCallback.
     */
    interface MobileMapViewCallback {
        void onStartMovingMap();

        void onStopMovingMap(boolean isMovingByUser);

        void onCameraPositionChanged(double lat, double lng);

        void setCurrentAddress(Ws_Address address);

        void onMapLoaded();
    }
}
