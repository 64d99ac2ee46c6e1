/*
 * Holds this app's custom permission name as a string constant.
 */
package com.ralmevel.jjjy;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ralmevel.jjjy.permission.JPUSH_MESSAGE";
    }
}
