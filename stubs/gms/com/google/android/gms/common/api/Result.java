// Stand-in for Google Play services' Result (not served at an old enough version).
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
