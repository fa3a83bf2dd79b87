// Stand-in for Google Play services' Places entry point (not served at an old enough version):
// the Api token and the GeoDataApi that searches the small local place list.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api GEO_DATA_API = new Api();

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
