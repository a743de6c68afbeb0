/*
 * Converts geocoded addresses into web-service address objects and reads ordered API preference
 * lists to pick a place or geocode backend. Every check scans from the front, so preference order
 * decides the answer. isUseOsmApi and isUseJlimoApi look only at the first entry, getPlaceApi
 * returns the first recognised code, and the other two keep scanning until a GOOGLE entry ends the
 * search. No state is kept between calls.
 */
package com.sellarel.jlimomapprototype.utils.address

import com.sellarel.api.obj.geo.Address
import com.sellarel.api.redis.entity.GeocodeApi
import com.sellarel.api.redis.entity.GeocodeApiPrefs
import com.sellarel.api.redis.entity.PlacesApi
import com.sellarel.api.redis.entity.PlacesApiPrefs
import com.sellarel.jlimomapprototype.utils.StringUtils
import com.sellarel.ws.obj.Ws_Address

object PlaceUtils {

    /**
     * Copies an Address into a Ws_Address field by field; town becomes city, and the state and
     * country codes fill state and country.
     */
    @JvmStatic
    fun addressToWsAddress(address: Address): Ws_Address {
        val wsAddress = Ws_Address()
        wsAddress.setAddress(address.getAddressString())
        wsAddress.setLat(address.getCoord().getLat())
        wsAddress.setLon(address.getCoord().getLon())
        wsAddress.setStreet(address.getStreet())
        wsAddress.setCountry(address.getCountryCd())
        wsAddress.setCounty(address.getCounty())
        // Precise is set only when a building is present; otherwise it keeps the Ws_Address
        // default.
        if (address.getBuilding() != null) {
            wsAddress.setPrecise(true)
        }
        wsAddress.setBuilding(address.getBuilding())
        wsAddress.setState(address.getStateCd())
        wsAddress.setZip(address.getZip())
        wsAddress.setCity(address.getTown())
        wsAddress.setAirport(address.getAirportCd())
        wsAddress.setNameOfPlace(address.getNameOfPlace())
        return wsAddress
    }

    /**
     * Returns true on the first LS_API code and false once GOOGLE appears first; other codes and
     * items of other types are skipped. For example, [WS_JSON, LS_API] gives true, but [GOOGLE,
     * LS_API] gives false.
     */
    @JvmStatic
    fun isUseLsApi(orderList: List<Any>?): Boolean {
        if (orderList != null) {
            for (o in orderList) {
                var code = ""
                if (o is PlacesApiPrefs) {
                    code = o.getCode()
                }

                if (o is GeocodeApiPrefs) {
                    code = o.getCode()
                }
                if (GeocodeApi.LS_API.name == code) return true else if (GeocodeApi.GOOGLE.name == code) break
            }
        }
        return false
    }

    /**
     * Gives false only when the first entry is GOOGLE; any other first code, or an empty list,
     * gives true.
     */
    @JvmStatic
    fun isUseOsmApi(orderList: List<PlacesApiPrefs>): Boolean {
        var isUseOsmApi: Boolean
        isUseOsmApi = true
        // Only the first preferred API decides
        for (placesApiPrefs in orderList) {
            val code = placesApiPrefs.getCode()
            if (code != PlacesApi.LS_API.toString()
                && code != PlacesApi.JLIMO_API.toString()
            ) {
                if (code == PlacesApi.GOOGLE.toString()) {
                    isUseOsmApi = false
                }
            }
            break
        }
        return isUseOsmApi
    }

    /**
     * Returns false when StringUtils reports the host as null or empty, which is the default;
     * otherwise true only when the first entry is JLIMO_API.
     */
    @JvmStatic
    fun isUseJlimoApi(orderList: List<PlacesApiPrefs>?, jlimoApiHost: String? = ""): Boolean {
        var isUseJlimoApi: Boolean
        isUseJlimoApi = false

        if (StringUtils.isNullOrEmpty(jlimoApiHost)) return false

        if (orderList != null) {
            for (placesApiPrefs in orderList) {
                val code = placesApiPrefs.getCode()
                if (code == PlacesApi.JLIMO_API.toString()
                ) {
                    isUseJlimoApi = true
                } else if (code == PlacesApi.LS_API.toString()
                ) {
                    isUseJlimoApi = false
                }
                break
            }
        }
        return isUseJlimoApi
    }

    /**
     * Works like isUseLsApi, but WS_JSON also counts: the first LS_API or WS_JSON code before any
     * GOOGLE gives true.
     */
    @JvmStatic
    fun isUseInHousePlaceApi(orderList: List<Any>?): Boolean {
        if (orderList != null) {
            for (o in orderList) {
                var code = ""
                if (o is PlacesApiPrefs) {
                    code = o.getCode()
                }

                if (o is GeocodeApiPrefs) {
                    code = o.getCode()
                }

                if (GeocodeApi.LS_API.name == code) {
                    return true
                } else if (PlacesApi.WS_JSON.name == code) {
                    return true
                } else if (GeocodeApi.GOOGLE.name == code) break
            }
        }
        return false
    }

    /**
     * Returns the first entry whose code matches GOOGLE, LS_API, JLIMO_API or WS_JSON by enum
     * name, skipping codes that match none of these; gives null for a null list or no match.
     */
    @JvmStatic
    fun getPlaceApi(placeApiList: List<PlacesApiPrefs>?): PlacesApi? {
        if (placeApiList != null) {
            for (placesApiPrefs in placeApiList) {
                val code = placesApiPrefs.getCode()
                if (code == PlacesApi.GOOGLE.name) {
                    return PlacesApi.GOOGLE
                } else if (code == PlacesApi.LS_API.name) {
                    return PlacesApi.LS_API
                } else if (code == PlacesApi.JLIMO_API.name) {
                    return PlacesApi.JLIMO_API
                } else if (code == PlacesApi.WS_JSON.name) {
                    return PlacesApi.WS_JSON
                }
            }
        }
        return null
    }
}
