/*
 * Animates one car marker on a Google map along a smoothed path between two GPS fixes.
 * updateAndAnimate projects the car's coordinate list to X/Y points and rounds each corner with a
 * quadratic Bézier curve through the middle point. It gives every path point a smoothed bearing,
 * converts the points back to lat/lng, and shares the interval between the previous and current
 * GPS times among the segments by length. One ValueAnimator per segment plays in sequence, and a
 * shared update listener works out the running segment from the animated fraction and moves and
 * rotates the marker. Bearings carry over between calls through lastBearing and prevOutputBearing.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnimationItem {

    public final static String TAG = AnimationItem.class.getName();

    /**
     * The current sequence; each update cancels it and builds a new one.
     */
    private AnimatorSet animator;
    private AnimatorItemCallback callback;
    private Marker marker;
    private GoogleMap map;
    private Ws_CarInfo localCarInfo;
    private boolean isAnimationFinished = false;
    /**
     * Last smoothed bearing of the previous update, used as the starting angle of the next path so
     * rotation stays continuous.
     */
    private Double lastBearing = null;
    /**
     * Path points of the current update; latitude and longitude hold projected X and Y until they
     * are converted back near the end of updateAndAnimate.
     */
    private List<MarkerPosition> animationData = new ArrayList<>();
    /**
     * lastValue and currentIndex are shared by all segment animators through the single update
     * listener; they are reset only when an update starts the animation.
     */
    private double lastValue = 0;
    private int currentIndex = 1;
    /**
     * Smoothed bearings of the previous update, put in front of the new raw bearings so smoothing
     * continues across updates.
     */
    private double[] prevOutputBearing;
    private int preremoveCallsCount = 0;
    private static final int MAX_PREPREMOVE_CALLS_COUNT = 3;//isReadyToRemove() returns true only once the call count exceeds this value

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isAnimationFinished = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Fires once the whole sequence has finished and reports the car info it animated; a
            // cancel only sets the flag.
            isAnimationFinished = true;
            callback.onAnimationFinished(localCarInfo);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimationFinished = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            isAnimationFinished = false;
        }
    };

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Every segment animator runs from 0 to 1, so a fraction lower than the last
                    // one means the next segment has started. For example, with currentIndex 1,
                    // the sequence 0.0, 0.4, 1.0, 0.1 moves to segment 2 at 0.1. The first 0.0
                    // equals the reset lastValue and is skipped.
                    float value = (float) valueAnimator.getAnimatedValue();
                    double dvalue = (double) value;

                    if (dvalue < lastValue) {
                        currentIndex++;
                    }
                    if (dvalue == lastValue) {
                        return;
                    }
                    lastValue = dvalue;
                    // Updates after the last pair of points are ignored, which also covers a path
                    // with a single point.
                    if (currentIndex >= animationData.size()) {
                        return;
                    }

                    MarkerPosition end = animationData.get(currentIndex);
                    MarkerPosition start = animationData.get(currentIndex - 1);

                    // Position and bearing are linear interpolations between the segment's ends.
                    // At exactly 0 or 1 they are snapped to the end values so floating-point error
                    // leaves no gap.
                    double curLatitude = start.getLatitude() + dvalue * (end.getLatitude() - start.getLatitude());
                    double curLongtitude = start.getLongitude() + dvalue * (end.getLongitude() - start.getLongitude());
                    double bearing = start.getBearing() + dvalue * (end.getBearing() - start.getBearing());

                    //fix for an issue with double precision on not equal values
                    if (value == 0f) {
                        curLatitude = start.getLatitude();
                        curLongtitude = start.getLongitude();
                        bearing = start.getBearing();
                    } else if (value == 1f) {
                        curLatitude = end.getLatitude();
                        curLongtitude = end.getLongitude();
                        bearing = end.getBearing();
                    }

                    LatLng curPos = new LatLng(curLatitude,
                            curLongtitude);

                    // The marker must have been set through setMarker before an update reaches
                    // this listener.
                    marker.setPosition(curPos);
                    marker.setRotation((float) bearing);
                }
            };

    /**
     * Package-private; the map is kept but not used in this class.
     */
    AnimationItem(GoogleMap map) {
        this.map = map;
    }

    /**
     * The counter increases on every call, even when the result is false. The first four calls
     * return false and every later call returns true.
     */
    public boolean isReadyToRemove() {
        return preremoveCallsCount++ > MAX_PREPREMOVE_CALLS_COUNT;
    }

    public Marker getMarker() {
        return marker;
    }

    void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Ws_CarInfo getCarInfo() {
        return localCarInfo;
    }

    public boolean isAnimationFinished() {
        return isAnimationFinished;
    }

    /**
     * start false builds the animator without starting it and leaves lastValue and currentIndex as
     * they were.
     */
    public void updateAndAnimate(Ws_CarInfo carInfo, boolean start) {
        if (carInfo == null || carInfo.getCoordList() == null || carInfo.getCoordList().size() == 0) {
            return;
        }
        //We have data as:
        //Previous GPS position
        //Current GPS position
        //Coordinates list

        long prevGpsTime = carInfo.getPrevGpsDtm() == null ? 0 : carInfo.getPrevGpsDtm()
                .getTime();
        long currentGpsTime = carInfo.getGpsDtm().getTime();

        // A missing previous GPS time gives a default interval of 5000 ms before the current fix.
        if (prevGpsTime == 0) {
            prevGpsTime = currentGpsTime - 5000;
        }

        localCarInfo = carInfo;
        animationData.clear();

        //Now we need to build the curve
        List<Ws_LatLng> inLatLngList = carInfo.getCoordList();
        long duration = currentGpsTime - prevGpsTime;

        //additional checking, if for duration distance too larger, we reduce number of points to be
        //calculate
        double distKm = 0;
        // The path length is summed in km and the time in hours to get an average speed. For
        // example, 3 km in 60000 ms is 0.0167 h, which is 180 km/h.
        double durationH = (double) duration / (60 * 60 * 1000);
        for (int i = 0; i < inLatLngList.size() - 1; i++) {
            distKm = distKm + GPSUtils.distFrom(inLatLngList.get(i).getLat(),
                    inLatLngList.get(i).getLon(),
                    inLatLngList.get(i + 1).getLat(),
                    inLatLngList.get(i + 1).getLon()) / 1000;
        }
        if (durationH > 0) {
            // Above 100 km/h with more than two points, the path is cut to its first and last
            // points, so the marker goes straight.
            if (distKm / durationH > 100 && inLatLngList.size() > 2) {

                Ws_LatLng startLatLng = inLatLngList.get(0);
                Ws_LatLng end = inLatLngList.get(inLatLngList.size() - 1);

                inLatLngList.clear();
                inLatLngList.add(startLatLng);
                inLatLngList.add(end);
            }
        }

        // Points are projected with GPSUtils.lat2X and lng2Y, so x comes from latitude and y from
        // longitude.
        List<Point> points = new LinkedList<>();

        int inLatLngListSize = inLatLngList.size();
        for (int i = 0; i < inLatLngListSize; i++) {
            double latX = GPSUtils.lat2X(inLatLngList.get(i).getLat());
            double lngY = GPSUtils.lng2Y(inLatLngList.get(i).getLon());
            points.add(new Point(latX, lngY));
        }

        //Now generate quadratic curve. For calculate we need three points as P0, P1, P2
        int pointsSize = points.size();
        // Each point p0 is looked at with the next two. The first point is added as-is, each full
        // triple adds points around the corner at p1, and the first incomplete triple adds the
        // final point and ends the loop.
        for (int i = 0; i < pointsSize; i++) {

            Point p0 = points.get(i);

            Point p1 = (i + 1 < pointsSize) ? points.get(i + 1) : null;

            Point p2 = (i + 2 < pointsSize) ? points.get(i + 2) : null;

            if (i == 0 && p1 != null) {
                animationData.add(new MarkerPosition(p0.x, p0.y, (long) 0, (double) 0));
            }

            if (p0 != null && p1 != null && p2 != null) {

                double distP0P1Km = GPSUtils.distFrom(GPSUtils.X2Lat(p1.x), GPSUtils.Y2Lng(p1.y),
                        GPSUtils.X2Lat(p0.x), GPSUtils.Y2Lng(p0.y));

                Point c1;
                // When the distFrom value from p0 to p1 is 5 or less, c1 is midway along the
                // segment; otherwise it lies 90% of the way toward p1, and c2 likewise lies 10%
                // past p1 on a long p1–p2 leg. For example, with p0 (0,0), p1 (10,0) and p2
                // (10,10) on short legs, c1 = (5,0) and c2 = (10,5).
                if (distP0P1Km <= 5) {
                    //take 0.5
                    c1 = new Point(p0.x + (p1.x - p0.x) * 0.5,
                            p0.y + (p1.y - p0.y) * 0.5);
                } else {
                    //take 0.9
                    c1 = new Point(p0.x + (p1.x - p0.x) * 0.9,
                            p0.y + (p1.y - p0.y) * 0.9);
                }

                double distP1P2Km = GPSUtils.distFrom(GPSUtils.X2Lat(p1.x), GPSUtils.Y2Lng(p1.y),
                        GPSUtils.X2Lat(p2.x), GPSUtils.Y2Lng(p2.y));

                Point c2;
                if (distP1P2Km <= 5) {
                    //take 0.5
                    c2 = new Point(p1.x + (p2.x - p1.x) * 0.5,
                            p1.y + (p2.y - p1.y) * 0.5);
                } else {
                    //take 0.1
                    c2 = new Point(p1.x + (p2.x - p1.x) * 0.1,
                            p1.y + (p2.y - p1.y) * 0.1);
                }

                List<Point> tmpAnimationData = new ArrayList<>();

                tmpAnimationData.add(c1);
                // For a long leg, three points at t = 0.25, 0.5 and 0.75 of the quadratic Bézier
                // c1→p1→c2 are added between c1 and c2. Otherwise the corner is cut by the
                // straight line c1–c2.
                if (distP0P1Km > 5 || distP1P2Km > 5) {
                    for (int j = 1; j <= 3; j++) {
                        //we need to get 3 additional points at 25%, 50%, 75%
                        double cX = MathUtils.getBezierCurvePoint(c1.x, p1.x, c2.x, 0.25 * j);
                        double cY = MathUtils.getBezierCurvePoint(c1.y, p1.y, c2.y, 0.25 * j);

                        tmpAnimationData.add(new Point(cX, cY));
                    }
                }
                tmpAnimationData.add(c2);

                for (int j = 0; j < tmpAnimationData.size(); j++) {
                    animationData.add(new MarkerPosition(tmpAnimationData.get(j).x,
                            tmpAnimationData.get(j).y, (long) 0,
                            (double) 0));
                }
            } else {
                // Reached when fewer than three points remain. It adds the last projected point,
                // so a two-point path becomes start and end.
                if (p0 != null) {
                    animationData.add(new MarkerPosition(points.get(pointsSize - 1).x,
                            points.get(pointsSize - 1).y,
                            (long) 0, (double) 0));
                    break;
                }
            }
        }

        // The previous bearings fill the first offset slots of both arrays, and this update's
        // values start at index offset.
        int offset = prevOutputBearing == null ? 0 : prevOutputBearing.length;
        double[] outBearingRaw = new double[animationData.size() + offset];
        double[] outBearing = new double[animationData.size() + offset];

        if (animationData.size() > 0) {
            //Here we analyze first bearing with latest bearing

            double tmpAngle;
            // The seed angle is the last smoothed bearing if one exists. Otherwise it is the first
            // point's bearing when non-zero, else the bearing reported with the car info.
            if (lastBearing != null) {
                tmpAngle = lastBearing;
            } else {
                //This is just first time tracking, we use only what mobile app provide us

                if (animationData.get(0).getBearing() != 0) {
                    tmpAngle = animationData.get(0).getBearing();
                } else {
                    tmpAngle = carInfo.getBearing();
                }
            }

            // A negative angle of -180 or more is moved into 0–360, for example -90 becomes 270.
            if (tmpAngle < 0) {
                tmpAngle += (tmpAngle < -180) ? 0 : 360.0f;
            }

            outBearingRaw[offset] = tmpAngle;
            outBearing[offset] = tmpAngle;
        }
        // With a non-zero seed, slot 0 keeps the seed and the loop starts from the second point.
        int startValue = (outBearingRaw[offset] == 0) ? 0 : 1;
        int itemSize = animationData.size();
        for (int i = startValue; i < itemSize; i++) {
            if (i < itemSize - 1) {
                //P0
                double long1X = animationData.get(i).getLatitude();
                double long1Y = animationData.get(i).getLongitude();
                //P1
                double long2X = animationData.get(i + 1).getLatitude();
                double long2Y = animationData.get(i + 1).getLongitude();

                //This is angle from atan2, we need transform to bearing degree
                double angle = Math.toDegrees(Math.atan2(long2Y - long1Y, long2X - long1X));

                if (angle < 0) {

                    angle += (angle < -180) ? 0 : 360.0f;
                }
                // The angle is atan2 of the Y change over the X change in projected space, taken
                // in degrees from the X axis toward the Y axis.
                outBearingRaw[i + offset] = angle;
                //new analyse
                //in case if angle go sideways, but in fact car can't rotate at 90 degree
                if (i > 0) {
                    // An exact multiple of 45 degrees after the first point is replaced by the
                    // previous raw bearing.
                    if ((outBearingRaw[i + offset] == 0 || //N
                            outBearingRaw[i + offset] == 90 || //E
                            outBearingRaw[i + offset] == 180 || //S
                            outBearingRaw[i + offset] == 270 || //W
                            outBearingRaw[i + offset] == 45 || //NE
                            outBearingRaw[i + offset] == 135 || //SE
                            outBearingRaw[i + offset] == 225 || //SW
                            outBearingRaw[i + offset] == 315 //NW
                            )) {
                        //try to use bearing of previous calculated point
                        outBearingRaw[i + offset] = outBearingRaw[i - 1 + offset];
                    }
                }
            } else {
                //last point reuses the previous bearing
                if (itemSize > 1) {
                    // The last point has no successor, so it repeats the bearing before it.
                    outBearingRaw[i + offset] = outBearingRaw[i - 1 + offset];
                }
            }
        }

        //copy previous bearing values
        if (offset > 0) {
            // This is done after the loop, so it also overwrites the seed slot when offset is zero
            // only if offset is positive; the previous output becomes the smoothing history.
            System.arraycopy(prevOutputBearing, 0, outBearingRaw, 0, offset);
        }

        // smoothDegree2 fills outBearing from the raw values, history included, with 5 passed as
        // its last argument.
        MathUtils.smoothDegree2(outBearingRaw, outBearing, 5);

        // Any negative smoothed value is shifted up by 360.
        for (int i = 0; i < outBearing.length; i++) {
            if (outBearing[i] < 0) {
                double value = outBearing[i] + 360;
                outBearing[i] = value;
            }
        }

        //copy data for storing
        for (int i = 0; i < animationData.size(); i++) {
            // Only this update's part of the smoothed array, from offset on, is written to the
            // path points.
            animationData.get(i).setBearing(outBearing[i + offset]);
        }
        //end of copy

        if (outBearing.length > 0) {
            lastBearing = outBearing[outBearing.length - 1];
        } else {
            lastBearing = null;
        }

        //outputs fixed bearing
        for (int i = 0; i < animationData.size(); i++) {
            Logger.print("LSBearing", " new bearing = " + animationData.get(i).getBearing());
        }

        //store outbearing for future calculations
        prevOutputBearing = new double[outBearing.length - offset];
        System.arraycopy(outBearing, offset, prevOutputBearing, 0, prevOutputBearing.length);

        int animSize = animationData.size();
        for (int i = 0; i < animSize; i++) {
            // Projected X/Y are converted back to latitude and longitude before distances and
            // timing are computed.
            animationData.get(i).setLatitude(GPSUtils.X2Lat(animationData.get(i).getLatitude()));
            animationData.get(i).setLongitude(GPSUtils.Y2Lng(animationData.get(i).getLongitude()));
        }

        int animSizeInt = animationData.size();
        //get length of polyline
        double fullLength = 0d;
        // Total path length is the sum of distFrom over consecutive points, used to share the
        // duration among segments.
        for (int i = 0; i < animSizeInt; i++) {
            double lt1, ln1, lt2, ln2;
            if (i < animSizeInt - 1) {
                //P0
                lt1 = animationData.get(i).getLatitude();
                ln1 = animationData.get(i).getLongitude();
                //P1
                lt2 = animationData.get(i + 1).getLatitude();
                ln2 = animationData.get(i + 1).getLongitude();

                fullLength = fullLength + GPSUtils.distFrom(lt1, ln1, lt2, ln2);
            }
        }

        int animSizeInt2 = animationData.size();
        //Time calculate
        for (int i = 0; i < animSizeInt2; i++) {
            double lt1, ln1, lt2, ln2;

            //first element is always zero
            if (i == 0) {
                // Timestamps are cumulative: each point adds the duration share of its segment to
                // the previous one, and the last point is forced to the full duration so rounding
                // cannot shorten the total.
                animationData.get(i).setTimeStamp((long) 0);
            }

            //last element is total duration
            if (i == animSizeInt2 - 1) {
                animationData.get(i).setTimeStamp((long) duration);
            } else {
                //P0
                lt1 = animationData.get(i).getLatitude();
                ln1 = animationData.get(i).getLongitude();
                //P1
                lt2 = animationData.get(i + 1).getLatitude();
                ln2 = animationData.get(i + 1).getLongitude();

                double segDist = GPSUtils.distFrom(lt1, ln1, lt2, ln2);

                if (segDist == 0) {
                    //in case if this is two equal points
                    animationData.get(i + 1).setTimeStamp(animationData.get(i).getTimeStamp());
                } else {
                    // The share is duration × segment length / total length. For example, 5000 ms
                    // over legs of 100 and 300 gives timestamps 0, 1250 and 5000.
                    animationData.get(i + 1).setTimeStamp(((long) ((double) duration * segDist /
                            fullLength)) + animationData.get(i).getTimeStamp());
                }
            }
        }

        // Cancelling the old sequence fires its cancel callback, so an interrupted path does not
        // report itself as finished.
        if (animator != null) {
            animator.cancel();
        }

        animator = new AnimatorSet();

        // A path of n points gets n − 1 segment animators, each lasting the gap between its two
        // timestamps; a single point gives an empty sequence.
        Animator[] animatorArray = new Animator[animationData.size() - 1];
        int animSizeInt3 = animationData.size();
        for (int j = 0; j < animSizeInt3 - 1; j++) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(Math.abs(animationData.get(j + 1).getTimeStamp() - animationData
                    .get(j).getTimeStamp()));
            valueAnimator.addUpdateListener(animatorUpdateListener);
            animatorArray[j] = valueAnimator;
        }
        animator.playSequentially(animatorArray);

        animator.addListener(animatorListener);

        // The shared segment index and fraction are reset only here, just before the sequence
        // starts.
        if (start) {
            lastValue = 0;
            currentIndex = 1;
            animator.start();
        }

    }

    public synchronized void removeMarker() {
        Logger.print(TAG, "RemoveMarker was called");
        if (animator != null && animator.isRunning()) {
            Logger.print(TAG, "animator.end() was called,");
            // end() is used only on a running animator, and the reference is dropped afterwards.
            animator.end();
            animator = null;
        }

        if (marker != null) {
            // The marker reference is kept after the fade is requested.
            MarkerAnimation.fadeMarkerOut(marker);
        }
    }

    /**
     * A null callback is replaced by a no-op, so the end listener always has a target once this
     * has been called.
     */
    void setAnimatorItemCallback(AnimatorItemCallback animatorItemCallback) {
        if (animatorItemCallback == null) {
            callback = (ci) -> {
            };
        } else {
            callback = animatorItemCallback;
        }
    }

    /**
     * A projected point whose x comes from latitude and y from longitude, as produced by
     * GPSUtils.lat2X and lng2Y.
     */
    class Point {
        double x;
        double y;

        public Point() {

        }

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

}
