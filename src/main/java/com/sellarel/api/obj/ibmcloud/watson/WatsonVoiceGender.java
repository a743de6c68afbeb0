/*
 * Lists the two gender values a voice can carry, both written in lowercase.
 */
package com.sellarel.api.obj.ibmcloud.watson;

public enum WatsonVoiceGender {
	male,
	female
}
