/*
 * Decides when to ask the user to rate the app, using a start counter and a "never show" flag kept
 * in one private SharedPreferences file. init counts a start, and showRateDialogIfNeeded reads the
 * flag and the counter to decide whether to call showRateDialog. The three-button dialog's buttons
 * rewrite that same state: rating or cancelling sets the flag, and "Later" winds the counter back.
 * resetCache clears the flag and zeroes the counter, and pushFirstRateDialog forces the first
 * prompt early.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.ThreeButtonsDialog;

public class RateAppUtils {

    /**
     * One dialog is cached for all calls and is rebuilt whenever a call arrives with a different
     * Context, compared by reference through dialogContext.
     */
    private static ThreeButtonsDialog dialog;
    private static Context dialogContext;

    private static final String PREF_FILE = "mobile.app.device.preferences";
    private static final String NEVER_SHOW_RATE_APP_FOR_THIS_VERSION = "NEVER_SHOW_RATE_APP_FOR_THIS_VERSION";
    private static final String APP_START_EVENT_COUNT = "APP_START_EVENT_COUNT";
    private static final String ASK_LATER_DATE = "ASK_LATER_DATE";
    private static final String APP_INSTALL_UPDATE_DATE = "APP_INSTALL_UPDATE_DATE";
    private static final String DESCRIPTION_DIALOG_TEXT = "If you enjoy using our application, would you mind taking a moment to rate it? It wont\u2019 take more than a minute. Thanks for your support.";

    private static boolean isNeverShowRateAppForThisVersion(Context context) {
        // The default is true, so until something stores false, init never counts and no prompt is
        // shown. In this class only resetCache stores false.
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getBoolean(NEVER_SHOW_RATE_APP_FOR_THIS_VERSION, true);
    }

    private static void setNeverShowRateAppForThisVersion(Context context, boolean b) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(NEVER_SHOW_RATE_APP_FOR_THIS_VERSION, b)
                .apply();
    }

    private static int getAppStartEventCount(Context context) {
      return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getInt(APP_START_EVENT_COUNT, 0);
    }

    private static void setAppStartEventCount(Context context, int count) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(APP_START_EVENT_COUNT, count)
                .apply();
    }

    /**
     * Counts a start only while prompts are allowed, so once the flag is set the counter stays
     * frozen at its last value.
     */
    public static void init(Context context) {
        if (!isNeverShowRateAppForThisVersion(context)) {
            setAppStartEventCount(context,getAppStartEventCount(context)+1);
        }
    }

    public static void showRateDialogIfNeeded(Context context) {
        boolean isNever = isNeverShowRateAppForThisVersion(context) ;
        boolean isCanBeRated = isCanBeRated(context);

        if (!isNever && isCanBeRated) {
            showRateDialog(context);
        }
    }

    /**
     * Only exact counter values qualify, so this check needs to run after every init, and a count
     * that is stepped over never prompts. Example: counts 5, 30 and 60 return true, while 0, 6 and
     * 29 return false.
     */
    private static boolean isCanBeRated(Context context) {
        // first prompt after exactly 5 starts
         boolean _5TimesMinReached = getAppStartEventCount(context) == 5;

        // then again every 30 starts
        boolean _30TimesReached = (getAppStartEventCount(context) % 30 == 0) && (getAppStartEventCount(context) > 0);

        return _5TimesMinReached || _30TimesReached;
    }




    public static void showRateDialog(final Context context) {
        // Nothing is shown when context is null or the init parameters turn the rate dialog off. A
        // counter change already made by pushFirstRateDialog is kept either way.
        if (context != null && AppState.getInitParameters(context).isShowMobileAppRateDialog()) {


            String logo = AppState.getInitParameters(context).getSystemCompany();
            final String title = String.format("Rate %s", logo);
            final String description = DESCRIPTION_DIALOG_TEXT;
            final String okButtonText = "Rate Now";
            final String cancelButtonText = "Cancel";
            final String alternativeButtonText = "Later";
            final boolean cancelable = false;

            if (dialog == null || dialogContext != context) {
                dialog = new ThreeButtonsDialog(context);
                dialogContext = context;
            }

            dialog.show(
                    title,
                    description,
                    okButtonText,
                    cancelButtonText,
                    alternativeButtonText,
                    cancelable,
                    new ThreeButtonsDialog.Callback() {
                        @Override
                        public void onPositiveBtn() {
                            if (context != null) {
                                String packageName = context.getPackageName();
                                // Opens the Play Store details page for this app's own package id
                                // through a plain ACTION_VIEW intent.
                                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent);
                                // Rating turns prompts off until resetCache clears the flag again.
                                setNeverShowRateAppForThisVersion(context, true);
                            }
                        }

                        @Override
                        public void onNegativeBtn() {
                            // Cancel turns prompts off in the same way as rating does.
                            setNeverShowRateAppForThisVersion(context, true);
                        }


                        @Override
                        public void onAlternativeBtn() {
                            // Winds the counter back by three so that the same trigger comes round
                            // again three starts later. For example, 30 drops to 27, and init must
                            // run three times before the count reaches 30 again. Counts below 5
                            // are left as they are.
                            if ( context != null && getAppStartEventCount(context)>=5) {
                                setAppStartEventCount(context, getAppStartEventCount(context) - 3);
                            }
                        }
                    }
            );
        }
    }


    /**
     * Re-enables prompting and restarts counting from zero, so the first automatic prompt comes
     * five init calls later.
     */
    public static void resetCache(Context context) {
        if (context != null) {
            setNeverShowRateAppForThisVersion(context, false);
            setAppStartEventCount(context,0);
        }
    }

    // Shows the first rating dialog right away if it has not been reached yet
    public static void pushFirstRateDialog(Context context) {
        boolean isNever = isNeverShowRateAppForThisVersion(context) ;
        // Acts only while the counter hasn't passed 5. Setting the counter to 6 uses up the
        // exact-5 trigger, so after this forced prompt the next automatic one waits until the
        // count reaches 30.
        if (!isNever && getAppStartEventCount(context) <= 5) {
            setAppStartEventCount(context,6);
            showRateDialog(context);
        }

    }

}
