// A stand-in for OnMapReadyCallback of Google Maps (play-services-maps), written for this app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
