// Stand-in for Google Play services' ResultCallback (not served at an old enough version).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
