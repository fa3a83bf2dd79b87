// Stand-in for Google Play services' GeoDataApi (not served at an old enough version). It
// searches the small place list in places.json (next to this class on the class path) instead
// of Google's service: suggestions are the places whose full address contains the typed text,
// ignoring case; a place is found by its id. No network is used.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {

    private List<Place> places;

    GeoDataApi() {
    }

    private synchronized List<Place> places() {
        if (places == null) {
            InputStreamReader reader = new InputStreamReader(
                    GeoDataApi.class.getResourceAsStream("places.json"),
                    java.nio.charset.Charset.forName("UTF-8"));
            places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
        }
        return places;
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String needle = query.toLowerCase(Locale.US);
        List<AutocompletePrediction> found = new ArrayList<AutocompletePrediction>();
        for (Place place : places()) {
            if (place.getAddress().toString().toLowerCase(Locale.US).contains(needle)) {
                found.add(new AutocompletePrediction(place));
            }
        }
        return new PendingResult<AutocompletePredictionBuffer>(
                new AutocompletePredictionBuffer(Status.SUCCESS, found));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<Place>();
        for (String id : placeIds) {
            for (Place place : places()) {
                if (place.getId().equals(id)) {
                    found.add(place);
                }
            }
        }
        Status status = found.isEmpty() ? new Status(9011, "NOT_FOUND") : Status.SUCCESS;
        return new PendingResult<PlaceBuffer>(new PlaceBuffer(status, found));
    }
}
