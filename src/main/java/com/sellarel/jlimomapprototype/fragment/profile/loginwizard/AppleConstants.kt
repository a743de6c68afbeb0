/*
 * Holds the settings for an Apple sign-in web flow; the client ID and redirect base come from the
 * app's init parameters, and the rest are fixed strings.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard

import com.sellarel.jlimomapprototype.JLimoMapPrototype
import com.sellarel.jlimomapprototype.appdata.AppState

object AppleConstants {

    /**
     * Kotlin evaluates these once, on first access to the object, so init parameters must be
     * available by then.
     */
    val CLIENT_ID = AppState.getInitParameters(
        JLimoMapPrototype.getContext()
    ).getMobileAppleClientIdForAndroid()

    val RETURN_URL= AppState.getInitParameters(
        JLimoMapPrototype.getContext()
    ).getMobileAppleRedirectUriForAndroid()
    val REDIRECT_URI = RETURN_URL+"/appleauthreturn"
    val SCOPE = "name%20email";
    val AUTHURL = "https://appleid.apple.com/auth/authorize";
    val TOKENURL = "https://appleid.apple.com/auth/token";
}
