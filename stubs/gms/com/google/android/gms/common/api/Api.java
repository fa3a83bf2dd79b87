// Stand-in for Google Play services' Api token (not served at an old enough version): a marker
// handed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
