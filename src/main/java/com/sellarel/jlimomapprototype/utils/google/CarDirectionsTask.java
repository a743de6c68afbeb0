/*
 * Base for background tasks that fill in car info lists, with the factory choosing a concrete
 * subclass by task type. Subclasses report through getCallback. It forwards errors raised on the
 * main thread at once, but stores errors raised on a background thread in errorMessage.
 * onPostExecute then delivers either that stored error or the task's result to the caller's
 * callback.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.List;

/**
 * Compute duration time between each car to the address location
 */
public abstract class CarDirectionsTask extends AsyncTask <List <Ws_CarInfo>, Void, List <Ws_CarInfo>> {
  public static final String TAG = CarDirectionsTask.class.getCanonicalName ( );
  final Context context;

  private final Callback callback;
  private final String TASK_NAME = "CAR_DIRECTIONS_TASK";
  private volatile String errorMessage;
  /**
   * A background error is only recorded, so the caller sees it on the main thread after
   * doInBackground returns. If several are recorded, the last one wins.
   */
  private final Callback errorRecorder = new Callback () {
    @Override
    public void onSuccess (List<Ws_CarInfo> results) {
      callback.onSuccess (results);
    }
    @Override
    public void onError (String message) {
      if (Looper.myLooper () == Looper.getMainLooper ()) {
        callback.onError (message);
      } else {
        errorMessage = message;
      }
    }
  };

  protected CarDirectionsTask (final Context context, final Callback callback) {
    super ();
    this.context = context;
    // A null callback becomes a no-op one, so the rest of the class never checks for null.
    this.callback = callback == null ? new CarDirectionsTask.Callback() {
      @Override
      public void onSuccess (List<Ws_CarInfo> results) {
      }
      @Override
      public void onError (String errorMessage) {
      }
    } : callback;
  }

  protected Context getContext () {
    return context;
  }

  protected Callback getCallback () {
    return errorRecorder;
  }

  public interface Callback {
    void onSuccess (List <Ws_CarInfo> predsList);

    void onError (String errorMessage);
  }

  public static CarDirectionsTask getCarDirectionsTask(Context context, Callback callback, CarDirectionsTaskType carDirectionsTaskType) {

    // A null type throws NullPointerException from the switch, and the default branch throws for
    // any constant not listed.
    switch (carDirectionsTaskType) {
      case GOOGLE_LOCAL:
        return new CarDirectionsTaskGoogle (context, callback);
      case GOOGLE_ENTERPRISE:
        return new CarDirectionsTaskGoogleEnterprise (context, callback);
      case OSRM:
        return new CarDirectionsTaskOSRM (context, callback);
      default:
        throw new IllegalArgumentException ();
    }
  }

  @Override
  protected void onPreExecute () {
    // Runs on the main thread before doInBackground, counting each started task once.
    new DbProvider (getContext ()).increaseStatCount (TASK_NAME);
  }


  @Override
  protected void onPostExecute (List<Ws_CarInfo> carInfoList) {
    // A recorded error replaces the result, so onSuccess is skipped even if doInBackground
    // returned a list.
    if (errorMessage != null) {
      callback.onError (errorMessage);
      return;
    }
    callback.onSuccess (carInfoList);
  }

  @Override
  protected abstract List<Ws_CarInfo> doInBackground(List<Ws_CarInfo>... lists);

  public enum CarDirectionsTaskType {
    GOOGLE_LOCAL,
    OSRM,
    GOOGLE_ENTERPRISE,
  }
}
