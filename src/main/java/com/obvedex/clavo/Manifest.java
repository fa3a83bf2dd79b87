/*
 * Holds two custom permission name constants, grouped the way Android's Manifest.permission class
 * groups them.
 */
package com.obvedex.clavo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obvedex.hyderabadibiryani.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.obvedex.hyderabadibiryani.googlemaps.permission.MAPS_RECEIVE";
    }
}
