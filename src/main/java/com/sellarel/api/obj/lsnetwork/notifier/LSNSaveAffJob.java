/*
 * Declares no methods; LSNSaveAffJobObj implements it, so it serves only as a type.
 */
package com.sellarel.api.obj.lsnetwork.notifier;

public interface LSNSaveAffJob {

}
