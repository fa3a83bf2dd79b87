// Stand-in for Google Play services' Marker (not served at an old enough version): what the
// stand-in GoogleMap answers for an added marker.
package com.google.android.gms.maps.model;

public final class Marker {
}
