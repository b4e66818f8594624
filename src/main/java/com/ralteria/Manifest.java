/*
 * Exposes a single custom permission name, MAPS_RECEIVE, as a string constant.
 */
package com.ralteria;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.mapfragment.permission.MAPS_RECEIVE";
    }
}
