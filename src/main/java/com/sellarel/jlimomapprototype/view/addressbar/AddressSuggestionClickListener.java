/*
 * Turns a tap on an address autocomplete suggestion into a resolved Ws_Address that is applied to
 * the address bar view. onItemClick branches on the tapped item's filter type. Some items already
 * carry a usable address; others need a lookup by place id, airport code or free text, through an
 * Rx web call or a GeocoderTask whose result comes back through a callback object holding this
 * listener. Before the address is applied, init parameters may route it through a description
 * dialog, an on-screen confirmation of imprecise addresses, or a building-number prompt. All
 * shared state lives in the LSMobileAddressBarView, including the progress indicator that lookup
 * branches switch on before async work.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.view.View;
import android.widget.AdapterView;

import com.sellarel.jlimomapprototype.adapter.autocomplete.ItemFilter;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAdapterItemWrapper;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.dialog.ConfirmAddressDlg;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.address.PlaceUtils;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Item click listener for the suggestion list; the callbacks it creates receive it so they can
 * reach the same address bar view.
 */
class AddressSuggestionClickListener implements AdapterView.OnItemClickListener {
    /**
     * Source of the adapter, API services, listener, progress indicator and current item type that
     * every branch reads or drives.
     */
    final LSMobileAddressBarView addressBarView;

    AddressSuggestionClickListener(LSMobileAddressBarView addressBarView) {
        this.addressBarView = addressBarView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter item at the tapped position is fetched again inside each branch rather than
        // kept in a local.
        switch (addressBarView.searchAutoCompleteAdapter.getItem(position).getFilterType()) {
            case AEROWAY: {
                SearchAdapterItemWrapper wrapper = addressBarView.searchAutoCompleteAdapter.getItem(position);
                // Requests place details by OSM place id on the io scheduler and handles the reply
                // on the main thread; customer and device ids are passed as null here.
                addressBarView.lazyWsjsonApiService.get()
                        .getDetail(wrapper.getOsmPlaceId(), AppState.getInitParameters(addressBarView.getContext()).getSellarelGeoApiKey(), null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(requestedAddress -> {
                            Ws_Address address = PlaceUtils.addressToWsAddress(requestedAddress);
                            AppLocalDataSource localDataSource = new AppLocalRepository(addressBarView.getContext());
                            // The airport code from the converted address is looked up in the
                            // local repository; the last argument is true only when the field
                            // being edited is the pick-up address.
                            addressBarView.airportOnSuccess(localDataSource.getAirportInfo(address.getAirport()), address,
                                    addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
                        }, err -> Timber.e("error from wsjson Api get detail: " + err.getLocalizedMessage()));
                break;
            }
            case AIRPORT: {
                Ws_AirportInfo airportInfo = addressBarView.searchAutoCompleteAdapter.getItem(position).getAirportInfo();
                // A zero latitude or a zero longitude counts as unknown coordinates, so an airport
                // at (0.0, 12.5) is still geocoded.
                if (airportInfo != null && (airportInfo.getLatitude() == 0.0 || airportInfo.getLongitude() == 0.0)) {
                    // no coordinates known for the airport, resolve them by code
                    addressBarView.showExternalProgress(true);
                    // The airport code is the geocoder query when present; otherwise the airport
                    // object's string form is used. AirportGeocodeCallback receives the outcome.
                    new GeocoderTask(addressBarView.getContext(),
                            airportInfo.getCode() != null ? airportInfo.getCode() : airportInfo.toString(),
                            GeocoderTask.GeocoderType.BY_STR, new AirportGeocodeCallback(this, airportInfo))
                            .execute();
                    // Leaving here skips the direct-coordinates path below, which would otherwise
                    // run with the zero values.
                    break;
                }
                if (airportInfo != null) {
                    Logger.print(LSMobileAddressBarView.TAG, "Airport " + airportInfo.getCode() + " has coorinates, using them");
                    // Builds the address only from the airport record's own fields (code, area
                    // code, coordinates, zone, town), with no network call.
                    Ws_Address address = new Ws_Address();
                    address.setAirport(airportInfo.getCode());
                    address.setAreaCode(airportInfo.getAreaCode());
                    address.setLatLng(airportInfo.getLatitude(), airportInfo.getLongitude());
                    address.setZoneId(airportInfo.getZoneId());
                    address.setCity(airportInfo.getTown());
                    addressBarView.airportOnSuccess(airportInfo, address,
                            addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
                }
                break;
            }
            case JLIMO: {
                Ws_Address result = addressBarView.searchAutoCompleteAdapter.getItem(position).getRecentAddress();
                if (result != null) {
                    // When descriptions are always requested, the dialog path replaces the
                    // building-number check entirely.
                    if (AppState.getInitParameters(addressBarView.getContext()).isAskDescriptionForAddressAlways()) {
                        new ConfirmAddressDlg(addressBarView.getContext()).show(result.getBuilding(), result.getStreet(), result.getRemark(), result.getOrigAddress(), (buildingName, streetName, descrName) -> {
                            // Only non-empty dialog values overwrite the address, so a blank field
                            // keeps the stored building, street or remark.
                            if (!StringUtils.isNullOrEmpty(buildingName)) {
                                result.setBuilding(buildingName);
                            }
                            if (!StringUtils.isNullOrEmpty(streetName)) {
                                result.setStreet(streetName);
                            }
                            if (!StringUtils.isNullOrEmpty(descrName)) {
                                result.setRemark(descrName);
                            }
                            addressBarView.applyResult(result);
                        });
                        break;
                    }
                    if (AddressUtils.isCheckBuildingNumberRequire(addressBarView.getContext(), result, addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM)) {
                        // The second argument marks the building number as required unless the
                        // skip-building-number setting is on; ApplyCheckedAddressCallback applies
                        // the checked address afterwards.
                        addressBarView.mobileAddressBarListener.askBuildingNumber(result, !AppState.getInitParameters(addressBarView.getContext()).isSkipBuildingNumber(), new ApplyCheckedAddressCallback(this));
                        break;
                    }
                    addressBarView.applyResult(result);
                }
                break;
            }
            case STORED:
            case OSM: {
                // STORED and OSM items share this branch; the flag only controls whether the
                // suggestion's display string is copied onto the address.
                boolean isStoredPlace = addressBarView.searchAutoCompleteAdapter.getItem(position).getFilterType() == ItemFilter.FilterType.STORED;
                SearchAdapterItemWrapper wrapper = addressBarView.searchAutoCompleteAdapter.getItem(position);
                Ws_Address osmAddress = wrapper.getOsmAddress();
                // Progress is shown before either path is chosen; the recent-address path hides it
                // immediately because it needs no lookup.
                addressBarView.showExternalProgress(true);
                // A recent address with a place name wins over the OSM address.
                if (wrapper.getRecentAddress() != null && !StringUtils.isNullOrEmpty(wrapper.getRecentAddress().getNameOfPlace())) {
                    Ws_Address result = wrapper.getRecentAddress();
                    addressBarView.showExternalProgress(false);
                    // Evaluates as (result non-null and precise) or skip-building-number, because
                    // && binds tighter than ||.
                    if (result != null && result.isPrecise() || AppState.getInitParameters(addressBarView.getContext()).isSkipBuildingNumber()) {
                        if (wrapper != null && wrapper.getDisplayString() != null && isStoredPlace) {
                            result.setDisplayString(wrapper.getDisplayString());
                        }
                        addressBarView.applyResult(result);
                        break;
                    }
                    // An imprecise named place is still offered for a building number, but with
                    // the number not required.
                    addressBarView.mobileAddressBarListener.askBuildingNumber(result, false, new ApplyCheckedAddressCallback(this));
                    break;
                }
                if (osmAddress != null) {
                    if (!osmAddress.isPrecise() && addressBarView.getContext() != null && AppState.getInitParameters(addressBarView.getContext()).isConfirmeNonPreciseAddressOnScreen()) {
                        addressBarView.showExternalProgress(true);
                        // Passes at most the first five recent Google addresses: with 3 stored,
                        // subList(0, 3); with 0, an empty list. ConfirmAddressOnScreenCallback
                        // handles the answer.
                        addressBarView.getAllAddressesFromGoogleGeocoder(addressBarView.mostRecentGoogleAddresses.subList(0, Math.min(5, addressBarView.mostRecentGoogleAddresses.size())), new ConfirmAddressOnScreenCallback(this));
                        break;
                    }
                    if (AddressUtils.isCheckBuildingNumberRequire(addressBarView.getContext(), osmAddress, addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM)) {
                        addressBarView.mobileAddressBarListener.askBuildingNumber(osmAddress, !AppState.getInitParameters(addressBarView.getContext()).isSkipBuildingNumber(), new ApplyCheckedAddressCallback(this));
                        break;
                    }
                    addressBarView.applyResult(osmAddress);
                }
                break;
            }
            case ALL: {
                // The Google path below runs when the in-house places API is not in the places
                // order and either the LS API is not in the geocode order or mobile LS geo use is
                // off.
                if (!PlaceUtils.isUseInHousePlaceApi(AppState.getInitParameters(addressBarView.getContext()).getPlacesOrder())
                        && (!PlaceUtils.isUseLsApi(AppState.getInitParameters(addressBarView.getContext()).getGeocodeOrder())
                        || !AppState.getInitParameters(addressBarView.getContext()).isMobileUseLsGeoAPI())) {
                    boolean isStoredPlace = addressBarView.searchAutoCompleteAdapter.getItem(position).getFilterType() == ItemFilter.FilterType.STORED;
                    SearchAdapterItemWrapper wrapper = addressBarView.searchAutoCompleteAdapter.getItem(position);
                    String addrString = wrapper.getAddrString();
                    String googlePlaceId = wrapper.getGooglePlaceId();
                    addressBarView.showExternalProgress(true);
                    // Records which Google place id this selection used.
                    addressBarView.logPlaceId = googlePlaceId;
                    if (wrapper.getRecentAddress() != null && !StringUtils.isNullOrEmpty(wrapper.getRecentAddress().getNameOfPlace())) {
                        Ws_Address result = wrapper.getRecentAddress();
                        addressBarView.showExternalProgress(false);
                        if (result != null && result.isPrecise() || AppState.getInitParameters(addressBarView.getContext()).isSkipBuildingNumber()) {
                            if (wrapper != null && wrapper.getDisplayString() != null && isStoredPlace) {
                                result.setDisplayString(wrapper.getDisplayString());
                            }
                            addressBarView.applyResult(result);
                            break;
                        }
                        addressBarView.mobileAddressBarListener.askBuildingNumber(result, false, new ApplyCheckedAddressCallback(this));
                        break;
                    }
                    // Geocodes by Google place id when the suggestion has one and by its address
                    // string otherwise, tagged with the bar's session id; PlaceGeocodeCallback
                    // finishes the selection.
                    GeocoderTask task = new GeocoderTask(addressBarView.getContext(), googlePlaceId != null ? googlePlaceId : addrString, googlePlaceId != null ? GeocoderTask.GeocoderType.BY_PLACEID : GeocoderTask.GeocoderType.BY_STR, addressBarView.sessionId, new PlaceGeocodeCallback(this, wrapper, isStoredPlace));
                    task.execute();
                    break;
                }
                boolean isStoredPlace = addressBarView.searchAutoCompleteAdapter.getItem(position).getFilterType() == ItemFilter.FilterType.STORED;
                SearchAdapterItemWrapper wrapper = addressBarView.searchAutoCompleteAdapter.getItem(position);
                String googlePlaceId = wrapper.getGooglePlaceId();
                addressBarView.showExternalProgress(true);
                addressBarView.logPlaceId = googlePlaceId;
                if (wrapper.getRecentAddress() != null && !StringUtils.isNullOrEmpty(wrapper.getRecentAddress().getNameOfPlace())) {
                    Ws_Address result = wrapper.getRecentAddress();
                    addressBarView.showExternalProgress(false);
                    // Here the dialog is only shown for STORED items that have a display string,
                    // and the code continues into the precision check below after showing it.
                    if (AppState.getInitParameters(addressBarView.getContext()).isAskDescriptionForAddressAlways() && wrapper != null && wrapper.getDisplayString() != null && isStoredPlace) {
                        result.setDisplayString(wrapper.getDisplayString());
                        new ConfirmAddressDlg(addressBarView.getContext()).show(result.getBuilding(), result.getStreet(), result.getRemark(), result.getOrigAddress(), (buildingName, streetName, descrName) -> {
                            if (!StringUtils.isNullOrEmpty(buildingName)) {
                                result.setBuilding(buildingName);
                            }
                            if (!StringUtils.isNullOrEmpty(streetName)) {
                                result.setStreet(streetName);
                            }
                            if (!StringUtils.isNullOrEmpty(descrName)) {
                                result.setRemark(descrName);
                            }
                            addressBarView.applyResult(result);
                        });
                    }
                    if (result != null && result.isPrecise() || AppState.getInitParameters(addressBarView.getContext()).isSkipBuildingNumber()) {
                        if (wrapper != null && wrapper.getDisplayString() != null && isStoredPlace) {
                            result.setDisplayString(wrapper.getDisplayString());
                        }
                        addressBarView.applyResult(result);
                        break;
                    }
                    addressBarView.mobileAddressBarListener.askBuildingNumber(result, false, new ApplyCheckedAddressCallback(this));
                    break;
                }
                // Wraps the selected item so the detail source can be chosen inside flatMap, off
                // the main thread, and the result delivered on the main thread.
                Observable.just(wrapper).flatMap(item -> {
                    String apiKey = AppState.getInitParameters(addressBarView.getContext()).getSellarelGeoApiKey();
                    // A non-positive customer id is sent as null: custId 0 gives null, custId 42
                    // gives "42".
                    String custId = addressBarView.userDataSource.fetchUserProfile().getCustId() <= 0 ? null : String.valueOf(addressBarView.userDataSource.fetchUserProfile().getCustId());
                    switch (addressBarView.placesApi) {
                        case WS_JSON:
                            // The WS JSON source also sends the customer and device ids, unlike
                            // the AEROWAY lookup.
                            return addressBarView.lazyWsjsonApiService.get().getDetail(item.getOsmPlaceId(), apiKey, custId, DeviceUtils.getDeviceId(addressBarView.getContext())).map(requestedAddress -> PlaceUtils.addressToWsAddress(requestedAddress)).subscribeOn(Schedulers.io());
                        case LS_API:
                            // LS API order: place details by id if no OSM address exists, then
                            // geocoding by text, else the OSM address already on the item.
                            if (item.getOsmAddress() == null && item.getOsmPlaceId() != null) {
                                return addressBarView.sellarelApiService.fetchPlaceDetails(item.getOsmPlaceId(), apiKey).map(requestedAddress -> PlaceUtils.addressToWsAddress(requestedAddress)).subscribeOn(Schedulers.io());
                            }
                            if (item.getOsmAddress() == null && item.getAddrString() != null) {
                                return addressBarView.sellarelApiService.fetchGeocoderByStr(apiKey, item.getAddrString()).map(requestedAddress -> PlaceUtils.addressToWsAddress(requestedAddress)).subscribeOn(Schedulers.io());
                            }
                            return Observable.just(item.getOsmAddress());
                        default:
                            // Any other places API emits nothing, so the subscriber below is not
                            // called.
                            return Observable.empty();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(address -> {
                    if (AppState.getInitParameters(addressBarView.getContext()).isAskDescriptionForAddressAlways()) {
                        new ConfirmAddressDlg(addressBarView.getContext()).show(address.getBuilding(), address.getStreet(), address.getRemark(), address.getOrigAddress(), (buildingName, streetName, descrName) -> {
                            if (!StringUtils.isNullOrEmpty(buildingName)) {
                                address.setBuilding(buildingName);
                            }
                            if (!StringUtils.isNullOrEmpty(streetName)) {
                                address.setStreet(streetName);
                            }
                            if (!StringUtils.isNullOrEmpty(descrName)) {
                                address.setRemark(descrName);
                            }
                            addressBarView.applyResult(address);
                        });
                    } else {
                        // Same precedence as the STORED/OSM branch: on-screen confirmation for
                        // imprecise addresses first, then the building-number check, then direct
                        // apply.
                        if (!address.isPrecise() && addressBarView.getContext() != null && AppState.getInitParameters(addressBarView.getContext()).isConfirmeNonPreciseAddressOnScreen()) {
                            addressBarView.showExternalProgress(true);
                            addressBarView.getAllAddressesFromGoogleGeocoder(addressBarView.mostRecentGoogleAddresses.subList(0, Math.min(5, addressBarView.mostRecentGoogleAddresses.size())), new ConfirmAddressOnScreenCallback(this));
                        } else if (AddressUtils.isCheckBuildingNumberRequire(addressBarView.getContext(), address, addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM)) {
                            addressBarView.mobileAddressBarListener.askBuildingNumber(address, !AppState.getInitParameters(addressBarView.getContext()).isSkipBuildingNumber(), new ApplyCheckedAddressCallback(this));
                        } else {
                            addressBarView.applyResult(address);
                        }
                    }
                }, err -> {
                    // On failure the progress indicator is hidden and the error logged; no address
                    // is applied.
                    addressBarView.showExternalProgress(false);
                    Timber.e(err.getMessage());
                });
                break;
            }
            case RECENT: {
                Ws_Address recentAddress = addressBarView.searchAutoCompleteAdapter.getItem(position).getRecentAddress();
                if (recentAddress != null) {
                    // Both coordinates must be non-zero for the recent address to be used as is; a
                    // zero in either sends it to the geocoder.
                    if (recentAddress.getLat() != 0.0 && recentAddress.getLon() != 0.0) {
                        if (AppState.getInitParameters(addressBarView.getContext()).isAskDescriptionForAddressAlways()) {
                            new ConfirmAddressDlg(addressBarView.getContext()).show(recentAddress.getBuilding(), recentAddress.getStreet(), recentAddress.getRemark(), recentAddress.getOrigAddress(), (buildingName, streetName, descrName) -> {
                                if (!StringUtils.isNullOrEmpty(buildingName)) {
                                    recentAddress.setBuilding(buildingName);
                                }
                                if (!StringUtils.isNullOrEmpty(streetName)) {
                                    recentAddress.setStreet(streetName);
                                }
                                if (!StringUtils.isNullOrEmpty(descrName)) {
                                    recentAddress.setRemark(descrName);
                                }
                                // The address is marked precise before applying, so a stored
                                // address with coordinates skips the building-number prompt.
                                recentAddress.setPrecise(true);
                                addressBarView.applyResult(recentAddress);
                            });
                            break;
                        }
                        recentAddress.setPrecise(true);
                        addressBarView.applyResult(recentAddress);
                        break;
                    }
                    // recent address without coordinates, geocode it by its text
                    addressBarView.showExternalProgress(true);
                    // Geocodes the text built by genAddress; RecentAddressGeocodeCallback applies
                    // the result.
                    new GeocoderTask(addressBarView.getContext(), recentAddress.genAddress(), GeocoderTask.GeocoderType.BY_STR, new RecentAddressGeocodeCallback(this))
                            .execute();
                }
                break;
            }
            default:
                break;
        }
    }
}
