package com.google.firebase.remoteconfig;

/** Stand-in for a Firebase Remote Config value (see FirebaseRemoteConfig): a missing key reads as an empty string. */
public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String asString() {
        return value;
    }
}
