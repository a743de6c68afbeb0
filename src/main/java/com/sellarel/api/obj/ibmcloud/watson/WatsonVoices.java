/*
 * Wraps an array of voices behind a getter and setter; the array is null until set.
 */
package com.sellarel.api.obj.ibmcloud.watson;

public class WatsonVoices {

	private WatsonVoice[] voices;

	public WatsonVoice[] getVoices() {
		return voices;
	}

	public void setVoices(WatsonVoice[] voices) {
		this.voices = voices;
	}
	
}
