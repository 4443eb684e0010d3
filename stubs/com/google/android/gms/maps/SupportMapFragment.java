/*
 * Stand-in for Google Play services' SupportMapFragment. The map renderer can't be had here: the
 * fragment shows an empty view and holds a GoogleMap stand-in that keeps what it is given.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    public final GoogleMap getMap() {
        // This is never null, even before the view exists, unlike Play services' getMap.
        return map;
    }
}
