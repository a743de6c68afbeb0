package com.sellarel.api.obj.voice;

/**
 * text - to - speech gender
 */

public enum TtsGender {
    FEMALE,
    MALE;
}
