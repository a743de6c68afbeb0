/*
 * Process-wide mutable debug identity values, empty and disabled until DebugUtils.setDebugProfile
 * fills them.
 */
package com.sellarel.jlimomapprototype.utils.debug

object DebugProfile {
    @JvmStatic
    var custId: String = ""
    @JvmStatic
    var email: String = ""
    @JvmStatic
    var compId: String = ""
    @JvmStatic
    var phoneNumber: String = ""
    @JvmStatic
    var debugProfileMode: Boolean = false
}
