package com.ushareit.ads.base;

/** Stand-in for the SHAREit ad SDK's error type. */
public class AdException extends Exception {

    public AdException(String message) {
        super(message);
    }
}
