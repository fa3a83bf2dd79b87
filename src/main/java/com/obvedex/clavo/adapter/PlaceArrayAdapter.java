/*
 * Feeds place suggestions into an autocomplete text field. The Filter from getFilter calls
 * getPredictions on its worker thread, which blocks on the Places query and copies each prediction
 * into a PlaceAutocomplete. publishResults then swaps mResultList on the UI thread and notifies
 * the view. getCount and getItem read mResultList, so the view always sees the last published
 * list. setGoogleApiClient must be called before any query can return results.
 */
package com.obvedex.clavo.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for an AutoCompleteTextView. Once three characters are typed, the filter
 * asks the Places autocomplete for predictions inside the given bounds and lists their full
 * addresses. Without a client there are no suggestions.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete>
        implements Filterable {

    private static final String TAG = "PlaceArrayAdapter";
    /**
     * Input shorter than this, for example "ab" with length 2, skips the network query and
     * publishes an empty result.
     */
    private static final int MIN_QUERY_LENGTH = 3;

    private GoogleApiClient mGoogleApiClient;
    private final AutocompleteFilter mPlaceFilter;
    private final LatLngBounds mBounds;
    /**
     * publishResults replaces this list and never changes it in place. It starts empty, so
     * getCount is 0 before the first filter run.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<PlaceAutocomplete>();

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds,
                             AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * getPredictions reads this field once into a local, so setting a new client does not affect a
     * lookup that is already running.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    /**
     * Runs on the filter's worker thread, so waiting for the result is allowed here.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        // Copying the field to a local keeps the null check and the query on the same client
        // object.
        GoogleApiClient client = mGoogleApiClient;
        if (client == null) {
            Log.e(TAG, "Google API client is not connected for autocomplete query.");
            // Null rather than an empty list tells performFiltering to leave the results at count
            // 0.
            return null;
        }
        // Blocks the filter thread for at most 60 seconds. A timeout comes back as a non-success
        // status and takes the branch below.
        AutocompletePredictionBuffer autocompletePredictions = Places.GeoDataApi
                .getAutocompletePredictions(client, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);

        Status status = autocompletePredictions.getStatus();
        if (!status.isSuccess()) {
            Log.e(TAG, "Error getting autocomplete prediction API call: " + status.toString());
            // The buffer is released on both exits: here on failure, and after the copy on
            // success.
            autocompletePredictions.release();
            return null;
        }

        ArrayList<PlaceAutocomplete> resultList = new ArrayList<PlaceAutocomplete>();
        // Each place id and description is copied into a PlaceAutocomplete before the buffer is
        // released below.
        for (AutocompletePrediction prediction : autocompletePredictions) {
            resultList.add(new PlaceAutocomplete(prediction.getPlaceId(),
                    prediction.getDescription()));
        }
        autocompletePredictions.release();
        return resultList;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, but every such Filter reads and replaces the same
        // mResultList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, or one under three characters, returns results with values
                // null and count 0.
                if (constraint != null && constraint.length() >= MIN_QUERY_LENGTH) {
                    ArrayList<PlaceAutocomplete> found = getPredictions(constraint);
                    if (found != null) {
                        results.values = found;
                        results.count = found.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A count of 0 covers both no matches and a failed query. Either way the list is
                // reset to empty and the adapter signals invalidation instead of a change.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    mResultList = new ArrayList<PlaceAutocomplete>();
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This text is written into the field when the user picks a suggestion.
                return ((PlaceAutocomplete) resultValue).description;
            }
        };
    }

    /**
     * One suggestion: the place id used for the detail lookup and the text shown in the list.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default row shows toString, so the list displays the description.
            return description.toString();
        }
    }
}
