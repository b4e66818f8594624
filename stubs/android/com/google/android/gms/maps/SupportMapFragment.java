/*
 * Stand-in for Google Maps v2's SupportMapFragment (a support-v4 Fragment), which no package
 * registry serves with getMap(). It draws no map: its GoogleMap keeps markers and camera.
 */
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public GoogleMap getMap() {
        // Never null, unlike the real getMap before its view exists.
        return map;
    }
}
