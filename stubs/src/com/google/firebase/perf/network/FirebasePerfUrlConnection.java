// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is served at no version):
// the member the project calls. Performance tracing is a Google service; this hands the connection on unchanged.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
  private FirebasePerfUrlConnection() {}

  public static Object instrument(Object connection) {
    // This stub returns the connection unwrapped; Firebase Performance wraps HTTP connections to
    // time them.
    return connection;
  }
}
