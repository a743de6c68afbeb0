/*
 * Downloads a Google Static Maps image of a reservation's route on a background thread and hands
 * either the decoded Bitmap or an error message to a Callback on the UI thread. doInBackground
 * checks the reservation, builds the request URL with createUrl, reads the PNG over
 * HttpURLConnection and stores the outcome in a GoogleStaticMapTaskResult. onPostExecute turns
 * that result into exactly one onSuccess or onError call. A null Callback is replaced by a shared
 * no-op SimpleCallback, so callers may pass null.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.Ws_Address;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class GoogleStaticMapTask extends AsyncTask<Reservation, Void, GoogleStaticMapTask.GoogleStaticMapTaskResult> {

    public static final String TAG = GoogleStaticMapTask.class.getName();

    public static interface Callback {
        void onSuccess(Bitmap map);
        void onError(String message);
    }

    /**
     * A Callback that does nothing, used when the caller passes none; a subclass can override just
     * the method it needs.
     */
    public static class SimpleCallback implements Callback {
        @Override
        public void onSuccess(Bitmap map) {
            //do nothing
        }

        @Override
        public void onError(String message) {
        }
    }

    /**
     * Icon file names appended to Config.getIconUrlPath(). The Static Maps service fetches marker
     * images itself, so the resulting URLs must be reachable from it.
     */
    private static final String PU_ICON     = "/pu_marker_64.png";
    private static final String DO_ICON     = "/do_marker_64.png";
    private static final String STOP_ICON   = "/stop_marker_64.png";

    private static final String BASE_URL = "https://maps.googleapis.com/maps/api/staticmap?";

    private static SimpleCallback DEFAULT_CALLBACK = new SimpleCallback();

    private final Callback callback;
    private final int sizeX;

    private final int sizeY;
    private final Context  context;

    /**
     * sizeX and sizeY are the requested map size in points; with the scale of 2 set in createUrl,
     * the image has twice as many pixels on each side.
     */
    public GoogleStaticMapTask(Context context, int sizeX, int sizeY, int iconSizes, Callback callback) {
        this.callback = callback == null ?  DEFAULT_CALLBACK : callback;

        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.context = context;
    }

    @Override
    protected GoogleStaticMapTaskResult doInBackground(Reservation... params) {
        // Only the first reservation passed to execute is used.
        Reservation rsv = params[0];
        GoogleStaticMapTaskResult result = new GoogleStaticMapTaskResult();
        // A map is drawn only when there are both pick-up and drop-off addresses and the drop-off
        // is not "as directed". Otherwise the result carries an error and no request is made.
        if(rsv == null || rsv.getDOAddress() == null || rsv.getPUAddress() == null || rsv.getDOAddress().isAsDirected()) {
            result.setError("Incorrect data in reservation object");
            return result;
        }

        String url = null;
        try {
            // If building the URL throws, its message becomes the error and url stays null, so the
            // download below is skipped.
            url = createUrl(rsv);
        } catch (Exception e) {
            result.setError(e.getMessage());
        }

        if(url != null) {
            Logger.print(TAG, "URL = " + url);
            try {
                URL urlo = new URL(url);

                HttpURLConnection connection = (HttpURLConnection) urlo.openConnection();

                InputStream bis = connection.getInputStream();
                // BitmapFactory returns null instead of throwing when the bytes are not an image.
                // The result then stays successful with no bitmap, which onPostExecute reports as
                // an error.
                Bitmap bmp = BitmapFactory.decodeStream(bis);
                if(bmp != null)
                    Logger.print(TAG, "BMP is not nill");
                else
                    Logger.print(TAG, "BMP is nill");

                bis.close();
                connection.disconnect();
                result.setBitmap(bmp);
            } catch (MalformedURLException e) {
                // A malformed URL is only printed. The result stays successful with no bitmap, so
                // onPostExecute reports the null-bitmap error.
                e.printStackTrace();
            } catch (Exception e) {
                result.setError(e.getMessage());
            }
        }

        return result;
    }

    /**
     * Builds the Static Maps request: size, scale and format, the first encoded polyline
     * as a path, and one icon marker per address (pick-up, stops, drop-off).
     */
    private String createUrl(Reservation rsv) throws UnsupportedEncodingException {
        String iconUrl;
        List<Ws_Address> addrList = rsv.getAddrList();
        if(rsv.getJobInfo() != null) rsv.getJobInfo().getLatLngList();

        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("size=").append(sizeX).append("x").append(sizeY);
        // scale=2 asks for a double-density image: a 300x200 request returns 600x400 pixels.
        sb.append("&scale=").append(2);
        sb.append("&format=png");

        StringBuilder sb2 = new StringBuilder("");

        // Only the first encoded polyline is drawn, as an 8-pixel blue line; its pipe separators
        // are percent-encoded.
        if(rsv.getPolylines() != null && rsv.getPolylines().size()  > 0 && rsv.getPolylines().get(0) != null) {
            sb2.append("&path=");
            String polyPath;

            polyPath = "weight:8" + URLEncoder.encode("|", "UTF-8") +
                    "color:blue" + URLEncoder.encode("|", "UTF-8") +
                    "enc:"+URLEncoder.encode(rsv.getPolylines().get(0), "UTF-8");

            sb2.append(polyPath);
        }

        for(int i = 0; i < addrList.size(); i++) {
            // Icons are chosen by position: index 0 is pick-up, the last index is drop-off, and
            // any index between is a stop. Three addresses give pick-up, stop, drop-off. A single
            // address gets only the pick-up icon, because index 0 is tested first.
            if(i == 0)
                iconUrl = Config.getIconUrlPath() + PU_ICON;
            else if(i ==  addrList.size() - 1)
                iconUrl = Config.getIconUrlPath() + DO_ICON;
            else
                iconUrl = Config.getIconUrlPath() + STOP_ICON;

            Logger.print(TAG, "iconUrl = " + iconUrl);

            String encIconUrl = URLEncoder.encode(iconUrl, "UTF-8");

            Ws_Address addr = addrList.get(i);
            String str = "";
            // Coordinates win over text. A stop uses its own lat and lon unless either is 0, and
            // then its address string. Pick-up and drop-off first try the job info coordinates,
            // then the address coordinates, then the text.
            if(i>0 && i<addrList.size()-1){ //if stops
                if(addr.getLat() != 0 && addr.getLon()!=0){
                    str = addr.getLat()+","+addr.getLon();
                }else{
                    str = addr.getAddress();
                }
            }else if(i==0){ //pu
                if(rsv.getJobInfo() != null && rsv.getJobInfo().getPuLat() != null && rsv.getJobInfo().getPuLon() != null){
                    str = rsv.getJobInfo().getPuLat()+","+rsv.getJobInfo().getPuLon();
                }else if(addr.getLat() != 0 && addr.getLon()!=0){
                    str = addr.getLat()+","+addr.getLon();
                }else{
                    str = addr.getAddress();
                }
            }else if(i==addrList.size()-1){ //do
                if(rsv.getJobInfo() != null && rsv.getJobInfo().getDoLat() != null && rsv.getJobInfo().getDoLon() != null){
                    str = rsv.getJobInfo().getDoLat()+","+rsv.getJobInfo().getDoLon();
                }else if(addr.getLat() != 0 && addr.getLon()!=0){
                    str = addr.getLat()+","+addr.getLon();
                }else{
                    str = addr.getAddress();
                }
            }

            // Each address gets its own markers parameter, with the style and location part
            // URL-encoded.
            sb2.append("&markers=");
            if(i != 0) //add "|" param
                sb2.append(URLEncoder.encode("|", "UTF-8"));
            sb2.append(URLEncoder.encode("icon:", "UTF-8")).append(encIconUrl);
            sb2.append(URLEncoder.encode("|", "UTF-8")).append(URLEncoder.encode(str, "UTF-8"));
        }

        try {
            // If reading the key fails, the failure is logged and the URL is sent without a key
            // parameter.
            sb2.append("&key=").append(AppState.getInitParameters(context).getGoogleKey());
        }catch (Throwable e){
            Logger.print(TAG, "can not load google key");
        }

        String finalUrl = sb.toString() + sb2.toString();

        Logger.print(TAG, finalUrl);

        return finalUrl;
    }

    @Override
    protected void onPostExecute(GoogleStaticMapTaskResult result) {
        if(result == null) {
            callback.onError("Unknown result");
        } else {
            if(result.isSuccess()) {
                if(result.getBitmap() != null) {
                    callback.onSuccess(result.getBitmap());
                } else {
                    callback.onError("Result is success, but bitmap is null");
                }
            } else {
                callback.onError(result.getError());
            }
        }
    }

    /**
     * A new result counts as a success until setError is called. setError always clears the
     * success flag, so any error message comes with isSuccess false.
     */
    public static class GoogleStaticMapTaskResult {
        private Bitmap bitmap;
        private boolean isSuccess = true;
        private String error;

        public GoogleStaticMapTaskResult() { }

        public GoogleStaticMapTaskResult(Bitmap bitmap) {
            this.setBitmap(bitmap);
        }

        public GoogleStaticMapTaskResult(String error) {
            setSuccess(false);
            setError(error);
        }
        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
            setSuccess(false);
        }

    }

}
