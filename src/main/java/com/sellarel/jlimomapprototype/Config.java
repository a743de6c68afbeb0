/*
 * Holds the app's runtime settings in one static map and picks which of two server base URLs
 * requests go to. init parses a JSON string once, stores each recognized key as a ConfigValue,
 * fills defaults for keys still missing, selects the primary URL and records the ports of both
 * URLs. The getters read that map, and the URL getters join the currently selected server URL with
 * a configured path. startUrlMonitor, which needs init to have run first, schedules two UrlChecker
 * tasks that probe both servers and switch the selected URL under the class lock when the current
 * one fails or the other answers faster.
 */
package com.sellarel.jlimomapprototype;

import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.network.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder: every setting and all URL-selection state live in class fields, so the whole
 * process shares one configuration.
 */
public class Config {

    public static final String TAG = Config.class.getCanonicalName();
    /**
     * These constants are both the JSON keys init looks for and the keys of paramMap, so renaming
     * one changes the accepted config format.
     */
    public static final String DEBUG                                = "DEBUG";
    public static final String SERVER_URL                           = "SERVER_URL";
    public static final String SERVER_ROOT_URL                      = "SERVER_ROOT_URL";
    public static final String PRICING_POLICY_URL                   = "PRICING_POLICY_URL";
    public static final String SERVER_URL_BACKUP                    = "SERVER_URL_BACKUP";
    public static final String ICON_URL_PATH                        = "ICON_URL_PATH";
    public static final String ABOUT_FILE                           = "ABOUT_FILE";
    public static final String SUPPORT_FILE                         = "SUPPORT_FILE";
    public static final String ASSETS_ICON_PATH                     = "ASSETS_ICON_PATH";
    public static final String STORAGE_ICON_PATH                    = "STORAGE_ICON_PATH";
    public static final String INIT_FILES_PATH                      = "INIT_FILES_PATH";
    public static final String SERVLET_ENTRY_POINT                  = "SERVLET_ENTRY_POINT";
    public static final String ERROR_SERVLET_ENTRY_POINT            = "ERROR_SERVLET_ENTRY_POINT";
    public static final String ETA_DISTANCE                         = "ETA_DISTANCE";
    public static final String RESERVATION_MONITOR_INTERVAL         = "RESERVATION_MONITOR_INTERVAL";
    public static final String RESERVATION_MONITOR_INTERVAL_BACKGROUND         = "RESERVATION_MONITOR_INTERVAL_BACKGROUND";
    public static final String ETG_ACCOUNT_LOGIC                    = "ETG_ACCOUNT_LOGIC";
    public static final String TERMS_FILE                           = "TERMS_FILE";
    public static final String AUTH_TOKEN                           = "AUTH_TOKEN";
    /**
     * Unlike its neighbours this is a value, not a lookup key; it is never stored in or read from
     * paramMap.
     */
    public static final String APP_VERSION                          = "1.00";
    public static final String ANIMATE_CARS_ON_THE_MAP              = "ANIMATE_CARS_ON_THE_MAP";
    public static final String FARE_DESCRIPTION_TEXT                = "FARE_DESCRIPTION_TEXT";
    public static final String PROFILE_ACTIVITY_VERSION             = "PROFILE_ACTIVITY_VERSION";
    public static final String COMPANY_ID                           = "COMPANY_ID";
    public static final String SYS_COMP_NAME                        = "SYS_COMP_NAME";
    public static final String NEW_RIDE_TEXT                        = "NEW_RIDE_TEXT";
    public static final String SELLAREL_API_URL                     = "SELLAREL_API_URL";

    /**
     * Defaults copied into paramMap by init for any key the JSON did not supply.
     * PRICING_POLICY_URL, SERVER_ROOT_URL, PROFILE_ACTIVITY_VERSION, SYS_COMP_NAME and
     * SELLAREL_API_URL have no default, so their getters fall back to the empty string.
     */
    private static final String _SERVER_URL                         = "http://xxx.com:yyyy/JlimoWSJson";
    private static final String _SERVER_URL_BACKUP                  = "http://xxx.com:yyyy/JlimoWSJson";
    private static final String _ICON_URL_PATH                      = "/icons";
    private static final String _ABOUT_FILE                         = "/about.html";
    private static final String _SUPPORT_FILE                       = "/support.html";
    private static final String _ASSETS_ICON_PATH                   = "icons";
    private static final String _STORAGE_ICON_PATH                  = "icons";
    private static final String _INIT_FILES_PATH                    = "init";
    private static final String _SERVLET_ENTRY_POINT                = "/jlimowsjson";
    private static final String _ERROR_SERVLET_ENTRY_POINT          = "/error";
    private static final int _ETA_DISTANCE                          = 200;
    private static final int _RESERVATION_MONITOR_INTERVAL         = 5000;
    private static final int _RESERVATION_MONITOR_INTERVAL_BACKGROUND         = 5000;
    private static final boolean _ETG_ACCOUNT_LOGIC                 = false;
    private static final String _TERMS_FILE = "/terms.html";

    /**
     * Stored as a ConfigValue holding null, so when no token is configured getAuthToken returns
     * null rather than the empty string.
     */
    private static final String _AUTH_TOKEN                         = null;
    private static final boolean _ANIMATE_CARS_ON_THE_MAP           = true;
    private static final boolean _DEBUG = false;
    private static final String _FARE_DESCRIPTION_TEXT              = "This is estimated fare which doesn't include tolls, waiting time and miscellaneous charges";
    private static final String _COMPANY_ID                         = "P";
    private static final String _NEW_RIDE_TEXT                      = "Do you want to start new ride?";
    /**
     * Overwritten on every init call, even after the map has been filled; the checkers read it to
     * decide whether to log.
     */
    public static boolean ENABLE_LOGS = false;
    public static volatile boolean WRITE_LOG_TO_FILE = false;


    public static final boolean isUseParallaxOnMap = true;
    public static final int parallaxSize = 85;
    public static final boolean ENABLE_PROFILE_ACTIVITY_ANIMATIONS = true;//ProfileActivity animation

    public static final int SOCKET_TIMEOUT = 0;
    /**
     * Passed to every probe request the checkers send.
     */
    public static final int CONNECTION_TIMEOUT = 2000;

    /**
     * Filled once by initPorts from the two server URLs; a URL without an explicit port
     * contributes -1, the value URL.getPort returns in that case.
     */
    private static final Set<Integer> httpPorts = new HashSet<>();
    private static final Set<Integer> httpsPorts = new HashSet<>();
    /**
     * The base URL all URL getters use; set by init and later replaced by the checkers, always
     * while holding the Config class lock.
     */
    private static String selectedUrl;
    private static boolean isInitialized = false;
    private static boolean urlMonitorStarted = false;


    /**
     * Key to typed value; written only inside init, so reading it before init returns the per-type
     * fallbacks of the getConfig helpers.
     */
    private static final Map<String, ConfigValue> paramMap = new HashMap<>();

    /**
     * Sentinel response time, 360,000,000 ms or 100 hours, larger than any real probe time, so the
     * next successful probe always wins against it.
     */
    private static long BAD_URL_CHECK_TIME = 360000000L;
    /**
     * Last measured round-trip time of the selected URL in milliseconds; starts at the sentinel so
     * the first successful probe of either server is accepted.
     */
    private static long urlCheckTime = BAD_URL_CHECK_TIME;
    /**
     * Two threads, one for each UrlChecker, so a slow probe of one server does not delay the
     * other.
     */
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    private Config() {

    }

    /**
     * The unsynchronized check returns early on the common path; the second check inside the lock
     * keeps two concurrent callers from scheduling the checkers twice.
     */
    static void startUrlMonitor() {
        if (urlMonitorStarted) {
            return;
        }
        synchronized (Config.class) {
            if (urlMonitorStarted) {
                return;
            }
            // Needs both server URLs in paramMap, so init must have run first.
            if (!isInitialized) {
                throw new IllegalStateException("Can not start url monitor - initialize " +
                        "config first");
            }
            String primaryUrl = getConfigString(SERVER_URL);
            String backupUrl = getConfigString(SERVER_URL_BACKUP);
            // With one usable URL there is nothing to switch to; the flag is still set so later
            // calls return immediately.
            if (primaryUrl == null || primaryUrl.isEmpty() ||
                    backupUrl == null || backupUrl.isEmpty() ||
                    primaryUrl.equals(backupUrl)) {
                //Don't start the monitor if we have only one valid url
                urlMonitorStarted = true;
                return;
            }

            // Each server gets its own checker naming the other as its fallback. Both start at
            // once and run again 15 seconds after the previous run finishes, with a background
            // factor of 4.
            executor.scheduleWithFixedDelay(
                    new UrlChecker(getConfigString(SERVER_URL), getConfigString(SERVER_URL_BACKUP), getConfigString(SERVLET_ENTRY_POINT),
                            4),
                    0, 15, TimeUnit.SECONDS
            );
            executor.scheduleWithFixedDelay(
                    new UrlChecker(getConfigString(SERVER_URL_BACKUP), getConfigString(SERVER_URL), getConfigString(SERVLET_ENTRY_POINT),
                            4),
                    0, 15, TimeUnit.SECONDS
            );
            urlMonitorStarted = true;
        }

    }

    /**
     * Only the first call fills the map: later calls skip the whole block and change only
     * ENABLE_LOGS. A null configIn gives a map of defaults only.
     */
    public static void init(String configIn, boolean printLog) {
        if (!isInitialized) {
            synchronized (Config.class) {
                if (!isInitialized) {
                    if (configIn != null) {
                        try {
                            // Each recognized key is read with the getter matching its type; any
                            // other keys in the JSON are ignored.
                            JSONObject jsonObject = new JSONObject(configIn);
                            if (jsonObject.has(DEBUG)) {
                                paramMap.put(DEBUG, new ConfigValue(jsonObject.getBoolean(DEBUG)));
                            }
                            if (jsonObject.has(SERVER_ROOT_URL)) {
                                paramMap.put(SERVER_ROOT_URL, new ConfigValue(jsonObject.getString(SERVER_ROOT_URL)));
                            }
                            if (jsonObject.has(SERVER_URL)) {
                                paramMap.put(SERVER_URL, new ConfigValue(jsonObject.getString(SERVER_URL)));
                            }
                            if (jsonObject.has(PRICING_POLICY_URL)) {
                                paramMap.put(PRICING_POLICY_URL, new ConfigValue(jsonObject.getString(PRICING_POLICY_URL)));
                            }
                            if (jsonObject.has(SERVLET_ENTRY_POINT)) {
                                paramMap.put(SERVLET_ENTRY_POINT, new ConfigValue(jsonObject.getString(SERVLET_ENTRY_POINT)));
                            }
                            if (jsonObject.has(SERVER_URL_BACKUP)) {
                                paramMap.put(SERVER_URL_BACKUP, new ConfigValue(jsonObject.getString(SERVER_URL_BACKUP)));
                            }
                            if (jsonObject.has(ERROR_SERVLET_ENTRY_POINT)) {
                                paramMap.put(ERROR_SERVLET_ENTRY_POINT, new ConfigValue(jsonObject.getString(ERROR_SERVLET_ENTRY_POINT)));
                            }
                            if (jsonObject.has(ICON_URL_PATH)) {
                                paramMap.put(ICON_URL_PATH, new ConfigValue(jsonObject.getString(ICON_URL_PATH)));
                            }
                            if (jsonObject.has(ABOUT_FILE)) {
                                paramMap.put(ABOUT_FILE, new ConfigValue(jsonObject.getString(ABOUT_FILE)));
                            }
                            if (jsonObject.has(SUPPORT_FILE)) {
                                paramMap.put(SUPPORT_FILE, new ConfigValue(jsonObject.getString(SUPPORT_FILE)));
                            }
                            if (jsonObject.has(ASSETS_ICON_PATH)) {
                                paramMap.put(ASSETS_ICON_PATH, new ConfigValue(jsonObject.getString(ASSETS_ICON_PATH)));
                            }
                            if (jsonObject.has(STORAGE_ICON_PATH)) {
                                paramMap.put(STORAGE_ICON_PATH, new ConfigValue(jsonObject.getString(STORAGE_ICON_PATH)));
                            }
                            if (jsonObject.has(INIT_FILES_PATH)) {
                                paramMap.put(INIT_FILES_PATH, new ConfigValue(jsonObject.getString(INIT_FILES_PATH)));
                            }
                            // getInt throws JSONException when the value cannot be read as a
                            // number, which ends parsing at that key.
                            if (jsonObject.has(ETA_DISTANCE)) {
                                paramMap.put(ETA_DISTANCE, new ConfigValue(jsonObject.getInt(ETA_DISTANCE)));
                            }
                            if (jsonObject.has(RESERVATION_MONITOR_INTERVAL)) {
                                paramMap.put(RESERVATION_MONITOR_INTERVAL, new ConfigValue(jsonObject.getInt(RESERVATION_MONITOR_INTERVAL)));
                            }
                            if (jsonObject.has(RESERVATION_MONITOR_INTERVAL_BACKGROUND)) {
                                paramMap.put(RESERVATION_MONITOR_INTERVAL_BACKGROUND, new ConfigValue(jsonObject.getInt(RESERVATION_MONITOR_INTERVAL_BACKGROUND)));
                            }

                            if (jsonObject.has(TERMS_FILE)) {
                                paramMap.put(TERMS_FILE, new ConfigValue(jsonObject.getString(TERMS_FILE)));
                            }

                            if (jsonObject.has(AUTH_TOKEN)) {
                                paramMap.put(AUTH_TOKEN, new ConfigValue(jsonObject.getString(AUTH_TOKEN)));
                            }
                            if (jsonObject.has(ANIMATE_CARS_ON_THE_MAP)) {
                                paramMap.put(ANIMATE_CARS_ON_THE_MAP, new ConfigValue(jsonObject.getBoolean(ANIMATE_CARS_ON_THE_MAP)));
                            }
                            if (jsonObject.has(FARE_DESCRIPTION_TEXT)) {
                                paramMap.put(FARE_DESCRIPTION_TEXT, new ConfigValue(jsonObject.getString(FARE_DESCRIPTION_TEXT)));
                            }
                            if (jsonObject.has(PROFILE_ACTIVITY_VERSION)) {
                                paramMap.put(PROFILE_ACTIVITY_VERSION, new ConfigValue(jsonObject.getString(PROFILE_ACTIVITY_VERSION)));
                            }
                            if (jsonObject.has(COMPANY_ID)) {
                                paramMap.put(COMPANY_ID, new ConfigValue(jsonObject.getString(COMPANY_ID)));
                            }
                            if (jsonObject.has(SYS_COMP_NAME)) {
                                paramMap.put(SYS_COMP_NAME, new ConfigValue(jsonObject.getString(SYS_COMP_NAME)));
                            }
                            if (jsonObject.has(NEW_RIDE_TEXT)) {
                                paramMap.put(NEW_RIDE_TEXT, new ConfigValue(jsonObject.getString(NEW_RIDE_TEXT)));
                            }
                            if (jsonObject.has(SELLAREL_API_URL)) {
                                paramMap.put(SELLAREL_API_URL, new ConfigValue(jsonObject.getString(SELLAREL_API_URL)));
                            }
                            if (jsonObject.has(ETG_ACCOUNT_LOGIC)) {
                                paramMap.put(ETG_ACCOUNT_LOGIC, new ConfigValue(jsonObject.getBoolean(ETG_ACCOUNT_LOGIC)));
                            }
                        } catch (JSONException e) {
                            // A parse error keeps the keys already stored and leaves all later
                            // ones to the defaults below, so a partly bad config is still usable.
                            e.printStackTrace();
                        }
                    }
                    // Defaults are applied only after parsing so that a value from the JSON is
                    // never overwritten.
                    if(!paramMap.containsKey(DEBUG)){
                        paramMap.put(DEBUG, new ConfigValue(_DEBUG));
                    }

                    if (!paramMap.containsKey(SERVER_URL)) {
                        paramMap.put(SERVER_URL, new ConfigValue(_SERVER_URL));
                    }
                    if (!paramMap.containsKey(SERVER_URL_BACKUP)) {
                        paramMap.put(SERVER_URL_BACKUP, new ConfigValue(_SERVER_URL_BACKUP));
                    }
                    if (!paramMap.containsKey(SERVLET_ENTRY_POINT)) {
                        paramMap.put(SERVLET_ENTRY_POINT, new ConfigValue(_SERVLET_ENTRY_POINT));
                    }
                    if (!paramMap.containsKey(ERROR_SERVLET_ENTRY_POINT)) {
                        paramMap.put(ERROR_SERVLET_ENTRY_POINT, new ConfigValue(_ERROR_SERVLET_ENTRY_POINT));
                    }
                    if (!paramMap.containsKey(ICON_URL_PATH)) {
                        paramMap.put(ICON_URL_PATH, new ConfigValue(_ICON_URL_PATH));
                    }
                    if (!paramMap.containsKey(ABOUT_FILE)) {
                        paramMap.put(ABOUT_FILE, new ConfigValue(_ABOUT_FILE));
                    }
                    if (!paramMap.containsKey(SUPPORT_FILE)) {
                        paramMap.put(SUPPORT_FILE, new ConfigValue(_SUPPORT_FILE));
                    }
                    if (!paramMap.containsKey(ASSETS_ICON_PATH)) {
                        paramMap.put(ASSETS_ICON_PATH, new ConfigValue(_ASSETS_ICON_PATH));
                    }
                    if (!paramMap.containsKey(STORAGE_ICON_PATH)) {
                        paramMap.put(STORAGE_ICON_PATH, new ConfigValue(_STORAGE_ICON_PATH));
                    }
                    if (!paramMap.containsKey(INIT_FILES_PATH)) {
                        paramMap.put(INIT_FILES_PATH, new ConfigValue(_INIT_FILES_PATH));
                    }
                    if (!paramMap.containsKey(ETA_DISTANCE)) {
                        paramMap.put(ETA_DISTANCE, new ConfigValue(_ETA_DISTANCE));
                    }
                    if (!paramMap.containsKey(RESERVATION_MONITOR_INTERVAL)) {
                        paramMap.put(RESERVATION_MONITOR_INTERVAL, new ConfigValue(_RESERVATION_MONITOR_INTERVAL));
                    }
                    if (!paramMap.containsKey(RESERVATION_MONITOR_INTERVAL_BACKGROUND)) {
                        paramMap.put(RESERVATION_MONITOR_INTERVAL_BACKGROUND, new ConfigValue(_RESERVATION_MONITOR_INTERVAL_BACKGROUND));
                    }
                    if (!paramMap.containsKey(ETG_ACCOUNT_LOGIC)) {
                        paramMap.put(ETG_ACCOUNT_LOGIC, new ConfigValue(_ETG_ACCOUNT_LOGIC));
                    }

                    if (!paramMap.containsKey(TERMS_FILE)) {
                        paramMap.put(TERMS_FILE, new ConfigValue(_TERMS_FILE));
                    }

                    if (!paramMap.containsKey(AUTH_TOKEN)) {
                        paramMap.put(AUTH_TOKEN, new ConfigValue(_AUTH_TOKEN));
                    }

                    if (!paramMap.containsKey(ANIMATE_CARS_ON_THE_MAP)) {
                        paramMap.put(ANIMATE_CARS_ON_THE_MAP, new ConfigValue(_ANIMATE_CARS_ON_THE_MAP));
                    }
                    if (!paramMap.containsKey(FARE_DESCRIPTION_TEXT)) {
                        paramMap.put(FARE_DESCRIPTION_TEXT, new ConfigValue(_FARE_DESCRIPTION_TEXT));
                    }
                    if (!paramMap.containsKey(COMPANY_ID)) {
                        paramMap.put(COMPANY_ID, new ConfigValue(_COMPANY_ID));
                    }
                    if (!paramMap.containsKey(NEW_RIDE_TEXT)) {
                        paramMap.put(NEW_RIDE_TEXT, new ConfigValue(_NEW_RIDE_TEXT));
                    }
                    // Set before reading SERVER_URL so the monitor precondition holds once this
                    // block ends; both steps below read the now complete map.
                    isInitialized = true;
                    // Starts on the primary URL; the checkers may later switch it to the backup.
                    selectedUrl = getConfigString(SERVER_URL);
                    initPorts();
                }
            }
        }
        ENABLE_LOGS = printLog;
    }

    /**
     * Sorts each server URL's port into the http or https set by the URL's scheme; any other
     * scheme adds nothing.
     */
    private static void initPorts() {
        String url1 = getConfigString(SERVER_URL);
        String url2 = getConfigString(SERVER_URL_BACKUP);
        if (!StringUtils.isNullOrEmpty(url1)) {
            try {
                // A malformed URL only prints the stack trace and skips that URL, so the sets can
                // end up with fewer than two entries.
                URL url = new URL(url1);
                if ("http".equalsIgnoreCase(url.getProtocol())) {
                    httpPorts.add(url.getPort());
                } else if ("https".equalsIgnoreCase(url.getProtocol())) {
                    httpsPorts.add(url.getPort());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isNullOrEmpty(url2)) {
            try {
                URL url = new URL(url2);
                if ("http".equalsIgnoreCase(url.getProtocol())) {
                    httpPorts.add(url.getPort());
                } else if ("https".equalsIgnoreCase(url.getProtocol())) {
                    httpsPorts.add(url.getPort());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing key gives the empty string, and a key stored from a string gives that string,
     * which may be null.
     */
    private static String getConfigString(String key) {
        ConfigValue configValue = paramMap.get(key);
        return configValue == null ? "" : configValue.getStrValue();
    }

    /**
     * A missing key gives 0; a value stored from a string also gives 0, because the string
     * constructor does not parse it.
     */
    private static int getConfigInteger(String key) {
        ConfigValue configValue = paramMap.get(key);
        return configValue == null ? 0 : configValue.getIntValue();
    }

    /**
     * A missing key gives false; a string value counts as true when it is non-empty.
     */
    private static boolean getConfigBoolean(String key) {
        ConfigValue configValue = paramMap.get(key);
        return configValue == null ? false : configValue.getBoolValue();
    }


    /**
     * Synchronized on the same class lock the checkers use when they switch URLs, so callers see
     * the latest selection.
     */
    private static synchronized String getServerUrl(){
        return selectedUrl;
    }

    public static String getBaseUrl(){
        String rootUrl = getConfigString(SERVER_ROOT_URL);
        String url = Config.getServerUrl();
        return StringUtils.isNullOrEmpty(rootUrl) ? url.substring(0, url.lastIndexOf("JlimoWSJson")) : rootUrl;
    }

    /**
     * Built on every call from the current selection, so results differ after a checker switches
     * servers; callers should not cache them.
     */
    public static String getServletUrl() {
        return getServerUrl() + getConfigString(SERVLET_ENTRY_POINT);
    }

    public static String getErrorServletUrl() {
        return getServerUrl() + getConfigString(ERROR_SERVLET_ENTRY_POINT);
    }

    /**
     * PRICING_POLICY_URL has no default, so without it in the JSON this returns just the server
     * URL.
     */
    public static String getPricingPolicyUrl() {
        return getServerUrl() + getConfigString(PRICING_POLICY_URL);
    }

    public static String getAboutFileUrl() {
        return getServerUrl() + getConfigString(ABOUT_FILE);
    }

    public static String getSupportFileUrl() {
        return getServerUrl() + getConfigString(SUPPORT_FILE);
    }

    public static String getTermsFileUrl(){
        return getServerUrl() + getConfigString(TERMS_FILE);
    }

    public static String getIconUrlPath() {
        return getServerUrl() + getConfigString(ICON_URL_PATH);
    }

    public static boolean getIsAccountETGLogic(){
        return getConfigBoolean(ETG_ACCOUNT_LOGIC);
    }

    public static String getInitFilesPath(){
        return getConfigString(INIT_FILES_PATH);
    }

    public static String getStorageIconPath(){
        return getConfigString(STORAGE_ICON_PATH);
    }

    public static String getAssetsIconPath(){
        return getConfigString(ASSETS_ICON_PATH);
    }

    public static String getAuthToken(){
        return getConfigString(AUTH_TOKEN);
    }

    public static int getReservationMonitorInterval() {
        return getConfigInteger(RESERVATION_MONITOR_INTERVAL);
    }

    public static int getReservationMonitorIntervalBackground() {
        return getConfigInteger(RESERVATION_MONITOR_INTERVAL_BACKGROUND);
    }

    public static String getFareDescriptionText() {
        return getConfigString(FARE_DESCRIPTION_TEXT);
    }

    public static boolean isAnimateCarsOnTheMap() {
        return getConfigBoolean(ANIMATE_CARS_ON_THE_MAP);
    }

    public static String getCompanyId() {
        return getConfigString(COMPANY_ID);
    }

    public static String getSystemCompanyName() {
        return getConfigString(SYS_COMP_NAME);
    }

    public static boolean isDebug(){
        return getConfigBoolean(DEBUG);
    }

    /**
     * Because a missing key reads as "", the caller's default is used both when the key is absent
     * and when it is configured as empty.
     */
    public static String getSellarelApiUrl(String defaultUrl) {
        String url = getConfigString(SELLAREL_API_URL);
        return url.isEmpty() ? defaultUrl : url;
    }

    public static String getNewRideText() {
        return getConfigString(NEW_RIDE_TEXT);
    }

    /**
     * Returns the shared set itself, so changes made by a caller are seen by everyone.
     */
    public static Set<Integer> getHttpPorts() {
        return httpPorts;
    }

    public static Set<Integer> getHttpsPorts() {
        return httpsPorts;
    }


    /**
     * One setting with int, string and boolean views all fixed at construction, so any getter can
     * read any key whatever type it was stored as.
     */
    static class ConfigValue {
        private final int intValue;
        private final String strValue;
        private final boolean boolValue;

        /**
         * Example: 200 gives "200" and true; 0 gives "0" and false.
         */
        ConfigValue(int intVal) {
            intValue = intVal;
            strValue = String.valueOf(intVal);
            boolValue = intVal != 0;
        }

        /**
         * The int view is always 0 here, even for numeric text such as "5000".
         */
        ConfigValue(String stringValue) {
            intValue = 0;
            strValue = stringValue;
            // Null and "" are false; any other text, including "false", is true.
            this.boolValue = this.strValue != null && !"".equals(this.strValue);
        }

        /**
         * true gives 1 and "true"; false gives 0 and "false".
         */
        ConfigValue(boolean boolVal) {
            intValue = boolVal ? 1 : 0;
            strValue = String.valueOf(boolVal);
            boolValue = boolVal;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStrValue() {
            return strValue;
        }

        public boolean getBoolValue() {
            return boolValue;
        }
    }

    /**
     * Periodically probes one server and updates the shared selection: it takes over when it
     * answers faster than the selected server's last time, and hands over to the competitor when
     * it is the selected one and fails.
     */
    static class UrlChecker implements Runnable {

        private final String url;
        private final String competitorUrl;
        private final String servletEntryPoint;
        /**
         * Divisor for the run counter: while the reservation screen is not started, only one run
         * in this many performs a probe.
         */
        private final int backgroundCoeff;
        /**
         * Touched only by this task; the executor never runs two executions of the same
         * fixed-delay task at once.
         */
        private int counter;

        UrlChecker(String url, String competitorUrl, String servletEntryPoint, int backgroundCoeff) {
            this.url = url;
            this.competitorUrl = competitorUrl;
            this.backgroundCoeff = backgroundCoeff;
            this.servletEntryPoint = servletEntryPoint;
        }

        @Override
        public void run() {
            try {
                // While the reservation screen is not shown, check only every backgroundCoeff-th run
                if (counter != 0 && !ReservationActivity.isStarted) {
                    return;
                }
                if (ENABLE_LOGS) {
                    synchronized (Config.class) {
                        Logger.print(TAG,
                                "starting... url = " + selectedUrl + ", time = " + urlCheckTime);
                    }
                }
                try {
                    // Wall-clock time around the request; this round-trip time is what the two
                    // servers are compared on.
                    long start = System.currentTimeMillis();
                    NetworkUtils.HttpNetworkResponse response = NetworkUtils.sendGet(url + servletEntryPoint, CONNECTION_TIMEOUT, ENABLE_LOGS, "ConnectionTester");
                    long finish = System.currentTimeMillis();
                    long currentTime = finish - start;
                    // Only a 200 response counts as success; any other code is handled like an
                    // unreachable server.
                    if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        synchronized (Config.class) {
                            // If this URL is already selected, only its time is refreshed.
                            // Otherwise it takes over when faster: with the selection last at 150
                            // ms and this probe at 100 ms, it switches; at 200 ms it does not.
                            if (selectedUrl.equals(url)) {
                                urlCheckTime = currentTime;
                            } else if (urlCheckTime > currentTime) {
                                selectedUrl = url;
                                urlCheckTime = currentTime;
                            }
                        }
                    } else {
                        //set max values
                        synchronized (Config.class) {
                            // Only the selected URL's failure causes a switch; the sentinel time
                            // lets the competitor's next successful probe record its real time.
                            if (selectedUrl.equals(url)) {
                                selectedUrl = competitorUrl;
                                urlCheckTime = BAD_URL_CHECK_TIME;
                            }
                        }
                    }
                } catch (IOException e) {
                    Logger.print(TAG, "IoException " + e.getMessage());
                    // A network error is treated like a bad response: the selection moves to the
                    // competitor if this URL held it.
                    synchronized (Config.class) {
                        if (selectedUrl.equals(url)) {
                            selectedUrl = competitorUrl;
                            urlCheckTime = BAD_URL_CHECK_TIME;
                        }
                    }
                } catch (Throwable t) {
                    // Any other error is only logged and leaves the selection unchanged, and it is
                    // caught so the exception does not stop further runs of this task.
                    Logger.print(TAG, "Throwable was caught during UrlCheck task " + t.getMessage());
                }
                if (ENABLE_LOGS) {
                    synchronized (Config.class) {
                        Logger.print(TAG,
                                "stopped... url = " + selectedUrl + ", time = " + urlCheckTime);
                    }
                }
            } finally {
                // Runs in finally so skipped runs also advance the counter; it cycles 0, 1, 2, 3,
                // 0 for a factor of 4.
                counter = ++counter % backgroundCoeff;
            }
        }
    }

}
