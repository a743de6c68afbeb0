package com.sellarel.api.redis.entity;

public enum EtaDisplayType {
    MINUTES,  // display as time in minutes
    BRACKETS, // display as bracket
    DISPLAY_STRING; // display as prepare String by API side
}
