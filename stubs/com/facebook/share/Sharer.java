package com.facebook.share;

/** Stand-in for the Facebook share API: only the result type is used. */
public interface Sharer {

    final class Result {
    }
}
