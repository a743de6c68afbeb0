/*
 * Carries one large flat set of settings (feature flags, limits, counts, keys, texts and ordered
 * lists) together with the Ws_Base error fields. Each field has a plain accessor pair that stores
 * or returns the value as is, with no validation, derivation or cross-checks between related
 * settings. On a default-constructed instance every boolean is false, every number is 0, and every
 * string, list and map is null. Per-company values live in the nested Ws_CompParameters type, held
 * in a map keyed by string.
 */
package com.sellarel.ws.obj;

import com.sellarel.api.redis.entity.GeocodeApiPrefs;
import com.sellarel.api.redis.entity.PlacesApiPrefs;
import java.util.List;
import java.util.Map;

public class Ws_InitParam extends Ws_Base {

    /**
     * Field names that start with capitals (ASAPJobsOnly, BTHEnabled, ECL, ETG) keep that spelling
     * in their accessors, such as isASAPJobsOnly and setECL; renaming the field or an accessor
     * changes the name that property tools derive.
     */
    private boolean ASAPJobsOnly;
    private boolean addAccountSimpleLogicEnabled;
    /**
     * A plain int that reads 0 until set; no check here limits its range or sign.
     */
    private int airportCacheMiles;
    private boolean allowSkipBuildingNumberDialog;
    /**
     * Null and an empty list are different states here; the setter stores the caller's list
     * itself, so later changes to that list show through this getter.
     */
    private List<EventType> analyticsEventTypeEnumList;
    private boolean appBuildDisabled;
    private boolean askCvvOnJobSave;
    private boolean askDescriptionForAddressAlways;
    private boolean askDescriptionForNotPreciseAddress;
    private boolean askForCancelCurrentRideEntry;
    /**
     * This flag and the ...OnApAndOtOnly flag below are set independently; the class does not
     * combine them or make one override the other.
     */
    private boolean askPassangersAndLuggageOnNewReservation;
    private boolean askPassangersAndLuggageOnNewReservationOnApAndOtOnly;
    /**
     * One string rather than a list; any separator inside it is left to the code that reads it.
     */
    private String autocompleteCountryCodes;
    private boolean BTHEnabled;
    private boolean callDriverFromToolbar;
    private boolean checkForExistingJobsBeforeSave;
    private boolean checkLocationPolygonsOnAutocomplete;
    /**
     * A lookup for an absent key returns null under the Map contract, and the map itself is null
     * until set, so callers check both.
     */
    private Map<String, Ws_CompParameters> compParameters;
    private boolean confirmeNonPreciseAddressOnScreen;
    private boolean connectedToAleph;
    private boolean corpAccountsEnabled;
    private boolean corporateAccountProfileLogic;
    private boolean custCanSendMsgsToDriver;
    private boolean custMobAppDORequiredForCCFormOfPayment;
    /**
     * A whole-number default, while the set of choices in mobileApplicationGratuityValues is one
     * string that nothing here parses.
     */
    private int custMobAppDefaultGratuity;
    /**
     * Independent of custMobAppDefaultGratuity; setting this flag does not change that value.
     */
    private boolean custMobAppDisableChangeOfGratuityAndUseDefaultValue;
    private boolean delux;
    private String deviceId;
    private boolean dial7;
    private boolean disableCallDispatcherFromToolBar;
    private boolean disableJobModificationWhenDriverIsOnTheJob;
    private boolean disablePersonalCreditCard;
    /**
     * Doubles below read 0.0 when never set, so a reader sees the same value whether the server
     * sent zero or left the field out.
     */
    private double dispCompMinFare;
    /**
     * Kept apart from the dispatchPhoneNumber in each Ws_CompParameters entry; no code here falls
     * back from one to the other.
     */
    private String dispatchPhoneNumber;
    private boolean ECL;
    private boolean ETG;
    private boolean emailReq;
    /**
     * Both payment-form flags start false, so a default instance allows neither until the setters
     * run.
     */
    private boolean enableCCFOP;
    private boolean enableCashFOP;
    private boolean enableMultipleProfiles;
    private boolean enablePhoneNumLogin;
    private boolean enableRoundTrips;
    private boolean enableSMSReceiver;
    private double extraPercentagesOnCarPrice;
    private boolean forceCustomerToEnterBuildingNumber;
    private boolean forceFlightValidation;
    private boolean forcePassengerAndLuggageSelection;
    /**
     * Held as ordered lists, kept in the order the caller supplied; an empty list and null are
     * distinct.
     */
    private List<GeocodeApiPrefs> geocodeOrder;
    /**
     * Several key strings sit side by side; each has its own accessor pair, and none is derived
     * from another.
     */
    private String googleApiKeyBrowser;
    private String googleKey;
    private String googlePlacesKey;
    /**
     * Every hide flag starts false, while every boolean show flag below also starts false, so a
     * default instance shows the items the hide flags cover and leaves out the items the boolean
     * show flags cover.
     */
    private boolean hideCarIdFromDriverPanel;
    private boolean hideCarMakeFromDriverPanel;
    private boolean hideDriverPictureFromDriverPanel;
    private boolean hideFeedbackFromMenu;
    private boolean hideFeedbackFromSummary;
    private boolean hidePickUpETA;
    private boolean hidePriceFromReservationScreen;
    private boolean hideRatingViewFromDriverPanel;
    private String jlimoApiUrl;
    private boolean legend;
    /**
     * The version is split across an int and a float; a float keeps about seven significant
     * digits, so a value such as 1.1 is stored approximately, and exact equality checks against a
     * decimal literal can fail.
     */
    private int majorAndroidAppVersion;
    private boolean matchAddressInJlimo;
    /**
     * Upper limits stored as ints; each reads 0 when unset, and nothing here treats 0 as unlimited
     * or rejects negative values.
     */
    private int maxCarsOnMap;
    private int maxHoursOnBTH;
    private int maxStops;
    private boolean meetAndGreetEnabled;
    private float minorAndroidAppVersion;
    private boolean mirageApp;
    /**
     * Another list stored by reference and null by default.
     */
    private List<Ws_MobAddrAutocompleteItem> mobAddrAutocompleteList;
    /**
     * The button-title list and mobileAppUpdateURLList are separate lists; nothing here keeps
     * their sizes equal or pairs their entries.
     */
    private List<String> mobileAppUpdateButtonTitleList;
    private String mobileAppUpdateMsg;
    private String mobileAppUpdateTitle;
    private List<String> mobileAppUpdateURLList;
    private String mobileAppleClientIdForAndroid;
    private String mobileAppleRedirectUriForAndroid;
    private String mobileApplicationGratuityValues;
    /**
     * Stored as a long and returned unchanged; no unit conversion or lower bound is applied here.
     */
    private long mobileAutocompleteDelay;
    /**
     * An int radius that reads 0 when unset.
     */
    private int mobileAutocompleteSearchRadius;
    private String mobileCashPopupMsg;
    private String mobileCovid19InfoUrl;
    private boolean mobileHideDriverName;
    private boolean mobileReturnToLandingScreenAfterJobCreated;
    private boolean mobileShowCarPlate;
    private boolean mobileShowCoordinatesOnUnnamedRoad;
    private boolean mobileShowMapFirstForDropOff;
    private boolean mobileShowPhoneNumberForAlterJob;
    private boolean mobileShowPreferredDriver;
    private boolean mobileShowPushPopup;
    private boolean mobileShowTipQuestion;
    private boolean mobileUseLsGeoAPI;
    /**
     * A double copied straight through; no check here limits its range.
     */
    private double mobileZoomLevel;
    /**
     * A negatively phrased flag: false, its default, means the items it names are shown.
     */
    private boolean notShowCCAndCAWhenAccountAdded;
    private boolean openCCFragmentOnSignInSignUp;
    private boolean overrideCarMarkerIcon;
    private boolean overrideCoordinatesByGeocoder;
    /**
     * Same contract as geocodeOrder: order is kept, and null means never set.
     */
    private List<PlacesApiPrefs> placesOrder;
    private boolean precisePUBuildingNumberOnly;
    /**
     * A long delay returned as given; 0 is what a default instance reports.
     */
    private long recentCacheDelayMs;
    private String regionalGoogleCountryCode;
    /**
     * Independent of requireDestinationOnFutureJob; setting one flag does not set the other.
     */
    private boolean requireDestination;
    private boolean requireDestinationOnFutureJob;
    private boolean requireProfileForWork;
    private String sellarelGeoApiKey;
    private boolean showAddPromoCode;
    private boolean showAirportPickupOutsideTrack;
    private boolean showArriveAndGotLuggageForOutsidePu;
    private boolean showArrivedGotLuggage;
    private boolean showCallBaseIconOnMainScreen;
    private boolean showCancelCarAssigned;
    private boolean showCancelCarOnLocation;
    private boolean showCancelCurrentJob;
    private boolean showCarColorOnDriverPanel;
    private boolean showCouponCodeOnPaymentView;
    private boolean showCouponView;
    /**
     * Despite the show prefix this is an int, not a flag, so it reads 0 when unset rather than
     * false.
     */
    private int showCustArrivedBeforeMinutes;
    private boolean showMapDirectionsOnTripEnabled;
    private boolean showMiscChargesInCarClassList;
    private boolean showMobileAffiliateUsage;
    private boolean showMobileAppRateDialog;
    private boolean showMoreLessOnSlidingPanel;
    private boolean showMsgAfterReservationWasCancelledFromServer;
    private boolean showOnlyCarIdOnDriverPanel;
    private boolean showPickUpAirportRemarks;
    private boolean showPricingPolicy;
    private boolean showSubTotalOnUnfinishedJob;
    private boolean showTermsAndConditions;
    private boolean showTermsAndConditionsInMobileAppMenu;
    private boolean skipBuildingNumber;
    /**
     * A single configuration string passed through as is; nothing here parses or splits it.
     */
    private String stringToSortGeocoderResultsForJLimoDBAutocomplete;
    private String systemCompany;
    private boolean useAlephLogin;
    private boolean useEmailAsLogin;
    private boolean useJLimoDBAddressesForAutocompleteFirst;
    private boolean useMiscJobOptions;
    private boolean useOSRMAsDirectionServer;
    private boolean useSellarelForDistanceMatrix;
    private boolean useServiceLevels;
    /**
     * Its read accessor is named mobileNoBackDialog() with no is or get prefix, so code that finds
     * properties by those prefixes pairs setMobileNoBackDialog with no getter.
     */
    private boolean mobileNoBackDialog;

    /**
     * Each getter returns the field directly, and each setter overwrites it with no side effect on
     * any other field.
     */
    public boolean isASAPJobsOnly() {
        return ASAPJobsOnly;
    }

    public void setASAPJobsOnly(boolean ASAPJobsOnly) {
        this.ASAPJobsOnly = ASAPJobsOnly;
    }

    public boolean isAddAccountSimpleLogicEnabled() {
        return addAccountSimpleLogicEnabled;
    }

    public void setAddAccountSimpleLogicEnabled(boolean addAccountSimpleLogicEnabled) {
        this.addAccountSimpleLogicEnabled = addAccountSimpleLogicEnabled;
    }

    public int getAirportCacheMiles() {
        return airportCacheMiles;
    }

    public void setAirportCacheMiles(int airportCacheMiles) {
        this.airportCacheMiles = airportCacheMiles;
    }

    public boolean isAllowSkipBuildingNumberDialog() {
        return allowSkipBuildingNumberDialog;
    }

    public void setAllowSkipBuildingNumberDialog(boolean allowSkipBuildingNumberDialog) {
        this.allowSkipBuildingNumberDialog = allowSkipBuildingNumberDialog;
    }

    public List<EventType> getAnalyticsEventTypeEnumList() {
        return analyticsEventTypeEnumList;
    }

    public void setAnalyticsEventTypeEnumList(List<EventType> analyticsEventTypeEnumList) {
        this.analyticsEventTypeEnumList = analyticsEventTypeEnumList;
    }

    public boolean isAppBuildDisabled() {
        return appBuildDisabled;
    }

    public void setAppBuildDisabled(boolean appBuildDisabled) {
        this.appBuildDisabled = appBuildDisabled;
    }

    public boolean isAskCvvOnJobSave() {
        return askCvvOnJobSave;
    }

    public void setAskCvvOnJobSave(boolean askCvvOnJobSave) {
        this.askCvvOnJobSave = askCvvOnJobSave;
    }

    public boolean isAskDescriptionForAddressAlways() {
        return askDescriptionForAddressAlways;
    }

    public void setAskDescriptionForAddressAlways(boolean askDescriptionForAddressAlways) {
        this.askDescriptionForAddressAlways = askDescriptionForAddressAlways;
    }

    public boolean isAskDescriptionForNotPreciseAddress() {
        return askDescriptionForNotPreciseAddress;
    }

    public void setAskDescriptionForNotPreciseAddress(boolean askDescriptionForNotPreciseAddress) {
        this.askDescriptionForNotPreciseAddress = askDescriptionForNotPreciseAddress;
    }

    public boolean isAskForCancelCurrentRideEntry() {
        return askForCancelCurrentRideEntry;
    }

    public void setAskForCancelCurrentRideEntry(boolean askForCancelCurrentRideEntry) {
        this.askForCancelCurrentRideEntry = askForCancelCurrentRideEntry;
    }

    public boolean isAskPassangersAndLuggageOnNewReservation() {
        return askPassangersAndLuggageOnNewReservation;
    }

    public void setAskPassangersAndLuggageOnNewReservation(boolean askPassangersAndLuggageOnNewReservation) {
        this.askPassangersAndLuggageOnNewReservation = askPassangersAndLuggageOnNewReservation;
    }

    public boolean isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly() {
        return askPassangersAndLuggageOnNewReservationOnApAndOtOnly;
    }

    public void setAskPassangersAndLuggageOnNewReservationOnApAndOtOnly(boolean askPassangersAndLuggageOnNewReservationOnApAndOtOnly) {
        this.askPassangersAndLuggageOnNewReservationOnApAndOtOnly = askPassangersAndLuggageOnNewReservationOnApAndOtOnly;
    }

    public String getAutocompleteCountryCodes() {
        return autocompleteCountryCodes;
    }

    public void setAutocompleteCountryCodes(String autocompleteCountryCodes) {
        this.autocompleteCountryCodes = autocompleteCountryCodes;
    }

    public boolean isBTHEnabled() {
        return BTHEnabled;
    }

    public void setBTHEnabled(boolean BTHEnabled) {
        this.BTHEnabled = BTHEnabled;
    }

    public boolean isCallDriverFromToolbar() {
        return callDriverFromToolbar;
    }

    public void setCallDriverFromToolbar(boolean callDriverFromToolbar) {
        this.callDriverFromToolbar = callDriverFromToolbar;
    }

    public boolean isCheckForExistingJobsBeforeSave() {
        return checkForExistingJobsBeforeSave;
    }

    public void setCheckForExistingJobsBeforeSave(boolean checkForExistingJobsBeforeSave) {
        this.checkForExistingJobsBeforeSave = checkForExistingJobsBeforeSave;
    }

    public boolean isCheckLocationPolygonsOnAutocomplete() {
        return checkLocationPolygonsOnAutocomplete;
    }

    public void setCheckLocationPolygonsOnAutocomplete(boolean checkLocationPolygonsOnAutocomplete) {
        this.checkLocationPolygonsOnAutocomplete = checkLocationPolygonsOnAutocomplete;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it also change what this object
     * holds.
     */
    public Map<String, Ws_CompParameters> getCompParameters() {
        return compParameters;
    }

    public void setCompParameters(Map<String, Ws_CompParameters> compParameters) {
        this.compParameters = compParameters;
    }

    public boolean isConfirmeNonPreciseAddressOnScreen() {
        return confirmeNonPreciseAddressOnScreen;
    }

    public void setConfirmeNonPreciseAddressOnScreen(boolean confirmeNonPreciseAddressOnScreen) {
        this.confirmeNonPreciseAddressOnScreen = confirmeNonPreciseAddressOnScreen;
    }

    public boolean isConnectedToAleph() {
        return connectedToAleph;
    }

    public void setConnectedToAleph(boolean connectedToAleph) {
        this.connectedToAleph = connectedToAleph;
    }

    public boolean isCorpAccountsEnabled() {
        return corpAccountsEnabled;
    }

    public void setCorpAccountsEnabled(boolean corpAccountsEnabled) {
        this.corpAccountsEnabled = corpAccountsEnabled;
    }

    public boolean isCorporateAccountProfileLogic() {
        return corporateAccountProfileLogic;
    }

    public void setCorporateAccountProfileLogic(boolean corporateAccountProfileLogic) {
        this.corporateAccountProfileLogic = corporateAccountProfileLogic;
    }

    public boolean isCustCanSendMsgsToDriver() {
        return custCanSendMsgsToDriver;
    }

    public void setCustCanSendMsgsToDriver(boolean custCanSendMsgsToDriver) {
        this.custCanSendMsgsToDriver = custCanSendMsgsToDriver;
    }

    public boolean isCustMobAppDORequiredForCCFormOfPayment() {
        return custMobAppDORequiredForCCFormOfPayment;
    }

    public void setCustMobAppDORequiredForCCFormOfPayment(boolean custMobAppDORequiredForCCFormOfPayment) {
        this.custMobAppDORequiredForCCFormOfPayment = custMobAppDORequiredForCCFormOfPayment;
    }

    /**
     * Returned as given; nothing here checks it against mobileApplicationGratuityValues or the
     * disable-change flag.
     */
    public int getCustMobAppDefaultGratuity() {
        return custMobAppDefaultGratuity;
    }

    public void setCustMobAppDefaultGratuity(int custMobAppDefaultGratuity) {
        this.custMobAppDefaultGratuity = custMobAppDefaultGratuity;
    }

    public boolean isCustMobAppDisableChangeOfGratuityAndUseDefaultValue() {
        return custMobAppDisableChangeOfGratuityAndUseDefaultValue;
    }

    public void setCustMobAppDisableChangeOfGratuityAndUseDefaultValue(boolean custMobAppDisableChangeOfGratuityAndUseDefaultValue) {
        this.custMobAppDisableChangeOfGratuityAndUseDefaultValue = custMobAppDisableChangeOfGratuityAndUseDefaultValue;
    }

    public boolean isDelux() {
        return delux;
    }

    public void setDelux(boolean delux) {
        this.delux = delux;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDial7() {
        return dial7;
    }

    public void setDial7(boolean dial7) {
        this.dial7 = dial7;
    }

    public boolean isDisableCallDispatcherFromToolBar() {
        return disableCallDispatcherFromToolBar;
    }

    public void setDisableCallDispatcherFromToolBar(boolean disableCallDispatcherFromToolBar) {
        this.disableCallDispatcherFromToolBar = disableCallDispatcherFromToolBar;
    }

    public boolean isDisableJobModificationWhenDriverIsOnTheJob() {
        return disableJobModificationWhenDriverIsOnTheJob;
    }

    public void setDisableJobModificationWhenDriverIsOnTheJob(boolean disableJobModificationWhenDriverIsOnTheJob) {
        this.disableJobModificationWhenDriverIsOnTheJob = disableJobModificationWhenDriverIsOnTheJob;
    }

    public boolean isDisablePersonalCreditCard() {
        return disablePersonalCreditCard;
    }

    public void setDisablePersonalCreditCard(boolean disablePersonalCreditCard) {
        this.disablePersonalCreditCard = disablePersonalCreditCard;
    }

    public double getDispCompMinFare() {
        return dispCompMinFare;
    }

    public void setDispCompMinFare(double dispCompMinFare) {
        this.dispCompMinFare = dispCompMinFare;
    }

    public String getDispatchPhoneNumber() {
        return dispatchPhoneNumber;
    }

    public void setDispatchPhoneNumber(String dispatchPhoneNumber) {
        this.dispatchPhoneNumber = dispatchPhoneNumber;
    }

    public boolean isECL() {
        return ECL;
    }

    public void setECL(boolean ECL) {
        this.ECL = ECL;
    }

    public boolean isETG() {
        return ETG;
    }

    public void setETG(boolean ETG) {
        this.ETG = ETG;
    }

    public boolean isEmailReq() {
        return emailReq;
    }

    public void setEmailReq(boolean emailReq) {
        this.emailReq = emailReq;
    }

    public boolean isEnableCCFOP() {
        return enableCCFOP;
    }

    public void setEnableCCFOP(boolean enableCCFOP) {
        this.enableCCFOP = enableCCFOP;
    }

    public boolean isEnableCashFOP() {
        return enableCashFOP;
    }

    public void setEnableCashFOP(boolean enableCashFOP) {
        this.enableCashFOP = enableCashFOP;
    }

    public boolean isEnableMultipleProfiles() {
        return enableMultipleProfiles;
    }

    public void setEnableMultipleProfiles(boolean enableMultipleProfiles) {
        this.enableMultipleProfiles = enableMultipleProfiles;
    }

    public boolean isEnablePhoneNumLogin() {
        return enablePhoneNumLogin;
    }

    public void setEnablePhoneNumLogin(boolean enablePhoneNumLogin) {
        this.enablePhoneNumLogin = enablePhoneNumLogin;
    }

    public boolean isEnableRoundTrips() {
        return enableRoundTrips;
    }

    public void setEnableRoundTrips(boolean enableRoundTrips) {
        this.enableRoundTrips = enableRoundTrips;
    }

    public boolean isEnableSMSReceiver() {
        return enableSMSReceiver;
    }

    public void setEnableSMSReceiver(boolean enableSMSReceiver) {
        this.enableSMSReceiver = enableSMSReceiver;
    }

    /**
     * A double read as 0.0 when unset; this class applies it to no price itself.
     */
    public double getExtraPercentagesOnCarPrice() {
        return extraPercentagesOnCarPrice;
    }

    public void setExtraPercentagesOnCarPrice(double extraPercentagesOnCarPrice) {
        this.extraPercentagesOnCarPrice = extraPercentagesOnCarPrice;
    }

    public boolean isForceCustomerToEnterBuildingNumber() {
        return forceCustomerToEnterBuildingNumber;
    }

    public void setForceCustomerToEnterBuildingNumber(boolean forceCustomerToEnterBuildingNumber) {
        this.forceCustomerToEnterBuildingNumber = forceCustomerToEnterBuildingNumber;
    }

    public boolean isForceFlightValidation() {
        return forceFlightValidation;
    }

    public void setForceFlightValidation(boolean forceFlightValidation) {
        this.forceFlightValidation = forceFlightValidation;
    }

    public boolean isForcePassengerAndLuggageSelection() {
        return forcePassengerAndLuggageSelection;
    }

    public void setForcePassengerAndLuggageSelection(boolean forcePassengerAndLuggageSelection) {
        this.forcePassengerAndLuggageSelection = forcePassengerAndLuggageSelection;
    }

    public List<GeocodeApiPrefs> getGeocodeOrder() {
        return geocodeOrder;
    }

    public void setGeocodeOrder(List<GeocodeApiPrefs> geocodeOrder) {
        this.geocodeOrder = geocodeOrder;
    }

    public String getGoogleApiKeyBrowser() {
        return googleApiKeyBrowser;
    }

    public void setGoogleApiKeyBrowser(String googleApiKeyBrowser) {
        this.googleApiKeyBrowser = googleApiKeyBrowser;
    }

    public String getGoogleKey() {
        return googleKey;
    }

    public void setGoogleKey(String googleKey) {
        this.googleKey = googleKey;
    }

    public String getGooglePlacesKey() {
        return googlePlacesKey;
    }

    public void setGooglePlacesKey(String googlePlacesKey) {
        this.googlePlacesKey = googlePlacesKey;
    }

    public boolean isHideCarIdFromDriverPanel() {
        return hideCarIdFromDriverPanel;
    }

    public void setHideCarIdFromDriverPanel(boolean hideCarIdFromDriverPanel) {
        this.hideCarIdFromDriverPanel = hideCarIdFromDriverPanel;
    }

    public boolean isHideCarMakeFromDriverPanel() {
        return hideCarMakeFromDriverPanel;
    }

    public void setHideCarMakeFromDriverPanel(boolean hideCarMakeFromDriverPanel) {
        this.hideCarMakeFromDriverPanel = hideCarMakeFromDriverPanel;
    }

    public boolean isHideDriverPictureFromDriverPanel() {
        return hideDriverPictureFromDriverPanel;
    }

    public void setHideDriverPictureFromDriverPanel(boolean hideDriverPictureFromDriverPanel) {
        this.hideDriverPictureFromDriverPanel = hideDriverPictureFromDriverPanel;
    }

    public boolean isHideFeedbackFromMenu() {
        return hideFeedbackFromMenu;
    }

    public void setHideFeedbackFromMenu(boolean hideFeedbackFromMenu) {
        this.hideFeedbackFromMenu = hideFeedbackFromMenu;
    }

    public boolean isHideFeedbackFromSummary() {
        return hideFeedbackFromSummary;
    }

    public void setHideFeedbackFromSummary(boolean hideFeedbackFromSummary) {
        this.hideFeedbackFromSummary = hideFeedbackFromSummary;
    }

    public boolean isHidePickUpETA() {
        return hidePickUpETA;
    }

    public void setHidePickUpETA(boolean hidePickUpETA) {
        this.hidePickUpETA = hidePickUpETA;
    }

    public boolean isHidePriceFromReservationScreen() {
        return hidePriceFromReservationScreen;
    }

    public void setHidePriceFromReservationScreen(boolean hidePriceFromReservationScreen) {
        this.hidePriceFromReservationScreen = hidePriceFromReservationScreen;
    }

    public boolean isHideRatingViewFromDriverPanel() {
        return hideRatingViewFromDriverPanel;
    }

    public void setHideRatingViewFromDriverPanel(boolean hideRatingViewFromDriverPanel) {
        this.hideRatingViewFromDriverPanel = hideRatingViewFromDriverPanel;
    }

    public String getJlimoApiUrl() {
        return jlimoApiUrl;
    }

    public void setJlimoApiUrl(String jlimoApiUrl) {
        this.jlimoApiUrl = jlimoApiUrl;
    }

    public boolean isLegend() {
        return legend;
    }

    public void setLegend(boolean legend) {
        this.legend = legend;
    }

    public int getMajorAndroidAppVersion() {
        return majorAndroidAppVersion;
    }

    public void setMajorAndroidAppVersion(int majorAndroidAppVersion) {
        this.majorAndroidAppVersion = majorAndroidAppVersion;
    }

    public boolean isMatchAddressInJlimo() {
        return matchAddressInJlimo;
    }

    public void setMatchAddressInJlimo(boolean matchAddressInJlimo) {
        this.matchAddressInJlimo = matchAddressInJlimo;
    }

    public int getMaxCarsOnMap() {
        return maxCarsOnMap;
    }

    public void setMaxCarsOnMap(int maxCarsOnMap) {
        this.maxCarsOnMap = maxCarsOnMap;
    }

    public int getMaxHoursOnBTH() {
        return maxHoursOnBTH;
    }

    public void setMaxHoursOnBTH(int maxHoursOnBTH) {
        this.maxHoursOnBTH = maxHoursOnBTH;
    }

    public int getMaxStops() {
        return maxStops;
    }

    public void setMaxStops(int maxStops) {
        this.maxStops = maxStops;
    }

    public boolean isMeetAndGreetEnabled() {
        return meetAndGreetEnabled;
    }

    public void setMeetAndGreetEnabled(boolean meetAndGreetEnabled) {
        this.meetAndGreetEnabled = meetAndGreetEnabled;
    }

    /**
     * Returns the float as stored, with the same approximate representation noted for the field.
     */
    public float getMinorAndroidAppVersion() {
        return minorAndroidAppVersion;
    }

    public void setMinorAndroidAppVersion(float minorAndroidAppVersion) {
        this.minorAndroidAppVersion = minorAndroidAppVersion;
    }

    public boolean isMirageApp() {
        return mirageApp;
    }

    public void setMirageApp(boolean mirageApp) {
        this.mirageApp = mirageApp;
    }

    public List<Ws_MobAddrAutocompleteItem> getMobAddrAutocompleteList() {
        return mobAddrAutocompleteList;
    }

    public void setMobAddrAutocompleteList(List<Ws_MobAddrAutocompleteItem> mobAddrAutocompleteList) {
        this.mobAddrAutocompleteList = mobAddrAutocompleteList;
    }

    public List<String> getMobileAppUpdateButtonTitleList() {
        return mobileAppUpdateButtonTitleList;
    }

    public void setMobileAppUpdateButtonTitleList(List<String> mobileAppUpdateButtonTitleList) {
        this.mobileAppUpdateButtonTitleList = mobileAppUpdateButtonTitleList;
    }

    public String getMobileAppUpdateMsg() {
        return mobileAppUpdateMsg;
    }

    public void setMobileAppUpdateMsg(String mobileAppUpdateMsg) {
        this.mobileAppUpdateMsg = mobileAppUpdateMsg;
    }

    public String getMobileAppUpdateTitle() {
        return mobileAppUpdateTitle;
    }

    public void setMobileAppUpdateTitle(String mobileAppUpdateTitle) {
        this.mobileAppUpdateTitle = mobileAppUpdateTitle;
    }

    public List<String> getMobileAppUpdateURLList() {
        return mobileAppUpdateURLList;
    }

    public void setMobileAppUpdateURLList(List<String> mobileAppUpdateURLList) {
        this.mobileAppUpdateURLList = mobileAppUpdateURLList;
    }

    public String getMobileAppleClientIdForAndroid() {
        return mobileAppleClientIdForAndroid;
    }

    public void setMobileAppleClientIdForAndroid(String mobileAppleClientIdForAndroid) {
        this.mobileAppleClientIdForAndroid = mobileAppleClientIdForAndroid;
    }

    public String getMobileAppleRedirectUriForAndroid() {
        return mobileAppleRedirectUriForAndroid;
    }

    public void setMobileAppleRedirectUriForAndroid(String mobileAppleRedirectUriForAndroid) {
        this.mobileAppleRedirectUriForAndroid = mobileAppleRedirectUriForAndroid;
    }

    public String getMobileApplicationGratuityValues() {
        return mobileApplicationGratuityValues;
    }

    public void setMobileApplicationGratuityValues(String mobileApplicationGratuityValues) {
        this.mobileApplicationGratuityValues = mobileApplicationGratuityValues;
    }

    public long getMobileAutocompleteDelay() {
        return mobileAutocompleteDelay;
    }

    public void setMobileAutocompleteDelay(long mobileAutocompleteDelay) {
        this.mobileAutocompleteDelay = mobileAutocompleteDelay;
    }

    public int getMobileAutocompleteSearchRadius() {
        return mobileAutocompleteSearchRadius;
    }

    public void setMobileAutocompleteSearchRadius(int mobileAutocompleteSearchRadius) {
        this.mobileAutocompleteSearchRadius = mobileAutocompleteSearchRadius;
    }

    public String getMobileCashPopupMsg() {
        return mobileCashPopupMsg;
    }

    public void setMobileCashPopupMsg(String mobileCashPopupMsg) {
        this.mobileCashPopupMsg = mobileCashPopupMsg;
    }

    public String getMobileCovid19InfoUrl() {
        return mobileCovid19InfoUrl;
    }

    public void setMobileCovid19InfoUrl(String mobileCovid19InfoUrl) {
        this.mobileCovid19InfoUrl = mobileCovid19InfoUrl;
    }

    public boolean isMobileHideDriverName() {
        return mobileHideDriverName;
    }

    public void setMobileHideDriverName(boolean mobileHideDriverName) {
        this.mobileHideDriverName = mobileHideDriverName;
    }

    public boolean isMobileReturnToLandingScreenAfterJobCreated() {
        return mobileReturnToLandingScreenAfterJobCreated;
    }

    public void setMobileReturnToLandingScreenAfterJobCreated(boolean mobileReturnToLandingScreenAfterJobCreated) {
        this.mobileReturnToLandingScreenAfterJobCreated = mobileReturnToLandingScreenAfterJobCreated;
    }

    public boolean isMobileShowCarPlate() {
        return mobileShowCarPlate;
    }

    public void setMobileShowCarPlate(boolean mobileShowCarPlate) {
        this.mobileShowCarPlate = mobileShowCarPlate;
    }

    public boolean isMobileShowCoordinatesOnUnnamedRoad() {
        return mobileShowCoordinatesOnUnnamedRoad;
    }

    public void setMobileShowCoordinatesOnUnnamedRoad(boolean mobileShowCoordinatesOnUnnamedRoad) {
        this.mobileShowCoordinatesOnUnnamedRoad = mobileShowCoordinatesOnUnnamedRoad;
    }

    public boolean isMobileShowMapFirstForDropOff() {
        return mobileShowMapFirstForDropOff;
    }

    public void setMobileShowMapFirstForDropOff(boolean mobileShowMapFirstForDropOff) {
        this.mobileShowMapFirstForDropOff = mobileShowMapFirstForDropOff;
    }

    public boolean isMobileShowPhoneNumberForAlterJob() {
        return mobileShowPhoneNumberForAlterJob;
    }

    public void setMobileShowPhoneNumberForAlterJob(boolean mobileShowPhoneNumberForAlterJob) {
        this.mobileShowPhoneNumberForAlterJob = mobileShowPhoneNumberForAlterJob;
    }

    public boolean isMobileShowPreferredDriver() {
        return mobileShowPreferredDriver;
    }

    public void setMobileShowPreferredDriver(boolean mobileShowPreferredDriver) {
        this.mobileShowPreferredDriver = mobileShowPreferredDriver;
    }

    public boolean isMobileShowPushPopup() {
        return mobileShowPushPopup;
    }

    public void setMobileShowPushPopup(boolean mobileShowPushPopup) {
        this.mobileShowPushPopup = mobileShowPushPopup;
    }

    public boolean isMobileShowTipQuestion() {
        return mobileShowTipQuestion;
    }

    public void setMobileShowTipQuestion(boolean mobileShowTipQuestion) {
        this.mobileShowTipQuestion = mobileShowTipQuestion;
    }

    public boolean isMobileUseLsGeoAPI() {
        return mobileUseLsGeoAPI;
    }

    public void setMobileUseLsGeoAPI(boolean mobileUseLsGeoAPI) {
        this.mobileUseLsGeoAPI = mobileUseLsGeoAPI;
    }

    public double getMobileZoomLevel() {
        return mobileZoomLevel;
    }

    public void setMobileZoomLevel(double mobileZoomLevel) {
        this.mobileZoomLevel = mobileZoomLevel;
    }

    public boolean isNotShowCCAndCAWhenAccountAdded() {
        return notShowCCAndCAWhenAccountAdded;
    }

    public void setNotShowCCAndCAWhenAccountAdded(boolean notShowCCAndCAWhenAccountAdded) {
        this.notShowCCAndCAWhenAccountAdded = notShowCCAndCAWhenAccountAdded;
    }

    public boolean isOpenCCFragmentOnSignInSignUp() {
        return openCCFragmentOnSignInSignUp;
    }

    public void setOpenCCFragmentOnSignInSignUp(boolean openCCFragmentOnSignInSignUp) {
        this.openCCFragmentOnSignInSignUp = openCCFragmentOnSignInSignUp;
    }

    public boolean isOverrideCarMarkerIcon() {
        return overrideCarMarkerIcon;
    }

    public void setOverrideCarMarkerIcon(boolean overrideCarMarkerIcon) {
        this.overrideCarMarkerIcon = overrideCarMarkerIcon;
    }

    public boolean isOverrideCoordinatesByGeocoder() {
        return overrideCoordinatesByGeocoder;
    }

    public void setOverrideCoordinatesByGeocoder(boolean overrideCoordinatesByGeocoder) {
        this.overrideCoordinatesByGeocoder = overrideCoordinatesByGeocoder;
    }

    public List<PlacesApiPrefs> getPlacesOrder() {
        return placesOrder;
    }

    public void setPlacesOrder(List<PlacesApiPrefs> placesOrder) {
        this.placesOrder = placesOrder;
    }

    public boolean isPrecisePUBuildingNumberOnly() {
        return precisePUBuildingNumberOnly;
    }

    public void setPrecisePUBuildingNumberOnly(boolean precisePUBuildingNumberOnly) {
        this.precisePUBuildingNumberOnly = precisePUBuildingNumberOnly;
    }

    public long getRecentCacheDelayMs() {
        return recentCacheDelayMs;
    }

    public void setRecentCacheDelayMs(long recentCacheDelayMs) {
        this.recentCacheDelayMs = recentCacheDelayMs;
    }

    public String getRegionalGoogleCountryCode() {
        return regionalGoogleCountryCode;
    }

    public void setRegionalGoogleCountryCode(String regionalGoogleCountryCode) {
        this.regionalGoogleCountryCode = regionalGoogleCountryCode;
    }

    public boolean isRequireDestination() {
        return requireDestination;
    }

    public void setRequireDestination(boolean requireDestination) {
        this.requireDestination = requireDestination;
    }

    public boolean isRequireDestinationOnFutureJob() {
        return requireDestinationOnFutureJob;
    }

    public void setRequireDestinationOnFutureJob(boolean requireDestinationOnFutureJob) {
        this.requireDestinationOnFutureJob = requireDestinationOnFutureJob;
    }

    public boolean isRequireProfileForWork() {
        return requireProfileForWork;
    }

    public void setRequireProfileForWork(boolean requireProfileForWork) {
        this.requireProfileForWork = requireProfileForWork;
    }

    public String getSellarelGeoApiKey() {
        return sellarelGeoApiKey;
    }

    public void setSellarelGeoApiKey(String sellarelGeoApiKey) {
        this.sellarelGeoApiKey = sellarelGeoApiKey;
    }

    public boolean isShowAddPromoCode() {
        return showAddPromoCode;
    }

    public void setShowAddPromoCode(boolean showAddPromoCode) {
        this.showAddPromoCode = showAddPromoCode;
    }

    public boolean isShowAirportPickupOutsideTrack() {
        return showAirportPickupOutsideTrack;
    }

    public void setShowAirportPickupOutsideTrack(boolean showAirportPickupOutsideTrack) {
        this.showAirportPickupOutsideTrack = showAirportPickupOutsideTrack;
    }

    public boolean isShowArriveAndGotLuggageForOutsidePu() {
        return showArriveAndGotLuggageForOutsidePu;
    }

    public void setShowArriveAndGotLuggageForOutsidePu(boolean showArriveAndGotLuggageForOutsidePu) {
        this.showArriveAndGotLuggageForOutsidePu = showArriveAndGotLuggageForOutsidePu;
    }

    public boolean isShowArrivedGotLuggage() {
        return showArrivedGotLuggage;
    }

    public void setShowArrivedGotLuggage(boolean showArrivedGotLuggage) {
        this.showArrivedGotLuggage = showArrivedGotLuggage;
    }

    public boolean isShowCallBaseIconOnMainScreen() {
        return showCallBaseIconOnMainScreen;
    }

    public void setShowCallBaseIconOnMainScreen(boolean showCallBaseIconOnMainScreen) {
        this.showCallBaseIconOnMainScreen = showCallBaseIconOnMainScreen;
    }

    public boolean isShowCancelCarAssigned() {
        return showCancelCarAssigned;
    }

    public void setShowCancelCarAssigned(boolean showCancelCarAssigned) {
        this.showCancelCarAssigned = showCancelCarAssigned;
    }

    public boolean isShowCancelCarOnLocation() {
        return showCancelCarOnLocation;
    }

    public void setShowCancelCarOnLocation(boolean showCancelCarOnLocation) {
        this.showCancelCarOnLocation = showCancelCarOnLocation;
    }

    public boolean isShowCancelCurrentJob() {
        return showCancelCurrentJob;
    }

    public void setShowCancelCurrentJob(boolean showCancelCurrentJob) {
        this.showCancelCurrentJob = showCancelCurrentJob;
    }

    public boolean isShowCarColorOnDriverPanel() {
        return showCarColorOnDriverPanel;
    }

    public void setShowCarColorOnDriverPanel(boolean showCarColorOnDriverPanel) {
        this.showCarColorOnDriverPanel = showCarColorOnDriverPanel;
    }

    public boolean isShowCouponCodeOnPaymentView() {
        return showCouponCodeOnPaymentView;
    }

    public void setShowCouponCodeOnPaymentView(boolean showCouponCodeOnPaymentView) {
        this.showCouponCodeOnPaymentView = showCouponCodeOnPaymentView;
    }

    public boolean isShowCouponView() {
        return showCouponView;
    }

    public void setShowCouponView(boolean showCouponView) {
        this.showCouponView = showCouponView;
    }

    public int getShowCustArrivedBeforeMinutes() {
        return showCustArrivedBeforeMinutes;
    }

    public void setShowCustArrivedBeforeMinutes(int showCustArrivedBeforeMinutes) {
        this.showCustArrivedBeforeMinutes = showCustArrivedBeforeMinutes;
    }

    public boolean isShowMapDirectionsOnTripEnabled() {
        return showMapDirectionsOnTripEnabled;
    }

    public void setShowMapDirectionsOnTripEnabled(boolean showMapDirectionsOnTripEnabled) {
        this.showMapDirectionsOnTripEnabled = showMapDirectionsOnTripEnabled;
    }

    public boolean isShowMiscChargesInCarClassList() {
        return showMiscChargesInCarClassList;
    }

    public void setShowMiscChargesInCarClassList(boolean showMiscChargesInCarClassList) {
        this.showMiscChargesInCarClassList = showMiscChargesInCarClassList;
    }

    public boolean isShowMobileAffiliateUsage() {
        return showMobileAffiliateUsage;
    }

    public void setShowMobileAffiliateUsage(boolean showMobileAffiliateUsage) {
        this.showMobileAffiliateUsage = showMobileAffiliateUsage;
    }

    public boolean isShowMobileAppRateDialog() {
        return showMobileAppRateDialog;
    }

    public void setShowMobileAppRateDialog(boolean showMobileAppRateDialog) {
        this.showMobileAppRateDialog = showMobileAppRateDialog;
    }

    public boolean isShowMoreLessOnSlidingPanel() {
        return showMoreLessOnSlidingPanel;
    }

    public void setShowMoreLessOnSlidingPanel(boolean showMoreLessOnSlidingPanel) {
        this.showMoreLessOnSlidingPanel = showMoreLessOnSlidingPanel;
    }

    public boolean isShowMsgAfterReservationWasCancelledFromServer() {
        return showMsgAfterReservationWasCancelledFromServer;
    }

    public void setShowMsgAfterReservationWasCancelledFromServer(boolean showMsgAfterReservationWasCancelledFromServer) {
        this.showMsgAfterReservationWasCancelledFromServer = showMsgAfterReservationWasCancelledFromServer;
    }

    public boolean isShowOnlyCarIdOnDriverPanel() {
        return showOnlyCarIdOnDriverPanel;
    }

    public void setShowOnlyCarIdOnDriverPanel(boolean showOnlyCarIdOnDriverPanel) {
        this.showOnlyCarIdOnDriverPanel = showOnlyCarIdOnDriverPanel;
    }

    public boolean isShowPickUpAirportRemarks() {
        return showPickUpAirportRemarks;
    }

    public void setShowPickUpAirportRemarks(boolean showPickUpAirportRemarks) {
        this.showPickUpAirportRemarks = showPickUpAirportRemarks;
    }

    public boolean isShowPricingPolicy() {
        return showPricingPolicy;
    }

    public void setShowPricingPolicy(boolean showPricingPolicy) {
        this.showPricingPolicy = showPricingPolicy;
    }

    public boolean isShowSubTotalOnUnfinishedJob() {
        return showSubTotalOnUnfinishedJob;
    }

    public void setShowSubTotalOnUnfinishedJob(boolean showSubTotalOnUnfinishedJob) {
        this.showSubTotalOnUnfinishedJob = showSubTotalOnUnfinishedJob;
    }

    public boolean isShowTermsAndConditions() {
        return showTermsAndConditions;
    }

    public void setShowTermsAndConditions(boolean showTermsAndConditions) {
        this.showTermsAndConditions = showTermsAndConditions;
    }

    public boolean isShowTermsAndConditionsInMobileAppMenu() {
        return showTermsAndConditionsInMobileAppMenu;
    }

    public void setShowTermsAndConditionsInMobileAppMenu(boolean showTermsAndConditionsInMobileAppMenu) {
        this.showTermsAndConditionsInMobileAppMenu = showTermsAndConditionsInMobileAppMenu;
    }

    public boolean isSkipBuildingNumber() {
        return skipBuildingNumber;
    }

    public void setSkipBuildingNumber(boolean skipBuildingNumber) {
        this.skipBuildingNumber = skipBuildingNumber;
    }

    public String getStringToSortGeocoderResultsForJLimoDBAutocomplete() {
        return stringToSortGeocoderResultsForJLimoDBAutocomplete;
    }

    public void setStringToSortGeocoderResultsForJLimoDBAutocomplete(String stringToSortGeocoderResultsForJLimoDBAutocomplete) {
        this.stringToSortGeocoderResultsForJLimoDBAutocomplete = stringToSortGeocoderResultsForJLimoDBAutocomplete;
    }

    public String getSystemCompany() {
        return systemCompany;
    }

    public void setSystemCompany(String systemCompany) {
        this.systemCompany = systemCompany;
    }

    public boolean isUseAlephLogin() {
        return useAlephLogin;
    }

    public void setUseAlephLogin(boolean useAlephLogin) {
        this.useAlephLogin = useAlephLogin;
    }

    public boolean isUseEmailAsLogin() {
        return useEmailAsLogin;
    }

    public void setUseEmailAsLogin(boolean useEmailAsLogin) {
        this.useEmailAsLogin = useEmailAsLogin;
    }

    public boolean isUseJLimoDBAddressesForAutocompleteFirst() {
        return useJLimoDBAddressesForAutocompleteFirst;
    }

    public void setUseJLimoDBAddressesForAutocompleteFirst(boolean useJLimoDBAddressesForAutocompleteFirst) {
        this.useJLimoDBAddressesForAutocompleteFirst = useJLimoDBAddressesForAutocompleteFirst;
    }

    public boolean isUseMiscJobOptions() {
        return useMiscJobOptions;
    }

    public void setUseMiscJobOptions(boolean useMiscJobOptions) {
        this.useMiscJobOptions = useMiscJobOptions;
    }

    public boolean isUseOSRMAsDirectionServer() {
        return useOSRMAsDirectionServer;
    }

    public void setUseOSRMAsDirectionServer(boolean useOSRMAsDirectionServer) {
        this.useOSRMAsDirectionServer = useOSRMAsDirectionServer;
    }

    public boolean isUseSellarelForDistanceMatrix() {
        return useSellarelForDistanceMatrix;
    }

    public void setUseSellarelForDistanceMatrix(boolean useSellarelForDistanceMatrix) {
        this.useSellarelForDistanceMatrix = useSellarelForDistanceMatrix;
    }

    public boolean isUseServiceLevels() {
        return useServiceLevels;
    }

    public void setUseServiceLevels(boolean useServiceLevels) {
        this.useServiceLevels = useServiceLevels;
    }

    /**
     * Setter keeps the usual set prefix even though the matching reader does not use get or is.
     */
    public void setMobileNoBackDialog(boolean mobileNoBackDialog) {
        this.mobileNoBackDialog = mobileNoBackDialog;
    }

    /**
     * The only reader of this field, named after it with no prefix.
     */
    public boolean mobileNoBackDialog() {
        return mobileNoBackDialog;
    }

    /**
     * A per-company parameter pair kept in the compParameters map; a plain holder that does not
     * extend Ws_Base and so carries no error fields.
     */
    public static class Ws_CompParameters {

        /**
         * Stored separately from the outer object's dispatchPhoneNumber; a null here is not filled
         * from that value.
         */
        private String dispatchPhoneNumber;
        /**
         * Starts false, as do all booleans here, so an entry built without the setter reports
         * false.
         */
        private boolean askToCreatePasswordOnSingIn;

        public String getDispatchPhoneNumber() {
            return dispatchPhoneNumber;
        }

        public void setDispatchPhoneNumber(String dispatchPhoneNumber) {
            this.dispatchPhoneNumber = dispatchPhoneNumber;
        }

        public boolean isAskToCreatePasswordOnSingIn() {
            return askToCreatePasswordOnSingIn;
        }

        public void setAskToCreatePasswordOnSingIn(boolean askToCreatePasswordOnSingIn) {
            this.askToCreatePasswordOnSingIn = askToCreatePasswordOnSingIn;
        }
    }
}
