/*
 * Static helpers over DebugProfile: setDebugProfile stores all four identity fields and switches
 * debug mode on, which isDebugProfileModeOn then reports.
 */
package com.sellarel.jlimomapprototype.utils.debug

object DebugUtils {
    @JvmStatic
    fun isDebugProfileModeOn(): Boolean {
        return DebugProfile.debugProfileMode
    }

    @JvmStatic
    fun setDebugProfile(custId: String, email: String, compId: String, phoneNumber: String) {
        DebugProfile.custId = custId
        DebugProfile.email = email
        DebugProfile.compId = compId
        DebugProfile.phoneNumber = phoneNumber
        DebugProfile.debugProfileMode = true
    }
}
