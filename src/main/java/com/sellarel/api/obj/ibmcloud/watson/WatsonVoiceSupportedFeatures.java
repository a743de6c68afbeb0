/*
 * Holds two boolean feature flags for a voice. Each flag is read and written through a getter and
 * setter whose names drop the underscore of its field.
 */
package com.sellarel.api.obj.ibmcloud.watson;

public class WatsonVoiceSupportedFeatures {

	/**
	 * Both flags stay false until a setter changes them.
	 */
	private boolean custom_pronunciation;
	private boolean voice_transformation;
	
	public boolean isCustomPronunciation() {
		return custom_pronunciation;
	}
	public void setCustomPronunciation(boolean custom_pronunciation) {
		this.custom_pronunciation = custom_pronunciation;
	}
	public boolean isVoiceTransformation() {
		return voice_transformation;
	}
	public void setVoiceTransformation(boolean voice_transformation) {
		this.voice_transformation = voice_transformation;
	}
}
