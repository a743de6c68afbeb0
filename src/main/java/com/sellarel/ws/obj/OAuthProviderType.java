/*
 * Defines three fixed sign-in provider constants: GOOGLE, FACEBOOK and APPLE.
 */
package com.sellarel.ws.obj;

public enum OAuthProviderType {
    GOOGLE,
    FACEBOOK,
    APPLE;
}
