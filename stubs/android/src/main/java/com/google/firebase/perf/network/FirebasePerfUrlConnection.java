// A stand-in for FirebasePerfUrlConnection of Firebase Performance Monitoring (firebase-perf), written
// for this app: the served library can't be linked here, so the connection is handed back unmeasured.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
