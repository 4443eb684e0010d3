/*
 * Stand-in for Google Play services' CameraPosition, which the map hands to a camera-change
 * listener; this map has no camera that moves by itself, so it hands none.
 */
package com.google.android.gms.maps.model;

/**
 * Carries no target, zoom, tilt or bearing, unlike Play services' class.
 */
public final class CameraPosition {
}
