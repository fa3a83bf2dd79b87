// Stand-in for Google Play services' AutocompleteFilter (not served at an old enough version):
// a type only; the stand-in search ignores it.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
