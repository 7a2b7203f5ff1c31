/*
 * Constants holding this package's custom permission names for cloud-to-device messages and for
 * receiving maps.
 */
package com.lanvilor.browz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanvilor.browz.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.lanvilor.browz.permission.MAPS_RECEIVE";
    }
}
