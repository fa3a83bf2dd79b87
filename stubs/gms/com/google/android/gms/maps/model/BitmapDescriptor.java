// Stand-in for Google Play services' BitmapDescriptor (not served at an old enough version): a
// marker icon, of which nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
