/*
 * Single-method contract that takes a Maps PolylineOptions and returns a PolylineOptions.
 */
package com.telbedor.interfaces;

import com.google.android.gms.maps.model.PolylineOptions;

public interface DirectionInterface {


    PolylineOptions getDirections(PolylineOptions polylineOptions);
}
